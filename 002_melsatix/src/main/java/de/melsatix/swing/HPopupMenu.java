package de.melsatix.swing;

import javax.swing.JPopupMenu;

/**
 * A class just to write less code.
 */
public class HPopupMenu extends JPopupMenu {

	public HPopupMenu(final String label) {
		super(label);
	}
	
	public HPopupMenu() {
		super();
	}
	
	public HMenuItem add(final HMenuItem menuItem) {
		// The cast holds because JPopupMenu.add returns the item it was given.
		return (HMenuItem)super.add(menuItem);
	}
}
