package de.melsatix.swing.text;

/**
 * An {@link UndoableDocument} holding Java source code, shown in a
 * {@link de.melsatix.swing.HJavaEditorPane}.
 */
public class JavaDocument extends UndoableDocument {
}
