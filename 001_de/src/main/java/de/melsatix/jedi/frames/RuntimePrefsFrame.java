/*
 * A settings window with one tab per supported Java runtime, each tab holding that runtime's
 * option panel; the selected tab decides which runtime the current project uses. On each project
 * change, projectChanged selects the tab that matches the project's "Runtime" property. If the
 * property is missing or unknown, it writes the current tab's ID back instead, then reloads every
 * runtime's values and notifies the PrefsChangedListeners. ok() refuses while the compiler frame
 * is not idle. Otherwise it commits every runtime's values, stores the selected runtime's ID and
 * notifies the listeners. cancel() reloads the values and selects the project's runtime again. The
 * constructor ends with projectChanged(null), so the project has a runtime property from the
 * start.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.event.PrefsChangedEvent;
import de.melsatix.jedi.event.PrefsChangedListener;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.jedi.runtime.Java11Runtime;
import de.melsatix.jedi.runtime.Java2SDK12Runtime;
import de.melsatix.jedi.runtime.Java2SDK13Runtime;
import de.melsatix.jedi.runtime.Java2SDK14Runtime;
import de.melsatix.jedi.runtime.Java2SDK15Runtime;
import de.melsatix.jedi.runtime.Java2SDK16Runtime;
import de.melsatix.jedi.runtime.JavaRuntime;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * <B>Klasse:</B> RuntimePrefsFrame<BR>
 *
 */
public class RuntimePrefsFrame extends HFrame implements ProjectListener
{

  //
  // Klassenvariablen
  //

  private static final Logger LOGGER =
      Logger.getLogger("de.melsatix.jedi.frames.RuntimePrefsFrame");

  //
  // Instanzvariablen
  //

  private Vector<PrefsChangedListener> listeners = new Vector<PrefsChangedListener>();

  /**
   * Array index equals tab index; getRuntime, ok(), projectChanged and selectTab all depend on
   * this match.
   */
  private JavaRuntime[] runtimes;
  private JTabbedPane tabbedPane = new JTabbedPane();
  private JButton ok =
      new JButton(JReqTools.getResourceString("Ok"), HIconFactory.getButtonIcon("ok"));
  private JButton cancel =
      new JButton(JReqTools.getResourceString("Cancel"), HIconFactory.getButtonIcon("cancel"));

  //
  // Konstruktoren
  //

  public RuntimePrefsFrame()
  {

    super(Helper.GRS("RuntimePrefsFrame.Title"));

    // Werte setzen
    runtimes = new JavaRuntime[]{new Java11Runtime(), new Java2SDK12Runtime(),
        new Java2SDK13Runtime(), new Java2SDK14Runtime(), new Java2SDK15Runtime(),
        new Java2SDK16Runtime()};

    // Runtimes für TabbedPane vorbereiten
    for (int i = 0; i < runtimes.length; i++)
    {
      JPanel optionPanel = runtimes[i].getOptionPanel();
      optionPanel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
      tabbedPane.addTab(runtimes[i].getName(), optionPanel);
    }
    // The last and newest runtime is the default tab, which is used when the project names no
    // runtime or an unknown one.
    tabbedPane.setSelectedIndex(runtimes.length - 1);

    // Listener registrieren
    Jedi.getEditor().addProjectListener(this);

    // ok-Button
    ok.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        ok();
      }
    });

    // cancel-Button
    cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cancel();
      }
    });

    // WindowListener für WindowClosing

    this.addWindowListener(new WindowAdapter()
    {
      // Closing the window runs the same path as Cancel, so unconfirmed edits are thrown away.
      public void windowClosing(WindowEvent event)
      {
        cancel();
      }
    });

    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

    JPanel main = new JPanel(new GridBagLayout());
    main.setBorder(UIPreferences.getFrameBorder());

    // Runtime-Optionen zeigen

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // A width of 3 spans all three bottom cells: the filler panel, OK and Cancel.
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    main.add(tabbedPane, gridBagConstraints);

    // Separator zeigen

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    main.add(new HSeparator(), gridBagConstraints);

    // Panel links davon (nimmt den verfügbaren Platz ein)

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    main.add(new JPanel(), gridBagConstraints);

    // Ok-Button

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    main.add(ok, gridBagConstraints);

    // Cancel-Button

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    main.add(cancel, gridBagConstraints);

    setContentPane(main);

    // Lädt seine eigenen Eigenschaften, falls der/die
    // Anwender/in das Fenster bereits einmal geöffnet hat

    pack();
    Jedi.addPrefs("RuntimePrefsFrame", this);
    Jedi.addPrefs("RuntimePrefsFrame.TabbedPane", tabbedPane);

    // Hilfe aktivieren

    Jedi.getHelpBroker().enableHelpKey(this.getRootPane(), this.getClass().getName(), null);

    // projectChanged ignores its event, so null is allowed here.
    projectChanged(null); // Standard, falls nichts geladen wurde

  }

  //
  // öffentliche Methoden
  //

  public void addPrefsChangedListener(PrefsChangedListener listener)
  {
    listeners.addElement(listener);
  }

  private void cancel()
  {

    // setValues reloads each runtime's stored values, which throws away edits made in the tabs
    // before the project's runtime tab is selected again.
    JediProject project = Jedi.getEditor().getProject();

    for (int i = 0; i < runtimes.length; i++)
      runtimes[i].setValues();

    // Tab markieren

    this.selectTab(project.getProperty("Runtime"));

    setVisible(false); // Frame selbst verwaltet Optionen

  }

  public JavaRuntime[] getAllRuntimes()
  {
    return runtimes;
  }

  public JavaRuntime getRuntime()
  {
    return runtimes[tabbedPane.getSelectedIndex()];
  }

  private void ok()
  {

    JediProject project = Jedi.getEditor().getProject();

    // Changing runtimes is refused while the compiler frame reports any status other than IDLE;
    // the error is shown and the frame stays open.
    if (Jedi.getCompilerFrame().getStatus() != CompilerFrame.Status.IDLE)
    {
      JReqTools.showError(this, Helper.GRS("RuntimePrefsFrame.Error1"));
      return;
    }

    for (int i = 0; i < runtimes.length; i++)
      runtimes[i].changeValues();

    // Ausgewählte Runtime eintragen

    project.putProperty("Runtime", runtimes[tabbedPane.getSelectedIndex()].getID());

    // Listeners are notified only after all values and the project property have been committed.
    sendPrefsChangedEvent();

    setVisible(false); // Frame selbst verwaltet Optionen

  }

  public void projectChanged(ProjectEvent event)
  {

    JediProject project = Jedi.getEditor().getProject();
    // There are three cases: a known ID selects its tab; an unknown ID, such as one not in this
    // runtime list, keeps the current tab and overwrites the property; a missing ID stores the
    // current tab's runtime.
    String runtime = project.getProperty("Runtime");

    if (runtime != null)
    {
      if (!this.selectTab(runtime))
      {
        // einstellen und auf Default zurücksetzen

        project.putProperty("Runtime", runtimes[tabbedPane.getSelectedIndex()].getID());

      }
    }
    else
    {
      // einstellen, da keiner gesetzt war
      project.putProperty("Runtime", runtimes[tabbedPane.getSelectedIndex()].getID());

    }

    // Each runtime's panel reloads its values for the newly loaded project.
    for (int i = 0; i < runtimes.length; i++)
      runtimes[i].setValues();

    // Listeners are notified on every project change, even when the runtime stayed the same.
    sendPrefsChangedEvent();

  }

  public void removePrefsChangedListener(PrefsChangedListener listener)
  {
    listeners.removeElement(listener);
  }

  /**
   * A linear search by ID. With no match, or with null (equals(null) is false), it logs an error,
   * leaves the tab unchanged and returns false.
   */
  boolean selectTab(String s)
  {
    LOGGER.debug("selecting tab for " + s);

    for (int i = 0; i < runtimes.length; i++)
      if (runtimes[i].getID().equals(s))
      {
        tabbedPane.setSelectedIndex(i);
        return true;
      }

    LOGGER.error(
        "trying to select an unkown runtime environment (might be correct if Jedi version has changed)?!?");

    return false;

  }

  void sendPrefsChangedEvent()
  {
    // A new event is created for each listener, with this frame as its source and "RuntimePrefs"
    // as its name.
    for (int i = 0; i < listeners.size(); i++)
      listeners.elementAt(i).prefsChanged(new PrefsChangedEvent(this, "RuntimePrefs"));
  }

  public boolean setRuntime(JavaRuntime runtime)
  {
    // Only the tab changes here; the project property is written and listeners notified later,
    // when ok() runs.
    return selectTab(runtime.getID());
  }

}
