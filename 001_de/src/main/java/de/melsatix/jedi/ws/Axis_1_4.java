/*
 * An Axis 1.4 installation that keeps Axis 1.3's jar list and changes only its directory, ID and
 * name.
 */
package de.melsatix.jedi.ws;

import javax.swing.JFrame;

/**
 * Apache Axis 1.4: laid out as Axis 1.3.
 */
public class Axis_1_4 extends Axis_1_3 {

	public Axis_1_4(JFrame parent) {
		super(parent);
	}


	protected String getDirectoryName() {
		return "axis-1_4";
	}

	public String getID() {
		return "Axis 1.4";
	}

	public String getName() {
		return "Axis 1.4";
	}
}
