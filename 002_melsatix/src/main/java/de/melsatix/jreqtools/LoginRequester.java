package de.melsatix.jreqtools;

import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 * <p>
 * A simple requester for login data.<br><br>
 */
public class LoginRequester extends OkCancelRequester
{

private static final boolean DEBUG = false;

private String        login         = null;
private char[]        password      = null;
private String        loginLabel    = null;
private String        passwordLabel = null;
/**
 * Both fields are created once per requester and reused, so their listeners are added only once.
 */
private HTextField    loginfield 	   = new HTextField();
private JPasswordField passwordfield = new JPasswordField();

/**
 * Creates a LoginRequester.
 */
public LoginRequester(String message)
	{
	this("JReqTools: LoginRequester", message, JReqTools.getResourceString("Login"), JReqTools.getResourceString("Password"));
	}
/**
 * Creates a LoginRequester with the specified title.
 */
public LoginRequester(String title, String message)
	{
	this(title, message, JReqTools.getResourceString("Login"), JReqTools.getResourceString("Password"));
	}

/**
 * Creates a LoginRequester with specified labelnames.
 */
public LoginRequester(String message, String loginLabel, String passwordLabel)
	{
	this("JReqTools: LoginRequester", message, loginLabel, passwordLabel);
	}

/**
 * Creates a LoginRequester with specified labelnames and the specified title.
 */
public LoginRequester(String title, String message, String loginLabel, String passwordLabel)
	{
	super(title, message, UIManager.getIcon("de.melsatix.icon.request.login"));
	this.loginLabel    = loginLabel;
	this.passwordLabel = passwordLabel;
	// Enter in the login field only moves focus on. The password field is the ok trigger, so Enter
	// there submits the dialog.
	loginfield.addActionListener(new ActionListener() {
	                             	public void actionPerformed(ActionEvent e)
	                             			{
	                             			passwordfield.requestFocus();
	                             			}
	 	                     } );
	}

/**
 * Gets the name entered in the dialog.
 */
public String getLogin()
	{
	return login;
	}

/**
 * Returns the password field, which triggers ok.
 */
public JComponent getOkTriggerComponent()
	{
	// Widened to public here, while the superclass declares it protected.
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

	// --- first -------------------------------------
	c.gridx      = 0;
	c.gridy      = 0;
	c.gridwidth  = 1;
	c.gridheight = 1;
	// Labels in column 0 keep their width, while the fields in column 1 (weightx 1.0) take all
	// extra horizontal space.
	c.weightx    = 0.0;
	c.weighty    = 0.0;
	c.fill       = GridBagConstraints.HORIZONTAL;
	panel.add(new JLabel(loginLabel, JLabel.LEFT), c);

	// --- second --------------------------------------
	c.gridx      = 0;
	c.gridy      = 1;
	c.gridwidth  = 1;
	c.gridheight = 1;
	c.weightx    = 0.0;
	c.weighty    = 0.0;
	c.fill       = GridBagConstraints.HORIZONTAL;
	panel.add(new JLabel(passwordLabel, JLabel.LEFT), c);

	// --- third --------------------------------------
	c.gridx      = 1;
	c.gridy      = 0;
	c.gridwidth  = 1;
	c.gridheight = 1;
	c.weightx    = 1.0;
	c.weighty    = 0.0;
	c.fill       = GridBagConstraints.HORIZONTAL;
	panel.add(loginfield, c);

	// --- fourth --------------------------------------
	c.gridx      = 1;
	c.gridy      = 1;
	c.gridwidth  = 1;
	c.gridheight = 1;
	c.weightx    = 1.0;
	c.weighty    = 0.0;
	c.fill       = GridBagConstraints.HORIZONTAL;
	panel.add(passwordfield, c);

	return panel;
	}

/**
 * Stores the entered login and password
 */
protected void ok()
	{
	login    = loginfield.getText();
	// JPasswordField.getPassword() returns a new array on each call, so the array handed out by
	// getPassword() is not reused by the field.
	password = passwordfield.getPassword();
	}

/**
 * before requesting do some preparation.
 */
protected void prepareForRequest()
	{
	// The login is prefilled with the last accepted value or the one from setLogin(). The password
	// field is cleared on every request, so an earlier entry is never shown again.
	loginfield.setText(login);
	passwordfield.setText("");
	}

/**
 * Sets the default login text.
 * @param text String the text.
 */
public void setLogin(String text)
	{
	login = text;
	}
}
