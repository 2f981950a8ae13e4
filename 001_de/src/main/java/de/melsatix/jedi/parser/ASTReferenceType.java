package de.melsatix.jedi.parser;

/**
 * A reference type: a ClassOrInterfaceType or a PrimitiveType in child 0, followed by the
 * brackets of its array dimensions.
 */
public class ASTReferenceType extends SimpleNode {
  public ASTReferenceType(int id) {
    super(id);
  }

  public ASTReferenceType(JavaParser p, int id) {
    super(p, id);
  }

  public String get() {
    SimpleNode n = (SimpleNode)jjtGetChild(0);
    String result;
    if (n instanceof ASTClassOrInterfaceType) {
      result = ((ASTClassOrInterfaceType)n).get();
    } else {
      result = n.first_token.image;
    }
    for (Token t = n.last_token; t != last_token; ) {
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
