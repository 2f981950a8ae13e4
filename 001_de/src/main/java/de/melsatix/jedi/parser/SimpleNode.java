package de.melsatix.jedi.parser;

/**
 * Base class of all parse-tree nodes. The parser sets first_token and last_token when it opens and
 * closes the node's scope, so a node spans the tokens first_token ... last_token (linked through
 * Token.next).
 */
public class SimpleNode implements Node {
  protected Node parent;
  protected Node[] children;
  protected int id;
  protected JavaParser parser;

  public Token first_token;
  public Token last_token;

  public SimpleNode(int i) {
    id = i;
  }

  public SimpleNode(JavaParser p, int i) {
    this(i);
    parser = p;
  }

  public void jjtOpen() {
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) { parent = n; }
  public Node jjtGetParent() { return parent; }

  public void jjtAddChild(Node n, int i) {
    if (children == null) {
      children = new Node[i + 1];
    } else if (i >= children.length) {
      Node c[] = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) {
    return children[i];
  }

  public int jjtGetNumChildren() {
    return (children == null) ? 0 : children.length;
  }

  public int getId() {
    return id;
  }

  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }

  /** Accept the visitor. **/
  public Object childrenAccept(JavaParserVisitor visitor, Object data) {
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        children[i].jjtAccept(visitor, data);
      }
    }
    return data;
  }

  /**
   * Returns the location of the nearest javadoc comment (/** ... *&#47;) in front of this node's
   * first token, or null when there is none.
   */
  public FileLocation getJavaDoc() {
    for (Token t = first_token.specialToken; t != null; t = t.specialToken) {
      if (t.kind == JavaParserConstants.FORMAL_COMMENT) {
        FileLocation loc = new FileLocation();
        loc.beginLine = t.beginLine;
        loc.beginColumn = t.beginColumn;
        loc.endLine = t.endLine;
        loc.endColumn = t.endColumn;
        return loc;
      }
    }
    return null;
  }

  public String toString() {
    return JavaParserTreeConstants.jjtNodeName[id];
  }
}
