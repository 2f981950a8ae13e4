package de.melsatix.jedi.ws;

import javax.swing.JComponent;

/**
 * One tab of the web service frame: a JWSDP or Axis installation that web services are built
 * with.
 */
public interface WSControl {

	/**
	 * The jars a client of a web service needs (full paths below getPath()).
	 */
	public String[] getClientJARFiles();

	/**
	 * The tab itself, as shown in the web service frame.
	 */
	public JComponent getComponent();

	/**
	 * The key the shown tabs are stored under.
	 */
	public String getID();

	/**
	 * The title of the tab and of its menu item.
	 */
	public String getName();

	/**
	 * The installation directory; jars are chosen from below it.
	 */
	public String getPath();
}
