/*
 * Passes each JMenuItem constructor through unchanged and adds one that pairs an action with its
 * own text and icon.
 */
package de.melsatix.swing;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * This simple class does nothing but reducing the line length.
 */
public class HMenuItem extends JMenuItem {
	
	private static final boolean DEBUG = false;

	public HMenuItem() {
		super();
	}

	public HMenuItem(final Action action) {
		super(action);
	}

	public HMenuItem(final Icon icon) {
		super(icon);
	}

	public HMenuItem(final String text) {
		super(text);
	}

	public HMenuItem(final String text, final Icon icon) {
		super(text, icon);
	}

	public HMenuItem(final String text, final int mnemonic) {
		super(text, mnemonic);
	}
	
	public HMenuItem(final String text, final Icon icon, final Action action) {
		// The action is applied first, so the text and icon set afterwards replace any name or
		// icon the action supplied.
		super(action);
		setText(text);
		setIcon(icon);
	}

}
