/*
 * Shows a form with menu text, an icon button and a key stroke field, and inserts a code fragment
 * built from them at the caret of the text component that had the focus when the wizard was shown.
 * The icon name lives in a String field initialised before the button, so the button starts with
 * that default menu icon, and the button's listener replaces both the name and the icon.
 * setVisible(true) stores the focused component and refuses to show the wizard when there is none.
 * generate then passes the text, icon name and key stroke to Utils.getCodeFragment_HMenuItem and
 * inserts its result.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * This wizard generates JavaGPE's HMenuItem constructor.
 * 
 */
class Wizard_JavaGPE_HMenuItem extends AbstractWizard  {

  /** The logger for this class. */
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_JavaGPE_HMenuItem");

  /** The currently selected icon. */
  protected String icon = "fileopen";
  /** The menu's text. */
  protected final HTextField text = new HTextField ("Open");
  /** The button to select the icon. */
  protected final JButton iconButton = new JButton (HIconFactory.getMenuIcon (icon));
  /** The key stroke. */
  protected final HTextField accel = new HTextField ("control O");
  /** The text component to add the generated source code to. */
  private JTextComponent textComponent = null;

  /**
   * Constructs a <CODE>Wizard_JavaGPE_HMenuItem</CODE> object.
   */
  public Wizard_JavaGPE_HMenuItem()
  {
    addWizardPanel ("HMenuItem", createPanel());
    iconButton.addActionListener (
      new ActionListener ()
        {
          public void actionPerformed (ActionEvent e)
          {
            // Writes the picked name back to the outer field so that generate uses it; the new
            // icon is loaded at once so the button matches.
            icon = HIconFactory.requestMenuIcon (Wizard_JavaGPE_HMenuItem.this, icon);
            iconButton.setIcon (HIconFactory.getMenuIcon (icon));
          }
        } );
  }

  /**
   * Checks all fields.
   *
   * @return <CODE>true</CODE> if all is OK, <CODE>false</CODE> otherwise.
   */
  protected boolean check ()
  {
    // Always true: empty text or an empty key stroke is not rejected here.
    return true;
  }

  /**
   * Creates the main panel.
   *
   * @return panel.
   */
  private JPanel createPanel ()
  {
    // Three rows of label and control. The text and key stroke fields span two columns with
    // weightx 1.0 so they take any extra width, while the icon button keeps its preferred size in
    // column 1. The shared constraints object can be reused because GridBagLayout copies it at
    // each add.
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
    gridBagConstraints.weightx    = 1.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    mainPanel.add (text, gridBagConstraints);

    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 1;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    mainPanel.add (new JLabel ("Icon:", JLabel.RIGHT), gridBagConstraints);

    gridBagConstraints.gridx      = 1;
    gridBagConstraints.gridy      = 1;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.BOTH;
    mainPanel.add (iconButton, gridBagConstraints);

    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 2;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    mainPanel.add (new JLabel ("Key Stroke:", JLabel.RIGHT), gridBagConstraints);

    gridBagConstraints.gridx      = 1;
    gridBagConstraints.gridy      = 2;
    gridBagConstraints.gridwidth  = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 1.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    mainPanel.add (accel, gridBagConstraints);

    return mainPanel;
  }

  /**
   * Begins code generation.
   */
  protected void generate ()
  {
    // Only reached if generate runs without setVisible(true) having stored a component; this case
    // is logged, not shown to the user.
    if (textComponent == null) {
      LOGGER.error ("text component is null");
      return;
    }

    int caretPos = textComponent.getCaretPosition();
    Document doc = textComponent.getDocument ();
    if (doc == null) {
      JReqTools.showError (this, "Cannot get the method's document editor.");
      return;
    }

    try {
      // The fragment's content is decided by Utils.getCodeFragment_HMenuItem; this method only
      // places it at the caret, and any failure, such as an offset outside the document, is shown
      // as an exception dialog.
      doc.insertString (caretPos, Utils.getCodeFragment_HMenuItem (text.getText(), icon, accel.getText()), null);
    }
    catch (Exception e) {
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
    return Helper.GRS("Wizard_JavaGPE_HMenuItem.DisplayName");
  }

  /**
   * Returns the frame's title.
   *
   * @return frame's title.
   * @see #getFrameTitle
   */
  protected String getFrameTitle ()
  {
    return Helper.GRS("Wizard_JavaGPE_HMenuItem.Title");
  }

  /**
   * Returns the resource bundle key which represents the name of the wizard.
   *
   * @return name of this wizard.
   */
  protected String getWizardName ()
  {
    return "Wizard_JavaGPE_HMenuItem";
  }

  /**
   * Sets the wizard's visibility.
   *
   * @param b wizard's visibility.
   * @see #setVisible
   */
  public void setVisible (boolean b)
  {
    if (b) {
      textComponent = SwingUtils.getFocusedJTextComponent();
      // With no focused text component an error is shown and super.setVisible is skipped, so the
      // wizard stays hidden; hiding (b false) always goes through.
      if (textComponent == null) {
        JReqTools.showError (this, "You must first select a text component to add the source code to.");
        return;
      }
    }
    super.setVisible (b);
  }
}
