package de.melsatix.jedi.ds;

import de.melsatix.io.HPrintWriter;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediSecurityManager;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.compiler.JavaDocCompiler;
import de.melsatix.jedi.runtime.JavaRuntime;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Contains all data for a Jedi project (a project is a set of packages, which
 * are also containers for all programming units - like classes, interfaces,
 * methods, fields etc.)
 */
public class JediProject
{

    public final static int EXPORT_COMPLETE_PACKAGE = 1;

    public final static int EXPORT_SOURCES_ONLY = 2;

    public final static int EXPORT_COMPLETE_PACKAGE_WITHOUT_JAVADOC = 3;

    private static final Logger LOGGER = Logger.getLogger(JediProject.class
            .getName());

    /**
     * project directory
     */
    public final static File projectDir;

    /**
     * package directory
     */
    public final static File packageDir;

    /**
     * source directory for edited classes
     */
    public final static File sourcesDir;

    /**
     * directory for compiled classes
     */
    public final static File compileDir;

    /**
     * backup directory for re-engineering
     */
    public final static File backupDir;

    static
    {
        projectDir = new File(JediPrefs.getHomeDirectory(), "projects");
        packageDir = new File(JediPrefs.getHomeDirectory(), "packages");
        sourcesDir = new File(JediPrefs.getHomeDirectory(), "sources");
        compileDir = new File(JediPrefs.getHomeDirectory(), "classes");
        backupDir = new File(JediPrefs.getHomeDirectory(), "backup");

        projectDir.mkdirs();
        packageDir.mkdirs();
        sourcesDir.mkdirs();
        backupDir.mkdirs();

        // write version number if no packages exist yet in
        // the package directory
        if (packageDir.list().length == 0)
        {
            try
            {
                HPrintWriter out = new HPrintWriter(packageDir, ".version");
                out.println("3");
                out.close();
            } catch (Exception e)
            {
                JReqTools.showException(new JFrame(), e);
            }

        }

        // some older version ?
        String version = "1";
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(packageDir
                    + File.separator + ".version"));
            version = in.readLine();
            in.close();
        } catch (IOException e)
        {
            // ignore, a missing version file is treated as version "1"
        }
        if (version.equals("1"))
        {
            JReqTools.showError(new JFrame(), Helper
                    .GRS("Package.WrongVersionError1"));
            ((JediSecurityManager) System.getSecurityManager()).setExit(true);
            System.exit(0);
        }
        else if (version.equals("20000"))
        {
            JReqTools.showError(new JFrame(), Helper
                    .GRS("Package.WrongVersionError2"));
            ((JediSecurityManager) System.getSecurityManager()).setExit(true);
            System.exit(0);
        }
    };

    /**
     * name of project saved to disk
     */
    // (no method provided to change the name !)
    String name = null;

    /**
     * list of packages
     */
    JediPackage[] packages = new JediPackage[0];

    /**
     * properties
     */
    Properties properties = new Properties();

    /**
     * project loader
     */
    JediProjectLoader projectLoader = null;

    /**
     * indicates if a running compilation job must be stopped
     */
    boolean stopCompilation = false;

    /**
     * creates a new project based on some data in the project directory
     */
    public JediProject(String name)
    {
        this(name, null);
    }

    public JediProject(String name, MessageReceiver messageReceiver)
    {
        this.name = name;

        // load properties
        loadProperties();

        // initialize project properties
        if (messageReceiver != null)
        {
            messageReceiver.setCurrentText(Helper.GRS("Project.Message1"));
        }
        if (messageReceiver != null)
        {
            messageReceiver.setCurrent(0);
        }
        if (messageReceiver != null)
        {
            messageReceiver.setMaximum(Integer.parseInt(properties
                    .getProperty("noOfClasses", "10")));
        }

        // read packages
        String[] packNames = StringUtils.parseArrayFromString(properties
                .getProperty("packages", ""));
        for (int i = 0; i < packNames.length; i++)
        {
            if (messageReceiver != null)
            {
                messageReceiver.setCurrentText(Helper.GRS("Project.Message2",
                        packNames[i]));
            }
            add(packNames[i], messageReceiver);
        }
    }

    public JediPackage add(String javaName)
    {
        return add(javaName, null);
    }

    /**
     * adds a new package to the project<br>
     * (If a package with the provided name already exists, this existing
     * package is returned; a new package is created and added otherwise)
     */
    JediPackage add(String javaName, MessageReceiver messageReceiver)
    {

        // search for existing package
        JediPackage result = get(javaName);
        if (result != null)
        {
            return result;
        }

        // package not found ==> create new one
        result = new JediPackage(javaName, messageReceiver);

        // add to list of packages
        JediPackage[] newPackages = new JediPackage[packages.length + 1];
        System.arraycopy(packages, 0, newPackages, 0, packages.length);
        newPackages[packages.length] = result;
        Arrays.sort(newPackages);
        packages = newPackages;

        // return created package
        return result;
    }

    /**
     * adds a compilation
     * 
     * @return <code>true</code> if compilation was added, <code>false</code>
     *         if one with the same name is already existing.
     */
    public boolean addCompilation(String compName)
    {
        String[] compilations = StringUtils.parseArrayFromString(properties
                .getProperty("compilationNames", ""));
        if (StringUtils.indexOf(compilations, compName) != -1)
        {
            // compilation already exists
            return false;
        }

        // compilation does not yet exist
        String[] newCompilations = new String[compilations.length + 1];
        System.arraycopy(compilations, 0, newCompilations, 0, compilations.length);
        newCompilations[compilations.length] = compName;
        Arrays.sort(newCompilations);
        properties.setProperty("compilationNames", StringUtils
                .convertToString(newCompilations));

        return true;
    }

    /**
     * Make a copy of all external classes.
     */
    private void copyJars(File destDir)
    {
        // copy external jars
        StringTokenizer stok = new StringTokenizer(Jedi.getRuntime()
                .getClasspath(File.pathSeparator), File.pathSeparator);
        while (stok.hasMoreTokens())
        {
            File srcJAR = new File(stok.nextToken());
            File destJAR = new File(destDir, srcJAR.getName());
            FileUtils.copyFile(srcJAR, destJAR);
        }
    }

    public int countClasses()
    {
        int result = 0;
        for (int i = 0; i < packages.length; i++)
        {
            result += packages[i].classes.length;
        }
        return result;
    }

    /**
     * Creates binary files (for UN*X and Windows).
     */
    private void createBinaryFiles(File binDirectory, boolean includeJars)
            throws IOException
    {

        LOGGER.debug("creating make files");

        final JavaRuntime runtime = Jedi.getRuntime();

        // create start scripts
        String content;
        String unixTemplate = FileUtils.readStringFromFile(new File(
                JediPrefs.getDataDirectory(), "start_unix"));
        String windowsTemplate = FileUtils.readStringFromFile(new File(
                JediPrefs.getDataDirectory(), "start_windows"));
        String unixClasspath = createClasspath(":", "${PROGDIR}/lib/",
                includeJars);
        String windowsClasspath = createClasspath(";", "..\\lib\\",
                includeJars);

        JediMethod[] mainMethods = getMainMethods();
        for (int i = 0; i < mainMethods.length; i++)
        {
            String mainClassName = mainMethods[i].getParent().getFullName();

            // calculate file content
            content = unixTemplate;
            content = StringUtils.replace(content, "%PROGDIR%", new File(
                    binDirectory.getParent()).getAbsolutePath());
            content = StringUtils.replace(content, "%NAME%", getName());
            content = StringUtils.replace(content, "%ARGS%", runtime
                .getArguments());
            content = StringUtils.replace(content, "%VMOPTS%", runtime
                    .getOptions());
            content = StringUtils
                    .replace(content, "%JAVA%", runtime.getBinary());
            content = StringUtils.replace(content, "%CLASSPATH%",
                    unixClasspath);
            content = StringUtils.replace(content, "%CLASS%", mainClassName);

            // write to file
            HPrintWriter out = new HPrintWriter(binDirectory, mainClassName
                    .substring(mainClassName.lastIndexOf('.') + 1));
            out.println(content);
            out.close();

            // windows
            content = windowsTemplate;
            content = StringUtils.replace(content, "%PROGDIR%", new File(
                    binDirectory.getParent()).getAbsolutePath());
            content = StringUtils.replace(content, "%NAME%", getName());
            content = StringUtils.replace(content, "%ARGS%", runtime
                .getArguments());
            content = StringUtils.replace(content, "%VMOPTS%", runtime
                    .getOptions());
            content = StringUtils
                    .replace(content, "%JAVA%", runtime.getBinary());
            content = StringUtils
                    .replace(content, "%CLASSPATH%", windowsClasspath);
            content = StringUtils.replace(content, "%CLASS%", mainClassName);

            // write to file
            out = new HPrintWriter(binDirectory, mainClassName.substring(
                    mainClassName.lastIndexOf('.') + 1)
                    + ".BAT");
            out.println(content);
            out.close();
        }
    }

    /**
     * Creates classpath definition.
     */
    private String createClasspath(String separator, String dir,
            boolean includeJars) throws IOException
    {
        if (includeJars)
        {
            // append external jars
            StringTokenizer stok = new StringTokenizer(Jedi.getRuntime()
                    .getClasspath("\t"), "\t");
            String result = "";
            while (stok.hasMoreTokens())
            {
                File srcJAR = new File(stok.nextToken());
                File destJAR = new File(srcJAR.getName());
                result += (dir + destJAR.getName());
                if (stok.hasMoreTokens())
                    result += separator;
            }
            return result;
        }
        else
        {
            // external jars are not copied
            return Jedi.getRuntime().getClasspath(separator);
        }
    }

    /**
     * Creates license file.
     */
    private void createLicense(File docDir)
    {
        LOGGER.debug("creating license file");
        String license = properties.getProperty("license", "0");

        // return if no license should be used
        if (license.equals("0"))
            return;

        // copy specified license file to doc directory
        if (!FileUtils.copyFile(new File(JediPrefs.getDataDirectory(), "L"
                + license), new File(docDir, "LICENSE.html")))
        {
            LOGGER.error(Helper.GRS("ProjectManager.License.CopyError"));
        }
    }

    /**
     * Creates Makefile.
     * 
     * @param includeExternalJars
     *            should external JARs be copied to the lib directory
     */
    private void createMakefile(File srcDir, boolean includeExternalJars)
            throws IOException
    {

        // get all necessary names
        JavaCompiler compiler = Jedi.getCompiler();
        JavaDocCompiler docCompiler = Jedi.getJavaDocCompiler();
        String[] classNames = getAllClassNames();
        File manifestFile = new File(srcDir, "MANIFEST.MF");
        String cpath = createClasspath(":", "../lib/", includeExternalJars);

        // create makefile
        HPrintWriter out = new HPrintWriter(new File(srcDir, "Makefile"));

        // write variables
        out.println("JAVAC = " + compiler.getBinary());
        out.println("JAVAC_ARGS = -d ../classes " + compiler.getArguments());
        out
                .println("JAVADOC = " + docCompiler.getBinary());
        out.println("JAVADOC_ARGS = -d ../doc/api "
                + docCompiler.getArguments());
        out.println("NAME = " + getName());
        out.println("CPATH = -classpath " + cpath);
        out.println();
        out.println("CLASSFILES = \\");
        for (int i = 0; i < classNames.length; i++)
        {
            String str = i < classNames.length - 1 ? ".class \\" : ".class";
            out.println("\t../classes/"
                    + classNames[i].replace('.', '/') + str);
        }

        out.println();

        out.println("all: $(CLASSFILES) jars attributes");

        out.println();

        // write compilation commands
        for (int i = 0; i < classNames.length; i++)
        {
            out.println("../classes/"
                    + classNames[i].replace('.', '/') + ".class: "
                    + classNames[i].replace('.', '/') + ".java");
            out.println("\t$(JAVAC) $(CPATH)"
                    + File.pathSeparator + "../classes"
                    + File.pathSeparator + ". "
                    + "$(JAVAC_ARGS) "
                    + classNames[i].replace('.', '/') + ".java");
            out.println("");
        }

        // write jar creation commands
        out.println("jars: $(CLASSFILES)");
        // create complete jar
        if (manifestFile.exists())
        {
            out.println("\t"
                    + "cd ../classes; jar c0mf ../src/MANIFEST.MF ../lib/$(NAME).jar *");
        }
        else
        {
            out.println("\t"
                    + "cd ../classes; jar c0f ../lib/$(NAME).jar *");
        }
        out.println();
        // create compilations
        String[] compilations = getCompilations();
        for (int i = 0; i < compilations.length; i++)
        {
            TreeSet usedPackages = new TreeSet();

            out.print("\t"
                    + "cd ../classes; jar c0f ../lib/$(NAME)-"
                    + compilations[i] + ".jar ");
            String[] packages = getCompilationPackages(compilations[i]);
            // no packages specified -> whole class directory
            if (packages.length > 0)
            {
                for (int j = 0; j < packages.length; j++)
                {
                    // check for existence
                    if (get(packages[j]) != null)
                    {
                        // -> sub package ?
                        boolean parentPackageFound = false;
                        int index = -1;
                        do
                        {
                            index = packages[j].indexOf(".", index + 1);
                            if (index == -1)
                            {
                                if (!parentPackageFound)
                                {
                                    out.print(packages[j].replace('.',
                                            File.separatorChar) + " ");
                                    usedPackages.add(packages[j]);
                                }
                                break;
                            }
                            parentPackageFound |= usedPackages.contains(packages[j]
                                    .substring(0, index));
                        } while (true);
                    }
                    else
                    {

                        // package does not exist -> write a warning
                        LOGGER.warn("package '" + packages[j]
                                + "' does not exist (anymore)");
                    }
                }
            }
            else
                out.print("*");
            out.println();
        }

        // fix attributes
        out.println("attributes:");
        out
                .println("\tchmod -R 755 ../bin ../. ../lib "
                        + "../doc ../bin/* ../lib/*");
        out.println("\tchmod -R 700 ../classes ../src");
        out.println();

        // write documentation creation target
        out.println("doc:");
        out.print("\t$(JAVADOC) $(CPATH):. $(JAVADOC_ARGS)");
        for (int i = 0; i < packages.length; i++)
        {
            out.print(" " + packages[i].getName());
        }
        out.println("\n\tfind ../doc -type d -exec chmod 755 {} \\;");
        out.println("\tfind ../doc -type f -exec chmod 644 {} \\;");
        out.println();

        // clean target
        out.println("clean:");
        out.println("\t-find ../classes -name \\*.class -exec rm -f {} \\;");
        out.println("\t-rm ../lib/$(NAME).jar");
        out.println();

        out.flush();
        out.close();
    }

    /**
     * Deletes the package.
     */
    public boolean delete(JediPackage pack)
    {
        int i = 0;
        while (i < packages.length && packages[i] != pack)
        {
            i++;
        }
        if (i == packages.length)
        {
            return false;
        }
        JediPackage[] newPackages = new JediPackage[packages.length - 1];
        System.arraycopy(packages, 0, newPackages, 0, i);
        System.arraycopy(packages, i + 1, newPackages, i, packages.length - i
                - 1);
        packages = newPackages;
        return pack.delete();
    }

    /**
     * deletes a project
     * 
     * @param projectName
     *            the name of the project
     * @return <code>true</code> if successfull, <code>false</code> otherwise.
     */
    public static boolean delete(String projectName)
    {
        File file = new File(projectDir, projectName);
        if (!file.exists())
        {
            return false;
        }
        return file.delete();
    }

    /**
     * Deletes all compiled classes.
     */
    public void deleteAllCompiledClasses()
    {
        LOGGER.info("deleting all compiled classes.");
        String[] files = sourcesDir.list();
        for (int i = 0; files != null && i < files.length; i++)
        {
            File dir = new File(sourcesDir, files[i]);
            if (!FileUtils.deleteDirectory(dir))
            {
                JReqTools.showError(Jedi.getEditor(), Helper.GRS("Project.Error1",
                        dir.getAbsolutePath()));
            }
        }
        files = compileDir.list();
        for (int i = 0; files != null && i < files.length; i++)
        {
            File dir = new File(compileDir, files[i]);
            if (!FileUtils.deleteDirectory(dir))
            {
                JReqTools.showError(Jedi.getEditor(), Helper.GRS("Project.Error1",
                        dir.getAbsolutePath()));
            }
        }
        for (int i = 0; i < packages.length; i++)
        {
            packages[i].markChanged();
        }
    }

    /**
     * Exports the project.
     * 
     * @param parentDir
     *            directory which contains the project dir (complete export
     *            modes) or which receives the sources
     *            (<code>EXPORT_SOURCES_ONLY</code>)
     * @param exportMode
     *            one of the <code>EXPORT_*</code> constants
     * @param projectSaver
     *            the export options
     * @return <code>true</code> if the package was exported successfully
     * @throws IOException
     *             if an I/O error occurs
     */
    public boolean export(File parentDir, int exportMode,
            JediProjectSaver projectSaver) throws IOException
    {
        // create all required directories (if a complete package should
        // be exported)
        File srcDir = null;
        File classDir = null;
        if (exportMode == EXPORT_COMPLETE_PACKAGE
                || exportMode == EXPORT_COMPLETE_PACKAGE_WITHOUT_JAVADOC)
        {
            // create / delete directories
            File projectDir = new File(parentDir, this.getName());
            if (projectSaver.getDelete())
            {
                FileUtils.deleteDirectory(projectDir);
            }
            projectDir.mkdirs();
            File binDir = new File(projectDir, "bin");
            binDir.mkdirs();
            if (projectSaver.getCreateStartScripts())
            {
                createBinaryFiles(binDir, projectSaver.getCopyJars());
            }
            classDir = new File(projectDir, "classes");
            classDir.mkdirs();
            File docDir = new File(projectDir, "doc");
            docDir.mkdirs();
            createLicense(docDir);
            (new File(docDir, "api")).mkdirs();
            File libDir = new File(projectDir, "lib");
            libDir.mkdirs();
            srcDir = new File(projectDir, "src");
            srcDir.mkdirs();
            if (projectSaver.getCreateManifest())
            {
                FileUtils.writeToFile(new File(srcDir, "MANIFEST.MF"),
                        getProperty("Manifest", ""));
            }
            if (projectSaver.getCreateMakefile())
            {
                createMakefile(srcDir, projectSaver.getCopyJars());
            }
            if (projectSaver.getCopyJars())
            {
                copyJars(libDir);
            }
        }
        boolean successfullyExported = true;
        for (JediPackage pack : packages)
        {
            if (pack.isEnabled())
            {
                // save resource bundles
                if (exportMode == EXPORT_COMPLETE_PACKAGE
                        || exportMode == EXPORT_COMPLETE_PACKAGE_WITHOUT_JAVADOC)
                {
                    pack.saveResourceBundles(classDir);
                    pack.saveIcons(classDir);
                }
                // export
                boolean exportJavaDoc = true;
                if (exportMode == EXPORT_COMPLETE_PACKAGE_WITHOUT_JAVADOC)
                {
                    exportJavaDoc = false;
                }
                else if (exportMode == EXPORT_SOURCES_ONLY)
                {
                    exportJavaDoc = false;
                }
                if (!pack.export(exportMode == EXPORT_SOURCES_ONLY ?
                        parentDir : srcDir, projectSaver, exportJavaDoc))
                {
                    successfullyExported = false;
                }
            }
        }
        return successfullyExported;
    }

    /**
     * Returns the package with name <code>javaName</code> or <code>null</code>
     * if such a package doesn't exist.
     */
    public JediPackage get(String javaName)
    {
        for (int i = 0; i < packages.length; i++)
        {
            if (packages[i].getName().equals(javaName))
            {
                return packages[i];
            }
        }
        return null;
    }

    /**
     * Returns the names of all classes.
     */
    public String[] getAllClassNames()
    {
        return getAllClassNames("");
    }

    public String[] getAllClassNames(String compilationName)
    {
        // classes with a main method first, then sorted by full name
        TreeSet resultSet = new TreeSet(new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                boolean isMain1 = ((JediClass) o1).hasMain();
                boolean isMain2 = ((JediClass) o2).hasMain();
                if (isMain1 && !isMain2)
                    return -1;
                else if (isMain2 && !isMain1)
                    return 1;
                else
                    return ((JediClass) o1).getFullName().compareTo(
                            ((JediClass) o2).getFullName());
            }
        });
        String[] compPackages = compilationName.length() == 0 ? getPackageNames()
                : getCompilationPackages(compilationName);
        // iterate over all packages of the compilation and collect
        // their classes
        JediPackage[] packages = getPackages();
        for (JediPackage pack2 : packages)
        {
            if (pack2.isEnabled()
                    && StringUtils.indexOf(compPackages, pack2.getFullName()) != -1)
            {
                Vector<JediClass> classes = pack2.getClasses();
                for (JediClass clazz : classes)
                {
                    if (clazz.isInnerClass())
                    {
                        continue;
                    }
                    if (clazz.isEnabled())
                    {
                        resultSet.add(clazz);
                    }
                }
            }
        }
        // copy result from result Set to array
        String[] result = new String[resultSet.size()];
        int counter = 0;
        Iterator iterator = resultSet.iterator();
        while (iterator.hasNext())
        {
            result[counter++] = ((JediClass) iterator.next()).getFullName();
        }
        return result;
    }

    public String[] getCompilationPackages(String compilation)
    {
        return StringUtils.parseArrayFromString(properties
                .getProperty("compilationPackages." + compilation, ""));
    }

    public String[] getCompilations()
    {
        return StringUtils.parseArrayFromString(properties.getProperty(
                "compilationNames", ""));
    }

    public File getCompileDirectory()
    {
        return compileDir;
    }

    public String[] getExtendsList()
    {
        return StringUtils.parseArrayFromString(properties.getProperty(
                "extendsList", ""));
    }

    public String[] getImplementsList()
    {
        return StringUtils.parseArrayFromString(properties.getProperty(
                "implementsList", ""));
    }

    /**
     * Gets prefix of license file
     */
    String getLicensePrefix()
    {
        // return on no license
        String licenseValue = properties.getProperty("license", "0");
        if (licenseValue.equals("0"))
        {
            return "";
        }
        // read and return license
        try
        {
            licenseValue = FileUtils.readStringFromFile(new File(
                    JediPrefs.getDataDirectory(), "L" + licenseValue
                            + "_pre"));
        } catch (IOException e)
        {
            JReqTools.showException(Jedi.getEditor(), e);
        }
        if (licenseValue == null)
        {
            JReqTools.showError(Jedi.getEditor(), Helper
                    .GRS("ProjectManager.License.ReadError"));
            return "";
        }
        else
        {
            return licenseValue;
        }
    }

    public JediMethod[] getMainMethods()
    {
        TreeSet result = new TreeSet();
        for (JediPackage pack : packages)
        {
            if (pack.isEnabled())
            {
                for (JediClass jclass : pack.classes)
                    if (jclass.isEnabled())
                    {
                        for (JediMethod method : jclass.methods)
                        {
                            if (method.isEnabled())
                            {
                                if (method.getName().equals("main")
                                        && method.isPublic()
                                        && method.isStatic()
                                        && method.getResultType().equals(
                                                "void")
                                        && method.getParameters().length == 1)
                                {
                                    result.add(method);
                                }
                            }
                        }
                    }
            }
        }
        return (JediMethod[]) result.toArray(new JediMethod[0]);
    }

    /**
     * returns the project name
     * 
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * lists packages
     * 
     * @return a list of packages (full names) which are currently available in
     *         the package directory.
     */
    public static String[] getPackageList()
    {
        // create list
        String[] result = packageDir.list(new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                if (name.startsWith("."))
                {
                    return false;
                }
                return true;
            }
        });
        // sort array
        Arrays.sort(result);
        return result;
    }

    /**
     * Returns the names of the packages.
     */
    public String[] getPackageNames()
    {
        String[] result = new String[packages.length];
        for (int i = 0; i < packages.length; i++)
        {
            result[i] = packages[i].getName();
        }
        Arrays.sort(result);
        return result;
    }

    public JediPackage[] getPackages()
    {
        return packages;
    }

    public JediPackage[] getPackages(String compilationName)
    {
        LOGGER.debug("getting packages for compilation '" + compilationName + "'");
        if (compilationName == null || compilationName.equals(""))
        {
            return packages;
        }
        else
        {
            // get all package names of the specified compilation
            String[] compPackages = getCompilationPackages(compilationName);
            // iterate over all packages and store the data in the vector
            // if the specified package is also available in the compilation
            String[] allPackageNames = getPackageNames();
            Vector vector = new Vector();
            for (int i = 0; i < allPackageNames.length; i++)
            {
                if (StringUtils.indexOf(compPackages, allPackageNames[i]) != -1)
                {
                    vector.add(get(allPackageNames[i]));
                }
            }
            // copy result from vector to resulting array
            JediPackage[] result = (JediPackage[])vector.toArray(new JediPackage[0]);
            return result;
        }
    }

    /**
     * lists projects
     * 
     * @return a list of projects which are currently available in the project
     *         directory.
     */
    public static String[] getProjectList()
    {
        // create list
        String[] result = projectDir.list(new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                if (name.startsWith("."))
                {
                    return false;
                }
                if (new File(dir, name).isDirectory())
                {
                    return false;
                }
                return true;
            }
        });
        // sort array
        Arrays.sort(result);
        return result;
    }

    public Properties getProperties()
    {
        return properties;
    }

    public String getProperty(String key)
    {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue)
    {
        return properties.getProperty(key, defaultValue);
    }

    public boolean isChanged()
    {
        for (int i = 0; i < packages.length; i++)
        {
            if (packages[i].isChanged())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * loads properties from disk
     */
    public void loadProperties()
    {
        LOGGER.info("loading project " + getName() + " from disk");
        try
        {
            FileInputStream in = new FileInputStream(new File(projectDir,
                    getName()));
            try
            {
                properties.load(in);
            } finally
            {
                in.close();
            }
        } catch (FileNotFoundException e)
        {
            Date currentDate = new Date();
            properties.put("creationDate", currentDate.toString());
            properties.put("lastModified", currentDate.toString());
        } catch (IOException e)
        {
            e.printStackTrace(System.err);
            LOGGER.error(e);
        }
    }

    /**
     * Puts the property to the property list
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public void putProperty(String key, String value)
    {
        properties.put(key, value);
    }

    /**
     * Reads a line from a BufferedReader until a line doesn't start with '#'.
     * Checks if the tag is equal to <code>tag</code> and returns the value
     * or exits the program if it is not equal to <code>tag</code>.
     * 
     * @param in
     *            the BufferedReader to read from data
     * @param tag
     *            the required tag
     * @return the value behind the tag, if it is equal to <code>tag</code> ;
     *         the program is aborted otherwise.
     */
    static String readLine(BufferedReader in, String tag)
    {
        try
        {
            String line = null;
            do
            {
                line = in.readLine();
            } while (line.startsWith("#"));
            StringTokenizer tokens = new StringTokenizer(line, "=");
            String key = tokens.nextToken();
            if (!key.equals(tag))
            {
                LOGGER.error("wrong tag (internal error); expected '"
                        + tag + "', but found '" + key + "'");
                Jedi.exit(5);
            }
            return line.substring(key.length() + 1);
        } catch (Exception e)
        {
            JReqTools.showException(Jedi.getEditor(), e);
            return null;
        }
    }

    /**
     * Removes the specified package from the project.
     */
    public void remove(String javaName)
    {
        JediPackage pack = get(javaName);
        if (pack == null)
        {
            return;
        }
        int i = 0;
        while (i < packages.length && packages[i] != pack)
        {
            i++;
        }
        JediPackage[] newPackages = new JediPackage[packages.length - 1];
        System.arraycopy(packages, 0, newPackages, 0, i);
        System.arraycopy(packages, i + 1, newPackages, i, packages.length - i
                - 1);
        packages = newPackages;
        pack.cleanUp();
    }

    /**
     * removes a compilation
     * 
     * @return <code>true</code> if compilation was removed, <code>false</code>
     *         if the specified compilation doesn't exist.
     */
    public boolean removeCompilation(String compName)
    {
        String[] compilations = StringUtils
                .parseArrayFromString(properties.getProperty(
                        "compilationNames", ""));
        if (StringUtils.indexOf(compilations, compName) == -1)
        {
            // compilation doesn't exist
            return false;
        }
        // compilation does exist ==> remove it from dynamic array
        String[] newCompilations = StringUtils.removeFromArray(
                compilations, compName);
        properties.setProperty("compilationNames", StringUtils
                .convertToString(newCompilations));
        return true;
    }

    /**
     * saves changes of the project and its packages to disk
     */
    public void saveChanges()
    {
        // save project values
        saveProperties();
        // save packages
        for (int i = 0; i < packages.length; i++)
        {
            packages[i].saveChanges();
        }
    }

    /**
     * saves properties to disk
     */
    public void saveProperties()
    {
        LOGGER.info("saving project " + getName() + " to disk");
        properties.put("packages", StringUtils
                .convertToString(getPackageNames()));
        properties.put("noOfClasses", "" + countClasses());
        properties.put("lastModified", (new Date()).toString());
        try
        {
            FileOutputStream out = new FileOutputStream(new File(projectDir,
                    getName()));
            try
            {
                properties.store(out,
                        "Automatically written, please do not edit manually !!!");
            } finally
            {
                out.close();
            }
        } catch (Exception e)
        {
            LOGGER.error(e);
        }
    }

    /**
     * Sets the packages for the specified compilation
     */
    public void setCompilationPackages(String compilation, String[] packages)
    {
        properties.setProperty("compilationPackages." + compilation, StringUtils
                .convertToString(packages));
    }

    public void setExtendsList(String[] newExtendsList)
    {
        properties.put("extendsList", StringUtils
                .convertToString(newExtendsList));
    }

    public void setImplementsList(String[] newImplementsList)
    {
        properties.put("implementsList", StringUtils
                .convertToString(newImplementsList));
    }

    public String toString()
    {
        return name;
    }

    /**
     * Reads a line from a BufferedReader until a line doesn't start with '#'.
     * Checks if the tag is equal to <code>tag</code> and returns the value
     * or returns <code>defaultValue</code>
     * 
     * @param in
     *            the BufferedReader to read from data
     * @param tag
     *            the required tag
     * @param defaultValue
     *            the default for the value behind the tag
     * @return the value behind the tag or <code>defaultValue</code> if the tag
     *         is not available in this file.
     */
    static String tryReadLine(BufferedReader in, String tag,
            String defaultValue)
    {
        try
        {
            // mark position in file
            in.mark(16384);
            // read lines ...
            String line = null;
            do
            {
                line = in.readLine();
                if (line == null)
                {
                    // end of file -> return default value
                    in.reset();
                    return defaultValue;
                }
            } while (line.startsWith("#"));
            // check for correct tag and return value
            if (line.startsWith(tag + "="))
            {
                return line.substring(tag.length() + 1);
            }
            else
            {
                in.reset();
                return defaultValue;
            }
        } catch (Exception e)
        {
            JReqTools.showException(Jedi.getEditor(), e);
            return defaultValue;
        }
    }

}
