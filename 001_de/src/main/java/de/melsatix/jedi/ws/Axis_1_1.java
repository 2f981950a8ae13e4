package de.melsatix.jedi.ws;

import de.melsatix.jedi.Jedi;
import de.melsatix.swing.HFileString;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This Panel names an Apache Axis 1.1 installation by its directory. Its client jars (in lib/)
 * are what clients of web services need on the class path; the compiler preferences, the jar
 * finder and the static client wizard take them from here.
 */
public class Axis_1_1 extends JPanel implements WSControl {

	private final HFileString path = new HFileString(System.getProperty("user.home") + File.separator + getDirectoryName(), HFileString.DIRECTORIES_ONLY);


	public Axis_1_1(JFrame parent) {
		super(new GridBagLayout());
		setBorder(UIPreferences.getFrameBorder());

		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		add(new JLabel(Helper.GRS("Axis.Label.Path"), SwingConstants.LEFT), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 1.0;
		add(path, gridBagConstraints);

		// fills the rest of the tab, so the row stays on top
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(new JPanel(), gridBagConstraints);

		Jedi.addPrefs(getID() + ".Path", path);
	}


	/**
	 * The directory name of the distribution, the default below the home directory.
	 */
	protected String getDirectoryName() {
		return "axis-1_1";
	}

	/**
	 * The jars of the distribution's lib directory that a client needs.
	 */
	public String[] getClientJARFiles() {
		return new String[] {
			new File(path.getText(), "lib/axis.jar").toString(),
			new File(path.getText(), "lib/jaxrpc.jar").toString(),
			new File(path.getText(), "lib/saaj.jar").toString(),
			new File(path.getText(), "lib/wsdl4j.jar").toString(),
			new File(path.getText(), "lib/commons-discovery.jar").toString(),
			new File(path.getText(), "lib/commons-logging.jar").toString()};
	}

	public JComponent getComponent() {
		return this;
	}

	public String getID() {
		return "Axis 1.1";
	}

	public String getName() {
		return "Axis 1.1";
	}

	public String getPath() {
		return path.getText();
	}
}
