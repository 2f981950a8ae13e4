/*
 * Builds a page of seven Yes/No combo boxes, one for each servlet method. On generate it fills
 * generatedClass with an HttpServlet subclass that contains only the methods set to Yes. Each
 * combo lists the Yes string first, so index 0 means Yes, and generate tests only the index, never
 * the displayed text. The constructor builds the page once; generate, called afterwards, reads the
 * combos' current state, adds the chosen methods in a fixed order, and then hands generatedClass
 * to Jedi.getEditor().setClass.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HComboBox;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Shares generatedClass and classname with DefaultWizard. Each protected generate_ method adds one
 * servlet method, so a subclass can override one of them to change a single generated method.
 */
class Wizard_Java_Servlet extends DefaultWizard {
	private static final Logger LOGGER = Logger.getLogger(Wizard_Java_Servlet.class.getName());
	
	/**
	 * Every combo gets its own new array with Yes at index 0 and No at index 1. The words come
	 * from JReqTools.getResourceString, so their text can differ, but generate depends only on
	 * this order.
	 */
	protected final HComboBox	addget = new HComboBox( new String[]{ JReqTools.getResourceString( "Yes"),JReqTools.getResourceString( "No")});
	protected final HComboBox	addpost = new HComboBox( new String[]{ JReqTools.getResourceString( "Yes"),JReqTools.getResourceString( "No")});
	protected final HComboBox	addput = new HComboBox( new String[]{ JReqTools.getResourceString( "Yes"),JReqTools.getResourceString( "No")});
	protected final HComboBox	adddelete = new HComboBox( new String[]{ JReqTools.getResourceString( "Yes"),JReqTools.getResourceString( "No")});
	protected final HComboBox	addinit = new HComboBox( new String[]{ JReqTools.getResourceString( "Yes"),JReqTools.getResourceString( "No")});
	protected final HComboBox	adddestroy = new HComboBox( new String[]{ JReqTools.getResourceString( "Yes"),JReqTools.getResourceString( "No")});
	protected final HComboBox	addservletinfo = new HComboBox( new String[]{ JReqTools.getResourceString( "Yes"),JReqTools.getResourceString( "No")});

	public Wizard_Java_Servlet() {
		// The page is added before pack, so the window is sized to include it.
		addWizardPanel(Helper.GRS("Wizard_Java_Servlet.MethodPanel.Title"), createMethodPanel());
		pack();
	}
	
	private JPanel createMethodPanel() {
		// Every row follows the same pattern: the label at gridx 0 with weightx 0 and the combo at
		// gridx 1 with weightx 1.0, both on gridy equal to the row number, from 0 to 6. All
		// properties are reset for each cell because this one constraints object is reused and
		// GridBagLayout copies it on each add.
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		JPanel panel = new JPanel(new GridBagLayout());

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("Wizard_Java_Servlet.MethodPanel.AddGet"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(addget, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( new JLabel(Helper.GRS("Wizard_Java_Servlet.MethodPanel.AddPost"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( addpost, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( new JLabel(Helper.GRS("Wizard_Java_Servlet.MethodPanel.AddPut"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( addput, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( new JLabel(Helper.GRS("Wizard_Java_Servlet.MethodPanel.AddDelete"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( adddelete, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( new JLabel(Helper.GRS("Wizard_Java_Servlet.MethodPanel.AddInit"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( addinit, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( new JLabel(Helper.GRS("Wizard_Java_Servlet.MethodPanel.AddDestroy"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( adddestroy, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( new JLabel(Helper.GRS("Wizard_Java_Servlet.MethodPanel.AddServletInfo"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( addservletinfo, gridBagConstraints);
        
		// Each combo is registered under the wizard name plus a suffix, for example
		// Wizard_Java_Servlet.AddGet; renaming getWizardName or a suffix changes the key.
		Jedi.addPrefs( getWizardName() + ".AddGet", addget);
		Jedi.addPrefs( getWizardName() + ".AddPost", addpost);
		Jedi.addPrefs( getWizardName() + ".AddPut", addput);
		Jedi.addPrefs( getWizardName() + ".AddDelete", adddelete);
		Jedi.addPrefs( getWizardName() + ".AddInit", addinit);
		Jedi.addPrefs( getWizardName() + ".AddDestroy", adddestroy);
		Jedi.addPrefs( getWizardName() + ".AddServletInfo", addservletinfo);

		return panel;
	}
	/**
	 * super.generate runs before anything is added to generatedClass. The superclass and imports
	 * come next, then each optional method in a fixed order, and the editor receives the class
	 * only after the last check.
	 */
	protected void generate() {
		super.generate();
		generatedClass.setExtends( "HttpServlet");
		generatedClass.addImport( "javax.servlet.*");
		generatedClass.addImport( "javax.servlet.http.*");
		generatedClass.addImport( "java.io.*");
		generatedClass.addImport( "java.util.*");
		// Example: with addget on Yes, index 0, doGet is generated. Switching it to No gives index
		// 1, and doGet is left out. Any index other than 0, including -1 for no selection, skips
		// the method.
		if ( addget.getSelectedIndex() == 0) {
			generate_doGet();
		}
		if ( addpost.getSelectedIndex() == 0) {
			generate_doPost();
		}
		if ( addput.getSelectedIndex() == 0) {
			generate_doPut();
		}
		if ( adddelete.getSelectedIndex() == 0) {
			generate_doDelete();
		}
		if ( addinit.getSelectedIndex() == 0) {
			generate_init();
		}
		if ( adddestroy.getSelectedIndex() == 0) {
			generate_destroy();
		}
		if ( addservletinfo.getSelectedIndex() == 0) {
			generate_getServletInfo();
		}
		Jedi.getEditor().setClass( generatedClass);
	}
	/**
	 * Emits destroy with a void result and no body text, parameters or throws clause.
	 */
	protected void generate_destroy() {
		JediMethod methodDestroy = generatedClass.addMethod( "destroy");
		methodDestroy.setResultType( "void");
	}
	/**
	 * Gets the same request and response parameters and the same throws list as doGet, but no body
	 * text; generate_doPut does the same for doPut.
	 */
	protected void generate_doDelete() {
		JediMethod methodDoDelete = generatedClass.addMethod( "doDelete");
		methodDoDelete.setResultType( "void");
		methodDoDelete.addParameter( "HttpServletRequest request");
		methodDoDelete.addParameter( "HttpServletResponse response");
		methodDoDelete.addThrows( "IOException");
		methodDoDelete.addThrows( "ServletException");
	}
	/**
	 * In the generated doGet, setContentType comes before getWriter, because the Servlet API
	 * applies the content type's charset to the writer only when it is set first. The body then
	 * prints a fixed HTML page, and out.flush sends it.
	 */
	protected void generate_doGet() {
		JediMethod methodDoGet = generatedClass.addMethod( "doGet");
		methodDoGet.setResultType( "void");
		methodDoGet.addParameter( "HttpServletRequest request");
		methodDoGet.addParameter( "HttpServletResponse response");
		methodDoGet.addThrows( "IOException");
		methodDoGet.addThrows( "ServletException");
		methodDoGet.appendBodyText( "response.setContentType(\"text/html\");");
		methodDoGet.appendBodyText( "PrintWriter out = response.getWriter();");
		methodDoGet.appendBodyText( "out.println(\"<html>\");");
		methodDoGet.appendBodyText( "out.println(\"<head>\");");
		methodDoGet.appendBodyText( "out.println(\"<title>Title of the Page</title>\");");
		methodDoGet.appendBodyText( "out.println(\"</head>\");");
		methodDoGet.appendBodyText( "out.println(\"<body>\");");
		methodDoGet.appendBodyText( "out.println(\"<p>This is the Body of the page.\");");
		methodDoGet.appendBodyText( "out.println(\"</body>\");");
		methodDoGet.appendBodyText( "out.println(\"</html>\");");
		methodDoGet.appendBodyText( "out.flush();");
	}
	/**
	 * Emits the same fixed HTML page as generate_doGet, line for line, so any change to the page
	 * text must be repeated in both methods to keep them alike.
	 */
	protected void generate_doPost() {
		JediMethod methodDoPost = generatedClass.addMethod( "doPost");
		methodDoPost.setResultType( "void");
		methodDoPost.addParameter( "HttpServletRequest request");
		methodDoPost.addParameter( "HttpServletResponse response");
		methodDoPost.addThrows( "IOException");
		methodDoPost.addThrows( "ServletException");
		methodDoPost.appendBodyText( "response.setContentType(\"text/html\");");
		methodDoPost.appendBodyText( "PrintWriter out = response.getWriter();");
		methodDoPost.appendBodyText( "out.println(\"<html>\");");
		methodDoPost.appendBodyText( "out.println(\"<head>\");");
		methodDoPost.appendBodyText( "out.println(\"<title>Title of the Page</title>\");");
		methodDoPost.appendBodyText( "out.println(\"</head>\");");
		methodDoPost.appendBodyText( "out.println(\"<body>\");");
		methodDoPost.appendBodyText( "out.println(\"<p>This is the Body of the page.\");");
		methodDoPost.appendBodyText( "out.println(\"</body>\");");
		methodDoPost.appendBodyText( "out.println(\"</html>\");");
		methodDoPost.appendBodyText( "out.flush();");
	}
	protected void generate_doPut() {
		JediMethod methodDoPut = generatedClass.addMethod( "doPut");
		methodDoPut.setResultType( "void");
		methodDoPut.addParameter( "HttpServletRequest request");
		methodDoPut.addParameter( "HttpServletResponse response");
		methodDoPut.addThrows( "IOException");
		methodDoPut.addThrows( "ServletException");
	}
	/**
	 * The returned string embeds classname.getText() as it reads at generation time, placed
	 * between literal quotes and followed by fixed text.
	 */
	protected void generate_getServletInfo() {
		JediMethod methodGetServletInfo = generatedClass.addMethod( "getServletInfo");

		methodGetServletInfo.setResultType( "String");
		methodGetServletInfo.appendBodyText( "return \"" + classname.getText() + " v1.0 by Your Name <your.email@address>\";");
	}
	/**
	 * Declares ServletException and a void result but, like destroy, gets no body text.
	 */
	protected void generate_init() {
		JediMethod methodInit = generatedClass.addMethod( "init");
		methodInit.setResultType( "void");
		methodInit.addThrows( "ServletException");
	}
	/**
	 * The name this Wizard is displayed.
	 */
	protected String getDisplayName() {
		return Helper.GRS("Wizard_Java_Servlet.DisplayName");
	}
	/**
	 * The name this Wizards frame is displayed.
	 */
	protected String getFrameTitle() {
		return Helper.GRS("Wizard_Java_Servlet.Title");
	}
	/**
	 * The name under which the Wizard stores the UI settings.
	 */
	protected String getWizardName() {
		// Also serves as the prefix of the preference keys built in createMethodPanel.
		return "Wizard_Java_Servlet";
	}
}
