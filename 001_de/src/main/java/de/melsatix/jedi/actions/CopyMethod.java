/*
 * Copies the methods selected in the editor into a class the user picks in a modal dialog,
 * optionally under a new name. actionPerformed reads the selection and hands the single selected
 * method, or null for several, to the lazily built CopyMethodDialog before opening it. The
 * dialog's prepareForRequest fills the package, class and name combo boxes from the editor before
 * the dialog is shown. After OK, the chosen package and class are made current in the editor, and
 * each source is copied by the make call that matches its type. When only one method was copied,
 * that copy's properties frame is then opened.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * AbstractAction that copies a method to a selected package/class/new name.
 *
 *
 */
public class CopyMethod extends AbstractAction {
    private static final Logger LOGGER = Logger
            .getLogger(CopyMethod.class.getName());

    /* fields */
    private CopyMethodDialog dialog = null;

    /**
     * Constructor.
     */
    public CopyMethod() {
        // The string passed to super becomes the action name; the tooltip text is looked up from a
        // resource key through Helper.GRS.
        super("jedi-copy-method");
        putValue(Action.SHORT_DESCRIPTION, Helper.GRS("CopyMethod.Description"));
    }

    /**
     * Copies a method.
     */
    public void actionPerformed(final ActionEvent event) {
        final JediMethod[] selectedMethods = Jedi.getEditor()
                                                 .getSelectedMethods();

        // With nothing selected the action only beeps and opens no dialog.
        if (selectedMethods.length == 0) {
            SwingUtils.beep();

            return;
        }

        /* lazy initializing */
        if (dialog == null) {
            // The dialog is built on first use and reused for every later invocation; it is also
            // registered with Jedi.addPrefs under a fixed key.
            dialog = new CopyMethodDialog();
            Jedi.addPrefs("Action.CopyMethod.Dialog", dialog);
        }


        /* used by the dialog to initialize its gui components */
        if (selectedMethods.length == 1) {
            // The dialog uses its method field only to choose between an editable name for one
            // copy and a disabled name field for several, so passing null marks a multiple copy.
            dialog.setMethod(selectedMethods[0]);
        } else {
            dialog.setMethod(null);
        }


        /* open dialog for user selection */
        if (dialog.request(Jedi.getEditor()) != 0) {
            // Any request result other than 0 ends the action without copying anything.
            return;
        }

        /* copy methods */
        if (dialog.getTargetClass() == null) {
            // The class combo box can be left without a selection, for example when the chosen
            // package offers no classes, and then nothing is copied.
            SwingUtils.beep();

            return;
        } else {
            // The make calls below are given only a name and a source, never a target, so the
            // chosen package and class are set in the editor before the loop runs.
            Jedi.getEditor().setPackage(dialog.getTargetPackage());
            Jedi.getEditor().setClass(dialog.getTargetClass());

            // Holds the copy made in the last pass of the loop; with one selected method that is
            // the only copy, which the code after the loop opens.
            JediMethod method = null;
            for (int i = 0; i < selectedMethods.length; ++i) {
                // Constructors and both kinds of initializer each have their own make call, which
                // takes no name. Every other type is copied as a named method.
                if (selectedMethods[i].getType() == JediMethod.CONSTRUCTOR) {
                    method = Jedi.getEditor()
                                 .makeNewConstructor(selectedMethods[i]);
                } else if (selectedMethods[i].getType() == JediMethod.STATIC_INITIALIZER) {
                    method = Jedi.getEditor()
                                 .makeNewStaticInitializer(selectedMethods[i]);
                } else if (selectedMethods[i].getType() == JediMethod.INSTANCE_INITIALIZER) {
                    method = Jedi.getEditor()
                                 .makeNewInstanceInitializer(selectedMethods[i]);
                } else {
                    // The name typed in the dialog is used only when exactly one method is copied;
                    // with several, each copy keeps its source's name, so copying foo and bar
                    // yields foo and bar in the target class.
                    method = Jedi.getEditor()
                                 .makeNewMethod((selectedMethods.length == 1)
                                                    ? dialog.getTargetMethodName()
                                                    : selectedMethods[i].getName(),
                                                selectedMethods[i]);
                }
            }

            /* if there's only one method, we edit it ... */
            if (selectedMethods.length == 1) {
                // The frame also opens for a single copied constructor or initializer, since
                // method holds whatever the matching make call returned.
                method.getPropertiesFrame().setVisible(true);
            }
        }
    }

    /**
     * Copies a method.
     * @param event ActionEvent that triggered this call.
     */
    private void actionPerformed_20040429(final ActionEvent event) {
        // Works on the editor's current method rather than on the selection and refuses multiple
        // selections; only a copy made through makeNewMethod gets its properties frame opened
        // here.
        if (Jedi.getEditor().getSelectedMethods().length > 1) {
            JReqTools.showError(Jedi.getEditor(),
                                Helper.GRS("Error.MultipleSelection"));

            return;
        }

        final JediMethod method = Jedi.getEditor().getCurrentMethod();
        if (method == null) {
            SwingUtils.beep();

            return;
        }

        /* lazy initializing */
        if (dialog == null) {
            dialog = new CopyMethodDialog();
            Jedi.addPrefs("Action.CopyMethod.Dialog", dialog);
        }


        /* used by the dialog to initialize its gui components */
        dialog.setMethod(method);

        /* open dialog for user selection */
        if (dialog.request(Jedi.getEditor()) != 0) {
            return;
        }

        /* copy methods */
        if (dialog.getTargetClass() == null) {
            SwingUtils.beep();

            return;
        } else {
            Jedi.getEditor().setPackage(dialog.getTargetPackage());
            Jedi.getEditor().setClass(dialog.getTargetClass());

            if (method.getType() == JediMethod.CONSTRUCTOR) {
                Jedi.getEditor().makeNewConstructor(method);
            } else if (method.getType() == JediMethod.STATIC_INITIALIZER) {
                Jedi.getEditor().makeNewStaticInitializer(method);
            } else if (method.getType() == JediMethod.INSTANCE_INITIALIZER) {
                Jedi.getEditor().makeNewInstanceInitializer(method);
            } else {
                final JediMethod m = Jedi.getEditor()
                                         .makeNewMethod(dialog.getTargetMethodName(),
                                                        method);
                m.getPropertiesFrame().setVisible(true);
            }
        }
    }


    /**
     * OkCancelDialog that allows the user to select a target class for the
     * selected method.
     */
    final static class CopyMethodDialog extends OkCancelRequester {
        /* fields */
        private JediMethod method = null;
        /**
         * Set to false while prepareForRequest rebuilds the combo boxes, so that the package
         * listener does not refill the class list during that rebuild; it is true at all other
         * times.
         */
        private boolean events = false;
        /**
         * Used by validateData to check the typed target name as a Java identifier.
         */
        private StringChecker checker = StringCheckers.getJavaIdentifierChecker();

        private HComboBox packages = new HComboBox();
        private HComboBox classes = new HComboBox();
        /**
         * Filled with the method names of the current method's class; the constructor makes it
         * editable so that a new name can be typed as well as picked.
         */
        private HComboBox methodname = new HComboBox();

        /**
         * Creates a new CopyMethodDialog object.
         */
        public CopyMethodDialog() {
            super(Helper.GRS("CopyMethod.DialogTitle"),
                  Helper.GRS("CopyMethod.DialogMessage"));

            methodname.setEditable(true);

            /* event handling */
            packages.addActionListener(new ActionListener() {
                    // Choosing another package refills the class combo box with that package's
                    // classes, but only once prepareForRequest has finished.
                    public void actionPerformed(final ActionEvent event) {
                        if (events) {
                            setClassNames();
                        }
                    }
                });

            /* help */
            enableHelpKey4JavaHelp(Jedi.getHelpBroker(),
                                   getClass().getName(), null);
        }

        /**
         * Returns the component to which focus will be yielded after the dialog
         * has been opened.
         */
        protected JComponent getOkTriggerComponent() {
            return methodname;
        }

        /**
         * Returns the option that has been selected.
         */
        public JediClass getTargetClass() {
            // Null when the class combo box has no selection, which actionPerformed answers with a
            // beep and no copy.
            return (JediClass) classes.getSelectedItem();
        }


        /**
         * Returns the option that has been entred.
         *
         */
        public String getTargetMethodName() {
            // The selected item of an editable combo box, so this may be text the user typed
            // rather than an entry from the list.
            return (String) methodname.getSelectedItem();
        }

        /**
         * Returns the option that has been selected.
         */
        public JediPackage getTargetPackage() {
            return (JediPackage) packages.getSelectedItem();
        }


        /**
         * Returns the user panel.
         */
        protected JPanel getUserPanel() {
            // Builds a three-row grid of label and combo box; the same constraints object is
            // reused, with every field set again before each add.
            final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
            final JPanel panel = new JPanel(new GridBagLayout());
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            panel.add(new JLabel(Helper.GRS("CopyMethod.Label1"),
                                 SwingConstants.LEFT), gbc);
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            // Weight 1 on the combo boxes and 0 on the labels gives all extra width to the second
            // column.
            gbc.weightx = 1;
            gbc.weighty = 0;
            panel.add(packages, gbc);
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            panel.add(new JLabel(Helper.GRS("CopyMethod.Label2"),
                                 SwingConstants.LEFT), gbc);
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1;
            gbc.weighty = 0;
            panel.add(classes, gbc);
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            panel.add(new JLabel(Helper.GRS("CopyMethod.Label3"),
                                 SwingConstants.LEFT), gbc);
            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1;
            gbc.weighty = 0;
            panel.add(methodname, gbc);

            return panel;
        }

        /**
         * Prepares the dialog for a new request.
         */
        protected void prepareForRequest() {
            // Listener events are switched off first, so setting the package model and its
            // selection does not trigger setClassNames midway; the class list is then filled once
            // explicitly.
            events = false;

            setPackageNames();
            setClassNames();

            if (method != null) {
                /* if we copy more than one method, we can let the destination methodname
                 * set by the system, otherwise we must let the user decide
                 */
                final JediMethod currentMethod = Jedi.getEditor()
                                                     .getCurrentMethod();
                // The name list comes from the editor's current method, not from the method field,
                // whose only role here is to be non-null; the proposed name is that method's own
                // name, fully selected so it can be overtyped.
                methodname.setModel(new DefaultComboBoxModel(currentMethod.getParent()
                                                                          .getMethodList()));
                methodname.setSelectedItem(currentMethod.getName());

                // Only an ordinary method can be renamed; for a constructor or initializer the
                // field is disabled, which also makes validateData skip the identifier check.
                methodname.setEnabled(currentMethod.getType() == JediMethod.METHOD);
                methodname.requestFocus();
                methodname.getEditor().selectAll();
            } else {
                // With several methods the field just shows a resource message and stays disabled,
                // since each copy keeps its source's name.
                methodname.setSelectedItem(Helper.GRS("Message.NoInput"));
                methodname.setEnabled(false);
            }

            events = true;
        }

        /**
         * Sets the contents of the classes combo box depending upon the selected
         * package.
         */
        private void setClassNames() {
            // Each call replaces the model with the selected package's classes and preselects the
            // class that package last had selected.
            classes.setModel(new DefaultComboBoxModel(getTargetPackage()
                                                          .getClasses()));
            classes.setSelectedItem(getTargetPackage().getLastSelectedClass());
        }

        /**
         * Sets the method that will be copied.
         */
        public void setMethod(final JediMethod method) {
            this.method = method;
        }

        /**
         * Sets the contents of the packages combo box.
         */
        private void setPackageNames() {
            // The choices are the project's packages, with the editor's current package
            // preselected.
            packages.setModel(new DefaultComboBoxModel(Jedi.getEditor()
                                                           .getProject()
                                                           .getPackages()));
            packages.setSelectedItem(Jedi.getEditor().getCurrentPackage());
        }

        /**
         * Checks the entered data.
         */
        public String validateData() {
            // A disabled name field is never checked; an enabled one must pass the identifier
            // checker, and focus moves to it when it does not.
            if (methodname.isEnabled() &&
                    !checker.accept((String) methodname.getSelectedItem())) {
                methodname.requestFocus();

                // A non-null return is the failure text shown to the user; null means the data is
                // accepted.
                return checker.getFailMessage();
            }

            return null;
        }
    }
}
