package de.melsatix.jedi.parser;

/**
 * A BlockStatement is one of the statements in a list of statements in a method:
 * <pre>
 * BlockStatement :
 *    LocalVariableDeclaration
 *    Statement
 *    TypeDeclaration
 * </pre>
 */
public class ASTBlockStatement extends SimpleNode {
  public ASTBlockStatement(int id) {
    super(id);
  }

  public ASTBlockStatement(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    // Dispatch needs this override; the visit overload is chosen from the static type of this.
    return visitor.visit(this, data);
  }

}
