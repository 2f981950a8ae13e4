/*
 * Replaces the field's document with an UndoableDocument, binds Ctrl+Z and Ctrl+Shift+Z to undo
 * and redo, and builds a right-click popup menu with undo, redo, cut, copy, paste, delete and
 * select all. Each constructor calls init before any setText, so initial text goes into the
 * undoable document. The clipboard and select-all items reuse the field's own named actions, and
 * their accelerators come from the look-and-feel's focus input map. The popup's mouse listener is
 * removed while the field is disabled or not editable, and added back when it is re-enabled.
 */
package de.melsatix.swing;

import de.melsatix.swing.text.UndoableDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class HTextField extends JTextField
{
	/**
	 * Created once in init and handed out by getJPopupMenu, so callers can add entries to it.
	 */
	private JPopupMenu popupmenu = null;
	/**
	 * Kept so that setEditable and setEnabled can remove and re-add this same listener instance;
	 * it stays null until init runs, which the null checks there cover.
	 */
	private MouseListener mouselistener = null;
	private Object userData = null;

	/**
	 * super() is called without text because init replaces the document, and any text given to
	 * super would stay in the document that gets dropped.
	 */
	public HTextField() 
	{
		super();
		init();
	}
	public HTextField(final String text) 
	{
		super();
		init();
		setText(text);
	}
	public HTextField(final String text, final int columns) 
	{
		super();
		init();
		setText(text);
		setColumns(columns);
	}
	/**
	 * Searches getActions linearly for the first action whose "Name" value equals name, and
	 * returns null if none matches.
	 */
	public Action getAction(final String name)
	{
		Action [] actions = getActions();
		
		for(int i=0;i<actions.length;i++)
			if (actions[i].getValue("Name").equals(name))
				return(actions[i]);			
		return(null);
	}
	public JPopupMenu getJPopupMenu()
	{
		return(popupmenu);
	}
	/**
	 * Reads the shared TextField.focusInputMap from UIManager, not this component's own map, and
	 * keeps the first two keystrokes bound to the action; if both exist and the first has no
	 * modifiers, the second is returned, so a modifier chord such as control X is preferred over a
	 * plain key; with no map or no binding it returns null.
	 */
	public KeyStroke getKeyStrokeForAction(final String action)
	{
	    InputMap im = (InputMap)UIManager.get("TextField.focusInputMap");
	    if (im == null)
	        return(null);
	    KeyStroke result1 = null;
	    KeyStroke result2 = null;
	    KeyStroke[] keys = im.allKeys();
	    for(int i=0;i<keys.length;i++)
	        {
	        String s = (String)im.get(keys[i]);
	        if (result1 == null && s != null && s.equals(action))
	            result1 = keys[i];
	        else
	        if (result2 == null && s != null && s.equals(action))
	            result2 = keys[i];
	        }
	    if (result1 != null && result2 != null &&
	        result1.getModifiers() == 0)
	        return(result2); 
	    else
	        return(result1);
	}    
    private void init() 
    {
    	this.setDocument(new UndoableDocument());

    	// getModifiersEx is compared for equality, so the modifiers must match exactly: Ctrl alone
    	// undoes, Ctrl+Shift redoes, and Ctrl+Alt+Z does neither.
    	this.addKeyListener(new KeyAdapter() 
    	{
    		public void keyPressed(final KeyEvent e) 
    		{
    			if (e.getKeyCode() == KeyEvent.VK_Z && e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK)
    				undo();
    			else
        		if (e.getKeyCode() == KeyEvent.VK_Z && e.getModifiersEx() == (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK))
        			redo();
    		}
    	});
    	// The menu texts come from the resource bundle through Helper.GRS, which gives placeholder
    	// text for missing keys instead of failing.
    	popupmenu = new JPopupMenu(Helper.GRS("HTextField.PopupMenu.Title"));
        mouselistener = SwingUtils.createMouseListenerForPopupMenu(this, popupmenu);
        
        addMouseListener(mouselistener);
        // The undo and redo items call this class's methods; the accelerators only label the
        // items, because the key listener above handles the keys themselves.
        JMenuItem item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Undo"), UIManager.getIcon("de.melsatix.icon.menu.undo")));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {undo();}});
        item.setAccelerator(KeyStroke.getKeyStroke("control Z"));
    	
    	item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Redo"), UIManager.getIcon("de.melsatix.icon.menu.redo")));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {redo();}});
        item.setAccelerator(KeyStroke.getKeyStroke("control shift Z"));

        popupmenu.addSeparator(); 
        
        item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Cut"), UIManager.getIcon("de.melsatix.icon.menu.cut")));
        // The item triggers the field's own "cut-to-clipboard" action, so its behaviour follows
        // the look-and-feel's action.
        item.addActionListener(getAction("cut-to-clipboard"));
        item.setAccelerator(getKeyStrokeForAction("cut-to-clipboard"));
        item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Copy"), UIManager.getIcon("de.melsatix.icon.menu.copy")));
        item.addActionListener(getAction("copy-to-clipboard"));
        item.setAccelerator(getKeyStrokeForAction("copy-to-clipboard"));
        item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Paste"), UIManager.getIcon("de.melsatix.icon.menu.paste")));
        item.addActionListener(getAction("paste-from-clipboard"));
        item.setAccelerator(getKeyStrokeForAction("paste-from-clipboard"));
        item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Delete"), UIManager.getIcon("de.melsatix.icon.menu.delete")));
        // Delete clears the whole text through setText(""), not just the selection, and it has no
        // accelerator.
        item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {setText("");}});

        popupmenu.addSeparator(); 

        item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.SelectAll"), UIManager.getIcon("de.melsatix.icon.menu.selectall")));
        item.addActionListener(getAction("select-all"));
        item.setAccelerator(getKeyStrokeForAction("select-all"));
    }
	/**
	 * A document that is not an UndoableDocument makes the cast throw; the exception is caught and
	 * printed to stderr. When canRedo is false, SwingUtils.beep is called instead.
	 */
	public void redo()
	{
	    try 
	    	{
	        UndoableDocument document = (UndoableDocument)getDocument();
	        
	        if (document.canRedo())
	            document.redo();
	        else
	            SwingUtils.beep();
	        }
	    catch(Exception x)
	        {
	        System.err.println(x);
	        }
	}
	public void setEditable(final boolean b)
	{
	    if (b)
	        {
	        // The contains check stops the listener from being registered twice when true is
	        // passed repeatedly.
	        if (mouselistener != null && !Arrays.asList(getMouseListeners()).contains(mouselistener))
	            addMouseListener(mouselistener);
	        }
	    else
	        {
	        // Removing the listener keeps the popup menu away from a read-only field.
	        if (mouselistener != null)
	            removeMouseListener(mouselistener);
	        }
	    super.setEditable(b);
	}
	public void setEnabled(final boolean b)
	{
	    if (b)
	        {
	        // Same add-once rule as in setEditable, so a disabled field offers no popup menu.
	        if (mouselistener != null && !Arrays.asList(getMouseListeners()).contains(mouselistener))
	            addMouseListener(mouselistener);
	        }
	    else
	        {
	        if (mouselistener != null)
	            removeMouseListener(mouselistener);
	        }
	    super.setEnabled(b);
	}
	/**
	 * Mirrors redo: a failed cast is printed to stderr, and when nothing can be undone it beeps.
	 */
	public void undo()
	{
	    try 
	    	{
	        UndoableDocument document = (UndoableDocument)getDocument();
	        
	        if (document.canUndo())
	            document.undo();
	        else
	            SwingUtils.beep();
	        }
	    catch(Exception x)
	        {
	        System.err.println(x);
	        }	    
	}
	/**
	 * An opaque value for callers; the field itself never reads it.
	 */
	public Object getUserData() 
	{
		return userData;
	}
	public void setUserData(final Object object) 
	{
		userData = object;
	}
}
