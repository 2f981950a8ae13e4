/*
 * Stand-in for org.apache.log4j.chainsaw.ChainsawFrame, the frame of the Chainsaw log viewer that
 * log4j 1.2.17 does not have (its chainsaw.Main builds the same frame privately and exits the VM).
 * It joins log4j's own package-private Chainsaw parts: the table model, the control panel, the
 * detail panel and the receiver of SocketAppender events on the given port. A port that cannot be
 * bound is reported in a dialog; the frame then shows no events. Closing the frame (File, Close or
 * the control panel's button, which in Chainsaw's Main exits the VM) frees the port.
 */
package org.apache.log4j.chainsaw;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class ChainsawFrame extends JFrame
{
  private static final Logger LOG = Logger.getLogger(ChainsawFrame.class);

  private LoggingReceiver receiver = null;

  public ChainsawFrame(int port)
  {
    super("CHAINSAW - Log4J Log Viewer - port " + port);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    final MyTableModel model = new MyTableModel();

    // File menu as in Chainsaw's Main, with Close instead of Exit (which would end the VM).
    JMenuBar menuBar = new JMenuBar();
    setJMenuBar(menuBar);
    JMenu menu = new JMenu("File");
    menuBar.add(menu);
    try
    {
      JMenuItem loadMenuItem = new JMenuItem("Load file...");
      loadMenuItem.addActionListener(new LoadXMLAction(this, model));
      menu.add(loadMenuItem);
    }
    catch (Exception e)
    {
      LOG.info("Unable to create the action to load XML files", e);
    }
    JMenuItem closeMenuItem = new JMenuItem("Close");
    closeMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    menu.add(closeMenuItem);

    ControlPanel controlPanel = new ControlPanel(model);
    closeInsteadOfExit(controlPanel);
    getContentPane().add(controlPanel, BorderLayout.NORTH);

    JTable table = new JTable(model);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setBorder(BorderFactory.createTitledBorder("Events: "));
    scrollPane.setPreferredSize(new Dimension(900, 300));
    JPanel details = new DetailPanel(table, model);
    details.setPreferredSize(new Dimension(900, 300));
    getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, details), BorderLayout.CENTER);

    pack();

    try
    {
      receiver = new LoggingReceiver(model, port);
      receiver.start();
    }
    catch (IOException e)
    {
      LOG.error("Unable to receive events on port " + port + ": " + e.getMessage());
      JOptionPane.showMessageDialog(null, "Unable to receive log4j events on port " + port + ":\n" + e.getMessage(),
          "CHAINSAW", JOptionPane.ERROR_MESSAGE);
    }

    addWindowListener(new WindowAdapter()
    {
      public void windowClosed(WindowEvent e)
      {
        closeReceiver();
      }
    });
  }

  /** The control panel's Exit button would end the VM: it closes this frame instead. */
  private void closeInsteadOfExit(Container container)
  {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++)
    {
      if (components[i] instanceof JButton)
      {
        JButton button = (JButton) components[i];
        if (Arrays.asList(button.getActionListeners()).contains(ExitAction.INSTANCE))
        {
          button.removeActionListener(ExitAction.INSTANCE);
          button.setText("Close");
          button.setMnemonic('c');
          button.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              dispose();
            }
          });
        }
      }
      else if (components[i] instanceof Container)
      {
        closeInsteadOfExit((Container) components[i]);
      }
    }
  }

  /** LoggingReceiver has no way to stop; closing its server socket ends its thread. */
  private void closeReceiver()
  {
    if (receiver == null)
    {
      return;
    }
    try
    {
      Field[] fields = LoggingReceiver.class.getDeclaredFields();
      for (int i = 0; i < fields.length; i++)
      {
        if (fields[i].getType() == ServerSocket.class)
        {
          fields[i].setAccessible(true);
          ((ServerSocket) fields[i].get(receiver)).close();
        }
      }
    }
    catch (Exception e)
    {
      LOG.warn("Unable to free the port of the receiver", e);
    }
    receiver = null;
  }
}
