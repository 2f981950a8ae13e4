/*
 * Builds the skeleton of a Jedi plugin from a single card that asks for a plugin name. check()
 * must run first and succeed: it validates the name as a Java identifier, then creates the package
 * and the class in the current project and stores them in generatedPackage and generatedClass.
 * generate() relies on those two fields being set. It fills the class with a superclass, imports
 * and stub methods, then refreshes the editor and selects the new package.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediClassType;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 *	The class Wizard_Jedi_Plugin supports the user when developing a
 *	jedi plugin. Via the wizard, a framework  of a jedi plugin is
 *	generated.
 */
@SuppressWarnings(value = { "serial" })
class Wizard_Jedi_Plugin extends AbstractWizard
{
	// ==========================================================================
	// Constant(s)
	// ==========================================================================
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_Jedi_Plugin");

	// ==========================================================================
	// Member Variable(s)
	// ==========================================================================
	/**
	 *	Name of the plugin
	 */
	protected final HTextField pluginname = new HTextField();

	/**
	 *	class that will be the JediPlugin
	 */
	protected JediClass	generatedClass		= null;

	/**
	 *	package that will contain the class
	 */
	protected JediPackage	generatedPackage	= null;

	// ==========================================================================
	// constructor(s) / init
	// ==========================================================================
  /**
   *  Creates a new wizard
   */
  public Wizard_Jedi_Plugin()
  {
    // The card title returned by Helper.GRS also serves as the card's key, so check() can show
    // this same card again by passing the identical resource key to cardPanel.showCard.
    addWizardPanel(Helper.GRS("Wizard_Jedi_Plugin.Panel_01.Title"),
                   createPluginPropertiesPanel());
  }

  /**
   *  @see AbstractWizard#check()
   */
  @Override
  protected boolean check()
  {
		// check() has side effects. A valid name immediately adds the package and class to the
		// project, and generate() relies on generatedClass and generatedPackage being set here.
		// For example, "MyTool" gives package "de.melsatix.jedi.plugins.mytool" and class "MyTool",
		// where the plugin manager looks for the class of a MyTool.jar.
		if (StringCheckers.getJavaIdentifierChecker().accept(pluginname.getText()))
		{
			// Only the package segment is lowercased. The class name on the next line keeps the
			// exact case the user typed.
			generatedPackage = Jedi.getEditor().getProject().add("de.melsatix.jedi.plugins." + pluginname.getText().toLowerCase());
			generatedClass = generatedPackage.add(pluginname.getText(), JediClassType.CLASS);
			return true;
		}
		// On an invalid name the wizard returns to the name card and shows the error.
		// generatedPackage and generatedClass are not touched here, so they stay null or keep
		// whatever an earlier successful check set.
		cardPanel.showCard(Helper.GRS("Wizard_Jedi_Plugin.Panel_01.Title"));
		JReqTools.showError(Jedi.getEditor(), 
                        Helper.GRS("Error.04"));
		return false;
  }

	/**
	 *	Creates the panel for the plugin properties
	 *
	 *	@return JPanel for the plugin properties
	 */
	private JPanel createPluginPropertiesPanel()
	{
		// The same constraints object is reused for every add call. Because of that, each field is
		// assigned again before each add, so no value from the previous component carries over.
		final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
		final JPanel result = new JPanel(new GridBagLayout());

		// ------------------------------------------------------------------------
		// Now we start to add the single elements of the dialog
		// ------------------------------------------------------------------------
		gbc.gridx	= 0;
		gbc.gridy	= 0;
		gbc.gridwidth	= 1;
		gbc.gridheight	= 1;
		gbc.weightx	= 0.0;
		gbc.weighty	= 0.0;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		result.add(new JLabel(Helper.GRS("Wizard_Jedi_Plugin.Panel_01.PluginName"), JLabel.LEFT), gbc);

		// The text field spans three columns with weightx 1.0, so it takes all extra width while
		// the label column keeps its preferred size.
		gbc.gridx	= 1;
		gbc.gridy	= 0;
		gbc.gridwidth	= 3;
		gbc.gridheight	= 1;
		gbc.weightx	= 1.0;
		gbc.weighty	= 0.0;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		result.add(pluginname, gbc);

		return result;
	}

	/**
	 *	@see Wizard#generate()
	 */
	@Override
  protected void generate()
	{
		// Precondition: check() must have returned true before this runs, because generatedClass
		// is only assigned there.
		generatedClass.setExtends("AbstractJediPlugin");
		generatedClass.addImport("java.awt.event.*");
		generatedClass.addImport("java.text.*");
		generatedClass.addImport("java.util.*");
		generatedClass.addImport("javax.swing.*");
		generatedClass.addImport("de.melsatix.jedi.*");
		generatedClass.addImport("de.melsatix.jedi.ds.*");
		generatedClass.addImport("de.melsatix.jreqtools.*");
		generatedClass.addImport("de.melsatix.swing.*");

		// The stub methods are added before the project is refreshed, so the refresh runs after
		// the class is complete. The new package is selected only after that.
		generateMethods();
		Jedi.getEditor().refreshProject();
		Jedi.getEditor().setPackage(generatedPackage);
	}

	/**
	 *	Generates all the necessary methods
	 */
	protected void generateMethods()
	{
		JediMethod method = null;

		// Methods that get no setResultType call, such as editPrefs and execute, receive
		// comment-only bodies. Every method given a result type also gets a return statement with
		// a placeholder value, so the generated class has a complete body for each stub.
		method = generatedClass.addMethod("editPrefs");
		method.appendBodyText("// If your plugin supports user preferences, then you will have to");
		method.appendBodyText("// pop up the prefs frame at this point, see hasPreferencesFrame()");

		method = generatedClass.addMethod("execute");
		method.appendBodyText("// This method is called when the plugin has to be executed");

		method = generatedClass.addMethod("getAuthor");
		method.setResultType("String");
		method.appendBodyText("// Return your Name and email address here");
    method.appendBodyText("return \"Your Name (your@email.address)\";");

		// The generated body returns null, which per its own comment means the plugin shows a
		// button with an icon rather than a custom toolbar component.
		method = generatedClass.addMethod("getComponent");
		method.setResultType("JComponent");
		method.appendBodyText("// If your plugin needs a (small) swing component in the toolbar");
		method.appendBodyText("// instead of a button with an icon, then you should return a");
		method.appendBodyText("// reference to this component here, else return null");
    method.appendBodyText("return null;");

		method = generatedClass.addMethod("getDescription");
		method.setResultType("String");
		method.appendBodyText("// Return a one line description of your plugin.");
    method.appendBodyText("return \"Description of the plugin.\";");

		method = generatedClass.addMethod("getDocumentation");
		method.setResultType("String");
		method.appendBodyText("// Return a HTML String containing the plugin's documentation");
    method.appendBodyText("return null;");

		method = generatedClass.addMethod("getIcon");
		method.setResultType("Icon");
		method.appendBodyText("// Return an icon here for the toolbar button of this plugin.");
		method.appendBodyText("// If the plugin should nor be placed in the toolbar, return null");
    method.appendBodyText("return null;");

		method = generatedClass.addMethod("getRevision");
		method.setResultType("int");
		method.appendBodyText("// Return the minor program version here");
    method.appendBodyText("return 1;");

		method = generatedClass.addMethod("getVersion");
		method.setResultType("int");
		method.appendBodyText("// Return the major program version here");
    method.appendBodyText("return 0;");

		// The stub returns false, which is consistent with editPrefs being generated with a
		// comment-only body.
		method = generatedClass.addMethod("hasPreferencesFrame");
		method.setResultType("boolean");
		method.appendBodyText("// Tell whether or not your plugin supports user preferences, see editPrefs()");
    method.appendBodyText("return false;");
	}

	/**
	 *	@see Wizard#getDisplayName()
	 */
	@Override
	protected String getDisplayName()
	{
		// The display text and the frame title below come from resource keys through Helper.GRS,
		// so the visible wording depends on the resource bundle, not on this code.
		return Helper.GRS("Wizard_Jedi_Plugin.DisplayName");
	}

	/**
	 *	@see Wizard#getFrameTitle()
	 */
	@Override
	protected String getFrameTitle()
	{
		return Helper.GRS("Wizard_Jedi_Plugin.Title");
	}

	/**
	 *	@see Wizard#getWizardName()
	 */
	@Override
	protected String getWizardName()
	{
		return "Wizard_Jedi_Plugin";
	}
}
// EOF
