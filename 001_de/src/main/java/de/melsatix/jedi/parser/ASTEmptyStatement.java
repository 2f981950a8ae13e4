/*
 * Syntax-tree node without fields or logic; jjtAccept passes it and the data to the visitor's
 * matching overload.
 */
package de.melsatix.jedi.parser;

public class ASTEmptyStatement extends SimpleNode {
  public ASTEmptyStatement(int id) {
    super(id);
  }

  public ASTEmptyStatement(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
