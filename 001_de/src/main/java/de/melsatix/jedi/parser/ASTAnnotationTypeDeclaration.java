package de.melsatix.jedi.parser;

import java.util.Vector;

public class ASTAnnotationTypeDeclaration extends SimpleNode {
	public boolean isPublic = false;
	public boolean isAbstract = false;
	public boolean isStrict = false;
	public String name = null;

	/**
	 * getBlock uses the tokens strictly between start and end; start must not be null and end must
	 * follow it.
	 */
	public Token start;
	public Token end;
	
	public ASTAnnotationTypeDeclaration(int id) {
		super(id);
	}

	public ASTAnnotationTypeDeclaration(JavaParser p, int id) {
		super(p, id);
	}

	/** Accept the visitor. * */
	public Object jjtAccept(JavaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
	
	/**
	 * Returns the filename which contains this annotation type.
	 */
	public String getFilename()
	{
		// Climbs to the enclosing compilation unit; without one, the walk reaches a null parent
		// and throws NullPointerException.
		SimpleNode cu = (SimpleNode)parent;
		while(!(cu instanceof ASTCompilationUnit))
		{
			cu = (SimpleNode)cu.parent;
		}
		
		return ((ASTCompilationUnit)cu).getFilename();
	}
	
	/**
	 * Returns a vector of all imported classes in the file which contains this annotation type.
	 */
	public Vector<String> getImports()
	{
		SimpleNode cu = (SimpleNode)parent;
		while(!(cu instanceof ASTCompilationUnit))
		{
			cu = (SimpleNode)cu.parent;
		}
		
		return ((ASTCompilationUnit)cu).getImports();
	}
	
	/**
	 * Returns the name of the annotation.
	 */
	public String getName() { return name; }
	
	/**
	 * Returns a FileLocation object which resembles the block of this annotation type. The FileLocation object contains the begin of the first token
	 * of the block (but without the '{' and the '}'), and the end of the last token; null for an empty block.
	 */
	public FileLocation getBlock() {
		if (start.next == end) return null;

		FileLocation loc = new FileLocation();
		
		loc.beginLine = start.next.beginLine;
		loc.beginColumn = start.next.beginColumn;
		
		Token t = start;
		// Stops on the token right before end, so end itself is excluded.
		while (t != end && t.next != end) {
			t = t.next;
		}
		
		loc.endLine = t.endLine;
		loc.endColumn = t.endColumn;
		
		return loc;
	}
}
