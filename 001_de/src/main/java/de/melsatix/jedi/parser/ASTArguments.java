package de.melsatix.jedi.parser;

/**
 * Arguments for a constructor or method call.
 *
 * <pre>
 * Arguments :
 *    ( ArgumentList(optional) )
 * </pre>
 */
public class ASTArguments extends SimpleNode {
  public ASTArguments(int id) {
    super(id);
  }

  public ASTArguments(JavaParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    // Not inheritable from SimpleNode: this must have this class's static type to reach its visit
    // overload.
    return visitor.visit(this, data);
  }
}
