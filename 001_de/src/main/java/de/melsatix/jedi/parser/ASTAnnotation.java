package de.melsatix.jedi.parser;

/**
 * Annotations on the code, e.g. @Override.
 */

public class ASTAnnotation extends SimpleNode {
    public ASTAnnotation(int id) {
        super(id);
    }

    public ASTAnnotation(JavaParser p, int id) {
        super(p, id);
    }

    /** Accept the visitor. **/
    public Object jjtAccept(JavaParserVisitor visitor, Object data) {
      // Per-class override needed; the compile-time type of this chooses the visit overload.
      return visitor.visit(this, data);
    }

}
