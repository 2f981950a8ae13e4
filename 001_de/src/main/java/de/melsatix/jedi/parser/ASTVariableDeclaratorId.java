package de.melsatix.jedi.parser;

/**
 * The name of a variable or parameter, possibly followed by array brackets.
 */
public class ASTVariableDeclaratorId extends SimpleNode {
  public ASTVariableDeclaratorId(int id) {
    super(id);
  }

  public ASTVariableDeclaratorId(JavaParser p, int id) {
    super(p, id);
  }

  /**
   * Returns the name plus "[]" for each dimension, e.g. "args[]".
   */
  public String get() {
    String result = first_token.image;
    for (Token t = first_token; t != last_token; ) {
      t = t.next;
      if (t.kind == JavaParserConstants.LBRACKET) result += "[]";
    }
    return result;
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
