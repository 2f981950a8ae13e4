/*
 * Rebuilds one type argument as source text from the wildcard flags and a single ASTReferenceType
 * child, e.g. "? extends Number" or "String".
 */
package de.melsatix.jedi.parser;

public class ASTActualTypeArgument extends SimpleNode {
	public boolean isExtends = false;
	public boolean isSuper = false;
	public boolean isQM = false;

	public ASTActualTypeArgument(int id) {
		super(id);
	}

	public ASTActualTypeArgument(JavaParser p, int id) {
		super(p, id);
	}

	public String get() {
		String result = "";
		
		if (isQM) {
			result += "?";
			
			if (isExtends)
				result += " extends";
			if (isSuper)
				result += " super";
			
			result += " ";
			
			// Without exactly one child, as with a bare wildcard, "? " is returned with its
			// trailing space.
			if (children == null || children.length != 1) {
				return result;
			}
			
			result += ((ASTReferenceType)jjtGetChild(0)).get();
		}
		else {
			result += ((ASTReferenceType)jjtGetChild(0)).get();
		}

		return result;
	}

	/** Accept the visitor. * */
	public Object jjtAccept(JavaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
