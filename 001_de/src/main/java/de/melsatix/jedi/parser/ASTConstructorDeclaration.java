package de.melsatix.jedi.parser;

import java.util.Vector;

public class ASTConstructorDeclaration extends SimpleNode {
	
	 /*********************************************************************************************************************************/
	 //** Attribute
	 /*********************************************************************************************************************************/	
	public boolean isPublic = false;  //public
	public boolean isProtected = false; //protected
	public boolean isPrivate = false; //private
	/**
	 * Stays null until assigned from outside. getName returns it as is.
	 */
	public String name = null;
	
	 /*********************************************************************************************************************************/
	 //** Methoden
	 /*********************************************************************************************************************************/
	public ASTConstructorDeclaration(int id) {
		super(id);
	}
	
	public ASTConstructorDeclaration(JavaParser p, int id) {
		super(p, id);
	}
	
	/**
	 * Methode holt den CodeBlock eines Konstruktors
	 * @return container mit beiden Eckpunkten des Bloks
	 */
	public FileLocation getBlock() {
		// Begin is the first "{" and end is the last "}" from the closing ")" of the parameters to
		// last_token inclusive, so nested blocks fall inside the span and the braces of an
		// annotation such as @SuppressWarnings({"a", "b"}) stay outside it.
		FileLocation container = new FileLocation();
		Token t = getFormalParameters().last_token;
		boolean first = false;
		for(;;) {
			if(first == false && t.image.equals("{")) {
				container.beginLine = t.beginLine;
				container.beginColumn = t.beginColumn;
				first = true;
			} else if(t.image.equals("}")) {
				container.endLine = t.endLine;
				container.endColumn = t.endColumn;
			}
			// last_token must be reachable from first_token through next, or the walk runs off the
			// token chain.
			if(t == last_token)break;
			t = t.next;
		}
		return container;
	}
		
	/*
	 * Methode holt die ASTFormalParameters eines ASTConstructorDeclaration-Nodes
	 */
	private ASTFormalParameters getFormalParameters() {
		ASTFormalParameters formals = null;
		for(int x=0; x<children.length; x++) {
			Node n = jjtGetChild(x);
			if(n instanceof ASTFormalParameters) {
				formals = (ASTFormalParameters)n;
				break;
			}
		}
		// A constructor node is expected to hold a FormalParameters child, and its absence is
		// raised as an error.
		if(formals == null) throw new RuntimeException("FormalParameters not found.");
		return formals;
	}
	
	/**
	 * Methode holt den Namen eines Konstruktors
	 * @return Name
	 */
	public String getName() {
		return name;
	}
	
	/*
	 * Methode holt alle Parameter eines Konstruktors
	 */
	public Vector<String> getParameters() {
		Vector<String> vector = new Vector<String>();
		ASTFormalParameters parameters = getFormalParameters();
		// An empty parameter list leaves children null, which gives an empty vector.
		if(parameters.children == null)return vector;
		for(int x=0; x<parameters.children.length; x++) {
			vector.add(((ASTFormalParameter)parameters.jjtGetChild(x)).get());
		}
		return vector;
	}
	
	/**
	 * Methode holt alle geworfenen Exception des Konstruktors
	 * @return Vector mit Exceptiontypen als String
	 */
	public Vector<String> getThrows() {
		Vector<String> throwss = new Vector<String>();
		for(int x=0; x<children.length; x++) {
			// Only the first NameList is read. Without one, the result is empty.
			if(jjtGetChild(x) instanceof ASTNameList) {
				ASTNameList nl = (ASTNameList)jjtGetChild(x);
				for(int y=0; y<nl.children.length; y++) {
					throwss.addElement(((ASTName)nl.jjtGetChild(y)).name);
				}
				break;
			}
		}
		return throwss;
	}
	
	@Override
	public Object jjtAccept(JavaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
