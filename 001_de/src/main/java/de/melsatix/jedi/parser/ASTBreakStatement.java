/*
 * Parse-tree node for a break statement that keeps no state and hands itself to the visitor
 * through jjtAccept.
 */
package de.melsatix.jedi.parser;

public class ASTBreakStatement extends SimpleNode {
  public ASTBreakStatement(int id) {
    super(id);
  }

  public ASTBreakStatement(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }

}
