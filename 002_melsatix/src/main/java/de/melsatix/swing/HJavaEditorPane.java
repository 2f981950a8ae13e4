package de.melsatix.swing;

import de.melsatix.swing.text.JavaDocument;

/**
 * An {@link HEditorPane} for Java source code; its document is a {@link JavaDocument}.
 */
public class HJavaEditorPane extends HEditorPane {

  public HJavaEditorPane() {
    setDocument(new JavaDocument());
  }
}
