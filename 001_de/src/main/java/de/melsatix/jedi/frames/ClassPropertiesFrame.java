/*
 * Edits the declaration of one JediClass in a dialog: type parameters, modifiers, extends and
 * implements clauses, and, for top-level types only, the import list, debug level and enabled
 * flag. setVisible(true) copies the class's current values into the widgets, and ok() writes them
 * all back. ok() then tries to load each named interface through a JediClassLoader and offers to
 * generate stub methods for it. The import list gets context menus built from the project's
 * packages and from the class names found in each archive on the compiler classpath. Toggle
 * listeners keep the modifier buttons in combinations Java allows.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediClassLoader;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class ClassPropertiesFrame extends OkCancelFrame {

    /**
     * Logs the rebuilding of the import submenus and any archive read errors.
     */
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.frames.ClassPropertiesFrame");

    /**
     * The class being edited; it is fixed for the dialog's lifetime, so the modifier layout and
     * the enabled state of the buttons chosen from it never change later.
     */
    private JediClass klasse = null;

    /**
     * One toggle per modifier flag. ok() writes all nine flags back even when getModifiersPanel
     * did not show a button, so a hidden button just returns the value setVisible loaded.
     */
    private JToggleButton tb_public = null;
    private JToggleButton tb_protected = null;
    private JToggleButton tb_private = null;
    private JToggleButton tb_final = null;
    private JToggleButton tb_abstract = null;
    private JToggleButton tb_static = null;
    private JToggleButton tb_strict = null;

    /**
     * Five entries; the selected index is stored as the class's debug level and read back as an
     * index, so the order of the resource strings is part of the stored value.
     */
    private HComboBox debuglevel = null;
    /**
     * Index 0 ("Yes") means enabled and index 1 means disabled, in both setVisible and ok().
     */
    private HComboBox enabled = null;
    /**
     * Shown only for classes and interfaces, but ok() always writes its text back.
     */
    private HTextField typeParameters = null;
    private HTextField te_extends = null;
    private HTextField te_implements = null;
    /**
     * Edits the import list of a top-level class. It also carries the project and classpath
     * submenus and a hotlist popup read from the "ContextMenu.Import" preference.
     */
    private HEditableList lv_import = null;

    /**
     * Classpath archives, one submenu per entry. It is built once in the constructor. The project
     * submenu is rebuilt on every show.
     */
    private JMenu submenu_All = null;
    private JMenu submenu_Project = null;

    /**
     * The widgets are created first and klasse is assigned before the title, the message and the
     * submenus are built from it. Both submenus are filled before they are added to lv_import.
     */
    public ClassPropertiesFrame(JediClass klasse) {
        super("Title", "Message");

        tb_public = new JToggleButton("public", false);
        tb_protected = new JToggleButton("proteced", false);
        tb_private = new JToggleButton("private", false);
        tb_final = new JToggleButton("final", false);
        tb_abstract = new JToggleButton("abstract", false);
        tb_static = new JToggleButton("static", false);
        tb_strict = new JToggleButton("strictfp", false);

        debuglevel = new HComboBox(new String[] { Helper.GRS("ClassPropertiesFrame.ComboBox.1"), Helper.GRS("ClassPropertiesFrame.ComboBox.2"),
                Helper.GRS("ClassPropertiesFrame.ComboBox.3"), Helper.GRS("ClassPropertiesFrame.ComboBox.4"), Helper.GRS("ClassPropertiesFrame.ComboBox.5") });
        enabled = new HComboBox(new String[] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });

        typeParameters = new HTextField();
        te_extends = new HTextField();
        te_implements = new HTextField();

        lv_import = new HEditableList();

        submenu_All = new JMenu(Helper.GRS("ClassPropertiesFrame.Submenu.All"));
        submenu_Project = new JMenu(Helper.GRS("ClassPropertiesFrame.Submenu.Project"));

        this.klasse = klasse;
        // Class gets Title1, interface gets Title2, and every other kind gets Title3.
        setTitle(klasse.isClass() ? Helper.GRS("ClassPropertiesFrame.Title1")
                : klasse.isInterface() ? Helper.GRS("ClassPropertiesFrame.Title2") : Helper.GRS("ClassPropertiesFrame.Title3"));
        setMessage(Helper.GRS("ClassPropertiesFrame.Message", this.klasse.getFullName()));
        updateSubmenu_Project();
        updateSubmenu_All();
        lv_import.add(submenu_Project);
        lv_import.add(submenu_All);
        lv_import.createPopupMenuFromStringArray(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Import")), "hotlistadd");
        // Initial selection only; setVisible(true) replaces it with the class's stored debug
        // level.
        debuglevel.setSelectedIndex(0);

        createPopupMenuForImplementsClause(te_implements);

        // Modifier listeners react only to user clicks, since setSelected does not fire action
        // events. They clear conflicting buttons: access modifiers exclude each other, and
        // abstract excludes private, static and final. Clicking public clears private on every
        // click, whether the click selects or deselects public.
        tb_public.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (tb_public.isSelected()) {
                    tb_protected.setSelected(false);
                }
                tb_private.setSelected(false);
            }

        });

        tb_protected.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (tb_protected.isSelected()) {
                    tb_public.setSelected(false);
                    tb_private.setSelected(false);
                }
            }

        });

        // Selecting private clears both other access modifiers and abstract.
        tb_private.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (tb_private.isSelected()) {
                    tb_protected.setSelected(false);
                    tb_public.setSelected(false);
                    tb_abstract.setSelected(false);
                }
            }

        });

        // Static and final both clear abstract; the abstract listener below does the reverse.
        tb_static.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (tb_static.isSelected()) {
                    tb_abstract.setSelected(false);
                }
            }

        });

        tb_final.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (tb_final.isSelected()) {
                    tb_abstract.setSelected(false);
                }
            }

        });

        tb_abstract.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (tb_abstract.isSelected()) {
                    tb_private.setSelected(false);
                    tb_static.setSelected(false);
                    tb_final.setSelected(false);
                }
            }

        });

        // Builds the key for stored window preferences. For example, an inner interface gives
        // "ClassPropertiesFrame.InnerInterface" and a top-level class gives
        // "ClassPropertiesFrame.Class". Any type that is neither class nor interface, annotations
        // included, gets the "Enumeration" suffix.
        String suffix = ".";
        if (klasse.isInnerClass()) {
            suffix += "Inner";
        }
        suffix += (this.klasse.isClass() ? "Class" : this.klasse.isInterface() ? "Interface" : "Enumeration");

        Jedi.addPrefs("ClassPropertiesFrame" + suffix, this);

        // Binds the help key to this frame's class name as the help topic id.
        Jedi.getHelpBroker().enableHelpKey(getRootPane(), this.getClass().getName(), null);
    }

    /**
     * Only hides the frame. The edited widgets are not written back, and the next setVisible(true)
     * reloads them from the class, so the edits are discarded.
     */
    protected void cancel() {
        setVisible(false);
    }

    /**
     * Adds hotlist entries from the "ContextMenu.Implements" preference to the field's existing
     * popup, after a separator, and returns that same popup.
     */
    private JPopupMenu createPopupMenuForImplementsClause(final HTextField tf) {

        JPopupMenu jPopupMenu = tf.getJPopupMenu();
        jPopupMenu.addSeparator();

        SwingUtils.addMenuItemsFromStringArray(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Implements")), null, null, "hotlistadd",
                jPopupMenu, new ActionListener() {

                    public void actionPerformed(ActionEvent event) {
                        String text = tf.getText();
                        String implement = event.getActionCommand();
                        // For example, "java.lang.Runnable" gives pos 9 and the simple name
                        // "Runnable". An empty field becomes "Runnable", and "Serializable"
                        // becomes "Serializable, Runnable". A name with no dot, or with its only
                        // dot at index 0, is appended whole.
                        int pos = implement.lastIndexOf(".");
                        String simpleClassName = pos > 0 ? implement.substring(pos + 1) : implement;
                        tf.setText(text.equals("") ? simpleClassName : text + ", " + simpleClassName);
                        // The import goes into the list only. ok() writes the list to the
                        // class, and cancel() drops it with the other edits. An inner type has no
                        // import list here, so its outermost class gets the import at once.
                        if (klasse.isInnerClass())
                            klasse.addImport(implement);
                        else if (StringUtils.indexOf(lv_import.get(), implement) == -1)
                            lv_import.addItem(implement);
                    }

                });

        return jPopupMenu;
    }

    /**
     * Accessors hand out the live widgets, so changes made through them reach the class only when
     * ok() runs.
     */
    public HTextField getComponent_Extends() {
        return te_extends;
    }

    public HTextField getComponent_Implements() {
        return te_implements;
    }

    public HEditableList getComponent_Import() {
        return lv_import;
    }

    /**
     * Lays out only the modifier buttons valid for the kind of type, on a GridBagLayout. A filler
     * panel with weightx 1.0 takes the spare width in each row so the buttons stay packed to the
     * left.
     */
    private JPanel getModifiersPanel() {
        JPanel reg = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

        // Inner types get two rows: the three access modifiers in row 0, then final, static,
        // abstract and strictfp in row 1. Each row ends with its own filler.
        if (klasse.isInnerClass()) {
            // public
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_public, gbc);

            // protected
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_protected, gbc);

            // private
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_private, gbc);

            // filler
            gbc.gridx = 3;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JPanel(), gbc);

            // final
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_final, gbc);

            // static
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_static, gbc);

            // abstract
            gbc.gridx = 2;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_abstract, gbc);

            // strict
            gbc.gridx = 3;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_strict, gbc);

            // filler
            gbc.gridx = 4;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JPanel(), gbc);

            // disable abstract, final and strictfp for enumerations
            if (klasse.isEnumeration()) {
                // Disabling happens once, when the panel is built. The buttons stay visible, and
                // ok() still writes whatever value setVisible loaded into them.
                tb_abstract.setEnabled(false);
                tb_final.setEnabled(false);
                tb_strict.setEnabled(false);
            }

            // disable final for interfaces
            if (klasse.isInterface()) {
                tb_final.setEnabled(false);
            }
        } else if (klasse.isClass()) {
            // public
            gbc.gridx = 0;
            // Top-level classes: public, final, abstract and strictfp in one row.
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_public, gbc);

            // final
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_final, gbc);

            // abstract
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_abstract, gbc);

            // strict
            gbc.gridx = 3;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_strict, gbc);

            // filler
            gbc.gridx = 4;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JPanel(), gbc);
        } else if (klasse.isAnnotation()) {
            // public
            gbc.gridx = 0;
            // Annotation types: public, abstract and strictfp.
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_public, gbc);

            // abstract
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_abstract, gbc);

            // strict
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_strict, gbc);

            // filler
            gbc.gridx = 3;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JPanel(), gbc);
        } else {
            // public
            gbc.gridx = 0;
            // Every other top-level type, such as an interface or an enumeration, shows only
            // public and strictfp.
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_public, gbc);

            // strict
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(tb_strict, gbc);

            // filler
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JPanel(), gbc);
        }

        return reg;
    }

    /**
     * Stacks label and field pairs in two columns. grid counts the rows, so a row is used only
     * when its field is shown. For a top-level class, the rows run: type parameters 0, modifiers
     * 1, extends 2, implements 3, imports 4, debug level 5, enabled 6. A top-level enumeration
     * starts with modifiers at row 0 and imports at row 1.
     */
    protected JPanel getUserPanel() {

        int grid = 0;

        JPanel reg = new JPanel(new GridBagLayout());
        GridBagConstraints cs = UIPreferences.getGridBagConstraints();

        if (klasse.isClass() || klasse.isInterface()) {
            // type parameters
            cs.gridx = 0;
            cs.gridy = grid;
            cs.gridwidth = 1;
            cs.gridheight = 1;
            cs.weightx = 0.0;
            cs.weighty = 0.0;
            cs.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.TypeParameters"), JLabel.LEFT), cs);
            cs.gridx = 1;
            // The label used grid and the field takes grid++, so both share one row and the
            // counter moves on only after the field.
            cs.gridy = grid++;
            cs.gridwidth = 1;
            cs.gridheight = 1;
            cs.weightx = 1.0;
            cs.weighty = 0.0;
            cs.fill = GridBagConstraints.HORIZONTAL;
            reg.add(typeParameters, cs);
        }

        // modifiers
        cs.gridx = 0;
        cs.gridy = grid;
        cs.gridwidth = 1;
        cs.gridheight = 1;
        cs.weightx = 0.0;
        cs.weighty = 0.0;
        cs.fill = GridBagConstraints.HORIZONTAL;
        reg.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.Modifiers"), JLabel.LEFT), cs);
        // Zero insets let the nested modifier panel line up with the other fields. Because this
        // changes cs, the rows after it use a fresh gbc so they keep the default insets.
        cs.insets = new Insets(0, 0, 0, 0);
        cs.gridx = 1;
        cs.gridy = grid++;
        cs.gridwidth = 1;
        cs.gridheight = 1;
        cs.weightx = 1.0;
        cs.weighty = 0.0;
        cs.fill = GridBagConstraints.HORIZONTAL;
        reg.add(getModifiersPanel(), cs);

        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
        if (klasse.isClass() || klasse.isInterface()) {
            // extends
            gbc.gridx = 0;
            gbc.gridy = grid;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.Extends"), JLabel.LEFT), gbc);
            gbc.gridx = 1;
            gbc.gridy = grid++;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(te_extends, gbc);
        }

        if (klasse.isClass()) {
            // implements
            gbc.gridx = 0;
            gbc.gridy = grid;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.Implements"), JLabel.LEFT), gbc);
            gbc.gridx = 1;
            gbc.gridy = grid++;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(te_implements, gbc);
        }

        // Imports, debug level and enabled are kept only for top-level types, which matches the
        // isInnerClass check in ok().
        if (!klasse.isInnerClass()) {
            // import
            gbc.gridx = 0;
            gbc.gridy = grid;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.Import"), JLabel.LEFT), gbc);
            gbc.gridx = 1;
            gbc.gridy = grid++;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            // The import list is the only row with weighty 1.0 and BOTH fill, so it takes the
            // extra height when the frame grows.
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;
            reg.add(lv_import, gbc);

            // debug level
            gbc.gridx = 0;
            gbc.gridy = grid;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.DebugLevel"), JLabel.LEFT), gbc);
            gbc.gridx = 1;
            gbc.gridy = grid++;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(debuglevel, gbc);

            // enabled
            gbc.gridx = 0;
            gbc.gridy = grid;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JLabel(Helper.GRS("ClassPropertiesFrame.Label.Enabled"), JLabel.LEFT), gbc);
            gbc.gridx = 1;
            gbc.gridy = grid++;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(enabled, gbc);
        }

        return reg;
    }

    /**
     * Writes every widget value back to the class first. Only then does it parse the implements
     * clause, so the stub search below sees the new clause and, for a top-level class, the new
     * import list.
     */
    protected void ok() {
        klasse.setTypeParameters(typeParameters.getText());
        klasse.setEnabled(enabled.getSelectedIndex() == 0);
        klasse.setStrict(tb_strict.isSelected());
        klasse.setAbstract(tb_abstract.isSelected());
        klasse.setFinal(tb_final.isSelected());
        klasse.setStatic(tb_static.isSelected());
        klasse.setPublic(tb_public.isSelected());
        klasse.setProtected(tb_protected.isSelected());
        klasse.setPrivate(tb_private.isSelected());
        klasse.setImplements(te_implements.getText());
        klasse.setExtends(te_extends.getText());

        if (!klasse.isInnerClass()) {
            klasse.setImports(lv_import.get());
            klasse.setDebugLevel(debuglevel.getSelectedIndex());
            // Index 4 is the last of the five debug-level entries; choosing it also runs the
            // package frame's Log4J configuration.
            if (debuglevel.getSelectedIndex() == 4) {
                PackagePropertiesFrame.configure_Log4J();
            }
        }

        // The delimiters are comma and space, so "Runnable, Comparable" splits into "Runnable" and
        // "Comparable" with no empty tokens.
        StringTokenizer st = new StringTokenizer(klasse.getImplements(), ", ");
        // Interfaces are loaded through the application's own loader. An interface that cannot be
        // loaded is skipped quietly, and no stubs are offered for it.
        ClassLoader cl = new JediClassLoader();
        while (st.hasMoreTokens()) {
            String iface = st.nextToken();
            Class interf = null;

            // A dotted name is taken as fully qualified and loaded directly.
            if (iface.indexOf(".") != -1) {
                try {
                    interf = cl.loadClass(iface);
                } catch (ClassNotFoundException e1) {
                }
            } else {
                // A simple name is resolved against the imports in order, and the search stops at
                // the first class that loads. With imports ["java.util.*", "java.lang.Runnable"]
                // and iface "Runnable", the first candidate is "java.util.Runnable"; it fails and
                // is ignored, and the second import matches exactly and loads.
                String[] imports = klasse.getImports();
                for (int i = 0; interf == null && i < imports.length; i++) {
                    try {
                        String fqname = null;
                        if (imports[i].endsWith("." + iface)) {
                            fqname = imports[i];
                        } else if (imports[i].endsWith(".*")) {
                            // For a wildcard import, the ".*" (2 chars) is cut off and the simple
                            // name appended, as in "java.util.*" giving "java.util.Iterator".
                            fqname = imports[i].substring(0, imports[i].length() - 2) + "." + iface;
                        }
                        if (fqname != null) {
                            interf = cl.loadClass(fqname);
                        }
                    } catch (ClassNotFoundException e1) {
                    }
                }
            }

            if (interf != null) {

                boolean addinterface = true;
                // getDeclaredMethods returns only the methods the interface itself declares, not
                // those of its superinterfaces. If any of those names already appears in the
                // class's method list, no stubs are offered for this interface.
                Method interfaceMethods[] = interf.getDeclaredMethods();
                String classInterface[] = klasse.getMethodList();
                for (int i = 0; addinterface && i < interfaceMethods.length; i++) {
                    if (StringUtils.indexOf(classInterface, interfaceMethods[i].getName()) >= 0) {
                        addinterface = false;
                    }
                }
                // An interface with no declared methods has nothing to generate, so no question is
                // asked.
                if (interfaceMethods.length == 0) {
                    addinterface = false;
                }

                // Stubs are created only after the user says yes, and one stub is made per
                // declared method.
                if (addinterface) {
                    if (JReqTools.showQuestion(this, Helper.GRS("ClassPropertiesFrame.Question1", iface))) {
                        for (int i = 0; i < interfaceMethods.length; i++) {
                            Method method = interfaceMethods[i];
                            // add may return null, for example when the member cannot be created.
                            // The error is shown once for each method that fails, and the loop
                            // continues with the rest.
                            JediMethod mm = klasse.add(method.getName(), JediMethod.METHOD);
                            if (mm != null) {
                                int modifiers = method.getModifiers();
                                mm.setPublic(Modifier.isPublic(modifiers));
                                mm.setProtected(Modifier.isProtected(modifiers));
                                mm.setPrivate(Modifier.isPrivate(modifiers));
                                // Interface methods are abstract by reflection, so abstract and
                                // native are forced off to make the stub a concrete method. The
                                // other flags are copied from the reflected modifiers.
                                mm.setAbstract(false);
                                mm.setFinal(Modifier.isFinal(modifiers));
                                mm.setStatic(Modifier.isStatic(modifiers));
                                mm.setNative(false);
                                mm.setSynchronized(Modifier.isSynchronized(modifiers));
                                mm.setResultType(method.getReturnType().getName());
                                // Parameter and throws types are turned into source text by
                                // JediUtils; the true and false flags select its two argument
                                // formats.
                                mm.setParameters(JediUtils.convertClassArrayToArgumentString(method.getParameterTypes(), true));
                                mm.setThrows(JediUtils.convertClassArrayToArgumentString(method.getExceptionTypes(), false));
                                Jedi.getEditor().refreshMethod(mm);
                            } else {
                                JReqTools.showError(this, Helper.GRS("ClassPropertiesFrame.Error1"));
                            }
                        }
                    }
                }
            }
        }

        // Notifies the editor after stubs are added, so one change event covers both the property
        // edits and the new methods.
        Jedi.getEditor().classModified(klasse);
        setVisible(false);
    }

    /**
     * Showing reloads every widget from the class, so values left from a cancelled edit never leak
     * into the next one. Hiding, through ok(), cancel() or any other caller, snapshots the
     * application preferences.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            typeParameters.setText(klasse.getTypeParameters());
            enabled.setSelectedIndex(klasse.isEnabled() ? 0 : 1);
            tb_strict.setSelected(klasse.isStrict());
            tb_abstract.setSelected(klasse.isAbstract());
            tb_final.setSelected(klasse.isFinal());
            tb_static.setSelected(klasse.isStatic());
            tb_public.setSelected(klasse.isPublic());
            tb_protected.setSelected(klasse.isProtected());
            tb_private.setSelected(klasse.isPrivate());
            te_implements.setText(klasse.getImplements());
            te_extends.setText(klasse.getExtends());
            lv_import.set(klasse.getImports());
            debuglevel.setSelectedIndex(klasse.getDebugLevel());
            // Project packages can change between shows, so this submenu is rebuilt each time. The
            // classpath submenu is not.
            updateSubmenu_Project();
        } else {
            Jedi.getApplicationPreferences().snapshot();
        }
        super.setVisible(visible);
    }

    /**
     * Builds one submenu for each classpath entry, listing packages and top-level classes from
     * archive files. A directory or a missing path still gets a submenu, but it is empty.
     */
    private void updateSubmenu_All() {
        LOGGER.debug("updating submenu for all packages and classes");
        submenu_All.removeAll();

        // collect the packages and classes of every archive in the classpath
        String cp = Jedi.getCompiler().getClasspath(File.pathSeparator);
        // The classpath is split on the platform path separator, the same one used to join it.
        StringTokenizer st = new StringTokenizer(cp, File.pathSeparator);
        while (st.hasMoreTokens()) {
            // A fresh sorted map for each entry, mapping package name to sorted class names, so
            // menus appear alphabetically and one archive's classes never mix into another's.
            TreeMap<String, TreeSet<String>> cti = new TreeMap<String, TreeSet<String>>();
            String classpathItem = st.nextToken();
            File file = new File(classpathItem);
            if (file.exists() && file.isFile()) {
                // search in archive
                ZipFile zip = null;
                try {
                    zip = new ZipFile(file);
                    Enumeration<? extends ZipEntry> enu = zip.entries();

                    while (enu.hasMoreElements()) {
                        ZipEntry entry = enu.nextElement();
                        // Only ".class" entries inside a package directory and without '$' are
                        // kept, which leaves out resources, nested and anonymous classes, and the
                        // default package.
                        String name = entry.getName();

                        // skip non-class entries, inner classes and classes in the default package
                        if (!name.endsWith(".class")) {
                            continue;
                        } else if (name.indexOf('$') != -1) {
                            continue;
                        } else if (name.indexOf('/') == -1) {
                            continue;
                        }

                        // For "org/apache/log4j/Logger.class", pkg is "org.apache.log4j" and klass
                        // is the text between the last '/' and the 6-character ".class" suffix:
                        // "Logger".
                        String pkg = name.substring(0, name.lastIndexOf('/')).replace('/', '.');
                        String klass = name.substring(pkg.length() + 1, name.length() - 6);
                        TreeSet<String> ts = cti.get(pkg);
                        if (ts == null) {
                            cti.put(pkg, ts = new TreeSet<String>());
                        }
                        ts.add(klass);
                    }
                } catch (Exception e) {
                    // A read failure is printed and logged. Classes collected before the failure
                    // are still passed on below, and the finally block closes the archive in every
                    // case.
                    e.printStackTrace(System.err);
                    LOGGER.error(e);
                } finally {
                    if (zip != null) {
                        try {
                            zip.close();
                        } catch (IOException e) {
                            LOGGER.error(e);
                        }
                    }
                }
            } else if (file.exists() && file.isDirectory()) {
                LOGGER.warn("directory entries in classpath are not supported yet");
            }
            // Called even for an empty map, so each classpath entry always gets a submenu.
            updateSubmenu_All(classpathItem, cti);
        }
    }

    /**
     * Turns one entry's map into nested menus: the classpath entry, then the package, then its
     * classes. Each package menu starts with an item that adds the wildcard import, followed by a
     * separator.
     */
    private void updateSubmenu_All(String classpathItem, TreeMap<String, TreeSet<String>> cti) {
        JMenu classpath = new JMenu(classpathItem);
        submenu_All.add(classpath);

        for (Iterator<String> i0 = cti.keySet().iterator(); i0.hasNext();) {
            final String packagename = i0.next();
            JMenu pkg = new JMenu(packagename);
            classpath.add(pkg);
            JMenuItem importAll = new JMenuItem(packagename);
            importAll.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    // Adds the wildcard import as is; no duplicate check is made here, unlike the
                    // implements popup.
                    lv_import.addItem(packagename + ".*");
                }

            });
            pkg.add(importAll);
            pkg.addSeparator();
            TreeSet<String> ts = cti.get(packagename);
            for (Iterator<String> i1 = ts.iterator(); i1.hasNext();) {
                final String classname = i1.next();
                JMenuItem jmi = new JMenuItem(classname, HIconFactory.getMenuIcon("hotlistadd"));
                jmi.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent arg0) {
                        // Builds the qualified name from the package and the simple class name
                        // collected above.
                        lv_import.addItem(packagename + "." + classname);
                    }

                });
                pkg.add(jmi);
            }
        }

    }

    /**
     * Mirrors the classpath menu for the packages of the open project, built from JediPackage and
     * JediClass objects instead of archive entries.
     */
    private void updateSubmenu_Project() {
        LOGGER.debug("updating submenu for project packages and classes");
        submenu_Project.removeAll();

        JediPackage p[] = Jedi.getEditor().getProject().getPackages();

        for (int i = 0; i < p.length; i++) {
            final String packagename = p[i].getFullName();
            JMenu pkg = new JMenu(packagename);
            submenu_Project.add(pkg);
            LOGGER.debug(packagename + " added");
            JMenuItem importAll = new JMenuItem(packagename);
            importAll.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    lv_import.addItem(packagename + ".*");
                }

            });
            pkg.add(importAll);
            pkg.addSeparator();
            Vector<JediClass> jc = p[i].getClasses();
            for (JediClass jts : jc) {
                // Project classes supply their full name directly, so it is not built from the
                // package name here.
                final String classname = jts.getFullName();
                JMenuItem jmi = new JMenuItem(classname, HIconFactory.getMenuIcon("hotlistadd"));
                jmi.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent arg0) {
                        lv_import.addItem(classname);
                    }

                });
                pkg.add(jmi);
            }
        }

    }

}
