/*
 * Parse-tree node holding nothing beyond its base class; its only behavior is dispatching to the
 * visitor's overload for this type.
 */
package de.melsatix.jedi.parser;

public class ASTExclusiveOrExpression extends SimpleNode {
  public ASTExclusiveOrExpression(int id) {
    super(id);
  }

  public ASTExclusiveOrExpression(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
