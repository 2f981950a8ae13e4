/*
 * Parse-tree node for an initializer block that reports where its Block child lies in the source.
 */
package de.melsatix.jedi.parser;

public class ASTInitializer extends SimpleNode {
	public boolean isStatic = false;
	public ASTInitializer(int id) {
		super(id);
	}
	public ASTInitializer(JavaParser p, int id) {
		super(p, id);
	}

	public FileLocation getBlock() {
		// Child 0 must be a Block; the span runs from its first token's start to its last token's
		// end and, unlike the field spans, does not reach back over preceding comments.
		FileLocation fileLocation = new FileLocation();
		ASTBlock block = (ASTBlock)jjtGetChild(0);
		fileLocation.beginLine = block.first_token.beginLine;
		fileLocation.beginColumn = block.first_token.beginColumn;
		fileLocation.endLine = block.last_token.endLine;
		fileLocation.endColumn = block.last_token.endColumn;
		return fileLocation;
	}

	/**
 	* Accept the visitor. 
   */
	@Override
	public Object jjtAccept(JavaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
