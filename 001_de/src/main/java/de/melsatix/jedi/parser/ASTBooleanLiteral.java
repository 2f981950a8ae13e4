/*
 * Parse-tree node for a boolean literal, with no fields of its own; jjtAccept passes it to the
 * visitor.
 */
package de.melsatix.jedi.parser;

public class ASTBooleanLiteral extends SimpleNode {
  public ASTBooleanLiteral(int id) {
    super(id);
  }

  public ASTBooleanLiteral(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }

}
