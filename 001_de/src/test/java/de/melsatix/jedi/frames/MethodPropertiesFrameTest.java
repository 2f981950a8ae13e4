package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;

import javax.swing.JButton;
import javax.swing.JToggleButton;

import org.junit.Test;

public class MethodPropertiesFrameTest {

    @Test
    public void okWritesThePropertiesBack() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final JediMethod[] m = new JediMethod[1];
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("mpf.one", null);
            editor.makeNewClass("Beta", null);
            m[0] = editor.makeNewMethod("calc", null);
            MethodPropertiesFrame f = m[0].getPropertiesFrame();
            f.setVisible(true);
            // abstract excludes static: clicking static afterwards clears abstract again
            TestJedi.find(f, JToggleButton.class, "abstract").doClick();
            TestJedi.find(f, JToggleButton.class, "static").doClick();
            f.getComponent_ResultType().getEditor().setItem("int");
            f.getComponent_Parameters().set(new String[] { "int a", "int b" });
            f.getComponent_ThrowsList().set(new String[] { "java.io.IOException" });
            TestJedi.find(f, JButton.class, JReqTools.getResourceString("Ok")).doClick();
            assertFalse(f.isVisible());
        });
        assertEquals("public static int calc(int a, int b) throws java.io.IOException", m[0].getSignature());
    }

    @Test
    public void constructorKeepsItsResultType() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("mpf.two", null);
            editor.makeNewClass("Delta", null);
            JediMethod c = editor.makeNewConstructor(null);
            MethodPropertiesFrame f = c.getPropertiesFrame();
            f.setVisible(true);
            TestJedi.find(f, JToggleButton.class, "private").doClick();
            f.getComponent_Parameters().set(new String[] { "String s" });
            TestJedi.find(f, JButton.class, JReqTools.getResourceString("Ok")).doClick();
            assertEquals(null, TestJedi.find(f, JToggleButton.class, "static"));
            assertEquals("private Delta(String s) ", c.getSignature());
        });
    }
}
