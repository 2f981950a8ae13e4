/*
 * Parse-tree node for an interface declaration: the modifier flags sit here, while the name, the
 * extends list and the members live under an UnmodifiedInterfaceDeclaration child that each query
 * locates first. Methods and member locations come from a two-level walk through
 * InterfaceMemberDeclaration wrappers. The filename and imports come from the compilation unit two
 * levels up.
 */
package de.melsatix.jedi.parser;

import java.util.Vector;

public class ASTInterfaceDeclaration extends SimpleNode {
  public boolean isAbstract = false;
  public boolean isPublic = false;
  public boolean isStrict = false;

  public ASTInterfaceDeclaration(int id) {
    super(id);
  }

  public ASTInterfaceDeclaration(JavaParser p, int id) {
    super(p, id);
  }

  public String getExtends() {
    ASTUnmodifiedInterfaceDeclaration decl = getUnmodifiedInterfaceDeclaration();
    // A declaration without children gives an empty string, and so does one without an extends
    // list.
    if (decl.children == null) return "";
    for (int i = 0; i < decl.children.length; i++) {
      Node thisNode = decl.jjtGetChild(i);
      if (thisNode instanceof ASTGenericNameList) {
        return ((ASTGenericNameList)thisNode).get();
      }
    }
    return "";
  }

  public String getFilename() {
    // Valid only for a top-level interface: the parent must be a TypeDeclaration directly under
    // the CompilationUnit, or the cast throws ClassCastException.
    return ((ASTCompilationUnit) (((ASTTypeDeclaration)parent).parent)).getFilename();
  }

  public Vector<String> getImports() {
    return ((ASTCompilationUnit) (((ASTTypeDeclaration)parent).parent)).getImports();
  }

  public Vector<ASTMethodDeclaration> getMethods() {
    Vector<ASTMethodDeclaration> vec = new Vector<ASTMethodDeclaration>();
    ASTUnmodifiedInterfaceDeclaration decl = getUnmodifiedInterfaceDeclaration();
    // Every child of each member wrapper is checked, so all method declarations are kept in source
    // order; the result is empty when the declaration has no children.
    if (decl.children == null) return vec;
    for (int i = 0; i < decl.children.length; i++){
      if (decl.jjtGetChild(i) instanceof ASTInterfaceMemberDeclaration) {
        ASTInterfaceMemberDeclaration memDecl = (ASTInterfaceMemberDeclaration)decl.jjtGetChild(i);
        for (int j = 0; j < memDecl.children.length; j++) {
          Node thisNode = memDecl.jjtGetChild(j); 
          if (thisNode instanceof ASTMethodDeclaration) 
            vec.addElement((ASTMethodDeclaration)thisNode);
        }
      }
    }
    return  vec;
  }

  public String getName() {
    return getUnmodifiedInterfaceDeclaration().getName();
  }

  private ASTUnmodifiedInterfaceDeclaration getUnmodifiedInterfaceDeclaration() {
    for (int i = 0; i < children.length; i++) {
      Node thisNode = jjtGetChild(i);
      if (thisNode instanceof ASTUnmodifiedInterfaceDeclaration)
        return (ASTUnmodifiedInterfaceDeclaration)thisNode;
    }
    // Throws instead of returning null, so each query that goes through here fails at once on a
    // node without this child.
    throw new RuntimeException("UnmodifiedInterfaceDeclaration not found.");
  }

  public Vector<FileLocation> getVariables() {
    Vector<FileLocation> vec = new Vector<FileLocation>();
    ASTUnmodifiedInterfaceDeclaration decl = getUnmodifiedInterfaceDeclaration();
    if (decl.children == null) return vec;
    for (int i = 0; i < decl.children.length; i++){
      if (decl.jjtGetChild(i) instanceof ASTInterfaceMemberDeclaration) {
        ASTInterfaceMemberDeclaration memDecl = (ASTInterfaceMemberDeclaration)decl.jjtGetChild(i);
        for (int j = 0; j < memDecl.children.length; j++) {
          // Nested classes and interfaces each add two entries, their span and then the
          // FileLocation from getJavaDoc; a field adds one span; other members, such as methods,
          // add nothing and their tmpLoc is discarded.
          FileLocation tmpLoc = new FileLocation();
          if (memDecl.jjtGetChild(j) instanceof ASTNestedClassDeclaration) {
            ASTNestedClassDeclaration nestedClass = (ASTNestedClassDeclaration)memDecl.jjtGetChild(j);
            tmpLoc.beginLine = nestedClass.first_token.beginLine;
            tmpLoc.beginColumn = nestedClass.first_token.beginColumn;
            tmpLoc.endLine = nestedClass.last_token.beginLine;
            tmpLoc.endColumn = nestedClass.last_token.endColumn;
            vec.addElement(tmpLoc);
            vec.addElement(nestedClass.getJavaDoc());
          } else if (memDecl.jjtGetChild(j) instanceof ASTNestedInterfaceDeclaration) {
            ASTNestedInterfaceDeclaration nestedInterface = (ASTNestedInterfaceDeclaration)memDecl.jjtGetChild(j);
            tmpLoc.beginLine = nestedInterface.first_token.beginLine;
            tmpLoc.beginColumn = nestedInterface.first_token.beginColumn;
            tmpLoc.endLine = nestedInterface.last_token.beginLine;
            tmpLoc.endColumn = nestedInterface.last_token.endColumn;
            vec.addElement(tmpLoc);
            vec.addElement(nestedInterface.getJavaDoc());
          } else if (memDecl.jjtGetChild(j) instanceof ASTFieldDeclaration) {
            ASTFieldDeclaration fieldDeclaration = (ASTFieldDeclaration)memDecl.jjtGetChild(j);
            tmpLoc.beginLine = fieldDeclaration.first_token.beginLine;
            tmpLoc.beginColumn = fieldDeclaration.first_token.beginColumn;
            tmpLoc.endLine = fieldDeclaration.last_token.beginLine;
            tmpLoc.endColumn = fieldDeclaration.last_token.endColumn;
            // Following specialToken to the end of the chain reaches the earliest comment before
            // the field, so a Javadoc above it becomes the start.
            Token currentToken = fieldDeclaration.first_token.specialToken;
            while (currentToken != null) {
              tmpLoc.beginLine = currentToken.beginLine;
              tmpLoc.beginColumn = currentToken.beginColumn;
              currentToken = currentToken.specialToken;
            }
            vec.addElement(tmpLoc);
          }
        }
      }
    }
    return  vec;
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
