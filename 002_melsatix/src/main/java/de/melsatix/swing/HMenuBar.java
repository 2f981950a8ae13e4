package de.melsatix.swing;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * A menu bar that adds the help menu as an ordinary menu if setting it as help menu fails.
 */
public class HMenuBar extends JMenuBar {

	private static final boolean	DEBUG	= false;

	public HMenuBar() {
		super();
	}

	@Override
	public void setHelpMenu(final JMenu menu) {
		// Swing's JMenuBar can throw an Error here. The menu is then appended like any other menu.
		try{
			super.setHelpMenu(menu);
		}catch (Error e) {
			add(menu);
		}
	}

}
