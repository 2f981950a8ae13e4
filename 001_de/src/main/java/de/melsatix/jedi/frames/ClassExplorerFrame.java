/*
 * Shows the members of a class, found by reflection, in a Swing frame and can copy selected
 * methods into the editor's current class. ClasspathData keeps a static index of classpath jars
 * and the JDK modules image, mapping each file to package names and class names, and rescans a
 * file only when its modification time changes. analyzeClasspath loads that index into a tree
 * dialog so the user can pick a class. The set methods clear six member tables and fill them from
 * reflection. The combo box picks which table `data` points at. list1 shows the declaring class
 * names of that table, list2 shows the member names of the class selected in list1, and the
 * signature field shows the chosen member.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediClassLoader;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.HTree;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class ClassExplorerFrame extends HFrame {
    
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.frames.ClassExplorerFrame");

    /**
     * Holds static state shared by every frame. add must have run for a file before getPackages or
     * getClasses return anything other than null for that file.
     */
    static final class ClasspathData {
    
        private static final String     NO_PACKAGE_NAME = "<no package name>";
        /**
         * A reserved key in file2modified that holds the format version instead of a file path.
         */
        private static final String VERSION = "<version>";
        /**
         * If the stored version is anything other than this number, the static block below empties
         * both tables.
         */
        private static final long CURRENT_VERSION = 2;
        // JDK 9 and later have no boot class path; their classes are in this image file.
        static final File JDK_MODULES = new File(System.getProperty("java.home"), "lib" + File.separator + "modules");
        
        // this hashtable maps file names to their modification dates.
        private static Hashtable  file2modified = new Hashtable();
        
        // this hashtable maps file names to hash tables
        // that store package names as keys and vectors
        // as values containing the corresponding class names.
        // the file names can alternatively also point to
        // directories.
        private static Hashtable  file2packages = new Hashtable();
        
        
       
        static {
            
            // The version is seeded before registration, so if registration leaves the table
            // untouched, the check below finds CURRENT_VERSION and keeps the table.
            file2modified.put(VERSION, new Long(CURRENT_VERSION));
            
            Jedi.addPrefs("ClassExplorerFrame.ClasspathData.Modified", file2modified);
            Jedi.addPrefs("ClassExplorerFrame.ClasspathData.Files", file2packages);
            
            // This check runs after both tables are registered with Jedi.addPrefs, so it sees
            // whatever content they hold at that point. A missing or different version clears both
            // tables together, which keeps their keys in step.
            Long currentVersion = (Long)file2modified.get(VERSION);
            LOGGER.debug("version is " + currentVersion);
            if (  (currentVersion == null) ||
                  ( currentVersion.longValue() != CURRENT_VERSION)
            ) {   
                LOGGER.warn("removing all data from ClassExplorer.ClasspathData due to version change");
                file2modified.clear();
                file2modified.put(VERSION, new Long(CURRENT_VERSION));
                file2packages.clear();
            } // if
            
        } // static ClasspathData
        
        /**
         * Indexes a file at most once per modification time, keyed by its absolute path. For
         * example, the first call creates an empty package table and records lastModified. A
         * second call with the same timestamp returns at once. A changed timestamp empties the
         * table and scans the file again.
         */
        public static void add(File file) {
            LOGGER.debug("adding " + file);
            Hashtable packages = (Hashtable)file2packages.get(file.getAbsolutePath());
            if (packages == null) {
                packages = new Hashtable();
                file2packages.put(file.getAbsolutePath(), packages);
                // The file is recorded before it is scanned. If scanning fails, the entry stays
                // with whatever packages were collected, and it is not rescanned until its
                // timestamp changes.
                file2modified.put(file.getAbsolutePath(), new Long(file.lastModified()));
            } else {
                // The cast relies on file2modified holding an entry whenever file2packages does;
                // both are written together above.
                if (((Long)file2modified.get(file.getAbsolutePath())).longValue() == file.lastModified())
                    return;
                LOGGER.info("analyzing '" + file + "' again, because the file has changed.");
                packages.clear();
                file2modified.put(file.getAbsolutePath(), new Long(file.lastModified()));
            } // if
            // Directories, the JDK modules image (matched by File.equals against JDK_MODULES) and
            // everything else are handled separately; everything else is opened as a zip archive.
            // A nonexistent path keeps its empty package table.
            if (file.isDirectory())
                addDirectory(file, packages);
            else if (file.exists()) {
                try {
                    // try-with-resources closes the archive. Any exception is shown to the user
                    // and not rethrown, so the caller goes on to the next classpath entry.
                    if (file.equals(JDK_MODULES)) addModules(packages);
                    else try (ZipFile zip = new ZipFile(file)) { addZipFile(zip, packages); }
                } catch (Exception e) {
                    JReqTools.showException(Jedi.getEditor(), e);
                } // try, catch
            } // if, else if
            
        } // add()
        
        
        private static void addDirectory(File file, Hashtable packages) {
            LOGGER.error("not yet implemented: directories for ClassExplorer");
        } // addDirectory()
        
        /**
         * Adds top-level and named nested class names but drops anonymous and local ones. The name
         * must start with a Java identifier start, and so must the character after every '$'. For
         * example, "Map$Entry" is added, while "Foo$1" and "Foo$" are dropped.
         */
        private static void addToVectorIfNotAnonymous(Vector classNames, String name) {
            if (name == null) return;
            if (name.equals("")) return;
            if (!Character.isJavaIdentifierStart(name.charAt(0))) return;
            int anchorIndex = 0;    
            while (true) {    
                // The search resumes from anchorIndex, which already points past the previous '$',
                // so each '$' is checked exactly once.
                anchorIndex = name.indexOf('$', anchorIndex);   
                if (anchorIndex == -1) {
                    classNames.addElement(name);
                    return; 
                } // it's not an inner class
                // After this step anchorIndex names the character right after the '$'. If the '$'
                // is the last character, the index runs past the end and the name is rejected.
                anchorIndex++;
                if (anchorIndex >= name.length() || !Character.isJavaIdentifierStart(name.charAt(anchorIndex))) return;
            } // while
        } // addToVectorIfNotAnonymous()

        /**
         * Passes every entry name to addClassFile, which skips names that do not end in ".class",
         * including directory entries that end in '/'.
         */
        private static void addZipFile(ZipFile file, Hashtable packages) {
            for (Enumeration zipEnum = file.entries(); zipEnum.hasMoreElements(); ) {
                addClassFile(((ZipEntry)zipEnum.nextElement()).getName(), packages);
            } // for
        } // addZipFile()

        /**
         * Reads the JDK image through the jrt file system, whose entries are
         * /modules/<module>/<package path>/<Name>.class.
         */
        private static void addModules(Hashtable packages) throws Exception {
            // Entries in the jrt file system look like /modules/java.base/java/lang/String.class.
            // That path has five name elements, and subpath(2, 5) gives "java/lang/String.class",
            // the same form as a jar entry. Paths with two or fewer elements, which are the
            // /modules root and the module directories, are skipped. All paths are collected into
            // an array before any of them is processed.
            for (Object o : Files.walk(FileSystems.getFileSystem(URI.create("jrt:/")).getPath("/modules")).toArray()) {
                Path path = (Path)o;
                if (path.getNameCount() > 2) addClassFile(path.subpath(2, path.getNameCount()).toString(), packages);
            }
        } // addModules()

        /**
         * Turns an archive-style entry name into a dotted package key and a simple class name. For
         * example, "java/util/Map$Entry.class" becomes package "java.util" and name "Map$Entry".
         * Classes without a '/' (in no package) are ignored.
         */
        private static void addClassFile(String fileName, Hashtable packages) {
            String packageName   = null;
            Vector classNames = null;
            int slashIndex;
            String className;
                if (fileName.endsWith(".class")) {
                    // 6 is the length of ".class".
                    className = fileName.substring(0, fileName.length() - 6);  // cut .class
                    slashIndex = className.lastIndexOf("/");
                    if (slashIndex != -1) {
                        packageName = className.substring(0, slashIndex).replace('/', '.');
                        classNames  = (Vector)packages.get(packageName);
                        // The package vector is created before the name is filtered, so a package
                        // whose classes are all anonymous still appears, with an empty vector.
                        if (classNames == null)
                            packages.put(packageName, classNames = new Vector());
                        addToVectorIfNotAnonymous(classNames, className.substring(slashIndex + 1));
                    } // if
                } // if

        } // addClassFile()
        
        
        /**
         * Returns the class names of a dotted package in an indexed file as a new sorted array, so
         * sorting never reorders the stored vector. Returns null if the file was never added or
         * the package is absent.
         */
        public static String[] getClasses(File file, String packagePath) {
            Hashtable packages = (Hashtable)file2packages.get(file.getAbsolutePath());
               if (packages == null) return null;
            Vector classes  = (Vector)packages.get(packagePath);
            if (classes == null) return null;
            String[] classArray = new String[0];
            classArray = (String[])classes.toArray(classArray);
            Arrays.sort(classArray);
            return classArray;
        } // getClasses()
        
        
        /**
         * Returns the dotted package names of an indexed file, sorted, or null if add was never
         * called for that file.
         */
        public static String[] getPackages(File file) {
               Hashtable packages = (Hashtable)file2packages.get(file.getAbsolutePath());
               if (packages == null) return null;
            LOGGER.debug(file + " contains " + packages.size() + " packages");
            String[] packageArray = new String[0];
            packageArray = (String[])packages.keySet().toArray(packageArray);
            Arrays.sort(packageArray);
            return packageArray;
        } // getPackages()
        
        
    } // ClasspathData
    
    
    /**
     * A modal OK/Cancel requester around an HTree. The frame fills it in analyzeClasspath and
     * reads the chosen class with getSelectedItemWithFullPath('.').
     */
    static final class TreeSelectDialog extends OkCancelRequester {
        
        private HTree tree = new HTree(new DefaultMutableTreeNode(Helper.GRS("ClassExplorerFrame.TreeSelectDialog.RootItem")));
        
        
        public TreeSelectDialog() {
            super(Helper.GRS("ClassExplorerFrame.TreeSelectDialog.Title"),
                  Helper.GRS("ClassExplorerFrame.TreeSelectDialog.Message"));
            // The root node is shown without an expand handle.
            tree.setShowsRootHandles(false);
        } // TreeSelectDialog()
    
            
        public void add(String[] path, String[] data) {
            tree.add(path, data);
        }
        
        
        public String[] addSorted(String name) {
            return tree.addSorted(name);
        } // addSorted()
        
        public String[] addSorted(String[] path, String name) {
            return tree.addSorted(path, name);
        } // addSorted()
        
        public void addSorted(String[] path, String[] data) {
            tree.addSorted(path, data);
        } // addSorted()
        
        
        public void clear() {
            tree.clear();
        } // clear()
        
        
        public JComponent getOkTriggerComponent() {
            return tree;
        } // getOkTriggerComponent()
        
        
        public String getSelectedItem() {
            return tree.getSelectedItem();
        } // getSelectedItem()
        
        public String getSelectedItemWithFullPath(char separator) {
            return tree.getSelectedItemWithFullPath(separator);
        } // getSelectedItemWithFullPath
    
        
        protected JPanel getUserPanel() {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JScrollPane(tree),BorderLayout.CENTER);
            return panel;
        } //getUserPanel()
        
        
        /**
         * Replaces the tree contents: it clears first, then adds path and data.
         */
        public void set(String[] path, String[] data) {
            clear();
            add(path, data);
        } // set()
        
        
    } // TreeSelectDialog

    
    private final JList list1;
    private final JList list2;
    private final HTextField textfield;
    private final JButton select;
    private final HTextField signature;
    private final HComboBox cycle;
    private final JButton close;
    private final JButton edit;
    private final JButton get;
    
    private final TreeSelectDialog dialog;
    
    /**
     * Points at one of the six tables below, as chosen by the combo box through setDataPointer.
     * Each table maps a declaring class name to a table of member name to Method, Field or
     * Constructor.
     */
    private Hashtable                               data;
    private Hashtable<String, Hashtable<String, Method>>      methoddata;
    private Hashtable<String, Hashtable<String, Field>>        fielddata;
    private Hashtable<String, Hashtable<String, Constructor>> constructordata;
    private Hashtable<String, Hashtable<String, Method>>      declmethoddata;
    private Hashtable<String, Hashtable<String, Field>>        declfielddata;
    private Hashtable<String, Hashtable<String, Constructor>> declconstructordata;
    /**
     * The combined classpath string from the last analyzeClasspath run. The tree is rebuilt only
     * when this string changes.
     */
    private String oldClassPath;
    private JediClass currentClass;
       
       
    /**
     * Builds the widgets, wires the listeners, lays out the frame and registers the frame, combo
     * box and dialog with Jedi.addPrefs. It then points data at a table and fills list1, which is
     * empty because no class has been set yet.
     */
    public ClassExplorerFrame() {
        super(Helper.GRS("ClassExplorerFrame.Title"));

        list1     = new JList();
        list2     = new JList();
        textfield = new HTextField();
        select    = new JButton(HIconFactory.getIcon("choice_small"));
        signature = new HTextField(Helper.GRS("ClassExplorerFrame.TextField"));
        // The order of these six entries must match the case indices in setDataPointer: methods,
        // fields and constructors, then their declared-only versions.
        cycle = new HComboBox(new String[] {
            Helper.GRS("ClassExplorerFrame.ComboBox.1"),
            Helper.GRS("ClassExplorerFrame.ComboBox.2"),
            Helper.GRS("ClassExplorerFrame.ComboBox.3"),
            Helper.GRS("ClassExplorerFrame.ComboBox.4"),
            Helper.GRS("ClassExplorerFrame.ComboBox.5"),
            Helper.GRS("ClassExplorerFrame.ComboBox.6")
        });
        
        close = new JButton(Helper.GRS("ClassExplorerFrame.Buttons.Close"), HIconFactory.getButtonIcon("close"));
        edit = new JButton(Helper.GRS("ClassExplorerFrame.Buttons.EditClasspath"), HIconFactory.getButtonIcon("help"));
        get = new JButton(Helper.GRS("ClassExplorerFrame.Buttons.GetClass"), HIconFactory.getButtonIcon("apply"));
        
        dialog = new TreeSelectDialog();

        data = new Hashtable();
        methoddata = new Hashtable<String, Hashtable<String, Method>>();
        fielddata  = new Hashtable<String, Hashtable<String, Field>>();
        constructordata = new Hashtable<String, Hashtable<String, Constructor>>();
        
        declmethoddata = new Hashtable<String, Hashtable<String, Method>>();
        declfielddata  = new Hashtable<String, Hashtable<String, Field>>();
        declconstructordata = new Hashtable<String, Hashtable<String, Constructor>>();
        
        oldClassPath = null;    
        currentClass = null;
        
        signature.setEditable(false);
        cycle.setSelectedIndex(0);
        select.setMargin(new Insets(1, 1, 1, 1));
        select.setRequestFocusEnabled(false);
        
        SwingUtils.addJPopupMenuToJComponent( createContextMenu1(), list1);
        SwingUtils.addJPopupMenuToJComponent( createContextMenu2(), list2);

        // data is repointed before the refresh, because updateFirstList reads data.
        cycle.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {setDataPointer();updateFirstList();}});
        close.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {setVisible(false);}});
        edit.addActionListener( new ActionListener() {public void actionPerformed(ActionEvent e) {Jedi.getCompilerPrefsFrame().setVisible(true);}});
        get.addActionListener(  new ActionListener() {public void actionPerformed(ActionEvent e) {set(Jedi.getEditor().getCurrentClass());}});       
        textfield.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {set(textfield.getText());}});
        // Rebuilds the classpath tree (nothing happens if the classpath is unchanged) and shows
        // the dialog. Only a request result of 0 goes on, and the selected item's path joined with
        // '.' is passed to set(String).
        select.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            analyzeClasspath();
            if (dialog.request(ClassExplorerFrame.this) == 0) {
                String className = dialog.getSelectedItemWithFullPath('.');
                if (className != null) set(className);
            } //if
        }});
        
        // Events where getValueIsAdjusting is true are skipped, so the second list and the
        // signature update once per finished selection change, not during a drag.
        list1.addListSelectionListener(new ListSelectionListener () {public void valueChanged(ListSelectionEvent e) {if (!e.getValueIsAdjusting()) updateSecondList();}});
        list2.addListSelectionListener(new ListSelectionListener () {public void valueChanged(ListSelectionEvent e) {if (!e.getValueIsAdjusting()) updateSignature();}});
       
    
        setContentPane(createContentPanel());
        pack();
        
        Jedi.addPrefs("ClassExplorerFrame",                this);
        Jedi.addPrefs("ClassExplorerFrame.MemberType",     cycle);
        Jedi.addPrefs("ClassExplorerFrame.SelectDialog",   dialog);

        Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
        
        // data starts as an empty placeholder table; this call points it at the table that matches
        // the combo's current index.
        setDataPointer();
        updateFirstList();
    } // ClassExplorerFrame()    
   
       
    /**
     * Runs addMethod for every row of list2. It does this by selecting each row in turn, because
     * addMethod reads the selection. Afterwards it restores the original selection. Nothing
     * happens if list2 has no selection. Each selection change also fires list2's listener, which
     * updates the signature.
     */
    private void addAllMethods() {
        int selection = list2.getSelectedIndex();
        if (selection == -1) return;
        for (int i = 0; i < list2.getModel().getSize(); i++) {
            list2.setSelectedIndex(i);
            addMethod();    
        } //for
        list2.setSelectedIndex(selection);
    } // addAllMethods()

    
    /**
     * Adds the non-private members of clazz to all six tables, grouping them by declaring class.
     * getMethods and getFields include inherited public members, so ancestors such as
     * java.lang.Object show up as separate keys, while the getDeclared calls fill only clazz's own
     * entry. Members are keyed by simple name, so among overloads only the last one put remains.
     * The tables are not cleared here, so repeated calls add up.
     */
    private void addDataFrom(Class clazz) {
        
        String name;
        Hashtable classmethodtable;
        Hashtable classconstructortable;
        Hashtable classfieldtable;
        
        Object[] methodlist;
        methodlist = clazz.getDeclaredMethods();
        
        for (int i = 0; i < methodlist.length; i++) {
            if (Modifier.isPrivate(((Method)methodlist[i]).getModifiers())) continue;
            
            name = ((Method)methodlist[i]).getDeclaringClass().getName();          
            if ((classmethodtable = declmethoddata.get(name)) == null) {
                classmethodtable = new Hashtable();
                declmethoddata.put(name, classmethodtable);
            } //if
            
            classmethodtable.put(((Method)methodlist[i]).getName(), (Method)methodlist[i]);
        } //for
        
        methodlist = clazz.getMethods();
        
        for (int i = 0; i < methodlist.length; i++) {
            if (Modifier.isPrivate(((Method)methodlist[i]).getModifiers())) continue;       
            name = ((Method)methodlist[i]).getDeclaringClass().getName();
            
            if ((classmethodtable = methoddata.get(name)) == null) {
                classmethodtable = new Hashtable();
                methoddata.put(name, classmethodtable);
            } //if
            
            classmethodtable.put(((Method)methodlist[i]).getName(), (Method)methodlist[i]);
        } //for
        
        Object[] fieldlist;
        fieldlist = clazz.getFields();
        
        for (int i = 0; i < fieldlist.length; i++) {
            if (Modifier.isPrivate(((Field)fieldlist[i]).getModifiers())) continue;     
            name = ((Field)fieldlist[i]).getDeclaringClass().getName();
            
            if ((classfieldtable = fielddata.get(name)) == null) {
                classfieldtable = new Hashtable();
                fielddata.put(name, classfieldtable);
            } //if
            
            classfieldtable.put(((Field)fieldlist[i]).getName(), (Field)fieldlist[i]);
        } //for       
        
            
        fieldlist = clazz.getDeclaredFields();
        
        for (int i = 0; i < fieldlist.length; i++) {
            if (Modifier.isPrivate(((Field)fieldlist[i]).getModifiers())) continue;     
            name = ((Field)fieldlist[i]).getDeclaringClass().getName();
            
            if ((classfieldtable = declfielddata.get(name)) == null) {
                classfieldtable = new Hashtable();
                declfielddata.put(name, classfieldtable);
            } //if
            
            classfieldtable.put(((Field)fieldlist[i]).getName(), (Field)fieldlist[i]);
        } //for
        
        Object[] constructorlist;
        constructorlist = clazz.getConstructors();
        
        for (int i = 0; i < constructorlist.length; i++) {
            name = ((Constructor)constructorlist[i]).getDeclaringClass().getName();
            if (Modifier.isPrivate(((Constructor)constructorlist[i]).getModifiers())) continue; 
            
            if ((classconstructortable = constructordata.get(name)) == null) {
                classconstructortable = new Hashtable();
                constructordata.put(name, classconstructortable);
            } //if
            
            // Constructor.getName returns the class name, so each declaring class keeps at most
            // one constructor entry.
            classconstructortable.put(((Constructor)constructorlist[i]).getName(), (Constructor)constructorlist[i]);
        } //for 
        
        constructorlist = clazz.getDeclaredConstructors();
        
        for (int i = 0; i < constructorlist.length; i++) {
            name = ((Constructor)constructorlist[i]).getDeclaringClass().getName();
            if (Modifier.isPrivate(((Constructor)constructorlist[i]).getModifiers())) continue; 
            
            if ((classconstructortable = declconstructordata.get(name)) == null) {
                classconstructortable = new Hashtable();
                declconstructordata.put(name, classconstructortable);
            } //if
            
            classconstructortable.put(((Constructor)constructorlist[i]).getName(), (Constructor)constructorlist[i]);
        } //for   
        
    } // addDataFrom()

    
    /**
     * Copies the member selected in list2 into the editor's class as a new method. Only a Method
     * is accepted; fields and constructors show Error2, and a null result from the editor shows
     * Error1. The copied Method is whichever overload was stored under the selected name.
     */
    private void addMethod() {
        String clazz = (String)list1.getSelectedValue();            
        if (clazz == null) return;
        Hashtable methods = (Hashtable)data.get(clazz);
        String method =(String) list2.getSelectedValue();
        if (method == null) return;
        Object func = methods.get(method);
        if (func == null) return;
        
        if (func instanceof Method) {
        	Method foundMethod = (Method)func;
            JediMethod newMethod = Jedi.getEditor().addMethod((foundMethod).getName());
            if (newMethod != null) {
                int modifiers = foundMethod.getModifiers();
               
                newMethod.setPublic(Modifier.isPublic(modifiers));
                newMethod.setProtected(Modifier.isProtected(modifiers));
                newMethod.setPrivate(Modifier.isPrivate(modifiers));
                // Abstract and native are always set to false, whatever the source method's
                // modifiers are.
                newMethod.setAbstract(false);
                newMethod.setFinal(Modifier.isFinal(modifiers));
                newMethod.setStatic(Modifier.isStatic(modifiers));
                newMethod.setNative(false);
                newMethod.setSynchronized(Modifier.isSynchronized(modifiers));
                // Class.getName gives binary names, for example "int", "java.lang.String" or
                // "[Ljava.lang.String;" for a String array.
                newMethod.setResultType(foundMethod.getReturnType().getName());
                newMethod.setParameters(JediUtils.convertClassArrayToArgumentString(foundMethod.getParameterTypes(),true));
                newMethod.setThrows(JediUtils.convertClassArrayToArgumentString(foundMethod.getExceptionTypes(),false));

                Jedi.getEditor().refreshMethod(newMethod);

            } else 
                JReqTools.showError(this, Helper.GRS("ClassExplorerFrame.Error1"));
        } else {
            JReqTools.showError(this, Helper.GRS("ClassExplorerFrame.Error2"));
        } // if, else   
    } // addMethod()
    
    
    /**
     * Joins the JVM class path, the boot class path and the compiler's class path, then indexes
     * each entry into the tree dialog. If the joined string equals the one from the previous call,
     * nothing is done.
     */
    public void analyzeClasspath() {
        
        String systemClassPath = System.getProperty("java.class.path");
        // When sun.boot.class.path is undefined, as on JDK 9 and later, the modules image path is
        // used. ClasspathData.add recognizes that path by its equality with JDK_MODULES.
        String ourClassPath    = System.getProperty("sun.boot.class.path", ClasspathData.JDK_MODULES.getPath());
        String compilerClassPath = Jedi.getCompiler().getClasspath(File.pathSeparator);
        String classPath = systemClassPath + File.pathSeparator + ourClassPath + File.pathSeparator + compilerClassPath;
        
        // On the first call the tree is still empty, so it is cleared only when an earlier path
        // exists.
        if (oldClassPath != null ) {
            if (classPath.equals(oldClassPath)) {
                return;
            } //if

            dialog.clear();
        } //if
        // The path is recorded before scanning, so the next call with the same path returns at
        // once even if a scan showed an error.
        oldClassPath = classPath;
        
        // check wether the paths were already analyzed in a former session.
        
        StringTokenizer tokens = new StringTokenizer(classPath, File.pathSeparator);
        String token;
        File file;
        String[] location;
        
        // StringTokenizer merges consecutive separators, so an empty classpath element produces no
        // token.
        while (tokens.hasMoreTokens()) {
            token = tokens.nextToken();
            file = new File(token);
            LOGGER.info(file);
            ClasspathData.add(file);
            for (String packageName : ClasspathData.getPackages(file)) {
            	if (file.toString().contains("Note"))
            	LOGGER.info(file+ " -> " + packageName);
            	// addSorted returns the tree location of the package node, and the package's class
            	// names are then added under that location.
            	location = dialog.addSorted(packageName );
            	dialog.add(location, ClasspathData.getClasses(file, packageName));
            } // for all packages
            
        } // while

    } // analyzeClasspath()
    
    
    /**
     * Lays out a ten-row GridBag. Rows 0 to 8 span all four columns. Only the list row has weighty
     * 1, so extra height goes to the two lists. In the last row an empty panel with weightx 1
     * takes the spare width and pushes the three buttons to the right. One constraints object is
     * reused, and every field is reset before each add.
     */
    private JPanel createContentPanel() {
       
        GridBagConstraints con = UIPreferences.getGridBagConstraints();
        
        // The two lists sit side by side, with a gap equal to the left inset of the shared
        // constraints.
        JPanel listPanel = new JPanel(new GridLayout(1, 2, con.insets.left, 0));
        listPanel.add(new JScrollPane(list1));
        listPanel.add(new JScrollPane(list2));
        Box editPanel = new Box(BoxLayout.X_AXIS);
        editPanel.add(textfield);
        editPanel.add(select);
        JPanel content = new JPanel(new GridBagLayout());
        content.setBorder(UIPreferences.getFrameBorder());
       
        
        con.gridx = 0;con.gridy = 0;
        con.gridwidth = 4;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(new HSeparator(Helper.GRS("ClassExplorerFrame.Separator1")), con);
  
        con.gridx = 0;con.gridy = 1;
        con.gridwidth = 4;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(editPanel, con);
        
        con.gridx = 0;con.gridy = 2;
        con.gridwidth = 4;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(new HSeparator(Helper.GRS("ClassExplorerFrame.Separator2")), con);
        
        con.gridx = 0;con.gridy = 3;
        con.gridwidth = 4;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(cycle, con);
        
        con.gridx = 0;con.gridy = 4;
        con.gridwidth = 4;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(new HSeparator(Helper.GRS("ClassExplorerFrame.Separator3")), con);
        
        con.gridx = 0;con.gridy = 5;
        con.gridwidth = 4;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.fill    = GridBagConstraints.BOTH;
        content.add(listPanel, con);
        
        con.gridx = 0;con.gridy = 6;
        con.gridwidth = 4;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(new HSeparator(Helper.GRS("ClassExplorerFrame.Separator4")), con);
        
        con.gridx = 0;con.gridy = 7;
        con.gridwidth = 4;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(signature, con);
       
        con.gridx = 0;con.gridy = 8;
        con.gridwidth = 4;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(new HSeparator(), con);
        
        
        
        con.gridx = 0;con.gridy = 9;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(new JPanel(), con);
           
        con.gridx = 1;con.gridy = 9;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 0;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(edit, con);
        
        con.gridx = 2;con.gridy = 9;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 0;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(get, con);
        
        con.gridx = 3;con.gridy = 9;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 0;
        con.weighty = 0;
        con.fill    = GridBagConstraints.HORIZONTAL;
        content.add(close, con);
        
        
        return content;
    } // createContentPanel()
    
    
    private JPopupMenu createContextMenu1() {

        
        JPopupMenu contextMenu = new JPopupMenu("Action");
        JMenuItem    item;

        // Popup menu on list1: adds every member listed in list2 for the selected class.
        item = (JMenuItem)contextMenu.add(new JMenuItem(Helper.GRS("ClassExplorerFrame.MenuItem1")));
       
        item.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {addAllMethods();}});
        return contextMenu;

    } // createContextMenu1()

    
    private JPopupMenu createContextMenu2() {

        
        JPopupMenu contextMenu = new JPopupMenu("Action");
        JMenuItem    item;

        // Popup menu on list2: adds only the selected member.
        item = (JMenuItem)contextMenu.add(new JMenuItem(Helper.GRS("ClassExplorerFrame.MenuItem2")));
       
        item.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e){addMethod();}});
        return contextMenu;

    } // createContextMenu2()

    
    /**
     * Does the same lookup as addMethod. Returns null when either list has no selection; otherwise
     * returns the stored Method, Field or Constructor.
     */
    private Object getSelectedObject() {
        String clazz = (String)list1.getSelectedValue();            
        if (clazz == null) return null;
        Hashtable methods = (Hashtable)data.get(clazz);
        String method =(String) list2.getSelectedValue();
        if (method == null) return null;
        return methods.get(method);
    } // getSelectedObject()
    
    
    /**
     * Returns null for ClassNotFoundException, so scanClassData can try the next candidate name.
     */
    private Class loadClass(ClassLoader loader, String name) {
        try {
            return loader.loadClass(name);
        } catch (ClassNotFoundException e) {
            return null;
        } // try, catch
    } // loadClass()
        
    
    /**
     * Resolves each simple name in the class's extends and implements clauses and adds the members
     * of each supertype found. The class itself is not loaded. The lookup tries, in order:
     * single-type imports, java.lang, the package named by currentClass.getParent(), and finally
     * on-demand imports. The first class that loads wins.
     */
    private void scanClassData(JediClass currentClass) {
        
        JediClassLoader          loader = new JediClassLoader();
        Class superType = null;
        String extension = currentClass.getExtends();
        String[] exts = StringUtils.parseArrayFromString(extension, ", ");
        // A class with no extends clause is treated as extending Object, which the java.lang
        // lookup finds.
        if (exts.length == 0) exts = new String[] {"Object"};
        String[] ifs = StringUtils.parseArrayFromString(currentClass.getImplements(), ", ");
        
        // The extends names come first, followed by the interfaces, and they are scanned in that
        // order.
        String[] extendsImplements = new String[exts.length + ifs.length];
        System.arraycopy(exts, 0, extendsImplements, 0, exts.length);
        System.arraycopy(ifs, 0, extendsImplements, exts.length, ifs.length);
        exts = null;
        ifs = null;
        
        for (int i = 0; i < extendsImplements.length; i++) {
        	
            extension = extendsImplements[i];
           
            String[] imports = currentClass.getImports();
            
            // Each pass ends with superType null, either after addDataFrom or after a failed
            // lookup. This branch only logs if that ever does not hold.
            if (superType != null) {
                LOGGER.error("internal error: class is not null");
                superType = null;
        	} // if
            
            // trying import statements
            for (int j = 0; j < imports.length; j++) {
            	
            	if (!imports[j].endsWith(".*")) {
            		
            		// Matches the last segment of the import. For example,
            		// "java.util.AbstractList" matches the extension "AbstractList", and that full
            		// name is loaded.
            		if (imports[j].substring(imports[j].lastIndexOf('.') + 1).equals(extension))
            		
            			superType = loadClass(loader, imports[j]);
            		
            		if (superType != null) break;
            		
            	} // if
            	
            } // for
                        
            if (superType == null) {

            	// it's java.lang
                superType = loadClass(loader, "java.lang." + extension);     

                if (superType == null) {
                	
                	// it's in the same package
                	superType = loadClass(loader, currentClass.getParent().getName() + "." + extension);                
            	
                    if (superType == null) {
                    	
                    	// it's a "*" import
                    	for (int j = 0; j < imports.length; j++) {
                        	
                    		if (imports[j].endsWith(".*")) {
                    			
                    			// Keeps the package prefix up to and including the last '.'. For
                    			// example, "java.util.*" becomes "java.util." plus the extension.
                    			superType = loadClass(loader, imports[j].substring(0, imports[j].lastIndexOf('.') + 1) + extension);
                        		
                    			if (superType != null) break;
                    			
                        	} // if
                        	
                        } // for                      
                  
                    } // if
  
                } // if, if
                
            } // if
            
            if (superType != null) {
                addDataFrom(superType);
                superType = null;
            } else {
                // An unresolved name gets an empty entry in methoddata, under the Error3 text, so
                // in the methods view it appears in list1 with no members.
                methoddata.put(Helper.GRS("ClassExplorerFrame.Error3", extendsImplements[i]), new Hashtable());
            } // if, else
            
        } // for    
        
    } // scanClassData
    
    
    /**
     * Loads the named class itself, which needs a binary name such as "java.util.Map$Entry", and
     * adds its members. If the class is not found, the user sees Error3.
     */
    private void scanClassData(String currentClass) {
        ClassLoader loader = new JediClassLoader();
        try{
            addDataFrom(loader.loadClass(currentClass));
        } catch (ClassNotFoundException e) {
            JReqTools.showError(this, Helper.GRS("ClassExplorerFrame.Error3", currentClass));
        } // try, catch
        
    } // scanClassData()
    
    
    /**
     * Clears the six tables in place rather than replacing them. data therefore still refers to
     * the table for the chosen view and sees the new content. Then it scans the class's supertypes
     * and refreshes the lists. A null class is ignored.
     */
    public void set(JediClass clazz) {
        
        if (clazz == null) return;
        
        textfield.setText(clazz.getFullName());
        
        currentClass = clazz;
        
        methoddata.clear();
        fielddata.clear();      
        constructordata.clear();        
        
        declmethoddata.clear();
        declfielddata.clear();      
        declconstructordata.clear();        

        cycle.setEnabled(clazz != null);
        list1.setEnabled(clazz != null);
        list2.setEnabled(clazz != null);
        
        scanClassData(clazz);
        
        if (data == null) setDataPointer();
        
        updateFirstList();
    } // set()
    
    
    /**
     * Used by the text field and the tree dialog. A null or empty name is ignored. The named class
     * is scanned directly, and currentClass is reset to null.
     */
    public void set(String clazz) {
        if ((clazz == null) || (clazz.equals("")))
            return;
        
        textfield.setText(clazz);
        currentClass = null;
        methoddata.clear();
        fielddata.clear();      
        constructordata.clear();        
        
        declmethoddata.clear();
        declfielddata.clear();      
        declconstructordata.clear();        

        cycle.setEnabled(clazz != null);
        list1.setEnabled(clazz != null);
        list2.setEnabled(clazz != null);
        
        scanClassData(clazz);
        
        if (data == null) setDataPointer();
        
        updateFirstList();
    } // set()
    
    
    /**
     * Maps the combo index to a table in the same order as the combo entries. For any other index,
     * data keeps its previous table.
     */
    private void setDataPointer() {
        switch(cycle.getSelectedIndex()) {
            case 0: data = methoddata;       break;
            case 1: data = fielddata;        break;
            case 2: data = constructordata;  break; 
            case 3: data = declmethoddata;   break;
            case 4: data = declfielddata;    break;      
            case 5: data = declconstructordata;  break; 
            default: LOGGER.error("internal error"); 
        } //switch
    } // setDataPointer()    
        
    
    /**
     * Fills list1 with the sorted keys of data. setListData installs a new model, which clears
     * list1's selection, so the following updateSecondList empties list2 and the signature.
     */
    private void updateFirstList() {
        
        int i = -1;
        String[] choices = new String[data.size()];
        Enumeration enumeration = data.keys();
        
        while (enumeration.hasMoreElements()) choices[++i] = (String)enumeration.nextElement();  
               
        Arrays.sort(choices);
        Vector vectorchoices = new Vector(choices.length);
        
        for (i = 0; i < choices.length; i++) vectorchoices.addElement(choices[i]);
        
        list1.setListData(vectorchoices);
        updateSecondList();
    } //updateFirstList()
    
    
    /**
     * Fills list2 with the sorted member names of the class selected in list1, or empties it when
     * nothing is selected. If the selected key is missing from data, Error4 is shown. The
     * signature is refreshed in every case.
     */
    private void updateSecondList() {
        
        String clazz = (String)list1.getSelectedValue();
        
        if (clazz != null) {
            Hashtable methods = (Hashtable)data.get(clazz);
            if (methods != null) {
 
                String[] choices = new String[methods.size()];
                int i = -1;
                Enumeration enumeration = methods.keys();
                
                while (enumeration.hasMoreElements()) choices[++i] = (String)enumeration.nextElement();
                    
                Arrays.sort(choices);
                Vector vectorchoices = new Vector(choices.length);
                for (i = 0; i < choices.length; i++) vectorchoices.addElement(choices[i]);
                list2.setListData(vectorchoices);                
            } else      
                JReqTools.showError(this, Helper.GRS("ClassExplorerFrame.Error4"));
            
        } else list2.setListData(new Vector());
        
        updateSignature();
        
    } // updateSecondList()
    
    
    /**
     * Shows the reflective toString of the chosen member. For example, ArrayList's add shows as
     * "public boolean java.util.ArrayList.add(java.lang.Object)". Without a selection the field is
     * emptied.
     */
    private void updateSignature() {
        
        Object object = getSelectedObject();    
        if (object != null) {           
            signature.setText(object.toString());
        } else signature.setText("");
    
    } // updateSignature()
    
    
} // ClassExplorerFrame
