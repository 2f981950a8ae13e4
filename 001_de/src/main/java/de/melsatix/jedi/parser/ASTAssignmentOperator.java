package de.melsatix.jedi.parser;

/**
 * An assignment operator such as = or +=.
 */

public class ASTAssignmentOperator extends SimpleNode {
  public ASTAssignmentOperator(int id) {
    super(id);
  }

  public ASTAssignmentOperator(JavaParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    // Kept in this class so the call binds to the visit overload for this node.
    return visitor.visit(this, data);
  }
}
