/*
 * Parse-tree node whose first and last tokens give the constant spans that
 * ASTEnumDeclaration.getElements collects.
 */
package de.melsatix.jedi.parser;

public class ASTEnumElement extends SimpleNode {
	public ASTEnumElement(int id) {
		super(id);
	}
	public ASTEnumElement(JavaParser p, int id) {
		super(p, id);
	}

	/**
 	* Accept the visitor. 
   */
	@Override
	public Object jjtAccept(JavaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
