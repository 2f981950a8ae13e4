package de.melsatix.jreqtools;

import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 * <p>
 * A simple requester for a single password.<br><br>
 */
public class PasswordRequester extends OkCancelRequester
{

private static final boolean DEBUG = false;

private char[] password = null;

/**
 * One field per requester, reused across requests.
 */
private JPasswordField passwordfield = new JPasswordField();

/**
 * Creates a PasswordRequester
 */
public PasswordRequester(String message)
	{
	this("JReqTools: PasswordRequester", message);
	}

/**
 * Creates a PasswordRequester with the specified title.
 */
public PasswordRequester(String title, String message)
	{
	super(title, message, UIManager.getIcon("de.melsatix.icon.request.password"));
	}

/**
 * Returns the password field, which triggers ok.
 */
protected JComponent getOkTriggerComponent()
	{
	// A JPasswordField is a JTextField, so Enter in it submits through the Ok path.
	return passwordfield;
	}

/**
 * Gets the password entered in the dialog.
 */
public char[] getPassword()
	{
	return password;
	}

protected JPanel getUserPanel()
	{
	GridBagConstraints c = UIPreferences.getGridBagConstraints();
	JPanel panel = new JPanel(new GridBagLayout());

	c.gridx      = 0;
	c.gridy      = 0;
	c.gridwidth  = 1;
	c.gridheight = 1;
	c.weightx    = 1.0;
	c.weighty    = 0.0;
	c.fill       = GridBagConstraints.HORIZONTAL;
	panel.add(passwordfield, c);

	return panel;
	}

/**
 * Stores the entered password
 */
protected void ok()
	{
	// JPasswordField.getPassword() returns a new array on each call. The array from an earlier Ok
	// is only replaced, not cleared.
	password = passwordfield.getPassword();
	}

/**
 * before requesting do some preparation.
 */
protected void prepareForRequest()
	{
	// Cleared before each request, so an earlier entry is never shown again.
	passwordfield.setText("");
	}
}
