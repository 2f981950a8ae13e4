/*
 * Parse-tree node with no fields; jjtAccept hands it to the visitor's overload for this class and
 * returns the result.
 */
package de.melsatix.jedi.parser;

public class ASTForUpdate extends SimpleNode {
  public ASTForUpdate(int id) {
    super(id);
  }

  public ASTForUpdate(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
