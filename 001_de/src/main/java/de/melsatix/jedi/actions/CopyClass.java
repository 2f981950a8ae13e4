/*
 * Copies the editor's current class, enumeration, annotation or interface under a new name into a
 * chosen package, optionally nested inside an existing class there. The action rejects a multiple
 * selection or a missing current class, shows a lazily built CopyClassDialog offering package,
 * enclosing class and name, and then rejects a name equal to the source in the same package
 * (case-insensitively on Windows) or one already listed in the target package. Only then does it
 * switch the editor to the target package and call the makeNew method matching the source's kind.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class CopyClass extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CopyClass");
    /**
     * Built on first use and then kept, so later runs reuse the same dialog and its single
     * registration with Jedi.addPrefs.
     */
    private CopyClassDialog dialog = null;

    /**
     * Requester with three combo boxes: target package, optional enclosing class whose index 0 is
     * a null entry meaning top level, and an editable new name.
     */
    static final class CopyClassDialog extends OkCancelRequester {
        private JediClass klasse = null;
        /**
         * Selecting a package fires the listener below; this stays false while prepareForRequest
         * fills the combos, so setClassNames runs there only when called explicitly.
         */
        private boolean events = false;
        /**
         * Used by validateData to accept only a valid Java identifier as the new name.
         */
        private StringChecker checker = StringCheckers.getJavaIdentifierChecker();
        private HComboBox packages = new HComboBox();
        private HComboBox classes = new HComboBox();
        private HComboBox classname = new HComboBox();

        public CopyClassDialog() {
            super(Helper.GRS("CopyClass.DialogTitle"), Helper.GRS("CopyClass.DialogMessage"));

            this.classname.setEditable(true);

            // Refills the enclosing-class list whenever the user picks another package after
            // setup.
            this.packages.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (events) setClassNames();
                }
            });

            enableHelpKey4JavaHelp(Jedi.getHelpBroker(),
                                   this.getClass().getName(),
                                   null);
        }

        protected JComponent getOkTriggerComponent() {return classname;}

        /**
         * Index 0 holds the null entry inserted by setClassNames, so that choice yields null,
         * meaning the copy is not nested.
         */
        public JediClass getTargetClass() {
            return classes.getSelectedIndex() == 0
                    ? null
                    : (JediClass) classes.getSelectedItem();
        }

        /**
         * May be text typed by the user, since the combo is editable, rather than one of the
         * offered names.
         */
        public String getTargetClassName() {
            return (String) classname.getSelectedItem();
        }

        public JediPackage getTargetPackage() {
            return (JediPackage) packages.getSelectedItem();
        }

        /**
         * Three label and field rows on a GridBagLayout; labels get weightx 0 and fields weightx
         * 1, so extra width goes only to the combo boxes.
         */
        protected JPanel getUserPanel() {
            GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
            JPanel panel = new JPanel(new GridBagLayout());

            constraints.gridx = 0 ;
            constraints.gridy = 0 ;
            constraints.gridwidth = 1 ;
            constraints.gridheight = 1 ;
            constraints.weightx = 0 ;
            constraints.weighty = 0 ;
            panel.add(new JLabel(Helper.GRS("CopyClass.Label1"),SwingConstants.LEFT),constraints) ;
            constraints.gridx = 1 ;
            constraints.gridy = 0 ;
            constraints.gridwidth = 1 ;
            constraints.gridheight = 1 ;
            constraints.weightx = 1 ;
            constraints.weighty = 0 ;
            panel.add(packages,constraints) ;

            constraints.gridx = 0 ;
            constraints.gridy = 1 ;
            constraints.gridwidth = 1 ;
            constraints.gridheight = 1 ;
            constraints.weightx = 0 ;
            constraints.weighty = 0 ;
            panel.add(new JLabel(Helper.GRS("CopyClass.Label2"),SwingConstants.LEFT),constraints) ;
            constraints.gridx = 1 ;
            constraints.gridy = 1 ;
            constraints.gridwidth = 1 ;
            constraints.gridheight = 1 ;
            constraints.weightx = 1 ;
            constraints.weighty = 0 ;
            panel.add(classes,constraints) ;

            constraints.gridx = 0 ;
            constraints.gridy = 2 ;
            constraints.gridwidth = 1 ;
            constraints.gridheight = 1 ;
            constraints.weightx = 0 ;
            constraints.weighty = 0 ;
            panel.add(new JLabel(Helper.GRS("CopyClass.Label3"),SwingConstants.LEFT),constraints) ;
            constraints.gridx = 1 ;
            constraints.gridy = 2 ;
            constraints.gridwidth = 1 ;
            constraints.gridheight = 1 ;
            constraints.weightx = 1 ;
            constraints.weighty = 0 ;
            panel.add(classname,constraints) ;

            return panel ;
        }

        /**
         * Rebuilds all combos from the editor's current state each time the dialog opens: packages
         * first, because setClassNames reads the selected package, then classes, then the
         * suggested name.
         */
        protected void prepareForRequest() {
            this.events = false ;

            JediClass clazz = Jedi.getEditor().getCurrentClass() ;
            String    name  = clazz.getName() ;
            // Suggests the simple name: "Outer.Inner" gives "Inner"; a name without a dot is kept
            // as is.
            if (name.indexOf(".") != -1) name = name.substring(name.lastIndexOf(".")+1) ;

            setPackageNames() ;
            setClassNames() ;
            this.classname.setModel(new DefaultComboBoxModel(clazz.getParent().getCIEAList())) ;
            this.classname.setSelectedItem(name) ;
            // Focus plus select-all lets typing replace the suggested name at once.
            this.classname.requestFocus() ;
            this.classname.getEditor().selectAll() ;

            this.events = true ;
        }

        public void setClass(JediClass clazz) {this.klasse = clazz ;}

        /**
         * A null is inserted first so the list starts with a "no enclosing class" entry, which is
         * selected by default.
         */
        private void setClassNames() {
            Vector v = getTargetPackage().getClasses() ;
            v.insertElementAt(null,0) ;
            this.classes.setModel(new DefaultComboBoxModel(v)) ;
            this.classes.setSelectedIndex(0) ;
        }

        private void setPackageNames() {
            JediProject project = Jedi.getEditor().getProject() ;
            this.packages.setModel(new DefaultComboBoxModel(project.getPackages())) ;
            // Preselects the package that is current in the editor.
            this.packages.setSelectedItem(Jedi.getEditor().getCurrentPackage()) ;
        }

        /**
         * Returns null when the name passes or the name combo is disabled; otherwise focuses the
         * name field and returns the checker's message.
         */
        public String validateData() {
            if (classname.isEnabled() && !checker.accept((String)classname.getSelectedItem())) {
                classname.requestFocus() ;
                return checker.getFailMessage() ;
            }
            return null ;
        }
    }

    public CopyClass() {
        super("jedi-copy-class");
        this.putValue(SHORT_DESCRIPTION, Helper.GRS("CopyClass.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Copying works on one class only, so a selection of more than one is reported as an
        // error.
        if (Jedi.getEditor().getSelectedClasses().length > 1) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.MultipleSelection")) ;
            return ;
        }

        // Captured before the dialog runs; compared by reference with the chosen target package
        // below.
        JediPackage pkg = Jedi.getEditor().getCurrentPackage() ;
        JediClass   klasse = Jedi.getEditor().getCurrentClass() ;

        if (klasse == null) {
            // Nothing to copy when no class is current.
            SwingUtils.beep() ;
            return ;
        }

        if (dialog == null) {
            dialog = new CopyClassDialog() ;
            Jedi.addPrefs("Action.CopyClass.Dialog",dialog) ;
        }

        dialog.setClass(klasse) ;

        // Any result other than OK, such as cancel, aborts without changes.
        if (dialog.request(Jedi.getEditor()) != JOptionPane.OK_OPTION) return ;

        JediPackage targetPackage = dialog.getTargetPackage() ;
        JediClass   targetClass   = dialog.getTargetClass() ;
        String      targetName    = dialog.getTargetClassName() ;
        String      className     = klasse.getName() ;

        // A copy with the same name in the same package would duplicate the source; on Windows
        // names differing only in case, such as Foo and foo, are also rejected, as its file names
        // ignore case.
        if ((pkg == targetPackage) && targetName.equals(className)) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyClass.Error1")) ;
            return ;
        } else
            if (SwingUtils.isWindowsSystem() &&
                (pkg == targetPackage) && targetName.equalsIgnoreCase(className)) {
                JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyClass.Error2")) ;
                return ;
            }

        // namespace collision checking
        if (StringUtils.indexOf(targetPackage.getCIEAList(),targetName) != -1) {
            // The name is already listed in the target package's getCIEAList, so the copy would
            // clash.
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyClass.Error3")) ;
            return ;
        }

        // The makeNew calls below receive only a name and the source, so the target package is set
        // on the editor first.
        Jedi.getEditor().setPackage(targetPackage) ;

        // A nested target is named by prefixing the enclosing class, e.g. Outer and Copy give
        // "Outer.Copy". Each kind of type is made by its own makeNew method.
        if (klasse.isClass()) {
            Jedi.getEditor().makeNewClass(targetClass == null
                                          ? targetName
                                          : targetClass.getName()+ "." + targetName,
                                          klasse);
        } else if (klasse.isEnumeration()) {
            Jedi.getEditor().makeNewEnumeration(targetClass == null ? targetName : targetClass.getName() + "." + targetName, klasse);
        } else if (klasse.isAnnotation()) {
            Jedi.getEditor().makeNewAnnotation(targetClass == null ? targetName : targetClass.getName() + "." + targetName, klasse);
        } else {
            // Any kind that is not a class, enumeration or annotation is copied as an interface.
            Jedi.getEditor().makeNewInterface(targetClass == null
                                              ? targetName
                                              : targetClass.getName() + "." + targetName,
                                              klasse);
        }
    }
}
