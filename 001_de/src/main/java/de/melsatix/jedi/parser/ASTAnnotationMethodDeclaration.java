package de.melsatix.jedi.parser;

/**
 * annotation attributes:
 * <pre>
 * name() default value;
 * </pre>
 */

public class ASTAnnotationMethodDeclaration extends SimpleNode {
    public ASTAnnotationMethodDeclaration(int id) {
        super(id);
    }

    public ASTAnnotationMethodDeclaration(JavaParser p, int id) {
        super(p, id);
    }

    /** Accept the visitor. **/
    public Object jjtAccept(JavaParserVisitor visitor, Object data) {
      // Must be repeated in every node class, since visit is selected by the static type of this.
      return visitor.visit(this, data);
    }

}
