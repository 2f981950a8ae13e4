/*
 * Standalone settings window that asks for the Jedi installation directory and writes it as the
 * jedi.install.dir property. The constructor fills the directory field from the current property,
 * getUserPanel lays out the label, the field and a hint, and ok accepts the directory only if it
 * holds data, plugins and tutorial entries, then stores it and ends the process. Cancel, the Quit
 * menu item and closing the window all go through exit, which saves the window preferences
 * registered in the constructor before calling System.exit.
 */
package de.melsatix.jedi;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HMenuBar;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 *  Additional Frame that lets the user change some global settings of Jedi
 */
public class JediPrefsFrame extends OkCancelFrame
{
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.JediPrefsFrame");

  /**
   * Shared by all instances; exit saves it, so the frame registered in the constructor is covered
   * on every path that ends the process through exit.
   */
  private static final ApplicationPreferences appPrefs = new ApplicationPreferences("Jedi");

  protected final HFileString installdir = new HFileString("", 1);

  protected final JLabel message =
      new JLabel(Helper.GRS("JediPrefsFrame.InstallDirMessage"));

  public JediPrefsFrame()
  {
    super(Helper.GRS("JediPrefsFrame.Title"), null);
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    // getProperty yields an empty string when the property is unset, so a first run starts with an
    // empty directory field.
    installdir.setFile(JediPrefs.getProperty("jedi.install.dir"));
    message.setFont(UIPreferences.getAcceleratorFont());
    setJMenuBar(createJMenuBar());
    setBounds(100, 100, 640, 480);
    // Registered under the name JediPrefsFrame so that the later appPrefs.save call in exit covers
    // this frame.
    appPrefs.add("JediPrefsFrame", this);
  }

  /**
   * @see de.melsatix.jreqtools.OkCancelFrame
   */
  protected void cancel()
  {
    exit(0);
  }

  /**
   * createJMenuBar
   * 
   * @return JMenuBar
   */
  private JMenuBar createJMenuBar()
  {
    JMenuItem mi = null;
    HMenuBar menubar = new HMenuBar();
    JMenu program = new JMenu(Helper.GRS("JediPrefsFrame.Menu.Program"));
    menubar.add(program);

    // About Jedi
    mi = new JMenuItem(Helper.GRS("JediPrefsFrame.MenuItem.About"));
    mi.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JReqTools.showAboutMessage(JediPrefsFrame.this, "JediPrefs - (c) Sample Author");
      }
    });
    mi.setIcon(HIconFactory.getMenuIcon("info"));
    mi.setAccelerator(KeyStroke.getKeyStroke("control A"));
    program.add(mi);

    // Quit
    mi = new JMenuItem(Helper.GRS("JediPrefsFrame.MenuItem.Quit"));
    mi.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Quitting goes through exit rather than calling System.exit directly, so the preferences
        // are saved first.
        exit(0);
      }          
    });
    mi.setIcon(HIconFactory.getMenuIcon("exit"));
    mi.setAccelerator(KeyStroke.getKeyStroke("control Q"));
    program.addSeparator();
    program.add(mi);

    return menubar;
  }

  public static final void exit(int status)
  {
    // Saving must come before System.exit, because nothing after that call runs.
    appPrefs.save();
    System.exit(status);
  }

  /**
   * @see de.melsatix.jreqtools.OkCancelFrame
   */
  protected JPanel getUserPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    // Label
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JediPrefsFrame.InstallDir"), SwingConstants.LEFT), gbc);

    // The same constraints object is reused, so every field is set again for each cell; weightx 1
    // lets the directory field take all extra width while the label column keeps its natural size.
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(installdir, gbc);

    // The hint sits in column 1 of row 1, right under the field, leaving column 0 of that row
    // empty.
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(message, gbc);

    return panel;
  }

  public static void main(String[] args)
  {
    // Initialize the PLAF and other UI settings
    UIPreferences.init();

    // Create an instance to this class and set the frame visible to the user.
    JediPrefsFrame frame = new JediPrefsFrame();
    // Closing the window is routed through exit so the preferences get saved, even though the
    // constructor already sets EXIT_ON_CLOSE.
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        exit(0);
      }
    });
    frame.setVisible(true);
  }

  /**
   * @see de.melsatix.jreqtools.OkCancelFrame
   */
  protected void ok()
  {
    File f = installdir.getFile();
    String[] files = f.list();
    // All three entries must be present; for example a directory holding only data and plugins is
    // rejected with an error and the frame stays open. This is stricter than
    // JediPrefs.getRootDirectory, which checks only for data.
    if(StringUtils.indexOf(files, "data") >= 0 &&
        StringUtils.indexOf(files, "plugins") >= 0 &&
          StringUtils.indexOf(files, "tutorial") >= 0)
    {
      // putProperty writes jedi.properties at once, so the value is on disk before exit ends the
      // process.
      JediPrefs.putProperty("jedi.install.dir", f.toString());
      exit(0);
    }
    else
    {
      JReqTools.showError(JediPrefsFrame.this,
          Helper.GRS("JediPrefsFrame.Error.WrongDirectory"));
    }
  }
}
