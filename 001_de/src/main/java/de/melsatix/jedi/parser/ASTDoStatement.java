/*
 * Data-free syntax-tree node; its one behaviour is calling the visitor overload for this class
 * with the given data.
 */
package de.melsatix.jedi.parser;

public class ASTDoStatement extends SimpleNode {
  public ASTDoStatement(int id) {
    super(id);
  }

  public ASTDoStatement(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
