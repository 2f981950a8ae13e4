/*
 * Runs a generated rt.Hello main method through Jedi's first two runtimes, using the java binary
 * of the JVM running the tests. hello compiles the class once with the system compiler into the
 * project's compile directory, creates the matching package, class and method in the editor, and
 * caches the method in a static field that both tests share. Results are read from the
 * compilerlog- files in Jedi's temp directory, which take the command line and the program's
 * output, and from the editor's lists, which show the exception line.
 */
package de.melsatix.jedi.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HFileString;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JList;
import javax.tools.ToolProvider;

import org.junit.Test;

/** Runs a main class through the runtimes as CompilerFrame.run does, with a JDK 17 java binary. */
public class Java11RuntimeTest {

    /**
     * java.home belongs to the JVM running the tests, so the runtimes start that same java binary.
     */
    private static final String JAVA = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

    /**
     * Set inside the EDT task in hello and reused by later calls.
     */
    private static JediMethod main = null;

    /** Makes rt.Hello in the project, compiled into Jedi's classes directory, and returns its main. */
    private static synchronized JediMethod hello(final JediEditorFrame editor) throws Exception {
        // Later calls return the cached method, so rt.Hello is compiled and created only once per
        // JVM.
        if (main != null) {
            return main;
        }
        File source = new File(Files.createTempDirectory("rt").toFile(), "Hello.java");
        // Hello prints the default locale and its arguments joined by commas, then throws so that
        // a stack trace appears; the class is on one line, so the trace shows Hello.java:1.
        Files.write(source.toPath(), ("package rt; public class Hello { public static void main(String[] a) {"
                + " System.out.println(\"hello \" + java.util.Locale.getDefault() + \" \" + String.join(\",\", a));"
                + " throw new IllegalStateException(\"boom\"); } }").getBytes(StandardCharsets.UTF_8));
        JediProject.compileDir.mkdirs();
        // The compiler returns 0 only when compilation succeeds.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", JediProject.compileDir.getPath(), source.getPath()));
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("rt", null);
            editor.makeNewClass("Hello", null);
            main = editor.makeNewMethod("public static void main(String[] a)", null);
        });
        return main;
    }

    private static String compilerLog() throws Exception {
        StringBuilder log = new StringBuilder();
        // Joins all compilerlog- files in listFiles order, which is not fixed; callers only test
        // with contains.
        for (File f : new File(JediPrefs.getTmpDirectory()).listFiles()) {
            if (f.getName().startsWith("compilerlog-")) {
                log.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        return log.toString();
    }

    /** Waits until the fetchers, which runProgram does not join, have passed the text on. */
    private static String waitForLog(String text) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, and returns the log even when the
        // text never arrived, so the following assertion shows what was there.
        for (int i = 0; i < 100 && !compilerLog().contains(text); i++) {
            Thread.sleep(100);
        }
        return compilerLog();
    }

    /**
     * Depth-first search through the component tree for any JList element whose string form equals
     * entry.
     */
    private static boolean listed(Container c, String entry) {
        for (Component child : c.getComponents()) {
            if (child instanceof JList) {
                JList<?> list = (JList<?>) child;
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    if (entry.equals(String.valueOf(list.getModel().getElementAt(i)))) {
                        return true;
                    }
                }
            }
            if (child instanceof Container && listed((Container) child, entry)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void runsMainClassInTheChosenLanguageAndFetchesItsOutputAndException() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final JediMethod main = hello(editor);
        // The assertion on the ID fails if the runtimes come back in another order.
        final JavaRuntime runtime = Jedi.getRuntimePrefsFrame().getAllRuntimes()[0];
        assertEquals("Java11", runtime.getID());
        TestJedi.onEdt(() -> {
            TestJedi.find(runtime.getOptionPanel(), HFileString.class, null).setText(JAVA);
            TestJedi.find(runtime.getOptionPanel(), HComboBox.class, null)
                    .setSelectedIndex(Arrays.asList(JediPackage.getSupportedLocales()).indexOf("de_AT_EURO"));
            runtime.changeValues();
        });

        assertEquals(1, runtime.runProgram(main));

        String log = waitForLog("at rt.Hello.main(Hello.java:1)");
        assertTrue(log, log.contains(" -Duser.language=de -Duser.country=AT -Duser.variant=EURO -classpath "));
        // No arguments are set, so String.join gives "" and the line ends in a space after the
        // locale.
        assertTrue(log, log.contains("\nhello de_AT_EURO \n"));
        TestJedi.onEdt(() -> { });
        assertTrue(listed(editor.getContentPane(), "Exception in thread \"main\" java.lang.IllegalStateException: boom"));
    }

    @Test
    public void java2SDK12RunsWithoutAStoredLanguage() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final JediMethod main = hello(editor);
        final JavaRuntime runtime = Jedi.getRuntimePrefsFrame().getAllRuntimes()[1];
        assertEquals("Java2SDK12", runtime.getID());
        TestJedi.onEdt(() -> {
            TestJedi.find(runtime.getOptionPanel(), HFileString.class, null).setText(JAVA);
            runtime.setArguments("sdk12");
        });
        // Removes the stored language property, so this run has no language setting to use.
        editor.getProject().getProperties().remove("Java2SDK12Runtime.Language");

        assertEquals(1, runtime.runProgram(main));
        // Waits for the output line ending in the argument set at 543.
        String log = waitForLog(" sdk12\n");
        // The jedi.directory property is passed quoted and before the classpath.
        assertTrue(log, log.contains("-Djedi.directory=\"" + JediPrefs.getHomeDirectory() + "\" -classpath "));
    }
}
