/*
 * Keeps a compilation list, a package list and any registered combo boxes in step with the current
 * project's compilations. refresh loads the compilation names into the list and into each
 * registered box, then showPackages lists every package of the project and selects those of the
 * chosen compilation while the loading flag is set. Changes flow back the other way through the
 * package list's listener, which writes the whole selection into the project with
 * setCompilationPackages. Adding or removing a compilation changes the project first and then
 * calls refresh, and a project change event and every show call refresh too.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Window for the compilations of the current project, i.e. named subsets of its packages. Every
 * change goes into the project at once. The combo boxes registered through addJComponent always
 * offer "" (the whole project) followed by the compilation names.
 */
public class CompilationsFrame extends HFrame implements ProjectListener {

    private static final Logger LOGGER = Logger.getLogger(CompilationsFrame.class.getName());

    /**
     * Combo boxes registered through addJComponent; refresh rebuilds the model of each of them
     * through fill.
     */
    private final Vector<JComboBox> components = new Vector<JComboBox>();

    private final JList compilations = new JList();
    /**
     * Always shows every package of the project; its selection is the package set of the
     * compilation chosen in the list above.
     */
    private final JList packages = new JList();

    private final JButton add = new JButton(Helper.GRS("CompilationsFrame.Button.Add"), HIconFactory.getMenuIcon("hotlistadd"));
    private final JButton remove = new JButton(Helper.GRS("CompilationsFrame.Button.Remove"), HIconFactory.getMenuIcon("hotlistdel"));
    private final JButton close = new JButton(JReqTools.getResourceString("Close"), HIconFactory.getButtonIcon("close"));

    /**
     * True while the lists are being filled from the project, so that the selection listener does
     * not write the half-filled package selection back.
     */
    private boolean loading = false;

    public CompilationsFrame() {
        super(Helper.GRS("CompilationsFrame.Title"));

        compilations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        packages.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        compilations.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Reacts only to the final selection, so dragging across the list does not reload
                // the packages at every step.
                if (!e.getValueIsAdjusting()) {
                    showPackages();
                }
            }

        });

        packages.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                JediProject project = Jedi.getEditor().getProject();
                String compilation = (String) compilations.getSelectedValue();
                // The loading check matters: setListData in showPackages clears the selection and
                // fires this listener, and without the check the chosen compilation would be
                // written back with no packages.
                if (loading || e.getValueIsAdjusting() || compilation == null) {
                    return;
                }
                Object[] selected = packages.getSelectedValues();
                String[] names = new String[selected.length];
                // getSelectedValues gives an Object array, so the entries are copied into a String
                // array for the project; for example a selection of "a" and "b" gives names ["a",
                // "b"].
                System.arraycopy(selected, 0, names, 0, selected.length);
                LOGGER.debug("compilation '" + compilation + "' gets " + names.length + " packages");
                // Replaces the compilation's whole package set with the current selection, so a
                // package that is deselected drops out as well.
                project.setCompilationPackages(compilation, names);
            }

        });

        add.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                addCompilation();
            }

        });

        remove.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                removeCompilation();
            }

        });

        close.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }

        });

        addWindowListener(new WindowAdapter() {

            // Closing the window only hides it, as the close button does, so the frame and its
            // registered boxes stay in use.
            public void windowClosing(WindowEvent we) {
                setVisible(false);
            }

        });

        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(UIPreferences.getFrameBorder());

        // labels
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new JLabel(Helper.GRS("CompilationsFrame.Label.Compilations"), JLabel.LEFT), gbc);
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new JLabel(Helper.GRS("CompilationsFrame.Label.Packages"), JLabel.LEFT), gbc);

        // lists
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPanel.add(new JScrollPane(compilations), gbc);
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPanel.add(new JScrollPane(packages), gbc);

        // add and remove below the compilations
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(add, gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(remove, gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new HSeparator(), gbc);

        // The empty panel takes all spare width, so the close button stays at the right edge.
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new JPanel(), gbc);
        gbc.gridx = 3;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        contentPanel.add(close, gbc);

        setContentPane(contentPanel);
        setBounds(100, 100, 480, 360);

        // Listening is set up before the first refresh, and refresh then fills the lists from the
        // project that is already open.
        Jedi.getEditor().addProjectListener(this);
        refresh();

        Jedi.addPrefs("CompilationsFrame", this);
        Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
    }

    /**
     * Asks for a new name; the new compilation starts without packages.
     */
    private void addCompilation() {
        JediProject project = Jedi.getEditor().getProject();
        StringRequester req = new StringRequester(Helper.GRS("CompilationsFrame.AddTitle"), Helper.GRS("CompilationsFrame.AddMessage"), "");
        // Only Java identifiers are accepted as compilation names.
        req.setStringChecker(StringCheckers.getJavaIdentifierChecker());
        // Any result other than 0 ends here without a change to the project.
        if (req.request(this) != 0) {
            return;
        }
        String name = req.getString();
        // A false result from the project is reported with the name, and nothing else changes.
        if (!project.addCompilation(name)) {
            JReqTools.showError(this, Helper.GRS("CompilationsFrame.Error.Exists", name));
            return;
        }
        // Stores an explicit empty package set, so the new compilation starts with no packages.
        project.setCompilationPackages(name, new String[0]);
        refresh();
        // refresh has to come first so the new name is in the list data; selecting it then fires
        // the list listener, which shows its packages.
        compilations.setSelectedValue(name, true);
    }

    /**
     * Registers a combo box that chooses a compilation and fills it at once.
     */
    public void addJComponent(JComboBox component) {
        LOGGER.debug("adding component " + component.getName());
        components.addElement(component);
        // The box is filled at once from the current project, so it is usable before the next
        // refresh.
        fill(component, Jedi.getEditor().getProject());
    }

    /**
     * Replaces the items of the combo box by "" and the compilation names. The previous choice is
     * kept if it still exists, otherwise "" is chosen, so the selection is never null. The new
     * model is complete before the box gets it, so no listener sees a half-filled box.
     */
    private void fill(JComboBox component, JediProject project) {
        // The old choice is read before the model is replaced. Example: with "debug" chosen and
        // compilations ["debug", "release"], the model becomes "", "debug", "release" and "debug"
        // stays chosen. Once "debug" is gone, the model keeps its own default, which is the first
        // element added, "".
        Object selected = component.getSelectedItem();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement("");
        // Without a project the box offers only "".
        String[] names = project == null ? new String[0] : project.getCompilations();
        for (int i = 0; i < names.length; i++) {
            model.addElement(names[i]);
        }
        if (selected != null && model.getIndexOf(selected) != -1) {
            model.setSelectedItem(selected);
        }
        component.setModel(model);
    }

    public void projectChanged(ProjectEvent event) {
        refresh();
    }

    /**
     * Fills the compilation list and every registered combo box from the current project.
     */
    private void refresh() {
        JediProject project = Jedi.getEditor().getProject();
        Object selected = compilations.getSelectedValue();
        compilations.setListData(project == null ? new String[0] : project.getCompilations());
        // setListData has cleared the selection, and this restores it by name. A name that is no
        // longer in the list leaves nothing selected.
        compilations.setSelectedValue(selected, true);
        for (JComboBox component : components) {
            fill(component, project);
        }
        // Called directly because no selection event fires when nothing was selected before and
        // nothing is selected now, and the package list would then stay stale.
        showPackages();
    }

    private void removeCompilation() {
        JediProject project = Jedi.getEditor().getProject();
        String name = (String) compilations.getSelectedValue();
        if (name == null) {
            return;
        }
        if (!JReqTools.showQuestion(this, Helper.GRS("CompilationsFrame.Question.Remove", name))) {
            return;
        }
        // The following refresh cannot reselect the removed name, so the list ends with no
        // selection and the package list is disabled.
        project.removeCompilation(name);
        refresh();
    }

    /**
     * Shows all packages of the project and selects those of the chosen compilation. Without a
     * chosen compilation the list is disabled.
     */
    private void showPackages() {
        JediProject project = Jedi.getEditor().getProject();
        String compilation = (String) compilations.getSelectedValue();
        // Set before setListData and addSelectionInterval fire selection events; the finally block
        // clears it even if a project call throws.
        loading = true;
        try {
            String[] all = project == null ? new String[0] : project.getPackageNames();
            packages.setListData(all);
            if (compilation != null) {
                // A selected compilation implies a project, because refresh leaves the compilation
                // list empty when there is no project.
                String[] chosen = project.getCompilationPackages(compilation);
                for (int i = 0; i < all.length; i++) {
                    // Each package is looked up in the compilation's names. Example: all = ["a",
                    // "b", "c"] and chosen = ["c", "x"] selects only index 2; "x" is not a project
                    // package and is not shown.
                    if (StringUtils.indexOf(chosen, all[i]) != -1) {
                        packages.addSelectionInterval(i, i);
                    }
                }
            }
        } finally {
            loading = false;
        }
        // Without a chosen compilation, package clicks would have nowhere to go, so the list and
        // the remove button are disabled.
        packages.setEnabled(compilation != null);
        remove.setEnabled(compilation != null);
        add.setEnabled(project != null);
    }

    /**
     * The compilations may have changed outside this window, so it is refilled on every show.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            // Refreshes before super.setVisible, so the window appears already filled with the
            // current state.
            refresh();
        }
        super.setVisible(visible);
    }

}
