/*
 * Stand-in for com.fendevio.lumbermill.filter.Node of Lumbermill (the Log4J/JSR47 log viewer, not
 * served by any package registry): a node of the filter tree, one for each part of a logger name.
 * A node with a severity lets through the events of its loggers that are at least that severe;
 * a node without one follows its parent.
 */
package com.fendevio.lumbermill.filter;

import com.fendevio.lumbermill.event.Severity;

import javax.swing.tree.DefaultMutableTreeNode;

public class Node extends DefaultMutableTreeNode
{
  private final FilterSetView view;
  private final String name;
  private Severity severity = null;

  Node(FilterSetView view, String name)
  {
    this.view = view;
    this.name = name;
  }

  String getName()
  {
    return name;
  }

  Severity getSeverity()
  {
    return severity;
  }

  /** Sets the least severity shown for this node's loggers; null follows the parent. */
  void setSeverity(Severity severity)
  {
    this.severity = severity;
    view.filterChanged(this);
  }

  /** The severity in force here: this node's own, else the nearest parent's, else none. */
  Severity getEffectiveSeverity()
  {
    for (Node node = this; node != null; node = (Node) node.getParent())
    {
      if (node.severity != null)
      {
        return node.severity;
      }
    }
    return null;
  }

  /** The child for one part of a logger name, created when it does not yet exist. */
  Node getChild(String childName)
  {
    for (int i = 0; i < getChildCount(); i++)
    {
      Node child = (Node) getChildAt(i);
      if (child.name.equals(childName))
      {
        return child;
      }
    }
    Node child = new Node(view, childName);
    view.insert(child, this);
    return child;
  }

  public String toString()
  {
    return severity == null ? name : name + " [" + severity + "]";
  }
}
