package de.melsatix.jreqtools;

import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HGridBagConstraints;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * This class gives the user the possibility to edit a file.
 *
 */
public class FileEditorRequester extends OkCancelRequester
{
	/**
	 * Shown in place of a path, and refused on ok, while no file is set.
	 */
	private static final String		NO_FILE = "ERROR: No file associated.";

	/**
	 * The file displayed for editing.
	 */
	protected File					file;

	/**
	 * Used to edit the file.
	 */
	protected final HEditorPane		text = new HEditorPane();

	/**
	 * Used as a status bar.
	 */
	protected final JLabel			label = new JLabel("",	SwingConstants.LEFT);

	public FileEditorRequester(File file) {
		this("JReqTools: FileEditorRequester", null, file);
	}

	public FileEditorRequester(String message, File file) {
		this("JReqTools: FileEditorRequester", message, file);
	}

	/**
	 * A null file is accepted; the status bar then shows an error text in place of a path.
	 */
	public FileEditorRequester(String title, String message, File file) {
		super(title, message);
		this.file = file;
		label.setText((file != null) ? file.getAbsolutePath()
				: NO_FILE);
		text.setPreferredSize(new Dimension(200, 200));
		label.setFont(UIPreferences.getAcceleratorFont());
		label.setForeground(Color.gray);
		// This is called through the class, so it is a static setting and is not tied to this
		// editor.
		HEditorPane.setDefaultTabSize(8);
	}

	/**
	 * Get the edited file.
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Get the currently used Font.
	 */
	public Font getFont() {
		return text.getFont();
	}

	/**
	 * Implemented to provide the client panel.
	 *
	 * @return The client panel.
	 */
	protected JPanel getUserPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		HGridBagConstraints c = UIPreferences.getGridBagConstraints();

		c.set(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH);
		panel.add(new JScrollPane(text), c);

		// The editor cell fills in both directions. The status label only stretches horizontally
		// below it.
		c.set(0, 1, 1, 0, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		panel.add(label, c);

		return panel;
	}

	/**
	 * Used to write to the file, when the user presses the ok button. A failed write is shown,
	 * and the requester stays open with the edited text.
	 */
	protected String validateData() {
		// Overwrites the file with the whole editor content.
		if (file == null) return NO_FILE;
		try {
			FileUtils.writeToFile(file, text.getText());
			return null;
		} catch (IOException x) {
			return x.getLocalizedMessage();
		}
	}

	/**
	 * Used to read the file into the editor.
	 */
	protected void prepareForRequest() {
		try
		{
			// If reading fails, the editor keeps its previous text and the exception message
			// replaces the path in the status bar.
			String s = StringUtils.readStringFromFile(file);
			text.setText(s);
		}
		catch (Exception x) {
			label.setText(x.getLocalizedMessage());
		}
	}

	/**
	 * Set a new file.
	 *
	 * @param newFile
	 *            The new file to work with.
	 */
	public void setFile(File newFile) {
		file = newFile;
		// The status bar always follows the current file, with the same null handling as the
		// constructor.
		label.setText((file != null) ? file.getAbsolutePath()
				: NO_FILE);
	}

	/**
	 * Set the Font of the editor.
	 */
	public void setFont(Font font) {
		text.setFont(font);
	}
}
