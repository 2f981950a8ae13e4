package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.compiler.UnprocessableCompileError;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.jedi.event.PrefsChangedEvent;
import de.melsatix.jedi.event.PrefsChangedListener;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.jedi.misc.JediClassTableCellRenderer;
import de.melsatix.jedi.misc.JediMethodTableCellRenderer;
import de.melsatix.jedi.misc.JediPackageTableCellRenderer;
import de.melsatix.jedi.runtime.JavaRuntime;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.HToolBar;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.NiceThread;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 *  Main compiler control window.
 */
public class CompilerFrame extends HFrame {

    final static private Logger LOGGER = Logger.getLogger("de.melsatix.jedi.frames.CompilerFrame");

    // logfile for compiler and run messages

    static private FileWriter logfile = null;

    // keep only the most recent compiler logs

    static {
        final String TMPDIR = JediPrefs.getTmpDirectory();

        String[] old = new File(TMPDIR).list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return (name.startsWith("compilerlog-"));
            }
        });

        // Pruning starts only above 50 files and then cuts back to 25, so it does not run on every
        // class load. A null listing means the temporary directory could not be read, and then
        // nothing is deleted.
        if ((old != null) && (old.length > 50)) {
            Arrays.sort(old);

            // File names carry a zero-padded year-month-day stamp, so the lexical sort above is
            // also oldest-first. Example: with 60 logs, the 35 oldest are deleted and the 25
            // newest stay.
            for (int i = 0; i < (old.length - 25); i++) {
                File f = new File(TMPDIR, old[i]);
                LOGGER.info("deleting " + f);
                f.delete();
            }
        }
    }

    class ColorizedText extends HTextField {

        // text color

        private Color color = Color.red;

        // text to display

        private String text = "n/a";

        // "colorize" from this pos to this pos

        private int colorizeFrom = -1, colorizeTo = -1;

        /**
         *  Constructor.
         *
         * @param t text to display
         * @param c color for error display
         */
        public ColorizedText(String t, Color c) {
            super(t);
            text = t;
            color = c;

            setEditable(false);
            setFont(UIPreferences.getFixedWidthFont());
        }

        /**
         *  Sets the currently colorized region.
         *
         * @param from from where to colorize
         * @param to end of colorized region
         */
        public void colorize(int from, int to) {
            // When the end is before the start, the region collapses to an empty one at "from"
            // instead of a negative substring range.
            if (to < from) {
                to = from;
            }

            colorizeFrom = from;
            colorizeTo = to;
            repaint();
        }

        /**
         *  Paints the field and XOR-highlights the colorized region.
         *
         * @param g graphix context
         */
        public void paint(Graphics g) {
            super.paint(g);

            try {
                // does background needs to be painted?

                if (colorizeFrom > -1) {
                    Insets in = getInsets(); // insets
                    FontMetrics fm = getFontMetrics(getFont());
                    int width = getWidth(); // dimensions
                    int height = getHeight();
                    // A column beyond the end of the text makes substring throw. The catch below
                    // logs it and only the highlight is skipped; the field text is already
                    // painted.
                    int start = in.left + fm.stringWidth(text.substring(0, colorizeFrom));
                    // The highlight is at least 5 pixels wide, so an empty region (from == to)
                    // still shows a visible marker. Below, it is cut off 3 pixels before the right
                    // edge.
                    int end = Math.max(5, fm.stringWidth(text.substring(colorizeFrom, colorizeTo)));

                    // normalize...

                    if ((start + end) > (width - 3)) {
                        end = width - 3 - start;
                    }

                    // XOR mode inverts the text pixels already drawn, so the highlighted part
                    // stays readable in any color scheme.
                    g.setXORMode(color);
                    g.fillRect(start, in.top, end, height - in.top - in.bottom);
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
                LOGGER.error(e);
            }
        }

        /**
         *  Set the string to display, this also cancels the current colorized region.
         *
         * @param text string to display
         */
        public void setText(String text) {
            // Resetting the region here stops an old column range from being applied to a new,
            // possibly shorter text.
            this.text = text;
            colorizeFrom = -1;
            colorizeTo = -1;
            super.setText(text);
        }
    }

    /**
     * IDLE moves to COMPILING or RUNNING, either can move to ABORTING, and all of them return to
     * IDLE when the compile or run ends.
     */
    public enum Status {
        IDLE,
        COMPILING,
        RUNNING,
        ABORTING
    }


    /**
     *  Data model for the compiler output table.
     *
     */
    final class TableModel extends AbstractTableModel {

        /**
         * Column classes 0 to 2 match the default renderers registered in the constructor. All
         * three column methods assume exactly four columns.
         */
        private final String notAvailable = Helper.GRS("CompilerFrame.Table.NotAvailable");

        // column names

        private final String[] columnNames = {Helper.GRS("CompilerFrame.Table.Column1"),
                                                 Helper.GRS("CompilerFrame.Table.Column2"),
                                                 Helper.GRS("CompilerFrame.Table.Column3"),
                                                 Helper.GRS("CompilerFrame.Table.Column4")};

        /**
         *  Notifies listeners that the error list has changed.
         */
        public void fire() {
            fireTableDataChanged();
        }

        /**
         *  Returns the value class of a column.
         *
         * @param col column index
         *
         * @return the class of the column's values
         */
        public Class getColumnClass(int col) {
            // These classes decide which renderer JTable uses for each cell. A new column needs an
            // entry here, in columnNames and in getValueAt.
            switch (col) {
                case 0:
                    return JediPackage.class;

                case 1:
                    return JediClass.class;

                case 2:
                    return JediMethod.class;

                case 3:
                    return String.class;

                default:
                    LOGGER.error("internal error, please report: column was " + col);
                    return Object.class;
            }
        }

        public int getColumnCount() {
            return 4;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public synchronized int getRowCount() {
            return errors.size();
        }

        /**
         *  Returns package, class, method or text of the error in the given row.
         *
         * @param row error index
         * @param col column index
         *
         * @return the cell value
         */
        public Object getValueAt(int row, int col) {
            // Row indexes come straight from the errors vector, so the table must be notified
            // after every change to that vector.
            CompileError err = (CompileError) errors.elementAt(row);

            switch (col) {
                case 0:
                    return err.errPackage;

                case 1:
                    return err.errClass;

                case 2:
                    return err.errMethod;

                case 3:
                    return err.errText;

                default:
                    return null;
            }
        }
    }


    // all current errors

    private Vector<CompileError> errors = new Vector<CompileError>(10);

    // last displayed error, initially invalid

    private CompileError lastError = null;

    // status of compiler

    private Status status = Status.IDLE;

    // method to compile/run, if any

    private JediMethod runMethod = null;
    private boolean isCompiled = false;

    // list of compile errors

    private final TableModel model = new TableModel();
    /**
     * Single selection keeps selected() working on exactly one error.
     */
    private final JTable table = new JTable(model);

    // compile status is displayed here

    private final HTextArea errorMsg = new HTextArea();
    private final HTextField message = new HTextField();
    private final ColorizedText error = new ColorizedText("", Color.red);

    // ui: buttons

    private final HToolBar toolbar = new HToolBar();

    // which compilation

    private final JComboBox compilation = new JComboBox();

    // available compilers

    private final JComboBox compilers
        = new JComboBox(Jedi.getCompilerPrefsFrame().getAllCompilers());

    // available runtimes

    private final JComboBox runtimes
        = new JComboBox(Jedi.getRuntimePrefsFrame().getAllRuntimes());


    /**
     *  Create the compiler window UI.
     */
    public CompilerFrame() {
        super(Helper.GRS("CompilerFrame.Title"));
        compilation.setName("CompilerFrame");
        compilers.setSelectedItem(Jedi.getCompilerPrefsFrame().getCompiler());

        // text area where error messages are shown

        errorMsg.setEditable(false);
        errorMsg.setFont(UIPreferences.getFixedWidthFont());
        errorMsg.setMinimumSize(new Dimension(100, 30));

        // widget for compile status

        message.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        message.setEditable(false);
        message.setHorizontalAlignment(SwingConstants.LEFT);

        // just display the current runtime

        runtimes.setSelectedItem(Jedi.getRuntimePrefsFrame().getRuntime());

        // sort of initial size

        table.getColumnModel().getColumn(0).setMinWidth(80);
        table.getColumnModel().getColumn(1).setMinWidth(80);
        table.getColumnModel().getColumn(2).setMinWidth(80);
        table.getColumnModel().getColumn(3).setPreferredWidth(500);

        // we are talking about ONE error here, not LOTS of them

        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // custom renderers for packages, classes and methods

        table.setDefaultRenderer(JediClass.class, new JediClassTableCellRenderer());
        table.setDefaultRenderer(JediMethod.class, new JediMethodTableCellRenderer());
        table.setDefaultRenderer(JediPackage.class, new JediPackageTableCellRenderer());

        //
        // Final GUI assembly
        //

        // register the compilation selector with the compilations frame

        Jedi.getCompilationsFrame().addJComponent(compilation);

        // create and add all toolbar buttons there
        // add close button first

        toolbar.setFloatable(false);
        // The toolbar order below is the order the buttons appear in.
        toolbar.add(Jedi.getAction("jedi-close-compiler-window"),
                    HIconFactory.getToolbarIcon("fileclose"));

        // divider

        toolbar.addSeparator();

        // allow to switch compiler

        toolbar.add(compilers);

        // allow to change runtime and compiler settings

        toolbar.add(Jedi.getAction("jedi-open-compiler-prefs-window"),
                    HIconFactory.getToolbarIcon("matrix"));
        toolbar.add(Jedi.getAction("jedi-open-runtime-prefs-window"),
                    HIconFactory.getToolbarIcon("goto"));

        // divider

        toolbar.addSeparator();

        // compilation

        toolbar.add(compilation);
        toolbar.add(Jedi.getAction("jedi-open-compilations-frame"),
                    HIconFactory.getToolbarIcon("project_open"));

        // divider

        toolbar.addSeparator();

        // run buttons

        toolbar.add(Jedi.getAction("jedi-delete-all-compiled-classes"),
                    HIconFactory.getToolbarIcon("edittrash"));
        toolbar.add(Jedi.getAction("jedi-compile"), HIconFactory.getToolbarIcon("configure"));
        toolbar.add(Jedi.getAction("jedi-run"), HIconFactory.getToolbarIcon("exec"));
        toolbar.add(Jedi.getAction("jedi-run-with-selection"), Jedi.getIcon("jedi-run3.png"));
        toolbar.add(Jedi.getAction("jedi-abort"), HIconFactory.getToolbarIcon("stop"));
        toolbar.add(Jedi.getAction("jedi-select-main-method"), Jedi.getIcon("macro.gif"));
	toolbar.add(Jedi.getAction("jedi-open-web-service-frame"), Jedi.getIcon("webservice.png"));

        // divider

        toolbar.addSeparator();
        toolbar.add(message);

        //
        // populate the UI with real data
        //
        // if mouse is clicked, show the selected error

        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                selected();
            }
        });

        //
        // listeners
        //

        compilers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Choosing a compiler in the box writes it straight to the compiler preferences.
                Jedi.getCompilerPrefsFrame().setCompiler((JavaCompiler) compilers.getSelectedItem());
            }
        });
        runtimes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Jedi.getRuntimePrefsFrame().setRuntime((JavaRuntime) runtimes.getSelectedItem());
            }
        });
        Jedi.getEditor().addProjectListener(new ProjectListener() {
            public void projectChanged(ProjectEvent evt) {
                // The box is set again when the project changes, so it follows the compiler that
                // the preferences report for the new project.
                compilers.setSelectedItem(Jedi.getCompilerPrefsFrame().getCompiler());
            }
        });
        Jedi.getCompilerPrefsFrame().addPrefsChangedListener(new PrefsChangedListener() {
            public void prefsChanged(PrefsChangedEvent evt) {
                // ... and the compiler chosen in the compiler preferences
                compilers.setSelectedItem(Jedi.getCompilerPrefsFrame().getCompiler());
            }
        });

        //
        // layout and render UI
        //

        setContentPane(createContentPanel());
        pack();

        // register us with jedi preferences

        Jedi.addPrefs("CompilerFrame", this);

        // id for online help

        Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
    }

    /**
     *  Aborts the running program or compilation; beeps if idle.
     */
    public synchronized void abort() {
        // The abort only sets ABORTING. The compile loops and compilationDone, or runDone for a
        // run, later bring the status back to IDLE.
        if (status == Status.RUNNING) {
            Jedi.getRuntime().abortProgram();
            status = Status.ABORTING;
        } else if (status == Status.COMPILING) {
            Jedi.getCompiler().abortCompilation();
            status = Status.ABORTING;
        } else {
            getToolkit().beep();
        }
    }

    /**
     *  Adds a compile error according to the error report mode and removes the
     * output files of the erroneous class.
     *
     * @param err the error to add
     */
    public synchronized void addError(final CompileError err) {
        LOGGER.debug("adding error " + err);

        // ignore unknown errors

        if ((err == null) || (err instanceof UnprocessableCompileError)) {
            return;
        }

        JediClass jc;

        // Mode 2 shows every error, mode 1 only the first error of each run of errors from the
        // same class, and mode 0 only the first error of the whole compilation. Every mode still
        // reaches the file deletion below, even for errors it does not display.
        switch (Jedi.getCompilerPrefsFrame().getErrorReportMode()) {
            // report all errors

            case CompilerPrefsFrame.ALL_ERRORS:
                try {
                    // Errors are added and the table is notified on the event thread, because the
                    // JTable reads this vector while painting.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            errors.addElement(err);
                            model.fire();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                    LOGGER.error(e);
                }

                break;

            // report the first error per class

            case CompilerPrefsFrame.ONE_ERROR_PER_CLASS:
                // Classes are compared by identity, so only consecutive errors of the same class
                // object are dropped. The same class appearing again after another class is shown
                // again.
                if ((lastError != null) && (lastError.errClass == err.errClass)) {
                    break;
                }

                try {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            errors.addElement(err);
                            model.fire();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                    LOGGER.error(e);
                }

                // lastError is only kept in mode 1. clearErrors resets it, so each compilation
                // starts without a previous error.
                lastError = err;
                break;

            // report only the first error

            case CompilerPrefsFrame.ONLY_ONE_ERROR:
                // The size check runs on the calling thread, while the additions are queued for
                // the event thread, so the check is repeated there.
                if (errors.size() != 0) {
                    break;
                }

                try {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (errors.size() == 0) {
                                errors.addElement(err);
                                model.fire();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                    LOGGER.error(e);
                }

                break;
        }

        // notes and warnings keep the generated files

        if (err.errText.startsWith("Note:")) {
            // Notes and warnings do not mean the class failed, so its generated class file and
            // source stay in place.
            return;
        }

        if (err.errText.startsWith("warning:")) {
            return;
        }

        jc = err.errClass;

        if (jc == null) {
            return;
        }

        // delete class file and source file of the outermost class

        while (jc.isInnerClass()) {
            // Inner classes live in the source and output files of their outermost class, so the
            // walk climbs to the top-level class first.
            jc = jc.getParentClass();
        }

        // The package name becomes a directory path. Class X in package a.b maps to
        // compileDir/a/b/X.class.
        File f = new File(JediProject.compileDir + File.separator
                            + jc.getParent().getName().replace('.', File.separatorChar)
                            + File.separator + jc.getName() + ".class");
        f.delete();
        // The generated source is removed as well. compile() writes the package sources again
        // through saveSource before the next build.
        f = new File(JediProject.sourcesDir + File.separator
                        + jc.getParent().getName().replace('.', File.separatorChar) + File.separator
			+ jc.getName() + ".java");
        f.delete();
    }

    /**
     * Clears all errors
     */
    public void clearErrors() {
        // The table is notified right after emptying the vector, so it never asks for rows that no
        // longer exist.
        errors.setSize(0);
        lastError = null;
        model.fire();
        errorMsg.setText("");
    }

    /**
     *  Called when the compilation has finished; updates the status message.
     *
     * @param success result reported by the compiler
     */
    synchronized void compilationDone(boolean success) {
        log("--- Compilation finished: " + new Date() + " ---");

        // Notes and warnings are counted apart, so they alone still count as a successful
        // compilation.
        int cnt = 0;
        int notes = 0;
        CompileError err;

        // count errors and notes manually

        for (Enumeration e = errors.elements(); e.hasMoreElements(); ) {
            err = (CompileError) e.nextElement();

            if (err.errText.startsWith("Note:") || err.errText.startsWith("warning:")) {
                notes++;
            } else {
                cnt++;
            }
        }

        // An abort overrides the counts: the aborted message is shown even if errors were
        // collected.
        if (status == Status.ABORTING) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    message.setText(Helper.GRS("CompilerFrame.Message10"));
                }
            });
        } else if (cnt == 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    message.setText(Helper.GRS("CompilerFrame.Message3"));
                    // isCompiled becomes true only here, on the event thread, after a compilation
                    // that was neither aborted nor produced an error.
                    isCompiled = true;
                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    message.setText(Helper.GRS("CompilerFrame.Message4"));
                }
            });
        }

        // Returning to IDLE is what allows compile, run and deleteAllCompiledClasses to start
        // again.
        status = Status.IDLE;
    }

    /**
     *  Start compilation in separate thread.
     */
    public synchronized void compile() {
        LOGGER.debug("starting compilation");

        // Only one compile or run may be active. Any other state beeps and starts nothing.
        if (status != Status.IDLE) {
            getToolkit().beep();
            return;
        }

        log("--- Compilation started: " + new Date() + " ---");
        isCompiled = false;

        // too bad, but we need this to execute compiler in separate thread

        final JediProject project = Jedi.getEditor().getProject();

        // clear errors of the previous compilation

        LOGGER.debug("clear old error messages");
        // Old errors and the old highlighted line are cleared before the status is set, so nothing
        // from the last build stays visible.
        clearErrors();

        LOGGER.debug("initializing all widgets");

        // clear the colorized source line

        error.setText("");

        message.setText(Helper.GRS("CompilerFrame.Message8"));

        // Status is set while still holding the monitor, before the thread starts, so a second
        // compile() call is rejected at once.
        status = Status.COMPILING;

        // start compilation thread

        LOGGER.debug("creating and starting compile thread");

        new NiceThread() {
            public void runNice() {
                try {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            message.setText(Helper.GRS("CompilerFrame.Message5"));
                        }
                    });

                    // The project is saved before any class is collected, so the compiler reads
                    // the current edits.
                    LOGGER.debug("saving project");

                    // always and immediatelly save modified data before
                    // compiling

                    project.saveChanges();

                    // iterate through all packages and classes

                    boolean success = true;
                    Vector classes2compile = new Vector();
                    JediPackage[] pkgList;
                    String compilation = (String) CompilerFrame.this.compilation.getSelectedItem();
                    LOGGER.debug("collecting classes to compile for compilation '" + compilation
                                    + "'");

                    // packages of the selected compilation

                    pkgList = project.getPackages(compilation);

                    // An empty compilation name is reported as a project without packages. A named
                    // compilation is reported by its name. In both cases the loop below runs zero
                    // times.
                    if (pkgList.length == 0) {
                        if (compilation.length() == 0) {
                            JReqTools.showError(CompilerFrame.this,
                                                Helper.GRS("CompilerFrame.Errors.NoPackagesProject"));
                        } else {
                            JReqTools.showError(CompilerFrame.this,
                                                Helper.GRS("CompilerFrame.Errors.NoPackagesCompilation",
                                                           compilation));
                        }
                    }

                    // The abort flag is checked between packages and between classes, so an abort
                    // during collection stops before the compiler is called.
                    for (int i = 0;
                             (status != Status.ABORTING) && (i < pkgList.length); i++) {
                        // only consider enabled packages

                        if (pkgList[i].isEnabled()) {
                            // make sure source is up to date

                            pkgList[i].saveSource();

                            Vector classes = pkgList[i].getClasses();
                            JediClass jc;

                            for (int x = 0;
                                     (status != Status.ABORTING) && (x < classes.size()); x++) {
                                jc = (JediClass) classes.elementAt(x);

                                // ignore inner classes

                                if (jc.isInnerClass()) {
                                    // Inner classes are compiled with their outer class's source
                                    // file, so only top-level classes are passed to the compiler.
                                    continue;
                                }

                                // add all that have changed

                                if (jc.getNeedsCompilation()) {
                                    classes2compile.addElement(jc);
                                }
                            }
                        }
                    }

                    // nothing to compile counts as success

                    success = (classes2compile.size() == 0);

                    // With nothing to compile, success stays true and the compiler is not started.
                    // Its error list is still read below.
                    if ((status != Status.ABORTING) && (classes2compile.size() > 0)) {
                        // compile now

                        JediClass[] c = new JediClass[classes2compile.size()];
                        classes2compile.copyInto(c);

                        final JediClass[] toCompile = c;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                message.setText((toCompile.length == 1)
                                                ? Helper.GRS("CompilerFrame.Message9a")
                                                : Helper.GRS("CompilerFrame.Message9",
                                                                "" + toCompile.length));
                            }
                        });

                        LOGGER.debug("calling compiler");
                        success = Jedi.getCompiler().startCompilation(toCompile);
                    }

                    LOGGER.debug("retrieving errors");

                    // add all compiler error to myself

                    CompileError[] compileErrors = Jedi.getCompiler().getErrors();

                    // Each error goes through addError, so the report mode and the deletion of
                    // failed classes' files apply here too.
                    for (int i = 0; i < compileErrors.length; i++) {
                        addError(compileErrors[i]);
                    }

                    LOGGER.debug("finished compiling");
                    // addError adds on the event thread; compilationDone counts after those additions
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                        }
                    });
                    // compilationDone resets the status to IDLE. The catch below resets it directly.
                    compilationDone(success);
                } catch (Exception e) {
                    JReqTools.showException(CompilerFrame.this, e);
                    synchronized (CompilerFrame.this) {
                        status = Status.IDLE;
                    }
                }
            }
        }.start();
    }

    /**
     *  Creates the content panel with the toolbar on top.
     *
     * @return the content panel
     */
    private JPanel createContentPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        panel.setBorder(UIPreferences.getFrameBorder());

        GridBagConstraints c = UIPreferences.getGridBagConstraints();

        c.insets = new Insets(0, 0, 0, 0);

        // put the toolbar at the top

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        // The toolbar gets no vertical weight, so all extra height goes to the error panel below.
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(toolbar, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        panel.add(createTopPanel(), c);

        return panel;
    }

    /**
     *  Creates the main part of our UI: the error table above the current error message,
     * with the colorized source line below.
     *
     * @return the panel
     */
    private JPanel createTopPanel() {
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        split.setTopComponent(new JScrollPane(table));
        split.setBottomComponent(new JScrollPane(errorMsg));
        split.setBorder(BorderFactory.createEmptyBorder());
        // The split pane is registered under its own key, apart from the frame's.
        Jedi.addPrefs("CompilerFrame.SplitPanel", split);

        GridBagConstraints c = UIPreferences.getGridBagConstraints();
        JPanel p = new JPanel(new GridBagLayout());

        p.setBorder(BorderFactory.createEmptyBorder());

        // error table and message

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 10;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        p.add(split, c);

        // colorized error text

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 10;
        // The source line field keeps its height. Only the split pane grows vertically.
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        p.add(error, c);

        return p;
    }

    /**
     *  Deletes all compiled classes of the project if the compiler is idle.
     */
    public void deleteAllCompiledClasses() {
        LOGGER.info("deleting all compiled classes");

        // Class files are not deleted while a compile or run is active.
        if (status != Status.IDLE) {
            JReqTools.showError(this, Helper.GRS("CompilerFrame.Error1"));

            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                message.setText(Helper.GRS("CompilerFrame.Message1"));
            }
        });

        Jedi.getEditor().getProject().deleteAllCompiledClasses();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                message.setText(Helper.GRS("CompilerFrame.Message2"));
            }
        });
    }

    /**
     *  Returns the appropriate button label text.
     *
     * @return the label including the compiler's short description
     */
    String getCompilerButtonText() {
        // The label is the localized button text followed by the compiler's short description in
        // brackets.
        String compilerName = Jedi.getCompilerPrefsFrame().getCompiler().getShortDescription();
        return Helper.GRS("CompilerFrame.Button2") + " [" + compilerName + "]";
    }

    /**
     *  Returns the number of compile errors.
     *
     * @return the number of errors
     */
    public int getErrorCount() {
        return errors.size();
    }

    /**
     *  Return the method to compile/run.
     *
     * @return <code>null</code> if no method, else the method
     */
    public JediMethod getRunMethod() {
        return runMethod;
    }

    /**
     *  Returns the appropriate button label including VM name information.
     *
     * @return the label including the runtime's short description
     */
    String getRuntimeButtonText() {
        String runtimeName = Jedi.getRuntimePrefsFrame().getRuntime().getShortDescription();
        return Helper.GRS("CompilerFrame.Button3") + " [" + runtimeName + "]";
    }

    /**
     *  Returns the current status.
     *
     * @return the current status
     */
    public Status getStatus() {
        return status;
    }

    /**
     *  Returns if this compilerframe has finished a compilation and was succesfull with that.
     *
     * @return <code>true</code> if the last compilation had no errors
     */
    public boolean isCompiled() {
        return isCompiled;
    }

    /**
     *  Logs a message to compilerlog-<date>
     *
     * @param s message to log
     */
    public static final void log(String s) {
        try {
            if (logfile == null) {
                final String TMPDIR = JediPrefs.getTmpDirectory();
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = 1 + cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // Zero-padding keeps the names sortable by the static pruning block. Month 3 and
                // day 7 give "-03-07", which sorts before "-03-10".
                String m = (month < 10) ? "0" + month : "" + month;
                String d = (day < 10) ? "0" + day : "" + day;
                String date = year + "-" + m + "-" + d;

                // The writer opens in append mode and is created only once. Every later message
                // goes to this file, even after the date changes.
                logfile = new FileWriter(TMPDIR + File.separator + "compilerlog-" + date, true);
            }

            logfile.write(s);
            logfile.write('\n');
            // Each message is flushed at once, so the log is complete up to the last line even if
            // the program dies while compiling or running.
            logfile.flush();
        } catch (IOException e) {
            e.printStackTrace(System.err);
            LOGGER.error(e);
        }
    }

    /**
     *  Run the currently selected method in a separate thread.  If program execution terminates (or is aborted), the
     * thread informs our compiler frame by calling <code>runDone</code>.
     */
    public synchronized void run() {
        if (status != Status.IDLE) {
            getToolkit().beep();
            return;
        }

        log("--- Run started: " + new Date() + " ---");

        // run main methods if there is either one method, or if we have
        // have more than one method to choose from.

        JediMethod[] list = Jedi.getEditor().getProject().getMainMethods();
        boolean valid = false;

        // if we already selected a run method, make sure it is still valid

        if (runMethod != null) {
            // The remembered method is matched by identity against the project's current main
            // methods. A method that is no longer present is dropped.
            for (int i = 0; i < list.length; i++) {
                if (list[i] == runMethod) {
                    valid = true;
                }
            }

            if (valid == false) {
                runMethod = null;
            }
        }

        // can't run without a method to run

        if (list.length == 0) {
            JReqTools.showError(this, Helper.GRS("CompilerFrame.Errors.NoMainMethod"));

            return;
        }

        if (runMethod == null) {
            if (list.length > 1) {
                // The selection action is expected to call setRunMethod. If runMethod is still
                // null afterwards, the choice was cancelled and the run does not start.
                Jedi.invokeAction("jedi-select-main-method");

                // is still null? user aborted selection

                if (runMethod == null) {
                    // still no method to run: abort run

                    return;
                }
            } else {
                // With exactly one main method there is nothing to choose, so it is taken without
                // asking.
                runMethod = list[0];
            }
        }

        // announce user what we are doing now

        message.setText(Helper.GRS("CompilerFrame.Message6"));
        // The compiler window is hidden during the run. Messages from the run thread go to the
        // editor unless this window has been shown again.
        setVisible(false);

        // make sure no other actions are allowed now

        status = Status.RUNNING;

        // clear previous exception stack

        Jedi.getEditor().clearExceptions();

        // allow to see something

        Jedi.getEditor().toFront(JediEditorFrame.TAB_LOG4J);

        // run program

        new NiceThread() {
            public void runNice() {
                try {
                    int ret = Jedi.getRuntime().runProgram(runMethod);

                    if (ret != 0) {
                        HFrame w = Jedi.getEditor();

                        if (isVisible()) {
                            w = CompilerFrame.this;
                        }

                        // A nonzero exit code is only reported when the user did not abort,
                        // because an aborted program ends with an exit code of its own.
                        if (status != Status.ABORTING) {
                            JReqTools.showMessage(w,
                                                  Helper.GRS("CompilerFrame.Message7", "" + ret));
                        }
                    }

                    // remove all dead objects now

                    System.gc();
                    // runDone sets the status back to IDLE. The catch below resets it directly.
                    runDone(ret);
                } catch (Exception e) {
                    JReqTools.showException(CompilerFrame.this, e);
                    status = Status.IDLE;
                }
            }
        }.start();
    }

    /**
     *  Called when the program has terminated.
     *
     * @param ret exit code of the program
     */
    void runDone(int ret) {
        log("--- Run finished: " + new Date() + " ---");
        message.setText(Helper.GRS("CompilerFrame.Message7", "" + ret));

        // This is the only place that ends RUNNING or a run's ABORTING.
        status = Status.IDLE;
    }

    /**
     *  Called if error selection has changed (user click).
     */
    private synchronized void selected() {
        try {
            int row = table.getSelectedRow();

            // no selection? this may happen

            if (row == -1) {
                return;
            }

            // The row can be past the end while a clear or an addition queued for the event thread
            // has not yet reached the table.
            if (row >= errors.size()) {
                return;
            }

            CompileError err = (CompileError) errors.elementAt(row);
            error.setText(err.sourceText);
            // The highlight runs from the error column to the end of the source line.
            error.colorize(err.errColumn, err.sourceText.length());
            errorMsg.setText(err.errText);

            if (err.additionalInfo != null) {
                errorMsg.append(err.additionalInfo);
            }

            // allow opening sources only if system is idle

            if (status == Status.IDLE) {
                // The source is only opened while idle, so the editor is not switched to an error
                // while a compile or run is active.
                Jedi.getEditor().setCompileError(err);
            } else {
                getToolkit().beep();
            }
        } catch (Exception e) {
            JReqTools.showException(this, e);
        }
    }

    /**
     *  set the global one-liner message
     *
     * @param msg the message to show
     */
    public void setMessage(String msg) {
        message.setText(msg);
    }

    /**
     *  Set the method to run if user pushes run button.
     *
     * @param m method to run
     */
    public void setRunMethod(JediMethod m) {
        // A null value here makes the next run pick the method again, automatically or by asking.
        runMethod = m;
    }
}
