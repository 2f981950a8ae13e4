/*
 * An Axis 1.3 installation that keeps Axis 1.2's versioned jar list and changes only its
 * directory, ID and name.
 */
package de.melsatix.jedi.ws;

import javax.swing.JFrame;

/**
 * Apache Axis 1.3: laid out as Axis 1.2.
 */
public class Axis_1_3 extends Axis_1_2 {

	public Axis_1_3(JFrame parent) {
		super(parent);
	}


	protected String getDirectoryName() {
		return "axis-1_3";
	}

	public String getID() {
		return "Axis 1.3";
	}

	public String getName() {
		return "Axis 1.3";
	}
}
