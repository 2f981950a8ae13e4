/*
 * Parse-tree node holding a list of class or interface types, rendered as one comma-separated
 * string.
 */
package de.melsatix.jedi.parser;

public class ASTGenericNameList extends SimpleNode {
  public ASTGenericNameList(int id) {
    super(id);
  }

  public ASTGenericNameList(JavaParser p, int id) {
    super(p, id);
  }

  public String get() {
    // Needs at least one child; children rendering as A and B give A, B, with no trailing
    // separator.
    String result = ((ASTClassOrInterfaceType)jjtGetChild(0)).get();
    for (int i = 1; i < jjtGetNumChildren(); i++) {
      result += ", "+((ASTClassOrInterfaceType)jjtGetChild(i)).get();
    }
    return result;
  }


  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
