/*
 * Presents a Swing option panel for running an external javac binary as a separate process and
 * turns its error output into CompileError objects tied to the project's packages, classes and
 * methods. Option values move between the widgets and the project's properties under keys starting
 * with PREFIX: setValues loads them and changeValues stores and saves them. startCompilation
 * builds one command string from the binary path, the compile directory, the classpath list and
 * getArguments, then reads the process's error stream on an ErrorFetcher thread. The collected
 * lines pass through convertErrors, which splits them into one block per error and hands each
 * block to convertError, and the result replaces the errors field that getErrors returns.
 * getArguments reads debug, optimize, source and target from project properties rather than from
 * the widgets, so setValues or changeValues must have stored those keys before a compilation
 * starts.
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

public class Java2SDK15Compiler
	extends JPanel
	implements JavaCompiler
{
	/**
	 * Writes the debug messages of the option, classpath and error-parsing steps under the full
	 * class name.
	 */
	private static final Logger	LOGGER			= Logger.getLogger("de.melsatix.jedi.compiler.Java2SDK15Compiler");
	public static final String	ID				= "Java2SDK15";
	public final static String	PREFIX			= "Java2SDK15Compiler";
	/**
	 * Holds the running javac process; startCompilation sets it and clears it once the process has
	 * ended normally, and abortCompilation destroys it only while it is set.
	 */
	private Process				compileProcess	= null;
	/**
	 * Starts empty and is replaced as a whole by the parsed output of each completed
	 * startCompilation run.
	 */
	private CompileError[]		errors			= new CompileError[] {};

	// dialog requesters
	private FileRequester		fileRequester		= new FileRequester();
	/**
	 * Its entries come from createStringArrayFromClasspath, which is evaluated once when each
	 * instance is created, so later changes to the system property are not seen.
	 */
	private SelectRequester		packageManager		= new SelectRequester(Helper.GRS("Java2SDK15Compiler.PackageRequester.Title"),
															"",
															createStringArrayFromClasspath());

	// gui components/option
	protected JCheckBox			debug				= new JCheckBox(Helper.GRS("Java2SDK15Compiler.CheckBox1"));
	protected JCheckBox			optimize			= new JCheckBox(Helper.GRS("Java2SDK15Compiler.CheckBox2"));
	/**
	 * The empty entry means no -source option, because getArguments skips an empty stored value.
	 */
	protected HComboBox			source				= new HComboBox(new String[] { "", "1.3", "1.4", "1.5" });
	/**
	 * As with source, the empty entry leaves -target out of the command line.
	 */
	protected HComboBox			target				= new HComboBox(new String[] { "", "1.1", "1.2", "1.3", "1.4", "1.5" });
	/**
	 * Entries are kept as separate strings; getClasspath joins them, and changeValues stores them
	 * through StringUtils.convertToString as one property value.
	 */
	protected HEditableList		classpath			= new HEditableList();

	// classpath popup menu
	protected JMenuItem			mi_fileRequester	= new JMenuItem(Helper.GRS("Java2SDK15Compiler.PopupMenuItem1"));
	protected JMenuItem			mi_packageManager	= new JMenuItem(Helper.GRS("Java2SDK15Compiler.PopupMenuItem2"));

	// warnings
	protected JToggleButton		warning_deprecation	= new JToggleButton("deprecation");
	protected JToggleButton		warning_unchecked	= new JToggleButton("unchecked");
	protected JToggleButton		warning_switchcheck	= new JToggleButton("switchcheck");
	protected JToggleButton		warning_path		= new JToggleButton("path");
	protected JToggleButton		warning_serial		= new JToggleButton("serial");
	protected JToggleButton		warning_finally		= new JToggleButton("finally");

	// text components
	protected HFileString		compiler			= new HFileString(SwingUtils.isWindowsSystem()
															? "C:\\jdk1.5.0\\bin\\javac.exe"
															: "/opt/jdk1.5.0/bin/javac");

	/**
	 * Drains the compiler's error stream on its own thread while startCompilation waits for the
	 * process, so output never piles up in the pipe; each finished line is echoed to the compiler
	 * log and kept for getLines.
	 */
	static final class ErrorFetcher
		extends Thread
	{
		// members
		private BufferedReader	stream	= null;
		/**
		 * Vector is synchronized, and getLines is only called after join, so every line that run
		 * stored is visible there.
		 */
		private Vector<String>	lines	= new Vector<String>(100);

		public ErrorFetcher(BufferedReader stream)
		{
			super("Jedi Error Fetcher");
			this.setPriority(Thread.MAX_PRIORITY);
			this.stream = stream;
		}

		/** returns all lines */
		public String[] getLines()
		{
			// Copies into a new array, so callers cannot change the stored lines through the
			// result.
			String[] allLines = new String[lines.size()];
			lines.toArray(allLines);
			return allLines;
		}

		/** fetches all error output from the javac process */
		public void run()
		{
			// Characters build up here until a newline arrives; only '\n' ends a line, so a '\r'
			// before it stays part of the text, and text after the last newline is never added.
			String oneLine = "";
			int oneChar;

			try
			{
				// Reading stops at end of stream; an IOException also ends the loop silently, and
				// the lines gathered so far stay available.
				while ((oneChar = stream.read()) != -1)
				{
					// end of line has been detected
					if (oneChar == '\n')
					{
						CompilerFrame.log(oneLine);
						lines.addElement(oneLine);
						oneLine = "";
					}
					// store character
					else
						oneLine += (char)oneChar;
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	/** creates a new java 1.5 compiler */
	public Java2SDK15Compiler()
	{
		// Eight rows are stacked in one column: compiler separator and binary field, options
		// separator and panel, warnings separator and panel, classpath separator and list; only
		// the classpath row gets vertical weight.
		super(new GridBagLayout());

		LOGGER.info("creating compiler class");

		// set defaults
		debug.setSelected(false);
		optimize.setSelected(false);

		// build classpath menu
		classpath.add(mi_fileRequester);
		// Both menu items are added to the classpath list before the shared helper adds its own
		// classpath menus.
		classpath.add(mi_packageManager);
		Helper.addClasspathMenus(this, classpath);

		// allow selecting several files at once
		fileRequester.setMultiSelection(true);

		// file requester
		mi_fileRequester.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Any result other than 0 leaves the classpath unchanged.
				if (fileRequester.request(Jedi.getCompilerPrefsFrame()) != 0)
					return;

				File[] selectedFiles = fileRequester.getFiles();
				// Each chosen file is added as an absolute path without the duplicate check
				// addToClasspath makes, and changeValues is not called, so the project property
				// only updates on the next changeValues.
				for (int i = 0; i < selectedFiles.length; i++)
					classpath.addItem(selectedFiles[i].getAbsolutePath());
			}
		});

		// package manager stuff
		mi_packageManager.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				if (packageManager.request(Jedi.getCompilerPrefsFrame()) != 0)
					return;

				// The selection is added as is; this also does not call changeValues.
				classpath.addItem((String)packageManager.getSelectedValue());
			}
		});

		// separator: compiler
		GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new HSeparator(Helper.GRS("Java2SDK15Compiler.Separator.Compiler")), constraints);

		// compiler
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(compiler, constraints);

		// separator: general
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(new HSeparator(Helper.GRS("Java2SDK15Compiler.Separator.Options")), constraints);

		// general
		constraints.insets = new Insets(0, 0, 0, 0);
		// Insets are cleared so the nested option panel, which brings its own padding, sits flush
		// in this row.
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(createOptionPanel(), constraints);

		// separator: warnings
		GridBagConstraints constraints2 = UIPreferences.getGridBagConstraints();
		// A fresh constraints object brings back the default insets that the previous row cleared.
		constraints2.gridx = 0;
		constraints2.gridy = 4;
		constraints2.gridwidth = 1;
		constraints2.gridheight = 1;
		constraints2.weightx = 1;
		constraints2.weighty = 0;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		add(new HSeparator(Helper.GRS("Java2SDK15Compiler.Separator.Warnings")), constraints2);

		// warnings
		constraints2.insets = new Insets(0, 0, 0, 0);
		// The nested warnings panel also gets zero insets.
		constraints2.gridx = 0;
		constraints2.gridy = 5;
		constraints2.gridwidth = 1;
		constraints2.gridheight = 1;
		constraints2.weightx = 1;
		constraints2.weighty = 0;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		add(createWarningsPanel(), constraints2);

		// separator: classpath
		GridBagConstraints constraints3 = UIPreferences.getGridBagConstraints();
		constraints3.gridx = 0;
		constraints3.gridy = 6;
		constraints3.gridwidth = 1;
		constraints3.gridheight = 1;
		constraints3.weightx = 1;
		constraints3.weighty = 0;
		constraints3.fill = GridBagConstraints.HORIZONTAL;
		add(new HSeparator(Helper.GRS("Java2SDK15Compiler.Separator.Classpath")), constraints3);

		// classpath
		constraints3.gridx = 0;
		constraints3.gridy = 7;
		constraints3.gridwidth = 1;
		constraints3.gridheight = 1;
		constraints3.weightx = 1;
		// With weighty 1 and BOTH fill, the classpath list takes all extra height when the dialog
		// grows.
		constraints3.weighty = 1;
		constraints3.fill = GridBagConstraints.BOTH;
		add(classpath, constraints3);

		// add to preference returner
		Jedi.addPrefs(PREFIX + ".FileRequester", fileRequester);
		// Registering these components with Jedi.addPrefs puts the requesters and the binary path
		// among Jedi's preferences, separate from the per-project compiler options.
		Jedi.addPrefs(PREFIX + ".PackageManager", packageManager);
		Jedi.addPrefs(PREFIX + ".Binary", compiler);
	}

	/** aborts compilation */
	public void abortCompilation()
	{
		LOGGER.debug("aborting compilation");
		// Does nothing when no process is running, including after startCompilation has cleared
		// the field.
		if (compileProcess != null)
			compileProcess.destroy();
	}

	/** adds the filename to the classpath */
	public void addToClasspath(String filename)
	{
		LOGGER.debug("adding '" + filename + "' to classpath");

		// check if filename is in the classpath already
		String[] items = classpath.get();
		// Matching is exact string equality, so the same file written as a relative and as an
		// absolute path is added twice.
		for (int i = 0; i < items.length; i++)
			if (items[i].equals(filename))
				return;

		// if not, append it
		classpath.addItem(filename);
		// Persists at once, unlike the menu actions that also add entries.
		changeValues();
	}

	/** changes the changed values */
	public void changeValues()
	{
		LOGGER.debug("changeValues() called");

		// change project properties
		JediProject project = Jedi.getEditor().getProject();
		// Booleans are stored as "true" or "false", the same text setValues and getArguments
		// compare against.
		project.putProperty(PREFIX + ".Debug", "" + debug.isSelected());
		project.putProperty(PREFIX + ".Optimize", "" + optimize.isSelected());
		project.putProperty(PREFIX + ".Classpath", StringUtils.convertToString(classpath.get()));
		project.putProperty(PREFIX + ".Source", "" + source.getSelectedItem());
		project.putProperty(PREFIX + ".Target", "" + target.getSelectedItem());
		project.putProperty(PREFIX + ".Warning.deprecation", "" + warning_deprecation.isSelected());
		project.putProperty(PREFIX + ".Warning.unchecked", "" + warning_unchecked.isSelected());
		project.putProperty(PREFIX + ".Warning.switchcheck", "" + warning_switchcheck.isSelected());
		project.putProperty(PREFIX + ".Warning.path", "" + warning_path.isSelected());
		project.putProperty(PREFIX + ".Warning.serial", "" + warning_serial.isSelected());
		project.putProperty(PREFIX + ".Warning.finally", "" + warning_finally.isSelected());
		// Only this call writes the properties out; setValues changes them in memory without
		// saving.
		project.saveProperties();
	}

	/** converts the compiler error output to a CompileError object, never null */
	CompileError convertError(String[] lines)
	{
		JediClass concernedClass = null;
		JediPackage concernedPackage = null;
		JediMethod concernedMethod = null;

		try
		{
			// local variables
			JediProject project = Jedi.getEditor().getProject();
			String sourcesDirectory = JediProject.sourcesDir.getAbsolutePath();
			// The first line is expected to start with the sources directory and read like
			// "<dir>/<package path>/<Class>.java:<line>: <message>"; later lines hold the quoted
			// source and the caret.
			String firstline = lines[0];
			String fulltext = "";
			String line = "";
			int column = 0;

			// get full output
			for (int i = 1; i < lines.length; i++)
			{
				// replace tabs
				lines[i] = StringUtils.replace(lines[i], "\t", "        ");

				// build full description
				fulltext += "\n" + lines[i];

				// get column
				if (lines[i].trim().equals("^"))
				{
					// Tabs are widened to eight spaces in both the source line and the caret line,
					// so the caret's index is its column; for "\tint x" and "\t   ^" the column is
					// 8 + 3 = 11. The line before the caret is taken as the source text, the last
					// caret line wins, and with no caret line, line stays "" and column stays 0.
					line = lines[i - 1];
					// one tab equals 8 columns in both lines
					column = lines[i].indexOf("^");
				}
			}

			// fulltext now holds every line after the first, each with a leading newline, after
			// tab expansion.
			LOGGER.debug("analyzing error: " + firstline);

			// cut source directory
			firstline = firstline.substring(sourcesDirectory.length() + 1);

			// get filename and convert to java classname and store packagename
			StringTokenizer tokenizer = new StringTokenizer(firstline, ":");
			String fullClassName = tokenizer.nextToken();
			fullClassName = fullClassName.substring(0, fullClassName.length() - 5); // .java
			fullClassName = fullClassName.replace(File.separatorChar, '.').trim();
			String packageName = fullClassName.substring(0, fullClassName.lastIndexOf("."));
			String className = fullClassName.substring(packageName.length() + 1);
			int lineNumber = Integer.parseInt(tokenizer.nextToken().trim());
			// nextToken("") empties the delimiter set and returns the whole remainder, ": cannot
			// find symbol", so colons inside the message survive; substring(2) drops the leading
			// ": ".
			String errorDescriptionOneLine = tokenizer.nextToken("").substring(2);

			// debug
			LOGGER.debug("packagename=" + packageName);
			LOGGER.debug("classname=" + className);
			LOGGER.debug("line=" + lineNumber);

			// find package
			concernedPackage = project.get(packageName);
			// A package or class the project does not know raises an exception, which ends in the
			// catch below instead of returning a partial error.
			LOGGER.debug("package=" + concernedPackage);

			// is there a referenced problem package?
			if (concernedPackage == null)
				throw new RuntimeException("Can't find package for compilation error.");

			// find class in package
			concernedClass = concernedPackage.get(className);
			LOGGER.debug("class=" + concernedClass);

			// is there a referenced problem class?
			if (concernedClass == null)
				throw new RuntimeException("Can't find class for compilation error.");

			// get line resolver
			LineResolver lr = concernedClass.getLineResolver();

			// find method
			Object object = lr.getObject(lineNumber);
			// The class's LineResolver maps the javac line number to the method or class that
			// holds it; getObjectLine and getType for the same number are passed into the result
			// unchanged.
			LOGGER.debug("object=" + object);

			// object is method
			if (object instanceof JediMethod)
			{
				// The error is then credited to the method's parent class, which can differ from
				// the top-level class named by the file.
				concernedMethod = (JediMethod)object;

				// get class
				concernedClass = concernedMethod.getParent();

				LOGGER.debug("method=" + concernedMethod);
				LOGGER.debug("(method.parent) class=" + concernedClass);
			}
			// object is inner class
			else
			{
				// An object that is neither a JediMethod nor a JediClass makes this cast throw,
				// which again ends in the catch.
				concernedClass = (JediClass)object;
				LOGGER.debug("(inner class) class=" + concernedClass);
			}

			// return result
			return new CompileError(concernedPackage, concernedClass, concernedMethod, errorDescriptionOneLine,
					line, lr.getObjectLine(lineNumber), column,
					lr.getType(lineNumber), fulltext);
		}
		catch (Exception e)
		{
			// report error
			String error = "The following error has occured and could not be processed.\n" +
					"Please report to bugs@jedi.example:\n\n";
			// Any failure while parsing shows the raw lines in an error dialog and returns an
			// UnprocessableCompileError, so callers never get null.
			for (int i = 0; i < lines.length; i++)
				error += lines[i] + '\n';
			JReqTools.showError(Jedi.getEditor(), error);

			// return result
			return new UnprocessableCompileError();
		}
	}

	/** converts all errors from the output */
	CompileError[] convertErrors(String[] strings)
	{
		// errors
		if (strings.length == 0)
			return new CompileError[] {};

		// local variables
		Jedi.getEditor().getProject();
		// Only lines starting with this absolute path begin a new error block, so it must match
		// the path prefix javac prints.
		String sourcesDirectory = JediProject.sourcesDir.getAbsolutePath();
		Vector output = new Vector(); // <Vector<String>>
		Vector errors = new Vector(); // <CompileError>
		Vector thisError;
		int i = 0;

		try
		{
			// split in single errors
			thisError = new Vector();
			while (i != strings.length)
			{
				// Each line starting with the sources directory closes the current block and opens
				// a new one, and every other line joins the open block. For "Note: x",
				// "/p/src/A.java:3: e1", "  code", "  ^", "/p/src/B.java:5: e2", "2 errors", the
				// note is skipped and two blocks form, the second ending with "2 errors", which
				// thus becomes part of that error's full text.
				String line = strings[i++];

				// lines before the first error (javac's "Note:" lines) belong to no error
				if (!line.startsWith(sourcesDirectory) && thisError.size() == 0)
					continue;

				// line starts a new error
				if (line.startsWith(sourcesDirectory) && thisError.size() > 0)
				{
					output.addElement(thisError);
					thisError = new Vector();
				}
				thisError.addElement(line);
			}
			// The last block has no following header to close it, so it is added here.
			if (thisError.size() > 0)
				output.addElement(thisError);

			// parse single errors
			for (int j = 0; j < output.size(); j++)
			{
				Vector thisNewError = (Vector)output.elementAt(j);
				String[] s = new String[thisNewError.size()];
				thisNewError.toArray(s);

				CompileError error = null;
				// convertError never returns null, so each block yields exactly one entry,
				// including warnings that use the same header form.
				error = convertError(s);
				LOGGER.debug("error #" + j + "=" + error);
				errors.addElement(error);
			}
		}
		catch (Exception e)
		{
			// Errors converted before the exception are still returned below.
			JReqTools.showException(Jedi.getEditor(), e);
		}

		// return errors
		CompileError[] error = {};
		// Passing a zero-length array makes toArray allocate a CompileError[] of the right size.
		error = (CompileError[])errors.toArray(error);
		return error;
	}

	/** creates a panel containing all user gui elements */
	private JPanel createOptionPanel()
	{
		// One constraints object is reused for every cell; label cells get weightx 0 and the combo
		// boxes weightx 1, so only the boxes widen.
		GridBagConstraints constraints = UIPreferences.getGridBagConstraints();

		// source and target block
		JPanel classpathBlock = new JPanel(new GridBagLayout());

		// source 1
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		classpathBlock.add(new JLabel(Helper.GRS("Java2SDK15Compiler.SourceLabel"), SwingConstants.LEFT), constraints);

		// source 2
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		classpathBlock.add(source, constraints);

		// target 1
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		classpathBlock.add(new JLabel(Helper.GRS("Java2SDK15Compiler.TargetLabel"), SwingConstants.LEFT), constraints);

		// target 2
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		classpathBlock.add(target, constraints);

		// Debug and optimize share the first row; the source and target block spans both columns
		// of the row below.
		JPanel options = new JPanel(new GridBagLayout());

		// debug
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		options.add(debug, constraints);

		// optimize
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		options.add(optimize, constraints);

		// merge compiler options with source and target block
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		options.add(classpathBlock, constraints);

		return options;
	}

	/** create classpath string */
	static String[] createStringArrayFromClasspath()
	{
		// get java class path
		String cp = System.getProperty("jedi.class.path");

		// build error message
		if (cp == null)
			return new String[] { Helper.GRS("Java2SDK15Compiler.PackageRequester.Error1") };

		// get single filenames
		Vector filenames = new Vector();
		// Splitting on File.pathSeparator skips empty tokens, so "a.jar::b.jar" gives two entries.
		for (StringTokenizer tokenizer = new StringTokenizer(cp, File.pathSeparator); tokenizer.hasMoreTokens();)
			filenames.addElement(tokenizer.nextToken());

		// convert
		String[] fs = new String[filenames.size()];
		for (int i = 0; i < fs.length; i++)
			fs[i] = (String)filenames.elementAt(i);

		// sort and return
		Arrays.sort(fs);
		// Sorted in natural String order, which puts capitals before lower case;
		// "b.jar:A.jar:a.jar" becomes "A.jar", "a.jar", "b.jar".
		return fs;
	}

	/** creates the warnings panel */
	private JPanel createWarningsPanel()
	{
		// create warnings panel
		JPanel panel = new JPanel(new GridBagLayout());

		// fill constraints
		GridBagConstraints constraints = UIPreferences.getGridBagConstraints();

		// deprecation
		constraints.gridx = 0;
		// The six toggles form two rows of three with equal horizontal weight.
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_deprecation, constraints);

		// unchecked
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_unchecked, constraints);

		// switchcheck
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_switchcheck, constraints);

		// path
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_path, constraints);

		// serial
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_serial, constraints);

		// finally
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(warning_finally, constraints);

		// return panel
		return panel;
	}

	/** returns the arguments for the java compiler */
	public String getArguments()
	{
		JediProject project = Jedi.getEditor().getProject();
		// The result starts with "-J-mx64m ", which javac hands to its own JVM as a 64 MB heap
		// limit.
		StringBuffer args = new StringBuffer();

		// set search space for memory
		args.append("-J-mx64m ");

		// compose option argument string
		String options = "";

		// Lint names are comma-joined in a fixed order read straight from the toggle buttons; with
		// deprecation and serial selected this yields "-Xlint:deprecation,serial ".
		if (warning_deprecation.isSelected())
			options += (options.length() > 0)
					? ",deprecation"
					: "deprecation";
		if (warning_unchecked.isSelected())
			options += (options.length() > 0)
					? ",unchecked"
					: "unchecked";
		if (warning_switchcheck.isSelected())
			options += (options.length() > 0)
					? ",switchcheck"
					: "switchcheck";
		if (warning_path.isSelected())
			options += (options.length() > 0)
					? ",path"
					: "path";
		if (warning_serial.isSelected())
			options += (options.length() > 0)
					? ",serial"
					: "serial";
		if (warning_finally.isSelected())
			options += (options.length() > 0)
					? ",finally"
					: "finally";

		if (options.length() > 0)
			args.append("-Xlint:" + options + " ");

		// set debug
		args.append(project.getProperty(PREFIX + ".Debug").equals("true") ? " -g" : "");

		// set optimize
		args.append(project.getProperty(PREFIX + ".Optimize").equals("true") ? " -O" : "");
		// getProperty's result is dereferenced directly here and for debug and optimize, so
		// setValues or changeValues must have stored these keys. With only unchecked, debug and
		// source 1.5 set, the result is "-J-mx64m -Xlint:unchecked  -g -source 1.5".
		if (!project.getProperty(PREFIX + ".Source").equals(""))
			args.append(" -source " + project.getProperty(PREFIX + ".Source"));
		if (!project.getProperty(PREFIX + ".Target").equals(""))
			args.append(" -target " + project.getProperty(PREFIX + ".Target"));

		// return result
		return args.toString();
	}

	/** returns the compiler text */
	public String getBinary()
	{
		return compiler.getText();
	}

	/** returns the classpath as a String, divided by the symbol given */
	public String getClasspath(String classpathSeparator)
	{
		// The separator goes only between entries: ["a.jar", "lib"] with ":" gives "a.jar:lib",
		// and an empty list gives "".
		String out = "";
		String[] cp = classpath.get();
		for (int i = 0; i < cp.length; i++)
		{
			out += cp[i];
			if (i + 1 < cp.length)
				out += classpathSeparator;
		}
		return out;
	}

	/** returns all occurred errors */
	public CompileError[] getErrors()
	{
		// Returns the stored array itself; it is empty before the first compilation.
		return errors;
	}

	/** returns the id */
	public String getID()
	{
		return ID;
	}

	/** returns the name of this compiler */
	public String getName()
	{
		return Helper.GRS("Java2SDK15Compiler.Name");
	}

	/** returns the option panel for the compiler parameters */
	public JPanel getOptionPanel()
	{
		// The compiler object is its own option panel.
		return this;
	}

	/** returns a short description of this compiler */
	public String getShortDescription()
	{
		return Helper.GRS("Java2SDK15Compiler.Short");
	}

	/** Imports all compiler specific project settings */
	public void setValues()
	{
		LOGGER.debug("setValues called");

		// change project properties
		JediProject project = Jedi.getEditor().getProject();

		// get debug
		String db = project.getProperty(PREFIX + ".Debug");
		// For each setting, a stored property wins and updates the widget, where any text but
		// "true" clears the toggle; a missing property is filled from the widget's current state
		// so later reads in getArguments find it.
		if (db != null)
			debug.setSelected(db.equals("true"));
		else
			project.putProperty(PREFIX + ".Debug", "" + debug.isSelected());

		// get optimize
		String oz = project.getProperty(PREFIX + ".Optimize");
		if (oz != null)
			optimize.setSelected(oz.equals("true"));
		else
			project.putProperty(PREFIX + ".Optimize", "" + optimize.isSelected());

		// get classpath
		String cp = project.getProperty(PREFIX + ".Classpath");
		// The stored string is split back into entries with StringUtils.parseArrayFromString, the
		// counterpart of the convertToString call in changeValues.
		if (cp != null)
			classpath.set(StringUtils.parseArrayFromString(cp));
		else
			project.putProperty(PREFIX + ".Classpath", StringUtils.convertToString(classpath.get()));

		// get source
		String s = project.getProperty(PREFIX + ".Source");
		if (s != null)
			source.setSelectedItem(s);
		else
			project.putProperty(PREFIX + ".Source", "" + source.getSelectedItem());

		// get target
		String t = project.getProperty(PREFIX + ".Target");
		if (t != null)
			target.setSelectedItem(t);
		else
			project.putProperty(PREFIX + ".Target", "" + target.getSelectedItem());

		// get deprecation warning
		String deprecation = project.getProperty(PREFIX + ".Warning.deprecation");
		if (deprecation != null)
			warning_deprecation.setSelected(deprecation.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.deprecation", "" + warning_deprecation.isSelected());

		// get unchecked warning
		String unchecked = project.getProperty(PREFIX + ".Warning.unchecked");
		if (unchecked != null)
			warning_unchecked.setSelected(unchecked.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.unchecked", "" + warning_unchecked.isSelected());

		// get switch check warning
		String switch_check = project.getProperty(PREFIX + ".Warning.switchcheck");
		if (switch_check != null)
			warning_switchcheck.setSelected(switch_check.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.switchcheck", "" + warning_switchcheck.isSelected());

		// get finally warning
		String _finally = project.getProperty(PREFIX + ".Warning.finally");
		if (_finally != null)
			warning_finally.setSelected(_finally.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.finally", "" + warning_finally.isSelected());

		// get path warning
		String path = project.getProperty(PREFIX + ".Warning.path");
		if (path != null)
			warning_path.setSelected(path.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.path", "" + warning_path.isSelected());

		// get serial warning
		String serial = project.getProperty(PREFIX + ".Warning.serial");
		if (serial != null)
			warning_serial.setSelected(serial.equals("true"));
		else
			project.putProperty(PREFIX + ".Warning.serial", "" + warning_serial.isSelected());
	}

	/** starts the compilation */
	public boolean startCompilation(JediClass[] classes)
	{
		// check java compiler
		if (!FileUtils.doesExist(compiler.getText()))
		{
			// A missing binary is reported to the user and counts as a failed compilation.
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("Java2SDK15Compiler.Error1", compiler.getText()));
			return false;
		}

		// build compilation string
		Jedi.getEditor().getProject();
		StringBuffer cmd = new StringBuffer(2000);
		cmd.append(compiler.getText());
		// Line, variable and source debug info are always requested, whether or not the debug
		// option adds its own -g.
		cmd.append(" -g:lines,vars,source ");
		cmd.append(" -classpath ");
		// The compile directory comes first on the classpath, followed by the user entries, all in
		// one quoted argument; with an empty classpath list it ends with a bare separator.
		cmd.append("\"" + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar + getClasspath(File.pathSeparator) + "\"");
		cmd.append(" " + getArguments());
		// Class files go to the compile directory, the same one placed first on the classpath.
		cmd.append(" -d \"" + JediProject.compileDir.getAbsolutePath() + "\"");

		// add single files to compiler
		for (int i = 0; i < classes.length; i++)
			cmd.append(" \"" + classes[i].getSourceFilename() + "\"");

		// Each class's source file is quoted as its own argument before the try.
		try
		{
			// execute the process and wait for it
			CompilerFrame.log("Executing '" + cmd + "'");
			// The command is built as one string and turned into an argument array by
			// JediUtils.toCommandArray before exec.
			compileProcess = Runtime.getRuntime().exec(JediUtils.toCommandArray(cmd));

			// start error fetching thread and wait for the compiler
			ErrorFetcher fetcher = new ErrorFetcher(new BufferedReader(new InputStreamReader(compileProcess.getErrorStream())));
			fetcher.start();
			// Waiting for the process and then joining the fetcher ensures every error line is
			// stored before getLines is called.
			compileProcess.waitFor();
			fetcher.join();

			// get exit state
			int result = compileProcess.exitValue();

			// store errors
			compileProcess.getInputStream().close();
			// The three streams are closed to release the pipes, and clearing the field makes a
			// later abortCompilation a no-op.
			compileProcess.getOutputStream().close();
			compileProcess.getErrorStream().close();
			compileProcess = null;
			// Errors are replaced even on success, so warnings printed on an exit code of 0 still
			// appear as entries.
			errors = convertErrors(fetcher.getLines());

			// compiled without errors?
			return result == 0;
		}
		catch (Exception e)
		{
			// On any exception the errors field keeps the previous run's contents and false is
			// returned.
			JReqTools.showException(Jedi.getEditor(), e);
			return false;
		}
	}

	/** returns true */
	public boolean supportsGenericTypes()
	{
		return true;
	}

	/** returns true */
	public boolean supportsVarargs()
	{
		return true;
	}

	/** returns getName() */
	public String toString()
	{
		// Any list or combo box that shows this compiler displays the name from getName.
		return getName();
	}
}
