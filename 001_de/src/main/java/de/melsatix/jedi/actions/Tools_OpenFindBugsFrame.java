/*
 * Asks for the path of the find bugs binary and the packages to scan, writes a temporary project
 * file listing class directories, the source directory and the classpath, then starts the binary
 * on that file. The requester is built on first use and kept, so its fields hold their values from
 * one run to the next, while its package list is refilled from the current project on every run.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Tools for running find bugs on your java project.
 * This is just a basic launch support which depends on
 * find bugs being installed.
 */
public class Tools_OpenFindBugsFrame extends AbstractAction {
	/**
	 * Log4j logger for this class.
	 */
	private static final Logger LOGGER = Logger.getLogger(Tools_OpenFindBugsFrame.class);

	/**
	 * Parameter requester used for running the find bugs inspector.
	 */
	private ParameterRequester pr = null;

	/**
	 * Requester for startup options.
	 */
	private final static class ParameterRequester extends OkCancelRequester {
		/**
		 * Path to the find bugs binary.
		 */
		final HFileString binary = new HFileString(SwingUtils.isWindowsSystem() ?
			"C:\\findbugs-0.8.6\\bin\\findbugs.bat" : "/opt/findbugs-0.8.6/bin/findbugs");

		/**
		 * Packages to scan.
		 */
		final JList packages = new JList();

		/**
		 * Constructs a requester for supplying all required
		 * startup parameters to find bugs.
		 */
		public ParameterRequester() {
			super(Helper.GRS("Tools_OpenFindBugsFrame.ParameterRequester.Title"),
				Helper.GRS("Tools_OpenFindBugsFrame.ParameterRequester.Message"));
			// Both the requester and its binary field are handed to Jedi.addPrefs under their own
			// keys; this happens only once per action, because the action creates the requester a
			// single time.
			Jedi.addPrefs("FindBugs.ParameterRequester", this);
			Jedi.addPrefs("FindBugs.ParameterRequester.Binary", binary);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected JPanel getUserPanel() {
			// Two-column grid: labels sit in column 0 with no extra width, inputs sit in column 1
			// and take the spare width, and the hint row spans both columns.
			final JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
			gridBagConstraints.gridx			= 0;
			gridBagConstraints.gridy			= 0;
			gridBagConstraints.gridwidth		= 1;
			gridBagConstraints.gridheight		= 1;
			gridBagConstraints.weightx			= 0.;
			gridBagConstraints.weighty			= 0.;
			gridBagConstraints.fill				= GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(
				Helper.GRS("Tools_OpenFindBugsFrame.ParameterRequester.Label.Binary"),
				SwingConstants.LEFT), gridBagConstraints);

			gridBagConstraints.gridx			= 1;
			gridBagConstraints.gridy			= 0;
			gridBagConstraints.gridwidth		= 1;
			gridBagConstraints.gridheight		= 1;
			gridBagConstraints.weightx			= 1.;
			gridBagConstraints.weighty			= 0.;
			gridBagConstraints.fill				= GridBagConstraints.HORIZONTAL;
			panel.add(binary, gridBagConstraints);

			gridBagConstraints.gridx			= 0;
			gridBagConstraints.gridy			= 1;
			gridBagConstraints.gridwidth		= 1;
			gridBagConstraints.gridheight		= 1;
			gridBagConstraints.weightx			= 0.;
			gridBagConstraints.weighty			= 0.;
			gridBagConstraints.fill				= GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(
				Helper.GRS("Tools_OpenFindBugsFrame.ParameterRequester.Label.Packages"),
				SwingConstants.LEFT), gridBagConstraints);

			gridBagConstraints.gridx			= 1;
			gridBagConstraints.gridy			= 1;
			gridBagConstraints.gridwidth		= 1;
			gridBagConstraints.gridheight		= 1;
			gridBagConstraints.weightx			= 1.;
			gridBagConstraints.weighty			= 1.;
			// The package list is the only cell with vertical weight and BOTH fill, so it alone
			// grows when the dialog gets taller.
			gridBagConstraints.fill				= GridBagConstraints.BOTH;
			panel.add(new JScrollPane(packages), gridBagConstraints);

			final JLabel hint = new JLabel(
				Helper.GRS("Tools_OpenFindBugsFrame.ParameterRequester.Download"),
				SwingConstants.RIGHT);
			// The hint is set in the accelerator font and grey so it reads as secondary text below
			// the inputs.
			hint.setFont(UIPreferences.getAcceleratorFont());
			hint.setForeground(new Color(100, 100, 100));
			gridBagConstraints.gridx			= 0;
			gridBagConstraints.gridy			= 2;
			// Spanning both columns with right alignment places the hint at the lower right edge
			// of the panel.
			gridBagConstraints.gridwidth		= 2;
			gridBagConstraints.gridheight		= 1;
			gridBagConstraints.weightx			= 1.;
			gridBagConstraints.weighty			= 0.;
			gridBagConstraints.fill				= GridBagConstraints.HORIZONTAL;
			panel.add(hint, gridBagConstraints);
			return panel;
		}
	}

	/**
	 * Constructs this action.
	 */
	public Tools_OpenFindBugsFrame() {
		super("jedi-open-findbugs-frame");
		putValue(SHORT_DESCRIPTION, Helper.GRS("Tools_OpenFindBugsFrame.Description"));
	}

	/**
	 * Executes this action. This writes a find bugs project
	 * file and launches the find bugs binary with it.
	 * @param event event which requested this action
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		if (pr == null) {
			pr = new ParameterRequester();
		}
		final JediProject jediProject = Jedi.getEditor().getProject();
		// Refilled each time, so packages added to the project since the last run appear in the
		// list.
		pr.packages.setListData(jediProject.getPackageNames());
		// Any result other than 0 ends the action before a file is written or a process started.
		if (pr.request(Jedi.getEditor()) != 0) {
			return;
		}
		try {
			// The file is only removed when the JVM exits, because the started process is not
			// waited for and still needs to read it.
			final File file = File.createTempFile("jedi", ".fb");
			file.deleteOnExit();
			final PrintWriter pw = new PrintWriter(new FileWriter(file));
			pw.println("[Jar files]");
			// Only the packages selected in the list are written here; with none selected the
			// whole compile directory is written instead.
			pw.println(getPackageDirs(JediProject.compileDir.toString(),
				pr.packages.getSelectedValues()));
			pw.println("[Source dirs]");
			pw.println(JediProject.sourcesDir);
			pw.println("[Aux classpath entries]");
			// Classpath entries are joined with newlines, one entry per line inside this section.
			pw.println(Jedi.getCompiler().getClasspath("\n"));
			// Closing flushes the writer, so the file is complete before find bugs reads it.
			pw.close();

			final ArrayList<String> commands = new ArrayList<String>();
			commands.add(pr.binary.getFile().toString());
			commands.add("-project");
			commands.add(file.toString());
			// Passing an argument array keeps paths that contain spaces as single arguments.
			Runtime.getRuntime().exec(commands.toArray(new String[0]));
		}
		catch (IOException ioe) {
			// Failures in writing the file or starting the binary are both logged and shown to the
			// user.
			LOGGER.error(ioe);
			JReqTools.showException(Jedi.getEditor(), ioe);
		}
	}

	/**
	 * Get the package locations of an array of packages.
	 * @param prefix what to prefix the package
	 * @param packages packages
	 * @return package locations
	 */
	private String getPackageDirs(
		final String prefix, final Object[] packages) {

		// With no selection the result is just the prefix, so the whole compile directory is
		// scanned.
		if ((packages == null) || (packages.length == 0)) {
			return prefix;
		}

		String dirs = "";
		for (int pos = 0; pos < packages.length; pos ++) {
			// Example on a Unix system: prefix "/p/classes" and package "de.x" give
			// "/p/classes/de/x"; a second package is added after a newline, with no newline after
			// the last one.
			dirs += prefix + File.separator + packages[pos].toString().replace(".", File.separator);
			if (pos + 1 < packages.length) {
				dirs += "\n";
			}
		}
		return dirs;
	}
}
