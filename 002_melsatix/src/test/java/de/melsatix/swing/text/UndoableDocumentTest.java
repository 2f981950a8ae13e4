/*
 * Tests UndoableDocument, the document under the H text components, which records edits so they
 * can be undone and redone. A helper drives two inserts plus undo and redo through each
 * component's own methods. Another test covers JavaDocument.setText, which is undone as two edits,
 * and a third covers HJavaEditorPane.
 */
package de.melsatix.swing.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HFormattedTextField;
import de.melsatix.swing.HJavaEditorPane;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;

import javax.swing.text.JTextComponent;

import org.junit.Test;

public class UndoableDocumentTest {

    /** Types two edits into the component, then undoes and redoes them through the component. */
    private static void undoRedo(JTextComponent c, Runnable undo, Runnable redo) throws Exception {
        // Each insert is one undoable edit, so two undos go from "Hello world" through "Hello" to
        // empty, and one redo brings back "Hello" with the second insert still redoable.
        UndoableDocument d = (UndoableDocument) c.getDocument();
        d.insertString(0, "Hello", null);
        // Offset 5 is the end of "Hello".
        d.insertString(5, " world", null);
        assertEquals("Hello world", c.getText());
        undo.run();
        assertEquals("Hello", d.getText());
        undo.run();
        assertEquals("", c.getText());
        // Both recorded edits have been undone, so nothing is left to undo.
        assertFalse(d.canUndo());
        redo.run();
        assertEquals("Hello", c.getText());
        assertTrue(d.canRedo());
    }

    @Test
    public void textComponentsUndoAndRedo() throws Exception {
        final HTextField field = new HTextField();
        undoRedo(field, field::undo, field::redo);
        final HTextArea area = new HTextArea();
        undoRedo(area, area::undo, area::redo);
        final HEditorPane pane = new HEditorPane();
        undoRedo(pane, pane::undo, pane::redo);
        final HFormattedTextField<String> formatted = new HFormattedTextField<String>();
        undoRedo(formatted, formatted::undo, formatted::redo);
    }

    @Test
    public void setTextReplacesTheWholeTextAndCanBeUndone() {
        JavaDocument d = new JavaDocument();
        d.setText("int a;");
        d.setText("int b;\n");
        assertEquals("int b;\n", d.getText());
        d.undo(); // the insert of the replacement
        d.undo(); // the removal of the old text
        assertEquals("int a;", d.getText());
        // Clears both histories, so neither undo nor redo is possible afterwards.
        d.discardAllEdits();
        assertFalse(d.canUndo());
        assertFalse(d.canRedo());
    }

    @Test
    public void javaEditorPaneShowsAJavaDocumentWithTheDefaultToolBar() {
        HJavaEditorPane pane = new HJavaEditorPane();
        assertTrue(pane.getDocument() instanceof JavaDocument);
        // The tool bars are compared only by their number of components.
        assertEquals(new HEditorPane().createDefaultToolBar().getComponentCount(),
                     pane.createDefaultToolBar().getComponentCount());
        JavaDocument d = new JavaDocument();
        d.setText("class A {}");
        // A document that already holds text shows that text once set on the pane.
        pane.setDocument(d);
        assertEquals("class A {}", pane.getText());
    }
}
