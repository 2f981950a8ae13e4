/*
 * Parse-tree node for an import that rebuilds its text from a Name child and two flags.
 */
package de.melsatix.jedi.parser;

public class ASTImportDeclaration extends SimpleNode {
  public boolean hasStar = false;
  public boolean isStatic = false;

  public ASTImportDeclaration(int id) {
    super(id);
  }

  public ASTImportDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  public String get() {
    // The keyword and semicolon are left out: with both flags set and a name rendering as
    // java.lang.Math, the result is static java.lang.Math.*
    String result = "";
    if (isStatic) result += "static ";
    result += ((ASTName)jjtGetChild(0)).getName();
    if (hasStar) result += ".*";
    return result;
  }


  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
