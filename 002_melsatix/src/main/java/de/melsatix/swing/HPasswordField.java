/*
 * Password field with a right-click menu offering paste, delete and select all. Every constructor
 * calls init after super, which builds the menu and attaches it through a mouse listener from
 * SwingUtils. Paste and select all reuse the field's own editing actions, found by name, and show
 * the key stroke that the look and feel binds to each action. Delete needs no lookup and simply
 * sets the text to empty.
 */
package de.melsatix.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * A class to put a {@link JPopupMenu} to a {@link JPasswordField}.
 */
public class HPasswordField extends JPasswordField {
	
	private static final boolean DEBUG = false;
	
	private JPopupMenu popupmenu = null;
	private MouseListener mouselistener = null;
	
	public HPasswordField() {
		super();
		init();
	}
	
	public HPasswordField(final String text) {
		super(text);
		init();
	}
	
	public HPasswordField(final String text, final int columns) {
		super(text, columns);
		init();
	}
	
	/**
	 * Searches the field's actions for the first one whose Name value equals the given name, and
	 * returns null when none matches.
	 */
	public Action getAction(final String name) {
		final Action[] actions = getActions();
		for (int i = 0; i < actions.length; i++) {
			if (actions[i].getValue("Name").equals(name)) {
				return actions[i];
			}
		}
		return null;
	}
	
	public JPopupMenu getJPopupMenu() {
		return popupmenu;
	}
	
	/**
	 * Reads the key bindings shared by all password fields from UIManager, not this field's own
	 * input map, and returns null when the look and feel provides none.
	 */
	public KeyStroke getKeyStrokeForAction(final String action) {
		final InputMap im = (InputMap)UIManager.get("PasswordField.focusInputMap");
		if (im == null) {
			return null;
		}
		KeyStroke result1 = null; // that would be the first found key stroke for the action
		KeyStroke result2 = null; // that would be the second found key stroke for the action
		
		final KeyStroke[] keys = im.allKeys();
		for (int i = 0; i < keys.length; i++) {
			final String s = (String)im.get(keys[i]);
			// Only the first two bindings to the action are kept, in the order allKeys returns
			// them.
			if ((result1 == null) && (s != null) && s.equals(action)) {
				result1 = keys[i];
			}else if ((result2 == null) && (s != null) && s.equals(action)) {
				result2 = keys[i];
			}
		}
		if ((result1 != null) && (result2 != null) && (result1.getModifiers() == 0)) {
			// the first key stroke has no modifiers, so prefer the second one
			result1 = result2;
		}
		return result1;
	}
	
	private void init() {
		popupmenu = new JPopupMenu(Helper.GRS("HTextField.PopupMenu.Title"));
		mouselistener = SwingUtils.createMouseListenerForPopupMenu(this, popupmenu);
		addMouseListener(mouselistener);
		JMenuItem item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Paste"), UIManager
				.getIcon("de.melsatix.icon.menu.paste")));
		// The field's own Action serves as the listener, so choosing the item runs the same
		// editing action as its key binding.
		item.addActionListener(getAction("paste-from-clipboard"));
		item.setAccelerator(getKeyStrokeForAction("paste-from-clipboard"));
		item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Delete"), UIManager
				.getIcon("de.melsatix.icon.menu.delete")));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				setText("");
			}
		});
		popupmenu.addSeparator();
		item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.SelectAll"), UIManager
				.getIcon("de.melsatix.icon.menu.selectall")));
		item.addActionListener(getAction("select-all"));
		item.setAccelerator(getKeyStrokeForAction("select-all"));
	}
	
}
