package de.melsatix.jedi.ds;

import de.melsatix.io.HPrintWriter;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.frames.PackagePropertiesFrame;
import de.melsatix.swing.text.UndoableDocument;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

/** This class contains all information about a package. */
public class JediPackage implements Comparable, JediJavaObject {
  private static final Logger LOGGER = Logger
      .getLogger("de.melsatix.jedi.ds.JediPackage");

  /** Name of the properties file. */
  protected static final String PROPERTIESFILENAME = "Package-Properties";

  /** Name of the default package. */
  public static final String DEFAULT_PACKAGE_NAME = "_default_";

  /** Directory holding the stored data of this package. */
  protected File classDir;

  /** Base directory of the source files. */
  protected File sourcesDir;

  /** Name of this package. */
  String name = "";

  /** True if the self data has changed, false otherwise. */
  boolean changed = false;

  /** True if the resources have changed, false otherwise. */
  boolean saveResource = true;

  /** True if the icons have changed, false otherwise. */
  boolean saveIcons = true;

  /** True if the package has been loaded, false otherwise. */
  boolean loaded = false;

  /** Contains all classes inside this package. */
  JediClass[] classes = new JediClass[0];

  /** Class that has been selected last. */
  JediClass lastClass = null;

  /** Contains the properties associated to this package. */
  Properties properties = null;

  /** Document holding the Java Doc. */
  UndoableDocument javadocDocument = null;

  /** Documents containing the Resources. */
  UndoableDocument[] resourceDocument = new UndoableDocument[getSupportedLocales().length];

  private final static String[] locales = { "default", // DefaultLocale
      "de", "en", "es", "fr", "it", "ja", "nl", "no", "pt", "ar_EG", // Egypt
      "be_BY", // Belarus
      "bg_BG", // Bulgaria
      "ca_ES", // Catalonia-Spain
      "cs_CZ", // Czechia
      "da_DK", // Denmark
      "de_AT", // Austria
      "de_AT_EURO", "de_CH", "de_DE", "de_DE_EURO", "de_LU", // Luxembourg
      "de_LU_EURO", // Luxembourg - Euro
      "el_GR", // Greece
      "en_AU", // Australia
      "en_CA", // Canada
      "en_GB", // Great Britain
      "en_IE", // Ireland
      "en_IE_EURO", // Ireland - Euro
      "en_NZ", // New Zealand
      "en_US", // UNITED STATES
      "en_ZA", // SOUTH AFRICA
      "es_AR", // ARGENTINA
      "es_BO", // BOLIVIA
      "es_CL", // CHILE
      "es_CO", // COLOMBIA
      "es_CR", // COSTA RICA
      "es_DO", // Domenican Republic
      "es_EC", // ECUADOR
      "es_ES", // SPAIN
      "es_ES_EURO", "es_GT", // GUATEMALA
      "es_HN", // HONDURAS
      "es_MX", // MEXICO
      "es_NI", // NICARAGUA
      "es_PA", // Panama
      "es_PE", // PERU
      "es_PR", // PUERTO RICO
      "es_PY", // PARAGUAY
      "es_SV", // EL SALVADOR
      "es_UY", // URUGUAY
      "es_VE", // Venezuela
      "et_EE", // Estonia
      "fi_FI", // FINLAND
      "fi_FI_EURO", "fr_BE", // BELGIUM
      "fr_BE_EURO", "fr_CA", // CANADA
      "fr_CH", // SWITZERLAND
      "fr_FR", // FRANCE
      "fr_FR_EURO", "fr_LU", // LUXEMBOURG
      "fr_LU_EURO", "hr_HR", // Croatia
      "hu_HU", // HUNGARY
      "is_IS", // Icelandic
      "it_CH", // SWITZERLAND
      "it_IT", // ITALY
      "it_IT_EURO", "iw_IL", // Israel
      "ja_JP", // JAPAN
      "ko_KR", // Korea
      "lt_LT", // Lithuania
      "lv_LV", // Latvia
      "mk_MK", // Macedonia
      "nl_BE", // BELGIUM
      "nl_BE_EURO", "nl_NL", // NETHERLANDS
      "nl_NL_EURO", "no_NO_B", // NORWAY, BOKMÅL
      "no_NO_NY", // NORWAY, NYNORSK
      "pl_PL", // Polish
      "pt_BR", // BRAZIL
      "pt_PT", // PORTUGAL
      "pt_PT_EURO", "ro_RO", // Romanian
      "ru_RU", // Russia
      "sh_YU", // Serbo-Croatia
      "sk_SK", // Slovakia
      "sl_SI", // SLOVENIA
      "sq_AL", // Albania
      "sr_YU", // Serbian (Cyrillic)
      "sv_SE", // SWEDEN
      "th_TH", // Thai
      "tr_TR", // Turkish
      "uk_UA", // Ukraine
      "zh_CN", // China
      "zh_TW", // Taiwan
  };

  /** Contains the configuration frame for the package. */
  private PackagePropertiesFrame propertiesFrame = null;

  /**
   * Creates a new object associated to the package name. This is the Java
   * naming scheme of packages.
   */
  public JediPackage(String name) {
    this(name, null);
  }

  /**
   * Creates a new object associated to the package name. This is the Java
   * naming scheme of packages.
   */
  public JediPackage(String name, MessageReceiver mr) {
    classDir = new File(JediProject.packageDir, name);
    classDir.mkdirs();
    sourcesDir = new File(JediProject.sourcesDir, name.replace('.',
        File.separatorChar));
    sourcesDir.mkdirs();
    this.name = name;
    changed = false;
    loadProperties();
    load(mr);
  }

  /** Adds a new class. */
  public JediClass add(String name, JediClassType type) {
    LOGGER.debug("adding " + name);
    JediClass jc = get(name);
    if (jc != null) {
      return jc;
    }

    jc = new JediClass(this, name, type);
    JediClass[] jcs = new JediClass[classes.length + 1];
    System.arraycopy(classes, 0, jcs, 0, classes.length);
    jcs[classes.length] = jc;
    Arrays.sort(jcs);
    classes = jcs;
    changed = true;
    return jc;
  }

  /** Clean up the package. */
  public void cleanUp() {
    if (changed) {
      saveProperties();
    }
    if (propertiesFrame != null) {
      propertiesFrame.setVisible(false);
    }

    for (int i = 0; i < classes.length; i++) {
      classes[i].cleanUp();
    }
  }

  /** Compares two JediPackages. */
  public int compareTo(Object o) {
    JediPackage jp = (JediPackage) o;
    return name.compareTo(jp.name);
  }

  /** Deletes the complete package. */
  boolean delete() {
    cleanUp();
    return FileUtils.deleteDirectory(classDir);
  }

  /** Removes a class from this package. */
  public boolean delete(JediClass jc) {
    int i = 0;
    outer: for (i = 0; i < classes.length; i++) {
      if (classes[i] == jc) {
        break outer;
      }
    }
    if (i == classes.length) {
      return false;
    }

    JediClass[] jcs = new JediClass[classes.length - 1];
    System.arraycopy(classes, 0, jcs, 0, i);
    System.arraycopy(classes, i + 1, jcs, i, classes.length - i - 1);
    classes = jcs;
    changed = true;
    if (lastClass == jc) {
      lastClass = null;
    }
    return jc.delete();
  }

  /** Exports the package. */
  public synchronized boolean export(File destDir, JediProjectSaver jps,
      boolean exportSources) {
    File dir = new File(destDir, name.replace('.', File.separatorChar));
    dir.mkdirs();
    boolean retval = true;
    if (jps != null) {
      jps.currentText = Helper.GRS("Package.Message2");
    }
    saveResourceBundles(destDir);
    if (exportSources) {
      if (jps != null) {
        jps.currentText = Helper.GRS("Package.Message.SavingJavaDoc");
      }
      saveJavaDoc(destDir);
    }
    if (jps != null) {
      jps.currentText = Helper.GRS("Package.Message6");
    }
    saveIcons(destDir);
    for (JediClass jc : classes) {
      if (jc.isEnabled()) {
        if (jps != null) {
          jps.currentText = Helper.GRS("Package.Message3", jc.getName());
          jps.current++;
        }
        if (!jc.export(dir, exportSources)) {
          retval = false;
        }
      }
    }
    return retval;
  }

  /** Returns the class associated with a given identifier. */
  public JediClass get(String name) {
    LOGGER.debug("getting class " + name);
    for (int i = 0; i < classes.length; i++) {
      if (classes[i].getName().equals(name)) {
        return classes[i];
      }
    }
    return null;
  }

  /** Returns all annotations available in this package. */
  public String[] getAnnotationList() {
    LOGGER.debug("scanning package " + name + " for annotations");
    String[] list = classDir.list(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        if (name.startsWith(JediClass.ANNOTATION_PREFIX)
            && name.substring(JediClass.ANNOTATION_PREFIX.length()).indexOf('.') == -1) {
          return true;
        } else {
          return false;
        }
      }
    });

    if (list == null) {
      return new String[0];
    }

    int size = list.length;
    String[] annotationList = new String[size];

    for (int i = 0; i < size; i++) {
      annotationList[i] = list[i].substring(2, list[i].length());
    }
    Arrays.sort(annotationList);
    LOGGER.debug(annotationList.length + " annotations found");
    return annotationList;
  }

  /** Annotations are not supported for packages, so this always throws. */
  public String getAnnotations() {
    throw new IllegalArgumentException("Annotations are not for packages.");
  }

  /**
   * Collects all classes, interfaces, enumerations and annotations of this
   * package.
   */
  public String[] getCIEAList() {
    TreeSet ts = new TreeSet();
    // Add local classes
    String[] cl = getClassList();
    for (String entry : cl) {
      ts.add(entry);
    }
    // Add local Interfaces
    String[] il = getInterfaceList();
    for (String entry : il) {
      ts.add(entry);
    }

    // Add local Enumerations
    String[] el = getEnumerationList();
    for (String entry : el) {
      ts.add(entry);
    }

    // Add local Annotations
    String[] al = getAnnotationList();
    for (String entry : al) {
      ts.add(entry);
    }

    return (String[]) ts.toArray(new String[0]);
  }

  /** Returns all classes available in this package. */
  public String[] getClassList() {
    LOGGER.debug("scanning package " + name + " for classes ");
    String[] list = classDir.list(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        if (name.startsWith(JediClass.CLASS_PREFIX)
            && name.substring(JediClass.CLASS_PREFIX.length()).indexOf('.') == -1) {
          return true;
        } else {
          return false;
        }
      }
    });

    if (list == null) {
      return new String[0];
    }

    int size = list.length;
    String[] classList = new String[size];

    for (int i = 0; i < size; i++) {
      classList[i] = list[i].substring(2, list[i].length());
    }
    Arrays.sort(classList);
    LOGGER.debug(classList.length + " classes found");
    return classList;
  }

  /** Returns a vector with all classes. */
  public synchronized Vector<JediClass> getClasses() {
    LOGGER.debug("collecting classes");
    String[] classList = getClassList();
    LOGGER.debug("collecting interfaces");
    String[] interfaceList = getInterfaceList();
    LOGGER.debug("collecting enumerations");
    String[] enumerationList = getEnumerationList();
    LOGGER.debug("collecting annotations");
    String[] annotationList = getAnnotationList();
    LOGGER.debug("creating a new array for all class types found");
    String[] totalList = new String[classList.length + interfaceList.length
        + enumerationList.length + annotationList.length];
    System.arraycopy(classList, 0, totalList, 0, classList.length);
    System.arraycopy(interfaceList, 0, totalList, classList.length,
        interfaceList.length);
    System.arraycopy(enumerationList, 0, totalList, classList.length
        + interfaceList.length, enumerationList.length);
    System.arraycopy(annotationList, 0, totalList, classList.length
        + interfaceList.length + enumerationList.length, annotationList.length);
    Arrays.sort(totalList);
    LOGGER.debug("creating result Vector");
    Vector retval = new Vector(totalList.length, 10);
    for (int i = 0; i < totalList.length; i++) {
      JediClass jc = get(totalList[i]);
      retval.addElement(jc);
      jc.addInnerClasses(retval);
    }
    return retval;
  }

  /** Returns the debug level. */
  public int getDebugLevel() {
    return Integer.parseInt(properties.getProperty("debugLevel", "0"));
  }

  /** Returns all enumerations available in this package. */
  public String[] getEnumerationList() {
    LOGGER.debug("scanning package " + name + " for enumerations");
    String[] list = classDir.list(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        if (name.startsWith(JediClass.ENUMERATION_PREFIX)
            && name.substring(JediClass.ENUMERATION_PREFIX.length()).indexOf('.') == -1) {
          return true;
        } else {
          return false;
        }
      }
    });

    if (list == null) {
      return new String[0];
    }

    int size = list.length;
    String[] enumerationList = new String[size];

    for (int i = 0; i < size; i++) {
      enumerationList[i] = list[i].substring(2, list[i].length());
    }
    Arrays.sort(enumerationList);
    LOGGER.debug(enumerationList.length + " enumerations found");
    return enumerationList;
  }

  /** Returns the full name of this package. */
  public String getFullName() {
    return name;
  }

  /** Returns the full path name of all icons. */
  public String[] getIcons() {
    return StringUtils.parseArrayFromString((properties.getProperty("icons", "")));
  }

  /** Returns all interfaces available in this package. */
  public String[] getInterfaceList() {
    LOGGER.debug("scanning package " + name + " for interfaces");
    String[] list = classDir.list(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        if (name.startsWith(JediClass.INTERFACE_PREFIX)
            && name.substring(JediClass.INTERFACE_PREFIX.length()).indexOf('.') == -1) {
          return true;
        } else {
          return false;
        }
      }
    });

    if (list == null) {
      return new String[0];
    }

    int size = list.length;
    String[] interfaceList = new String[size];

    for (int i = 0; i < size; i++) {
      interfaceList[i] = list[i].substring(2, list[i].length());
    }
    Arrays.sort(interfaceList);
    LOGGER.debug(interfaceList.length + " interfaces found");
    return interfaceList;
  }

  /** Returns the comments for the Java doc. */
  public String getJavaDoc() {
    return javadocDocument == null ? properties.getProperty("JavaDoc", "")
        : javadocDocument.getText();
  }

  /** Returns comments for the Java doc as Document. */
  public UndoableDocument getJavaDocAsDocument() {
    if (javadocDocument == null) {
      javadocDocument = new UndoableDocument();
      javadocDocument.setText(properties.getProperty("JavaDoc", ""));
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

  /** Returns the last selected class. */
  public JediClass getLastSelectedClass() {
    if (lastClass != null) {
      return lastClass;
    } else {
      return classes.length == 0 ? null : classes[0];
    }
  }

  /** Returns the full name of this package. */
  public String getName() {
    return name;
  }

  /** Returns the PackagePropertiesFrame. */
  public PackagePropertiesFrame getPropertiesFrame() {
    if (propertiesFrame == null) {
      propertiesFrame = new PackagePropertiesFrame(this);
    }
    return propertiesFrame;
  }

  /**
   * Returns the Resource file associated with the given locale.
   * 
   * @return Document with the Resource
   */
  public UndoableDocument getResource(int n) {
    if (resourceDocument[n] == null) {
      resourceDocument[n] = new UndoableDocument();
      resourceDocument[n].setText(properties.getProperty("Resource_"
          + getSupportedLocales()[n], ""));
      resourceDocument[n].addDocumentListener(new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
          changed = true;
          saveResource = true;
        }

        public void removeUpdate(DocumentEvent e) {
          changed = true;
          saveResource = true;
        }

        public void changedUpdate(DocumentEvent e) {
          changed = true;
          saveResource = true;
        }
      });
    }
    return resourceDocument[n];
  }

  /**
   * Returns the Resource file associated with the given locale.
   * 
   * @return String with the Resource
   */
  public String getResourceAsPlainText(int n) {
    return resourceDocument[n] == null ? properties.getProperty("Resource_"
        + getSupportedLocales()[n], "") : resourceDocument[n].getText();
  }

  /** Returns the description of a resource. */
  public static String getResourceDescription(int n) {
    try {
      if (n == 0) {
        return Helper.GRS("DefaultLocale");
      }

      java.util.StringTokenizer st = new java.util.StringTokenizer(
          locales[n], "_");
      String language = st.nextToken();
      String country = st.hasMoreElements() ? st.nextToken() : "";
      String variant = st.hasMoreElements() ? st.nextToken() : "";
      Locale loc = new Locale(language, country, variant);
      return loc.getDisplayName();
    } catch (Exception e) {
      return "Exception ocurred";
    }
  }

  /** Returns the name of the resource. */
  public String getResourceName() {
    String name = getName();
    if (name.indexOf(".") > 0) {
      name = name.substring(name.lastIndexOf(".") + 1);
    }

    return getName() + ".resources." + name;
  }

  /** Returns the supported locales. */
  public static String[] getSupportedLocales() {
    return locales;
  }

  /** Returns the locales including the description. */
  public static String[] getSupportedLocalesAsDisplayNames() {
    String[] retval = new String[locales.length];
    retval[0] = Helper.GRS("DefaultLocale");
    for (int i = 1; i < locales.length; i++) {
      retval[i] = getResourceDescription(i) + " [" + locales[i] + "]";
    }
    return retval;
  }

  /** Returns if the package has changed or not. */
  public boolean isChanged() {
    if (changed) {
      return true;
    }
    if (saveIcons) {
      return true;
    }
    for (int i = 0; i < classes.length; i++) {
      if (classes[i].isChanged()) {
        return true;
      }
    }
    return false;
  }

  /** Returns if the package is enabled or not. */
  public boolean isEnabled() {
    return Jedi.getEditor().getProject().getProperty("enabled_" + name,
        "true").equals("true");
  }

  /**
   * Returns true if <code>s</code> is a legal Java identifier.
   */
  public static boolean isIdentifier(String s) {
    int length = s.length();
    if (length == 0) {
      return false;
    }
    if (!Character.isUnicodeIdentifierStart(s.charAt(0))) {
      return false;
    }
    for (int i = 1; i < length; i++) {
      if (!Character.isUnicodeIdentifierPart(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /** Loads all class files. */
  void load(MessageReceiver mr) {
    LOGGER.debug("loading all classes from disk");
    String[] classList = getClassList();
    LOGGER.debug("adding " + classList.length + " classes");
    for (int i = 0; i < classList.length; i++) {
      if (mr != null) {
        mr.setCurrent(mr.getCurrent() + 1);
        mr.setCurrentText(Helper.GRS("Package.Message4", getName() + "."
            + classList[i]));
      }
      LOGGER.debug("adding class " + classList[i]);
      add(classList[i], JediClassType.CLASS);
    }

    String[] interfaceList = getInterfaceList();
    LOGGER.debug("adding " + interfaceList.length + " interfaces");
    for (int i = 0; i < interfaceList.length; i++) {
      if (mr != null) {
        mr.setCurrent(mr.getCurrent() + 1);
        mr.setCurrentText(Helper.GRS("Package.Message5", interfaceList[i]));
      }
      LOGGER.debug("adding interface " + interfaceList[i]);
      add(interfaceList[i], JediClassType.INTERFACE);
    }

    String[] enumerationList = getEnumerationList();
    LOGGER.debug("adding " + enumerationList.length + " enumerations");
    for (int i = 0; i < enumerationList.length; i++) {
      if (mr != null) {
        mr.setCurrent(mr.getCurrent() + 1);
        mr.setCurrentText(Helper.GRS("Package.Message7", enumerationList[i]));
      }
      LOGGER.debug("adding enumeration " + enumerationList[i]);
      add(enumerationList[i], JediClassType.ENUMERATION);
    }

    String[] annotationList = getAnnotationList();
    LOGGER.debug("adding " + annotationList.length + " annotations");
    for (int i = 0; i < annotationList.length; i++) {
      if (mr != null) {
        mr.setCurrent(mr.getCurrent() + 1);
        mr.setCurrentText(Helper.GRS("Package.Message8", annotationList[i]));
      }
      LOGGER.debug("adding annotation " + annotationList[i]);
      add(annotationList[i], JediClassType.ANNOTATION);
    }
  }

  /** Loads the properties for this package. */
  private void loadProperties() {
    if (changed) {
      LOGGER.error("internal error: old project has not been saved");
    }

    properties = new Properties();
    try {
      FileInputStream fis = new FileInputStream(new File(classDir,
          PROPERTIESFILENAME));
      try {
        properties.load(fis);
      } finally {
        fis.close();
      }
      LOGGER.debug("loading Package " + name + " from disk");
    } catch (FileNotFoundException e) {
      // no properties stored yet, keep the empty ones
    } catch (Throwable e) {
      e.printStackTrace(System.err);
      LOGGER.error(e);
    }
  }

  /** Marks the package as changed. */
  public void markChanged() {
    changed = true;
    saveResource = true;
    saveIcons = true;
    for (int i = 0; i < classes.length; i++) {
      classes[i].markChanged();
    }
  }

  /** Saves all changes inside this package. */
  public void saveChanges() {
    if (changed) {
      saveProperties();
    }
    for (int i = 0; i < classes.length; i++) {
      classes[i].saveChanges();
    }
  }

  /** Saves all icons. */
  void saveIcons(File destDir) {
    String[] iconList = getIcons();
    if (iconList == null || iconList.length == 0) {
      return;
    }
    String name = getName();
    if (name.indexOf(".") > 0) {
      name = name.substring(name.lastIndexOf(".") + 1);
    }
    File iconDir = new File(destDir, getName().replace('.', File.separatorChar)
        + File.separator + "icons");
    iconDir.mkdirs();

    // First of all remove all existing files that will not get exported.
    String[] existing = iconDir.list();
    if (existing != null) {
      outer: for (int i = 0; i < existing.length; i++) {
        boolean found = false;
        inner: for (int j = 0; j < iconList.length; j++) {
          if (new File(iconList[j]).getName().equals(existing[i])) {
            found = true;
            break inner;
          }
        }
        if (!found) {
          new File(iconDir, existing[i]).delete();
        }
      }
    }

    // Now copy changed files.
    for (int i = 0; i < iconList.length; i++) {
      File f1 = new File(iconList[i]);
      File f2 = new File(iconDir, f1.getName());
      if (f2.exists() && f1.length() == f2.length()) {
        continue;
      }
      try {
        FileInputStream fis = new FileInputStream(f1);
        try {
          FileOutputStream fos = new FileOutputStream(f2);
          try {
            int c = -1;
            while ((c = fis.read()) != -1) {
              fos.write(c);
            }
          } finally {
            fos.close();
          }
        } finally {
          fis.close();
        }
      } catch (Exception e) {
        e.printStackTrace(System.err);
        LOGGER.error(e);
      }
    }
  }

  /** Saves the Java Doc comments. */
  void saveJavaDoc(File destDir) {
    String javadoc = getJavaDoc();
    if (javadoc.length() == 0) {
      return;
    }

    File newDir = new File(destDir, getName().replace('.', File.separatorChar));
    newDir.mkdirs();
    try {
      HPrintWriter output = new HPrintWriter(newDir, "package.html");
      output.println("<html>");
      output.println("<head>");
      output.println("<title>");
      output.println(getName());
      output.println("</title>");
      output.println("</head>");
      output.println("<body>");
      output.println(javadoc);
      output.println("</body>");
      output.println("</html>");
      output.close();
    } catch (Exception e) {
      e.printStackTrace(System.err);
      LOGGER.error(e);
    }
  }

  /** Saves the properties of this package. */
  private void saveProperties() {
    if (!changed) {
      return;
    }
    LOGGER.debug("saving Package " + name + " to disk");
    for (int i = 0; i < resourceDocument.length; i++) {
      if (resourceDocument[i] != null) {
        properties.put("Resource_" + getSupportedLocales()[i], resourceDocument[i].getText());
      }
    }
    properties.put("noOfClasses", Integer.toString(classes.length));
    properties.put("JavaDoc", getJavaDoc());

    try {
      FileOutputStream fos = new FileOutputStream(new File(classDir,
          PROPERTIESFILENAME));
      try {
        properties.store(fos, "Automatically written, please do not edit manually !!!");
      } finally {
        fos.close();
      }
      changed = false;
    } catch (IOException e) {
      e.printStackTrace(System.err);
      LOGGER.error(e);
    }
  }

  /** Saves all resource files for this package. */
  void saveResourceBundles(File destDir) {
    String name = getName();
    if (name.indexOf(".") > 0) {
      name = name.substring(name.lastIndexOf(".") + 1);
    }
    File resourceDir = new File(destDir, getName().replace('.',
        File.separatorChar)
        + File.separator + "resources");
    resourceDir.mkdirs();
    outer: for (int i = 0; i < resourceDocument.length; i++) {
      String value = getResourceAsPlainText(i);
      if (value.length() == 0) {
        continue outer;
      }
      String loc = i == 0 ? "" : "_" + getSupportedLocales()[i];
      try {
        String fileName = resourceDir.toString() + File.separator + name + loc
            + ".properties";
        Properties props = new Properties();
        StringTokenizer st = new StringTokenizer(value, "\n");
        while (st.hasMoreTokens()) {
          String token = st.nextToken().trim();
          if (token.length() == 0 || token.startsWith("#")) {
            continue;
          }
          int pos = token.indexOf("=");
          if (pos == -1) {
            LOGGER.error("resources (" + getName() + "/" + loc
                + ") are not defined correctly: at least one line contains no '='");
            continue;
          }
          String key = token.substring(0, pos);
          String data = token.substring(pos + 1);
          props.put(key, data);
        }
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
          props.store(fos, "Written by the Jedi Java IDE");
        } finally {
          fos.close();
        }
      } catch (Exception e) {
        e.printStackTrace(System.err);
        LOGGER.error(e);
      }
    }
  }

  /** Saves all source files. */
  public void saveSource() {
    LOGGER.debug("creating source code for package " + name);
    sourcesDir.mkdirs();
    if (saveResource) {
      LOGGER.debug("creating resource bundle for package " + name);
      saveResourceBundles(JediProject.compileDir);
      saveResource = false;
    }
    if (saveIcons) {
      LOGGER.debug("copying icons to the package " + name);
      saveIcons(JediProject.compileDir);
      saveIcons = false;
    }

    for (JediClass jc : classes) {
      if (jc.isEnabled()) {
        jc.saveSource();
      }
    }

  }

  /** Setting the list of annotations for the package is not allowed. */
  public void setAnnotations(String annotationList) {
    throw new IllegalArgumentException("Annotations are not for packages.");
  }

  /** Initializes this package with data from another package. */
  public void setDataFrom(JediPackage jp) {
    LOGGER.debug("package " + name + " initialized from " + jp.name);
    setDebugLevel(jp.getDebugLevel());
    setIcons(jp.getIcons());
    for (int i = 0; i < locales.length; i++) {
      setResource(i, jp.getResourceAsPlainText(i));
    }
    for (int i = 0; i < jp.classes.length; i++) {
      add(jp.classes[i].getName(), jp.classes[i].getType()).setDataFrom(jp.classes[i]);
    }
  }

  /** Sets the debug level. */
  public void setDebugLevel(int i) {
    properties.put("debugLevel", "" + i);
    markChanged();
  }

  /** Sets the enabled flag. */
  public void setEnabled(boolean yes) {
    Jedi.getEditor().getProject().putProperty("enabled_" + name,
        yes ? "true" : "false");
  }

  /** Sets the icons. */
  public void setIcons(String[] s) {
    properties.put("icons", StringUtils.convertToString(s));
    saveIcons = true;
    changed = true;
  }

  /** Sets the java doc comments. */
  public void setJavaDoc(String javadoc) {
    properties.setProperty("JavaDoc", javadoc);
    changed = true;
    if (javadocDocument != null) {
      try {
        javadocDocument.remove(0, javadocDocument.getLength());
        javadocDocument.insertString(0, javadoc, null);
      } catch (BadLocationException e) {
        LOGGER.error(e);
      }
    }
  }

  /** Sets the last selected class. */
  public void setLastSelectedClass(JediClass jc) {
    lastClass = jc;
  }

  /**
   * Sets the Resource file associated with the given locale.
   * 
   * @param n
   *          The locale number
   * @param data
   *          The data for this locale
   */
  public void setResource(int n, String data) {
    resourceDocument[n] = null;
    properties.put("Resource_" + getSupportedLocales()[n], data);
  }

  /** Returns a string representation of this package. */
  public String toString() {
    return name;
  }

}
