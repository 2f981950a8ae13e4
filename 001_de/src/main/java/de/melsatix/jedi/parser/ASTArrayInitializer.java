package de.melsatix.jedi.parser;

/**
 * Array initializers {a, b, c, ...}
 */
public class ASTArrayInitializer extends SimpleNode {
  public ASTArrayInitializer(int id) {
    super(id);
  }

  public ASTArrayInitializer(JavaParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    // Overridden per node type so overload resolution reaches the matching visit.
    return visitor.visit(this, data);
  }
}
