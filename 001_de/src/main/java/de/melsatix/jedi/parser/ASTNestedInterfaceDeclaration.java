package de.melsatix.jedi.parser;

/**
 * An interface declared inside a class, interface or enum body; same children as
 * ASTInterfaceDeclaration.
 */
public class ASTNestedInterfaceDeclaration extends ASTInterfaceDeclaration {
  public boolean isProtected = false;
  public boolean isPrivate = false;
  public boolean isStatic = false;
  public boolean isFinal = false;

  public ASTNestedInterfaceDeclaration(int id) {
    super(id);
  }

  public ASTNestedInterfaceDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
