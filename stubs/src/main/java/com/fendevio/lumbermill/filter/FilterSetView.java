/*
 * Stand-in for com.fendevio.lumbermill.filter.FilterSetView of Lumbermill (the Log4J/JSR47 log
 * viewer, not served by any package registry): the filter tree of a mill, one node per part of
 * the logger names received, and a chooser for the least severity shown below the selected node.
 */
package com.fendevio.lumbermill.filter;

import com.fendevio.lumbermill.event.Event;
import com.fendevio.lumbermill.event.Severity;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

public class FilterSetView extends JPanel
{
  private static final String INHERIT = "(as parent)";

  private final Node root = new Node(this, "root");
  private final DefaultTreeModel model = new DefaultTreeModel(root);
  private final JTree tree = new JTree(model);
  private final JComboBox<Object> severityChooser = new JComboBox<Object>();
  private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
  private boolean updatingChooser = false;

  public FilterSetView()
  {
    super(new BorderLayout());

    severityChooser.addItem(INHERIT);
    for (Object severity : Severity.getLevels())
    {
      severityChooser.addItem(severity);
    }
    severityChooser.setEnabled(false);

    tree.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        Node node = getSelectedNode();
        updatingChooser = true;
        severityChooser.setEnabled(node != null);
        severityChooser.setSelectedItem(node == null || node.getSeverity() == null ? INHERIT : node.getSeverity());
        updatingChooser = false;
      }
    });
    severityChooser.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Node node = getSelectedNode();
        if (updatingChooser || node == null)
        {
          return;
        }
        Object selected = severityChooser.getSelectedItem();
        node.setSeverity(selected instanceof Severity ? (Severity) selected : null);
      }
    });

    add(new JScrollPane(tree), BorderLayout.CENTER);
    add(severityChooser, BorderLayout.SOUTH);
  }

  /** Registers a listener told whenever a severity in the tree changes. */
  public void addChangeListener(ChangeListener listener)
  {
    listeners.add(listener);
  }

  /**
   * Tells whether an event passes the filter; the nodes for its logger name are added to the tree
   * on the way. Call it on the event dispatch thread.
   */
  public boolean accepts(Event event)
  {
    Node node = root;
    StringTokenizer parts = new StringTokenizer(event.getSource() == null ? "" : event.getSource(), ".");
    while (parts.hasMoreTokens())
    {
      node = node.getChild(parts.nextToken());
    }
    Severity least = node.getEffectiveSeverity();
    return least == null || event.getSeverity().compareTo(least) >= 0;
  }

  private Node getSelectedNode()
  {
    Object selected = tree.getLastSelectedPathComponent();
    return selected instanceof Node ? (Node) selected : null;
  }

  void insert(Node child, Node parent)
  {
    model.insertNodeInto(child, parent, parent.getChildCount());
    if (parent == root)
    {
      tree.expandRow(0);
    }
  }

  void filterChanged(Node node)
  {
    model.nodeChanged(node);
    ChangeEvent event = new ChangeEvent(this);
    for (ChangeListener listener : new ArrayList<ChangeListener>(listeners))
    {
      listener.stateChanged(event);
    }
  }
}
