/*
 * Action that lets the user pick an internal or external help browser, kept in JediPrefs as
 * HelpBrowser.External (the combo box index as a string), HelpBrowser.Command and
 * HelpBrowser.Arguments. The inner dialog shows the combo box on a full-width row above a labelled
 * command field and a labelled arguments field, and enables the two fields only while the second
 * entry is selected. actionPerformed creates the dialog once, loads the stored values into it,
 * shows it, and writes all three values back only when request returns 0.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * With this action a user can set another help browser.
 *
 */

public class Prefs_HelpBrowser extends AbstractAction {

  private static final Logger LOGGER =
    Logger.getLogger("de.melsatix.jedi.actions.Prefs_HelpBrowser");

  private PrefsDialog dialog = null;

  /**
   * getUserPanel lays out three GridBagLayout rows: the combo box spans four columns in row 0, and
   * rows 1 and 2 hold a label in column 0 and a field spanning columns 1 to 3; only the fields get
   * weightx 1, so they take the extra width.
   */
  class PrefsDialog extends OkCancelRequester {
    private final HComboBox intext   = new HComboBox( new String[] {Helper.GRS("Prefs.HelpBrowser.Internal"),
                                                                    Helper.GRS("Prefs.HelpBrowser.External") } );
    private final HFileString command   = new HFileString();
    private final HTextField arguments   = new HTextField();
    public PrefsDialog() {
      super( Helper.GRS("Prefs.HelpBrowser.DialogTitle"),
             Helper.GRS("Prefs.HelpBrowser.DialogMessage" ) );
      // Keeps the enabled state of the command and arguments fields in step with every selection
      // in the combo box.
      intext.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { setDisabledOrEnabled(); } });
    }
    protected JPanel getUserPanel() {
      // init
      final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
      final JPanel panel = new JPanel( new GridBagLayout() );
      // add intext
      gbc.gridx   = 0; gbc.gridy = 0; gbc.gridwidth = 4; gbc.gridheight = 1;
      gbc.weightx = 1; gbc.weighty = 0; gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(intext, gbc);
      // add command
      gbc.gridx   = 0; gbc.gridy = 1; gbc.gridwidth = 1; gbc.gridheight = 1;
      gbc.weightx = 0; gbc.weighty = 0; gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("Prefs.HelpBrowser.Command"), SwingConstants.LEFT), gbc);
      gbc.gridx   = 1; gbc.gridy = 1; gbc.gridwidth = 3; gbc.gridheight = 1;
      gbc.weightx = 1; gbc.weighty = 0; gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(command, gbc);
      // add arguments
      gbc.gridx   = 0; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1;
      gbc.weightx = 0; gbc.weighty = 0; gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("Prefs.HelpBrowser.Arguments"), SwingConstants.LEFT), gbc);
      gbc.gridx   = 1; gbc.gridy = 2; gbc.gridwidth = 3; gbc.gridheight = 1;
      gbc.weightx = 1; gbc.weighty = 0; gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(arguments, gbc);
      return panel;
    }
    void setDisabledOrEnabled() {
      // Index 1 is the external entry; index 0 disables both fields.
      boolean enabled = (intext.getSelectedIndex() == 1);
      command.setEnabled(enabled);
      arguments.setEnabled(enabled);
    }
  }

  public Prefs_HelpBrowser() {
    super("jedi-prefs-help-browser");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("Prefs.HelpBrowser.Description"));
    // These defaults let actionPerformed read the properties without a fallback; External must
    // stay a number because it is parsed with parseInt.
    JediPrefs.putDefaultProperty("HelpBrowser.External", "0");
    JediPrefs.putDefaultProperty("HelpBrowser.Command", "/opt/kde3/bin/konqueror");
    JediPrefs.putDefaultProperty("HelpBrowser.Arguments", "{0}");
  }

  public void actionPerformed(ActionEvent evt) {
    if (dialog == null) {
      dialog = new PrefsDialog();
      Jedi.addPrefs("Prefs.HelpBrowser.Dialog", dialog);
    }
    // set old values into dialog
    dialog.intext.setSelectedIndex( Integer.parseInt(JediPrefs.getProperty("HelpBrowser.External")) );
    dialog.command.setFile( JediPrefs.getProperty("HelpBrowser.Command") );
    dialog.arguments.setText( JediPrefs.getProperty("HelpBrowser.Arguments") );
    // request dialog
    if (dialog.request(Jedi.getEditor()) != 0) return;
    // store values into JediPrefs
    JediPrefs.putProperty("HelpBrowser.External", "" + dialog.intext.getSelectedIndex() );
    JediPrefs.putProperty("HelpBrowser.Command", dialog.command.getText() );
    JediPrefs.putProperty("HelpBrowser.Arguments", dialog.arguments.getText() );
  }

}
