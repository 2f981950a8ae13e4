package de.melsatix.jedi.parser;

import java.util.Vector;

/**
 * A method declaration. Children: Annotation*, TypeParameters?, Type (none for void), Identifier,
 * FormalParameters, NameList (throws)?, Block (none for an abstract or native method).
 */
public class ASTMethodDeclaration extends SimpleNode {
  public boolean isPublic = false;
  public boolean isProtected = false;
  public boolean isPrivate = false;
  public boolean isStatic = false;
  public boolean isFinal = false;
  public boolean isAbstract = false;
  public boolean isNative = false;
  public boolean isSynchronized = false;

  public ASTMethodDeclaration(int id) {
    super(id);
  }

  public ASTMethodDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  /**
   * Returns the location of the body from "{" to "}", or null when the method has none.
   */
  public FileLocation getBlock() {
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      if (jjtGetChild(i) instanceof ASTBlock) {
        ASTBlock block = (ASTBlock)jjtGetChild(i);
        FileLocation loc = new FileLocation();
        loc.beginLine = block.first_token.beginLine;
        loc.beginColumn = block.first_token.beginColumn;
        loc.endLine = block.last_token.endLine;
        loc.endColumn = block.last_token.endColumn;
        return loc;
      }
    }
    return null;
  }

  public String getName() {
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      if (jjtGetChild(i) instanceof ASTIdentifier) {
        return ((ASTIdentifier)jjtGetChild(i)).getName();
      }
    }
    return null;
  }

  /**
   * Returns the parameters as source text, e.g. "final String[] a".
   */
  public Vector<String> getParameters() {
    Vector<String> vector = new Vector<String>();
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      if (jjtGetChild(i) instanceof ASTFormalParameters) {
        ASTFormalParameters parameters = (ASTFormalParameters)jjtGetChild(i);
        for (int j = 0; j < parameters.jjtGetNumChildren(); j++) {
          vector.add(((ASTFormalParameter)parameters.jjtGetChild(j)).get());
        }
      }
    }
    return vector;
  }

  /**
   * Returns the result type as source text, "void" when there is no Type child. Brackets after the
   * parameter list, as in "int m()[]", belong to the result type.
   */
  public String getResultType() {
    String result = "void";
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      if (jjtGetChild(i) instanceof ASTType) {
        result = ((ASTType)jjtGetChild(i)).get();
      } else if (jjtGetChild(i) instanceof ASTFormalParameters) {
        for (Token t = ((ASTFormalParameters)jjtGetChild(i)).last_token.next; t.kind == JavaParserConstants.LBRACKET; t = t.next.next) {
          result += "[]";
        }
      }
    }
    return result;
  }

  /**
   * Returns the names in the throws clause.
   */
  public Vector<String> getThrows() {
    Vector<String> vector = new Vector<String>();
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      if (jjtGetChild(i) instanceof ASTNameList) {
        ASTNameList nl = (ASTNameList)jjtGetChild(i);
        for (int j = 0; j < nl.jjtGetNumChildren(); j++) {
          vector.add(((ASTName)nl.jjtGetChild(j)).getName());
        }
      }
    }
    return vector;
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
