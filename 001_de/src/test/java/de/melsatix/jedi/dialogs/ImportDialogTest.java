package de.melsatix.jedi.dialogs;

import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.editor.JediEditorFrame;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ImportDialogTest {

    @Test
    public void javaFileBecomesClassesAndMethodsAndReplaceModesDecide() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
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
        assertEquals("[Hello CLASS, Hello.Inner CLASS, Hello.Mood ENUMERATION]", names.toString());
        assertEquals(4, hello.getMethods().length);
        assertEquals("run", hello.getMethods()[3].getName());
        assertEquals("Runs.", hello.getMethods()[3].getJavaDoc().trim());

        // An edited class is kept by NO and replaced by YES.
        TestJedi.onEdt(() -> {
            hello.getMethods()[3].setText("edited();\n");
            dialog.doImport(null, file, ImportDialog.ReplaceMode.NO);
        });
        assertEquals("edited();\n", editor.getProject().get("imp.one").get("Hello").getMethods()[3].getBodyAsPlainText());
        TestJedi.onEdt(() -> dialog.doImport(null, file, ImportDialog.ReplaceMode.YES));
        assertEquals("n++;", editor.getProject().get("imp.one").get("Hello").getMethods()[3].getBodyAsPlainText().trim());
    }
}
