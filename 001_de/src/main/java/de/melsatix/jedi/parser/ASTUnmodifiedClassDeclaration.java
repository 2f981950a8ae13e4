package de.melsatix.jedi.parser;

/**
 * A class declaration without its modifiers: Identifier, TypeParameters, ClassOrInterfaceType
 * (extends), GenericNameList (implements) and ClassBody.
 */
public class ASTUnmodifiedClassDeclaration extends SimpleNode {
  public ASTUnmodifiedClassDeclaration(int id) {
    super(id);
  }

  public ASTUnmodifiedClassDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  public String getName() {
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      if (jjtGetChild(i) instanceof ASTIdentifier) {
        return ((ASTIdentifier)jjtGetChild(i)).getName();
      }
    }
    return null;
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
