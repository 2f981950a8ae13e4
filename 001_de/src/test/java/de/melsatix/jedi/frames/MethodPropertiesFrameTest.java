/*
 * Drives the method properties frame, the project search and the method wizard through their real
 * Swing components, mostly inside TestJedi.onEdt. Each test builds a package, class and method in
 * a freshly started editor, then clicks or fills the components that TestJedi.find locates by type
 * and text. It then checks what the model reports: a method's signature, a search table row, or
 * the wizard's list entry. The wizard's edit opens a modal dialog, so it runs through invokeLater
 * while the test thread finds and answers that dialog, then waits for edit to return.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MethodPropertiesFrameTest {

    @Test
    public void okWritesThePropertiesBack() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        // One-element holder so the lambda can store the method and the signature check outside
        // onEdt can read it.
        final JediMethod[] m = new JediMethod[1];
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("mpf.one", null);
            editor.makeNewClass("Beta", null);
            m[0] = editor.makeNewMethod("calc", null);
            MethodPropertiesFrame f = m[0].getPropertiesFrame();
            f.setVisible(true);
            // abstract excludes static: clicking static afterwards clears abstract again
            TestJedi.find(f, JToggleButton.class, "abstract").doClick();
            // After this click static is on and abstract is off, so the expected signature reads
            // "public static" with no abstract.
            TestJedi.find(f, JToggleButton.class, "static").doClick();
            f.getComponent_ResultType().getEditor().setItem("int");
            f.getComponent_Parameters().set(new String[] { "int a", "int b" });
            f.getComponent_ThrowsList().set(new String[] { "java.io.IOException" });
            // Ok must both write the values into the method and hide the frame, which the next
            // line checks.
            TestJedi.find(f, JButton.class, JReqTools.getResourceString("Ok")).doClick();
            assertFalse(f.isVisible());
        });
        // Expected result of the clicks and fields above: public stays, static replaces abstract,
        // the result type is int, and both parameters and the throws entry appear in their set
        // order.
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
            // find returns null when nothing matches, so a constructor's frame has no static
            // toggle at all.
            assertEquals(null, TestJedi.find(f, JToggleButton.class, "static"));
            // The constructor's signature keeps the class name in place of a result type and ends
            // in a space when there is no throws clause.
            assertEquals("private Delta(String s) ", c.getSignature());
        });
    }

    /** SearchFrame: a project search lists a match on a body's last line with that whole line, also when no method is open. */
    @Test
    public void projectSearchShowsTheWholeLastLineOfAMethodBody() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("mpf.search", null);
            editor.makeNewClass("Eta", null);
            // The match sits on the body's last line, which has no trailing newline.
            editor.makeNewMethod("run", null).setText("int a = 1;\nreturn searchedCall(a);");
            editor.makeNewClass("Theta", null);
            SearchFrame f = new SearchFrame();
            f.searchProject("searchedCall");
            JTable table = TestJedi.find(f, JTable.class, null);
            assertEquals(1, table.getRowCount());
            // Column 3 of the result table holds the text of the matched line, which must be the
            // whole line and not be cut at the body's end.
            assertEquals("return searchedCall(a);", table.getValueAt(0, 3));
        });
    }

    /** MethodWizardFrame: editing a kept method's signature keeps its body and javadoc. */
    @Test
    public void methodWizardEditKeepsBodyAndJavaDoc() throws Exception {
        TestJedi.start();
        final MethodWizardFrame f = new MethodWizardFrame();
        final JList list = TestJedi.find(f, JList.class, null);
        TestJedi.onEdt(() -> {
            // Queues one wizard entry whose body and javadoc are the values read back at the end.
            f.add(true, false, false, false, false, false, false, false, "int", "wiz.Keep.answer",
                    new String[0], new String[0], "return 42;", "/** The answer. */");
            list.setSelectedIndex(0);
        });
        final boolean[] done = {false};
        // invokeLater instead of onEdt because edit blocks in a modal dialog; done turns true only
        // once edit returns.
        SwingUtilities.invokeLater(() -> { f.edit(); done[0] = true; });
        Dialog d = null;
        // Polls for up to about 5 s (100 rounds of 50 ms) for a showing modal dialog; when several
        // match, the last one in the window list wins.
        for (int i = 0; i < 100 && d == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                d = w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() ? (Dialog) w : d;
            }
        }
        final Dialog dialog = d;
        // Clicking Ok closes the modal dialog and lets edit finish on the EDT.
        TestJedi.onEdt(() -> TestJedi.find(dialog, AbstractButton.class, JReqTools.getResourceString("Ok")).doClick());
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
        }
        // The edited entry is read from index 0 of the list model, where the entry added above was
        // selected.
        MethodWizardData data = (MethodWizardData) list.getModel().getElementAt(0);
        assertEquals("return 42;", data.body);
        assertEquals("/** The answer. */", data.javadoc);
    }
}
