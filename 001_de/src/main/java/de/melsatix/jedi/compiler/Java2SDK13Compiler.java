/*
 * Runs the external Java 2 SDK 1.3 javac as the project's compiler and doubles as the Swing panel
 * that edits its settings. The checkboxes and classpath list are copied into the project's
 * properties by changeValues and read back by setValues. getArguments builds javac flags from
 * those properties, so setValues or changeValues must have stored the keys first. startCompilation
 * assembles a command line, runs javac, collects its error output on an ErrorFetcher thread and
 * turns each error block into a CompileError through convertErrors and convertError. The last
 * result is kept in errors for getErrors.
 */
package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jedi.misc.LineResolver;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Compiler implementation using the Java 2 SDK 1.3 compiler.
 */
public class Java2SDK13Compiler extends JPanel
    implements JavaCompiler
{
    /* Constants */
    private static final boolean DEBUG = false;
    public static final String ID = "Java2SDK13";
    public static final String PREFIX = "Java2SDK13Compiler";

    /* Member */
    Process compileProcess = null;
    /**
     * Result of the latest finished compilation; it is empty until startCompilation completes
     * once, and a compilation that throws leaves the previous array in place.
     */
    CompileError[] errors = new CompileError[0];
    FileRequester fileRequester = new FileRequester();
    SelectRequester packageManager = new SelectRequester(
        Helper.GRS("Java2SDK13Compiler.PackageRequester.Title"),
        "",
        createStringArrayFromClasspath());
    
    /**
     * Path of the javac executable, given an OS-dependent default in the constructor and
     * registered as a preference so the user's value is restored.
     */
    HFileString compiler;

    /**
     * Each of these four checkboxes is mirrored into a "true"/"false" project property under
     * PREFIX by changeValues and setValues.
     */
    JCheckBox debug = new JCheckBox(Helper.GRS("Java2SDK13Compiler.CheckBox1"));
    JCheckBox optimize = new JCheckBox(Helper.GRS("Java2SDK13Compiler.CheckBox2"));
    JCheckBox deprecation = new JCheckBox(Helper.GRS("Java2SDK13Compiler.CheckBox3"));
    JCheckBox warnings = new JCheckBox(Helper.GRS("Java2SDK13Compiler.CheckBox4"));

    /**
     * Classpath entries, passed to javac after the compile directory; its popup menu gets the two
     * menu items below.
     */
    HEditableList classpath = new HEditableList();
    JMenuItem mi_fileRequester = new JMenuItem(Helper.GRS("Java2SDK13Compiler.PopupMenuItem1"));
    JMenuItem mi_packageManager = new JMenuItem(Helper.GRS("Java2SDK13Compiler.PopupMenuItem2"));
    
    /**
     * Create a new instance of this object.
     */
    public Java2SDK13Compiler()
    {
        // The panel itself is the option UI returned by getOptionPanel, so it is laid out here as
        // a single column of six rows.
        super(new GridBagLayout());

        if (SwingUtils.isWindowsSystem())
            compiler = new HFileString("C:\\jdk1.3\\bin\\javac.exe");
        else
            compiler = new HFileString("/opt/jdk-1.3/bin/javac");
            
        debug.setSelected(false);
        optimize.setSelected(false);
        deprecation.setSelected(false);
        warnings.setSelected(false);

        classpath.add(mi_fileRequester);
        classpath.add(mi_packageManager);
        Helper.addClasspathMenus(this, classpath);

        fileRequester.setMultiSelection(true);
        mi_fileRequester.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                // A nonzero result from the requester means the dialog was not confirmed, so
                // nothing is added.
                if (fileRequester.request(Jedi.getCompilerPrefsFrame()) != 0)
                    return;

                // Multi-selection is on, so every chosen file is appended as a separate
                // absolute-path entry.
                File[] files = fileRequester.getFiles();
                for (int i=0; i<files.length; ++i)
                    classpath.addItem(files[i].getAbsolutePath());
            }
        });

        mi_packageManager.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                if (packageManager.request(Jedi.getCompilerPrefsFrame()) != 0)
                    return;

                // Only the one selected entry is added; its choices come from
                // createStringArrayFromClasspath.
                classpath.addItem((String)packageManager.getSelectedValue());
            }
        });

        GridBagConstraints c = UIPreferences.getGridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("Java2SDK13Compiler.Separator1")), c);

        
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(compiler, c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("Java2SDK13Compiler.Separator2")), c);

        c.insets = new Insets(0, 0, 0, 0);
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        // The option panel row has its insets set to zero, so the constraints used for the
        // following rows are fetched anew to get the default insets back.
        add(createOptionPanel(), c);
        
        GridBagConstraints c_1 = UIPreferences.getGridBagConstraints();
        c_1.gridx = 0;
        c_1.gridy = 4;
        c_1.gridwidth = 1;
        c_1.gridheight = 1;
        c_1.weightx = 1D;
        c_1.weighty = 0D;
        c_1.fill = GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("Java2SDK13Compiler.Separator3")), c_1);
        
        c_1.gridx = 0;
        c_1.gridy = 5;
        c_1.gridwidth = 1;
        c_1.gridheight = 1;
        c_1.weightx = 1D;
        // Only the classpath list has a vertical weight, so it takes all extra height when the
        // panel grows.
        c_1.weighty = 1D;
        c_1.fill = GridBagConstraints.BOTH;
        add(classpath, c_1);

        // Registering these components under fixed keys lets their settings persist between
        // sessions.
        Jedi.addPrefs("Java2SDK13Compiler.FileRequester", fileRequester);
        Jedi.addPrefs("Java2SDK13Compiler.PackageManager", packageManager);
        Jedi.addPrefs("Java2SDK13Compiler.Binary", compiler);
    }

    /**
     * @see JavaCompiler#abortCompilation()
     */
    public void abortCompilation()
    {
        // compileProcess is non-null only while startCompilation is waiting for javac, so calling
        // this from another thread kills a running compile; otherwise it does nothing.
        if (compileProcess != null)
            compileProcess.destroy();
    }
    
    /**
     * @see JavaCompiler#addToClasspath(String)
     */
    public void addToClasspath(String file)
    {
        // Entries are compared by exact string, so "lib/a.jar" and its absolute form would both be
        // kept.
        String[] values = classpath.get();

        for (int i=0; i<values.length; ++i)
            if (values[i].equals(file))
                return;

        classpath.addItem(file);
    }

    /**
     * @see JavaCompiler#changeValues()
     */
    public void changeValues()
    {
        JediProject jp = Jedi.getEditor().getProject();

        // Booleans are stored as the strings "true" or "false", the form setValues and
        // getArguments compare against.
        jp.putProperty(PREFIX + ".Debug", "" + debug.isSelected());
        jp.putProperty(PREFIX + ".Optimize", "" + optimize.isSelected());
        jp.putProperty(PREFIX + ".Deprecation", "" + deprecation.isSelected());
        jp.putProperty(PREFIX + ".Warnings", "" + warnings.isSelected());
        jp.putProperty(PREFIX + ".Classpath", StringUtils.convertToString(classpath.get()));
    }

    /**
     * Convert an array of strings (as returned from javac) to a compile error
     */
    CompileError convertError(String[] lines)
    {
        try {    
            JediProject jp = Jedi.getEditor().getProject();
    
            String srcPath = JediProject.sourcesDir.getAbsolutePath();
            // The first line carries file, line number and message; later lines are context, the
            // source line and the caret line.
            String first_line = lines[0];
            String message = "";
            String content = "";
            int column = 0;
            
            for (int i=1; i<lines.length; ++i) {
                lines[i] = StringUtils.replace(lines[i], "\t", "        ");
                
                message += "\n";
                message += lines[i];
    
                // The line just before the caret line is taken as the offending source text; if no
                // caret line exists, content stays empty and column 0.
                if (lines[i].trim().equals("^")) {
                    content = lines[i-1];
                    // Both lines had their tabs widened to 8 spaces, so the caret's index is its
                    // column in the source text shown.
                    column = lines[i].indexOf("^");
                }
            }

            // Strips the source directory and its separator. Example: source dir "/p/src" and
            // first line "/p/src/de/x/Foo.java:12: cannot resolve symbol" leave "de/x/Foo.java:12:
            // cannot resolve symbol".
            String line = first_line.substring(srcPath.length()+1);
            StringTokenizer tokens = new StringTokenizer(line, ":");
    
            String filename = tokens.nextToken();
            // Drops the ".java" suffix and turns path separators into dots, so "de/x/Foo.java"
            // becomes "de.x.Foo".
            String className = filename.substring(0, filename.length() - 5);
            className = className.replace(File.separatorChar, '.').trim();

            // A class with no dot in its name has lastIndexOf -1, which makes substring throw, and
            // the error ends in the catch branch below.
            String packageName = className.substring(0, className.lastIndexOf("."));
            String classNameSussed = className.substring(packageName.length()+1);
    
            int lineno = Integer.parseInt(tokens.nextToken().trim());
            // After "12" the tokenizer sits on the colon; an empty delimiter set returns the rest,
            // ": cannot resolve symbol", and substring(2) removes colon and space.
            String description = tokens.nextToken("").substring(2);
    
            JediPackage jpackage = jp.get(packageName);
            if (jpackage == null)
                throw new RuntimeException("Can't find package for compilation error.");

            JediClass jclass = jpackage.get(classNameSussed);
            if (jclass == null)
                throw new RuntimeException("Can't find class for compilation error.");
    
            JediMethod jmethod = null;
            LineResolver l = jclass.getLineResolver();
            // The line resolver maps the line number in the generated source back to the method or
            // class that owns it, and getObjectLine gives the line relative to that object.
            Object o = l.getObject(lineno);
    
            if (o instanceof JediMethod) {
                jmethod = (JediMethod)o;
                // A method's own parent replaces the class looked up by file name, so errors in
                // nested members point at their real owner.
                jclass  = jmethod.getParent();    
            } else {
                jclass = (JediClass)o;
            }
                
            return new CompileError(
                jpackage, 
                jclass, 
                jmethod, 
                description,
                content,
                l.getObjectLine(lineno), 
                column, 
                l.getType(lineno), 
                message);
        } catch(Exception e) {
            /*
             * Expected format of the lines:
             * element = <srcdir>/<packagedir>/filename.java:<line>: <message>
             * lines[1..n-1] = <context>
             * lines[n] = <position><caret>
             */
            String msg = "The following error has occured and could not be processed.\n" +
                          "Please report to bugreports@editor.example:\n\n";

            // Any parse failure, including unknown package or class, shows the raw block to the
            // user and yields an UnprocessableCompileError instead of aborting the whole list.
            for (int i=0; i<lines.length; ++i) {
                msg += lines[i] + '\n';
            }
            
            JReqTools.showError(Jedi.getEditor(), msg);
        }

        return new UnprocessableCompileError();
    }

    /**
     * Split the compiler output into blocks, one per error, and convert
     * each block to a compile error.
     */
    CompileError[] convertErrors(String[] lines)
    {
        if (lines.length == 0)
            return new CompileError[0];

        Jedi.getEditor().getProject();
        // Every error block is recognised by its first line starting with this absolute source
        // path, the same prefix convertError strips.
        String srcPath = JediProject.sourcesDir.getAbsolutePath();

        Vector elements = new Vector();
        Vector results = new Vector();

        int i = 0;

        try {
            Vector temp = new Vector();
            while (i != lines.length) {
                String line = lines[i++];

                // A new block starts at each line beginning with the source path. Lines before
                // the first such line (javac's "Note:" lines) belong to no error.
                if (!line.startsWith(srcPath) && temp.size() == 0)
                    continue;
                // Trailing summary lines after the last error, such as an error count, are
                // appended to the last block and end up in its message text.
                if (line.startsWith(srcPath) && temp.size() > 0) {
                    elements.addElement(temp);
                    temp = new Vector();
                }
    
                temp.addElement(line);
            }
    
            if (temp.size() > 0)
                elements.addElement(temp);
    
            for (i=0; i<elements.size(); ++i) {
                Vector vec = (Vector)elements.elementAt(i);
                String[] faulty = new String[vec.size()];
                vec.toArray(faulty);

                results.addElement(convertError(faulty));
            }
        } catch (Exception e) {
            // If splitting fails, the errors converted so far are still returned.
            JReqTools.showException(Jedi.getEditor(), e);
        }

        CompileError[] e = new CompileError[results.size()];
        results.toArray(e);

        return e;
    }
    
    private JPanel createOptionPanel()
    {
        GridBagConstraints c = UIPreferences.getGridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(debug, c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(optimize, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(deprecation, c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(warnings, c);
        
        return panel;
    }
    
    static String[] createStringArrayFromClasspath()
    {
        // The requester's choices come from the jedi.class.path system property; when it is unset,
        // the list holds a single localized message instead of paths.
        String string = System.getProperty("jedi.class.path");
        if (string == null)
            return new String[] { Helper.GRS("Java2SDK13Compiler.PackageRequester.Error1") };
    
        Vector vec = new Vector();
        StringTokenizer tokens = new StringTokenizer(string, File.pathSeparator);
        while (tokens.hasMoreTokens())
            vec.addElement(tokens.nextToken());

        String[] sa = new String[vec.size()];
        for (int i=0; i<sa.length; ++i) {
            sa[i] = (String)vec.elementAt(i);
        }

        // Entries are sorted alphabetically for the requester, so their order no longer matches
        // the classpath order.
        Arrays.sort(sa);
        return sa;
    }
    
    /**
     * @see JavaCompiler#getArguments()
     */
    public String getArguments()
    {
        // Every property read here is compared with equals without a null check, so setValues or
        // changeValues must have stored these keys before this runs.
        JediProject jp = Jedi.getEditor().getProject();
        StringBuffer buffer = new StringBuffer();

        // The -J prefix passes -mx64m to the VM that runs javac, setting its heap limit; the
        // result always starts with it.
        buffer.append("-J-mx64m");
        // Each enabled option appends its flag in this fixed order; for example Debug and
        // Deprecation set give "-J-mx64m -g -deprecation".
        buffer.append(jp.getProperty(PREFIX + ".Debug").equals("true")
            ? " -g"
            : "");

        buffer.append(jp.getProperty(PREFIX + ".Optimize").equals("true")
            ? " -O"
            : "");

        buffer.append(jp.getProperty(PREFIX + ".Warnings").equals("true")
            ? " -nowarn"
            : "");

        buffer.append(jp.getProperty(PREFIX + ".Deprecation").equals("true")
            ? " -deprecation"
            : "");
        
        return buffer.toString();
    }

    /**
     * @see JavaCompiler#getBinary()
     */
    public String getBinary()
    {
        return compiler.getText();
    }
    
    /**
     * @see JavaCompiler#getClasspath(String)
     */
    public String getClasspath(String sep)
    {
        // Joins the entries with sep and no trailing separator; an empty list gives an empty
        // string.
        String result = "";
        String[] entries = classpath.get();
        for (int i=0; i<entries.length; ++i) {
            result += entries[i];
            if (i+1 < entries.length)
                result += sep;
        }

        return result;
    }

    /**
     * @see JavaCompiler#getErrors()
     */
    public CompileError[] getErrors()
    {
        return errors;
    }

    /* @see JavaCompiler#getID() */
    public String getID()
    {
        return ID;
    }

    /**
     * @see JavaCompiler#getName()
     */
    public String getName()
    {
        return Helper.GRS("Java2SDK13Compiler.Name");
    }

    /**
     * @see JavaCompiler#getOptionPanel()
     */
    public JPanel getOptionPanel()
    {
        return this;
    }

    /**
     * @see JavaCompiler#getShortDescription()
     */
    public String getShortDescription()
    {
        return Helper.GRS("Java2SDK13Compiler.Short");
    }

    /**
     * @see JavaCompiler#setValues()
     */
    public void setValues()
    {
        // Stored properties win over the checkbox state; a missing key is created from the current
        // UI value so later reads find every key.
        JediProject jp = Jedi.getEditor().getProject();
        String tmp = null;

        tmp = jp.getProperty(PREFIX + ".Debug");
        if (tmp != null)
            debug.setSelected(tmp.equals("true"));
        else 
            jp.putProperty(PREFIX + ".Debug", "" + debug.isSelected());
        
        tmp = jp.getProperty(PREFIX + ".Optimize");
        if (tmp != null)
            optimize.setSelected(tmp.equals("true"));
        else
            jp.putProperty(PREFIX + ".Optimize", "" + optimize.isSelected());

        tmp = jp.getProperty(PREFIX + ".Deprecation");
        if (tmp != null)
            deprecation.setSelected(tmp.equals("true"));
        else
            jp.putProperty(PREFIX + ".Deprecation", "" + deprecation.isSelected());

        tmp = jp.getProperty(PREFIX + ".Warnings");
        if (tmp != null)
            warnings.setSelected(tmp.equals("true"));
        else
            jp.putProperty(PREFIX + ".Warnings", "" + warnings.isSelected());

        tmp = jp.getProperty(PREFIX + ".Classpath");
        // The classpath is stored as a single string and split back into entries here, the inverse
        // of convertToString in changeValues.
        if (tmp != null)
            classpath.set(StringUtils.parseArrayFromString(tmp));
        else
            jp.putProperty(PREFIX + ".Classpath", StringUtils.convertToString(classpath.get()));
    }

    /**
     * @see JavaCompiler#startCompilation(JediClass[])
     */
    public boolean startCompilation(JediClass[] classes)
    {
        // The configured binary must exist on disk before any command is built; otherwise the user
        // is told and false is returned without touching errors.
        if (!FileUtils.doesExist(compiler.getText())) {
            JReqTools.showError(Jedi.getEditor(),
                Helper.GRS("Java2SDK13Compiler.Error1", compiler.getText()));
            return false;
        }

        Jedi.getEditor().getProject();

        StringBuffer buf = new StringBuffer(2000);
        buf.append(compiler.getText());
        
        // THIS TURNS COMPILATION INTO DEBUG MODE
        buf.append(" -g:lines,vars,source ");
        
        buf.append(" -classpath ");
        // The compile output directory goes first on the classpath, so classes already compiled
        // there are found; the whole classpath is quoted to allow spaces.
        buf.append("\"" + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar + getClasspath(File.pathSeparator) + "\"");
        buf.append(" " + getArguments());
        // The -d target is the same directory placed first on the classpath.
        buf.append(" -d \"" + JediProject.compileDir.getAbsolutePath() + "\"");

        for (int i=0; i<classes.length; ++i) {
            buf.append(" \"" + classes[i].getSourceFilename() + "\"");
        }
        
        try {
            CompilerFrame.log("Executing '" + buf + "'");
            
            // The command is built as one string and split by toCommandArray, which is why paths
            // are wrapped in quotes above.
            compileProcess = Runtime.getRuntime().exec(JediUtils.toCommandArray(buf));
            
            // javac reports errors on its error stream; reading it on its own thread while this
            // thread waits keeps the output from being lost.
            ErrorFetcher error1 = new ErrorFetcher(new BufferedReader(new InputStreamReader(compileProcess.getErrorStream())));
            error1.start();

            // waitFor alone is not enough, because the reader may still be draining buffered
            // output after the process ends; join waits for the complete line list.
            compileProcess.waitFor();
            // wait until the whole error output has been read
            error1.join();
            int exitvalue = compileProcess.exitValue();
            error1.stream.close();
            compileProcess.getInputStream().close();
            compileProcess.getOutputStream().close();

            // Cleared before parsing so abortCompilation no longer targets a finished process.
            compileProcess = null;
            errors = convertErrors(error1.getLines());
            
            // True only for exit code 0; errors is filled either way, so warnings can be present
            // on success.
            return exitvalue == 0;
        } catch (Exception e) {
            JReqTools.showException(Jedi.getEditor(), e);
        }

        return false;
    }

    /**
     * @see JavaCompiler#supportsGenericTypes()
     */
    public boolean supportsGenericTypes()
    {
        // The 1.3 compiler predates generic types and varargs, so both capability checks report
        // false.
        return false;
    }

    /**
     * @see JavaCompiler#supportsVarargs()
     */
    public boolean supportsVarargs()
    {
        return false;
    }

    /**
     * @see Object#toString()
     */
    public String toString()
    {
        return getName();
    }
    
    /* ==== INNER CLASSES ========================================== */
    static final class ErrorFetcher extends Thread {
        BufferedReader stream = null;
        Vector lines = new Vector(100);

        /* constructor */
        public ErrorFetcher(BufferedReader reader)
        {
            super("Jedi Error Fetcher");

            // Runs at the highest priority so compiler output is consumed promptly.
            setPriority(Thread.MAX_PRIORITY);
            stream = reader;
        }

        /**
         * Returns a copy of the lines gathered so far; it is complete only after the thread has
         * ended, which startCompilation ensures with join.
         */
        public String[] getLines()
        {
            String[] a = new String[lines.size()];
            lines.toArray(a);
            return a;
        }

        /* process the input stream */
        public void run()
        {
            String temp = "";
            int ch;

            try {
                while ((ch = stream.read()) != -1) {
                    // Lines are split only at a newline (10); a preceding carriage return stays in
                    // the line, and text after the last newline is never added.
                    if (ch == 10) {
                        CompilerFrame.log(temp);
                        lines.addElement(temp);
                        temp = "";
                    } else {
                        temp += (char)ch;
                    }
                }
            } catch (IOException e) {
                // A read error just ends the loop, keeping whatever lines were already collected.
                ;
            }
        }
    }
}
