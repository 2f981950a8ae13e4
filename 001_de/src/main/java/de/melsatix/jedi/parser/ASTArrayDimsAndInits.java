package de.melsatix.jedi.parser;

/**
 * The dimensions and optional initializer of an array allocation.
 */
public class ASTArrayDimsAndInits extends SimpleNode {
  public ASTArrayDimsAndInits(int id) {
    super(id);
  }

  public ASTArrayDimsAndInits(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    // The static type of this here decides which visit overload the visitor runs.
    return visitor.visit(this, data);
  }
}
