package de.melsatix.swing.text;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

/**
 * A plain text document that records its edits in an UndoManager, so that they can be undone
 * and redone. It can be used in any text component.
 */
public class UndoableDocument extends PlainDocument {

    private final UndoManager undoManager = new UndoManager();

    public UndoableDocument() {
        addUndoableEditListener(undoManager);
    }

    public boolean canUndo() {
        return undoManager.canUndo();
    }

    public void undo() {
        undoManager.undo();
    }

    public boolean canRedo() {
        return undoManager.canRedo();
    }

    public void redo() {
        undoManager.redo();
    }

    /**
     * Forgets all edits, so nothing can be undone or redone afterwards.
     */
    public void discardAllEdits() {
        undoManager.discardAllEdits();
    }

    /**
     * @return the whole text of the document.
     */
    public String getText() {
        try {
            return getText(0, getLength());
        } catch (BadLocationException x) {
            // cannot happen: the range is the whole document
            throw new IllegalStateException(x);
        }
    }

    /**
     * Replaces the whole text of the document; this is an edit that can be undone.
     */
    public void setText(String text) {
        try {
            replace(0, getLength(), text, null);
        } catch (BadLocationException x) {
            // cannot happen: the range is the whole document
            throw new IllegalStateException(x);
        }
    }
}
