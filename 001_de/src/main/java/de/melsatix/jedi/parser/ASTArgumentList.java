package de.melsatix.jedi.parser;

/**
 * Argument list for a method or constructor call.
 */
public class ASTArgumentList extends SimpleNode {
  public ASTArgumentList(int id) {
    super(id);
  }

  public ASTArgumentList(JavaParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    // Overload resolution on this type routes the call to the matching visit method.
    return visitor.visit(this, data);
  }
}
