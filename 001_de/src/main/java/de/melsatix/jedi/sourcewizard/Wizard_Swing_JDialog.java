/*
 * Builds a wizard page for a dialog's title, modality, layout manager, close operation and
 * optional main method, then turns those choices into source for a class extending JDialog, or
 * HDialog when the wizard is a Wizard_JavaGPE_HDialog. The constructor builds and registers the
 * page. generate runs super.generate(), sets the superclass and imports, then adds a constructor,
 * a private createPanel method and, if chosen, main, and finally hands generatedClass to the
 * editor. The Wizard_JavaGPE_HDialog variant also differs in its border, constraints and the
 * bodies of the constructor and main.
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Wizard for a JDialog.
 */
class Wizard_Swing_JDialog extends DefaultWizard
{
  /** for logging */
  private static final Logger LOGGER = Logger
      .getLogger("de.melsatix.jedi.sourcewizard.Wizard_Swing_JDialog");

  /* wizard properties */
  protected final HTextField title = new HTextField();
  /**
   * Checked by default, so the generated super call passes true unless the user unticks it.
   */
  protected final JCheckBox modal = new JCheckBox(Helper
      .GRS("Wizard_Swing_JDialog.Properties.Modal"), true);
  /**
   * Entry order matters because generatePanel switches on the selected index, from 0 for
   * BorderLayout to 5 for GridBagLayout. Any reordering or new entry here must be mirrored in that
   * switch.
   */
  protected final HComboBox layout = new HComboBox(new String[]
              { "java.awt.BorderLayout",
                "javax.swing.BoxLayout (X_AXIS)",
                "javax.swing.BoxLayout (Y_AXIS)",
                "java.awt.FlowLayout",
                "java.awt.GridLayout",
                "java.awt.GridBagLayout" });
  /**
   * The selected text is pasted verbatim into setDefaultCloseOperation(...), so each entry must
   * name a constant the generated JDialog sees through WindowConstants.
   */
  protected final HComboBox closeOp = new HComboBox(new String[]
              { "DISPOSE_ON_CLOSE",
                "DO_NOTHING_ON_CLOSE",
                "HIDE_ON_CLOSE" });
  /**
   * Only the index is tested, and 0 means yes, so the Yes entry must stay first; the localized
   * labels are never compared as text.
   */
  protected final HComboBox main = new HComboBox(new String[]
              { JReqTools.getResourceString("Yes"), 
                JReqTools.getResourceString("No") });

  /**
   * Create new wizard for JDialog.
   */
  public Wizard_Swing_JDialog()
  {
    // The properties page is added before pack() so the wizard window is sized to fit it.
    addWizardPanel(Helper.GRS("Wizard_Swing_JDialog.Properties.Title"),
        createPropertiesPanel());
    pack();
  }

  /**
   * Create properties panel.
   */
  private JPanel createPropertiesPanel()
  {
    // One constraints object serves every cell; each add first resets all grid fields so values
    // from the previous cell do not carry over.
    final GridBagConstraints c = UIPreferences.getGridBagConstraints();
    final JPanel ret = new JPanel(new GridBagLayout());
    int lineNo = 0;

    // Each row puts its label in column 0 with weightx 0 and the editor in column 1 with weightx
    // 1, so any extra width goes to the editors.
    c.gridx = 0; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(new JLabel(Helper
        .GRS("Wizard_Swing_JDialog.Properties.TitleString"), JLabel.LEFT), c);
    c.gridx = 1; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(title, c);
    lineNo++;

    // The checkbox carries its own text, so this row has no label and fills only column 1.
    c.gridx = 1; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(modal, c);
    lineNo++;

    c.gridx = 0; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(new JLabel(Helper
        .GRS("Wizard_Swing_JDialog.Properties.Layout"), JLabel.LEFT), c);
    c.gridx = 1; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(layout, c);
    lineNo++;

    c.gridx = 0; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(new JLabel(Helper
        .GRS("Wizard_Swing_JDialog.Properties.CloseOperation"), JLabel.LEFT), c);
    c.gridx = 1; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(closeOp, c);
    lineNo++;

    c.gridx = 0; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(new JLabel(Helper
        .GRS("Wizard_Swing_JDialog.Properties.MainMethod"), JLabel.LEFT), c);
    c.gridx = 1; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(main, c);
    
    // add prefs
    Jedi.addPrefs(getWizardName() + ".Title", title);
    // Keys are built from getWizardName(), for example Wizard_Swing_JDialog.Modal, so an override
    // of that method changes every key.
    Jedi.addPrefs(getWizardName() + ".Modal", modal);
    Jedi.addPrefs(getWizardName() + ".Layout", layout);
    Jedi.addPrefs(getWizardName() + ".Main", main);

    return ret;
  }

  /**
   * Returns the display name.
   */
  protected String getDisplayName()
  {
    return Helper.GRS("Wizard_Swing_JDialog.DisplayName");
  }

  /**
   * Returns the frame title.
   */
  protected String getFrameTitle()
  {
    return Helper.GRS("Wizard_Swing_JDialog.Title");
  }

  /**
   * Returns the wizard name for property storing.
   */
  protected String getWizardName()
  {
    // This string is the prefix of the preference keys registered in createPropertiesPanel.
    return "Wizard_Swing_JDialog";
  }

  /**
   * Generate class.
   */
  protected void generate()
  {
    // The base generation runs first; every step below adds to generatedClass, in the order
    // constructor, createPanel, then main.
    super.generate();

    // generate/adapt class
    generatedClass.setExtends((this instanceof Wizard_JavaGPE_HDialog) ? "HDialog" : "JDialog");
    generatedClass.addImport("java.awt.*");
    generatedClass.addImport("java.awt.event.*");
    generatedClass.addImport("java.text.*");
    generatedClass.addImport("java.util.*");
    generatedClass.addImport("javax.swing.*");
    generatedClass.addImport("javax.swing.event.*");
    // The variant's generated code calls UIPreferences, so it gets these two extra package
    // imports.
    if (this instanceof Wizard_JavaGPE_HDialog)
    {
      generatedClass.addImport("de.melsatix.swing.*");
      generatedClass.addImport("de.melsatix.system.*");
    }

    // constructor
    generateConstructor();

    // create panel method
    generatePanel();

    // generate main method
    if (main.getSelectedIndex() == 0)
      generateMainMethod();

    // add generated code to current class
    Jedi.getEditor().setClass(generatedClass);
  }

  /**
   * Generate constructor.
   */
  protected void generateConstructor()
  {
    // The generated constructor takes the owner frame; the generated main passes null for it.
    JediMethod m = generatedClass.addConstructor();
    m.addParameter("JFrame parent");
    // HDialog is no JDialog but wraps an always modal one that ignores the close button, so its
    // variant passes no modal flag, sets no close operation and has no setBounds.
    final boolean h = this instanceof Wizard_JavaGPE_HDialog;
    // The title text is copied between the quotes with backslashes and quotes escaped, and
    // isSelected() prints as the literal true or false, for example super(parent, "Options", true);
    m.appendBodyText("super(parent, \"" + Utils.escapeLiteral(title.getText()) + "\"" + (h ? "" : ", " + modal.isSelected()) + ");");
    if (!h) m.appendBodyText("\n// properties");
    if (!h) m.appendBodyText("setDefaultCloseOperation(" + closeOp.getSelectedItem() + ");");
    m.appendBodyText("\n// create and set panel");
    m.appendBodyText("setContentPane(createPanel());");
    m.appendBodyText("\n// set dialog bounds");
    // Either branch opens the dialog at x 100, y 100 with a size of 240 by 240.
    m.appendBodyText(h ? "setLocation(100,100);\nsetSize(240,240);" : "setBounds(100,100,240,240);");
  }

  /**
   * Generate main method.
   */
  protected void generateMainMethod()
  {
    // The variant first emits a UIPreferences.init() call; both variants then construct the dialog
    // with a null owner and show it.
    JediMethod m = generatedClass.addMethod("main");
    if (this instanceof Wizard_JavaGPE_HDialog)
    {
      m.appendBodyText("// init UI preferences");
      m.appendBodyText("UIPreferences.init();");
      m.appendBodyText("\n");
    }
    // For a class named Options this emits final Options test = new Options(null);
    m.appendBodyText("final " + generatedClass.getName() + " test = new " + generatedClass.getName() + "(null);");
    // Only the plain JDialog main exits the process when the window closes; the variant adds no
    // listener.
    if (!(this instanceof Wizard_JavaGPE_HDialog))
      m.appendBodyText("test.addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { System.exit(0); }});");
    m.appendBodyText("test.setVisible(true);");
  }

  /**
   * Generate create panel method.
   */
  protected void generatePanel()
  {
    // The public flag is cleared and the private flag set so the generated createPanel is private
    // and returns JPanel.
    JediMethod mPanel = generatedClass.addMethod("createPanel");
    mPanel.setPublic(false);
    mPanel.setPrivate(true);
    mPanel.setResultType("JPanel");
    mPanel.appendBodyText("// create panel");
    mPanel.appendBodyText("final JPanel panel = new JPanel();");
    mPanel.appendBodyText((this instanceof Wizard_JavaGPE_HDialog) ? "panel.setBorder(UIPreferences.getFrameBorder());" : "panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));");
    // Maps the combo index to one setLayout line plus an import. With no selection the index is
    // -1, no case matches and no setLayout line is emitted.
    switch (layout.getSelectedIndex())
    {
      case 0:
        generatedClass.addImport("java.awt.BorderLayout");
        mPanel.appendBodyText("panel.setLayout(new BorderLayout());");
        break;
      case 1:
        generatedClass.addImport("javax.swing.BoxLayout");
        mPanel.appendBodyText("panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));");
        break;
      case 2:
        generatedClass.addImport("javax.swing.BoxLayout");
        mPanel.appendBodyText("panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));");
        break;
      case 3:
        generatedClass.addImport("java.awt.FlowLayout");
        mPanel.appendBodyText("panel.setLayout(new FlowLayout());");
        break;
      case 4:
        generatedClass.addImport("java.awt.GridLayout");
        mPanel.appendBodyText("panel.setLayout(new GridLayout());");
        break;
      // Only GridBagLayout also gets constraints and one sample button in cell 0,0, showing how
      // components are added.
      case 5:
        generatedClass.addImport("java.awt.GridBagLayout");
        mPanel.appendBodyText("panel.setLayout(new GridBagLayout());");
        mPanel.appendBodyText("\n// create constraints");
        // The plain variant builds its own constraints with 4-pixel insets on every side; the
        // variant takes them from UIPreferences.
        if (!(this instanceof Wizard_JavaGPE_HDialog))
        {
          mPanel.appendBodyText("final GridBagConstraints c = new GridBagConstraints();");
          mPanel.appendBodyText("c.insets = new Insets(4,4,4,4);");
        }
        else
        {
          mPanel.appendBodyText("final GridBagConstraints c = UIPreferences.getGridBagConstraints();");
        }
        mPanel.appendBodyText("\n// add components");
        mPanel.appendBodyText("c.gridx = 0; c.gridy=0; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;");
        mPanel.appendBodyText("panel.add(new JButton(\"Test\"), c);");
        break;
    }
    // Every path ends with the return, so the generated method is complete whichever case ran.
    mPanel.appendBodyText("\n// return panel");
    mPanel.appendBodyText("return panel;");
  }
}
