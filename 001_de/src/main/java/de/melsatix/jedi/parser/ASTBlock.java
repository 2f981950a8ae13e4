package de.melsatix.jedi.parser;

/**
 * A Block is either a list of BlockStatements, or is empty.  It looks
 * like this:
 * <pre>
 * Block :
 *    { BlockStatement } (optional)
 * </pre>
 * There may be &ge; zero BlockStatements.
 */
public class ASTBlock extends SimpleNode {
  public ASTBlock(int id) {
    super(id);
  }

  public ASTBlock(JavaParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    // An empty block still dispatches here; the visitor gets the node whether or not it has
    // children.
    return visitor.visit(this, data);
  }

}
