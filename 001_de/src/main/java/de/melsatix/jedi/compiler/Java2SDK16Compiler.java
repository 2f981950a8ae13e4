/*
 * Shows a Swing options panel for an external javac and runs that binary over a set of classes,
 * turning its error output into structured errors. setValues loads the project's prefixed
 * properties into the widgets and fills in any missing keys, and changeValues writes the widgets
 * back and saves them. startCompilation builds the command line from the binary, compileDir, the
 * classpath list and getArguments, then starts the process and drains stderr on an ErrorFetcher
 * thread. The collected lines go through convertErrors, which groups them per error, and
 * convertError, which maps each group to a package, class and method. The resulting array is kept
 * in errors for getErrors, and compileProcess holds the running process so abortCompilation can
 * destroy it.
 */
package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jedi.misc.LineResolver;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Contains a class-compiler for the JavaSDK 1.6.x compiler.
 *
 */
public class Java2SDK16Compiler
		extends JPanel
		implements JavaCompiler {

	private static final Logger LOGGER = Logger.getLogger(Java2SDK16Compiler.class.
			getName());

	/**
	 * Identifier returned by getID, distinguishing this compiler from other JavaCompiler
	 * implementations.
	 */
	public final static String ID = "Java2SDK16";

	/**
	 * Prefix for every project property key and preference key written here, e.g.
	 * "Java2SDK16Compiler.Debug" or "Java2SDK16Compiler.Warning.cast".
	 */
	public static final String PREFIX = "Java2SDK16Compiler";

	/**
	 * Holds the javac process while startCompilation waits on it, so abortCompilation can destroy
	 * it; reset to null after a normal finish.
	 */
	private java.lang.Process compileProcess = null;

	/**
	 * Errors from the most recent run, replaced by each startCompilation; an empty array until the
	 * first run.
	 */
	private CompileError[] errors = new CompileError[0];

	/**
	 * Chooser for classpath files; multi-selection is switched on in the constructor and its
	 * preferences are registered under PREFIX.
	 */
	private FileRequester fileRequester = new FileRequester();

	/**
	 * Offers the entries of the jedi.class.path system property, computed once when the instance
	 * is created.
	 */
	private SelectRequester packageManager = new SelectRequester(
			Helper.GRS("Java2SDK16Compiler.PackageRequester.Title"),
			"",
			Java2SDK16Compiler.createStringArrayFromClasspath());

	/**
	 * Stored as the ".Debug" property; when "true", getArguments adds a plain -g next to the
	 * -g:lines,vars,source that startCompilation always passes.
	 */
	protected JCheckBox debug = new JCheckBox(Helper.GRS("Java2SDK16Compiler.CheckBox1"));

	/**
	 * Stored as ".Optimize"; "true" makes getArguments add -O.
	 */
	protected JCheckBox optimize = new JCheckBox(Helper.GRS("Java2SDK16Compiler.CheckBox2"));

	/**
	 * The leading empty entry means "no -source flag"; getArguments only emits -source for a
	 * non-empty stored value.
	 */
	protected HComboBox source = new HComboBox(new String[] {"", "1.3", "1.4", "1.5", "1.6"});

	/**
	 * Same scheme as source: the empty entry suppresses -target.
	 */
	protected HComboBox target = new HComboBox(new String[] {"", "1.1", "1.2", "1.3", "1.4", "1.5", "1.6"});

	/**
	 * User classpath entries, joined by getClasspath and placed after compileDir on the javac
	 * classpath.
	 */
	protected HEditableList classpath = new HEditableList();

	protected JMenuItem mi_fileRequester = new JMenuItem(Helper.GRS("Java2SDK16Compiler.PopupMenuItem1"));

	protected JMenuItem mi_packageManager = new JMenuItem(Helper.GRS("Java2SDK16Compiler.PopupMenuItem2"));

	/**
	 * Each selected warning toggle contributes its label text as one name in the -Xlint list built
	 * by getArguments, in the order the toggles are declared.
	 */
	protected JToggleButton warning_cast = new JToggleButton("cast");

	protected JToggleButton warning_deprecation = new JToggleButton("deprecation");

	protected JToggleButton warning_divzero = new JToggleButton("divzero");

	protected JToggleButton warning_empty = new JToggleButton("empty");

	protected JToggleButton warning_unchecked = new JToggleButton("unchecked");

	protected JToggleButton warning_fallthrough = new JToggleButton("fallthrough");

	protected JToggleButton warning_path = new JToggleButton("path");

	protected JToggleButton warning_serial = new JToggleButton("serial");

	protected JToggleButton warning_finally = new JToggleButton("finally");

	protected JToggleButton warning_overrides = new JToggleButton("overrides");

	/**
	 * Path to the javac binary, defaulting by operating system; startCompilation refuses to run if
	 * this file does not exist.
	 */
	protected HFileString compiler = new HFileString(
			SwingUtils.isWindowsSystem() ? "C:\\jdk1.6.0\\bin\\javac.exe" : "/opt/jdk1.6.0/bin/javac");

	/**
	 * internal thread for fetching error messages
	 */
	final static class ErrorFetcher
			extends Thread {

		private BufferedReader stream = null;

		/**
		 * Complete stderr lines in arrival order; filled only by run and read through getLines
		 * after the thread has been joined.
		 */
		private Vector<String> lines = new Vector(100);

		/**
		 * The thread runs at maximum priority and reads the given reader until end of stream.
		 */
		public ErrorFetcher(BufferedReader s) {
			super("Jedi Error Fetcher");
			this.setPriority(Thread.MAX_PRIORITY);

			stream = s;
		}

		/**
		 * Copies the lines collected so far into a new array; startCompilation calls it only after
		 * join, so it then holds every newline-terminated line.
		 */
		public String[] getLines() {
			String[] s = new String[lines.size()];
			lines.toArray(s);
			return s;
		}

		/**
		 * Reads one character at a time; each '\n' ends the buffered line, which is logged to the
		 * compiler frame and stored, and other characters are appended to the buffer.
		 */
		public void run() {
			String buf = "";
			int c = 0;
			try {
				// The loop ends when the process closes its stderr; an IOException also ends the
				// thread without storing anything further.
				while ((c = stream.read()) != -1) {
					if (c == (int)'\n') {
						CompilerFrame.log(buf);
						lines.addElement(buf);
						buf = "";
					}
					else {
						buf += (char)c;
					}
				}
			}
			catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * constructor
	 */
	public Java2SDK16Compiler() {
		// The panel stacks its sections in a single column of eight rows: separator and content
		// alternate for compiler, options, warnings and classpath.
		super(new GridBagLayout());
		LOGGER.info("creating compiler class");

		debug.setSelected(false);
		optimize.setSelected(false);

		// set up classpath list
		classpath.add(mi_fileRequester);
		// Both menu items are handed to the classpath list before their listeners are attached.
		classpath.add(mi_packageManager);
		Helper.addClasspathMenus(this, classpath);

		fileRequester.setMultiSelection(true);
		mi_fileRequester.addActionListener(new ActionListener()
		{

			public void actionPerformed(final ActionEvent e) {
				// Any result other than 0 from the requester leaves the list unchanged.
				if (fileRequester.request(Jedi.getCompilerPrefsFrame()) != 0) {
					return;
				}
				File[] fs = fileRequester.getFiles();
				// Every chosen file is added by absolute path; unlike addToClasspath there is no
				// duplicate check and no changeValues call, so the project keeps the old list
				// until changeValues runs.
				for (int i = 0; i < fs.length; i++) {
					classpath.addItem(fs[i].getAbsolutePath());
				}
			}
		});
		mi_packageManager.addActionListener(new ActionListener()
		{

			public void actionPerformed(final ActionEvent e) {
				// A non-zero result from the requester means nothing was chosen, so the list is
				// left as it is.
				if (packageManager.request(Jedi.getCompilerPrefsFrame()) != 0) {
					return;
				}
				// Adds the selected jedi.class.path entry verbatim.
				classpath.addItem((String)packageManager.getSelectedValue());
			}
		});

		// prepare GUI

		GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

		// first command frame
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(new HSeparator(Helper.GRS("Java2SDK16Compiler.Separator.Compiler")), gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(compiler, gbc);

		// second option frame
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(new HSeparator(Helper.GRS("Java2SDK16Compiler.Separator.Options")), gbc);
		// Zeroes the insets before placing the nested option panel, so that panel adds no outer
		// margin of its own.
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(createOptionPanel(), gbc);

		// third frame: warnings
		GridBagConstraints gbcw = UIPreferences.getGridBagConstraints();
		gbcw.gridx = 0;
		gbcw.gridy = 4;
		gbcw.gridwidth = 1;
		gbcw.gridheight = 1;
		gbcw.weightx = 1; // modified by several parameters in one column
		gbcw.weighty = 0;
		gbcw.fill = GridBagConstraints.HORIZONTAL;
		this.add(new HSeparator(Helper.GRS("Java2SDK16Compiler.Separator.Warnings")), gbcw);
		gbcw.insets = new Insets(0, 0, 0, 0);
		gbcw.gridx = 0;
		gbcw.gridy = 5;
		gbcw.gridwidth = 1;
		gbcw.gridheight = 1;
		gbcw.weightx = 1; // modified by several parameters in one column
		gbcw.weighty = 0;
		gbcw.fill = GridBagConstraints.HORIZONTAL;
		this.add(createWarningsPanel(), gbcw);

		// fourth frame: classpath list
		GridBagConstraints gbcc = UIPreferences.getGridBagConstraints();
		gbcc.gridx = 0;
		gbcc.gridy = 6;
		gbcc.gridwidth = 1;
		gbcc.gridheight = 1;
		gbcc.weightx = 1; // modified by several parameters in one column
		gbcc.weighty = 0;
		gbcc.fill = GridBagConstraints.HORIZONTAL;
		this.add(new HSeparator(Helper.GRS("Java2SDK16Compiler.Separator.Classpath")), gbcc);
		gbcc.gridx = 0;
		gbcc.gridy = 7;
		gbcc.gridwidth = 1;
		gbcc.gridheight = 1;
		gbcc.weightx = 1; // modified by several parameters in one column
		// The classpath row is the only one with vertical weight, so any extra height of the panel
		// goes to the list.
		gbcc.weighty = 1;
		gbcc.fill = GridBagConstraints.BOTH;
		this.add(classpath, gbcc);

		// Registers the requesters and the binary field with Jedi's preferences under PREFIX-based
		// keys.
		Jedi.addPrefs(Java2SDK16Compiler.PREFIX + ".FileRequester", fileRequester);
		Jedi.addPrefs(Java2SDK16Compiler.PREFIX + ".PackageManager", packageManager);
		Jedi.addPrefs(Java2SDK16Compiler.PREFIX + ".Binary", compiler);
	}

	/**
	 * Abort editting process.
	 */
	public void abortCompilation() {
		LOGGER.debug("aborting compilation");
		// With no compilation running this does nothing; otherwise destroy ends the process,
		// waitFor in startCompilation returns and the run finishes with whatever stderr was read.
		if (compileProcess != null) {
			compileProcess.destroy();
		}
	}

	/**
	 * Adds another entry to the classpath.
	 *
	 * @param s
	 */
	public void addToClasspath(final String s) {
		LOGGER.debug("adding '" + s + "' to classpath");
		// Entries are compared by exact string equality; a new entry is added and immediately
		// persisted through changeValues.
		String[] cp = classpath.get();
		for (int i = 0; i < cp.length; i++) {
			if (cp[i].equals(s)) {
				// do not add if classpath is already set
				return;
			}
		}
		classpath.addItem(s);
		changeValues();
	}

	/**
	 * Writes back current values to project.
	 */
	public void changeValues() {
		// Every widget is written under its PREFIX key: booleans as "true"/"false", the classpath
		// through StringUtils.convertToString (read back by parseArrayFromString in setValues),
		// and source/target as the selected item, which is "" for the blank entry.
		LOGGER.debug("changeValues() called");
		JediProject project = Jedi.getEditor().getProject();
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Debug", "" + debug.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Optimize", "" + optimize.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Classpath", StringUtils.convertToString(classpath.get()));
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Source", "" + source.getSelectedItem());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Target", "" + target.getSelectedItem());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.cast", "" + warning_cast.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.deprecation", "" + warning_deprecation.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.divzero", "" + warning_divzero.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.empty", "" + warning_empty.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.unchecked", "" + warning_unchecked.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.fallthrough", "" + warning_fallthrough.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.path", "" + warning_path.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.serial", "" + warning_serial.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.finally", "" + warning_finally.isSelected());
		project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.overrides", "" + warning_overrides.isSelected());

		// Saving here is what makes the values visible to getArguments, which reads the project
		// and not the widgets, apart from the warning toggles.
		project.saveProperties();
	}

	/**
	 * converts an error from compiler to usual jedi error
	 */
	CompileError convertError(final String[] error) {
		// cls is the outer class found from the file name; real_cls is the class actually holding
		// the line, which is a method's parent or an inner class.
		JediClass cls = null;
		JediClass real_cls = null;
		JediMethod mtd = null;

		try {
			JediProject project = Jedi.getEditor().getProject();
			String basepath = JediProject.sourcesDir.getAbsolutePath();

			// The first line of a group is javac's header, e.g. "/p/src/a/b/C.java:12: cannot find
			// symbol"; the rest are continuation lines.
			String filepath_line = error[0];

			// compress error to single line
			String errorstring = "";
			String errormark = "";
			int column = 0;
			// Starts at index 1 so only continuation lines go into errorstring, each preceded by a
			// newline; if several caret lines occur, the last one sets errormark and column.
			for (int i = 1; i < error.length; i++) {
				// Widens tabs in the passed array itself, so the report in the catch block also
				// shows the widened lines.
				error[i] = StringUtils.replace(error[i], "\t", "        ");
				errorstring += "\n" + error[i];
				if (error[i].trim().equals("^")) {
					errormark = error[i - 1];
					// Tabs were widened to eight spaces in both lines, so the caret's index is its
					// column in the source excerpt. Example: "\t\t   ^" puts the caret at 19.
					column = error[i].indexOf("^");
				}
			}

			LOGGER.debug("analyzing error: " + filepath_line);

			// strip off base path
			int ppos = basepath.length();
			// Skips the base path and the separator after it: with basepath "/p/src", the header
			// above becomes "a/b/C.java:12: cannot find symbol". Removing the prefix also removes
			// a Windows drive colon, so the first ':' is the one after the file name.
			String truncated_string = filepath_line.substring(ppos + 1);

			// parse filename and linenumber
			String filename = "";
			StringTokenizer parser = new StringTokenizer(truncated_string, ":");
			filename = parser.nextToken();
			// Drops the five characters of ".java" and turns path separators into dots:
			// "a/b/C.java" becomes "a.b.C".
			String classname = filename.substring(0, filename.length() - 5).replace(File.separatorChar, '.').
					trim();
			// Splits at the last dot into package "a.b" and class "C"; a file with no package
			// directory has no dot, and the resulting exception goes to the catch block.
			String packagename = classname.substring(0, classname.lastIndexOf("."));
			classname = classname.substring(packagename.length() + 1);
			// The second ':'-delimited token is the line number, here 12.
			int line = Integer.parseInt(parser.nextToken().trim());
			// Calling nextToken with an empty delimiter set returns the rest of the header, ":
			// cannot find symbol", so colons inside the message are kept.
			String errorMessage = parser.nextToken("").substring(2); // 2=skip colon and space in front

			LOGGER.debug("packagename=" + packagename);
			LOGGER.debug("classname=" + classname);
			LOGGER.debug("line=" + line);

			// A package or class missing from the project is turned into a RuntimeException so
			// that it reaches the catch block below.
			JediPackage pack = project.get(packagename);
			LOGGER.debug("package=" + pack);
			if (pack != null) {
				cls = pack.get(classname);
				LOGGER.debug("class=" + cls);
				if (cls != null) {
					// The class's LineResolver maps the file line to the element it lies in; a
					// method yields its parent class, and any other object is cast to JediClass as
					// an inner class.
					LineResolver lineres = cls.getLineResolver();
					Object o = lineres.getObject(line);

					LOGGER.debug("object=" + o);

					if (o instanceof JediMethod) {
						// error occured in method
						mtd = (JediMethod)o;
						real_cls = mtd.getParent();
						LOGGER.debug("method=" + mtd);
						LOGGER.debug("(method.parent) class=" + real_cls);
					}
					else {
						// error occured in inner class
						real_cls = (JediClass)o;
						LOGGER.debug("(inner class) class=" + real_cls);
					}
					// The error carries the resolver's translated line, getObjectLine(line), and
					// the caret column, along with the full multi-line text for display.
					return new CompileError(pack, real_cls, mtd, errorMessage, errormark, lineres.getObjectLine(line),
							column, lineres.getType(line), errorstring);
				}
				else {
					throw new RuntimeException("Can't find class for compilation error.");
				}
			}
			else {
				throw new RuntimeException("Can't find package for compilation error.");
			}
		}
		catch (final Exception e) {
			// Any failure while parsing or resolving shows the raw lines in an error dialog and
			// returns an UnprocessableCompileError, so each group still gives exactly one entry.
			String s = "The following error has occured and could not be processed.\n" +
					"Please report to bugreports@support.example:\n\n";
			for (int i = 0; i < error.length; i++) {
				s += error[i] + '\n';
			}
			JReqTools.showError(Jedi.getEditor(), s);
			return new UnprocessableCompileError();
		}
	}

	/**
	 * converts the compiler erros to jedi erros
	 */
	CompileError[] convertErrors(final String[] errorstrings) {
		// With no output at all the method returns at once and never touches the project.
		if (errorstrings.length == 0) {
			return new CompileError[0];
		}

		Jedi.getEditor().getProject();
		String basepath = JediProject.sourcesDir.getAbsolutePath();
		// errorlist collects the line groups; each inner vector is one header plus its
		// continuation lines.
		Vector<Vector<String>> errorlist = new Vector();
		Vector<CompileError> errors = new Vector();
		Vector<String> errorgroup;
		int i = 0;
		try {
			// prepare set of errors according to indication string
			errorgroup = new Vector();
			// javac prints each error as a header line starting with the full source path,
			// followed by continuation lines such as the echoed source and the caret. A new group
			// begins only at a line starting with the base path; all other lines join the current
			// group. Lines before the first header (javac's "Note:" lines) belong to no error.
			while (i != errorstrings.length) {
				// check if string is contained in base path
				// necessary as errors may be wrapped by also wrapping long lines
				// and path+"/" as shown below can not e unique within one erorr
				String current = errorstrings[i++];
				if ((errorgroup.size() == 0) && !current.startsWith(basepath)) {
					continue;
				}

				// check basepath which indicates another error
				if (current.startsWith(basepath)) {
					// yes, close current error and start new one
					if (errorgroup.size() > 0) {
						// For lines H1, src, ^, H2, src, ^, the group [H1, src, ^] is closed when
						// H2 arrives. Lines that do not start with the base path, such as javac's
						// closing "2 errors" line, join the last open group.
						errorlist.addElement(errorgroup);
						errorgroup = new Vector();
					}
				}

				// add current line to current error
				errorgroup.addElement(current);
			}

			// finish last error
			if (errorgroup.size() > 0) {
				// The last group is never followed by a header, so it has to be closed here.
				errorlist.addElement(errorgroup);
			}

			// convert to CompileErrors
			for (int e = 0; e < errorlist.size(); e++) {
				errorgroup = errorlist.elementAt(e);
				String[] lines = new String[errorgroup.size()];
				errorgroup.toArray(lines);

				// convertError catches its own exceptions, so every group gives one element here.
				CompileError err = convertError(lines);
				LOGGER.debug("error #" + e + "=" + err);
				errors.addElement(err);
			}
		}
		catch (final Exception e) {
			// An exception outside convertError shows a dialog, and the errors converted up to
			// that point are still returned.
			JReqTools.showException(Jedi.getEditor(), e);
		}

		// prepare errors
		CompileError[] errs = new CompileError[0];
		// Passing a zero-length array makes toArray allocate one of the exact size, so the result
		// has one element per converted group.
		errs = errors.toArray(errs);

		return errs;
	}

	/**
	 * prepares compiler option panel
	 */
	private JPanel createOptionPanel() {
		// Builds two nested panels: langPanel has label/combo rows for source and target, where
		// the labels get weight 0 so the combos take the extra width; optionPanel puts the two
		// checkboxes side by side and langPanel below them across both columns.
		GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
		JPanel langPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		langPanel.add(new JLabel(Helper.GRS("Java2SDK16Compiler.SourceLabel"), SwingConstants.LEFT), gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		langPanel.add(source, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		langPanel.add(new JLabel(Helper.GRS("Java2SDK16Compiler.TargetLabel"), SwingConstants.LEFT), gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		langPanel.add(target, gbc);

		JPanel optionPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		optionPanel.add(debug, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		optionPanel.add(optimize, gbc);
		// Zero insets apply only from here on, that is, to placing langPanel inside optionPanel.
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		optionPanel.add(langPanel, gbc);

		return optionPanel;
	}

	/**
	 * Finds classes from classpath for package manager.
	 */
	static String[] createStringArrayFromClasspath() {
		// Without the jedi.class.path property, the requester's only entry is a localized message
		// instead of a path.
		String s = System.getProperty("jedi.class.path");
		if (s == null) {
			return new String[] {Helper.GRS("Java2SDK16Compiler.PackageRequester.Error1")};
		}
		Vector v = new Vector();
		// Splits on the platform path separator and sorts the entries: "/b.jar:/a.jar" on Unix
		// gives ["/a.jar", "/b.jar"]. StringTokenizer skips empty segments such as the one in
		// "a.jar::b.jar".
		StringTokenizer st = new StringTokenizer(s, File.pathSeparator);
		while (st.hasMoreTokens()) {
			v.addElement(st.nextToken());
		}
		String[] sa = new String[v.size()];
		for (int i = 0; i < sa.length; i++) {
			sa[i] = (String)v.elementAt(i);
		}
		Arrays.sort(sa);
		return sa;
	}

	/**
	 * prepares warnings
	 */
	private JPanel createWarningsPanel() {
		// Lays the ten warning toggles out in two rows of five; c counts the columns and is reset
		// to 0 when l moves to the second row.
		JPanel jp = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

		int c = 0;
		int l = 0;

		gbc.gridx = c++;
		gbc.gridy = l;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		jp.add(warning_cast, gbc);

		gbc.gridx = c++;
		gbc.gridy = l;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		jp.add(warning_deprecation, gbc);

		gbc.gridx = c++;
		gbc.gridy = l;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		jp.add(warning_divzero, gbc);

		gbc.gridx = c++;
		gbc.gridy = l;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		jp.add(warning_empty, gbc);

		gbc.gridx = c++;
		gbc.gridy = l;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		jp.add(warning_unchecked, gbc);

		l++;
		c = 0;
		gbc.gridx = c++;
		gbc.gridy = l;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		jp.add(warning_fallthrough, gbc);

		gbc.gridx = c++;
		gbc.gridy = l;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		jp.add(warning_path, gbc);

		gbc.gridx = c++;
		gbc.gridy = l;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		jp.add(warning_serial, gbc);

		gbc.gridx = c++;
		gbc.gridy = l;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		jp.add(warning_finally, gbc);

		gbc.gridx = c++;
		gbc.gridy = l;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1; // modified by several parameters in one column
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		jp.add(warning_overrides, gbc);

		return jp;
	}

	/**
	 * Returns arguments for called command.
	 */
	public String getArguments() {
		JediProject project = Jedi.getEditor().getProject();

		StringBuffer command = new StringBuffer();

		// -J passes the option to the runtime that runs javac, limiting its heap to 64 MB.
		command.append("-J-mx64m ");

		// Joins the selected warning names with commas, e.g. cast and unchecked give
		// "-Xlint:cast,unchecked "; nothing is added when no toggle is selected. The toggles are
		// read from the widgets directly, not from the project.
		String dolint = "";
		if (warning_cast.isSelected()) {
			dolint += (dolint.length() > 0) ? ",cast" : "cast";
		}
		if (warning_deprecation.isSelected()) {
			dolint += (dolint.length() > 0) ? ",deprecation" : "deprecation";
		}
		if (warning_divzero.isSelected()) {
			dolint += (dolint.length() > 0) ? ",divzero" : "divzero";
		}
		if (warning_empty.isSelected()) {
			dolint += (dolint.length() > 0) ? ",empty" : "empty";
		}
		if (warning_unchecked.isSelected()) {
			dolint += (dolint.length() > 0) ? ",unchecked" : "unchecked";
		}
		if (warning_fallthrough.isSelected()) {
			dolint += (dolint.length() > 0) ? ",fallthrough" : "fallthrough";
		}
		if (warning_path.isSelected()) {
			dolint += (dolint.length() > 0) ? ",path" : "path";
		}
		if (warning_serial.isSelected()) {
			dolint += (dolint.length() > 0) ? ",serial" : "serial";
		}
		if (warning_finally.isSelected()) {
			dolint += (dolint.length() > 0) ? ",finally" : "finally";
		}
		if (warning_overrides.isSelected()) {
			dolint += (dolint.length() > 0) ? ",overrides" : "overrides";
		}
		if (dolint.length() > 0) {
			command.append("-Xlint:" + dolint + " ");
		}
		// The remaining flags come from project properties, so they reflect the last changeValues
		// or setValues; setValues stores any missing key, and these equals calls need every key to
		// be present.
		command.append(project.getProperty(Java2SDK16Compiler.PREFIX + ".Debug").equals("true") ? " -g" : "");
		command.append(project.getProperty(Java2SDK16Compiler.PREFIX + ".Optimize").equals("true") ? " -O" : "");
		// A stored "1.5" appends " -source 1.5"; the blank combo entry, stored as "", adds
		// nothing.
		if (!project.getProperty(Java2SDK16Compiler.PREFIX + ".Source").equals("")) {
			command.append(" -source " + project.getProperty(Java2SDK16Compiler.PREFIX + ".Source"));
		}
		if (!project.getProperty(Java2SDK16Compiler.PREFIX + ".Target").equals("")) {
			command.append(" -target " + project.getProperty(Java2SDK16Compiler.PREFIX + ".Target"));
		}

		return command.toString();
	}

	/**
	 * Returns compiler binary.
	 */
	public String getBinary() {
		// The binary path is taken as currently typed in the field, not from the project.
		return compiler.getText();
	}

	/**
	 * Returns current classpath. Directories and files are separated with
	 * given shunk.
	 */
	public String getClasspath(final String sep) {
		// Joins the entries with sep and adds no trailing separator: ["a.jar", "lib"] with ":"
		// gives "a.jar:lib"; an empty list gives "".
		String s = "";
		String[] cp = classpath.get();
		for (int i = 0; i < cp.length; i++) {
			s += cp[i];
			if (i + 1 < cp.length) {
				s += sep;
			}
		}
		return s;
	}

	/**
	 * Returns compilers errors.
	 */
	public CompileError[] getErrors() {
		// Returns the same array that the last startCompilation stored.
		return errors;
	}

	/**
	 * Returns unique ID for this compiler.
	 */
	public String getID() {
		return Java2SDK16Compiler.ID;
	}

	/**
	 * Returns long name.
	 */
	public String getName() {
		// The localized name, also used by toString.
		return Helper.GRS("Java2SDK16Compiler.Name");
	}

	/**
	 * gets option panel
	 */
	public javax.swing.JPanel getOptionPanel() {
		// The compiler object is its own options panel.
		return this;
	}

	/**
	 * Returns short description.
	 */
	public String getShortDescription() {
		return Helper.GRS("Java2SDK16Compiler.Short");
	}

	/**
	 * Reads project values.
	 */
	public void setValues() {
		// For each key, a value stored in the project is applied to its widget; a missing key is
		// filled from the widget's current state. Those additions are not saved here; only
		// changeValues calls saveProperties.
		LOGGER.debug("setValues called");
		JediProject project = Jedi.getEditor().getProject();
		String s = null;

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Debug");
		if (s != null) {
			debug.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(Java2SDK16Compiler.PREFIX + ".Debug", "" + debug.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Optimize");
		if (s != null) {
			optimize.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(Java2SDK16Compiler.PREFIX + ".Optimize", "" + optimize.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Classpath");
		if (s != null) {
			// Turns the stored classpath string back into the list, the reverse of convertToString
			// in changeValues.
			classpath.set(StringUtils.parseArrayFromString(s));
		}
		else {
			project.putProperty(
					Java2SDK16Compiler.PREFIX + ".Classpath",
					StringUtils.convertToString(classpath.get()));
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Source");
		if (s != null) {
			// The stored string is applied as the selected item, so "" selects the blank entry and
			// no -source is emitted later.
			source.setSelectedItem(s);
		}
		else {
			project.putProperty(
					Java2SDK16Compiler.PREFIX + ".Source",
					"" + source.getSelectedItem());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Target");
		if (s != null) {
			target.setSelectedItem(s);
		}
		else {
			project.putProperty(
					Java2SDK16Compiler.PREFIX + ".Target",
					"" + target.getSelectedItem());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Warning.cast");
		if (s != null) {
			warning_cast.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.cast", "" + warning_cast.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Warning.deprecation");
		if (s != null) {
			warning_deprecation.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(
					Java2SDK16Compiler.PREFIX + ".Warning.deprecation",
					"" + warning_deprecation.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Warning.divzero");
		if (s != null) {
			warning_divzero.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(
					Java2SDK16Compiler.PREFIX + ".Warning.divzero",
					"" + warning_divzero.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Warning.empty");
		if (s != null) {
			warning_empty.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.empty", "" + warning_empty.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Warning.unchecked");
		if (s != null) {
			warning_unchecked.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(
					Java2SDK16Compiler.PREFIX + ".Warning.unchecked",
					"" + warning_unchecked.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Warning.fallthrough");
		if (s != null) {
			warning_fallthrough.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(
					Java2SDK16Compiler.PREFIX + ".Warning.fallthrough",
					"" + warning_fallthrough.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Warning.path");
		if (s != null) {
			warning_path.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(Java2SDK16Compiler.PREFIX + ".Warning.path", "" + warning_path.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Warning.serial");
		if (s != null) {
			warning_serial.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(
					Java2SDK16Compiler.PREFIX + ".Warning.serial",
					"" + warning_serial.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Warning.finally");
		if (s != null) {
			warning_finally.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(
					Java2SDK16Compiler.PREFIX + ".Warning.finally",
					"" + warning_finally.isSelected());
		}

		s = project.getProperty(Java2SDK16Compiler.PREFIX + ".Warning.overrides");
		if (s != null) {
			warning_overrides.setSelected(s.equals("true"));
		}
		else {
			project.putProperty(
					Java2SDK16Compiler.PREFIX + ".Warning.overrides",
					"" + warning_overrides.isSelected());
		}
	}

	/**
	 * Starts editting process with given project.
	 */
	public boolean startCompilation(final JediClass[] classes) {
		// Checks that the binary exists before anything else; if it does not, an error dialog is
		// shown, and false is returned without touching errors.
		if (!FileUtils.doesExist(compiler.getText())) {
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("Java2SDK16Compiler.Error1", compiler.getText()));
			return false;
		}

		Jedi.getEditor().getProject();

		// prepare command string
		StringBuffer command = new StringBuffer(2000);
		command.append(compiler.getText());
		// Full debug information is always requested, independent of the debug checkbox.
		command.append(" -g:lines,vars,source ");
		command.append(" -classpath ");
		// compileDir comes first on the classpath, ahead of the user entries, e.g.
		// "/p/classes:/lib/a.jar" on Unix.
		command.append("\"" + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar + getClasspath(
				File.pathSeparator) + "\"");
		command.append(" " + getArguments());
		// Class files are written to the same compileDir that leads the classpath.
		command.append(" -d \"" + JediProject.compileDir.getAbsolutePath() + "\"");
		for (int i = 0; i < classes.length; i++) {
			// Each class contributes its source file as one quoted argument.
			command.append(" \"" + classes[i].getSourceFilename() + "\"");
		}

		// execute command
		try {
			CompilerFrame.log("Executing '" + command + "'");
			// The assembled string is converted into an argument array by
			// JediUtils.toCommandArray, and the process is stored so abortCompilation can reach
			// it.
			compileProcess = java.lang.Runtime.getRuntime().exec(JediUtils.toCommandArray(command));

			// start fetching error independently
			ErrorFetcher ef = new ErrorFetcher(new BufferedReader(new InputStreamReader(
					compileProcess.
					getErrorStream())));
			// The stderr reader starts right after exec so output is drained while javac runs; the
			// join after waitFor makes sure getLines then sees all of it.
			ef.start();

			// wait for finishing
			compileProcess.waitFor();
			// wait until the fetcher has read all remaining error output
			ef.join();

			// check exit value
			int value = compileProcess.exitValue();
			// The process's streams are closed only after the exit value has been read.
			compileProcess.getInputStream().close();
			compileProcess.getOutputStream().close();
			compileProcess.getErrorStream().close();
			// Clearing the field means a later abortCompilation does nothing once this run is
			// over.
			compileProcess = null;

			// obtain errors
			errors = convertErrors(ef.getLines());

			// return if compilation was succesful
			return value == 0;
		}
		catch (final Exception e) {
			// A failed exec or an interrupted wait shows the exception and returns false; errors
			// keeps the array from the previous run.
			JReqTools.showException(Jedi.getEditor(), e);
			return false;
		}
	}

	/**
	 * Returns whether or not this compiler supports generic types.
	 *
	 */
	public boolean supportsGenericTypes() {
		// Always true here, whichever -source value is selected.
		return true;
	}

	/**
	 * Returns whether or not this compiler supports variable argument lists.
	 */
	public boolean supportsVarargs() {
		// Always true here, whichever -source value is selected.
		return true;
	}

	/**
	 * Returns name.
	 */
	public String toString() {
		// Wherever the compiler is shown as a string, its localized name appears.
		return getName();
	}
}
