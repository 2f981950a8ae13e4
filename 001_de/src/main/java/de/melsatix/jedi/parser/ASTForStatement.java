/*
 * Parse-tree node that holds no state of its own; jjtAccept forwards it to the visitor's matching
 * visit method.
 */
package de.melsatix.jedi.parser;

public class ASTForStatement extends SimpleNode {
  public ASTForStatement(int id) {
    super(id);
  }

  public ASTForStatement(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
