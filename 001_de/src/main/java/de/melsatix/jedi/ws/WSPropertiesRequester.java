package de.melsatix.jedi.ws;

import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Edits the properties of a web service: name, title, description, session timeout (minutes)
 * and the target and type namespaces. The values are set before and read after request().
 * getTitle/setTitle stand for the service's title here; the window keeps the title given to the
 * constructor.
 */
public class WSPropertiesRequester extends OkCancelRequester {

	private final HTextField name = new HTextField();
	private final HTextField title = new HTextField();
	private final HTextField description = new HTextField();
	private final HTextField sessionTimeout = new HTextField();
	private final HTextField targetNamespace = new HTextField();
	private final HTextField typeNamespace = new HTextField();
	private final String windowTitle;


	public WSPropertiesRequester(String title, String message) {
		super(title, message);
		windowTitle = title;
	}


	/**
	 * The dialog was opened with getTitle(), the service's title; it gets the window title back.
	 */
	protected void prepareForRequest() {
		Component window = SwingUtilities.getAncestorOfClass(Dialog.class, dialog.getContentPane());
		if (window != null) {
			((Dialog) window).setTitle(windowTitle);
		}
		window = SwingUtilities.getAncestorOfClass(JInternalFrame.class, dialog.getContentPane());
		if (window != null) {
			((JInternalFrame) window).setTitle(windowTitle);
		}
	}


	protected JComponent getOkTriggerComponent() {
		return name;
	}

	protected JPanel getUserPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		addRow(panel, 0, "WSPropertiesRequester.Label.Name", name);
		addRow(panel, 1, "WSPropertiesRequester.Label.Title", title);
		addRow(panel, 2, "WSPropertiesRequester.Label.Description", description);
		addRow(panel, 3, "WSPropertiesRequester.Label.SessionTimeout", sessionTimeout);
		addRow(panel, 4, "WSPropertiesRequester.Label.TargetNamespace", targetNamespace);
		addRow(panel, 5, "WSPropertiesRequester.Label.TypeNamespace", typeNamespace);
		return panel;
	}

	private static void addRow(JPanel panel, int row, String label, JComponent field) {
		GridBagConstraints c = UIPreferences.getGridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS(label), JLabel.LEFT), c);
		c.gridx = 1;
		c.weightx = 1.0;
		panel.add(field, c);
	}

	/**
	 * The name is used as directory name and in the URL, the timeout goes into web.xml as a
	 * number of minutes.
	 */
	protected String validateData() {
		if (name.getText().trim().length() == 0) {
			return Helper.GRS("WSPropertiesRequester.Error.Name");
		}
		try {
			Integer.parseInt(sessionTimeout.getText().trim());
		} catch (NumberFormatException e) {
			return Helper.GRS("WSPropertiesRequester.Error.SessionTimeout");
		}
		return null;
	}

	public String getDescription() {
		return description.getText();
	}

	public String getName() {
		return name.getText().trim();
	}

	public String getSessionTimeout() {
		return sessionTimeout.getText().trim();
	}

	public String getTargetNamespace() {
		return targetNamespace.getText();
	}

	public String getTitle() {
		return title.getText();
	}

	public String getTypeNamespace() {
		return typeNamespace.getText();
	}

	public void setDescription(String s) {
		description.setText(s);
	}

	public void setName(String s) {
		name.setText(s);
	}

	public void setSessionTimeout(String s) {
		sessionTimeout.setText(s);
	}

	public void setTargetNamespace(String s) {
		targetNamespace.setText(s);
	}

	public void setTitle(String s) {
		title.setText(s);
	}

	public void setTypeNamespace(String s) {
		typeNamespace.setText(s);
	}
}
