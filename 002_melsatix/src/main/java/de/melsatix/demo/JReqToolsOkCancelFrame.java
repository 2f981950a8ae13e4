/*
 * Shows a subclass of OkCancelFrame that supplies a user panel with a Text label and a red text
 * field, the same File, Edit and Help menus as the plain demo, and its own ok and cancel actions.
 * Both ok and cancel print their name and end the program through exit. exit saves the static
 * ApplicationPreferences instance, which the constructor registered the frame and text field with.
 * main initializes UIPreferences, sets the default locale to English, builds the frame, routes
 * window closing to exit and shows it.
 */
package de.melsatix.demo;

import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HMenuBar;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class JReqToolsOkCancelFrame extends OkCancelFrame {
  /** Preferences of this demo, saved on exit. */
  private static final ApplicationPreferences appPrefs =
      new ApplicationPreferences("JavaGPE");

  /**
   * getUserPanel places this field in the second column of its only row.
   */
  protected final JTextField text = new JTextField();

  public JReqToolsOkCancelFrame() {
    super("JavaGPE: Demo", "This is a demo of a JReqTools OkCancelFrame");
    // On its own, EXIT_ON_CLOSE would skip appPrefs.save; the windowClosing listener added in main
    // runs first and calls exit.
    this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    text.setForeground(Color.red);

    this.setJMenuBar(createJMenuBar());

    // Start bounds of 640 by 480 pixels at 100,100, set before the frame is registered with
    // appPrefs.
    this.setBounds(100, 100, 640, 480);

    // The keys are prefixed with this class name, so they do not overlap the keys of
    // ApplicationDemoFrame under the same preferences name.
    appPrefs.add("JReqToolsOkCancelFrame", this);
    appPrefs.add("JReqToolsOkCancelFrame.TextField", text);
  }

  /**
   * Cancel discards nothing here: like ok, it ends through exit, so appPrefs.save runs in both
   * cases.
   */
  protected void cancel() {
    System.out.println("Cancel");
    exit(0);
  }

  /**
   * Erzeugt die MenuBar
   */
  private JMenuBar createJMenuBar() {
    // fileNew is reused for New, Close and Quit; each item is added to the menu before the
    // variable is reassigned.
    JMenuItem fileNew = null;
    JMenuItem fileOpen = null;
    HMenuBar menubar = new HMenuBar();

    // file menu
    JMenu fileMenu = new JMenu("File");
    menubar.add(fileMenu);

    fileNew = new JMenuItem("New");
    fileNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("New");
      }
    });
    fileNew.setIcon(HIconFactory.getMenuIcon("filenew"));
    fileNew.setAccelerator(KeyStroke.getKeyStroke("control N"));
    fileMenu.add(fileNew);

    fileOpen = new JMenuItem("Open");
    fileOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Open");
      }
    });
    fileOpen.setIcon(HIconFactory.getMenuIcon("fileopen"));
    fileOpen.setAccelerator(KeyStroke.getKeyStroke("control O"));
    fileMenu.add(fileOpen);

    fileNew = new JMenuItem("Close");
    fileNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Close");
      }
    });
    fileNew.setIcon(HIconFactory.getMenuIcon("fileclose"));
    fileNew.setAccelerator(KeyStroke.getKeyStroke("control W"));
    fileMenu.add(fileNew);

    fileNew = new JMenuItem("Quit");
    fileNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Quit is the only menu action that ends the program, and it saves through exit.
        exit(0);
      }
    });
    fileNew.setIcon(HIconFactory.getMenuIcon("quit"));
    fileNew.setAccelerator(KeyStroke.getKeyStroke("control Q"));
    // The separator sets Quit apart from the other File items.
    fileMenu.addSeparator();
    fileMenu.add(fileNew);


    // edit menu
    JMenu editMenu = new JMenu("Edit");
    menubar.add(editMenu);

    JMenuItem editCut = new JMenuItem("Cut");
    editCut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Cut");
      }
    });
    editCut.setIcon(HIconFactory.getMenuIcon("cut"));
    editCut.setAccelerator(KeyStroke.getKeyStroke("control X"));
    editMenu.add(editCut);

    editCut = new JMenuItem("Copy");
    editCut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Copy");
      }
    });
    editCut.setIcon(HIconFactory.getMenuIcon("copy"));
    editCut.setAccelerator(KeyStroke.getKeyStroke("control C"));
    editMenu.add(editCut);

    editCut = new JMenuItem("Paste");
    editCut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Paste");
      }
    });
    editCut.setIcon(HIconFactory.getMenuIcon("paste"));
    editCut.setAccelerator(KeyStroke.getKeyStroke("control V"));
    editMenu.add(editCut);


    // help menu
    JMenu helpMenu = new JMenu("Help");
    // The Help menu is handed to setHelpMenu of the HMenuBar instead of add.
    menubar.setHelpMenu(helpMenu);

    JMenuItem help = new JMenuItem("Help");
    help.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Help");
      }
    });
    help.setIcon(HIconFactory.getMenuIcon("help"));
    helpMenu.add(help);

    return (menubar);
  }

  /**
   * Beendet das Programm ordnungsgemäß
   */
  public static void exit(int code) {
    // Saving comes first because System.exit does not return.
    appPrefs.save();
    System.exit(code);
  }

  /**
   * Builds a one-row grid. The label in column 0 has a weightx of 0 and keeps its preferred width.
   * The text field in column 1 has a weightx of 1.0 and takes all the extra horizontal space.
   */
  protected JPanel getUserPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    // The constraints object is reused for both cells; GridBagLayout copies it on add, so each
    // block sets every field again.
    GridBagConstraints c = UIPreferences.getGridBagConstraints();

    // row 1:
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0D;
    c.weighty = 0.0D;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(
        new JLabel("Text:", SwingConstants.LEFT),
        c
    );

    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0D;
    c.weighty = 0.0D;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(
        this.text,
        c
    );

    return (panel);
  }

  public static void main(String[] args) {
    UIPreferences.init();

    // This is set before the frame is built, so anything the constructor reads from the default
    // locale sees English.
    Locale.setDefault(Locale.ENGLISH);

    JReqToolsOkCancelFrame frame = new JReqToolsOkCancelFrame();
    // The listener routes window closing through exit, so preferences are saved before
    // EXIT_ON_CLOSE ends the JVM.
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        exit(0);
      }
    });
    frame.setVisible(true);
  }

  /**
   * Prints Ok and ends through exit, which saves appPrefs in the same way as cancel.
   */
  protected void ok() {
    System.out.println("Ok");
    exit(0);
  }
}
