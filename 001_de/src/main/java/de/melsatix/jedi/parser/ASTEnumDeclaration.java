/*
 * Parse-tree node for an enum declaration that answers queries by scanning its direct children:
 * the name, the interface list, the constants, and body declarations wrapped in
 * ClassBodyDeclaration nodes. The member getters unwrap each wrapper's first child and keep only
 * the requested kind. getElements and getVariables turn nodes into FileLocation spans, pulling
 * each start back over the comments attached before the first token. The modifier flags stay false
 * unless other code assigns them, and the filename and imports come from the enclosing compilation
 * unit.
 */
package de.melsatix.jedi.parser;

import java.util.Vector;

public class ASTEnumDeclaration extends SimpleNode {
	public boolean isStatic = false;
	public boolean isFinal = false;
	public boolean isPublic = false;
	public boolean isProtected = false;
	public boolean isPrivate = false;
	public ASTEnumDeclaration(int id) {
		super(id);
	}
	public ASTEnumDeclaration(JavaParser p, int id) {
		super(p, id);
	}

	/**
	*
	* @return			the enum's constructors
	*/
	public Vector<ASTConstructorDeclaration> getConstructors() {
		// Only the first child of each body-declaration wrapper is inspected, and results keep
		// source order; children must be non-null here because the loop reads its length directly.
		Vector<ASTConstructorDeclaration> vec = new Vector<ASTConstructorDeclaration>();
		for (int i = 0; i < children.length; i++) {
			Node thisNode = jjtGetChild(i);
			if (thisNode instanceof ASTClassBodyDeclaration) {
				Node childNode = ((ASTClassBodyDeclaration)thisNode).jjtGetChild(0);
				if (childNode instanceof ASTConstructorDeclaration)
					vec.add((ASTConstructorDeclaration)childNode);
			}
		}
		return vec;
	}

	/**
	* returns all the enum's elements
	*
	* @return			a vector containing the enum's elements 
	* 					
	*/
	public Vector<FileLocation> getElements() {
		Vector<FileLocation> vec = new Vector<FileLocation>();
		// An enum with no children yields an empty vector instead of failing on the null array.
		if (children == null) return vec;
		for (int i = 0; i < children.length; i++) {
			Node thisNode = jjtGetChild(i);
			if (thisNode instanceof ASTEnumElement) {
				ASTEnumElement thisEnum = ((ASTEnumElement)thisNode);
				FileLocation fileLocation = new FileLocation();
				fileLocation.beginLine = thisEnum.first_token.beginLine;
				fileLocation.beginColumn = thisEnum.first_token.beginColumn;
				fileLocation.endLine = thisEnum.last_token.beginLine;
				fileLocation.endColumn = thisEnum.last_token.endColumn;
				Token currentToken = thisEnum.first_token.specialToken;
				while (currentToken != null) {
					fileLocation.beginLine = currentToken.beginLine;
					fileLocation.beginColumn = currentToken.beginColumn;
					currentToken = currentToken.specialToken;
				}
				vec.addElement(fileLocation);
			}
		}
		return vec;
	}

	/**
	*
	* @return			the enum's filename 
	*/
	public String getFilename() {
		// Assumes a top-level enum: the parent must be a TypeDeclaration whose parent is the
		// CompilationUnit, otherwise a cast throws ClassCastException.
		return ((ASTCompilationUnit)((ASTTypeDeclaration)parent).parent).getFilename();
	}

	/**
	*
	* @return			string representing the enum's interfaces (one, all or "")
	*/
	public String getImplements() {
		// The interface list is the GenericNameList child after the annotations and the name; an
		// enum without one gives "".
		for (int i = 0; i < children.length; i++) {
			Node thisNode = jjtGetChild(i);
			if (thisNode instanceof ASTGenericNameList) {
				return ((ASTGenericNameList)thisNode).get();
			}
		}
		return "";
	}

	public Vector<String> getImports() {
		SimpleNode p = (SimpleNode)parent;
		// Climbs any number of ancestors, so unlike getFilename it also works for a nested enum; a
		// CompilationUnit must be among the ancestors.
		while (!(p instanceof ASTCompilationUnit)) 
			p = (SimpleNode)p.parent;
		return ((ASTCompilationUnit)p).getImports();
	}

	public Vector<ASTInitializer> getInitializers() {
		Vector<ASTInitializer> vec = new Vector<ASTInitializer>();
		for (int i = 0; i < children.length; i++) {
			Node thisNode = jjtGetChild(i);
			if (thisNode instanceof ASTClassBodyDeclaration) {
				Node childNode = ((ASTClassBodyDeclaration)thisNode).jjtGetChild(0);
				if (childNode instanceof ASTInitializer)
					vec.add((ASTInitializer)childNode);
			}
		}
		return vec;
	}

	public Vector<ASTMethodDeclaration> getMethods() {
		Vector<ASTMethodDeclaration> vec = new Vector<ASTMethodDeclaration>();
		for (int i = 0; i < children.length; i++) {
			Node thisNode = jjtGetChild(i);
			if (thisNode instanceof ASTClassBodyDeclaration) {
				Node childNode = ((ASTClassBodyDeclaration)thisNode).jjtGetChild(0);
				if (childNode instanceof ASTMethodDeclaration) 
					vec.add((ASTMethodDeclaration)childNode);
			}
		}
		return vec;
	}

	/**
	*
	* @return					the enum's name
	*/
	public String getName() {
		for (int i = 0; i < children.length; i++) {
			Node thisNode = jjtGetChild(i);
			if (thisNode instanceof ASTIdentifier)
				return ((ASTIdentifier)thisNode).getName();
		}
		// Returned when no Identifier child exists, so callers get the literal text ERROR rather
		// than null.
		return "ERROR";
	}

	/**
	*
	* @return					a vector of all the nested classses 
	* 							(vector<ASTNestedClassDeclaration>)
	*/
	public Vector<ASTNestedClassDeclaration> getNestedClasses() {
		Vector<ASTNestedClassDeclaration> vec = new Vector<ASTNestedClassDeclaration>();
		for (int i = 0; i < children.length; i++) {
			Node thisNode = jjtGetChild(i);
			if (thisNode instanceof ASTClassBodyDeclaration) {
				Node childNode = ((ASTClassBodyDeclaration)thisNode).jjtGetChild(0);
				if (childNode instanceof ASTNestedClassDeclaration) 
					vec.add((ASTNestedClassDeclaration)childNode);
			}
		}
		return vec;
	}

	/**
	*
	* @return					a vector of all the nested interfaces
	* 							(vector<ASTNestedInterfaceDeclaration>)
	*/
	public Vector<ASTNestedInterfaceDeclaration> getNestedInterfaces() {
		Vector<ASTNestedInterfaceDeclaration> vec = new Vector<ASTNestedInterfaceDeclaration>();
		for (int i = 0; i < children.length; i++) {
			Node thisNode = jjtGetChild(i);
			if (thisNode instanceof ASTClassBodyDeclaration) {
				Node childNode = ((ASTClassBodyDeclaration)thisNode).jjtGetChild(0);
				if (childNode instanceof ASTNestedInterfaceDeclaration) 
					vec.add((ASTNestedInterfaceDeclaration)childNode);
			}
		}
		return vec;
	}

	/**
	* returns the locations of the enum's variables
	*
	* @return			a vector containing the locations of consecutive
	* 					field declarations
	*/
	public Vector<FileLocation> getVariables() {
		Vector<FileLocation> vec = new Vector<FileLocation>();
		if (children == null) return vec;
		// Holds the open group of consecutive field declarations, which are merged into one span;
		// it is null while no group is open.
		FileLocation fileLocation = null;
		for (int i = 0; i < children.length; i++) {
			Node thisNode = jjtGetChild(i);
			// Children outside ClassBodyDeclaration wrappers, such as the constants, are skipped
			// without closing the open group.
			if (thisNode instanceof ASTClassBodyDeclaration) {
				Node childNode = ((ASTClassBodyDeclaration)thisNode).jjtGetChild(0);
				if (childNode instanceof ASTFieldDeclaration) {
					ASTFieldDeclaration fieldDeclaration = (ASTFieldDeclaration)childNode;
					// The first field of a group sets both ends and pulls the start back over its
					// leading comments; later fields only move the end.
					if (fileLocation == null) {
						fileLocation = new FileLocation();
						fileLocation.beginLine = fieldDeclaration.first_token.beginLine;
						fileLocation.beginColumn = fieldDeclaration.first_token.beginColumn;
						fileLocation.endLine = fieldDeclaration.last_token.beginLine;
						fileLocation.endColumn = fieldDeclaration.last_token.endColumn;
						Token currentToken = fieldDeclaration.first_token.specialToken;
						while (currentToken != null) {
							fileLocation.beginLine = currentToken.beginLine;
							fileLocation.beginColumn = currentToken.beginColumn;
							currentToken = currentToken.specialToken;
						}
					} else {
						fileLocation.endLine = fieldDeclaration.last_token.beginLine;
						fileLocation.endColumn = fieldDeclaration.last_token.endColumn;
					}
				} else {
					// Any other body declaration closes the open group; its first token's special
					// tokens include a trailing comment written after the last field.
					Token commentToken = null;
					if (childNode instanceof ASTMethodDeclaration) {
						commentToken = ((ASTMethodDeclaration)childNode).first_token.specialToken;
					} else if (childNode instanceof ASTNestedClassDeclaration) {
						commentToken = ((ASTNestedClassDeclaration)childNode).first_token.specialToken;
					} else if (childNode instanceof ASTConstructorDeclaration) {
						commentToken = ((ASTConstructorDeclaration)childNode).first_token.specialToken;
					} else {
						// Other kinds, such as initializers, get no comment check, but they still
						// close the group below.
						System.err.println(getClass().getName()+".getVariables(): found a comment after a an unsupported "+childNode.getClass().getName()+" node, so I can't use it");
					}
					while (commentToken != null) {
						// only single-line comments are attached to the preceding fields
						if (commentToken.kind == JavaParserConstants.SINGLE_LINE_COMMENT) {
							if (fileLocation != null && commentToken.beginLine == fileLocation.endLine) {
								fileLocation.endLine = commentToken.endLine;
								fileLocation.endColumn = commentToken.endColumn;
							} else {
								System.err.println(getClass().getName()+".getVariables(): found a comment after a FieldDeclaration ("+commentToken.beginLine+","+commentToken.beginColumn+") but can't use it");
							}
						}
						commentToken = commentToken.specialToken;
					}
					// The group is emitted and reset even when no comment matched, so fields
					// separated by a method form two spans.
					if (fileLocation != null) vec.addElement(fileLocation);
					fileLocation = null;
				}
			}
		}
		// A group still open after the last child, as when the body ends with fields, is emitted
		// here.
		if (fileLocation != null) vec.addElement(fileLocation);
		return vec;
	}

	/**
 	* Accept the visitor. 
   */
	@Override
	public Object jjtAccept(JavaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
