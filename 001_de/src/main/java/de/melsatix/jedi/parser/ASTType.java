package de.melsatix.jedi.parser;

/**
 * A type: child 0 is a ReferenceType or a PrimitiveType.
 */
public class ASTType extends SimpleNode {
  public ASTType(int id) {
    super(id);
  }

  public ASTType(JavaParser p, int id) {
    super(p, id);
  }

  /**
   * Renders the type as source text, e.g. "int", "String[]" or "java.util.List<T>".
   */
  public String get() {
    Node n = jjtGetChild(0);
    if (n instanceof ASTReferenceType) {
      return ((ASTReferenceType)n).get();
    }
    return ((SimpleNode)n).first_token.image;
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
