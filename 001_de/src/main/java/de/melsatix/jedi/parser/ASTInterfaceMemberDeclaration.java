/*
 * Wrapper node that ASTInterfaceDeclaration walks through to reach method, field and nested type
 * declarations inside an interface.
 */
package de.melsatix.jedi.parser;

public class ASTInterfaceMemberDeclaration extends SimpleNode {
  public ASTInterfaceMemberDeclaration(int id) {
    super(id);
  }

  public ASTInterfaceMemberDeclaration(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
