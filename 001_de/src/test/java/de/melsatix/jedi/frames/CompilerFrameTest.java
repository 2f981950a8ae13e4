/*
 * Runs the compiler window against the JDK running the tests. A shared project is set up once,
 * then each test compiles a compilation, waits for the frame to go idle, and checks the error
 * list, the class files, or the compiler log files in the tmp directory. Settings changed through
 * the preferences frames are reset in finally blocks so later tests start from the defaults.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.compiler.JavaDocCompiler;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.misc.LineResolver;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.jedi.runtime.JavaRuntime;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HTextArea;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The compiler window's jobs with the JDK's javac and java: compile (errors by package, class and
 * method), a compilation of some packages, run, abort, delete the compiled classes.
 */
public class CompilerFrameTest {

    /**
     * The bin directory of the running JDK, with a trailing separator.
     */
    static final String BIN = System.getProperty("java.home") + File.separator + "bin" + File.separator;

    /**
     * Set by project(), where a non-null okMain shows the shared project already exists.
     */
    public static JediMethod okMain = null;
    public static JediMethod badFail = null;
    static JediMethod sleepMain = null;

    /** Package cj.ok (main using a deprecated API, so javac adds "Note:" lines), cj.bad (compile error). */
    public static synchronized JediEditorFrame project() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        // Later calls only start the editor and return it, so the packages and compilations are
        // built once per JVM.
        if (okMain != null) {
            return editor;
        }
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("cj.ok", null);
            editor.makeNewClass("Ok", null);
            // The deprecated Date.getYear call makes javac add a "Note:" line. The run test
            // expects this output as "ok 1970".
            okMain = method(editor, "main", "System.out.println(\"ok \" + (new java.util.Date(0).getYear() + 1900));");
            editor.makeNewClass("Sleep", null);
            // Sleeps for 60 s, so it is still running when the abort test stops it.
            sleepMain = method(editor, "main",
                    "System.out.println(\"sleeping\"); try { Thread.sleep(60000); } catch (InterruptedException e) { }");
            editor.makeNewPackage("cj.bad", null);
            editor.makeNewClass("Bad", null);
            // Assigns a String to an int, which gives exactly one compile error in cj.bad.
            badFail = method(editor, "fail", "int x = \"text\";");
            // Every compiler and runtime entry is pointed at this JDK's javac and java.
            for (JavaCompiler c : Jedi.getCompilerPrefsFrame().getAllCompilers()) {
                TestJedi.find(c.getOptionPanel(), HFileString.class, null).setText(BIN + "javac");
            }
            for (JavaRuntime r : Jedi.getRuntimePrefsFrame().getAllRuntimes()) {
                TestJedi.find(r.getOptionPanel(), HFileString.class, null).setText(BIN + "java");
            }
            editor.getProject().addCompilation("cjOk");
            editor.getProject().setCompilationPackages("cjOk", new String[] {"cj.ok"});
            editor.getProject().addCompilation("cjAll");
            editor.getProject().setCompilationPackages("cjAll", new String[] {"cj.ok", "cj.bad"});
            // showing the compilations window refills the compiler window's combo
            Jedi.getCompilationsFrame().setVisible(true);
            Jedi.getCompilationsFrame().setVisible(false);
        });
        return editor;
    }

    /**
     * Makes a static method. Main gets a single "String[] a" parameter and other methods get none.
     */
    static JediMethod method(JediEditorFrame editor, String name, String body) {
        JediMethod m = editor.makeNewMethod(name, null);
        m.setStatic(true);
        m.setParameters(name.equals("main") ? new String[] {"String[] a"} : new String[0]);
        m.setText(body);
        return m;
    }

    /**
     * Polls up to 300 × 100 ms = 30 s for IDLE. The empty event-thread task then lets work queued
     * there earlier finish before the caller goes on.
     */
    static void waitIdle(CompilerFrame frame) throws Exception {
        for (int i = 0; i < 300 && frame.getStatus() != CompilerFrame.Status.IDLE; i++) {
            Thread.sleep(100);
        }
        assertEquals(CompilerFrame.Status.IDLE, frame.getStatus());
        TestJedi.onEdt(() -> { });
    }

    /**
     * Selects the compilation in the combo named "CompilerFrame", then compiles and waits until
     * idle.
     */
    static CompilerFrame compile(final String compilation) throws Exception {
        final CompilerFrame frame = Jedi.getCompilerFrame();
        TestJedi.onEdt(() -> TestJedi.find(frame.getContentPane(), JComboBox.class, "CompilerFrame").setSelectedItem(compilation));
        frame.compile();
        waitIdle(frame);
        return frame;
    }

    /**
     * Joins every compilerlog- file in the tmp directory, read as UTF-8.
     */
    static String log() throws Exception {
        StringBuilder log = new StringBuilder();
        for (File f : new File(JediPrefs.getTmpDirectory()).listFiles()) {
            if (f.getName().startsWith("compilerlog-")) {
                log.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        return log.toString();
    }

    /**
     * Waits up to 10 s for the text and returns the log whether or not it appeared.
     */
    static String waitForLog(String text) throws Exception {
        for (int i = 0; i < 100 && !log().contains(text); i++) {
            Thread.sleep(100);
        }
        return log();
    }

    /**
     * The class file's path under compileDir: the package name with dots turned into slashes, then
     * the class name plus ".class".
     */
    static File classFile(JediMethod m) {
        JediClass c = m.getParent();
        return new File(JediProject.compileDir, c.getParent().getName().replace('.', '/') + "/" + c.getName() + ".class");
    }

    @Test
    public void compileListsTheErrorByPackageClassAndMethod() throws Exception {
        project();
        // Deleting the compiled classes first forces a full compile.
        Jedi.getCompilerFrame().deleteAllCompiledClasses();
        CompilerFrame frame = compile("cjAll");

        assertEquals(1, frame.getErrorCount());
        // The error list is a private field, so it is read through reflection.
        Field f = CompilerFrame.class.getDeclaredField("errors");
        f.setAccessible(true);
        CompileError err = ((Vector<CompileError>) f.get(frame)).get(0);
        assertEquals("cj.bad", err.errPackage.getName());
        assertSame(badFail.getParent(), err.errClass);
        assertSame(badFail, err.errMethod);
        // The expected text is javac's message without any file or line prefix.
        assertEquals("error: incompatible types: String cannot be converted to int", err.errText);
        // the failed class's source is removed so that it is written and compiled again
        assertFalse(new File(badFail.getParent().getSourceFilename()).exists());
        assertFalse(frame.isCompiled());
    }

    @Test
    public void theErrorModesKeepTheFirstErrorOfEachCompilation() throws Exception {
        project();
        final CompilerFrame frame = Jedi.getCompilerFrame();
        // The error mode combo is a private field of the compiler preferences, set through
        // reflection.
        Field f = CompilerPrefsFrame.class.getDeclaredField("errors");
        f.setAccessible(true);
        final JComboBox mode = (JComboBox) f.get(Jedi.getCompilerPrefsFrame());
        final CompileError err = new CompileError(badFail.getParent().getParent(), badFail.getParent(), badFail,
                "error: one", "", 1, 1, LineResolver.Type.METHOD_BODY, null);
        try {
            // one error per class: the class that failed last is shown again in the next compilation
            TestJedi.onEdt(() -> mode.setSelectedIndex(CompilerPrefsFrame.ONE_ERROR_PER_CLASS));
            // Two runs: in the second, the class that failed in the first run is shown again, and
            // the count must still be 1.
            for (int run = 0; run < 2; run++) {
                TestJedi.onEdt(() -> frame.clearErrors());
                frame.addError(err);
                // Lets the table update queued by addError run before the count is read.
                TestJedi.onEdt(() -> { });
                assertEquals(1, frame.getErrorCount());
            }
            // only one error: errors reported before the table is updated are not all added
            TestJedi.onEdt(() -> {
                mode.setSelectedIndex(CompilerPrefsFrame.ONLY_ONE_ERROR);
                frame.clearErrors();
                frame.addError(err);
                // Both adds happen in one event-thread task, before the table update runs, and
                // only one may be kept.
                frame.addError(err);
            });
            TestJedi.onEdt(() -> { });
            assertEquals(1, frame.getErrorCount());
        } finally {
            TestJedi.onEdt(() -> {
                // Restores the all-errors mode, which the other tests expect.
                mode.setSelectedIndex(CompilerPrefsFrame.ALL_ERRORS);
                frame.clearErrors();
            });
        }
    }

    @Test
    public void compilationCompilesOnlyItsPackagesAndNotesGiveNoError() throws Exception {
        project();
        Jedi.getCompilerFrame().deleteAllCompiledClasses();
        assertFalse(classFile(okMain).exists());

        CompilerFrame frame = compile("cjOk");

        // The deprecation note appears in the log without being counted as an error.
        assertTrue(log().contains("Note: " + okMain.getParent().getSourceFilename() + " uses or overrides a deprecated API."));
        assertEquals(0, frame.getErrorCount());
        assertTrue(frame.isCompiled());
        assertTrue(classFile(okMain).isFile());
        // cjOk holds only cj.ok, so Bad is never compiled.
        assertFalse(classFile(badFail).exists());
    }

    @Test
    public void runPassesTheOutputAndAbortStopsTheProgram() throws Exception {
        project();
        compile("cjOk");
        final CompilerFrame frame = Jedi.getCompilerFrame();

        // Runs Ok.main. The log must show the output and the class name in quotes.
        frame.setRunMethod(okMain);
        TestJedi.onEdt(() -> frame.run());
        waitIdle(frame);
        assertTrue(waitForLog("\nok 1970\n").contains("\"cj.ok.Ok\""));

        frame.setRunMethod(sleepMain);
        TestJedi.onEdt(() -> frame.run());
        // Waits until the program has printed, so it is surely running when abort is called. Then
        // it polls up to 5 s for IDLE.
        waitForLog("\nsleeping\n");
        assertEquals(CompilerFrame.Status.RUNNING, frame.getStatus());
        TestJedi.onEdt(() -> frame.abort());
        for (int i = 0; i < 50 && frame.getStatus() != CompilerFrame.Status.IDLE; i++) {
            Thread.sleep(100);
        }
        assertEquals(CompilerFrame.Status.IDLE, frame.getStatus());
    }

    @Test
    public void theStoredVariantsCompileAndRunWithTheirOwnBinaries() throws Exception {
        final JediEditorFrame editor = project();
        // This JDK's bin directory reached through "..", so the log's "Executing" lines show these
        // entries were used and not the default ones.
        final String other = BIN + ".." + File.separator + "bin" + File.separator;
        final JComboBox compilers = TestJedi.find(Jedi.getCompilerFrame().getContentPane(), JComboBox.class, null);
        TestJedi.onEdt(() -> {
            TestJedi.find(Jedi.getCompilerPrefsFrame().getCompiler("Java2SDK14").getOptionPanel(), HFileString.class, null)
                    .setText(other + "javac");
            // The fourth runtime entry gets the other java path, and the log check below shows it
            // is the one chosen for Java2SDK14.
            TestJedi.find(Jedi.getRuntimePrefsFrame().getAllRuntimes()[3].getOptionPanel(), HFileString.class, null)
                    .setText(other + "java");
            // the compiler chosen in the compiler window, the runtime stored with the project
            compilers.setSelectedItem(Jedi.getCompilerPrefsFrame().getCompiler("Java2SDK14"));
            editor.getProject().putProperty("Runtime", "Java2SDK14");
            // projectChanged(null) makes the runtime preferences read the project's Runtime
            // property again.
            Jedi.getRuntimePrefsFrame().projectChanged(null);
        });
        try {
            // Choosing the compiler in the compiler window stored it in the project's Compiler
            // property.
            assertEquals("Java2SDK14", editor.getProject().getProperty("Compiler"));
            assertEquals("Java2SDK14", Jedi.getCompiler().getID());
            assertEquals("Java2SDK14", Jedi.getRuntime().getID());
            Jedi.getCompilerFrame().deleteAllCompiledClasses();
            final CompilerFrame frame = compile("cjOk");
            assertEquals(0, frame.getErrorCount());
            frame.setRunMethod(okMain);
            TestJedi.onEdt(() -> frame.run());
            waitIdle(frame);
            String log = waitForLog("\nok 1970\n");
            assertTrue(log, log.contains("Executing '" + other + "javac "));
            assertTrue(log, log.contains("Executing '" + other + "java "));
        } finally {
            TestJedi.onEdt(() -> {
                // Resets both properties to Java2SDK16 and lets both preference frames reread the
                // project.
                editor.getProject().putProperty("Compiler", "Java2SDK16");
                editor.getProject().putProperty("Runtime", "Java2SDK16");
                Jedi.getCompilerPrefsFrame().projectChanged(null);
                Jedi.getRuntimePrefsFrame().projectChanged(null);
            });
            // the compiler window's box follows the compiler stored with the project
            assertSame(Jedi.getCompiler(), compilers.getSelectedItem());
        }
    }

    @Test
    public void createJavaDocWritesTheDocumentationIntoTheChosenDirectoryAndShowsJavadocsOutput() throws Exception {
        final JediEditorFrame editor = project();
        final JediProject previous = editor.getProject();
        final File out = Files.createTempDirectory("javadoc").toFile();
        final JavaDocCompilerFrame frame = Jedi.getJavaDocCompilerFrame();
        // The output directory field is private and is set through reflection on the event thread.
        final Field outdir = JavaDocCompilerFrame.class.getDeclaredField("outdir");
        outdir.setAccessible(true);
        TestJedi.onEdt(() -> {
            // a project of its own, with a package without classes, which javadoc 17 refuses
            editor.setProject(new JediProject("CJdoc"));
            editor.makeNewPackage("jd.empty", null);
            editor.makeNewPackage("jd", null);
            editor.makeNewClass("Doc", null);
            method(editor, "main", "");
            JavaDocCompiler[] all = frame.getAllJavaDocCompilers();
            // The last javadoc entry gets this JDK's javadoc.
            TestJedi.find(all[all.length - 1].getOptionPanel(), HFileString.class, null).setText(BIN + "javadoc");
            try {
                ((HFileString) outdir.get(frame)).setText(out.getPath());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            Jedi.invokeAction("jedi-create-javadoc");
        });
        try {
            HTextArea messages = TestJedi.find(frame.getContentPane(), HTextArea.class, null);
            // Polls up to 300 × 100 ms = 30 s for javadoc's index page.
            for (int i = 0; i < 300 && !new File(out, "index-all.html").isFile(); i++) {
                Thread.sleep(100);
            }
            assertTrue(messages.getText(), messages.getText().contains("Loading source files for package jd..."));
            assertTrue(new File(out, "jd/Doc.html").isFile());
        } finally {
            // Hides the window and gives the editor back the project it had before.
            TestJedi.onEdt(() -> {
                frame.setVisible(false);
                editor.setProject(previous);
            });
        }
    }
}
