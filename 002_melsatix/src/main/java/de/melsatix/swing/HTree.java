/*
 * Holds a tree of DefaultMutableTreeNode objects with String user objects, using the root and
 * model captured at construction. The add methods walk a path of names down from the root, reusing
 * a child whose name matches exactly and creating missing ones, either appended or at their sorted
 * place. They then insert the data node or nodes and reload the whole model. The selection helpers
 * return the selected leaf's name or its path joined by a separator. selectNode searches the tree
 * depth-first by toString.
 */
package de.melsatix.swing;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree-view with add methods supporting autocreation of nodes.
 */
public class HTree extends JTree
{
	/**
	 * Taken from the model's root at construction; the cast requires the root to be a
	 * DefaultMutableTreeNode.
	 */
	private DefaultMutableTreeNode rootNode;
	private DefaultTreeModel htreeModel;
	
	public HTree(DefaultTreeModel model)
	{
		super(model);
		setEditable(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setShowsRootHandles(true);
		rootNode = (DefaultMutableTreeNode)model.getRoot();
		htreeModel = model;
	}
	public HTree(String rootNodeName)
	{
		this(new DefaultMutableTreeNode(rootNodeName));
	}
	public HTree(TreeNode rootNode)
	{
		this(new DefaultTreeModel(rootNode));
	}
	/**
	 * Appends a root child only when no child already has this name, and returns the one-element
	 * path in both cases.
	 */
	public String[] add(String data)
	{
		int index = getChildPosition(rootNode, data);

		if (index == -1)
			{
			DefaultMutableTreeNode n = new DefaultMutableTreeNode(data);

			rootNode.insert(n, rootNode.getChildCount());
			htreeModel.reload();
			}
		return(new String[]{data});
	}
	/**
	 * Path nodes are reused when present and appended otherwise. data always goes to index 0 with
	 * no duplicate check, so adding it twice gives two nodes. Example: path {"a","b"} and data "x"
	 * return {"a","b","x"}.
	 */
	public String[] add(String[] path, String data)
	{
		DefaultMutableTreeNode node = rootNode;
		
		for(int i=0;i<path.length;i++)
			{
			int index = getChildPosition(node, path[i]);
			
			if (index == -1)
				{
				DefaultMutableTreeNode n = new DefaultMutableTreeNode(path[i]);
				node.insert(n, node.getChildCount());
				node = n;
				}
			else
				node = (DefaultMutableTreeNode)node.getChildAt(index);
			}
		node.insert(new DefaultMutableTreeNode(data), 0);
		htreeModel.reload();
		
		String[] result = new String[path.length + 1];
		
		System.arraycopy(path, 0, result, 0, path.length);
		result[path.length] = data;
		return(result);
	}
	public void add(String[] path, String[] data)
	{
		DefaultMutableTreeNode node = rootNode;
		
		for(int i=0;i<path.length;i++)
			{
			int index = getChildPosition(node, path[i]);
			
			if (index == -1)
				{
				DefaultMutableTreeNode n = new DefaultMutableTreeNode(path[i]);
				node.insert(n, node.getChildCount());
				node = n;
				}
			else
				node = (DefaultMutableTreeNode)node.getChildAt(index);
			}
		// Inserting data[i] at index i places the new nodes before any existing children, in the
		// given order.
		for(int i=0;i<data.length;i++)
			node.insert(new DefaultMutableTreeNode(data[i]), i);
		htreeModel.reload();			
	}
	public String[] addSorted(String data)
	{
		int index = getChildPosition(rootNode, data);

		if (index == -1)
			{
			rootNode.insert(new DefaultMutableTreeNode(data), 
					searchSortedPosition(rootNode, data));
			htreeModel.reload();
			}
		return(new String[]{data});
	}
	/**
	 * Missing path nodes are created at their sorted place too. Example: with children "apple" and
	 * "cherry", "banana" goes in at index 1.
	 */
	public String[] addSorted(String[] path, String data)
	{
		DefaultMutableTreeNode node = rootNode;
		
		for(int i=0;i<path.length;i++)
			{
			int index = getChildPosition(node, path[i]);
			
			if (index == -1)
				{
				DefaultMutableTreeNode n = new DefaultMutableTreeNode(path[i]);
				node.insert(n, searchSortedPosition(node, path[i]));
				node = n;
				}
			else
				node = (DefaultMutableTreeNode)node.getChildAt(index);
			}
		node.insert(new DefaultMutableTreeNode(data), 
				searchSortedPosition(node, data));
		htreeModel.reload();
		
		String[] result = new String[path.length + 1];
		
		System.arraycopy(path, 0, result, 0, path.length);
		result[path.length] = data;
		return(result);
	}
	public void addSorted(String[] path, String[] data)
	{
		DefaultMutableTreeNode node = rootNode;
		
		for(int i=0;i<path.length;i++)
			{
			int index = getChildPosition(node, path[i]);
			
			if (index == -1)
				{
				DefaultMutableTreeNode n = new DefaultMutableTreeNode(path[i]);
				node.insert(n, searchSortedPosition(node, path[i]));
				node = n;
				}
			else
				node = (DefaultMutableTreeNode)node.getChildAt(index);
			}
		// The position is recomputed for each item, so data need not be presorted; an equal name
		// goes after the existing ones because only compareTo > 0 stops the scan.
		for(int i=0;i<data.length;i++)
			node.insert(new DefaultMutableTreeNode(data[i]), 
					searchSortedPosition(node, data[i]));
		htreeModel.reload();			
	}
	/**
	 * Only the root's children are removed; the root itself stays.
	 */
	public void clear()
	{
		rootNode.removeAllChildren();
		htreeModel.reload();
	}
	/**
	 * Casts each child's user object to String and returns the index of the first exact match, or
	 * -1 when there is none or parent is null.
	 */
	private static int getChildPosition(DefaultMutableTreeNode parent, String child)
	{
		int counter = 0;

		if (parent == null)
			return(-1);
		for(Enumeration<?> e = parent.children(); e.hasMoreElements();)
			{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			
			if (((String)node.getUserObject()).equals(child))
				return(counter);
			counter++;
			}
		return(-1);
	}
	public String getSelectedItem()
	{
        TreePath path = getSelectionPath();
        
        if (path == null)
        	return(null);
        Object[] objects = path.getPath();
        // Returns null for a selected node that has children, so only leaf names are reported.
        if (!((DefaultMutableTreeNode)objects[objects.length - 1]).isLeaf())
        	return(null);
        return(((DefaultMutableTreeNode)objects[objects.length - 1]).getUserObject().toString());
	}
	public String getSelectedItemWithFullPath(final char separator)
	{
		StringBuffer result = new StringBuffer(100);
        TreePath path = getSelectionPath();
        
        if (path == null)
        	return(null);
        Object[] objects = path.getPath();
        if (!((DefaultMutableTreeNode)objects[objects.length - 1]).isLeaf())
        	return(null);
        
        // Starts at 1 so the root's name is left out: root/"a"/"b" with '/' gives "a/b".
        for(int i=1;i<objects.length;i++) 
			{	
			result.append(((DefaultMutableTreeNode)objects[i]).getUserObject().toString());
			if (i + 1 < objects.length)
				result.append(separator);
        	}
        return(result.toString());
	}
	/**
	 * Returns the index of the first child whose name compares greater, or the child count when
	 * none does. String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
	 */
	private static int searchSortedPosition(DefaultMutableTreeNode parent, String name)
	{
		int max = parent.getChildCount();
		int pos = 0;
		
		for(pos=0;pos<max;pos++)
			{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)parent.getChildAt(pos);
			
			if (((String)child.getUserObject()).compareTo(name) > 0)
				break;
			}
		return(pos);
	}
	/**
     * If expand is true, expands all nodes in the tree.
     * Otherwise, collapses all nodes in the tree.
     */
    public void expandAll(boolean expand) 
    {
        TreeNode root = (TreeNode)getModel().getRoot();

        expandAll(new TreePath(root), expand);
    }
    /**
     * Recurses into every child first and then expands or collapses the parent, over the whole
     * subtree.
     */
    private void expandAll(TreePath parent, boolean expand) 
    {
        // Traverse children
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        if (node.getChildCount() >= 0) 
        	{
            for (Enumeration<?> e = node.children(); e.hasMoreElements();) 
            	{
                TreeNode n = (TreeNode)e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(path, expand);
            	}
        	}

        // Expansion or collapse must be done bottom-up
        if (expand) 
        	{
            expandPath(parent);
        	} 
        else 
        	{
            collapsePath(parent);
        	}
    }	
    public void selectRootNode()
    {
        TreeNode root = (TreeNode)getModel().getRoot();
        TreePath path = new TreePath(root);
        
        setSelectionPath(path);
        scrollPathToVisible(path);
    }
    /**
     * Names are compared with toString, which for DefaultMutableTreeNode is the user object's
     * toString; the root is checked first, then the search goes depth-first.
     */
    public void selectNode(final String name)
    {
        TreeNode root = (TreeNode)getModel().getRoot();

        if (root.toString().equals(name))
        	{
        	TreePath path = new TreePath(root);
        	
            setSelectionPath(path);
            scrollPathToVisible(path);
        	}
        else    
        	selectNode(new TreePath(root), name);
    }
    /**
     * Each child is compared before its own subtree is searched; a match is selected, scrolled
     * into view, and ends the loop at this level.
     */
    private void selectNode(TreePath parent, final String name) 
    {
        TreeNode node = (TreeNode)parent.getLastPathComponent();

        if (node.getChildCount() >= 0) 
        	for (Enumeration<?> e = node.children(); e.hasMoreElements();) 
        		{
        		TreeNode n = (TreeNode)e.nextElement();

                if (n.toString().equals(name))
                	{
                	TreePath path = parent.pathByAddingChild(n);
                	
                    setSelectionPath(path);
                    scrollPathToVisible(path);
                    return;
                	}
                else
                	{
                    TreePath path = parent.pathByAddingChild(n);
                    
                    // Traverse children
                    selectNode(path, name);
                	}
        		}
    }
}
