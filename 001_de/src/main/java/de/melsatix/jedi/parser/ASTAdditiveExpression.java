/*
 * Parse-tree node for additive expressions; it holds no state of its own and hands itself to the
 * visitor's matching visit overload.
 */
package de.melsatix.jedi.parser;

/**
 * The "+" and "-" operators.
 */
public class ASTAdditiveExpression extends SimpleNode {
    public ASTAdditiveExpression(int id) {
        super(id);
    }

    public ASTAdditiveExpression(JavaParser p, int id) {
        super(p, id);
    }


    /** Accept the visitor. **/
    public Object jjtAccept(JavaParserVisitor visitor, Object data) {
      return visitor.visit(this, data);
    }
}
