/*
 * Builds a wizard page for a frame's title, layout manager, close operation, menu bar and main
 * method, then generates source for a class extending JFrame, or HFrame when the wizard is a
 * Wizard_JavaGPE_HFrame. generate runs super.generate(), sets the superclass and imports, then
 * adds the constructor and createPanel. If chosen, it also adds main and calls
 * Utils.generateMenus, then passes generatedClass to the editor. The menus choice is read in two
 * places: the constructor emits setJMenuBar(createJMenuBar()), and generate calls
 * Utils.generateMenus. Both test index 0 as yes.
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

/**
 * Wizard for a JFrame.
 */
class Wizard_Swing_JFrame extends DefaultWizard
{
  /** for logging */
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_Swing_JFrame");

  /* wizard properties */
  protected final HTextField title = new HTextField("");
  /**
   * Entry order matters because generatePanel switches on the selected index, from 0 for
   * BorderLayout to 5 for GridBagLayout. Reordering or adding entries must be mirrored there.
   */
  protected final HComboBox layout = new HComboBox(new String[]
              { "java.awt.BorderLayout",
                "javax.swing.BoxLayout (X_AXIS)",
                "javax.swing.BoxLayout (Y_AXIS)",
                "java.awt.FlowLayout",
                "java.awt.GridLayout",
                "java.awt.GridBagLayout" });
  /**
   * The selected text goes verbatim into setDefaultCloseOperation(...), and each name resolves
   * through the constants a JFrame sees, EXIT_ON_CLOSE included.
   */
  protected final HComboBox closeOp = new HComboBox(new String[]
              { "DISPOSE_ON_CLOSE",
                "DO_NOTHING_ON_CLOSE",
                "HIDE_ON_CLOSE",
                "EXIT_ON_CLOSE" });
  /**
   * Index 0 turns on both the setJMenuBar line in the constructor and the Utils.generateMenus call
   * in generate, so the Yes entry must stay first.
   */
  protected final HComboBox menus = new HComboBox(new String[]
              { JReqTools.getResourceString("Yes"), 
                JReqTools.getResourceString("No") });
  /**
   * Only the index is tested, and 0 means yes; the localized labels are never compared as text.
   */
  protected final HComboBox main = new HComboBox(new String[]
              { JReqTools.getResourceString("Yes"), 
                JReqTools.getResourceString("No") });

  /**
   * Create new wizard for JFrame.
   */
  public Wizard_Swing_JFrame()
  {
    // The page is added before pack() so the window is sized to fit it.
    addWizardPanel(Helper.GRS("Wizard_Swing_JFrame.Properties"), createPropertiesPanel());
    pack();
  }

  /**
   * Create properties panel.
   */
  private JPanel createPropertiesPanel()
  {
    // One constraints object serves every cell; each add resets all grid fields first so nothing
    // carries over from the previous cell.
    final GridBagConstraints c = UIPreferences.getGridBagConstraints();
    final JPanel ret = new JPanel(new GridBagLayout());
    int lineNo = 0;

    // Each row puts its label in column 0 with weightx 0 and the editor in column 1 with weightx
    // 1, so extra width goes to the editors.
    c.gridx = 0; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(new JLabel(Helper
        .GRS("Wizard_Swing_JFrame.Properties.Title"), JLabel.LEFT), c);
    c.gridx = 1; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(title, c);
    lineNo++;

    c.gridx = 0; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(new JLabel(Helper
        .GRS("Wizard_Swing_JFrame.Properties.LayoutManager"), JLabel.LEFT), c);
    c.gridx = 1; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(layout, c);
    lineNo++;

    c.gridx = 0; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(new JLabel(Helper
        .GRS("Wizard_Swing_JFrame.Properties.CloseOperation"), JLabel.LEFT), c);
    c.gridx = 1; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(closeOp, c);
    lineNo++;

    c.gridx = 0; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(new JLabel(Helper
        .GRS("Wizard_Swing_JFrame.Properties.Menus"), JLabel.LEFT), c);
    c.gridx = 1; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(menus, c);
    lineNo++;

    c.gridx = 0; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=0; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(new JLabel(Helper
        .GRS("Wizard_Swing_JFrame.Properties.MainMethod"), JLabel.LEFT), c);
    c.gridx = 1; c.gridy=lineNo; c.gridwidth=1; c.gridheight=1; c.weightx=1; c.weighty=0; c.fill = GridBagConstraints.HORIZONTAL;
    ret.add(main, c);
    
    // add prefs
    Jedi.addPrefs(getWizardName() + ".Title", title);
    // Keys use the getWizardName() prefix, for example Wizard_Swing_JFrame.CloseOperation.
    Jedi.addPrefs(getWizardName() + ".CloseOperation", closeOp);
    Jedi.addPrefs(getWizardName() + ".Layout", layout);
    Jedi.addPrefs(getWizardName() + ".Menus", menus);
    Jedi.addPrefs(getWizardName() + ".Main", main);

    return ret;
  }

  /**
   * Returns the display name.
   */
  protected String getDisplayName()
  {
    return Helper.GRS("Wizard_Swing_JFrame.DisplayName");
  }

  /**
   * Returns the frame title.
   */
  protected String getFrameTitle()
  {
    return Helper.GRS("Wizard_Swing_JFrame.Title");
  }

  /**
   * Returns the wizard name for property storing.
   */
  protected String getWizardName()
  {
    // This string is the prefix of every preference key registered in createPropertiesPanel.
    return "Wizard_Swing_JFrame";
  }

  /**
   * Generate class.
   */
  protected void generate()
  {
    // The base generation runs first; the steps below add to generatedClass in the order
    // constructor, createPanel, main, then menus.
    super.generate();

    // generate/adapt class
    generatedClass.setExtends((this instanceof Wizard_JavaGPE_HFrame) ? "HFrame" : "JFrame");
    generatedClass.addImport("java.awt.*");
    generatedClass.addImport("java.awt.event.*");
    generatedClass.addImport("java.text.*");
    generatedClass.addImport("java.util.*");
    generatedClass.addImport("javax.swing.*");
    generatedClass.addImport("javax.swing.event.*");
    // The variant's generated code calls UIPreferences, so it gets these two extra package
    // imports.
    if (this instanceof Wizard_JavaGPE_HFrame)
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
    
    // generate menus
    if (menus.getSelectedIndex() == 0)
      Utils.generateMenus(generatedClass, (this instanceof Wizard_JavaGPE_HFrame));
    
    // add generated code to current class
    Jedi.getEditor().setClass(generatedClass);
  }

  /**
   * Generate constructor.
   */
  protected void generateConstructor()
  {
    // The generated frame constructor takes no arguments, which matches the no-argument call
    // emitted in main.
    JediMethod m = generatedClass.addConstructor();
    // The title text is copied, with backslashes and quotes escaped, into the string literal passed
    // to the JFrame title constructor, for example super("Editor");
    m.appendBodyText("super(\"" + Utils.escapeLiteral(title.getText()) + "\");");
    m.appendBodyText("\n// properties");
    m.appendBodyText("setDefaultCloseOperation(" + closeOp.getSelectedItem() + ");");
    m.appendBodyText("\n// create and set panel");
    m.appendBodyText("setContentPane(createPanel());");
    // This uses the same index-0 test as generate's Utils.generateMenus call, so the menu bar line
    // and the generated menu code are added together or not at all.
    if (menus.getSelectedIndex() == 0)
    {
      m.appendBodyText("\n// add menus");
      m.appendBodyText("setJMenuBar(createJMenuBar());");
    }
    m.appendBodyText("\n// set bounds");
    // The frame opens at x 100, y 100 with a fixed size of 800 by 600.
    m.appendBodyText("setBounds(100,100,800,600);");
  }

  /**
   * Generate main method.
   */
  protected void generateMainMethod()
  {
    // Both variants get an exit-on-close listener here, unlike the dialog wizard. The HFrame
    // variant first emits UIPreferences.init().
    JediMethod m = generatedClass.addMethod("main");
    if (this instanceof Wizard_JavaGPE_HFrame)
    {
      m.appendBodyText("// init UI preferences");
      m.appendBodyText("UIPreferences.init();");
      m.appendBodyText("\n");
    }
    m.appendBodyText("// create and open the frame");
    // For a class named Editor this emits final Editor test = new Editor();
    m.appendBodyText("final " + generatedClass.getName() + " test = new " + generatedClass.getName() + "();");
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
    mPanel.appendBodyText((this instanceof Wizard_JavaGPE_HFrame) ? "panel.setBorder(UIPreferences.getFrameBorder());" : "panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));");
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
        // The plain variant builds constraints with 4-pixel insets on every side; the HFrame
        // variant takes them from UIPreferences.
        if (!(this instanceof Wizard_JavaGPE_HFrame))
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
