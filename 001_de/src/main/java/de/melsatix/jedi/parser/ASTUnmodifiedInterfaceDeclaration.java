package de.melsatix.jedi.parser;

/**
 * An interface declaration without its modifiers: Identifier, TypeParameters, GenericNameList
 * (extends) and the InterfaceMemberDeclaration nodes.
 */
public class ASTUnmodifiedInterfaceDeclaration extends SimpleNode {
  public ASTUnmodifiedInterfaceDeclaration(int id) {
    super(id);
  }

  public ASTUnmodifiedInterfaceDeclaration(JavaParser p, int id) {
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
