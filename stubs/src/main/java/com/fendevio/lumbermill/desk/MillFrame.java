/*
 * Stand-in for com.fendevio.lumbermill.desk.MillFrame of Lumbermill (the Log4J/JSR47 log viewer,
 * not served by any package registry): the internal frame of one mill, with its buttons, its
 * filter tree and its event table in MILL_VIEW and a menu that switches the table's columns.
 */
package com.fendevio.lumbermill.desk;

import com.fendevio.lumbermill.event.Event;
import com.fendevio.lumbermill.event.TableView;
import com.fendevio.lumbermill.filter.FilterSetView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class MillFrame extends JInternalFrame
{
  /** The view of the mill: the buttons (Clear, Pause, Copy, Top), the filter and the table. */
  public final Container MILL_VIEW = new JPanel(new BorderLayout());

  private final FilterSetView filterView = new FilterSetView();
  private final TableView tableView = new TableView(filterView);
  private final List<Event> held = new ArrayList<Event>();
  private boolean paused = false;

  public MillFrame(String title)
  {
    super(title, true, true, true, true);

    final JButton clear = new JButton("Clear");
    final JButton pause = new JButton("Pause");
    final JButton copy = new JButton("Copy");
    final JButton top = new JButton("Top");
    clear.setToolTipText("Forget all events received so far");
    pause.setToolTipText("Hold new events back until Resume");
    copy.setToolTipText("Copy the selected event to the clipboard");
    top.setToolTipText("Show the first event");

    clear.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        tableView.clear();
      }
    });
    pause.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        paused = !paused;
        pause.setText(paused ? "Resume" : "Pause");
        if (!paused)
        {
          for (Event event : held)
          {
            tableView.addEvent(event);
          }
          held.clear();
        }
      }
    });
    copy.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Event event = tableView.getFirstSelectedEvent();
        if (event != null)
        {
          String text = event.getSeverity() + " " + event.getSource() + " " + event.getLocation() + ": "
              + event.getMessage();
          Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        }
      }
    });
    top.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        tableView.scrollRectToVisible(tableView.getCellRect(0, 0, true));
      }
    });

    // All four as wide as the widest text, "Resume" included, so none is cut when they stand in a
    // column.
    JButton[] all = { clear, pause, copy, top };
    Dimension size = new JButton("Resume").getPreferredSize();
    for (JButton button : all)
    {
      size.width = Math.max(size.width, button.getPreferredSize().width);
    }
    JPanel buttons = new JPanel();
    for (JButton button : all)
    {
      button.setPreferredSize(size);
      button.setMinimumSize(size);
      buttons.add(button);
    }

    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, filterView, new JScrollPane(tableView));
    split.setDividerLocation(180);
    MILL_VIEW.add(buttons, BorderLayout.NORTH);
    MILL_VIEW.add(split, BorderLayout.CENTER);
    setContentPane(MILL_VIEW);

    JMenuBar menuBar = new JMenuBar();
    menuBar.add(tableView.createColumnMenu("Columns"));
    setJMenuBar(menuBar);

    setSize(640, 400);
  }

  /** Shows a received event, or holds it back while paused; call it on the event dispatch thread. */
  public void addEvent(Event event)
  {
    if (paused)
    {
      held.add(event);
    }
    else
    {
      tableView.addEvent(event);
    }
  }
}
