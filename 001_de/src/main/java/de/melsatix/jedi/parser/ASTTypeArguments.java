package de.melsatix.jedi.parser;

/**
 * Type arguments: children are ActualTypeArgument nodes (none for the diamond).
 */
public class ASTTypeArguments extends SimpleNode {
  public ASTTypeArguments(int id) {
    super(id);
  }

  public ASTTypeArguments(JavaParser p, int id) {
    super(p, id);
  }

  /**
   * Renders the arguments as "<A, B>".
   */
  public String get() {
    String result = "<";
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      if (i > 0) result += ", ";
      result += ((ASTActualTypeArgument)jjtGetChild(i)).get();
    }
    return result + ">";
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
