/*
 * Parse-tree node for one parameter that rebuilds its source text from a type child, a declarator
 * child and two modifier flags.
 */
package de.melsatix.jedi.parser;

public class ASTFormalParameter extends SimpleNode {
  public boolean isFinal = false;
  public boolean isVararg = false;

  public ASTFormalParameter(int id) {
    super(id);
  }

  public ASTFormalParameter(JavaParser p, int id) {
    super(p, id);
  }

  public String get() {
    // Child 0 must be a Type and child 1 a VariableDeclaratorId; with both flags set, a type
    // String and name args give final String... args.
    String result = "";
    if (isFinal) result = "final ";
    result += ((ASTType)jjtGetChild(0)).get();
    if (isVararg) result += "... ";
    else result += " ";
    result += ((ASTVariableDeclaratorId)jjtGetChild(1)).get();
    return result;
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
