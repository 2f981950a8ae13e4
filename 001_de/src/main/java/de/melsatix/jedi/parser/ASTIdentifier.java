package de.melsatix.jedi.parser;

public class ASTIdentifier extends SimpleNode {
	public ASTIdentifier(int id) {
		super(id);
	}

	public ASTIdentifier(JavaParser p, int id) {
		super(p, id);
	}

	/**
	*	returns the name attribute from the token (means the identifiers name)
	*
	* @return		string containing the identifiers name
	*/
	public String getName() {
		// Only the first token's image is used, so a name spread over several tokens is not
		// joined.
		return first_token.image;
	}
	/** 
	* Accept the visitor. 
	*/
	@Override
	public Object jjtAccept(JavaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
	
}
