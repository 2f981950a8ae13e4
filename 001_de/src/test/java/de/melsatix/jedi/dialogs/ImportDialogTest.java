/*
 * Imports a Java source file and checks how its package, imports, implements clause, nested types,
 * methods and javadoc are mapped. It then imports the file again to show that ReplaceMode.NO keeps
 * an edited class while YES replaces it. A second test rewrites an exported JPF archive to add
 * directory entries. It imports that archive on its own thread, while the test thread answers any
 * Question with Yes and closes any Error.
 */
package de.melsatix.jedi.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.Test;

public class ImportDialogTest {

    @Test
    public void javaFileBecomesClassesAndMethodsAndReplaceModesDecide() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        // The source has a field, a constructor, a static initializer, two methods, a nested
        // static class and a nested enum, so each kind of member is exercised.
        final File file = new File(Files.createTempDirectory("jedi-import").toFile(), "Hello.java");
        FileWriter w = new FileWriter(file);
        w.write("package imp.one;\nimport java.util.List;\n/** Says hello. */\npublic class Hello implements Runnable {\n"
                + "  private int n;\n  public Hello(int n) { this.n = n; }\n  static { n0(); }\n"
                + "  /** Runs. */\n  public void run() { n++; }\n  static int n0() { return 0; }\n"
                + "  public static class Inner { void go() {} }\n  enum Mood { HAPPY, SAD }\n}\n");
        w.close();
        final ImportDialog dialog = Jedi.getImportDialog();
        TestJedi.onEdt(() -> dialog.doImport(null, file, ImportDialog.ReplaceMode.NO));

        JediPackage p = editor.getProject().get("imp.one");
        JediClass hello = p.get("Hello");
        assertEquals("Runnable", hello.getImplements());
        assertEquals("java.util.List", hello.getImports()[0]);
        List<String> names = new ArrayList<String>();
        for (JediClass c : p.getClasses()) names.add(c.getName() + " " + c.getType());
        // Nested types become classes of the same package named Outer.Inner, listed after Hello in
        // this order.
        assertEquals("[Hello CLASS, Hello.Inner CLASS, Hello.Mood ENUMERATION]", names.toString());
        // Four methods are expected, with run at index 3 and its javadoc kept as "Runs.".
        assertEquals(4, hello.getMethods().length);
        assertEquals("run", hello.getMethods()[3].getName());
        assertEquals("Runs.", hello.getMethods()[3].getJavaDoc().trim());

        // An edited class is kept by NO and replaced by YES.
        TestJedi.onEdt(() -> {
            // Edits run's body, then imports with NO, which must keep the edit. The YES import
            // below must restore "n++;".
            hello.getMethods()[3].setText("edited();\n");
            dialog.doImport(null, file, ImportDialog.ReplaceMode.NO);
        });
        assertEquals("edited();\n", editor.getProject().get("imp.one").get("Hello").getMethods()[3].getBodyAsPlainText());
        TestJedi.onEdt(() -> dialog.doImport(null, file, ImportDialog.ReplaceMode.YES));
        assertEquals("n++;", editor.getProject().get("imp.one").get("Hello").getMethods()[3].getBodyAsPlainText().trim());
    }

    @Test
    public void jpfWithDirectoryEntriesIsImported() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("imp.dirs", null);
            editor.makeNewClass("Alpha", null);
        });
        // A normal export, rewritten below into dirs.jpf.
        File plain = new File(JediProject.backupDir, "dirs-plain.jpf");
        assertTrue(Jedi.getExportDialog().doExport_JPF(plain));
        // the same archive as zip or jar write it, with an entry for each directory
        final File jpf = new File(JediProject.backupDir, "dirs.jpf");
        JarFile in = new JarFile(plain);
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jpf));
        // Writes the three directory entries first, then copies every entry of the plain archive
        // with its bytes.
        for (String dir : new String[] {"projects/", "packages/", "packages/imp.dirs/"}) {
            out.putNextEntry(new JarEntry(dir));
        }
        for (JarEntry e : Collections.list(in.entries())) {
            out.putNextEntry(new JarEntry(e.getName()));
            out.write(readAll(in, e));
        }
        out.close();
        in.close();

        final String[] result = {"none"};
        // Runs the import on its own thread because it can show modal dialogs. For up to 10 s the
        // test thread clicks Yes on a Question or OK on an Error while the thread is alive.
        Thread t = new Thread(() -> result[0] = Jedi.getImportDialog().doImport_JPF(jpf));
        t.start();
        // answers the question with Yes, or closes an error message
        for (int i = 0; i < 200 && t.isAlive(); i++) {
            for (final Window w : Window.getWindows()) {
                String title = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getTitle() : "";
                if (title.equals("Question") || title.equals("Error")) {
                    final String button = title.equals("Question") ? "Yes" : "OK";
                    TestJedi.onEdt(() -> TestJedi.find((JDialog) w, AbstractButton.class, button).doClick());
                }
            }
            Thread.sleep(50);
        }
        t.join(10000);
        // result starts as "none", so a import that never returns fails here. A successful import
        // returns the project's name.
        assertEquals(editor.getProject().getName(), result[0]);
    }

    /**
     * Reads the entry one byte at a time until read returns -1, then closes the stream.
     */
    static byte[] readAll(JarFile jf, JarEntry e) throws Exception {
        InputStream in = jf.getInputStream(e);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; ) b.write(c);
        in.close();
        return b.toByteArray();
    }
}
