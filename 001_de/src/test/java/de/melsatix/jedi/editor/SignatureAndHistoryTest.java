package de.melsatix.jedi.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;

import org.junit.Test;

public class SignatureAndHistoryTest {

    @Test
    public void signatureFieldsSetTheMethodAndTheClass() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("ed.sig", null);
            JediClass c = editor.makeNewClass("Sig", null);
            JediMethod m = editor.makeNewMethod("work", null);
            EditorTabbedPane tabs = TestJedi.find(editor, EditorTabbedPane.class, null);
            tabs.methodsignature.setText("protected static long work(int n, long m) throws java.io.IOException");
            tabs.methodsignature.postActionEvent();
            assertTrue(m.isProtected() && m.isStatic());
            assertEquals("long", m.getResultType());
            assertArrayEquals(new String[] { "int n", "long m" }, m.getParameters());
            assertArrayEquals(new String[] { "java.io.IOException" }, m.getThrows());
            tabs.classsignature.setText("public final class Sig extends Object implements Runnable");
            tabs.classsignature.postActionEvent();
            assertTrue(c.isFinal());
            assertEquals("Object", c.getExtends());
            assertEquals("Runnable", c.getImplements());
        });
    }

    @Test
    public void historyGoesBackAndForth() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(() -> {
            // Started as Jedi.main does after the editor.
            ClassBrowserHistory.init();
            editor.makeNewPackage("ed.hist", null);
            editor.makeNewClass("Walk", null);
            JediMethod a = editor.makeNewMethod("a", null);
            JediMethod b = editor.makeNewMethod("b", null);
            editor.setMethod(a);
            editor.setMethod(b);
            Jedi.invokeAction("jedi-history-previous");
            assertSame(a, editor.getCurrentMethod());
            Jedi.invokeAction("jedi-history-next");
            assertSame(b, editor.getCurrentMethod());
        });
    }
}
