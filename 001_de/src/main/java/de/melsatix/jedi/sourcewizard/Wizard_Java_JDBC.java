/*
 * Builds one wizard page with a driver combo box and URL, login and password fields. On generate
 * it fills the shared generatedClass with a helper class: its constants hold those field values,
 * and its methods open a JDBC connection, run a query and close the connection. The constructor
 * builds the page once, and generate must run afterwards because it reads the fields' current
 * contents. generate adds members in a fixed order and only then hands generatedClass to
 * Jedi.getEditor().setClass, so the editor receives the finished class.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Relies on DefaultWizard for generatedClass, addWizardPanel, pack and the base generate step;
 * only the access page and the JDBC members are defined here.
 */
class Wizard_Java_JDBC extends DefaultWizard {
	private static final Logger LOGGER = Logger.getLogger(Wizard_Java_JDBC.class.getName());
	
	/**
	 * The combo starts with the single entry from getDefaultDrivers; the constructor makes it
	 * editable, so a driver class name outside that list can be typed in.
	 */
	HComboBox	driver = new HComboBox( getDefaultDrivers());
	HTextField	url = new HTextField( "jdbc:::");
	HTextField	login = new HTextField();
	HTextField	password = new HTextField();

	public Wizard_Java_JDBC() {
		driver.setEditable( true);
        addWizardPanel(Helper.GRS("Wizard_Java_JDBC.AccessPanel.Title"), createAccessPanel());
        pack();
	}
	
	private JPanel createAccessPanel () {
		// One constraints object is reused for all eight cells, so every property is reset before
		// each add. GridBagLayout keeps a copy taken at add time, so later changes do not move
		// components already added.
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		JPanel panel = new JPanel (new GridBagLayout ());

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		// Labels sit in column 0 with weight 0 and fields in column 1 with weight 1.0, so when the
		// panel widens, all the extra width goes to the fields.
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel (Helper.GRS("Wizard_Java_JDBC.AccessPanel.Driver"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(driver, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel (Helper.GRS("Wizard_Java_JDBC.AccessPanel.Url"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(url, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel (Helper.GRS("Wizard_Java_JDBC.AccessPanel.Login"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(login, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel (Helper.GRS("Wizard_Java_JDBC.AccessPanel.Password"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(password, gridBagConstraints);
		
		// Each field is registered under the wizard name plus a suffix, for example
		// Wizard_Java_JDBC.Url, so changing getWizardName or a suffix changes the key.
		Jedi.addPrefs( getWizardName() + ".Driver", driver);
		Jedi.addPrefs( getWizardName() + ".Url", url);
		Jedi.addPrefs( getWizardName() + ".Login", login);
		Jedi.addPrefs( getWizardName() + ".Password", password);
		
		return panel;
	}
    /**
     * Calls super.generate before adding anything to generatedClass. It then adds the fields
     * before the methods whose bodies refer to them, and passes the class to the editor only as
     * the last step.
     */
    protected void generate () {
    	super.generate();
        generatedClass.setExtends( "Object");
        generatedClass.addImport( "java.sql.*");
        generatedClass.addImport( "java.io.*");
        generatedClass.addImport( "java.util.*");
        generate_Variables();
        generate_Constructor();
    	generate_openConnection();
    	generate_closeConnection();
    	generate_executeQuery();  	       
        Jedi.getEditor().setClass( generatedClass);
    }
    protected void generate_Constructor () {
        // No parameters or body text are set here; all connection setup is left to the generated
        // openConnection.
        generatedClass.addConstructor();
    }
    protected void generate_Variables () {
    	// Field values are escaped and copied between the quotes, so the constants hold the field
    	// text at generation time.
    	generatedClass.appendVariablesText( "private static final String DRIVER = \"" + Utils.escapeLiteral( String.valueOf( driver.getSelectedItem())) + "\";");
    	generatedClass.appendVariablesText( "private static final String URL = \"" + Utils.escapeLiteral( url.getText()) + "\";");
    	generatedClass.appendVariablesText( "private static final String LOGIN = \"" + Utils.escapeLiteral( login.getText()) + "\";");
    	generatedClass.appendVariablesText( "private static final String PASSWORD = \"" + Utils.escapeLiteral( password.getText()) + "\";");
    	generatedClass.appendVariablesText( "");    	
    	// Both fields start null and only the generated openConnection assigns them, so the
    	// generated executeQuery and closeConnection need a successful openConnection call first.
    	generatedClass.appendVariablesText( "Connection connection = null;");
    	generatedClass.appendVariablesText( "Statement statement = null;");
    }
    protected void generate_closeConnection () {
        JediMethod method = generatedClass.addMethod( "closeConnection");
    	method.addThrows( "java.sql.SQLException");
    	method.appendBodyText( "connection.close();");
    }
    /**
     * The generated executeQuery runs the given SQL on the one shared statement and returns its
     * ResultSet.
     */
    protected void generate_executeQuery () {
        JediMethod method = generatedClass.addMethod( "executeQuery");
        method.setResultType( "ResultSet");
        method.addParameter( "String sqlStatement");
    	method.addThrows( "java.sql.SQLException");
    	method.appendBodyText( "return statement.executeQuery(sqlStatement);");
    }
    /**
     * The generated body loads the class named by DRIVER, then opens the connection with URL,
     * LOGIN and PASSWORD, then creates the statement. Each step needs the result of the one
     * before: loading the driver class lets it register with DriverManager before getConnection
     * looks for a driver matching the URL, and createStatement needs the connection.
     */
    protected void generate_openConnection () {
        JediMethod method = generatedClass.addMethod( "openConnection");
    	method.addThrows( "java.sql.SQLException");
    	method.appendBodyText( "try {");
    	method.appendBodyText( "\tClass.forName(DRIVER);");
    	method.appendBodyText( "\tconnection = DriverManager.getConnection(URL, LOGIN, PASSWORD);");
    	method.appendBodyText( "\tstatement = connection.createStatement();");
    	// A missing driver class is rethrown as SQLException, and database failures propagate,
    	// so openConnection never returns normally with connection or statement null.
    	method.appendBodyText( "} catch (ClassNotFoundException x) { throw new SQLException(x.toString()); }");
    }
	/**
	 * Give a list of default driver names.
	 */
    private static final String[] getDefaultDrivers() {
        // Returns a new one-element array, which is the only preset entry in the driver combo.
        return new String[] { "org.gjt.mm.mysql.Driver" };
    }
	/**
	 * The name this Wizard is displayed.
	 */
    protected String getDisplayName() {
        return Helper.GRS("Wizard_Java_JDBC.DisplayName");
    }
	/**
	 * The name this Wizards frame is displayed.
	 */
    protected String getFrameTitle() {
        return Helper.GRS("Wizard_Java_JDBC.Title");
    }
	/**
	 * The name under which the Wizard stores the UI settings.
	 */
    protected String getWizardName() {
        // Also serves as the prefix of the preference keys built in createAccessPanel.
        return "Wizard_Java_JDBC";
    }
}
