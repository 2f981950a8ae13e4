/*
 * Describes an Apache Axis 1.2 installation the way Axis_1_1 does, with its own default directory
 * and preference key, and lists client jars whose file names carry version numbers.
 */
package de.melsatix.jedi.ws;

import java.io.File;

import javax.swing.JFrame;

/**
 * Apache Axis 1.2: as Axis 1.1, but its lib directory names some jars with their versions.
 */
public class Axis_1_2 extends Axis_1_1 {

	public Axis_1_2(JFrame parent) {
		super(parent);
	}


	/**
	 * Called while Axis_1_1 initializes its path field, before this class's constructor body runs,
	 * so overrides return a constant.
	 */
	protected String getDirectoryName() {
		return "axis-1_2";
	}

	/**
	 * Paths are built from getPath() because the path field is private to Axis_1_1.
	 */
	public String[] getClientJARFiles() {
		return new String[] {
			new File(getPath(), "lib/axis.jar").toString(),
			new File(getPath(), "lib/jaxrpc.jar").toString(),
			new File(getPath(), "lib/saaj.jar").toString(),
			new File(getPath(), "lib/wsdl4j-1.5.1.jar").toString(),
			new File(getPath(), "lib/commons-discovery-0.2.jar").toString(),
			new File(getPath(), "lib/commons-logging-1.0.4.jar").toString()};
	}

	public String getID() {
		return "Axis 1.2";
	}

	public String getName() {
		return "Axis 1.2";
	}
}
