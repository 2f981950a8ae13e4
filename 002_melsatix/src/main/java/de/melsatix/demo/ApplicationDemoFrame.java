/*
 * Builds a demo window with a File, Edit and Help menu above a panel that holds a prompt label
 * over one text field. The constructor registers the frame and its text field with a static
 * ApplicationPreferences instance under fixed keys. Every exit path goes through exit, which calls
 * save on that instance before ending the JVM. main initializes UIPreferences first, then builds
 * the frame, routes window closing to exit and shows it. Apart from Quit, the menu actions only
 * print their label.
 */
package de.melsatix.demo;

import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HMenuBar;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class ApplicationDemoFrame extends HFrame {
  /** Preferences of this demo, saved on exit. */
  private static final ApplicationPreferences appPrefs =
      new ApplicationPreferences("JavaGPE");

  private final JTextField textfield = new JTextField();

  public ApplicationDemoFrame() {
    super("JavaGPE: Demo");
    // EXIT_ON_CLOSE alone would end the JVM without saving; the windowClosing listener added in
    // main runs before the default close operation and sends the close through exit instead.
    this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    this.setContentPane(createPanel());
    this.setJMenuBar(createJMenuBar());

    // Fixed start position of 100,100 and a size of 800 by 600 pixels, set before the frame is
    // registered with appPrefs.
    this.setBounds(100, 100, 800, 600);

    // Both keys use the class name as a prefix, which keeps them apart from the keys of
    // JReqToolsOkCancelFrame; that class uses an ApplicationPreferences of the same name.
    appPrefs.add("ApplicationDemoFrame", this);
    appPrefs.add("ApplicationDemoFrame.TextField", textfield);
  }

  /**
   * Erzeugt die MenuBar
   */
  private JMenuBar createJMenuBar() {
    // fileNew is reused for the New, Close and Quit items. Each item is added to the menu before
    // the variable is overwritten, so only the local reference is replaced and no item is lost.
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
    // Accelerators are parsed from KeyStroke strings, so "control N" means Ctrl plus N.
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
        // Quit is the only menu action that ends the program, and it goes through exit so that
        // appPrefs is saved first.
        exit(0);
      }
    });
    fileNew.setIcon(HIconFactory.getMenuIcon("quit"));
    fileNew.setAccelerator(KeyStroke.getKeyStroke("control Q"));
    // The separator sets Quit apart from New, Open and Close.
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
    // The Help menu is not added with add; it is passed to setHelpMenu of the HMenuBar.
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

  private JPanel createPanel() {
    JPanel panel = new JPanel();

    panel.setBorder(UIPreferences.getFrameBorder());
    panel.setLayout(new GridBagLayout());
    // One constraints object is reused for both components. GridBagLayout keeps its own copy on
    // add, so each block resets every field it relies on.
    GridBagConstraints c = UIPreferences.getGridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    // A weightx of 1.0 with HORIZONTAL fill stretches the component across the full width, and a
    // weighty of 0 keeps each row at its preferred height.
    c.weightx = 1.0D;
    c.weighty = 0.0D;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel("Please enter some text, exit the program and start it again:"), c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0D;
    c.weighty = 0.0D;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(this.textfield, c);

    return (panel);
  }

  /**
   * Beendet das Programm ordnungsgemäß
   */
  public static void exit(int code) {
    // Saving must come first because System.exit does not return.
    appPrefs.save();
    System.exit(code);
  }

  public static void main(String[] args) {
    // UIPreferences is initialized before any component is created.
    UIPreferences.init();

    ApplicationDemoFrame frame = new ApplicationDemoFrame();
    // Listeners run before the EXIT_ON_CLOSE default, so this call saves preferences before the
    // JVM ends.
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        exit(0);
      }
    });
    frame.setVisible(true);
  }

}
