package de.melsatix.jedi.parser;

/**
 * A class declared inside a class, interface or enum body; same children as ASTClassDeclaration.
 */
public class ASTNestedClassDeclaration extends ASTClassDeclaration {
  public boolean isProtected = false;
  public boolean isPrivate = false;
  public boolean isStatic = false;

  public ASTNestedClassDeclaration(int id) {
    super(id);
  }

  public ASTNestedClassDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
