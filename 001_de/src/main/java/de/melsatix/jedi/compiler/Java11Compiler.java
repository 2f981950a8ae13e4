/*
 * Runs an external javac-style compiler as a child process for a set of project classes and turns
 * its error output into CompileError objects tied to the project's packages, classes and methods.
 * The class is also its own settings panel: checkboxes and an editable classpath list are copied
 * to and from project properties by setValues and changeValues. getArguments and startCompilation
 * read those properties back. startCompilation builds one command line and starts the process,
 * then hands its standard error to an ErrorFetcher thread that groups lines in threes and parses
 * each group. It waits for the process and the thread, then keeps the parsed errors for getErrors.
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

import org.apache.log4j.Logger;

/**
 * The panel returned by getOptionPanel is this object itself, so the widgets below are both the
 * preferences UI and the state that the compile methods read.
 */
public class Java11Compiler extends JPanel implements JavaCompiler {
    private static final Logger LOGGER = Logger.getLogger(Java11Compiler.class.getName());
    
    /**
     * This class is used to parse the errors from the standard error
     * of the compiler process.
     */
    static final class ErrorFetcher extends Thread {
        /**
         * The project and the destination prefix are captured when the fetcher is constructed, so
         * a project must be open and compileDir set before startCompilation creates it.
         */
        JediProject project = Jedi.getEditor().getProject();
        BufferedReader stream = null;
        /**
         * processLines assumes every reported file path begins with this directory followed by
         * exactly one separator character.
         */
        String destination = JediProject.compileDir.getAbsolutePath();
        /**
         * first, second and third hold the current group of three error lines; null marks the next
         * slot to fill.
         */
        String first = null;
        String second = null;
        String third = null;
        /**
         * Filled only by processLines on the fetcher thread; startCompilation reads it through
         * getErrors after join.
         */
        Vector<CompileError> errors = new Vector<>();
        
        public ErrorFetcher(BufferedReader stream) {
            super("Jedi Error Fetcher");
            
            setPriority(Thread.MAX_PRIORITY);
            
            this.stream = stream;
        }
        
        /**
         * Returns a snapshot array; an empty array when no group parsed successfully.
         */
        public CompileError[] getErrors() {
            CompileError[] es = new CompileError[errors.size()];
            errors.toArray(es);
            return es;
        }
        
        /**
         * Every line is logged first. After that, lines are consumed in groups of three: the
         * location/message line, the echoed source line, and the caret line. The third line
         * triggers processLines, and then all three slots are cleared for the next group.
         */
        public void println(String line) {
            CompilerFrame.log(line);
            
            if (first == null) {
                first  = line.replace('\t',' ');
                second = null;
            } else if (second == null) {
		/* "second" contains a copy of the source line
                   that contains the error */
		second = line.replace('\t',' ');
		third = null;
            } else if (third == null) {
                third = line.replace('\t',' ');
		
                // If parsing fails, processLines logs and returns normally, so the slots are still
                // reset and the next group starts fresh.
                processLines();
                
                third = second = first = null;
            } else {
                System.err.println("REDIRECTED OUTPUT TO STDERR: '"+line+"'");
            }
        }
        
        /**
         * Parses one group into a CompileError. Example with compileDir "/p/c" and first line
         * "/p/c/de/x/Foo.java:12: cannot find symbol": cutting the prefix gives "de/x/Foo.java:12:
         * cannot find symbol". The file token "de/x/Foo.java" loses its 5-character ".java" suffix
         * and becomes "de.x.Foo", which gives package "de.x" and class "Foo". The line number is
         * 12. The message is "cannot find symbol".
         */
        void processLines() {
            try {
                // cut off destination
                first = first.substring(destination.length()+1);
                
                // tokenize the first (main line)
                StringTokenizer tokenizer = new StringTokenizer(first,":");
                String fileToken = tokenizer.nextToken();
                String qualifiedName =
                        fileToken.substring(0,fileToken.length()-5).
                            replace(File.separatorChar,'.').trim();
                String packageName = qualifiedName.substring(0,qualifiedName.lastIndexOf("."));
                String className   = qualifiedName.substring(packageName.length()+1);
                int lineNumber     = Integer.parseInt(tokenizer.nextToken().trim());
                // nextToken("") returns the rest of the string with its leading ": ", and
                // substring(2) removes those two characters.
                String message     = tokenizer.nextToken("").substring(2);
                // The column is the position of '^' in the caret line, or -1 if it has none.
                int caretColumn    = third.replace('\t',' ').indexOf("^");
                
                // find package and class in project
                JediPackage jp = project.get(packageName);
                // A package or class name that the project cannot resolve drops this error without
                // adding anything.
                if (jp == null) { LOGGER.error("internal error 1: package is null"); return; }
                JediClass jc = jp.get(className);
                if (jc == null) { LOGGER.error("internal error 2: class is null"); return; }
                
                // find method for line
                JediMethod sourceMethod = null;
                JediClass  sourceClass  = null;
                LineResolver lineResolver = jc.getLineResolver();
                // The resolver maps the reported line to a method when it lies inside one; any
                // other result is treated as the class itself.
                Object object = lineResolver.getObject(lineNumber);
                
                if (object instanceof JediMethod) {
                    sourceMethod  = (JediMethod)object;
                    sourceClass   = sourceMethod.getParent();
                } else {
                    // A result that is neither a method nor a class throws ClassCastException here
                    // and is handled by the catch below.
                    sourceClass = (JediClass)object;
                }
            
                errors.addElement(
                    new CompileError(
                        jp,
                        sourceClass,
                        sourceMethod,
                        message,
                        second,
                        lineResolver.getObjectLine(lineNumber),
                        caretColumn,
                        lineResolver.getType(lineNumber),
                        null
                    )
                );
            }
            catch (Exception ex) {
                LOGGER.error("internal error 3 "+ex);
                
                LOGGER.error("1 -> "+first);
                LOGGER.error("2 -> "+second);
                LOGGER.error("3 -> "+third);
            }
        }
        
        /**
         * Reads the error stream one character at a time and passes each line on when it reaches
         * '\n'. A '\r' stays part of the line, and text after the last newline is not passed on. A
         * read failure simply ends the thread.
         */
        public void run() {
	    int    c = 0;
            String s = "";
            
            try {
                while ((c = stream.read()) != -1)
                    if (c == (int)'\n') {
                        println(s);
                        s = "";
                    }
                    else s += (char)c;
            }
            catch (IOException ex) {
            }
        }
    }
    
    public static final String ID = "Java11";
    public static final String PREFIX = "Java11Compiler";
            
    /**
     * Non-null only while startCompilation is running the process, which lets abortCompilation
     * destroy it from another thread.
     */
    Process compileProcess = null;
    /**
     * Replaced after each finished compilation; starts empty so getErrors never returns null.
     */
    CompileError[] errors = new CompileError[0];
    
    FileRequester fileRequester = new FileRequester();
    /**
     * The selectable entries are computed once, when this panel is constructed, from the
     * jedi.class.path system property.
     */
    SelectRequester packageManager = new SelectRequester(
        Helper.GRS("Java11Compiler.PackageRequester.Title"),
        "",
        createStringArrayFromClasspath()
    );
    
    /**
     * Default path of the compiler binary, chosen by platform; the user can change it in the
     * field.
     */
    HFileString compiler = new HFileString(
        SwingUtils.isWindowsSystem() ?
            "C:\\jdk1.1\\bin\\javac.exe"
        :
            "/opt/jdk-1.1/bin/javac"
    );
    
    JCheckBox debug         = new JCheckBox(Helper.GRS("Java11Compiler.CheckBox1"));
    JCheckBox optimize      = new JCheckBox(Helper.GRS("Java11Compiler.CheckBox2"));
    JCheckBox deprecation   = new JCheckBox(Helper.GRS("Java11Compiler.CheckBox3"));
    JCheckBox warnings      = new JCheckBox(Helper.GRS("Java11Compiler.CheckBox4"));
    JCheckBox recompilation = new JCheckBox(Helper.GRS("Java11Compiler.CheckBox5"));
    
    /**
     * Both items are added to the classpath list below and offer two ways to append entries.
     */
    JMenuItem mi_fileRequester    =
        new JMenuItem(Helper.GRS("Java11Compiler.PopupMenuItem1"));
    JMenuItem mi_packageManager   =
        new JMenuItem(Helper.GRS("Java11Compiler.PopupMenuItem2"));
    
    HEditableList classpath = new HEditableList();
    
    public Java11Compiler() {
        super(new GridBagLayout());
        
        // All options start unchecked; setValues later overwrites them from project properties.
        debug        .setSelected(false);
        optimize     .setSelected(false);
        deprecation  .setSelected(false);
        warnings     .setSelected(false);
        recompilation.setSelected(false);
        
        classpath.add(mi_fileRequester);
        classpath.add(mi_packageManager);
        
        fileRequester.setMultiSelection(true);
        mi_fileRequester.addActionListener(new ActionListener( ) {
            public void actionPerformed(ActionEvent evt) {
                // A non-zero result from the requester is treated as cancel and adds nothing.
                if (fileRequester.request(Jedi.getCompilerPrefsFrame()) != 0) return;
                
                File[] files = fileRequester.getFiles();
                
                // Several files may be chosen, and each absolute path becomes its own list entry.
                for (int i = 0; i < files.length; i++)
                    classpath.addItem(files[i].getAbsolutePath());
            }
        });
        
        mi_packageManager.addActionListener(new ActionListener( ) {
            public void actionPerformed(ActionEvent evt) {
                if (packageManager.request(Jedi.getCompilerPrefsFrame()) != 0) return;
                
                classpath.addItem((String)packageManager.getSelectedValue());
            }
        });
        
        GridBagConstraints gridBagConstraints;
        
        //*** 0/0 ***
        gridBagConstraints = UIPreferences.getGridBagConstraints();
        // Rows 0 to 5 stack vertically in one column. Only the classpath row at 5 gets weighty
        // 1.0, so it takes all the extra height.
        gridBagConstraints.gridx      = 0; gridBagConstraints.gridy      = 0;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.HORIZONTAL;
        add(
            new HSeparator(Helper.GRS("Java11Compiler.Separator1")),
            gridBagConstraints
        );
        
        //*** 0/1 ***
        gridBagConstraints.gridx      = 0; gridBagConstraints.gridy      = 1;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.HORIZONTAL;
        add(compiler, gridBagConstraints);
        
        //*** 0/2 ***
        gridBagConstraints.gridx      = 0; gridBagConstraints.gridy      = 2;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("Java11Compiler.Separator2")), gridBagConstraints);
        
        //*** 0/3 ***
        gridBagConstraints.insets = new Insets(0,0,0,0);
        gridBagConstraints.gridx      = 0; gridBagConstraints.gridy      = 3;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.HORIZONTAL;
        add(createOptionPanel(), gridBagConstraints);
        
        //*** 0/4 ***
        gridBagConstraints = UIPreferences.getGridBagConstraints();
        gridBagConstraints.gridx      = 0; gridBagConstraints.gridy      = 4;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("Java11Compiler.Separator3")), gridBagConstraints);
        
        //*** 0/5 ***
        gridBagConstraints.gridx      = 0; gridBagConstraints.gridy      = 5;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 1.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.BOTH;
        add(classpath, gridBagConstraints);
        
        // Registers the two requesters and the binary field with Jedi under these keys.
        Jedi.addPrefs("Java11Compiler.FileRequester", fileRequester);
        Jedi.addPrefs("Java11Compiler.PackageManager", packageManager);
        Jedi.addPrefs("Java11Compiler.Binary", compiler);
    }
    
    public void abortCompilation() {
        if (compileProcess != null) compileProcess.destroy();
    }
    
    /**
     * Appends the entry only if no existing item is exactly equal to it, so repeated calls keep a
     * single copy.
     */
    public void addToClasspath(String entry) {
        String[] items = classpath.get();
        
        for (int i = 0; i < items.length; i++)
            if (items[i].equals(entry))
                return;
        
        classpath.addItem(entry);
    }
    
    /**
     * Stores the widget state in the project as "true"/"false" strings, plus the classpath list in
     * StringUtils form. getArguments reads exactly these keys.
     */
    public void changeValues() {
        JediProject project = Jedi.getEditor().getProject();
        
        project.putProperty(PREFIX+".Debug"        , ""+debug        .isSelected());
        project.putProperty(PREFIX+".Optimize"     , ""+optimize     .isSelected());
        project.putProperty(PREFIX+".Deprecation"  , ""+deprecation  .isSelected());
        project.putProperty(PREFIX+".Warnings"     , ""+warnings     .isSelected());
        project.putProperty(PREFIX+".Recompilation", ""+recompilation.isSelected());
        
        project.putProperty(PREFIX+".Classpath"    , StringUtils.convertToString(classpath.get()));
    }
    
    private JPanel createOptionPanel() {
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel optionPanel = new JPanel(new GridBagLayout());
        
        //*** 0/0 ***
        gridBagConstraints.gridx      = 0; gridBagConstraints.gridy      = 0;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.HORIZONTAL;
        optionPanel.add(debug, gridBagConstraints);
        
        //*** 1/0 ***
        gridBagConstraints.gridx      = 1; gridBagConstraints.gridy      = 0;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.HORIZONTAL;
        optionPanel.add(optimize, gridBagConstraints);
        
        //*** 0/1 ***
        gridBagConstraints.gridx      = 0; gridBagConstraints.gridy      = 1;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.HORIZONTAL;
        optionPanel.add(deprecation, gridBagConstraints);
        
        //*** 1/1 ***
        gridBagConstraints.gridx      = 1; gridBagConstraints.gridy      = 1;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.HORIZONTAL;
        optionPanel.add(warnings, gridBagConstraints);
        
        //*** 0/2 ***
        gridBagConstraints.gridx      = 0; gridBagConstraints.gridy      = 2;
        gridBagConstraints.gridwidth  = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx    = 1.0;
        gridBagConstraints.weighty    = 0.0;
        gridBagConstraints.fill       = java.awt.GridBagConstraints.HORIZONTAL;
        optionPanel.add(recompilation, gridBagConstraints);
        
        return optionPanel;
    }
    
    /**
     * Splits the jedi.class.path property on the platform path separator and sorts the parts, so
     * "b.jar:a.jar" on Unix gives ["a.jar", "b.jar"]. When the property is unset, the single
     * choice is a localized error text.
     */
    static String[] createStringArrayFromClasspath() {
        String classpath = System.getProperty("jedi.class.path");
        
        if (classpath == null) {
            return new String[] { Helper.GRS("Java11Compiler.PackageRequester.Error1"), };
        }
        
        Vector vector = new Vector();
        StringTokenizer tokenizer = new StringTokenizer(classpath, File.pathSeparator);
        while (tokenizer.hasMoreTokens())
            vector.addElement(tokenizer.nextToken());
        
        String[] array = new String[vector.size()];
        
        for (int i = 0; i < array.length; i++)
            array[i] = (String)vector.elementAt(i);
        
        Arrays.sort(array);
        
        return array;
    }
    
    /**
     * Always starts with "-J-mx64m" and appends the flags in a fixed order. For example, with only
     * Debug and Deprecation set, the result is "-J-mx64m -g -deprecation". Each property is
     * dereferenced without a null check, so setValues or changeValues must already have stored all
     * five keys.
     */
    public String getArguments() {
        JediProject project = Jedi.getEditor().getProject();
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("-J-mx64m");
        buffer.append(project.getProperty(PREFIX+".Debug").equals("true") ? " -g" : "");
        buffer.append(project.getProperty(PREFIX+".Optimize").equals("true") ?  " -O" : "");
        buffer.append(project.getProperty(PREFIX+".Recompilation").equals("true") ?  " -depend" : "");
        // The Warnings checkbox maps to the -nowarn flag.
        buffer.append(project.getProperty(PREFIX+".Warnings").equals("true") ?  " -nowarn" : "");
        buffer.append(project.getProperty(PREFIX+".Deprecation").equals("true") ?  " -deprecation" : "");
        
        return buffer.toString();
    }
    
    public String getBinary() {
        return compiler.getText();
    }
    
    /**
     * Joins the list entries with the separator and adds none after the last one; an empty list
     * gives "".
     */
    public String getClasspath(String seperator) {
        String data = "";
        String[] array = classpath.get();
        for (int i = 0; i < array.length; i++) {
            data += array[i];
            if (i+1 < array.length) data += seperator;
        }
        
        return data;
    }
    
    public CompileError[] getErrors() {
        return errors;
    }
    
    public String getID() { return ID; }
    
    public String getName() {
        return Helper.GRS("Java11Compiler.Name");
    }
    
    public JPanel getOptionPanel() {
        return this;
    }
    
    public String getShortDescription() {
        return Helper.GRS("Java11Compiler.Short");
    }
    
    /**
     * For each key, an existing project value sets the widget. A missing key is filled from the
     * current widget state, so after this call all six properties exist.
     */
    public void setValues() {
        JediProject project = Jedi.getEditor().getProject();
        String value;
        
        if ((value = project.getProperty(PREFIX+".Debug")) != null)
             debug.setSelected(value.equals("true"));
        else project.putProperty(PREFIX+".Debug", ""+debug.isSelected());
        
        if ((value = project.getProperty(PREFIX+".Optimize")) != null)
             optimize.setSelected(value.equals("true"));
        else project.putProperty(PREFIX+".Optimize", ""+optimize.isSelected());
        
        if ((value = project.getProperty(PREFIX+".Deprecation")) != null)
             deprecation.setSelected(value.equals("true"));
        else project.putProperty(PREFIX+".Deprecation", ""+deprecation.isSelected());
        
        if ((value = project.getProperty(PREFIX+".Warnings")) != null)
             warnings.setSelected(value.equals("true"));
        else project.putProperty(PREFIX+".Warnings", ""+warnings.isSelected());
        
        if ((value = project.getProperty(PREFIX+".Recompilation")) != null)
             recompilation.setSelected(value.equals("true"));
        else project.putProperty(PREFIX+".Recompilation", ""+recompilation.isSelected());
        
        if ((value = project.getProperty(PREFIX+".Classpath")) != null)
             classpath.set(StringUtils.parseArrayFromString(value));
        else project.putProperty(PREFIX+".Classpath", StringUtils.convertToString(classpath.get()));
    }
    
    /**
     * Returns true only when the compiler binary exists, the classpath is non-empty, and the
     * process exits with code 0. Errors from the finished run are kept in every case, so warnings
     * remain visible after a successful compile.
     */
    public boolean startCompilation(JediClass[] classes) {
        if (!FileUtils.doesExist(getBinary())) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("Java11Compiler.Error1", compiler.getText()));
            return false;
        }
        
        Jedi.getEditor().getProject();
        
        StringBuffer buffer = new StringBuffer(2000);
        String classpath = getClasspath(File.pathSeparator);
        // An empty classpath opens the preferences frame before showing the error, so the user can
        // fill in the list right away.
        if (classpath.length() == 0) {
            Jedi.getCompilerPrefsFrame().setVisible(true);
            JReqTools.showError(Jedi.getCompilerPrefsFrame(), Helper.GRS("Java11Compiler.Error2"));
            return false;
        }
        
        buffer.append(getBinary());
        
        buffer.append(" -classpath ");
        // The compile directory is put in front of the user classpath, so classes already compiled
        // there are found first.
        buffer.append("\""+JediProject.compileDir.getAbsolutePath()+File.pathSeparatorChar+classpath+"\"");
        
        buffer.append(" "+getArguments());
        buffer.append(" -d \""+JediProject.compileDir.getAbsolutePath()+"\"");
        
        for (int i = 0; i < classes.length; i++)
            buffer.append(" \""+classes[i].getSourceFilename()+"\"");
        
        try {
            CompilerFrame.log("Executing '"+buffer+"'");
            // How the single command string is split into arguments is up to
            // JediUtils.toCommandArray.
            compileProcess = Runtime.getRuntime().exec(JediUtils.toCommandArray(buffer));
            
            ErrorFetcher fetcher = new ErrorFetcher(
                new BufferedReader(new InputStreamReader(compileProcess.getErrorStream()))
            );
            
            fetcher.start();
            
            // Only standard error is consumed, by the fetcher; standard output is closed below
            // without being read.
            compileProcess.waitFor();
            
            int retval = compileProcess.exitValue();
            compileProcess.getInputStream().close();
            compileProcess.getOutputStream().close();
            // Cleared before join, so an abortCompilation call during the remaining stream reading
            // does nothing.
            compileProcess = null;
            
            // let the fetcher finish reading the remaining error output
            fetcher.join();
            fetcher.stream.close();
            errors = fetcher.getErrors();
            
            return retval == 0;
        }
        catch (Exception ex) {
            // On any failure the previous errors are left unchanged and the compilation counts as
            // failed.
            JReqTools.showException(Jedi.getEditor(), ex);
            return false;
        }
    }
    
    /**
     * Tells callers that this compiler setup accepts neither generic types nor varargs.
     */
    public boolean supportsGenericTypes() {
        return false;
    }
    
    public boolean supportsVarargs() {
        return false;
    }
    
    public String toString() {
        return getName();
    }
}
