/*
 * Round-trip tests for project storage. Each test builds packages, classes and methods through the
 * editor on the event thread, saves the project, then opens a fresh JediProject under the same
 * name to read the file back. The last test exports without saving, through an HWriter that
 * gathers the output in memory.
 */
package de.melsatix.jedi.ds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melsatix.io.HWriter;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.editor.JediEditorFrame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProjectStorageTest {

    @Test
    public void packagesClassesAndMethodsSurviveAReload() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(() -> {
            JediPackage pkg = editor.makeNewPackage("ds.round", null);
            pkg.setJavaDoc("Round trips.");
            pkg.setResource(0, "Title=Shapes\n");
            pkg.setResource(1, "Title=Formen\n");
            pkg.setIcons(new String[] { "/icons/a.png" });
            JediClass shape = editor.makeNewClass("Shape", null);
            shape.setJavaDoc("A shape.\n@author Me");
            shape.setAnnotations("@Deprecated");
            JediMethod area = editor.makeNewMethod("area", null);
            area.setResultType("double");
            area.setParameters(new String[] { "int scale" });
            area.setThrows(new String[] { "java.io.IOException" });
            area.setText("return 2.0 * scale;\n");
            editor.makeNewConstructor(null);
            editor.makeNewStaticInitializer(null);
            editor.makeNewInnerEnumeration(shape, "Part");
            editor.makeNewInterface("Drawable", null);
            editor.makeNewEnumeration("Kind", null);
            editor.makeNewAnnotation("Note", null);
            editor.getProject().saveChanges();
        });

        // A new JediProject with the same name reads the saved file rather than reusing the
        // editor's objects in memory.
        JediPackage p = new JediProject(editor.getProject().getName()).get("ds.round");
        assertEquals("Round trips.", p.getJavaDoc());
        assertEquals("Title=Formen\n", p.getResourceAsPlainText(1));
        assertArrayEquals(new String[] { "/icons/a.png" }, p.getIcons());
        JediClass shape = p.get("Shape");
        assertEquals("A shape.\n@author Me", shape.getJavaDoc());
        assertEquals("@Deprecated", shape.getAnnotations());
        List<String> names = new ArrayList<String>();
        for (JediMethod m : shape.getMethods()) names.add(m.getName());
        // The constructor and static initializer are listed under names with a leading dot, ahead
        // of area, which is why area is taken from index 2 below.
        assertEquals("[.Constructor, .StaticInitializer, area]", names.toString());
        JediMethod area = shape.getMethods()[2];
        assertEquals("double", area.getResultType());
        assertArrayEquals(new String[] { "int scale" }, area.getParameters());
        assertArrayEquals(new String[] { "java.io.IOException" }, area.getThrows());
        assertEquals("return 2.0 * scale;\n", area.getBodyAsPlainText());
        List<String> types = new ArrayList<String>();
        for (JediClass c : p.getClasses()) types.add(c.getName() + " " + c.getType());
        // The inner enumeration is named with its outer class, "Shape.Part", and comes after Shape
        // in the expected list.
        assertEquals("[Drawable INTERFACE, Kind ENUMERATION, Note ANNOTATION, Shape CLASS, Shape.Part ENUMERATION]",
                types.toString());
    }

    @Test
    public void innerAnnotationsSurviveAReload() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("ds.inner", null);
            editor.makeNewAnnotation("Holder.Note", null);
            editor.getProject().saveChanges();
        });
        List<String> types = new ArrayList<String>();
        for (JediClass c : new JediProject(editor.getProject().getName()).get("ds.inner").getClasses())
            types.add(c.getName() + " " + c.getType());
        assertEquals("[Holder CLASS, Holder.Note ANNOTATION]", types.toString());
    }

    @Test
    public void crLfLineBreaksLoadBackAsOneLineBreak() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("ds.crlf", null);
            editor.makeNewClass("Text", null).setVariables("int a;\r\nint b;");
            editor.makeNewMethod("run", null).setText("a();\r\nb();");
            editor.getProject().saveChanges();
        });
        JediClass c = new JediProject(editor.getProject().getName()).get("ds.crlf").get("Text");
        assertEquals("int a;\nint b;", c.getVariablesAsPlainText());
        assertEquals("a();\nb();", c.getMethods()[0].getBodyAsPlainText());
    }

    @Test
    public void onlyClassesGetTheLoggerOfTheLog4JLevel() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final StringBuilder[] out = { new StringBuilder(), new StringBuilder() };
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("ds.log", null).setDebugLevel(4);
            editor.makeNewAnnotation("Marker", null).export(writer(out[0]), false);
            editor.makeNewClass("Logged", null).export(writer(out[1]), false);
        });
        // The exported text is passed as the assertion message, so a failure shows what was
        // written.
        assertFalse(out[0].toString(), out[0].toString().contains("LOGGER"));
        assertTrue(out[1].toString(), out[1].toString().contains("LOGGER"));
    }

    /**
     * An HWriter that appends to the given builder, with println adding '\n' after the string.
     */
    private static HWriter writer(final StringBuilder sb) {
        return new HWriter() {
            public void print(String s) {
                sb.append(s);
            }

            public void println(String s) {
                sb.append(s).append('\n');
            }
        };
    }
}
