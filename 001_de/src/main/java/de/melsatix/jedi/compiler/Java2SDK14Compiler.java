/*
 * Wraps an external javac executable as a JavaCompiler, and the same object is the settings panel
 * for it. The panel's checkboxes, source and target combo boxes and classpath list are copied into
 * project properties by changeValues and loaded back by setValues. getArguments reads those
 * properties rather than the widgets, so UI edits reach a build only after changeValues has run.
 * startCompilation builds a command line from the binary path, the project's compile directory,
 * the classpath and these arguments, then runs it while an ErrorFetcher thread collects stderr.
 * When the process ends, convertErrors cuts that output into one block per error, and convertError
 * maps each block onto the project's package, class and method; the result is kept for getErrors.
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
import de.melsatix.swing.HComboBox;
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
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * The Java2SDK14-Compiler compiles java source files with Sun's Java2SDK 1.4.0. This
 * includes generation of debugging information. You can select optimization and
 * produce warnings.
 */
public class Java2SDK14Compiler extends JPanel implements JavaCompiler {

    /**
     * Debugging messages
     */
    private static final Logger LOGGER = Logger
            .getLogger("de.melsatix.jedi.compiler.Java2SDK14Compiler");

    /**
     * Identifier returned by getID.
     */
    public static final String ID = "Java2SDK14";

    public static final String PREFIX = "Java2SDK14Compiler";

    /**
     * Holds the running javac process while startCompilation waits on it; it is reset to null
     * afterwards, so abortCompilation only destroys a live run.
     */
    Process compileProcess = null;

    /**
     * Starts as an empty array so getErrors returns zero elements before any compile; it is
     * replaced only when a run finishes without an exception.
     */
    CompileError[] errors = new CompileError[0];

    FileRequester fileRequester = new FileRequester();

    /**
     * The choice list is built once, when the panel is constructed, from
     * createStringArrayFromClasspath.
     */
    SelectRequester packageManager = new SelectRequester(Helper.GRS("Java2SDK14Compiler.PackageRequester.Title"),
            "", createStringArrayFromClasspath());

    /**
     * The default binary path depends on the operating system; the field is registered with
     * Jedi.addPrefs in the constructor under the Binary key.
     */
    HFileString compiler = new HFileString(SwingUtils.isWindowsSystem() ? "C:\\j2sdk1.4.0\\bin\\javac.exe"
            : "/opt/j2sdk1.4.0/bin/javac");

    JCheckBox debug = new JCheckBox(Helper.GRS("Java2SDK14Compiler.CheckBox1"));

    JCheckBox optimize = new JCheckBox(Helper.GRS("Java2SDK14Compiler.CheckBox2"));

    JCheckBox deprecation = new JCheckBox(Helper.GRS("Java2SDK14Compiler.CheckBox3"));

    JCheckBox warnings = new JCheckBox(Helper.GRS("Java2SDK14Compiler.CheckBox4"));

    /**
     * The empty first entry means no -source flag is passed (see getArguments).
     */
    HComboBox source = new HComboBox(new String[] {"", "1.3", "1.4"});

    /**
     * As with source, the empty entry leaves out the -target flag.
     */
    HComboBox target = new HComboBox(new String[] {"", "1.1", "1.2", "1.3", "1.4"});

    HEditableList classpath = new HEditableList();

    JMenuItem mi_fileRequester = new JMenuItem(Helper.GRS("Java2SDK14Compiler.PopupMenuItem1"));

    JMenuItem mi_packageManager = new JMenuItem(Helper.GRS("Java2SDK14Compiler.PopupMenuItem2"));

    /**
     * Drains one process stream on its own thread so javac is not left blocked writing to a full
     * pipe while startCompilation waits for it to exit. Each line is both logged to the compiler
     * frame and kept for later parsing.
     */
    static final class ErrorFetcher extends Thread {

        BufferedReader stream = null;

        Vector<String> lines = new Vector<String>(100);

        public ErrorFetcher(BufferedReader stream) {
            super("Jedi Error Fetcher");
            // Runs at maximum priority while reading the stream.
            this.setPriority(Thread.MAX_PRIORITY);
            this.stream = stream;
        }

        /**
         * Returns a copy of the collected lines; startCompilation calls it only after join, so the
         * list no longer changes.
         */
        public String[] getLines() {
            String[] result = new String[lines.size()];
            lines.toArray(result);
            return result;
        }

        /**
         * Reads one character at a time and cuts lines at '\n' only, so a '\r' before the newline
         * stays in the stored line. A read error ends the loop silently, and the lines read so far
         * are kept.
         */
        @Override
        public void run() {
            String str = "";
            int i = 0;
            try {
                while ((i = stream.read()) != -1) {
                    if (i == '\n') {
                        CompilerFrame.log(str);
                        lines.addElement(str);
                        str = "";
                    } else {
                        str += (char) i;
                    }
                }
            } catch (IOException ioexc) {
            }
        }

    }

    /**
     * Lays out one column of six rows: separator, binary field, separator, option panel, separator
     * and classpath list. Only the classpath row has weighty 1, so it takes all extra vertical
     * space.
     */
    public Java2SDK14Compiler() {

        super(new GridBagLayout());

        debug.setSelected(false);
        optimize.setSelected(false);
        deprecation.setSelected(false);
        warnings.setSelected(false);

        // The two menu items are added to the classpath list, and their listeners below fill the
        // list from a file chooser or from the package list.
        classpath.add(mi_fileRequester);
        classpath.add(mi_packageManager);

        Helper.addClasspathMenus(this, classpath);

        fileRequester.setMultiSelection(true);

        mi_fileRequester.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                // Any non-zero result from the requester leaves the classpath unchanged.
                if (fileRequester.request(Jedi.getCompilerPrefsFrame()) != 0) {
                    return;
                }

                File[] files = fileRequester.getFiles();

                // Each chosen file is added as an absolute path; unlike addToClasspath, this adds
                // no duplicate check and does not call changeValues.
                for (int i = 0; i < files.length; i++) {
                    classpath.addItem(files[i].getAbsolutePath());
                }

            }

        });

        mi_packageManager.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                if (packageManager.request(Jedi.getCompilerPrefsFrame()) != 0) {
                    return;
                }

                // The package list holds only strings, from createStringArrayFromClasspath, so the
                // cast holds.
                classpath.addItem((String) packageManager.getSelectedValue());

            }

        });

        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("Java2SDK14Compiler.Separator1")), gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(compiler, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("Java2SDK14Compiler.Separator2")), gbc);

        // Zero insets let the nested option panel line up with the rows around it.
        gbc.insets = new java.awt.Insets(0, 0, 0, 0);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(createOptionPanel(), gbc);

        // Fresh constraints are used instead of gbc, whose insets were zeroed just above.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("Java2SDK14Compiler.Separator3")), gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(classpath, gridBagConstraints);

        // Registers the two requesters and the binary field with Jedi.addPrefs under these keys.
        Jedi.addPrefs("Java2SDK14Compiler.FileRequester", fileRequester);
        Jedi.addPrefs("Java2SDK14Compiler.PackageManager", packageManager);
        Jedi.addPrefs("Java2SDK14Compiler.Binary", compiler);

    }

    public void abortCompilation() {
        if (compileProcess != null) {
            compileProcess.destroy();
        }
    }

    /**
     * Matches entries by exact string equality, so "a.jar" and "./a.jar" both get added.
     * changeValues then copies the whole panel state into the project, not only the classpath.
     */
    public void addToClasspath(String filename) {

        String[] current = classpath.get();

        for (int i = 0; i < current.length; i++) {
            if (current[i].equals(filename)) {
                // This filename is already listed in
                // the classpath, so we do nothing.
                return;
            }
        }

        // Add new filenname to the classpath list
        classpath.addItem(filename);
        changeValues();

    }

    /**
     * Booleans are stored as "true" or "false", which is what getArguments and setValues compare
     * against. The classpath goes through StringUtils.convertToString, and setValues reads it back
     * with parseArrayFromString.
     */
    public void changeValues() {

        JediProject project = Jedi.getEditor().getProject();

        project.putProperty("Java2SDK14Compiler.Debug", "" + debug.isSelected());
        project.putProperty("Java2SDK14Compiler.Optimize", "" + optimize.isSelected());
        project.putProperty("Java2SDK14Compiler.Deprecation", "" + deprecation.isSelected());
        project.putProperty("Java2SDK14Compiler.Warnings", "" + warnings.isSelected());
        project.putProperty("Java2SDK14Compiler.Classpath", StringUtils.convertToString(classpath
                .get()));
        project.putProperty("Java2SDK14Compiler.Source", "" + source.getSelectedItem());
        project.putProperty("Java2SDK14Compiler.Target", "" + target.getSelectedItem());

    }

    /**
     * Turns one error block into a CompileError: the first line is the header "path:line:
     * message", and any further lines are detail, possibly a source snippet with a caret line. Any
     * exception while parsing or looking up the package, class or member ends in the catch block,
     * which shows the raw lines and returns an UnprocessableCompileError.
     */
    CompileError convertError(String[] lines) {

        JediClass jcls = null;
        JediMethod jmeth = null;

        try {

            JediProject project = Jedi.getEditor().getProject();

            String sourcepath = JediProject.sourcesDir.getAbsolutePath();

            String head = lines[0];
            String source = "";
            String detail = "";
            int startColumn = 0;

            // This code does the following: If the error message
            // contains a source code snippet - this means that javac
            // has printed something like this
            //
            // fred
            // thisweg[min]++;
            // ^
            //
            // then we will filter out all occurences of tab character
            // and replace it by 8 spaces. We need this so that we can
            // do an appropriate replacing of the snippet and the
            // debugging information.

            for (int i = 1; i < lines.length; i++) {

                // This writes into the caller's array, so the block passed in is changed too.
                lines[i] = StringUtils.replace(lines[i], "\t", "        ");

                // Every line after the header is kept, each preceded by a newline, including
                // trailing lines such as an error count.
                detail += "\n" + lines[i];

                // If we have found a second line of the error
                // message, we check if we would be able to find the
                // caret in it. If we found one, then we will set the
                // source and start column.
                if (lines[i].trim().equals("^")) {

                    // The line just above the caret is the source snippet the caret points into.
                    source = lines[i - 1];
                    // Both lines had their tabs widened to eight spaces, so the caret's index is
                    // its column in the source text shown.
                    startColumn = lines[i].indexOf("^");

                }

            }

            LOGGER.debug("analyzing error" + head);

            // Strip the sources directory from the head line
            String fnstr = head.substring(sourcepath.length() + 1);

            // The sources prefix and its separator are cut off first. A drive letter's colon
            // therefore never reaches this tokenizer, e.g. "C:\src\de\x\Foo.java:12: msg" becomes
            // "de\x\Foo.java:12: msg".
            StringTokenizer st = new StringTokenizer(fnstr, ":");

            String fname = st.nextToken();
            // Drops the last five characters, the ".java" suffix; "de/x/Foo.java" then becomes
            // "de.x.Foo" after separators are turned into dots.
            fname = fname.substring(0, fname.length() - 5);
            fname = fname.replace(File.separatorChar, '.');
            fname = fname.trim();

            // The text before the last dot is the package and the rest is the class. A name with
            // no dot gives -1 here, which throws and ends in the catch block.
            String pname = fname.substring(0, fname.lastIndexOf("."));
            String cname = fname.substring(pname.length() + 1);
            // The second token must be an integer; otherwise NumberFormatException ends in the
            // catch block.
            int lineNumber = Integer.parseInt(st.nextToken().trim());
            // An empty delimiter set returns the rest of the header from the colon on, e.g. ":
            // cannot resolve symbol"; substring(2) drops the colon and the space.
            String text = st.nextToken("");
            text = text.substring(2);

            LOGGER.debug("packagename=" + pname);
            LOGGER.debug("classname=" + cname);
            LOGGER.debug("line=" + lineNumber);

            // Package and class lookups that fail throw on purpose, so the user gets the dialog
            // with the raw output.
            JediPackage jpkg = project.get(pname);
            LOGGER.debug("package=" + jpkg);
            if (jpkg == null) {
                throw new RuntimeException("Can't find package for compilation error.");
            }

            jcls = jpkg.get(cname);
            LOGGER.debug("class=" + jcls);
            if (jcls == null) {
                throw new RuntimeException("Can't find class for compilation error.");
            }

            LineResolver lr = jcls.getLineResolver();
            // The class's LineResolver maps the file line to the member that contains it.
            Object object = lr.getObject(lineNumber);

            LOGGER.debug("object=" + object);

            // For a method, the class is taken from the method's parent, which may differ from the
            // file's top-level class. Otherwise the object is cast to JediClass and no method is
            // set; any other type throws ClassCastException into the catch block.
            if (object instanceof JediMethod) {
                jmeth = (JediMethod) object;
                jcls = jmeth.getParent();
                LOGGER.debug("method=" + jmeth);
                LOGGER.debug("(method.parent) class=" + jcls);
            } else {
                /*
                 * If the parent is an instance of JediClass, then the
                 * error is in an inner class.
                 */
                jcls = (JediClass) object;
                LOGGER.debug("(innere Klasse) class=" + jcls);
            }

            // The resolver also gives the line within that object and its type for this file line.
            return new CompileError(jpkg, jcls, jmeth, text, source, lr
                    .getObjectLine(lineNumber), startColumn, lr.getType(lineNumber), detail);

        } catch (Exception exc) {

            // Lists every raw line of the block so the user sees output that could not be mapped.
            String out = "The following error has occured and could not be processed.\n"
                    + "Please report to bugs@mail.example:\n\n";

            for (int i = 0; i < lines.length; i++) {
                out += lines[i] + '\n';
            }

            JReqTools.showError(Jedi.getEditor(), out);

            // Returning an error object instead of null keeps one result per block for
            // convertErrors.
            return new UnprocessableCompileError();

        }

    }

    /**
     * Groups stderr lines into error blocks and converts each block. For example,
     * "/p/src/a/B.java:3: ';' expected", "int x", "    ^", "1 error" becomes one four-line block.
     * If no line starts with the sources path, the result is empty. An exception while grouping
     * shows a dialog and returns the errors converted so far.
     */
    CompileError[] convertErrors(String[] lines) {

        if (lines.length == 0) {
            return new CompileError[0];
        }

        Jedi.getEditor().getProject();

        String sourcepath = JediProject.sourcesDir.getAbsolutePath();

        Vector sets = new Vector();
        Vector vec_res = new Vector();

        int counter = 0;

        try {

            Vector vec = new Vector();

            while (counter != lines.length) {

                String line = lines[counter++];

                // A new error block starts at every line that begins with the sources path. Lines
                // before the first such line (javac's "Note:" lines) belong to no error. Trailing
                // lines, such as a summary count, stay with the last block.
                if (!line.startsWith(sourcepath) && vec.size() == 0) {
                    continue;
                }
                // A header line closes the block being built and starts a new one.
                if (line.startsWith(sourcepath) && vec.size() > 0) {
                    sets.addElement(vec);
                    vec = new Vector();
                }

                vec.addElement(line);

            }

            // The last block has no following header to close it, so it is added here.
            if (vec.size() > 0) {
                sets.addElement(vec);
            }

            for (int i = 0; i < sets.size(); i++) {
                vec = (Vector) sets.elementAt(i);
                String[] set = new String[vec.size()];
                vec.toArray(set);
                // convertError catches its own exceptions, so each block yields one entry.
                CompileError err = convertError(set);
                LOGGER.debug("error # " + i + "=" + err);
                vec_res.addElement(err);
            }

        } catch (Exception exc) {
            JReqTools.showException(Jedi.getEditor(), exc);
        }

        CompileError[] errors = new CompileError[0];
        errors = (CompileError[]) vec_res.toArray(errors);

        return errors;

    }

    /**
     * Checkboxes sit in a two-by-two grid, with the source and target rows below them spanning
     * both columns. The labels have weightx 0, so the combo boxes take the extra width.
     */
    private JPanel createOptionPanel() {

        GridBagConstraints gbc1 = UIPreferences.getGridBagConstraints();

        JPanel combo = new JPanel(new GridBagLayout());

        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 0.0;
        gbc1.weighty = 0.0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        combo.add(new JLabel(Helper.GRS("Java2SDK14Compiler.SourceLabel"), SwingConstants.LEFT),
                gbc1);

        gbc1.gridx = 1;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 1.0;
        gbc1.weighty = 0.0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        combo.add(source, gbc1);

        gbc1.gridx = 0;
        gbc1.gridy = 1;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 0.0;
        gbc1.weighty = 0.0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        combo.add(new JLabel(Helper.GRS("Java2SDK14Compiler.TargetLabel"), SwingConstants.LEFT),
                gbc1);

        gbc1.gridx = 1;
        gbc1.gridy = 1;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 1.0;
        gbc1.weighty = 0.0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        combo.add(target, gbc1);

        JPanel left = new JPanel(new GridBagLayout());

        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 1;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        left.add(debug, gbc1);

        gbc1.gridx = 1;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 1;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        left.add(optimize, gbc1);

        gbc1.gridx = 0;
        gbc1.gridy = 1;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 1;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        left.add(deprecation, gbc1);

        gbc1.gridx = 1;
        gbc1.gridy = 1;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 1;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        left.add(warnings, gbc1);

        // Zero insets keep the nested source and target panel flush with the checkbox grid.
        gbc1.insets = new Insets(0, 0, 0, 0);
        gbc1.gridx = 0;
        gbc1.gridy = 2;
        gbc1.gridwidth = 2;
        gbc1.gridheight = 1;
        gbc1.weightx = 1;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        left.add(combo, gbc1);

        return left;

    }

    /**
     * Converts the classpath property that we get with
     * System.getProperty into a string array that we can use in the
     * packageManager.
     */
    static String[] createStringArrayFromClasspath() {

        // With no "jedi.class.path" property, the list holds one localized message instead of
        // paths.
        String classpath = System.getProperty("jedi.class.path");

        if (classpath == null) {
            String[] result = {
                Helper
                        .GRS("Java2SDK14Compiler.PackageRequester.Error1")
            };
            return result;
        }

        Vector classpathItems = new Vector();
        // Entries are split on the platform path separator, such as ':' on Unix or ';' on Windows;
        // empty entries are skipped by StringTokenizer.
        StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);

        while (st.hasMoreTokens()) {
            classpathItems.addElement(st.nextToken());
        }

        String[] result = new String[classpathItems.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = (String) classpathItems.elementAt(i);
        }

        // Sort the entries alphabetically.
        Arrays.sort(result);

        return result;

    }

    /**
     * Builds flags from project properties. For example, with Debug and Deprecation "true", the
     * other booleans "false", Source "1.4" and Target "", the result is "-J-mx64m -g -deprecation
     * -source 1.4".
     */
    public String getArguments() {

        JediProject project = Jedi.getEditor().getProject();

        StringBuffer arguments = new StringBuffer();
        // -J passes "-mx64m" to the JVM that runs javac, which sets its heap limit.
        arguments.append("-J-mx64m");
        arguments.append(project.getProperty("Java2SDK14Compiler.Debug").equals("true") ? " -g" : "");
        arguments
                .append(project.getProperty("Java2SDK14Compiler.Optimize").equals("true") ? " -O"
                        : "");
        // A selected Warnings box adds -nowarn.
        arguments.append(project.getProperty("Java2SDK14Compiler.Warnings").equals("true") ? " -nowarn"
                : "");
        arguments.append(project.getProperty("Java2SDK14Compiler.Deprecation").equals("true") ? " -deprecation"
                : "");

        // An empty source or target selection adds no flag at all.
        if (!project.getProperty("Java2SDK14Compiler.Source").equals(""))
            arguments.append(" -source " + project.getProperty("Java2SDK14Compiler.Source"));

        if (!project.getProperty("Java2SDK14Compiler.Target").equals(""))
            arguments.append(" -target " + project.getProperty("Java2SDK14Compiler.Target"));

        return arguments.toString();

    }

    public String getBinary() {
        return compiler.getText();
    }

    /**
     * Joins entries with sep and no trailing separator; for example, ["a.jar", "b.jar"] with ":"
     * gives "a.jar:b.jar". An empty list gives "".
     */
    public String getClasspath(String sep) {

        String result = "";

        String[] str = this.classpath.get();

        for (int i = 0; i < str.length; i++) {
            result += str[i];
            if (i + 1 < str.length) {
                result += sep;
            }
        }

        return result;

    }

    public CompileError[] getErrors() {
        return errors;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Helper.GRS("Java2SDK14Compiler.Name");
    }

    /**
     * The compiler is itself the panel, so the same instance is returned each time.
     */
    public JPanel getOptionPanel() {
        return this;
    }

    public String getShortDescription() {
        return Helper.GRS("Java2SDK14Compiler.Short");
    }

    /**
     * In case we are setting the compiler options that are in the
     * project. But if we can't find them, then we do set the basic
     * settings and redistribute them to it.
     */
    public void setValues() {

        // For each option, a stored value updates the widget; a missing one is filled in from the
        // widget's current value. After this call every key that getArguments reads is present.
        JediProject project = Jedi.getEditor().getProject();

        /**
         * Debug
         */
        String str = project.getProperty("Java2SDK14Compiler.Debug");

        if (str != null) {
            debug.setSelected(str.equals("true"));
        } else {
            project.putProperty("Java2SDK14Compiler.Debug", "" + debug.isSelected());
        }

        /**
         * Optimize
         */
        str = project.getProperty("Java2SDK14Compiler.Optimize");

        if (str != null) {
            optimize.setSelected(str.equals("true"));
        } else {
            project.putProperty("Java2SDK14Compiler.Optimize", "" + optimize.isSelected());
        }

        /**
         * Deprecation
         */
        str = project.getProperty("Java2SDK14Compiler.Deprecation");

        if (str != null) {
            deprecation.setSelected(str.equals("true"));
        } else {
            project.putProperty("Java2SDK14Compiler.Deprecation", "" + deprecation.isSelected());
        }

        /**
         * Warnings
         */
        str = project.getProperty("Java2SDK14Compiler.Warnings");

        if (str != null) {
            warnings.setSelected(str.equals("true"));
        } else {
            project.putProperty("Java2SDK14Compiler.Warnings", "" + warnings.isSelected());
        }

        /**
         * Classpath
         */
        str = project.getProperty("Java2SDK14Compiler.Classpath");

        // The stored classpath replaces the whole list; it does not merge with the entries already
        // shown.
        if (str != null) {
            classpath.set(StringUtils.parseArrayFromString(str));
        } else {
            project.putProperty("Java2SDK14Compiler.Classpath", StringUtils
                    .convertToString(classpath.get()));
        }

        /**
         * Source
         */
        str = project.getProperty("Java2SDK14Compiler.Source");

        if (str != null) {
            source.setSelectedItem(str);
        } else {
            project.putProperty("Java2SDK14Compiler.Source", "" + source.getSelectedItem());
        }

        /**
         * Target
         */
        str = project.getProperty("Java2SDK14Compiler.Target");

        if (str != null) {
            target.setSelectedItem(str);
        } else {
            project.putProperty("Java2SDK14Compiler.Target", "" + target.getSelectedItem());
        }

    }

    /**
     * Runs javac on the given classes and blocks until it exits. Returns true only for exit code
     * 0, and the parsed errors are stored either way.
     */
    public boolean startCompilation(JediClass[] classes) {

        // A missing binary stops the run before anything is executed, and the previous errors are
        // kept.
        if (!FileUtils.doesExist(compiler.getText())) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("Java2SDK14Compiler.Error1", compiler
                    .getText()));
            return false;
        }

        Jedi.getEditor().getProject();

        StringBuffer compilerArgs = new StringBuffer(2000);

        /**
         * Kompiler
         */
        compilerArgs.append(compiler.getText());

        /**
         * Debugging Informationen
         */
        compilerArgs.append(" -g:lines,vars,source ");

        /**
         * Classpath & compileDir
         */
        compilerArgs.append(" -classpath ");
        // The compile directory comes first, so classes already compiled there are found. For
        // example, "/p/classes" with ["a.jar"] on Unix gives "/p/classes:a.jar" in quotes.
        compilerArgs.append(
                "\"" + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar
                        + getClasspath(File.pathSeparator) + "\"");

        /**
         * Other Argumente (-nowarn, -deprecation, etc. )
         */
        compilerArgs.append(" " + this.getArguments());

        /**
         * Ausgabeverzeichnis der Class-Dateien
         */
        compilerArgs.append(" -d \"" + JediProject.compileDir.getAbsolutePath() + "\"");

        /**
         * Dateinamen der zu kompilierenden Klassen
         */
        for (int i = 0; i < classes.length; i++) {
            // Each source path is quoted so that paths with spaces stay one argument after
            // splitting.
            compilerArgs.append(" " + "\"" + classes[i].getSourceFilename() + "\"");
        }

        try {

            CompilerFrame.log("Executing '" + compilerArgs + "'");

            // The full string is split into an argument array by JediUtils.toCommandArray before
            // it is run.
            compileProcess = Runtime.getRuntime().exec(JediUtils.toCommandArray(compilerArgs));

            ErrorFetcher efetcher = new ErrorFetcher(new BufferedReader(new InputStreamReader(
                    compileProcess.getErrorStream())));

            efetcher.start();

            // Waits for javac to exit, then joins the fetcher so that all stderr lines are read
            // before they are parsed.
            compileProcess.waitFor();

            efetcher.join();
            // Closing all three pipes frees the process streams once the run is over.
            efetcher.stream.close();
            compileProcess.getInputStream().close();
            compileProcess.getOutputStream().close();

            int res = compileProcess.exitValue();

            // Cleared before parsing, so an abort request after this point does nothing.
            compileProcess = null;

            // Errors are parsed even on exit code 0, so any warnings that javac printed are also
            // kept.
            errors = convertErrors(efetcher.getLines());

            return (res == 0);

        } catch (Exception exc) {
            // On any exception the user sees a dialog, the method returns false, and errors keeps
            // its previous value.
            JReqTools.showException(Jedi.getEditor(), exc);
        }

        return false;

    }

    /**
     * This compiler does not support generic types.
     */
    public boolean supportsGenericTypes() {
        return false;
    }

    /**
     * Fixed answer: this compiler reports no varargs support.
     */
    public boolean supportsVarargs() {
        return false;
    }

    /**
     * Returns the localized name, so a Swing list or combo box holding this object shows that
     * name.
     */
    public String toString() {
        return getName();
    }

}
