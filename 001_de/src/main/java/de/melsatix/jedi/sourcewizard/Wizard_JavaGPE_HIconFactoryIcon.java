/*
 * Offers four tabs, one per icon family (button, folder, menu, toolbar), each with a button that
 * shows the current icon, and inserts a matching HIconFactory getter call at the caret of a text
 * component. Each family keeps its chosen name in a String field. The field initializers run in
 * textual order, so each button is built from the default name declared above it. Clicking a
 * button lets the user pick a new name and refreshes that button's icon. setVisible(true) records
 * the focused text component, and generate later reads the selected tab index to pick which name
 * and getter to write.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * This wizard generates JavaGPE's HIconFactory.get* calls.
 * 
 */
class Wizard_JavaGPE_HIconFactoryIcon extends AbstractWizard  {

  /** The logger for this class. */
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_JavaGPE_HIconFactoryIcon");

  /** The currently selected icon. */
  protected String buttonIconName = "ok";
  /** The currently selected icon. */
  protected String folderIconName = "blue";
  /** The currently selected icon. */
  protected String menuIconName = "exit";
  /** The currently selected icon. */
  protected String toolbarIconName = "filenew";
  /** The tabbed pane. */
  protected final JTabbedPane tabbedPane = new JTabbedPane();
  /** The button to select the icon. */
  protected final JButton buttonIcon = new JButton(HIconFactory.getButtonIcon(buttonIconName));
  /** The button to select the icon. */
  protected final JButton folderIcon = new JButton(HIconFactory.getFolderIcon(folderIconName));
  /** The button to select the icon. */
  protected final JButton menuIcon = new JButton(HIconFactory.getMenuIcon(menuIconName));
  /** The button to select the icon. */
  protected final JButton toolbarIcon = new JButton(HIconFactory.getToolbarIcon(toolbarIconName));
  /** The text component to add the generated source code to. */
  private JTextComponent textComponent = null;

  /**
   * Constructs a <CODE>Wizard_JavaGPE_HIconFactoryIcon</CODE> object.
   */
  public Wizard_JavaGPE_HIconFactoryIcon()
  {
    // The order of these four addTab calls fixes the tab indices 0 to 3 that generate switches on;
    // reordering or inserting a tab without changing that switch makes it write the wrong getter.
    tabbedPane.addTab ("ButtonIcon", createPanel_ButtonIcon());
    tabbedPane.addTab ("FolderIcon", createPanel_FolderIcon());
    tabbedPane.addTab ("MenuIcon",   createPanel_MenuIcon());
    tabbedPane.addTab ("ToolbarIcon",   createPanel_ToolbarIcon());
    
    // The tabs are added before this call, so the tabbed pane placed by createPanel already holds
    // all four when the panel is registered under the key HIconFactoryIcon.
    addWizardPanel ("HIconFactoryIcon", createPanel());
    
    buttonIcon.addActionListener (
      new ActionListener ()
        {
          public void actionPerformed (ActionEvent e)
          {
            // The anonymous listener writes back to the outer field, so the name returned here is
            // what generate later puts into the inserted call; the wizard itself is passed as the
            // parent and the old name as the current choice.
            buttonIconName = HIconFactory.requestButtonIcon (Wizard_JavaGPE_HIconFactoryIcon.this, buttonIconName);
            buttonIcon.setIcon (HIconFactory.getButtonIcon (buttonIconName));
          }
        } );
    folderIcon.addActionListener (
      new ActionListener ()
        {
          public void actionPerformed (ActionEvent e)
          {
            // Same pattern for folder icons: store the returned name, then reload the icon so the
            // button shows what generate will write.
            folderIconName = HIconFactory.requestFolderIcon (Wizard_JavaGPE_HIconFactoryIcon.this, folderIconName);
            folderIcon.setIcon (HIconFactory.getFolderIcon (folderIconName));
          }
        } );
    menuIcon.addActionListener (
      new ActionListener ()
        {
          public void actionPerformed (ActionEvent e)
          {
            menuIconName = HIconFactory.requestMenuIcon (Wizard_JavaGPE_HIconFactoryIcon.this, menuIconName);
            menuIcon.setIcon (HIconFactory.getMenuIcon (menuIconName));
          }
        } );
    toolbarIcon.addActionListener (
      new ActionListener ()
        {
          public void actionPerformed (ActionEvent e)
          {
            toolbarIconName = HIconFactory.requestToolbarIcon (Wizard_JavaGPE_HIconFactoryIcon.this, toolbarIconName);
            toolbarIcon.setIcon (HIconFactory.getToolbarIcon (toolbarIconName));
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
    // Always returns true: no field is validated before generation.
    return true;
  }

  /**
   * Creates the main panel.
   *
   * @return panel.
   */
  private JPanel createPanel ()
  {
    // Fields not set below keep the values UIPreferences supplies.
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel mainPanel = new JPanel (new GridBagLayout());

    // gridx 1 leaves column 0 empty, which GridBagLayout gives no width, so the tabbed pane alone
    // fills the panel through weights 1.0 and fill BOTH.
    gridBagConstraints.gridx      = 1;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 1.0;
    gridBagConstraints.weighty    = 1.0;
    gridBagConstraints.fill       = GridBagConstraints.BOTH;
    mainPanel.add (tabbedPane,gridBagConstraints);
    
    return mainPanel;
  }

  /**
   * Creates the button icon panel.
   *
   * @return panel.
   */
  private JPanel createPanel_ButtonIcon ()
  {
    // Builds a one-row grid with the label in column 0 and the icon button in column 1. The same
    // constraints object is reused for both add calls, which works because GridBagLayout keeps its
    // own copy for each component.
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel mainPanel = new JPanel (new GridBagLayout());

    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    mainPanel.add (new JLabel ("Icon:", JLabel.RIGHT), gridBagConstraints);

    gridBagConstraints.gridx      = 1;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    // With zero weights neither column grows, so the label and button stay at their preferred
    // widths and the grid is centred in the panel.
    gridBagConstraints.weightx    = 0.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.BOTH;
    mainPanel.add (buttonIcon, gridBagConstraints);

    return mainPanel;
  }

  /**
   * Creates the folder icon panel.
   *
   * @return panel.
   */
  private JPanel createPanel_FolderIcon ()
  {
    // Same layout as the button tab, showing the folder icon button.
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel mainPanel = new JPanel (new GridBagLayout());

    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
    mainPanel.add (new JLabel ("Icon:", JLabel.RIGHT), gridBagConstraints);

    gridBagConstraints.gridx      = 1;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.BOTH;
    mainPanel.add (folderIcon, gridBagConstraints);

    return mainPanel;
  }

  /**
   * Creates the menu icon panel.
   *
   * @return panel.
   */
  private JPanel createPanel_MenuIcon ()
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
    mainPanel.add (new JLabel ("Icon:", JLabel.RIGHT), gridBagConstraints);

    gridBagConstraints.gridx      = 1;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.BOTH;
    mainPanel.add (menuIcon, gridBagConstraints);

    return mainPanel;
  }

  /**
   * Creates the toolbar icon panel.
   *
   * @return panel.
   */
  private JPanel createPanel_ToolbarIcon ()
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
    mainPanel.add (new JLabel ("Icon:", JLabel.RIGHT), gridBagConstraints);

    gridBagConstraints.gridx      = 1;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0.0;
    gridBagConstraints.weighty    = 0.0;
    gridBagConstraints.fill       = GridBagConstraints.BOTH;
    mainPanel.add (toolbarIcon, gridBagConstraints);

    return mainPanel;
  }

  /**
   * Begins code generation.
   */
  protected void generate ()
  {
    // The target is the text component that had the focus when the wizard opened.
    JTextComponent textComp = textComponent;
    // textComponent is null when no focused text component was found as the wizard opened; the
    // wizard still opens in that case, and the user only learns of it here.
    if (textComp == null) {
      JReqTools.showError (this, "You must first select a text component to add the source code to.");
      return;
    }

    // The caret offset is read before the insert; the generated call begins exactly there, and any
    // selection is left in place rather than replaced.
    int caretPos = textComp.getCaretPosition();
    Document doc = textComp.getDocument ();
    if (doc == null) {
      JReqTools.showError (this, "Cannot get the method's document editor.");
      return;
    }

    try {
      
      // Each case builds the getter call from the selected tab's name, e.g. tab 1 with
      // folderIconName "blue" inserts HIconFactory.getFolderIcon("blue"). An index outside 0 to 3,
      // such as -1 when no tab is selected, matches no case and inserts nothing.
      switch (tabbedPane.getSelectedIndex()) {
        case 0:
          doc.insertString (caretPos, "HIconFactory.getButtonIcon(\"" + buttonIconName + "\")", null);
          break;
        case 1:
          doc.insertString (caretPos, "HIconFactory.getFolderIcon(\"" + folderIconName + "\")", null);
          break;
        case 2:
          doc.insertString (caretPos, "HIconFactory.getMenuIcon(\"" + menuIconName + "\")", null);
          break;
        case 3:
          doc.insertString (caretPos, "HIconFactory.getToolbarIcon(\"" + toolbarIconName + "\")", null);
          break;
      }
    }
    catch (Exception e) {
      // Reached, for example, when insertString rejects the caret offset with a
      // BadLocationException; the error is logged and also shown to the user.
      LOGGER.error(e);
      JReqTools.showException (this, e);
      return;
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
    // The resource keys for the display name and the title share the prefix that getWizardName
    // returns.
    return Helper.GRS("Wizard_JavaGPE_HIconFactoryIcon.DisplayName");
  }

  /**
   * Returns the frame's title.
   *
   * @return frame's title.
   * @see #getFrameTitle
   */
  protected String getFrameTitle ()
  {
    return Helper.GRS("Wizard_JavaGPE_HIconFactoryIcon.Title");
  }

  /**
   * Returns the resource bundle key which represents the name of the wizard.
   *
   * @return name of this wizard.
   */
  protected String getWizardName ()
  {
    // The class's simple name serves as the key.
    return "Wizard_JavaGPE_HIconFactoryIcon";
  }

  /**
   * Sets the wizard's visibility.
   *
   * @param b wizard's visibility.
   * @see #setVisible
   */
  public void setVisible (boolean b)
  {
    // Captured before the wizard becomes visible, while the editor still holds the focus.
    if (b) textComponent = SwingUtils.getFocusedJTextComponent();
    // Hiding leaves textComponent as it was; only showing refreshes it.
    super.setVisible (b);
  }
}
