/*
 * Parse-tree node for an assert statement; it adds no fields and only routes visitors to the visit
 * overload for this type.
 */
package de.melsatix.jedi.parser;

/**
 * Assertion statement.
 */

public class ASTAssertionStatement extends SimpleNode {
  public ASTAssertionStatement(int id) {
    super(id);
  }

  public ASTAssertionStatement(JavaParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(JavaParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
