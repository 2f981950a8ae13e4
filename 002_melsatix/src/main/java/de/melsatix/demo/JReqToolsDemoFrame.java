/*
 * Builds a demo window with a 4×4 grid of buttons. Fifteen of them open one kind of JReqTools
 * requester (number, text, password, login, selection, colour, font, file, look-and-feel) and
 * print the accepted value to standard output, and the last runs a progress tracker. Each
 * requester is created once as a field and reused on every click, so it keeps its state between
 * requests. A menu bar adds about, tip-of-the-day, quit and a set of JReqTools message dialogs.
 * The frame and three requesters are handed to a shared ApplicationPreferences store, which quit()
 * saves before exiting, but only after the user confirms.
 */
package de.melsatix.demo;

import de.melsatix.jreqtools.ByteRequester;
import de.melsatix.jreqtools.ColorRequester;
import de.melsatix.jreqtools.DoubleRequester;
import de.melsatix.jreqtools.FileFilter;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.FloatRequester;
import de.melsatix.jreqtools.FontRequester;
import de.melsatix.jreqtools.IntegerRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.LoginRequester;
import de.melsatix.jreqtools.LongRequester;
import de.melsatix.jreqtools.LookAndFeelRequester;
import de.melsatix.jreqtools.PasswordRequester;
import de.melsatix.jreqtools.ProgressTask;
import de.melsatix.jreqtools.ProgressTracker;
import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.jreqtools.ShortRequester;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.jreqtools.TextRequester;
import de.melsatix.jreqtools.TipOfTheDay;
import de.melsatix.swing.HFrame;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class JReqToolsDemoFrame extends HFrame
{
  /** Used to store frame properties to a file. */
  private final static ApplicationPreferences prefs = new ApplicationPreferences("JavaGPE");

  /**
   * Red is preselected. This requester, the font requester and the file requester are the only
   * requesters registered with prefs at the end of the constructor.
   */
  ColorRequester     colorRequester   = new ColorRequester(Helper.GRS("JReqTools.SelectColor"), Color.red);
  JButton            colorRequesterB  = new JButton(Helper.GRS("JReqTools.Color"));

  /**
   * getFont() is evaluated during field initialization, which runs after the HFrame superclass
   * constructor, so the initial font is whatever the frame reports at that moment.
   */
  FontRequester      fontRequester    = new FontRequester(Helper.GRS("JReqTools.SelectFont"), getFont());
  JButton            fontRequesterB   = new JButton(Helper.GRS("JReqTools.Font"));

  FileRequester      fileRequester    = new FileRequester(Helper.GRS("JReqTools.SelectFile"));
  JButton            fileRequesterB   = new JButton(Helper.GRS("JReqTools.File"));

  /**
   * From here through the double requester, each numeric requester starts at the largest value of
   * its type, e.g. 127 for byte and 2147483647 for int.
   */
  ByteRequester      byteRequester    = new ByteRequester(Helper.GRS("JReqTools.EnterByte"), Byte.MAX_VALUE);
  JButton            byteRequesterB   = new JButton(Helper.GRS("JReqTools.Byte"));

  ShortRequester     shortRequester   = new ShortRequester(Helper.GRS("JReqTools.EnterShort"), Short.MAX_VALUE);
  JButton            shortRequesterB  = new JButton(Helper.GRS("JReqTools.Short"));

  IntegerRequester   integerRequester = new IntegerRequester(Helper.GRS("JReqTools.EnterInteger"), Integer.MAX_VALUE);
  JButton            integerRequesterB= new JButton(Helper.GRS("JReqTools.Integer"));

  LongRequester      longRequester    = new LongRequester(Helper.GRS("JReqTools.EnterLong"), Long.MAX_VALUE);
  JButton            longRequesterB   = new JButton(Helper.GRS("JReqTools.Long"));

  FloatRequester      floatRequester    = new FloatRequester(Helper.GRS("JReqTools.EnterFloat"), Float.MAX_VALUE);
  JButton             floatRequesterB   = new JButton(Helper.GRS("JReqTools.Float"));

  DoubleRequester      doubleRequester    = new DoubleRequester(Helper.GRS("JReqTools.EnterDouble"), Double.MAX_VALUE);
  JButton             doubleRequesterB   = new JButton(Helper.GRS("JReqTools.Double"));

  /**
   * The string and text requesters start with an empty value. The string requester also gets a
   * list of preset names in the constructor.
   */
  StringRequester    stringRequester  = new StringRequester(Helper.GRS("JReqTools.EnterString"), "");
  JButton            stringRequesterB = new JButton(Helper.GRS("JReqTools.String"));

  TextRequester      textRequester    = new TextRequester(Helper.GRS("JReqTools.EnterText"), "");
  JButton            textRequesterB   = new JButton(Helper.GRS("JReqTools.Text"));

  PasswordRequester     passwordRequester = new PasswordRequester(Helper.GRS("JReqTools.EnterPassword"));
  JButton        passwordRequesterB = new JButton(Helper.GRS("JReqTools.Password"));

  LoginRequester        loginRequester    = new LoginRequester(Helper.GRS("JReqTools.LoginM"), Helper.GRS("JReqTools.Login1"), Helper.GRS("JReqTools.Login2"));
  JButton        loginRequesterB      = new JButton(Helper.GRS("JReqTools.Login"));

  /**
   * The initial selection is passed the same label as the second of the three items.
   */
  SelectRequester    selectRequester  = new SelectRequester(Helper.GRS("JReqTools.PleaseSelect"), new String[] {Helper.GRS("JReqTools.Item1"), Helper.GRS("JReqTools.Item2"), Helper.GRS("JReqTools.Item3")}, Helper.GRS("JReqTools.Item2"));
  JButton            selectRequesterB = new JButton(Helper.GRS("JReqTools.Selection"));

  LookAndFeelRequester lookandfeelRequester  = new LookAndFeelRequester(Helper.GRS("JReqTools.PleaseSelectLookAndFeel"));
  JButton              lookandfeelRequesterB = new JButton(Helper.GRS("JReqTools.LookAndFeel"));

  /**
   * The progress tracker has no field of its own. A new tracker with a fresh Task is built on each
   * click of this button.
   */
  JButton              progressTrackerB      = new JButton(Helper.GRS("JReqTools.ProgressTracker"));

  /**
   * Built once as a field. The Tip menu item shows this same instance again each time it is
   * chosen.
   */
  TipOfTheDay          tipOfTheDay           = new TipOfTheDay(Helper.GRS("JReqTools.Tip.Title"), new String[] {Helper.GRS("JReqTools.Tip.1"), Helper.GRS("JReqTools.Tip.2"), Helper.GRS("JReqTools.Tip.3")}, 0, true);

  //////////////////////////////////////////////////////////////////////////////
  /** Class used to demonstrate the use of the ProgressTracker. */
  private class Task extends ProgressTask
  {
    /**
     * The tracker reads progress through the getters, from getMinimum() 0 up to this max of 500.
     */
    int max = 500;
    int current = 0;
    /**
     * volatile so that the loop in run() sees a write made by cancel() from another thread and
     * stops at its next check.
     */
    volatile boolean cancelled = false;

    /** Called when the user presses the cancel button.
     *  Make sure that you can handle the canceling of the task
     *  in the run() method.
     */
    @Override
    public void cancel()
    {
      cancelled = true;
    }

    /**
     * Returns the current status of this task.
     * This value must lie between <code>getMinimum()</code> and
     * <code>getMaximum()</code>.
     */
    @Override
    public int getCurrent()
    {
      return current;
    }

    /** You can overwrite this method to show the user which process is running at this time.
     *  For example the method can return one word out of a list and state therefore the
     *  next word in a concordance program or the next file to process.
     */
    @Override
    public String getCurrentText()
    {
      // With current at 250, for example, the text is the Helper.GRS value followed by " 250/500".
      return Helper.GRS("JReqTools.Loading") + " " + current + "/" + max;
    }

    /**
     * Returns the maximal value for this task.
     */
    @Override
    public int getMaximum()
    {
      return max;
    }

    /**
     * Returns the minimal value for this task. This value must always be
     * less thatn <code>getMaximum()</code>.
     */
    @Override
    public int getMinimum()
    {
      return 0;
    }

    /**
     * This method is called by the ProgressTracker.
     * It should do all it's work in its own thread.
     */
    @Override
    public void run()
    {
      // The bound is inclusive, so there are 501 passes and the last one sets current to 500,
      // equal to getMaximum(). After cancel(), the loop stops at the next check and current keeps
      // the last index reached. The one-second pause that follows runs whether or not the task was
      // cancelled, and an interrupt just ends it early.
      for (int i=0; i<=max && !cancelled; i++)
      {
        current = i;
        // do some time consuming work
        for (int j=0; j<20000000; j++)
        {
        }
      }
      // pause briefly before the task ends
      try { Thread.sleep(1050); } catch (java.lang.InterruptedException x) { }
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  /** Creates a new window for the demonstration application.
   */
  public JReqToolsDemoFrame()
  {
    super("JReqTools");

    lookandfeelRequester.setAfterSelection(this);

    fileRequester.addChoosableFileFilter(     new FileFilter.SuffixFileFilter(".class", Helper.GRS("JReqTools.JavaClassFiles")));
    fileRequester.addChoosableFileFilter(     new FileFilter.SuffixFileFilter(".txt",   Helper.GRS("JReqTools.TextFiles")));
    fileRequester.addChoosableFileFilter(     new FileFilter.SuffixFileFilter(".java",  Helper.GRS("JReqTools.JavaSourceFiles")));

    // The preset values offered span the byte range: -128, 100, 127 and 0.
    byteRequester.      setDefaultChoices(new Byte[]   {new Byte((byte)-128), new Byte((byte)100), new Byte(Byte.MAX_VALUE), new Byte((byte)0)});
    stringRequester.    setDefaultChoices(new String[] {"Peter Parker", "Bettly Barkley", "Tom Tungsten", "John Doe", "Zack Zewa"});

    // Each handler from here to the file requester follows one pattern. It opens its requester
    // with this frame as parent and prints the result only when request(...) does not return -1.
    // The password and login handlers pass the password through String.valueOf before printing it.
    byteRequesterB      .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (byteRequester.    request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouEntered") + " '" +        byteRequester.getByte()     + "'"); } });
    shortRequesterB     .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (shortRequester.   request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouEntered") + " '" +       shortRequester.getShort()    + "'"); } });
    integerRequesterB   .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (integerRequester.  request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouEntered") + " '" +     integerRequester.getInteger() + "'"); } });
    longRequesterB      .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (longRequester.     request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouEntered") + " '" +        longRequester.getLong()     + "'"); } });
    floatRequesterB     .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (floatRequester.    request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouEntered") + " '" +       floatRequester.getFloat()    + "'"); } });
    doubleRequesterB    .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (doubleRequester.   request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouEntered") + " '" +      doubleRequester.getDouble()   + "'"); } });
    stringRequesterB    .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (stringRequester.   request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouEntered") + " '" +      stringRequester.getString()   + "'"); } });
    textRequesterB      .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (textRequester.     request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouEntered") + " '" +        textRequester.getText()     + "'"); } });
    passwordRequesterB  .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (passwordRequester.  request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouEntered") + " '" +    String.valueOf(passwordRequester.getPassword()) + "'"); } });
    loginRequesterB     .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (loginRequester.     request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouEntered") + " '" +        loginRequester.getLogin()     + "' and '" + String.valueOf(loginRequester.getPassword()) + "'"); } });
    selectRequesterB    .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (selectRequester.    request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouSelected") + " '" +      selectRequester.getSelectedValue() + "'"); } });
    colorRequesterB     .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (colorRequester.     request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouSelected") + " '" +        colorRequester.getColor()     + "'"); } });
    fontRequesterB      .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (fontRequester.      request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouSelected") + " '" +         fontRequester.getFont()      + "'"); } });
    fileRequesterB      .addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (fileRequester.      request(JReqToolsDemoFrame.this) != -1) System.out.println(Helper.GRS("JReqTools.YouSelected") + " '" +         fileRequester.getFile()      + "'"); } });

    // This handler returns early on -1 and then prints the choice. It then refreshes the UI
    // delegates of the component tree rooted at the tip-of-the-day's top-level ancestor, so the
    // tip window picks up the new look. Finally it calls pack() so this frame resizes to the new
    // preferred sizes.
    lookandfeelRequesterB.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { if (lookandfeelRequester.request(JReqToolsDemoFrame.this) == -1) return; System.out.println(Helper.GRS("JReqTools.YouSelected") + " '" +    lookandfeelRequester.getLookAndFeel() + "'"); SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(tipOfTheDay)); pack(); } });

    // Because a new Task is made per click, each run starts with current at 0 and cancelled false.
    // addCancelButton(true) lets the user stop the run, which reaches Task.cancel().
    progressTrackerB.   addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { ProgressTracker m = new ProgressTracker(Helper.GRS("JReqTools.ProgressTrackerMessage"), new Task()); m.addCancelButton(true); m.start(JReqToolsDemoFrame.this); } });

    JPanel p;

    // Four rows and zero columns let GridLayout derive the column count from the component count:
    // 16 buttons over 4 rows gives 4 columns, with 5-pixel gaps both ways.
    p = new JPanel(new GridLayout(4,0, 5,5));
    p.add(byteRequesterB);
    p.add(shortRequesterB);
    p.add(integerRequesterB);
    p.add(longRequesterB);
    p.add(floatRequesterB);
    p.add(doubleRequesterB);
    p.add(passwordRequesterB);
    p.add(loginRequesterB);
    p.add(stringRequesterB);
    p.add(textRequesterB);
    p.add(selectRequesterB);
    p.add(colorRequesterB);
    p.add(fontRequesterB);
    p.add(fileRequesterB);
    p.add(lookandfeelRequesterB);
    p.add(progressTrackerB);

    // The grid sits in a vertical BoxLayout panel with a 10-pixel empty border on every side.
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    panel.add(p);

    // Create the menu.
    JMenuBar menubar = new JMenuBar();

    JMenu menu =                                             new JMenu("JReqTools");
    menubar.add(menu);

    JMenuItem item;

                item = new JMenuItem(Helper.GRS("JReqTools.About"));
                item.addActionListener(JReqTools.getAboutAction(this, Helper.GRS("JReqTools.AboutText")));
                // KeyStroke.getKeyStroke(String) returns null for a string it cannot parse, which
                // leaves the item without an accelerator.
                item.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JReqTools.VK_About")));
                menu.add( item);

                item = new JMenuItem(Helper.GRS("JReqTools.Tip"));
                // Reopens the same TipOfTheDay instance built as a field, rather than creating a
                // new one.
                item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { tipOfTheDay.setVisible(true); } });
                item.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JReqTools.VK_Tip")));
                menu.add( item);

                menu.addSeparator();

                item = new JMenuItem(Helper.GRS("JReqTools.Quit"));
                item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { quit(); } });
                item.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JReqTools.VK_Quit")));
                menu.add( item);


    // JMenuBar.add returns the menu it was given, so menu now points at the new Misc menu.
    // Likewise, menu.add(item) below returns the item, so a listener can be attached to it.
    menu =                                                   menubar.add(new JMenu(Helper.GRS("JReqTools.Misc")));

                // Items in this menu use the method name as a literal label, and each one shows a
                // single JReqTools dialog with this frame as parent.
                item = menu.add(new JMenuItem("JReqTools.showError()"));
                item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { JReqTools.showError(JReqToolsDemoFrame.this,  Helper.GRS("JReqTools.Misc.Error")); } });

                item = menu.add(new JMenuItem("JReqTools.showException()"));
                item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { JReqTools.showException(JReqToolsDemoFrame.this, new IllegalArgumentException()); } });

                item = menu.add(new JMenuItem("JReqTools.showMessage()"));
                item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { JReqTools.showMessage(JReqToolsDemoFrame.this,  Helper.GRS("JReqTools.Misc.Message")); } });

                item = menu.add(new JMenuItem("JReqTools.showNotYetImplemented()"));
                item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { JReqTools.showNotYetImplemented(JReqToolsDemoFrame.this); } });

                item = menu.add(new JMenuItem("JReqTools.showQuestion()"));
                item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { JReqTools.showQuestion(JReqToolsDemoFrame.this,  Helper.GRS("JReqTools.Misc.Question")); } });


    setContentPane(panel);
    setJMenuBar(menubar);
    // Closing through the window decoration does nothing by itself. main adds a windowClosing
    // listener that routes the close through quit(), so the user is asked before the program
    // exits.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    setLocation( 100,100);
    pack();

    // The frame and three requesters are registered under these keys with the static prefs store,
    // which quit() saves just before System.exit.
    prefs.add("JReqToolsDemoFrame", this);
    prefs.add("JReqToolsDemoFrame.ColorRequester", colorRequester);
    prefs.add("JReqToolsDemoFrame.FontRequester", fontRequester);
    prefs.add("JReqToolsDemoFrame.FileRequester", fileRequester);
  }

  //////////////////////////////////////////////////////////////////////////////
  public static void main(String[] args)
  {
    // install UI preferences
    UIPreferences.init();

    // UIPreferences.init() has already run at this point, so the field initializers and the
    // constructor build their components under the settings it installed.
    JReqToolsDemoFrame frame = new JReqToolsDemoFrame();
    frame.setVisible(true);
    frame.addWindowListener(new WindowAdapter()
      {
        @Override
        public void windowClosing(WindowEvent e)
	{
          frame.quit();
	}
      }
    );
  }

  //////////////////////////////////////////////////////////////////////////////
  /** Ask user, If he really wants to close the application.
      If he answers yes then all settings are written to a file. */
  public void quit()
  {
    // Only a yes answer saves and exits. Any other answer returns and leaves the window open,
    // which, together with DO_NOTHING_ON_CLOSE, makes closing cancellable.
    if (JReqTools.showQuestion(this, Helper.GRS("JReqTools.AskQuit")))
    {
      prefs.save();
      System.exit(0);
    }
  }

}
