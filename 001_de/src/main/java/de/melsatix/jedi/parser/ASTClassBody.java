package de.melsatix.jedi.parser;

import java.util.Vector;

/**
 * Class body (everything surrounded by the braces of the class).
 * <p>
 * children[0..n] contain ASTClassBodyDeclaration nodes.  Each of these
 * nodes has the actual declaration as its first child, e.g. an
 * ASTFieldDeclaration, ASTMethodDeclaration, ASTConstructorDeclaration
 * or ASTInitializer.
 */

public class ASTClassBody extends SimpleNode {
    public ASTClassBody(int id) {
        super(id);
    }

    public ASTClassBody(JavaParser p, int id) {
        super(p, id);
    }

    /**
     * Returns a <tt>Vector</tt> of all constructor declarations.
     *
     * @return <tt>Vector</tt> of <tt>ASTConstructorDeclaration</tt> objects
     */
    public Vector<ASTConstructorDeclaration> getConstructors() {
        // The getters below assume every child is an ASTClassBodyDeclaration whose first child is
        // the declaration; they return an empty vector, never null, for an empty body.
        Vector<ASTConstructorDeclaration> v = new Vector<ASTConstructorDeclaration>();

        if (children == null) {
            return v;
        }

        for (int i = 0; i < children.length; i++) {
            Node node = ((ASTClassBodyDeclaration) jjtGetChild(i)).jjtGetChild(0);
            if (node instanceof ASTConstructorDeclaration) {
                v.addElement((ASTConstructorDeclaration) node);
            }
        }

        return v;
    }

    /**
     * Returns a <tt>Vector</tt> of all enum declarations.
     *
     * @return <tt>Vector</tt> of <tt>ASTEnumDeclaration</tt> objects
     */
    public Vector<ASTEnumDeclaration> getEnumerations() {
        Vector<ASTEnumDeclaration> v = new Vector<ASTEnumDeclaration>();

        if (children == null) {
            return v;
        }

        for (int i = 0; i < children.length; i++) {
            Node node = ((ASTClassBodyDeclaration) jjtGetChild(i)).jjtGetChild(0);
            if (node instanceof ASTEnumDeclaration) {
                v.addElement((ASTEnumDeclaration) node);
            }
        }

        return v;
    }

    /**
     * Returns a <tt>Vector</tt> of all initializers in the class.
     *
     * @return <tt>Vector</tt> of <tt>ASTInitializer</tt> objects
     */
    public Vector<ASTInitializer> getInitializers() {
        Vector<ASTInitializer> v = new Vector<ASTInitializer>();

        if (children == null) {
            return v;
        }

        for (int i = 0; i < children.length; i++) {
            Node node = ((ASTClassBodyDeclaration) jjtGetChild(i)).jjtGetChild(0);
            if (node instanceof ASTInitializer) {
                v.addElement((ASTInitializer) node);
            }
        }

        return v;
    }

    /**
     * Returns a <tt>Vector</tt> of all methods declared in the class.
     *
     * @return <tt>Vector</tt> of <tt>ASTMethodDeclaration</tt> objects
     */
    public Vector<ASTMethodDeclaration> getMethods() {
        Vector<ASTMethodDeclaration> v = new Vector<ASTMethodDeclaration>();

        if (children == null) {
            return v;
        }

        for (int i = 0; i < children.length; i++) {
            Node node = ((ASTClassBodyDeclaration) jjtGetChild(i)).jjtGetChild(0);
            if (node instanceof ASTMethodDeclaration) {
                v.addElement((ASTMethodDeclaration) node);
            }
        }

        return v;
    }

    /**
     * Returns a <tt>Vector</tt> of all nested classes of this class.
     *
     * @return <tt>Vector</tt> of <tt>ASTNestedClassDeclaration</tt> objects
     */
    public Vector<ASTNestedClassDeclaration> getNestedClasses() {
        Vector<ASTNestedClassDeclaration> v = new Vector<ASTNestedClassDeclaration>();

        if (children == null) {
            return v;
        }

        for (int i = 0; i < children.length; i++) {
            Node node = ((ASTClassBodyDeclaration) jjtGetChild(i)).jjtGetChild(0);
            if (node instanceof ASTNestedClassDeclaration) {
                v.addElement((ASTNestedClassDeclaration) node);
            }
        }

        return v;
    }

    /**
     * Returns a <tt>Vector</tt> of all nested interfaces of this class.
     *
     * @return <tt>Vector</tt> of <tt>ASTNestedInterfaceDeclaration</tt> objects
     */
    public Vector<ASTNestedInterfaceDeclaration> getNestedInterfaces() {
        Vector<ASTNestedInterfaceDeclaration> v = new Vector<ASTNestedInterfaceDeclaration>();

        if (children == null) {
            return v;
        }

        for (int i = 0; i < children.length; i++) {
            Node node = ((ASTClassBodyDeclaration) jjtGetChild(i)).jjtGetChild(0);
            if (node instanceof ASTNestedInterfaceDeclaration) {
                v.addElement((ASTNestedInterfaceDeclaration) node);
            }
        }

        return v;
    }

    /**
     * Returns a <tt>Vector</tt> of the locations of all consecutive runs of
     * field declarations in the class.
     *
     * @return <tt>Vector</tt> of <tt>FileLocation</tt> objects
     */
    public Vector<FileLocation> getVariables() {
        // Consecutive fields form one run, from the earliest leading comment of its first field to
        // the last token of its last field, extended by a comment on that same line. Fields on
        // lines 3 to 5 followed by a method on line 7 give one location, 3 to 5.
        Vector<FileLocation> v = new Vector<FileLocation>();

        if (children == null) {
            return v;
        }

        ASTFieldDeclaration field = null;
        FileLocation compound = null;
        Node node = null;

        for (int i = 0; i < children.length; i++) {
            node = ((ASTClassBodyDeclaration) jjtGetChild(i)).jjtGetChild(0);

            if (node instanceof ASTFieldDeclaration) {
                field = (ASTFieldDeclaration) node;

                if (compound == null) {
                    compound = new FileLocation();
                    compound.beginLine = field.first_token.beginLine;
                    compound.beginColumn = field.first_token.beginColumn;
                    // The end line comes from the last token's start line while the column is its
                    // end column; both agree for single-line tokens.
                    compound.endLine = field.last_token.beginLine;
                    compound.endColumn = field.last_token.endColumn;

                    // search for special tokens
                    Token tok = field.first_token.specialToken;
                    while (tok != null) {
                        compound.beginLine = tok.beginLine;
                        compound.beginColumn = tok.beginColumn;
                        tok = tok.specialToken;
                    }
                }
                else {
                    // A further field only moves the end; the begin stays at the first field of
                    // the run.
                    compound.endLine = field.last_token.beginLine;
                    compound.endColumn = field.last_token.endColumn;
                }
            }
            else {
                // Any other declaration closes the current run; its leading special tokens may
                // hold a comment trailing the previous field.
                Token tok = null;

                // first, look for special tokens (e.g. comments)
                if (node instanceof ASTMethodDeclaration) {
                    tok = ((ASTMethodDeclaration) node).first_token.specialToken;
                } else if (node instanceof ASTNestedClassDeclaration) {
                    tok = ((ASTNestedClassDeclaration) node).first_token.specialToken;
                } else if (node instanceof ASTConstructorDeclaration) {
                    tok = ((ASTConstructorDeclaration) node).first_token.specialToken;
                }
                else {
                    // Other kinds such as initializers or enums are not searched for comments, but
                    // the run still closes below.
                    System.err.println(getClass().getName() + ".getVariables(): found a comment after a an unsupported " + node.getClass().getName() + " node, so I can't use it");
                }

                while (tok != null) {
                    /*
                     * A comment trailing a field is attached to the next node:
                     *
                     * class Example
                     * {
                     * 	private int foo;
                     *  int bla; // this comment will be attached to the inner class below
                     *  private class Inner
                     *  {
                     *  }
                     * }
                     */

                    // single-line comment tokens
                    if (tok.kind == JavaParserConstants.SINGLE_LINE_COMMENT) {
                        // make sure that this token is on the line where the FieldDeclaration ends
                        if (compound != null && tok.beginLine == compound.endLine) {
                            compound.endLine = tok.endLine;
                            compound.endColumn = tok.endColumn;
                        } else {
                            System.err.println(getClass().getName() + ".getVariables(): found a comment after a FieldDeclaration (" + tok.beginLine + "," + tok.beginColumn + ") but can't use it");
                        }
                    }

                    // Walks back through every comment before the node, so several trailing ones
                    // are all checked.
                    tok = tok.specialToken;
                }

                // so we encountered something else, so assume that the
                // FieldDeclaration ended and we can return it

                if (compound != null) {
                    v.addElement(compound);
                }

                // Reset so the next field starts a new run instead of extending this one.
                compound = null;
            }
        }

        // Flushes a run that reaches the end of the body; no following node exists, so its
        // trailing comment is never added.
        if (compound != null) {
            v.addElement(compound);
        }

        return v;
    }

    /**
     * Accept the visitor.
     **/
    public Object jjtAccept(JavaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
