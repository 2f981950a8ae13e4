package de.melsatix.jedi.parser;

/**
 * Class body declaration. Further explanation in ASTClassBody.
 */
public class ASTClassBodyDeclaration extends SimpleNode {
    /**
     * ASTClassBody casts every child to this type and takes its first child as the actual
     * declaration.
     */
    public ASTClassBodyDeclaration(int id) {
        super(id);
    }

    public ASTClassBodyDeclaration(JavaParser p, int id) {
        super(p, id);
    }


    /** Accept the visitor. **/
    public Object jjtAccept(JavaParserVisitor visitor, Object data) {
      return visitor.visit(this, data);
    }

}
