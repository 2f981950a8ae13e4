/*
 * Parse-tree node with no fields or helpers of its own; jjtAccept passes it to the visitor
 * overload written for this exact type.
 */
package de.melsatix.jedi.parser;

public class ASTExplicitConstructorInvocation extends SimpleNode {
  public ASTExplicitConstructorInvocation(int id) {
    super(id);
  }

  public ASTExplicitConstructorInvocation(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
