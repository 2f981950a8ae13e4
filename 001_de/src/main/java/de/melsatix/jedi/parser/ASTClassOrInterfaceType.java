/*
 * Rebuilds a class or interface type reference as source text by joining its identifier children
 * with dots and appending any rendered type arguments where they occur.
 */
package de.melsatix.jedi.parser;

/**
 * A reference to a class or interface type, e.g. Map or
 * java.io.FileDescriptor, possibly with type arguments.
 */
public class ASTClassOrInterfaceType extends SimpleNode {
    public ASTClassOrInterfaceType(int id) {
        super(id);
    }

    public ASTClassOrInterfaceType(JavaParser p, int id) {
        super(p, id);
    }

    public String get() {
        String result = ((ASTIdentifier) jjtGetChild(0)).first_token.image;
        Node n;
        int kids = jjtGetNumChildren();

        // Children after the first are appended in order. For example, identifiers Map and Entry
        // followed by an ASTTypeArguments child give "Map.Entry" plus that child's get() text, and
        // any other kind of child throws RuntimeException.
        for (int i = 1; i < kids; i++) {
            n = jjtGetChild(i);
            if (n instanceof ASTIdentifier) {
                result += "." + ((ASTIdentifier) n).first_token.image;
            } else if (n instanceof ASTTypeArguments) {
                result += ((ASTTypeArguments) n).get();
            } else {
                throw new RuntimeException("Unexpected node: " + n.getClass().getName());
            }
        }

        return result;
    }

    /**
     * Accept the visitor.
     **/
    public Object jjtAccept(JavaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
