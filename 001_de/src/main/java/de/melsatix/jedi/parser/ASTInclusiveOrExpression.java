/*
 * Parse-tree node carrying nothing beyond its base class; jjtAccept dispatches it to the visitor's
 * overload for this exact type.
 */
package de.melsatix.jedi.parser;

public class ASTInclusiveOrExpression extends SimpleNode {
  public ASTInclusiveOrExpression(int id) {
    super(id);
  }

  public ASTInclusiveOrExpression(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
