/*
 * A source wizard with one properties page that generates a window class extending OkCancelFrame.
 * The constructor builds that page, and its text fields and Yes/No combo boxes are registered with
 * Jedi.addPrefs under keys prefixed by the wizard name. generate reads those controls, adds
 * imports and members to generatedClass through the generate helpers and Utils, and then passes
 * the class to the editor. Every Yes/No choice is tested as selected index 0, which is Yes because
 * it is the first entry.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/** 
 * The wizard.
 * 
 */
class Wizard_JReqTools_OkCancelFrame extends DefaultWizard {
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_JReqTools_OkCancelFrame");
	// properties
	protected final HTextField 	title = new HTextField();
	protected final HTextField	message = new HTextField();	
	/**
	 * The selected name is pasted unquoted into the generated setDefaultCloseOperation call, so
	 * each entry must be a constant name visible in the generated class.
	 */
	protected final HComboBox 	closeOp = new HComboBox(new String[] { "DISPOSE_ON_CLOSE", "DO_NOTHING_ON_CLOSE", "HIDE_ON_CLOSE", "EXIT_ON_CLOSE" });
	/**
	 * In all four Yes/No boxes Yes is index 0, the value generate checks for; reordering the array
	 * would invert every choice.
	 */
	protected final HComboBox 	menus = new HComboBox(new String[] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });
	protected final HComboBox 	main = new HComboBox(new String[] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });
    protected final HComboBox	createOk = new HComboBox(new String[] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });
    protected final HComboBox	createCancel = new HComboBox(new String[] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });
            
	/** constructor */
	public Wizard_JReqTools_OkCancelFrame() {
		super();
		addWizardPanel(Helper.GRS("Wizard_JReqTools_OkCancelFrame.Properties"), createPropertiesPanel());
		pack();
	}
	
	/** create properties page */
	private JPanel createPropertiesPanel() {
		// Each property takes one row: a label in column 0 with weightx 0 and its control in
		// column 1 with weightx 1, so only the control column widens. row advances when the
		// control is placed, giving title row 0 through main row 6.
		final GridBagConstraints c = UIPreferences.getGridBagConstraints();
		// panel
    	final JPanel panel = new JPanel(new GridBagLayout());
    	int row = 0;
    	// title
    	c.gridx = 0; c.gridy=row; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    	panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelFrame.Properties.Title"), SwingConstants.LEFT), c);
    	c.gridx = 1; c.gridy=row++; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(title, c);
		// message
    	c.gridx = 0; c.gridy=row; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    	panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelFrame.Properties.Message"), SwingConstants.LEFT), c);
    	c.gridx = 1; c.gridy=row++; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(message, c);
		// close operation
    	c.gridx = 0; c.gridy=row; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    	// This label and the menus label use the Wizard_Swing_JFrame resource keys, not keys of
    	// this wizard.
    	panel.add(new JLabel(Helper.GRS("Wizard_Swing_JFrame.Properties.CloseOperation"), SwingConstants.LEFT), c);
    	c.gridx = 1; c.gridy=row++; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(closeOp, c);
		// menus
    	c.gridx = 0; c.gridy=row; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    	panel.add(new JLabel(Helper.GRS("Wizard_Swing_JFrame.Properties.Menus"), SwingConstants.LEFT), c);
    	c.gridx = 1; c.gridy=row++; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(menus, c);
		// create ok
		c.gridx = 0; c.gridy=row; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelFrame.Properties.CreateOk"), SwingConstants.LEFT), c);
		c.gridx = 1; c.gridy=row++; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(createOk, c);
		// create cancel
		c.gridx = 0; c.gridy=row; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelFrame.Properties.CreateCancel"), SwingConstants.LEFT), c);
		c.gridx = 1; c.gridy=row++; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(createCancel, c);
		// main
		c.gridx = 0; c.gridy=row; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelFrame.Properties.Main"), SwingConstants.LEFT), c);
		c.gridx = 1; c.gridy=row++; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(main, c);
		// save preferences
		Jedi.addPrefs(getWizardName() + ".Title", title);
		Jedi.addPrefs(getWizardName() + ".Message", message);
		Jedi.addPrefs(getWizardName() + ".CloseOperation", closeOp);
		Jedi.addPrefs(getWizardName() + ".Menus", menus);
		Jedi.addPrefs(getWizardName() + ".Main", main);
		Jedi.addPrefs(getWizardName() + ".CreateOk", createOk);
		Jedi.addPrefs(getWizardName() + ".CreateCancel", createCancel);
		return panel;
	}
	
	@Override
	protected void generate() {
		// The base step runs first. Everything after it extends generatedClass, and the class goes
		// to the editor only after all members have been added.
		super.generate();
		// OkCancelFrame resolves through the de.melsatix.jreqtools.* import added below.
		generatedClass.setExtends("OkCancelFrame");				
		generatedClass.addImport("java.awt.*");
		generatedClass.addImport("java.awt.event.*");
		generatedClass.addImport("java.text.*");
		generatedClass.addImport("java.util.*");
		generatedClass.addImport("javax.swing.*");		
		generatedClass.addImport("javax.swing.event.*");		
		generatedClass.addImport("de.melsatix.jreqtools.*");		
		generatedClass.addImport("de.melsatix.swing.*"); 
		generatedClass.addImport("de.melsatix.system.*"); 
		// The emitted constructor calls setJMenuBar(createJMenuBar()) under the same menus index 0
		// test that makes Utils.generateMenus add that method below, which keeps the two paired.
		// Both the constructor and getUserPanel use the field text declared by generateVariables.
		generateConstructor();
		generateVariables();
		generatePanel();
		// true selects the HMenuBar variant, with icons and a separate help menu.
		if (menus.getSelectedIndex() == 0) Utils.generateMenus(generatedClass, true);
		if (main.getSelectedIndex() == 0) generateMainMethod();
		if (createOk.getSelectedIndex() == 0) generateOk();
		if (createCancel.getSelectedIndex() == 0) generateCancel();
		Jedi.getEditor().setClass(generatedClass);
	}
	
    /** creates the cancel method */
	protected void generateCancel() {
		// The emitted cancel method only prints Cancel and is switched from public to protected.
		final JediMethod method = generatedClass.addMethod("cancel");
		method.setPublic(false);
		method.setProtected(true);
		method.appendBodyText("System.out.println(\"Cancel\");");
	}

	/** create constructor */
	protected void generateConstructor() {
		final JediMethod method = generatedClass.addConstructor();
		// Title and message go into string literals with backslashes and quotes escaped.
		method.appendBodyText("super(\"" + Utils.escapeLiteral(title.getText()) + "\", \"" + Utils.escapeLiteral(message.getText()) + "\");");
		// properties
		method.appendBodyText("\n// properties");
		method.appendBodyText("setDefaultCloseOperation(" + closeOp.getSelectedItem() + ");");
		// components
		method.appendBodyText("\n// init components");
		method.appendBodyText("text.setForeground(Color.red);");		
		// listeners
		method.appendBodyText("\n// listeners");		
		// menus
		if (menus.getSelectedIndex() == 0) {
			method.appendBodyText("\n// add menus");
			method.appendBodyText("setJMenuBar(createJMenuBar());");
		}
		// sizes
		method.appendBodyText("\n// set bounds");
		// The emitted window is always placed at 100,100 and sized 640 by 480; no page input
		// affects this.
		method.appendBodyText("setBounds(100,100,640,480);");
	}
	
	/** create main method */
	protected void generateMainMethod() {
		final JediMethod method = generatedClass.addMethod("main");
		method.appendBodyText("// init UI preferences");
		method.appendBodyText("UIPreferences.init();");
		method.appendBodyText("\n// create requester");
		// The generated class's own name is used for the type and the constructor call, so a class
		// named Demo yields final Demo test = new Demo();. The emitted listener exits the JVM when
		// the window is closing.
		method.appendBodyText("final " + generatedClass.getName() + " test = new " + generatedClass.getName() + "();");			
		method.appendBodyText("test.addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { System.exit(0); }});");
		method.appendBodyText("test.setVisible(true);");			
	}
	
    /** creates the ok method */
	protected void generateOk() {
		final JediMethod method = generatedClass.addMethod("ok");
		method.setPublic(false);
		method.setProtected(true);
		method.appendBodyText("System.out.println(\"Ok\");");
	}

	/** create panel method */
	protected void generatePanel() {
		final JediMethod method = generatedClass.addMethod("getUserPanel");
		method.setPublic(false);
		method.setProtected(true);
		method.setResultType("JPanel");
		method.appendBodyText("// create panel");
		// The emitted panel places a Text: label and the text field in one row, using the same
		// column weights as this wizard's own properties page.
		method.appendBodyText("final JPanel panel = new JPanel(new GridBagLayout());");
		method.appendBodyText("final GridBagConstraints c = UIPreferences.getGridBagConstraints();");
		method.appendBodyText("\n// add components");
		method.appendBodyText("c.gridx = 0; c.gridy=0; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
		method.appendBodyText("panel.add(new JLabel(\"Text:\", JLabel.LEFT), c);");
		method.appendBodyText("c.gridx = 1; c.gridy=0; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
		method.appendBodyText("panel.add(text, c);");
		method.appendBodyText("\n// return panel");
		method.appendBodyText("return panel;");
	}
	
	/** adds the variables */
	protected void generateVariables() {
		generatedClass.appendVariablesText("// components");
		// Declared protected and final in the generated class; the constructor and getUserPanel
		// both refer to it by the name text.
		generatedClass.appendVariablesText("protected final HTextField text = new HTextField();");
	}
	
	@Override
	protected String getDisplayName() {
		return Helper.GRS("Wizard_JReqTools_OkCancelFrame.DisplayName");
	}

	@Override
	protected String getFrameTitle() {
		return Helper.GRS("Wizard_JReqTools_OkCancelFrame.Title");
	}
	
	@Override
	protected String getWizardName() {
		// This fixed string is also the prefix of every preference key registered in
		// createPropertiesPanel.
		return "JReqTools: OkCancelFrameWizard";
	}
}
