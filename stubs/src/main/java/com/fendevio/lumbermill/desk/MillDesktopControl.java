/*
 * Stand-in for com.fendevio.lumbermill.desk.MillDesktopControl of Lumbermill (the Log4J/JSR47 log
 * viewer, not served by any package registry): the desktop that holds the mill frames, with the
 * Mill menu (open a server mill on a port, close the selected mill) and the Window menu.
 */
package com.fendevio.lumbermill.desk;

import com.fendevio.lumbermill.ServerMill;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class MillDesktopControl
{
  private final JDesktopPane desktop = new JDesktopPane();
  private final JMenu millMenu = new JMenu("Mill");
  private final JMenu windowMenu = new JMenu("Window");
  private String lastPort = "4445";

  public MillDesktopControl()
  {
    desktop.setPreferredSize(new Dimension(800, 600));

    JMenuItem open = new JMenuItem("Open Server Mill...");
    open.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        openServerMill();
      }
    });
    JMenuItem close = new JMenuItem("Close Mill");
    close.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JInternalFrame frame = desktop.getSelectedFrame();
        if (frame != null)
        {
          frame.doDefaultCloseAction();
        }
      }
    });
    millMenu.add(open);
    millMenu.add(close);

    // The Window menu lists the open mills each time it opens.
    windowMenu.addMenuListener(new MenuListener()
    {
      public void menuSelected(MenuEvent e)
      {
        fillWindowMenu();
      }

      public void menuDeselected(MenuEvent e)
      {
      }

      public void menuCanceled(MenuEvent e)
      {
      }
    });
  }

  /** Puts a mill frame on the desktop and selects it. */
  public void add(MillFrame frame)
  {
    int count = desktop.getAllFrames().length;
    desktop.add(frame);
    frame.setLocation(20 * (count % 10), 20 * (count % 10));
    frame.setVisible(true);
    try
    {
      frame.setSelected(true);
    }
    catch (PropertyVetoException e)
    {
      // not selected then
    }
  }

  public JMenu getMillMenu()
  {
    return millMenu;
  }

  public JMenu getWindowMenu()
  {
    return windowMenu;
  }

  public Container getDesktop()
  {
    return desktop;
  }

  private void openServerMill()
  {
    String port = JOptionPane.showInputDialog(desktop, "Port to receive log4j events on:", lastPort);
    if (port == null)
    {
      return;
    }
    try
    {
      ServerMill mill = new ServerMill(Integer.parseInt(port.trim()));
      lastPort = port.trim();
      add(mill.getMillFrame());
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(desktop, "Cannot receive events on port " + port + ": " + e.getMessage(),
          "Mill", JOptionPane.ERROR_MESSAGE);
    }
  }

  private void fillWindowMenu()
  {
    windowMenu.removeAll();
    JMenuItem cascade = new JMenuItem("Cascade");
    cascade.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++)
        {
          frames[frames.length - 1 - i].setLocation(20 * i, 20 * i);
        }
      }
    });
    windowMenu.add(cascade);
    JInternalFrame[] frames = desktop.getAllFrames();
    if (frames.length > 0)
    {
      windowMenu.addSeparator();
    }
    for (int i = 0; i < frames.length; i++)
    {
      final JInternalFrame frame = frames[i];
      JMenuItem item = new JMenuItem(frame.getTitle());
      item.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          try
          {
            frame.setIcon(false);
            frame.setSelected(true);
          }
          catch (PropertyVetoException ex)
          {
            // stays as it is
          }
          frame.toFront();
        }
      });
      windowMenu.add(item);
    }
  }
}
