/*
 * Parse-tree node holding no state of its own; jjtAccept hands it to the visitor's matching
 * overload and returns that result.
 */
package de.melsatix.jedi.parser;

public class ASTInterfaceBody extends SimpleNode {
  public ASTInterfaceBody(int id) {
    super(id);
  }

  public ASTInterfaceBody(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
