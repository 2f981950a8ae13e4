package de.melsatix.jedi.parser;

/**
 * This node represents a cast of an expression to a specific
 * type:
 * <pre>
 *   (String) x;
 * </pre>
 */

public class ASTCastExpression extends SimpleNode {
  public ASTCastExpression(int id) {
    super(id);
  }

  public ASTCastExpression(JavaParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    // Overridden in each node class; the static type of this picks the visit overload.
    return visitor.visit(this, data);
  }
}
