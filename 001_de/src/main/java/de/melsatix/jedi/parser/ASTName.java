package de.melsatix.jedi.parser;

/**
 * A dotted name such as java.util.Vector; the parser sets name.
 */
public class ASTName extends SimpleNode {
  public String name;

  public ASTName(int id) {
    super(id);
  }

  public ASTName(JavaParser p, int id) {
    super(p, id);
  }

  public String getName() {
    return name;
  }

  /** Accept the visitor. **/
  @Override
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
