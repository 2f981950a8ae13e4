/*
 * Tests for the editor's signature fields and the browse history. Signature text typed into the
 * method or class field is applied when an action event is posted, and the test reads back the
 * parsed modifiers, types, parameters and throws. The history tests check that holding a history
 * button opens its menu on the event thread, and that the previous and next actions move between
 * visited methods.
 */
package de.melsatix.jedi.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.actions.HistoryNext;
import de.melsatix.jedi.actions.HistoryPrevious;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Assume;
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
            // Posting the action event stands in for pressing Enter. The text sets the modifiers,
            // result type, two parameters and a throws clause in one go.
            tabs.methodsignature.setText("protected static long work(int n, long m) throws java.io.IOException");
            tabs.methodsignature.postActionEvent();
            assertTrue(m.isProtected() && m.isStatic());
            assertEquals("long", m.getResultType());
            assertArrayEquals(new String[] { "int n", "long m" }, m.getParameters());
            assertArrayEquals(new String[] { "java.io.IOException" }, m.getThrows());
            // The class field takes the final modifier plus the extends and implements clauses,
            // which are checked one by one.
            tabs.classsignature.setText("public final class Sig extends Object implements Runnable");
            tabs.classsignature.postActionEvent();
            assertTrue(c.isFinal());
            assertEquals("Object", c.getExtends());
            assertEquals("Runnable", c.getImplements());
        });
    }

    @Test
    public void aSignatureKeepsNamesBeyondAscii() throws Exception {
        // the parser reads the signature in the platform's encoding
        Assume.assumeTrue(Charset.defaultCharset().newEncoder().canEncode("\u00e4\u00f6"));
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("ed.umlaut", null);
            editor.makeNewClass("Umlaut", null);
            JediMethod m = editor.makeNewMethod("gr\u00f6\u00dfe", null);
            EditorTabbedPane tabs = TestJedi.find(editor, EditorTabbedPane.class, null);
            // a signature the parser cannot read opens an error box
            tabs.methodsignature.setText("public int gr\u00f6\u00dfe(int l\u00e4nge)");
            tabs.methodsignature.postActionEvent();
            assertEquals("int", m.getResultType());
            assertArrayEquals(new String[] { "int l\u00e4nge" }, m.getParameters());
        });
    }

    @Test
    public void aHeldHistoryButtonOpensItsMenuOnTheEventThread() throws Exception {
        TestJedi.start();
        final List<Boolean> onEdt = new Vector<Boolean>();
        // a menu is put into its window on the thread that shows it
        final AWTEventListener listener = e -> {
            if (e.getSource() instanceof JPopupMenu) {
                onEdt.add(SwingUtilities.isEventDispatchThread());
            }
        };
        // The listener is global to the toolkit, so it is removed in finally whatever the outcome.
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.HIERARCHY_EVENT_MASK);
        try {
            for (String action : new String[] { "jedi-history-previous", "jedi-history-next" }) {
                Object a = Jedi.getAction(action);
                // An action that is not a HistoryNext is cast to HistoryPrevious. Both types give
                // their toolbar button.
                final JButton button = a instanceof HistoryNext ? ((HistoryNext) a).getButton() : ((HistoryPrevious) a).getButton();
                final Container toolbar = button.getParent();
                // The button's z-order index is saved so that it can be put back at the same place
                // in the toolbar at the end.
                final int index = toolbar.getComponentZOrder(button);
                final JFrame frame = new JFrame();
                // the menu opens over the button, so the button is put on screen for a while
                TestJedi.onEdt(() -> {
                    // Adding the button to the frame takes it out of the toolbar, because a Swing
                    // component has only one parent.
                    frame.add(button);
                    frame.pack();
                    frame.setVisible(true);
                    // A press with no release, so the button counts as held.
                    button.dispatchEvent(mouse(button, MouseEvent.MOUSE_PRESSED));
                });
                final int before = onEdt.size();
                // Polls up to 200 × 50 ms = 10 s for a new entry from the listener.
                for (int i = 0; i < 200 && onEdt.size() == before; i++) {
                    Thread.sleep(50);
                }
                TestJedi.onEdt(() -> {
                    // Closes the open menu before the button is released.
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    // let go outside the button, so it does not act
                    button.dispatchEvent(mouse(button, MouseEvent.MOUSE_EXITED));
                    button.dispatchEvent(mouse(button, MouseEvent.MOUSE_RELEASED));
                    frame.dispose();
                    toolbar.add(button, index);
                });
            }
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
        }
        assertTrue(onEdt.contains(true));
        assertFalse(onEdt.contains(false));
    }

    /**
     * Builds a left-button mouse event at (1, 1) with click count 1, stamped with the current
     * time.
     */
    private static MouseEvent mouse(JButton button, int id) {
        return new MouseEvent(button, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1);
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
