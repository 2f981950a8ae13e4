/*
 * Holds a parsed package clause and reads the package name from its first ASTName child.
 */
package de.melsatix.jedi.parser;

/**
 * The package declaration: annotations, then the package name.
 */
public class ASTPackageDeclaration extends SimpleNode {
  public ASTPackageDeclaration(int id) {
    super(id);
  }

  public ASTPackageDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  public String getPackageName() {
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      if (jjtGetChild(i) instanceof ASTName) {
        return ((ASTName)jjtGetChild(i)).getName();
      }
    }
    // Without an ASTName child the result is "", not null.
    return "";
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
