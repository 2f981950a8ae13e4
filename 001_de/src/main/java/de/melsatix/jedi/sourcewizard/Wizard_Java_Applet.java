package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;

import org.apache.log4j.Logger;

/**
 * This wizard generates an applet skeleton
 * 
 */
class Wizard_Java_Applet extends DefaultWizard  {

  /** The logger for this class. */
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_Java_Applet");

  /**
   * Generates all code.
   */
  protected void generate ()
  {
    // The base generation runs first, so the applet settings below are applied on top of it.
    super.generate ();

    generatedClass.setExtends ("Applet");
    generatedClass.addImport ("java.applet.*");
    generatedClass.addImport ("java.awt.*");
    generatedClass.addImport ("java.awt.event.*");
    generatedClass.addImport ("java.util.*");

    generateMethods ();

    // The class goes to the editor only after all methods and variables are added.
    Jedi.getEditor().setClass (generatedClass);
  }

  /**
   * Generates the methods.
   */
  protected void generateMethods ()
  {
    JediMethod m;

    // The results of these four calls are not used, so init, destroy, start and stop get empty
    // bodies.
    m = generatedClass.addMethod ("init");
    m = generatedClass.addMethod ("destroy");
    m = generatedClass.addMethod ("start");
    m = generatedClass.addMethod ("stop");

    m = generatedClass.addMethod ("getAppletInfo");
    m.setResultType ("String");
    m.appendBodyText ("// You should return some info about your applet here");
    m.appendBodyText ("return \"This is the applet's description\";");

    m = generatedClass.addMethod ("getParameterInfo");
    m.setResultType ("String [][]");
    m.appendBodyText ("// You should return some info about your applet's parameter here");
    // This return names the parameterInfo variable emitted below, so the two must stay in step.
    m.appendBodyText ("return parameterInfo;");

    // Each row holds three strings: name, type and description. The last row also closes the array
    // with "};".
    generatedClass.appendVariablesText ("// Info about the applet's parameters");
    generatedClass.appendVariablesText ("// Format: parameter name, parameter type, parameter description");
    generatedClass.appendVariablesText ("String [][] parameterInfo = {");
    generatedClass.appendVariablesText ("\t{ \"foreground\", \"hexadecimal color value\", \"foreground color\" },");
    generatedClass.appendVariablesText ("\t{ \"background\", \"hexadecimal color value\", \"background color\" } };");

    m = generatedClass.addMethod ("paint");
    // The parameter is given as source text, with type and name in one string.
    m.addParameter ("Graphics g");
  }

  /**
   * Returns the printable name.
   *
   * @return printable name.
   * @see #getDisplayName
   */
  protected String getDisplayName ()
  {
    return Helper.GRS("Wizard_Java_Applet.DisplayName");
  }

  /**
   * Returns the frame's title.
   *
   * @return frame's title.
   * @see #getFrameTitle
   */
  protected String getFrameTitle ()
  {
    return Helper.GRS("Wizard_Java_Applet.Title");
  }

  /**
   * Returns the resource bundle key which represents the name of the wizard.
   *
   * @return name of this wizard.
   */
  protected String getWizardName ()
  {
    return "Wizard_Java_Applet";
  }
}
