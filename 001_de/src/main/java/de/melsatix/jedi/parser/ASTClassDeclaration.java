/*
 * Wraps a class declaration that sits under a type declaration, holding modifier flags and
 * answering queries about the class. Most queries first find the ASTUnmodifiedClassDeclaration
 * child, then search its children for an ASTClassBody, ASTClassOrInterfaceType or
 * ASTGenericNameList and delegate to that node. The queries that return a Vector give null when no
 * class body is found, while the string queries give "". getFilename and getImports instead climb
 * two fixed levels to the ASTCompilationUnit.
 */
package de.melsatix.jedi.parser;

import java.util.Vector;

/**
 * A class declaration inside a type declaration of a compilation unit.
 */
public class ASTClassDeclaration extends SimpleNode {
    /**
     * The modifier flags start false; nothing in this class sets or reads them.
     */
    public boolean isAbstract = false;
    public boolean isFinal = false;
    public boolean isStrict = false;
    public boolean isPublic = false;

    public ASTClassDeclaration(int id) {
        super(id);
    }

    public ASTClassDeclaration(JavaParser p, int id) {
        super(p, id);
    }

    /**
     * Returns null, not an empty Vector, when the unmodified declaration has no children or no
     * ASTClassBody; a body with no constructors yields an empty Vector from ASTClassBody.
     */
    public Vector<ASTConstructorDeclaration> getConstructors() {
        ASTUnmodifiedClassDeclaration ucd = getUnmodifiedClassDeclaration();

        if (ucd.children == null) {
            return null;
        }

        Node n;
        for (int i = 0; i < ucd.children.length; i++) {
            n = ucd.jjtGetChild(i);
            if (n instanceof ASTClassBody) {
                return ((ASTClassBody) n).getConstructors();
            }
        }

        return null;
    }

    public Vector<ASTEnumDeclaration> getEnumerations() {
        ASTUnmodifiedClassDeclaration ucd = getUnmodifiedClassDeclaration();

        if (ucd.children == null) {
            return null;
        }

        Node n;
        for (int i = 0; i < ucd.children.length; i++) {
            n = ucd.jjtGetChild(i);
            if (n instanceof ASTClassBody) {
                return ((ASTClassBody) n).getEnumerations();
            }
        }

        return null;
    }

    /**
     * The first ASTClassOrInterfaceType child is taken as the superclass; with none, "" is
     * returned rather than null.
     */
    public String getExtends() {
        ASTUnmodifiedClassDeclaration ucd = getUnmodifiedClassDeclaration();

        if (ucd.children == null) {
            return "";
        }

        Node n;
        for (int i = 0; i < ucd.children.length; i++) {
            n = ucd.jjtGetChild(i);
            if (n instanceof ASTClassOrInterfaceType) {
                return ((ASTClassOrInterfaceType) n).get();
            }
        }

        return "";
    }

    /**
     * The casts require the parent to be an ASTTypeDeclaration whose own parent is the
     * ASTCompilationUnit; any other tree shape throws ClassCastException.
     */
    public String getFilename() {
        return ((ASTCompilationUnit) ((ASTTypeDeclaration) parent).parent).getFilename();
    }

    /**
     * Only the first ASTGenericNameList child is rendered, as a single string from its get().
     */
    public String getImplements() {
        ASTUnmodifiedClassDeclaration ucd = getUnmodifiedClassDeclaration();

        if (ucd.children == null) {
            return "";
        }

        Node n;
        for (int i = 0; i < ucd.children.length; i++) {
            n = ucd.jjtGetChild(i);

            if (n instanceof ASTGenericNameList) {
                return ((ASTGenericNameList) n).get();
            }
        }

        return "";
    }

    /**
     * Uses the same fixed two-level climb as getFilename, so it has the same requirement on the
     * tree shape.
     */
    public Vector<String> getImports() {
        return ((ASTCompilationUnit) ((ASTTypeDeclaration) parent).parent).getImports();
    }

    public Vector<ASTInitializer> getInitializers() {
        ASTUnmodifiedClassDeclaration ucd = getUnmodifiedClassDeclaration();

        if (ucd.children == null) {
            return null;
        }

        for (int i = 0; i < ucd.children.length; i++) {
            if (ucd.jjtGetChild(i) instanceof ASTClassBody) {
                return ((ASTClassBody) ucd.jjtGetChild(i)).getInitializers();
            }
        }

        return null;
    }

    public Vector<ASTMethodDeclaration> getMethods() {
        ASTUnmodifiedClassDeclaration ucd = getUnmodifiedClassDeclaration();

        if (ucd.children == null) {
            return null;
        }

        Node n;
        for (int i = 0; i < ucd.children.length; i++) {
            n = ucd.jjtGetChild(i);
            if (n instanceof ASTClassBody) {
                return ((ASTClassBody) n).getMethods();
            }
        }

        return null;
    }

    /**
     * Delegates to the unmodified declaration, so it throws the same RuntimeException when that
     * child is absent.
     */
    public String getName() {
        return getUnmodifiedClassDeclaration().getName();
    }

    public Vector<ASTNestedClassDeclaration> getNestedClasses() {
        ASTUnmodifiedClassDeclaration ucd = getUnmodifiedClassDeclaration();

        if (ucd.children == null) {
            return null;
        }

        for (int i = 0; i < ucd.children.length; i++) {
            Node n = ucd.jjtGetChild(i);
            if (n instanceof ASTClassBody) {
                return ((ASTClassBody) n).getNestedClasses();
            }
        }

        return null;
    }

    public Vector<ASTNestedInterfaceDeclaration> getNestedInterfaces() {
        ASTUnmodifiedClassDeclaration ucd = getUnmodifiedClassDeclaration();

        if (ucd.children == null) {
            return null;
        }

        Node n;
        for (int i = 0; i < ucd.children.length; i++) {
            n = ucd.jjtGetChild(i);
            if (n instanceof ASTClassBody) {
                return ((ASTClassBody) n).getNestedInterfaces();
            }
        }

        return null;
    }

    /**
     * Returns the first ASTUnmodifiedClassDeclaration in child order. This node must have
     * children, because a null array fails on children.length. Every query except getFilename and
     * getImports depends on this lookup.
     */
    private ASTUnmodifiedClassDeclaration getUnmodifiedClassDeclaration() {
        for (int i = 0; i < children.length; i++) {
            Node n = jjtGetChild(i);
            if (n instanceof ASTUnmodifiedClassDeclaration) {
                return (ASTUnmodifiedClassDeclaration) n;
            }
        }

        throw new RuntimeException("UnmodifiedClassDeclaration not found.");
    }

    /**
     * Yields the locations of consecutive runs of field declarations as ASTClassBody computes
     * them, or null when there is no body.
     */
    public Vector<FileLocation> getVariables() {
        ASTUnmodifiedClassDeclaration ucd = getUnmodifiedClassDeclaration();

        if (ucd.children == null) {
            return null;
        }

        Node n;
        for (int i = 0; i < ucd.children.length; i++) {
            n = ucd.jjtGetChild(i);
            if (n instanceof ASTClassBody) {
                return ((ASTClassBody) n).getVariables();
            }
        }

        return null;
    }


    /**
     * Accept the visitor.
     **/
    public Object jjtAccept(JavaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
