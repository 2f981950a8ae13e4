/*
 * Builds a wizard whose form collects a requester title, a message and six Yes/No choices, then
 * writes the source of a class that extends OkCancelRequester and passes it to the editor. The
 * constructor lays out the form and binds each field to preferences keyed by getWizardName().
 * generate() always emits the constructor, the text field and the user panel, then adds each
 * optional method whose combo box is on "Yes". The emitted panel, trigger and validate methods all
 * use the field named text, so they depend on generateVariables() also running.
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

import org.apache.log4j.Logger;

class Wizard_JReqTools_OkCancelRequester extends DefaultWizard {
  private static final Logger LOGGER = Logger.getLogger(
    "de.melsatix.jedi.sourcewizard.Wizard_JReqTools_OkCancelRequester");

  protected final HTextField title = new HTextField();

  protected final HTextField message = new HTextField();

  /**
   * Each Yes/No combo box lists "Yes" at index 0 and "No" at index 1; generate() treats index 0 as
   * the request to emit the matching method.
   */
  protected final HComboBox main = new HComboBox(new String[] {
    JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });

  protected final HComboBox createOk = new HComboBox(new String[] {
    JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });

  protected final HComboBox createCancel = new HComboBox(new String[] {
    JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });

  protected final HComboBox createTrigger = new HComboBox(new String[] {
    JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });

  protected final HComboBox createPrepare = new HComboBox(new String[] {
    JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });

  protected final HComboBox createValidate = new HComboBox(new String[] {
    JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });

  /**
   * The form is a single wizard page; pack() runs after it is added so the window is sized to fit
   * it.
   */
  public Wizard_JReqTools_OkCancelRequester() {
    addWizardPanel(Helper.GRS("Wizard_JReqTools_OkCancelRequester" +
      ".Properties"), createPropertiesPanel());
    pack();
  }

  /**
   * Lays out eight rows, each a label in column 0 and its editor in column 1; only column 1 has
   * weightx 1.0, so the editors take all extra width.
   */
  private JPanel createPropertiesPanel() {
    final GridBagConstraints c = UIPreferences.getGridBagConstraints();

    final JPanel panel = new JPanel(new GridBagLayout());

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelRequester" +
      ".Properties.Title"),
      JLabel.LEFT), c);
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(title, c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelRequester" +
      ".Properties.Message"),
      JLabel.LEFT), c);
    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(message, c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelRequester" +
      ".Properties.CreatePrepare"),
      JLabel.LEFT), c);
    c.gridx = 1;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(createPrepare, c);

    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelRequester" +
      ".Properties.CreateValidate"),
      JLabel.LEFT), c);
    c.gridx = 1;
    c.gridy = 3;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(createValidate, c);

    c.gridx = 0;
    c.gridy = 4;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelRequester" +
      ".Properties.CreateTrigger"),
      JLabel.LEFT), c);
    c.gridx = 1;
    c.gridy = 4;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(createTrigger, c);

    c.gridx = 0;
    c.gridy = 5;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelRequester" +
      ".Properties.CreateOk"),
      JLabel.LEFT), c);
    c.gridx = 1;
    c.gridy = 5;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(createOk, c);

    c.gridx = 0;
    c.gridy = 6;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelRequester" +
      ".Properties.CreateCancel"),
      JLabel.LEFT), c);
    c.gridx = 1;
    c.gridy = 6;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(createCancel, c);

    c.gridx = 0;
    c.gridy = 7;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("Wizard_JReqTools_OkCancelRequester" +
      ".Properties.Main"),
      JLabel.LEFT), c);
    c.gridx = 1;
    c.gridy = 7;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(main, c);

    // Each preference key is getWizardName() plus a suffix, e.g. "JReqTools:
    // OkCancelRequesterWizard.Title"; changing getWizardName() changes every key these values are
    // bound to.
    Jedi.addPrefs(getWizardName() + ".Title", title);
    Jedi.addPrefs(getWizardName() + ".Message", message);
    Jedi.addPrefs(getWizardName() + ".Main", main);
    Jedi.addPrefs(getWizardName() + ".CreateOk", createOk);
    Jedi.addPrefs(getWizardName() + ".CreateCancel", createCancel);
    Jedi.addPrefs(getWizardName() + ".CreateTrigger", createTrigger);
    Jedi.addPrefs(getWizardName() + ".CreatePrepare", createPrepare);
    Jedi.addPrefs(getWizardName() + ".CreateValidate", createValidate);

    return panel;
  }

  /**
   * super.generate() is called before anything else; every later step writes into generatedClass,
   * and the finished class is handed to the editor only after all of them.
   */
  protected void generate() {
    super.generate();

    generatedClass.setExtends("OkCancelRequester");
    generatedClass.addImport("java.awt.*");
    generatedClass.addImport("java.awt.event.*");
    generatedClass.addImport("java.text.*");
    generatedClass.addImport("java.util.*");
    generatedClass.addImport("javax.swing.*");
    generatedClass.addImport("javax.swing.event.*");
    generatedClass.addImport("de.melsatix.jreqtools.*");
    generatedClass.addImport("de.melsatix.swing.*");
    generatedClass.addImport("de.melsatix.system.*");

    // The constructor, the text field and getUserPanel are emitted whatever the choices are, so
    // the generated class always has a panel and a field to work with.
    generateConstructor();
    generateVariables();
    generatePanel();
    // Index 0 is "Yes": with main on "No" (index 1), no main method is emitted.
    if (main.getSelectedIndex() == 0) {
      generateMainMethod();
    }
    if (createOk.getSelectedIndex() == 0) {
      generateOk();
    }
    if (createCancel.getSelectedIndex() == 0) {
      generateCancel();
    }
    if (createTrigger.getSelectedIndex() == 0) {
      generateTrigger();
    }
    if (createPrepare.getSelectedIndex() == 0) {
      generatePrepare();
    }
    if (createValidate.getSelectedIndex() == 0) {
      generateValidate();
    }

    Jedi.getEditor().setClass(generatedClass);
  }

  /**
   * Emits a protected cancel() stub that only prints "Cancel".
   */
  protected void generateCancel() {
    final JediMethod method = generatedClass.addMethod("cancel");
    method.setPublic(false);
    method.setProtected(true);
    method.appendBodyText("System.out.println(\"Cancel\");");
  }

  /**
   * Emits a constructor that passes the title and message to the superclass; each text goes
   * through Utils.escapeLiteral before it is placed between the quotes of a Java string literal.
   */
  protected void generateConstructor() {
    final JediMethod method = generatedClass.addConstructor();
    method.appendBodyText("super(\"" +
      Utils.escapeLiteral(title.getText()) + "\", \"" +
      Utils.escapeLiteral(message.getText()) + "\");");
    method.appendBodyText("\n// init components");
    method.appendBodyText("\n// listeners");
  }

  /**
   * Emits a main method that sets up UI preferences, creates the generated class, shows it with
   * request(new JFrame()), prints a line when the result equals the class's OK constant, and then
   * exits.
   */
  protected void generateMainMethod() {
    final JediMethod m = generatedClass.addMethod("main");
    m.appendBodyText("// init UI preferences");
    m.appendBodyText("UIPreferences.init();");
    m.appendBodyText("\n// create requester");
    // The generated class name is read from generatedClass, so a class named Foo gets "final Foo
    // test = new Foo();".
    m.appendBodyText("final " + generatedClass.getName() + " test = new " +
      generatedClass.getName() + "();");
    m.appendBodyText("if (test.request(new JFrame()) == " +
      generatedClass.getName() + ".OK) System.out.println(\"Result is OK\");");
    m.appendBodyText("\n// quit");
    m.appendBodyText("System.exit(0);");
  }

  /**
   * Emits a protected ok() stub that only prints "Ok".
   */
  protected void generateOk() {
    final JediMethod m = generatedClass.addMethod("ok");
    m.setPublic(false);
    m.setProtected(true);
    m.appendBodyText("System.out.println(\"Ok\");");
  }

  /**
   * Emits getUserPanel(), which returns a one-row panel with a "Text:" label and the text field,
   * set up with the same GridBag values this wizard uses for its own rows.
   */
  protected void generatePanel() {
    final JediMethod m = generatedClass.addMethod("getUserPanel");
    m.setPublic(false);
    m.setProtected(true);
    m.setResultType("JPanel");
    m.appendBodyText("// create panel");
    m.appendBodyText("final JPanel panel = new JPanel(new GridBagLayout());");
    m.appendBodyText("final GridBagConstraints c = UIPreferences" +
      ".getGridBagConstraints();");
    m.appendBodyText("\n// add components");
    m.appendBodyText("c.gridx = 0; c.gridy=0; c.gridwidth=1; c.gridheight=1; " +
      "c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
    m.appendBodyText("panel.add(new JLabel(\"Text:\", JLabel.LEFT), c);");
    m.appendBodyText("c.gridx = 1; c.gridy=0; c.gridwidth=1; c.gridheight=1; " +
      "c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
    // The field referenced here is declared by generateVariables().
    m.appendBodyText("panel.add(text, c);");
    m.appendBodyText("\n// return panel");
    m.appendBodyText("return panel;");
  }

  /**
   * Emits a protected prepareForRequest() stub that only prints its name.
   */
  protected void generatePrepare() {
    final JediMethod method = generatedClass.addMethod("prepareForRequest");
    method.setPublic(false);
    method.setProtected(true);
    method.appendBodyText("System.out.println(\"PrepareForRequest\");");
  }

  /**
   * Emits getOkTriggerComponent(), which returns the text field declared by generateVariables().
   */
  protected void generateTrigger() {
    final JediMethod method = generatedClass.addMethod("getOkTriggerComponent");
    method.setPublic(false);
    method.setProtected(true);
    method.setResultType("JComponent");
    method.appendBodyText("return text;");
  }

  /**
   * Emits validateData(), which returns null for any non-empty text and an error message
   * otherwise; e.g. "" has length 0 and yields "Please enter some text.", while "a" yields null.
   */
  protected void generateValidate() {
    final JediMethod m = generatedClass.addMethod("validateData");
    m.setPublic(false);
    m.setProtected(true);
    m.setResultType("String");
    m.appendBodyText("return text.getText().length() > 0 ? null : " +
      "\"Please enter some text.\";");
  }

  /**
   * Declares the HTextField named text in the generated class; the panel, trigger and validate
   * methods all refer to it.
   */
  protected void generateVariables() {
    generatedClass.appendVariablesText("// components");
    generatedClass.appendVariablesText(
      "protected final HTextField text = new HTextField();");
  }

  /**
   * Name shown for this wizard, looked up from its resource key.
   */
  protected String getDisplayName() {
    return Helper.GRS("Wizard_JReqTools_OkCancelRequester.DisplayName");
  }

  /**
   * Title of the wizard window, looked up from its resource key.
   */
  protected String getFrameTitle() {
    return Helper.GRS("Wizard_JReqTools_OkCancelRequester.Title");
  }

  /**
   * Fixed string used as the prefix of every preference key bound in createPropertiesPanel().
   */
  protected String getWizardName() {
    return "JReqTools: OkCancelRequesterWizard";
  }
}
