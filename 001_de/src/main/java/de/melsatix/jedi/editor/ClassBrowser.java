/*
 * A three-column Swing panel that lists packages, classes and methods side by side and passes the
 * chosen item to the owning editor frame. Each list gets a popup menu, a selection listener and a
 * click listener. Most menu entries call shared actions looked up by name through Jedi.getAction.
 * Selection moves left to right: choosing a package calls parent.setPackage, choosing a class
 * calls parent.setClass and records it on the current package, and choosing a method calls
 * parent.setMethod and records it on the current class. The current*, last* and doNotListen fields
 * are shared by all three listeners.
 */
package de.melsatix.jedi.editor;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediJavaObject;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.frames.PackagePropertiesFrame;
import de.melsatix.jedi.misc.JediClassListCellRenderer;
import de.melsatix.jedi.misc.JediMethodListCellRenderer;
import de.melsatix.jedi.misc.JediPackageListCellRenderer;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The ClassBrowser is split in three parts: packages, classes and methods.
 * Access to the three parts goes through the package scope members packages,
 * classes and methods.
 */

class ClassBrowser extends JPanel {
    private static final Logger LOGGER = Logger.getLogger(ClassBrowser.class.getName());
    /**
     * The three lists are package-private and raw-typed, so every read of a selected value is cast
     * to JediPackage, JediClass or JediMethod at the point of use.
     */
    final JList packages = new JList<>();
    final JList classes = new JList<>();
    final JList methods = new JList<>();
    /**
     * The editor frame that receives selections and tab switches, and that is passed as owner to
     * the edit dialogs and error messages.
     */
    final JediEditorFrame parent;
    /**
     * Set only by the package selection listener and never reset to null here; the class listener
     * reads it to call setLastSelectedClass.
     */
    JediPackage currentPackage = null;
    /**
     * Set by the class selection listener; the method listener reads it to call
     * setLastSelectedMethod, so a method can only be recorded once a class has been chosen.
     */
    JediClass currentClass = null;
    JediMethod currentMethod = null;
    /**
     * The last* fields hold the item handled by the previous selection event; comparing by
     * identity against them keeps a repeated event for the same item from reloading the frame.
     */
    JediPackage lastPackage = null;
    JediClass lastClass = null;
    JediMethod lastMethod = null;
    boolean doNotListen = false; // when set, the selection listeners ignore changes

    /**
     * The GridLayout has one row and three equal-width columns with a 4 pixel horizontal gap.
     */
    public ClassBrowser(final JediEditorFrame p) {
        super(new GridLayout(1, 3, 4, 0));
        parent = p;

        // Context-Menus
        createContextMenu_Packages();
        createContextMenu_Classes();
        createContextMenu_Methods();

        // Three Panels.
        add(createPanel_Packages());
        add(createPanel_Classes());
        add(createPanel_Methods());
    }

    /**
     * Builds the class list popup; the separators split it into top-level types, inner types,
     * copy/rename/delete, search entries and the two editors. Only the editor entries use local
     * listeners; the rest delegate to named shared actions.
     */
    private void createContextMenu_Classes() {
        JPopupMenu menu = new JPopupMenu(
                Helper.GRS("ClassBrowser.Classes.Title"));
        // SwingUtils supplies the mouse listener that opens this menu over the class list.
        classes.addMouseListener(
                SwingUtils.createMouseListenerForPopupMenu(classes, menu));

        // Entries:
        JMenuItem item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.AddClass"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-class"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.AddInterface"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-interface"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.AddEnumeration"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-enumeration"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.AddAnnotation"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-annotation"));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.AddInnerClass"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-inner-class"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.AddInnerInterface"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-inner-interface"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.AddInnerEnumeration"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-inner-enumeration"));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.CopyClass"));
        item.setIcon(HIconFactory.getMenuIcon("editcopy"));
        item.addActionListener(Jedi.getAction("jedi-copy-class"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.RenameClass"));
        item.setIcon(HIconFactory.getMenuIcon("math_brace"));
        item.addActionListener(Jedi.getAction("jedi-rename-class"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.DeleteClass"));
        item.setIcon(HIconFactory.getMenuIcon("edittrash"));
        item.addActionListener(Jedi.getAction("jedi-delete-class"));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.FindImplementingClass"));
        item.setIcon(HIconFactory.getMenuIcon("viewmagfit"));
        item.addActionListener(Jedi.getAction("jedi-find-implementing-classes"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.FindSubClasses"));
        item.setIcon(HIconFactory.getMenuIcon("viewmag+"));

        item.addActionListener(Jedi.getAction("jedi-find-sub-classes"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.FindLine"));
        item.setIcon(HIconFactory.getMenuIcon("viewmag1"));
        item.addActionListener(Jedi.getAction("jedi-find-line-in-class"));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.EditAnnotations"));
        item.setIcon(HIconFactory.getMenuIcon("edit"));
        // Annotations can only be edited for one class at a time. When zero or several classes are
        // selected, the length check fails and the Error5 message is shown instead.
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                if (classes.getSelectedValues().length == 1) {
                    // Because the check above guarantees exactly one selection, getSelectedValue
                    // returns that single class.
                    EditorUtils.editAnnotations(parent, (JediJavaObject) classes.getSelectedValue());
                } else {
                    JReqTools.showError(parent, Helper.GRS("Error5"));
                }
            }
        });
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Classes.ContextMenu.EditJavaDoc"));
        item.setIcon(HIconFactory.getMenuIcon("edit"));
        // Same single-selection rule as the annotation entry, but opens the JavaDoc editor for the
        // selected class.
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                if (classes.getSelectedValues().length == 1) {
                    EditorUtils.editJavaDoc(parent, (JediJavaObject) classes.getSelectedValue());
                } else {
                    JReqTools.showError(parent, Helper.GRS("Error5"));
                }
            }
        });
        menu.add(item);
    }

    /**
     * Builds the method list popup in the same way. Method, constructor and initializer creation,
     * property creation, copy, rename, delete and view entries delegate to named actions, and the
     * last two entries edit annotations or JavaDoc of one selected method.
     */
    private void createContextMenu_Methods() {
        JPopupMenu menu = new JPopupMenu(
                Helper.GRS("ClassBrowser.Methods.Title"));
        methods.addMouseListener(
                SwingUtils.createMouseListenerForPopupMenu(methods, menu));

        // Entries:
        JMenuItem item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.AddMethod"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-method"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.AddConstructor"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-constructor"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.AddInitializer"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-initializer"));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.AddProperty"));
        item.setIcon(HIconFactory.getMenuIcon("next"));
        item.addActionListener(Jedi.getAction("jedi-add-property"));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.CopyMethod"));
        item.setIcon(HIconFactory.getMenuIcon("editcopy"));
        item.addActionListener(Jedi.getAction("jedi-copy-method"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.RenameMethod"));
        item.setIcon(HIconFactory.getMenuIcon("math_brace"));
        item.addActionListener(Jedi.getAction("jedi-rename-method"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.DeleteMethod"));
        item.setIcon(HIconFactory.getMenuIcon("edittrash"));
        item.addActionListener(Jedi.getAction("jedi-delete-method"));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.CopyMethodToImplementingClasses"));
        item.setIcon(HIconFactory.getMenuIcon("editcopy"));
        item.addActionListener(Jedi.getAction("jedi-copy-method-to-implementing-classes"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.AddToMethodWizard"));
        item.setIcon(HIconFactory.getMenuIcon("wizard"));
        item.addActionListener(Jedi.getAction("jedi-add-to-method-wizard"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.NewView"));
        item.setIcon(HIconFactory.getMenuIcon("window_new"));
        item.addActionListener(Jedi.getAction("jedi-add-new-view"));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.EditAnnotations"));
        item.setIcon(HIconFactory.getMenuIcon("edit"));
        // Exactly one method must be selected; any other count shows Error5 rather than editing
        // the first selected method.
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                if (methods.getSelectedValues().length == 1) {
                    EditorUtils.editAnnotations(parent, (JediJavaObject) methods.getSelectedValue());
                } else {
                    JReqTools.showError(parent, Helper.GRS("Error5"));
                }
            }
        });
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Methods.ContextMenu.EditJavaDoc"));
        item.setIcon(HIconFactory.getMenuIcon("edit"));
        // JavaDoc editing follows the same rule: only a single selected method is passed to
        // EditorUtils.
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                if (methods.getSelectedValues().length == 1) {
                    EditorUtils.editJavaDoc(parent, (JediJavaObject) methods.getSelectedValue());
                } else {
                    JReqTools.showError(parent, Helper.GRS("Error5"));
                }
            }
        });
        menu.add(item);
    }

    /**
     * Builds the package list popup with add, remove, copy, rename and delete actions, a Debugging
     * submenu and a JavaDoc editor entry.
     */
    private void createContextMenu_Packages() {
        JPopupMenu menu = new JPopupMenu(
                Helper.GRS("ClassBrowser.Packages.Title"));
        packages.addMouseListener(
                SwingUtils.createMouseListenerForPopupMenu(packages, menu));

        // Entries:
        JMenuItem item = new JMenuItem(Helper.GRS("ClassBrowser.Packages.ContextMenu.AddPackage"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistadd"));
        item.addActionListener(Jedi.getAction("jedi-add-package"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Packages.ContextMenu.RemovePackage"));
        item.setIcon(HIconFactory.getMenuIcon("hotlistdel"));
        item.addActionListener(Jedi.getAction("jedi-remove-package"));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(Helper.GRS("ClassBrowser.Packages.ContextMenu.CopyPackage"));
        item.setIcon(HIconFactory.getMenuIcon("editcopy"));
        item.addActionListener(Jedi.getAction("jedi-copy-package"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Packages.ContextMenu.RenamePackage"));
        item.setIcon(HIconFactory.getMenuIcon("math_brace"));
        item.addActionListener(Jedi.getAction("jedi-rename-package"));
        menu.add(item);
        item = new JMenuItem(Helper.GRS("ClassBrowser.Packages.ContextMenu.DeletePackage"));
        item.setIcon(HIconFactory.getMenuIcon("edittrash"));
        item.addActionListener(Jedi.getAction("jedi-delete-package"));
        menu.add(item);
        menu.addSeparator();
        JMenu subM = new JMenu(Helper.GRS("ClassBrowser.Packages.ContextMenu.Debugging"));
        subM.setIcon(HIconFactory.getMenuIcon("crop"));
        // One submenu item is created per string returned by getDebuggingLevels. The item's
        // position in that array becomes the numeric level passed to setDebugLevel, so the array
        // order must match the level numbers that JediPackage expects.
        final String[] subMenuLevels = PackagePropertiesFrame.getDebuggingLevels();
        for (int i = 0; i < subMenuLevels.length; i++) {
            // An anonymous class can only capture effectively final locals, so the loop index is
            // copied into level for each item.
            final int level = i;
            item = new JMenuItem(subMenuLevels[i]);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent event) {
                    // Unlike the JavaDoc entry, this action applies to every selected package, not
                    // just one.
                    Object[] elems = packages.getSelectedValues();
                    if (elems == null) {
                        return; // can't happen
                    }
                    // For example, with three packages selected and the entry at index 2 chosen,
                    // each of the three packages gets debug level 2.
                    for (Object elem : elems) {
                        ((JediPackage) elem).setDebugLevel(level);
                    }
                    // As in the package properties, Log4J also puts log4j on the class path.
                    if (level == 4 && elems.length > 0) {
                        PackagePropertiesFrame.configure_Log4J();
                    }
                }
            });
            subM.add(item);
        }
        menu.add(subM);
        menu.addSeparator();
        item = new JMenuItem(Helper.GRS("ClassBrowser.Packages.ContextMenu.EditJavaDoc"));
        item.setIcon(HIconFactory.getMenuIcon("edit"));
        // JavaDoc editing needs exactly one selected package; otherwise Error5 is shown.
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                if (packages.getSelectedValues().length == 1) {
                    EditorUtils.editJavaDoc(parent, (JediJavaObject) packages.getSelectedValue());
                } else {
                    JReqTools.showError(parent, Helper.GRS("Error5"));
                }
            }
        });
        menu.add(item);
    }

    /**
     * Create the Panel with the Classes.
     * 
     * @return the panel with the title label and the class list
     */
    private JPanel createPanel_Classes() {
        // The column title uses the accelerator font from UIPreferences and is centred above the
        // list.
        JLabel l = new JLabel(Helper.GRS("ClassBrowser.Classes.Title"), SwingConstants.CENTER);
        l.setFont(UIPreferences.getAcceleratorFont());
        // Multiple selection lets the popup actions work on several classes. The selection
        // listener still only follows the first one.
        classes.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        classes.setCellRenderer(new JediClassListCellRenderer());
        classes.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent event) {
                if (doNotListen) {
                    return;
                }

                // This will be thrown often, so check and return immediately
                if (event.getValueIsAdjusting()) {
                    return;
                }

                // getSelectedValue returns the lowest-index selected class, so with classes at
                // rows 1 and 3 selected, row 1 becomes current. When the selection is cleared it
                // returns null, and current and last keep their old values.
                JediClass c = (JediClass) classes.getSelectedValue();
                if (c == null) {
                    return;
                }
                // Only a different class object updates the frame and the package's remembered
                // class. This requires currentPackage to have been set by an earlier package
                // selection.
                if (c != lastClass) {
                    parent.setClass(c);
                    currentPackage.setLastSelectedClass(c);
                }
                // Both fields are updated even when the class is unchanged, so they always name
                // the class handled by the last non-adjusting event.
                lastClass = c;
                currentClass = c;
            }
        });
        // Every click, including the first click of a double click, brings the class variables and
        // class JavaDoc tabs forward. Only a second click with a class selected also opens that
        // class's properties frame.
        classes.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                parent.toFront(JediEditorFrame.TAB_CLASS_VARIABLES);
                parent.toFront(JediEditorFrame.TAB_CLASS_JAVADOC);
                // getClickCount is 1 for a single click, so the method stops there after switching
                // tabs.
                if (e.getClickCount() < 2) {
                    return;
                }
                JediClass cls = (JediClass) classes.getSelectedValue();
                if (cls == null) {
                    return;
                }
                cls.getPropertiesFrame().setVisible(true);
            }
        });

        // Layout
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 1, 0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(l, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // The vertical scrollbar is always shown, so the list's viewport width stays the same
        // whether or not the items overflow. Horizontal scrolling appears only for long entries.
        panel.add(new JScrollPane(classes, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), gbc);
        return panel;
    }

    /**
     * Create the Panel with the Methods
     * 
     * @return the panel with the title label and the method list
     */
    private JPanel createPanel_Methods() {
        // The method column uses the same title font, selection mode and layout as the class
        // column, with its own renderer and listeners.
        JLabel l = new JLabel(Helper.GRS("ClassBrowser.Methods.Title"), SwingConstants.CENTER);
        l.setFont(UIPreferences.getAcceleratorFont());
        methods.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        methods.setCellRenderer(new JediMethodListCellRenderer());
        methods.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent event) {
                if (doNotListen) {
                    return;
                }

                // This will be thrown a lot, so check and return immediately
                if (event.getValueIsAdjusting()) {
                    return;
                }

                // As with classes, only the lowest-index selected method is followed. A cleared
                // selection leaves currentMethod and lastMethod unchanged.
                JediMethod m = (JediMethod) methods.getSelectedValue();
                if (m == null) {
                    return;
                }
                // A new method object updates the frame and is remembered on currentClass. This
                // requires a class to have been selected first, because currentClass is only set
                // by the class listener.
                if (m != lastMethod) {
                    parent.setMethod(m);
                    currentClass.setLastSelectedMethod(m);
                }
                lastMethod = m;
                currentMethod = m;
            }
        });
        // Clicks raise the method body and method JavaDoc tabs; a double click with a method
        // selected opens its properties frame.
        methods.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                parent.toFront(JediEditorFrame.TAB_METHOD_BODY);
                parent.toFront(JediEditorFrame.TAB_METHOD_JAVADOC);
                if (e.getClickCount() < 2) {
                    return;
                }
                JediMethod m = (JediMethod) methods.getSelectedValue();
                if (m == null) {
                    return;
                }
                m.getPropertiesFrame().setVisible(true);
            }
        });

        // Layout
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 1, 0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(l, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(new JScrollPane(methods, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), gbc);
        return panel;
    }

    /**
     * Create the Panel with the Packages.
     * 
     * @return the panel with the title label and the package list
     */
    private JPanel createPanel_Packages() {
        JLabel l = new JLabel(Helper.GRS("ClassBrowser.Packages.Title"), SwingConstants.CENTER);
        l.setFont(UIPreferences.getAcceleratorFont());
        // Several packages may be selected so that the debugging submenu can change them all at
        // once.
        packages.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        packages.setCellRenderer(new JediPackageListCellRenderer());
        packages.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent event) {
                if (doNotListen) {
                    return;
                }

                // This will be thrown a lot, so check and return immediately
                if (event.getValueIsAdjusting()) {
                    return;
                }

                // The first selected package becomes current. A null selection returns early, so
                // currentPackage is never cleared here.
                JediPackage p = (JediPackage) packages.getSelectedValue();
                if (p == null) {
                    return;
                }
                // Unlike the class and method listeners, nothing is recorded on a parent object
                // here; only the frame is told about a new package.
                if (p != lastPackage) {
                    parent.setPackage(p);
                }
                lastPackage = p;
                currentPackage = p;
            }
        });
        packages.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                // Only the package JavaDoc tab is raised on a click; a double click also opens the
                // package properties frame.
                parent.toFront(JediEditorFrame.TAB_PACKAGE_JAVADOC);
                if (e.getClickCount() < 2) {
                    return;
                }
                // This local variable shadows the field of the same name, so a double click does
                // not change the currentPackage field.
                JediPackage currentPackage = (JediPackage) packages.getSelectedValue();
                if (currentPackage == null) {
                    return;
                }
                currentPackage.getPropertiesFrame().setVisible(true);
            }
        });

        // Layout
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 1, 0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(l, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(new JScrollPane(packages, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), gbc);
        return panel;
    }
}
