package de.melsatix.swing;

import de.melsatix.swing.text.JavaDocument;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.WrappedPlainView;

/**
 * An {@link HEditorPane} for Java source code. The text of a {@link JavaDocument} is shown with
 * coloured keywords, comments and string/char literals; any other document is shown plain.
 */
public class HJavaEditorPane extends HEditorPane {

  private static final Color KEYWORD_COLOR = new Color(0, 0, 160);
  private static final Color COMMENT_COLOR = new Color(0, 128, 0);
  private static final Color LITERAL_COLOR = new Color(160, 0, 0);

  private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
    "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
    "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
    "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long",
    "native", "new", "package", "private", "protected", "public", "return", "short", "static",
    "strictfp", "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try",
    "void", "volatile", "while", "true", "false", "null"));

  public HJavaEditorPane() {
    // The kit's default document, installed by setEditorKit, is a JavaDocument.
    setEditorKit(new JavaEditorKit());
  }

  /**
   * The plain text kit of JEditorPane (lines wrapped at the pane's width) with a view that
   * colours Java documents.
   */
  static class JavaEditorKit extends DefaultEditorKit implements ViewFactory {

    @Override
    public ViewFactory getViewFactory() {
      return this;
    }

    @Override
    public Document createDefaultDocument() {
      return new JavaDocument();
    }

    public View create(Element elem) {
      return new JavaView(elem);
    }
  }

  static class JavaView extends WrappedPlainView {

    JavaView(Element elem) {
      super(elem);
    }

    /**
     * Draws the text from p0 to p1 in the colours of its tokens. The document is scanned from its
     * start, so that a comment or literal begun on an earlier line is known.
     */
    @Override
    protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
      Document doc = getDocument();
      if (!(doc instanceof JavaDocument) || !getContainer().isEnabled()) {
        return super.drawUnselectedText(g, x, y, p0, p1);
      }
      String text = doc.getText(0, doc.getLength());
      Segment segment = new Segment();
      int i = 0;
      while (i < p1) {
        char c = text.charAt(i);
        char next = i + 1 < text.length() ? text.charAt(i + 1) : ' ';
        int end;
        Color color = null;
        if (c == '/' && next == '*') {
          end = text.indexOf("*/", i + 2);
          end = end < 0 ? text.length() : end + 2;
          color = COMMENT_COLOR;
        }
        else if (c == '/' && next == '/') {
          end = text.indexOf('\n', i);
          end = end < 0 ? text.length() : end;
          color = COMMENT_COLOR;
        }
        else if (c == '"' || c == '\'') {
          // A literal ends at its closing quote or at the end of the line.
          end = i + 1;
          while (end < text.length() && text.charAt(end) != c && text.charAt(end) != '\n') {
            end += text.charAt(end) == '\\' ? 2 : 1;
          }
          end = Math.min(end + 1, text.length());
          color = LITERAL_COLOR;
        }
        else if (Character.isJavaIdentifierStart(c)) {
          end = i + 1;
          while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) {
            end++;
          }
          if (KEYWORDS.contains(text.substring(i, end))) {
            color = KEYWORD_COLOR;
          }
        }
        else {
          end = i + 1;
        }
        int s = Math.max(i, p0);
        int e = Math.min(end, p1);
        if (s < e) {
          g.setColor(color != null ? color : getContainer().getForeground());
          doc.getText(s, e - s, segment);
          x = Utilities.drawTabbedText(segment, x, y, g, this, s);
        }
        i = end;
      }
      return x;
    }
  }
}
