package de.melsatix.jedi.ds;

import de.melsatix.io.HPrintWriter;
import de.melsatix.io.HWriter;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediClassLoader;
import de.melsatix.jedi.frames.ClassPropertiesFrame;
import de.melsatix.jedi.misc.LineResolver;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.text.JavaDocument;
import de.melsatix.swing.text.UndoableDocument;
import de.melsatix.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Editor model of one class, interface, enum or annotation type with its methods and inner
 * classes. Each instance has its own definition file. Inner classes have dotted names such as
 * "Outer.Inner" and are written into the source file of their outermost class.
 */
public class JediClass implements Comparable, JediJavaObject {
    private static final Logger LOGGER = Logger.getLogger(JediClass.class);

    public static final String PROPERTIESFILENAME = "Class-Properties";
    /**
     * The leading dot keeps these names apart from any legal Java method name.
     */
    public static final String CONSTRUCTORNAME = ".Constructor";
    public static final String STATIC_INITIALIZERNAME = ".StaticInitializer";
    public static final String INSTANCE_INITIALIZERNAME = ".Initializer";
    /**
     * Prefixes of definition file names by class type. R. and B. mark the recovery and backup
     * copies made by save().
     */
    public static final String CLASS_PREFIX = "C.";
    public static final String INTERFACE_PREFIX = "I.";
    public static final String ENUMERATION_PREFIX = "E.";
    public static final String ANNOTATION_PREFIX = "A.";
    public static final String RECOVERY_PREFIX = "R.";
    public static final String BACKUP_PREFIX = "B.";

    JediClassType type = JediClassType.CLASS;
    boolean isPublic = true;
    boolean isProtected = false;
    boolean isPrivate = false;
    boolean isAbstract = false;
    boolean isFinal = false;
    boolean isStatic = false;	// relevant for inner class
    boolean strict = false;
    /**
     * Stored without angle brackets; getSignature() adds them.
     */
    protected String typeParameters = "";
    String extend = "";
    String implement = "";
    /**
     * Entries are stored without "import" and ";". Only the list of a top-level class is used.
     */
    String importlist[] = new String[0];
    /**
     * 0 means the package's level applies, see the level rules in the private saveSource.
     */
    int debugLevel = 0;

    /**
     * Indicates, whether this class has been changed.
     */
    boolean changed = false;
    String name = "";
    File sourceFile = null;
    File recoveryFile = null;
    File backupFile = null;
    File classFile = null;
    File saveFile = null;
    LineResolver lineResolver = new LineResolver();
    JediClass parentClass = null;
    /**
     * List of all methods of this class
     */
    JediMethod methods[] = new JediMethod[0];
    /**
     * List of all inner classes of this class
     */
    JediClass classes[] = new JediClass[0];
    JediPackage parent = null;
    JediMethod lastMethod = null;
    ClassPropertiesFrame propertiesFrame = null;
    private String annotations = "";
    private UndoableDocument annotationsDocument = null;
    private String javadoc = "";
    private UndoableDocument javadocDocument = null;
    private String variables = "";
    private JavaDocument variablesDocument = null;

    public JediClass(JediPackage parentP, String nameP, JediClassType classTypeP) {
        LOGGER.debug("creating new " + parentP + "/" + nameP + "/" + classTypeP);
        this.name = nameP;
        this.type = classTypeP;
        this.parent = parentP;
        // Definition files live in packageDir/<package>/ under the type prefix, with R. and B.
        // siblings for the recovery and backup copies.
        saveFile = new File(JediProject.packageDir + File.separator + parentP.getName() + File.separator + getClassPrefix() + nameP);
        recoveryFile = new File(JediProject.packageDir + File.separator + parentP.getName() + File.separator + RECOVERY_PREFIX + nameP);
        backupFile = new File(JediProject.packageDir + File.separator + parentP.getName() + File.separator + BACKUP_PREFIX + nameP);
        sourceFile = new File(parent.sourcesDir, name + ".java");
        // Dots in inner class names become '$', e.g. "Outer.Inner" maps to Outer$Inner.class.
        classFile = new File(JediProject.compileDir + File.separator + parentP.getName().replace('.', File.separatorChar), name.replace('.', '$') + ".class");

        // Inner classes are found from definition files named prefix + this name + "." + inner
        // name, with no further dot. For "Outer", "C.Outer.Inner" is taken and
        // "C.Outer.Inner.Deep" is not; the latter is found by the constructor of Outer.Inner.
        final String fullnameC = CLASS_PREFIX + getName() + ".";
        String[] innerNames = parent.classDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.startsWith(fullnameC) && name.lastIndexOf('.') == fullnameC.length() - 1)
                    return true;
                return false;
            }
        });
        for (int i = 0; i < innerNames.length; i++)
            addInnerClass(innerNames[i].substring(fullnameC.length()), JediClassType.CLASS);

        final String fullnameI = INTERFACE_PREFIX + getName() + ".";
        String[] innerInterfaceNames = parent.classDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.startsWith(fullnameI) && name.lastIndexOf('.') == fullnameI.length() - 1)
                    return true;
                return false;
            }
        });
        for (int i = 0; i < innerInterfaceNames.length; i++)
            addInnerClass(innerInterfaceNames[i].substring(fullnameI.length()), JediClassType.INTERFACE);

        final String fullnameE = ENUMERATION_PREFIX + getName() + ".";
        String[] innerEnumNames = parent.classDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.startsWith(fullnameE) && name.lastIndexOf('.') == fullnameE.length() - 1)
                    return true;
                return false;
            }
        });
        for (int i = 0; i < innerEnumNames.length; i++)
            addInnerClass(innerEnumNames[i].substring(fullnameE.length()), JediClassType.ENUMERATION);

        final String fullnameA = ANNOTATION_PREFIX + getName() + ".";
        String[] innerAnnotationNames = parent.classDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.startsWith(fullnameA) && name.lastIndexOf('.') == fullnameA.length() - 1)
                    return true;
                return false;
            }
        });
        for (int i = 0; i < innerAnnotationNames.length; i++)
            addInnerClass(innerAnnotationNames[i].substring(fullnameA.length()), JediClassType.ANNOTATION);

        // A class without a definition file gets one written at once with the default field
        // values.
        if (saveFile.exists())
            load();
        else
            save();
    }

    private JediMethod add(JediMethod methodP) {
        JediMethod newmethods[] = new JediMethod[methods.length + 1];
        System.arraycopy(methods, 0, newmethods, 0, methods.length);
        newmethods[methods.length] = methodP;
        // The array stays sorted in JediMethod order after each insert.
        Arrays.sort(newmethods);
        methods = newmethods;
        // Enum constructors may not be public in Java, so such a constructor is made non-public.
        if (type == JediClassType.ENUMERATION && methodP.isConstructor() && methodP.isPublic())
            methodP.setPublic(false);
        changed = true;
        return methodP;
    }

    public JediMethod add(String methodNameP, int methodTypeP) {
        return add(new JediMethod(this, methodNameP, methodTypeP));
    }

    public JediMethod addConstructor() {
        return add(CONSTRUCTORNAME, JediMethod.CONSTRUCTOR);
    }

    /**
     * Entries are split on commas and spaces, and an interface already listed is not added again.
     * "Runnable" plus "Cloneable" gives "Runnable, Cloneable".
     */
    public void addImplements(String interfaceNameP) {
        if (implement != null && implement.length() > 0) {
            boolean found = false;
            for (StringTokenizer st = new StringTokenizer(implement, ", "); st.hasMoreTokens();)
                if (st.nextToken().equals(interfaceNameP))
                    found = true;
            if (!found)
                setImplements(implement + ", " + interfaceNameP);
        } else
            setImplements(interfaceNameP);
    }

    /**
     * Duplicates are ignored. For an inner class, the outermost class's list is read and replaced.
     */
    public void addImport(String importToImport) {
        String oldlist[] = getImports();
        if (StringUtils.indexOf(oldlist, importToImport) != -1)
            return;
        String newImportList[] = new String[oldlist.length + 1];
        System.arraycopy(oldlist, 0, newImportList, 0, oldlist.length);
        newImportList[oldlist.length] = importToImport;
        setImports(newImportList);
    }

    public JediClass addInnerClass(String nameP, JediClassType ctypeP) {
        // The inner class is named "Outer.Inner". Its constructor runs before parentClass is set,
        // so isInnerClass() is false during that constructor.
        JediClass jc = new JediClass(getParent(), getName() + "." + nameP, ctypeP);
        jc.parentClass = this;
        JediClass newc[] = new JediClass[classes.length + 1];
        System.arraycopy(classes, 0, newc, 0, classes.length);
        newc[classes.length] = jc;
        classes = newc;
        // Kept sorted by full name, see compareTo().
        Arrays.sort(classes);
        changed = true;
        return jc;
    }

    /**
     * Adds all nested classes depth first, each one before its own inner classes.
     */
    void addInnerClasses(Vector<JediClass> vectorP) {
        LOGGER.debug("adding inner classes to Vector");
        for (int i = 0; i < classes.length; i++) {
            vectorP.addElement(classes[i]);
            classes[i].addInnerClasses(vectorP);
        }
    }

    public JediMethod addInstanceInitializer() {
        return add(INSTANCE_INITIALIZERNAME, JediMethod.INSTANCE_INITIALIZER);
    }

    public JediMethod addMethod(String methodNameP) {
        return add(methodNameP, JediMethod.METHOD);
    }

    public JediMethod addStaticInitializer() {
        return add(STATIC_INITIALIZERNAME, JediMethod.STATIC_INITIALIZER);
    }

    public void appendVariablesText(String textP) {
        // A line break is put between old and new text unless the old text is empty or already
        // ends with one.
        String text = getVariablesAsPlainText();
        if (text.length() > 0 && !text.endsWith("\n"))
            text = text + "\n";
        setVariables(text + textP);
    }

    public void cleanUp() {
        // Saves pending definition changes, hides the properties frame and repeats this for inner
        // classes and methods.
        if (changed)
            save();
        if (propertiesFrame != null)
            propertiesFrame.setVisible(false);
        for (int i = 0; i < classes.length; i++)
            classes[i].cleanUp();
        for (int i = 0; i < methods.length; i++)
            methods[i].cleanUp();
    }

    public int compareTo(Object object) {
        JediClass otherclass = (JediClass)object;
        return getFullName().compareTo(otherclass.getFullName());
    }

    boolean delete() {
        // Pending changes are saved first. Inner classes are then deleted depth first, and the
        // first failure stops with false.
        cleanUp();
        for (int i = 0; i < classes.length; i++)
            if (!classes[i].delete())
                return false;
        File f = new File(parent.sourcesDir, name + ".java");
        if (f.exists())
            f.delete();
        final File classdir = new File(JediProject.compileDir, parent.getName().replace('.', File.separatorChar));
        String classes[] = classdir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Matches Name.class and Name$..., which covers nested and anonymous classes built
                // from this source.
                if (name.equals(JediClass.this.name + ".class"))
                    return true;
                if (name.startsWith(JediClass.this.name + "$"))
                    return true;
                if (isInnerClass()) {
                    // For an inner class such as "Outer.Inner" this matches Outer$Inner.class and
                    // Outer$Inner$..., the class file names of that inner class.
                    if (name.startsWith(getParentClass().getName() + "$" + JediClass.this.name.substring(JediClass.this.name.lastIndexOf('.') + 1) + ".class"))
                        return true;
                    if (name.startsWith(getParentClass().getName() + "$" + JediClass.this.name.substring(JediClass.this.name.lastIndexOf('.') + 1) + "$"))
                        return true;
                }
                return false;
            }
        });
        // list() gives null when the compile directory does not exist.
        if (classes != null)
            for (int i = 0; i < classes.length; i++)
                new File(classdir, classes[i]).delete();
        // With a backup present, the definition file is deleted only after the backup was deleted.
        if (backupFile.exists())
            return backupFile.delete() && saveFile.delete();
        else
            return saveFile.delete();
    }

    public boolean delete(JediClass cl) {
        int i;
        for (i = 0; i < classes.length; i++)
            if (classes[i] == cl)
                break;
        // Only direct inner classes are searched, by identity. The remaining order is kept, so no
        // re-sort is needed.
        if (i == classes.length)
            return false;
        JediClass newc[] = new JediClass[classes.length - 1];
        System.arraycopy(classes, 0, newc, 0, i);
        System.arraycopy(classes, i + 1, newc, i, classes.length - i - 1);
        classes = newc;
        changed = true;
        return cl.delete();
    }

    /**
     * Writes name + ".java" into the given directory. Any error, including while opening the file,
     * gives false.
     */
    protected synchronized boolean export(File directoryP, boolean javadocP) {
        try {
            File f = new File(directoryP, name + ".java");
            HPrintWriter pw = new HPrintWriter(f);
            boolean result = export(pw, javadocP);
            pw.close();
            return result;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Exports this class to {@code pw}
     *
     * @param   pw
     * @param   javadocP
     * @return  Returns <code>true</code> on success, <code>false</code> otherwise
     */
    public synchronized boolean export(HWriter pw, boolean javadocP) {
        LOGGER.debug("exporting source code for class " + getFullName() + "]");
        boolean b = true;
        try {
            String pkg = parent.getName();
            // License prefix, package line and imports are written once, for the outermost class;
            // inner classes are emitted inside it by the private export.
            pw.print(Jedi.getEditor().getProject().getLicensePrefix());
            pw.println("package " + pkg + ";\n");
            for (int i = 0; i < importlist.length; i++)
                pw.println("import " + importlist[i] + ";");
            pw.println("");
            if (!export(pw, "", javadocP))
                b = false;
        } catch (java.io.IOException e) {
            b = false;
        }
        return b;
    }

    /**
     * Exports this class to {@code pw} with prefix {@code prefixP}
     *
     * @param   pw
     * @param   prefixP
     * @param   javadocP
     * @return  Returns <code>true</code> on success, <code>false</code> otherwise
     */
    private synchronized boolean export(HWriter pw, String prefixP, boolean javadocP) throws java.io.IOException {
        boolean b = true;
        String s = javadocP ? getJavaDoc() : "";
        // Whitespace-only javadoc is left out. Each line gets "* ", and an empty last piece after
        // a final line break is skipped.
        if (!s.trim().equals("")) {
            pw.println(prefixP + "/**");
            while (s != null) {
                String t = null;
                int i = s.indexOf('\n');
                if (i != -1) {
                    t = s.substring(0, i);
                    s = s.substring(i + 1);
                    pw.println(prefixP + "* " + t);
                } else {
                    t = s;
                    s = null;
                    if (!t.equals(""))
                        pw.println(prefixP + "* " + t);
                }
            }
            pw.println(prefixP + "*/\n");
        }
        String sa = getAnnotations();
        if (sa != null && sa.length() > 0)
            pw.println(prefixP + sa.replace("\n", "\n" + prefixP));
        String name = getName();
        String classname = name;
        if (isInnerClass())
            classname = name.substring(name.lastIndexOf('.') + 1);
        pw.println(prefixP + getSignature() + "{");
        if (!isInnerClass() && !isInterface() && !isEnumeration() && !isAnnotation()) {
            // Same level rules as in the private saveSource.
            int debugl = getDebugLevel();
            if (debugl == 0)
                debugl = getParent().getDebugLevel();
            switch (debugl) {
                case 0:
                    break;
                case 1:
                    pw.println(prefixP + "\tprivate static final boolean DEBUG = false;\n");
                    break;
                case 2:
                    pw.println(prefixP + "\tprivate static final boolean DEBUG = true;\n");
                    break;
                case 3:
                    pw.println(prefixP + "\tprivate static final boolean DEBUG = true;\n");
                    break;
                case 4:
                    pw.println(prefixP + "private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(\"" + getFullName() + "\");");
                    break;
                default:
                    LOGGER.error("unknown DEBUG level specified");
                    break;
            }
        }
        String t = getVariablesAsPlainText();
        while (t != null) {
            String s2 = null;
            int i = t.indexOf('\n');
            if (i != -1) {
                s2 = t.substring(0, i);
                t = t.substring(i + 1);
            } else {
                s2 = t;
                t = null;
            }
            pw.println(prefixP + "\t" + s2);
        }
        // Inner classes come before methods, both one tab further in.
        for (int i = 0; i < classes.length; i++) {
            if (!classes[i].export(pw, prefixP + "\t", javadocP))
                b = false;
            pw.println("");
        }
        for (int i = 0; i < methods.length; i++) {
            if (!methods[i].export(pw, prefixP + "\t", javadocP))
                b = false;
            pw.println("");
        }
        pw.println(prefixP + "}");
        return b;
    }

    public String getAnnotations() {
        return annotationsDocument == null ? annotations : annotationsDocument.getText();
    }

    public UndoableDocument getAnnotationsAsDocument() {
        // Created on first use. From then on getAnnotations() reads the document instead of the
        // field, and each edit marks the class changed.
        if (annotationsDocument == null) {
            annotationsDocument = new UndoableDocument();
            annotationsDocument.setText(annotations);
            annotationsDocument.addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed = true;
                }

                public void removeUpdate(DocumentEvent e) {
                    changed = true;
                }

                public void changedUpdate(DocumentEvent e) {
                    changed = true;
                }
            });
        }
        return annotationsDocument;
    }

    public String getClassPrefix() {
        switch (type) {
            case CLASS:
                return CLASS_PREFIX;
            case INTERFACE:
                return INTERFACE_PREFIX;
            case ENUMERATION:
                return ENUMERATION_PREFIX;
            case ANNOTATION:
                return ANNOTATION_PREFIX;
            default:
                throw new IllegalArgumentException("Unknown JediClassType: " + type);
        }
    }

    public int getDebugLevel() {
        return debugLevel;
    }

    public String getExtends() {
        return extend;
    }

    /**
     * Returns the fully qualified extends name
     *
     * @return
     */
    public String getExtendsFullyQualified() {
        // An explicit import ending in ".Name" is preferred over wildcard imports.
        String s = "." + extend;
        LOGGER.debug("searching for '" + s + "' in import list");
        for (String t : importlist) {
            if (t.endsWith(s))
                return t;
        }
        LOGGER.debug("creating new JediClassLoader");
        JediClassLoader jcl = new JediClassLoader();
        for (String t : importlist) {
            // Only wildcard imports are tried here: "java.awt.*" with extends "Frame" gives
            // "java.awt.Frame" if that class can be loaded. The first loadable candidate wins.
            if (t.endsWith(".*")) {
                String w = t.substring(0, t.length() - 1) + extend;
                try {
                    LOGGER.debug("trying to load class " + w);
                    Class c = jcl.loadClass(w);
                    return w;
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        LOGGER.warn("could not retrieve fully qualified class name for " + extend);
        // Falls back to the short name as stored.
        return extend;
    }

    /**
     * Gets the full name of this class, i.e. a dot-separated string containing the name of the parent package and the (unique) name of this class.
     *
     * @return  String containing the full name of this class
     */
    public String getFullName() {
        return parent.getName() + "." + name;
    }

    /**
     * Returns the fullname of this Class in Java convention, ie with '$' for the class name
     *
     * @return
     */
    public String getFullName_JavaStyle() {
        return parent.getName() + "." + name.replace('.', '$');
    }

    public String getImplements() {
        return implement;
    }

    /**
     * Only the outermost class holds the import list; inner classes ask their parent chain.
     */
    public String[] getImports() {
        if (isInnerClass())
            return getParentClass().getImports();
        else
            return importlist;
    }

    /**
     * Returns the String used in the declaration of this class to bind to a (possibly empty) list of interfaces
     *
     * @return  String containing the String used to bind this class to a list of interfaces in the declaration of this class
     */
    public String getInterfaces() {
        String s = getImplements();
        if (s.equals(""))
            return "";
        else
            return "implements " + s + " ";
    }

    public String getJavaDoc() {
        return javadocDocument == null ? javadoc : javadocDocument.getText();
    }

    public UndoableDocument getJavaDocAsDocument() {
        // Created on first use. From then on getJavaDoc() reads the document instead of the field,
        // and each edit marks the class changed.
        if (javadocDocument == null) {
            javadocDocument = new UndoableDocument();
            javadocDocument.setText(javadoc);
            javadocDocument.addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed = true;
                }

                public void removeUpdate(DocumentEvent e) {
                    changed = true;
                }

                public void changedUpdate(DocumentEvent e) {
                    changed = true;
                }
            });
        }
        return javadocDocument;
    }

    public JediMethod getLastSelectedMethod() {
        if (lastMethod != null)
            return lastMethod;
        // Falls back to the first method in sort order; null for a class without methods.
        if (methods.length == 0)
            return null;
        return methods[0];
    }

    public LineResolver getLineResolver() {
        return lineResolver;
    }

    /**
     * Gets a list of all method names of this class
     *
     * @return  a list of all method names of this class
     */
    public String[] getMethodList() {
        // Overloaded methods share a name and appear once; the result is sorted.
        TreeSet v = new TreeSet();
        for (int i = 0; i < methods.length; i++)
            if (!v.contains(methods[i].getName()))
                v.add(methods[i].getName());
        return (String[])v.toArray(new String[0]);
    }

    /**
     * Gets the list of methods
     *
     * @return  list of methods
     */
    public JediMethod[] getMethods() {
        return methods;
    }

    /**
     * Gets the modifier presentation of this class
     *
     * @return  modifier presentation of this class
     */
    public String getModifiers() {
        String s = "";
        if (isPublic())
            s += "public ";
        if (isProtected())
            s += "protected ";
        if (isPrivate())
            s += "private ";
        if (isAbstract())
            s += "abstract ";
        if (isFinal())
            s += "final ";
        if (isStatic())
            s += "static ";
        if (isStrict())
            s += "strictfp ";
        return s;
    }

    /**
     * Gets the name of this class (relative to the containing package name)
     *
     * @return  name of this class
     */
    public String getName() {
        return name;
    }

    public boolean getNeedsCompilation() {
        // lastModified() gives 0 for an absent file: a source without a class file gives true, and
        // neither file gives false.
        return classFile.lastModified() < sourceFile.lastModified();
    }

    /**
     * Gets the containing package
     *
     * @return  the containing package
     */
    public JediPackage getParent() {
        return parent;
    }

    public JediClass getParentClass() {
        return parentClass;
    }

    public ClassPropertiesFrame getPropertiesFrame() {
        if (propertiesFrame == null)
            propertiesFrame = new ClassPropertiesFrame(this);
        return propertiesFrame;
    }

    /**
     * Gives e.g. "public abstract class Foo<T> extends Bar implements Baz " with a trailing space;
     * callers append "{". Inner classes use only the last segment of their name.
     */
    public String getSignature() {
        String classname = getName();
        if (isInnerClass())
            classname = classname.substring(classname.lastIndexOf('.') + 1);

        String s = getModifiers();
        if (type == JediClassType.CLASS)
            s += "class ";
        else if (type == JediClassType.INTERFACE)
            s += "interface ";
        else if (type == JediClassType.ENUMERATION)
            s += "enum ";
        else if (type == JediClassType.ANNOTATION)
            s += "@interface ";

        s += classname;
        if (typeParameters.length() > 0)
            s += ("<" + typeParameters + ">");
        s += " ";
        s += getSuper();
        s += getInterfaces();

        return s;
    }

    /**
     * Gets the name of the source file (with suffix .java)
     *
     * @return  name of the source file (with suffix .java)
     */
    public String getSourceFilename() {
        return parent.sourcesDir + File.separator + name + ".java";
    }

    /**
     * Returns the String used in the declaration of this class to bind to a super class, or an empty string
     *
     * @return  String containing the String used to bind this class to a super class in the declaration of this class or an empty string
     */
    public String getSuper() {
        String s = getExtends();
        if (s.equals(""))
            return "";
        else
            return "extends " + s + " ";
    }

    public JediClassType getType() {
        return type;
    }

    public String getTypeParameters() {
        return typeParameters;
    }

    public JavaDocument getVariablesAsJavaDocument() {
        if (variablesDocument == null) {
            variablesDocument = new JavaDocument();
            variablesDocument.setText(getVariablesAsPlainText());
            // Unlike javadoc and annotations, each edit copies the text back into variables,
            // because getVariablesAsPlainText() reads only the field.
            variablesDocument.addDocumentListener(new DocumentListener() {
                private void gt() {
                    variables = variablesDocument.getText();
                    changed = true;
                }

                public void insertUpdate(DocumentEvent e) {
                    gt();
                }

                public void removeUpdate(DocumentEvent e) {
                    gt();
                }

                public void changedUpdate(DocumentEvent e) {
                    gt();
                }
            });
        }
        return variablesDocument;
    }

    /**
     * Gets the variables section as plain text.
     *
     * @return  the variables section as plain text.
     */
    public String getVariablesAsPlainText() {
        return variables;
    }

    /**
     * Returns <code>true</code> iff this class has got a public static void main method
     *
     * @return  <code>true</code> iff this class has got a public static void main method
     */
    public boolean hasMain() {
        for (int i = 0; i < methods.length; i++)
            if (methods[i].getName().equals("main") && methods[i].isPublic() && methods[i].isStatic() && methods[i].getResultType().equals("void"))
                return true;
        return false;
    }

    /**
     * Checks, whether this class is declared abstract
     *
     * @return  <CODE>true</CODE>, iff this class is declared abstract
     */
    public boolean isAbstract() {
        return isAbstract;
    }

    public boolean isAnnotation() {
        return type == JediClassType.ANNOTATION;
    }

    /**
     * Checks this class and, recursively, its inner classes.
     */
    public boolean isChanged() {
        if (changed)
            return true;
        for (int i = 0; i < classes.length; i++)
            if (classes[i].isChanged())
                return true;
        return false;
    }

    public boolean isClass() {
        return type == JediClassType.CLASS;
    }

    /**
     * Is this class enabled for compilation?
     *
     * @return  Returns {@code true} iff this class is enabled
     */
    public boolean isEnabled() {
        // Counts as enabled when the project has no "enabled_" entry for this class.
        return Jedi.getEditor().getProject().getProperty("enabled_" + getFullName(), "true").equals("true");
    }

    public boolean isEnumeration() {
        return type == JediClassType.ENUMERATION;
    }

    /**
     * Checks, whether this class is declared final
     *
     * @return  <CODE>true</CODE>, iff this class is declared final
     */
    public boolean isFinal() {
        return isFinal;
    }

    /**
     * Returns <code>true</code> iff this class is an inner class
     *
     * @return  <code>true</code> iff this class is an inner class
     */
    public boolean isInnerClass() {
        return parentClass != null;
    }

    public boolean isInterface() {
        return type == JediClassType.INTERFACE;
    }

    /**
     * Returns <code>true</code> iff the preferences frame of this class is visible, <code>false</code> otherwise
     *
     * @return  <code>true</code> iff the preferences frame of this class is visible, <code>false</code> otherwise
     */
    public boolean isPrefsFrameVisible() {
        if (propertiesFrame == null)
            return false;
        else
            return propertiesFrame.isVisible();
    }

    /**
     * Checks, whether this class is declared private
     *
     * @return  <CODE>true</CODE>, iff this class is declared private
     */
    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * Checks, whether this class is declared protected
     *
     * @return  <CODE>true</CODE>, iff this class is declared protected
     */
    public boolean isProtected() {
        return isProtected;
    }

    /**
     * Checks, whether this class is declared public
     *
     * @return  <CODE>true</CODE>, iff this class is declared public
     */
    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Checks, whether this class is declared static (=> inner class)
     *
     * @return  <CODE>true</CODE>, iff this class is declared static (=> inner class)
     */
    public boolean isStatic() {
        return isStatic;
    }

    public boolean isStrict() {
        return strict;
    }

    /**
     * Tries to read information about the class from the class definition file
     */
    void load() {
        BufferedReader br = null;
        try {
            // A leftover R. file means the last save did not finish. Answering yes makes it the
            // definition file. Answering no discards it and keeps the current definition file.
            if (recoveryFile.exists()) {
                if (JReqTools.showQuestion(Jedi.getEditor(), Helper.GRS("Class.RecoveryError", recoveryFile.toString(), saveFile.toString()))) {
                    saveFile.delete();
                    System.out.println("Renaming " + recoveryFile + " to " + saveFile);
                    recoveryFile.renameTo(saveFile);
                } else
                    recoveryFile.delete();
            }
            br = new BufferedReader(new FileReader(saveFile));
            // Keys are read in the order save() writes them. Keys read with tryReadLine may be
            // absent and then get the given default.
            type = JediClassType.parseFrom(JediProject.readLine(br, "Type"));
            typeParameters = JediProject.tryReadLine(br, "TypeParameters", "");
            isPublic = Boolean.valueOf(JediProject.readLine(br, "IsPublic")).booleanValue();
            isProtected = Boolean.valueOf(JediProject.readLine(br, "IsProtected")).booleanValue();
            isPrivate = Boolean.valueOf(JediProject.readLine(br, "IsPrivate")).booleanValue();
            isAbstract = Boolean.valueOf(JediProject.readLine(br, "IsAbstract")).booleanValue();
            isFinal = Boolean.valueOf(JediProject.readLine(br, "IsFinal")).booleanValue();
            isStatic = Boolean.valueOf(JediProject.readLine(br, "IsStatic")).booleanValue();
            strict = Boolean.valueOf(JediProject.tryReadLine(br, "IsStrict", "false")).booleanValue();
            extend = JediProject.readLine(br, "Extends");
            implement = JediProject.readLine(br, "Implements");
            importlist = StringUtils.parseArrayFromString(JediProject.readLine(br, "ImportList"));
            // '\000' is the stored form of a line break, see save().
            variables = JediProject.readLine(br, "Variables").replace('\000', '\n');
            setJavaDoc(JediProject.readLine(br, "JavaDoc").replace('\000', '\n'));
            debugLevel = Integer.parseInt(JediProject.readLine(br, "DebugLevel"));
            setAnnotations(JediProject.tryReadLine(br, "Annotations", "").replace('\000', '\n'));

            // Read all methods and constructors
            String s = null;
            // Each further line starts a method record. The line read here is not passed on; the
            // JediMethod constructor reads its record from br itself.
            while ((s = br.readLine()) != null)
                add(new JediMethod(this, br));
            br.close();
            // add(), setJavaDoc() and setAnnotations() all set changed, so it is reset once
            // everything has been read.
            changed = false;
        } catch (IOException e) {
            // On a read error, the fields read so far keep their new values and the rest keep
            // their defaults.
            LOGGER.error(e);
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    LOGGER.error(e);
                }
        }
    }

    /**
     * Marks this class as changed
     */
    public void markChanged() {
        changed = true;
        for (int i = 0; i < classes.length; i++)
            classes[i].markChanged();
    }

    synchronized void methodChanged(JediMethod methodP) {
        // Re-sorted because an edit to a method may change its position.
        Arrays.sort(methods);
        changed = true;
    }

    boolean needsSaveSource() {
        if (changed)
            return true;
        for (int i = 0; i < classes.length; i++)
            if (classes[i].needsSaveSource())
                return true;
        // Inner classes are written into the source file of their outermost class, so that file's
        // date is compared. An absent file counts as time 0, so an existing definition file then
        // forces a write.
        File f = sourceFile;
        JediClass cl = this;
        while (cl.isInnerClass()) {
            cl = cl.getParentClass();
            f = cl.sourceFile;
        }
        if (saveFile.lastModified() > f.lastModified())
            return true;
        return false;
    }

    public void refreshPrefsFrame() {
        if (propertiesFrame != null)
            propertiesFrame.setVisible(false);
    }

    /**
     * Removes a method from this class
     *
     * @param   methodP Method to delete from the list of methods of this class
     * @return  {@code true} if the method was removed from this class
     */
    public boolean remove(JediMethod methodP) {
        int i;
        for (i = 0; i < methods.length; i++)
            if (methods[i] == methodP)
                break;
        // Compared by identity, and the order is kept. A removed method is no longer returned as
        // the last selected one.
        if (i == methods.length)
            return false;
        JediMethod newm[] = new JediMethod[methods.length - 1];
        System.arraycopy(methods, 0, newm, 0, i);
        System.arraycopy(methods, i + 1, newm, i, methods.length - i - 1);
        methods = newm;
        changed = true;
        if (lastMethod == methodP)
            lastMethod = null;
        return true;
    }

    /**
     * Saves the class definition file
     */
    synchronized void save() {
        // The definition file is replaced in three steps: the current file is moved to the R.
        // name, the new one is written, then the R. file becomes the B. file. If writing fails or
        // the program stops before the last step, the R. file stays and load() offers it on the
        // next start.
        try {
            recoveryFile.delete();
            saveFile.renameTo(recoveryFile);
            HPrintWriter hpw = new HPrintWriter(saveFile);
            hpw.println("# Class Data");
            hpw.println("Type=" + getType());
            hpw.println("TypeParameters=" + getTypeParameters());
            hpw.println("IsPublic=" + isPublic);
            hpw.println("IsProtected=" + isProtected);
            hpw.println("IsPrivate=" + isPrivate);
            hpw.println("IsAbstract=" + isAbstract);
            hpw.println("IsFinal=" + isFinal);
            hpw.println("IsStatic=" + isStatic);
            hpw.println("IsStrict=" + strict);
            hpw.println("Extends=" + extend);
            hpw.println("Implements=" + implement);
            hpw.println("ImportList=" + StringUtils.convertToString(importlist));
            // Line breaks ("\r\n", '\n' or '\r') are stored as one '\000' each so each text stays on
            // one key=value line. The key order here must match the order in which load() reads
            // the keys.
            hpw.println("Variables=" + getVariablesAsPlainText().replace("\r\n", "\n").replace('\n', '\000').replace('\r', '\000'));
            hpw.println("JavaDoc=" + getJavaDoc().replace("\r\n", "\n").replace('\n', '\000').replace('\r', '\000'));
            hpw.println("DebugLevel=" + debugLevel);
            hpw.println("Annotations=" + getAnnotations().replace("\r\n", "\n").replace('\n', '\000').replace('\r', '\000'));
            for (int i = 0; i < methods.length; i++)
                methods[i].saveTo(hpw);
            hpw.close();
            backupFile.delete();
            recoveryFile.renameTo(backupFile);
            changed = false;
        } catch (Exception e) {
            LOGGER.error(e);
            changed = true;
        }
    }

    public void saveChanges() {
        // Each inner class has its own definition file, so each is saved separately.
        if (changed)
            save();
        for (int i = 0; i < classes.length; i++)
            classes[i].saveChanges();
    }

    protected synchronized boolean saveSource() {
        // Returns false without writing when neither this class, an inner class nor the definition
        // file date calls for a new source.
        if (!needsSaveSource())
            return false;
        Jedi.getCompilerFrame().setMessage(Helper.GRS("Class.Message3", getFullName()));
        lineResolver.reset();
        try {
            File f = new File(parent.sourcesDir, name + ".java");
            HPrintWriter pw = new HPrintWriter(f);
            int line = 0;
            String pkg = parent.getName();
            line++;
            pw.println("package " + pkg + ";");
            // The resolver maps generated line numbers, counted from 1, back to parts of this
            // model. Here -1 marks the package line, -2 an import line and -3 the class header;
            // blank lines are counted but not registered. With two imports: package 1, blank 2,
            // imports 3 and 4, blank 5, class content from 6.
            lineResolver.add(line, LineResolver.Type.CLASS_HEADER, this, -1);
            line++;
            pw.println("");
            for (int i = 0; i < importlist.length; i++) {
                line++;
                pw.println("import " + importlist[i] + ";");
                lineResolver.add(line, LineResolver.Type.CLASS_HEADER, this, -2);
            }
            line++;
            pw.println("");
            line = saveSource(pw, line, lineResolver, "");
            pw.flush();
            pw.close();
        } catch (java.io.IOException e) {
            LOGGER.error(e);
        }
        return true;
    }

    /**
     * Writes this class with its inner classes and methods after line startlineno and returns the
     * number of the last line written, so the caller can go on counting.
     */
    private int saveSource(HPrintWriter pw, int startlineno, LineResolver lineresolver, String prefix) throws java.io.IOException {
        int line = startlineno;
        int id = 0;

        String annotationsText = getAnnotations();
        if (annotationsText.length() == 0)
            annotationsText = null;
        while (annotationsText != null) {
            String s2 = null;
            int i = annotationsText.indexOf('\n');
            if (i != -1) {
                s2 = annotationsText.substring(0, i);
                annotationsText = annotationsText.substring(i + 1);
            } else {
                s2 = annotationsText;
                annotationsText = null;
            }
            line++;
            pw.println(prefix + s2);
            // Annotation lines get ids 1, 2, ...; the variable lines below restart at 1 under
            // their own type.
            lineresolver.add(line, LineResolver.Type.CLASS_ANNOTATIONS, this, ++id);
        }

        line++;
        pw.println(prefix + getSignature() + "{");
        lineresolver.add(line, LineResolver.Type.CLASS_HEADER, this, -3);
        // Levels: 0 takes the package's level, 1 emits DEBUG = false, 2 and 3 both emit DEBUG =
        // true, 4 emits a log4j LOGGER. Only a top-level class that is neither an interface, an
        // enum nor an annotation type gets this field.
        if (!isInnerClass() && !isInterface() && !isEnumeration() && !isAnnotation()) {
            int debugl = getDebugLevel();
            if (debugl == 0)
                debugl = getParent().getDebugLevel();
            switch (debugl) {
                case 0:
                    break;
                case 1:
                    line++;
                    pw.println("\tprivate static final boolean DEBUG = false;");
                    lineresolver.add(line, LineResolver.Type.CLASS_HEADER, this, -3);
                    break;
                case 2:
                    line++;
                    pw.println("\tprivate static final boolean DEBUG = true;");
                    lineresolver.add(line, LineResolver.Type.CLASS_HEADER, this, -3);
                    break;
                case 3:
                    line++;
                    pw.println("\tprivate static final boolean DEBUG = true;");
                    lineresolver.add(line, LineResolver.Type.CLASS_HEADER, this, -3);
                    break;
                case 4:
                    line++;
                    pw.println("\tprivate static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(\"" + getFullName() + "\");");
                    lineresolver.add(line, LineResolver.Type.CLASS_HEADER, this, -3);
                    break;
                default:
                    LOGGER.error("Unknown DEBUG level specified.");
                    break;
            }
        }

        id = 0;
        String t = getVariablesAsPlainText();
        // An empty variables text still yields one line holding only the indentation, and that
        // line is registered.
        while (t != null) {
            String s2 = null;
            int i = t.indexOf('\n');
            if (i != -1) {
                s2 = t.substring(0, i);
                t = t.substring(i + 1);
            } else {
                s2 = t;
                t = null;
            }
            line++;
            pw.println(prefix + "\t" + s2);
            lineresolver.add(line, LineResolver.Type.CLASS_VARIABLES, this, ++id);
        }

        for (int i = 0; i < classes.length; i++) {
            line = classes[i].saveSource(pw, line, lineresolver, prefix + "\t");
            // The blank line after each inner class and method is counted so later line numbers
            // stay in step.
            line++;
            pw.println("");
        }
        for (int i = 0; i < methods.length; i++) {
            line = methods[i].saveSource(pw, line, lineresolver, prefix + "\t");
            line++;
            pw.println("");
        }
        line++;
        pw.println(prefix + "}");
        return line;
    }

    /**
     * This method saves the source even if no changes were done to the class definition
     */
    public void saveSourceAnyway() {
        // Makes needsSaveSource() report true; the package writes the sources.
        changed = true;
        getParent().saveSource();
    }

    /**
     * Declares this class as abstract
     *
     * @param   set <CODE>true</CODE> if this class is to be declared abstract
     */
    public void setAbstract(boolean set) {
        isAbstract = set;
        changed = true;
    }

    public void setAnnotations(String annotationsP) {
        annotations = annotationsP;
        // Keeps an already created document in step with the new text; its listener sets changed
        // as well.
        if (annotationsDocument != null) {
            try {
                annotationsDocument.remove(0, annotationsDocument.getLength());
                annotationsDocument.insertString(0, annotationsP, null);
            } catch (Throwable e) {
                LOGGER.error(e);
            }
        }
        changed = true;
    }

    /**
     * Sets data of this class from data of the JediClass object provided, including its inner classes and methods.<BR>
     * Note: Does not set
     * <UL>
     * <LI> fullname
     * <LI> annotations
     * <LI> import list, if this class is an inner class
     * </UL>
     *
     * @param   jc  JediClass to obtain data from
     */
    public void setDataFrom(JediClass jc) {
        LOGGER.debug("JediClass " + getFullName() + " initialized from " + jc.getFullName() + "]");

        // Protected, private and static apply only to inner classes and are cleared for a
        // top-level target. Imports are copied only for a top-level class, because inner classes
        // share the list of their outermost class.
        boolean isinner = isInnerClass();
        setPublic(jc.isPublic());
        setAbstract(jc.isAbstract());
        setFinal(jc.isFinal());
        setProtected(isinner ? jc.isProtected() : false);
        setPrivate(isinner ? jc.isPrivate() : false);
        setStatic(isinner ? jc.isStatic() : false);
        setStrict(jc.isStrict());
        setTypeParameters(jc.getTypeParameters());
        setExtends(jc.getExtends());
        setImplements(jc.getImplements());
        if (!isinner)
            setImports(jc.getImports());
        setJavaDoc(jc.getJavaDoc());
        setVariables(jc.getVariablesAsPlainText());
        setDebugLevel(jc.getDebugLevel());

        // Inner classes and methods of jc are added to those already present; none are replaced.
        for (int i = 0; i < jc.classes.length; i++) {
            String name = jc.classes[i].getName();
            addInnerClass(name.substring(name.lastIndexOf('.') + 1), jc.classes[i].getType()).setDataFrom(jc.classes[i]);
        }
        for (int i = 0; i < jc.methods.length; i++)
            add(jc.methods[i].getName(), jc.methods[i].getType()).setDataFrom(jc.methods[i]);
    }

    /**
     * Sets the DEBUG level of this class
     *
     * @param   debugLevelP debug level, see {#JediClass.getDebugLevel()}
     */
    public void setDebugLevel(int debugLevelP) {
        if (debugLevel == debugLevelP)
            return;
        // markChanged() also flags all inner classes, so they are saved too.
        markChanged();
        debugLevel = debugLevelP;
        changed = true;
    }

    /**
     * Enables or disables this class
     *
     * @param   enabledP
     */
    public void setEnabled(boolean enabledP) {
        // Stored in the project properties, not in the definition file, so changed is not set.
        Jedi.getEditor().getProject().putProperty("enabled_" + getFullName(), enabledP ? "true" : "false");
    }

    /**
     * Sets the extended class (short form) of this class
     *
     * @param   extendP Extended class (short form) of this class
     */
    public void setExtends(String extendP) {
        extend = extendP;
        changed = true;
    }

    /**
     * Declares this class as final
     *
     * @param   set <CODE>true</CODE> if this class is to be declared final
     */
    public void setFinal(boolean set) {
        isFinal = set;
        changed = true;
    }

    /**
     * Sets the list of implemented interfaces (short form) of this class
     *
     * @param   implementP  List of implemented interfaces (short form) of this class
     */
    public void setImplements(String implementP) {
        implement = implementP;
        changed = true;
    }

    /**
     * Sets the import list (short form)
     *
     * @param   importlistP Import list (short form)
     */
    public void setImports(String importlistP[]) {
        // An inner class forwards to its parent, so the outermost class gets the list and the
        // changed flag.
        if (!isInnerClass()) {
            importlist = importlistP;
            changed = true;
        } else {
            getParentClass().setImports(importlistP);
        }
    }

    public void setJavaDoc(String javadocP) {
        javadoc = javadocP;
        if (javadocDocument != null) {
            try {
                javadocDocument.remove(0, javadocDocument.getLength());
                javadocDocument.insertString(0, javadocP, null);
            } catch (Throwable e) {
                LOGGER.error(e);
            }
        }
        changed = true;
    }

    public void setLastSelectedMethod(JediMethod methodP) {
        lastMethod = methodP;
    }

    /**
     * Declares this class as private
     *
     * @param   set <CODE>true</CODE> if this class is to be declared private
     */
    public void setPrivate(boolean set) {
        isPrivate = set;
        changed = true;
    }

    /**
     * Declares this class as protected
     *
     * @param   set <CODE>true</CODE> if this class is to be declared protected
     */
    public void setProtected(boolean set) {
        isProtected = set;
        changed = true;
    }

    /**
     * Declares this class as public
     *
     * @param   set <CODE>true</CODE> if this class is to be public
     */
    public void setPublic(boolean set) {
        isPublic = set;
        changed = true;
    }

    /**
     * Declares this class as static (=> inner class)
     *
     * @param   set <CODE>true</CODE> if this class is to be declared static
     */
    public void setStatic(boolean set) {
        isStatic = set;
        changed = true;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
        changed = true;
    }

    public void setTypeParameters(String typeParameters) {
        this.typeParameters = typeParameters;
        changed = true;
    }

    /**
     * Replaces the variables section
     *
     * @param   variablesP  the new content of the variables section
     */
    public void setVariables(String variablesP) {
        variables = variablesP;
        if (variablesDocument != null) {
            try {
                variablesDocument.remove(0, variablesDocument.getLength());
                variablesDocument.insertString(0, variablesP, null);
            } catch (Throwable e) {
                LOGGER.error(e);
            }
        }
        changed = true;
    }

    public String toString() {
        return getFullName() + " [" + type + "]";
    }
}
