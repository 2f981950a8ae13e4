/*
 * Syntax-tree node with no added state; visitors reach it through jjtAccept, which calls their
 * overload for this type.
 */
package de.melsatix.jedi.parser;

public class ASTConstantDeclaration extends SimpleNode {
  public ASTConstantDeclaration(int id) {
    super(id);
  }

  public ASTConstantDeclaration(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
