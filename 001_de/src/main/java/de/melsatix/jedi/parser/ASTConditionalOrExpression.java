/*
 * Plain syntax-tree node: no fields or methods beyond the constructors and visitor dispatch to
 * this class's overload.
 */
package de.melsatix.jedi.parser;

public class ASTConditionalOrExpression extends SimpleNode {
  public ASTConditionalOrExpression(int id) {
    super(id);
  }

  public ASTConditionalOrExpression(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
