package de.melsatix.jedi.parser;

/**
 * A member of an annotation type body.
 */

public class ASTAnnotationTypeMemberDeclaration extends SimpleNode {
    public ASTAnnotationTypeMemberDeclaration(int id) {
        super(id);
    }

    public ASTAnnotationTypeMemberDeclaration(JavaParser p, int id) {
        super(p, id);
    }

    /** Accept the visitor. **/
    public Object jjtAccept(JavaParserVisitor visitor, Object data) {
      // Repeated per class because the visit overload is resolved from the compile-time type of
      // this.
      return visitor.visit(this, data);
    }

}
