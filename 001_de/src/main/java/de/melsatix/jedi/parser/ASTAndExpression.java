/*
 * Parse-tree node for the "&" operator; it stores nothing itself and routes visitors to their
 * matching visit overload.
 */
package de.melsatix.jedi.parser;

/**
 * The "&amp;" operator.
 */

public class ASTAndExpression extends SimpleNode {
  public ASTAndExpression(int id) {
    super(id);
  }

  public ASTAndExpression(JavaParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
