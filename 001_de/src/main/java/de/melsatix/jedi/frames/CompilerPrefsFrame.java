/*
 * Lets the user pick one of a fixed set of Java compilers, edit each compiler's option panel on
 * its own tab, and choose how many compile errors are reported. The tab index doubles as the index
 * into the compilers array, and the chosen compiler's ID is stored in the current project's
 * "Compiler" property. Construction and every project change align the selected tab with that
 * property. OK applies the edits and stores the selection, while Cancel or closing the window only
 * re-syncs. Registered listeners hear of every applied or project-driven change.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.compiler.Java11Compiler;
import de.melsatix.jedi.compiler.Java2SDK12Compiler;
import de.melsatix.jedi.compiler.Java2SDK13Compiler;
import de.melsatix.jedi.compiler.Java2SDK14Compiler;
import de.melsatix.jedi.compiler.Java2SDK15Compiler;
import de.melsatix.jedi.compiler.Java2SDK16Compiler;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.event.PrefsChangedEvent;
import de.melsatix.jedi.event.PrefsChangedListener;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * A frame to configure Java compiler preferences.
 *
 */
@SuppressWarnings( "serial" )
public class CompilerPrefsFrame extends HFrame implements ProjectListener {

    private static final Logger LOGGER = Logger.getLogger( CompilerPrefsFrame.class );

    // Error mode types.
    public static final int ONLY_ONE_ERROR = 0;
    /**
     * These values equal the item positions in the errors combo box, because getErrorReportMode
     * returns the selected index directly; reordering the combo items would silently change what
     * each constant means.
     */
    public static final int ONE_ERROR_PER_CLASS = 1;
    public static final int ALL_ERRORS = 2;

    // Change listeners.
    private Vector<PrefsChangedListener> listeners = new Vector<PrefsChangedListener>();

    // All available compilers.
    private JavaCompiler[] compilers = {new Java11Compiler(), new Java2SDK12Compiler(), new Java2SDK13Compiler(), new Java2SDK14Compiler(), new Java2SDK15Compiler(), new Java2SDK16Compiler()};

    // Compiler selection ui.
    private JTabbedPane tabbedPane = new JTabbedPane();

    // Error report mode selection.
    private HComboBox errors = new HComboBox(new String[] { Helper.GRS("CompilerPrefsFrame.Errors.OnlyOne"),
                    Helper.GRS("CompilerPrefsFrame.Errors.OnePerClass"), Helper.GRS("CompilerPrefsFrame.Errors.All") });

    // Buttons.
    private JButton ok = new JButton(JReqTools.getResourceString("Ok"), HIconFactory.getButtonIcon("ok"));
    private JButton cancel = new JButton(JReqTools.getResourceString("Cancel"), HIconFactory.getButtonIcon("cancel"));

    /**
     * The editor must already have a current project, since the closing projectChanged call reads
     * its properties. The last compiler (index 5 of the six) and ALL_ERRORS are only defaults
     * until that call consults the project.
     */
    public CompilerPrefsFrame() {
        super(Helper.GRS("CompilerPrefsFrame.Title"));

        // Add all compiler panels to the tabbedPane.
        for (int i = 0; i < compilers.length; i++) {
            JPanel panel = compilers[i].getOptionPanel();
            panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
            // Tabs are added in array order so tab i always shows compilers[i]; getCompiler(),
            // ok(), selectTab and projectChanged all index compilers with the tab index.
            tabbedPane.addTab(compilers[i].getName(), panel);
        }

        // Preselect the last compiler in the tab panel.
        tabbedPane.setSelectedIndex(compilers.length - 1);

        // The default error mode.
        errors.setSelectedIndex(ALL_ERRORS);

        // Get notification of current project change.
        Jedi.getEditor().addProjectListener(this);

        ok.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent ae) {
                ok();
            }
        });

        cancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent ae) {
                cancel();
            }
        });

        // Closing the window takes the Cancel path, so edits are not applied there: changeValues
        // is only called from ok().
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent we) {
                cancel();
            }
        });

        // Three-column grid: every row except the button row spans all three columns, and only the
        // tabbed pane row gets weighty 1.0, so it alone absorbs extra height.
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(UIPreferences.getFrameBorder());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        contentPanel.add(new HSeparator(Helper.GRS("CompilerPrefsFrame.Separator.ErrorReport")), gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        contentPanel.add(errors, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        contentPanel.add(new HSeparator(Helper.GRS("CompilerPrefsFrame.Separator.CompilerSettings")), gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;

        contentPanel.add(tabbedPane, gbc);

        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        contentPanel.add(new HSeparator(), gbc);

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // This empty filler has weightx 1.0 and takes all spare width in the button row, pushing
        // OK and Cancel (weightx 0.0) to the right edge.
        contentPanel.add(new JPanel(), gbc);

        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        contentPanel.add(ok, gbc);

        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        contentPanel.add(cancel, gbc);

        setContentPane(contentPanel);
        pack();

        Jedi.addPrefs("CompilerPrefsFrame", this);
        Jedi.addPrefs("CompilerPrefsFrame.TabbedPane", tabbedPane);
        Jedi.addPrefs("CompilerPrefsFrame.ErrorOptions", errors);

        Jedi.getHelpBroker().enableHelpKey(getRootPane(), this.getClass().getName(), null);

        // Null is acceptable because projectChanged never reads its event. The call selects the
        // project's stored compiler, or stores the default when none is set.
        projectChanged(null);
    }

    public void addPrefsChangedListener(PrefsChangedListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Cancels the compiler changes and restore old settings.
     */
    private void cancel() {
        JediProject currentProject = Jedi.getEditor().getProject();

        // setValues runs on every compiler, not just the visible one. The tab stored in the
        // project is then reselected; for an unknown ID, selectTab leaves the current tab
        // unchanged.
        for (int i = 0; i < compilers.length; i++) {
            compilers[i].setValues();
        }

        String currentCompiler = currentProject.getProperty("Compiler");

        selectTab(currentCompiler);
        setVisible(false);
    }

    /**
     * Returns the available compilers.
     */
    public JavaCompiler[] getAllCompilers() {
        return compilers;
    }

    /**
     * Returns the selected compiler.
     */
    public JavaCompiler getCompiler() {
        // Relies on tab i holding compilers[i].
        return compilers[tabbedPane.getSelectedIndex()];
    }

    /**
     * Returns a compiler by id.
     */
    public JavaCompiler getCompiler(String id) {
        for (int i = 0; i < compilers.length; i++) {
            if (compilers[i].getID().equals(id)) {
                return compilers[i];
            }
        }
        // An unknown ID shows an error dialog and falls back to the first compiler rather than
        // returning null.
        JReqTools.showError(this, this.getClass().getName() + ".getCompiler(): internal error.");
        return compilers[0];
    }

    /**
     * Returns the error report mode.
     */
    public int getErrorReportMode() {
        return errors.getSelectedIndex();
    }

    /**
     * Applies the compiler changes.
     */
    private void ok() {
        JediProject currentProject = Jedi.getEditor().getProject();

        // OK is refused unless the compiler frame reports IDLE, so settings are not applied
        // through this frame while it is busy.
        if (Jedi.getCompilerFrame().getStatus() != CompilerFrame.Status.IDLE) {
            JReqTools.showError(this, Helper.GRS("RuntimePrefsFrame.Error1"));
            return;
        }

        // changeValues runs on all compilers, so edits made on tabs other than the selected one
        // are applied too.
        for (int i = 0; i < compilers.length; i++) {
            compilers[i].changeValues();
        }

        // Only a switch to a different compiler ID prompts about deleting compiled classes. The
        // new ID is stored whether the user answers yes or no.
        if (!compilers[tabbedPane.getSelectedIndex()].getID().equals(currentProject.getProperty("Compiler"))) {
            if (JReqTools.showQuestion(this, Helper.GRS("CompilerPrefsFrame.Question1"))) {
                currentProject.deleteAllCompiledClasses();
            }
        }
        currentProject.putProperty("Compiler", compilers[tabbedPane.getSelectedIndex()].getID());

        sendPrefsChangedEvent();
        setVisible(false);
    }

    /**
     * Handles project changes.
     */
    public void projectChanged(ProjectEvent pe) {
        JediProject currentProject = Jedi.getEditor().getProject();

        String currentCompiler = currentProject.getProperty("Compiler");

        // A missing or unknown stored ID is replaced by the ID of the tab currently selected. For
        // example, on first construction with no property set, the preselected last compiler's ID
        // is written.
        if (currentCompiler != null) {
            if (!selectTab(currentCompiler)) {
                currentProject.putProperty("Compiler", compilers[tabbedPane.getSelectedIndex()].getID());
            }
        } else {
            currentProject.putProperty("Compiler", compilers[tabbedPane.getSelectedIndex()].getID());
        }

        // setValues runs after the property is settled, and listeners are notified even when
        // nothing changed.
        for (int i = 0; i < compilers.length; i++) {
            compilers[i].setValues();
        }

        sendPrefsChangedEvent();
    }

    public void removePrefsChangedListener(PrefsChangedListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Returns false, logs an error and leaves the selection untouched when no compiler has the
     * given ID. Matching calls equals on each getID, so a null argument never matches.
     */
    boolean selectTab(String selectedCompiler) {
        LOGGER.debug("selecting tab for " + selectedCompiler);
        for (int i = 0; i < compilers.length; i++) {
            if (compilers[i].getID().equals(selectedCompiler)) {
                tabbedPane.setSelectedIndex(i);
                return true;
            }
        }
        LOGGER.error("trying to select an unkown compiler (might be correct if Jedi version has changed)?!?");
        return false;
    }

    void sendPrefsChangedEvent() {
        PrefsChangedEvent pce;
        // A fresh event is built for each listener, each with this frame as source and the name
        // "CompilerPrefs".
        for (int i = 0; i < listeners.size(); i++) {
            pce = new PrefsChangedEvent(this, "CompilerPrefs");
            listeners.elementAt(i).prefsChanged(pce);
        }
    }

    /**
     * Only selects the tab and stores the ID. Unlike ok(), it calls no changeValues, asks nothing
     * about compiled classes and sends no PrefsChangedEvent. For an unknown compiler it returns
     * false and changes nothing.
     */
    public boolean setCompiler(JavaCompiler compiler) {
        // The choice is stored with the project, as OK does.
        if (!selectTab(compiler.getID())) {
            return false;
        }
        Jedi.getEditor().getProject().putProperty("Compiler", compiler.getID());
        return true;
    }
}
