package de.melsatix.jedi.parser;

/**
 * The choice of possible allocation expressions.
 */

public class ASTAllocationExpression extends SimpleNode {
  public ASTAllocationExpression(int id) {
    super(id);
  }

  public ASTAllocationExpression(JavaParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    // Each node overrides this so overload resolution picks visit for this exact type.
    return visitor.visit(this, data);
  }
}
