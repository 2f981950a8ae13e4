package de.melsatix.jedi.sourcewizard;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * This wizard generates JavaGPE's HMenu constructor.
 * 
 */
class Wizard_JavaGPE_HMenu extends AbstractWizard  {

  /** The logger for this class. */
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_JavaGPE_HMenu");

  /** The menu's text. */
  protected final HTextField text = new HTextField ("Menu");
  /** The text component to add the generated source code to. */
  private JTextComponent textComponent = null;

  /**
   * Constructs a <CODE>Wizard_JavaGPE_HMenu</CODE> object.
   */
  public Wizard_JavaGPE_HMenu()
  {
    addWizardPanel ("HMenu", createPanel());
  }

  /**
   * Checks all fields.
   *
   * @return <CODE>true</CODE> if all is OK, <CODE>false</CODE> otherwise.
   */
  protected boolean check ()
  {
    // Any text is accepted, including an empty one.
    return true;
  }

  /**
   * Creates the main panel.
   *
   * @return panel.
   */
  private JPanel createPanel ()
  {
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel mainPanel = new JPanel (new GridBagLayout());

    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    mainPanel.add (new JLabel ("Text:", JLabel.RIGHT), gridBagConstraints);

    gridBagConstraints.gridx      = 1;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = 2;
    gridBagConstraints.gridheight = 1;
    // Only the text field gets horizontal weight, so it takes the spare width while the label
    // keeps its size.
    gridBagConstraints.weightx    = 1.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    mainPanel.add (text, gridBagConstraints);

    return mainPanel;
  }

  /**
   * Begins code generation.
   */
  protected void generate ()
  {
    // textComponent is only set by setVisible(true). It is null if generation runs before the
    // wizard was shown, or after capture found no focused text component.
    if (textComponent == null) {
      LOGGER.error ("text component is null");
      return;
    }

    // The caret is read now, so insertion follows any caret movement made after the wizard opened.
    int caretPos = textComponent.getCaretPosition();
    Document doc = textComponent.getDocument ();
    if (doc == null) {
      JReqTools.showError (this, "Cannot get the method's document editor.");
      return;
    }

    try {
      doc.insertString (caretPos, Utils.getCodeFragment_HMenu (text.getText()), null);
    }
    catch (Exception e) {
      // The failure is shown to the user, and the document is left unchanged.
      JReqTools.showException (this, e);
    }
  }

  /**
   * Returns the printable name.
   *
   * @return printable name.
   * @see #getDisplayName
   */
  protected String getDisplayName ()
  {
    return Helper.GRS("Wizard_JavaGPE_HMenu.DisplayName");
  }

  /**
   * Returns the frame's title.
   *
   * @return frame's title.
   * @see #getFrameTitle
   */
  protected String getFrameTitle ()
  {
    return Helper.GRS("Wizard_JavaGPE_HMenu.Title");
  }

  /**
   * Returns the resource bundle key which represents the name of the wizard.
   *
   * @return name of this wizard.
   */
  protected String getWizardName ()
  {
    return "Wizard_JavaGPE_HMenu";
  }

  /**
   * Sets the wizard's visibility.
   *
   * @param b wizard's visibility.
   * @see #setVisible
   */
  public void setVisible (boolean b)
  {
    // The focused component is captured before the wizard becomes visible, while the editor still
    // holds focus.
    if (b) {
      textComponent = SwingUtils.getFocusedJTextComponent();
      if (textComponent == null) {
        JReqTools.showError (this, "You must first select a text component to add the source code to.");
        // Returning here skips super.setVisible, so the wizard stays hidden when there is no
        // target. Hiding always passes through and keeps the old textComponent.
        return;
      }
    }
    super.setVisible (b);
  }
}
