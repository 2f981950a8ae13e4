/*
 * Lets the user edit the package imports offered by the context menu and stores them as the
 * preference ContextMenu.Import. The constructor registers the sixteen built-in wildcard imports
 * as that key's default. actionPerformed builds the dialog once, loads it from the preference,
 * shows it, and writes the list back only when request returns 0. The dialog's reset item swaps
 * the list contents for the built-in entries.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HEditableList;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class Prefs_ContextMenu_Import extends AbstractAction {

  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.Prefs_ContextMenu_Import");

  private PrefsDialog dialog = null;

  public Prefs_ContextMenu_Import() {
    super("jedi-prefs-context-menu-import");
    putValue(SHORT_DESCRIPTION, Helper.GRS("Prefs.ContextMenu.Import.Description"));
    // The defaults are joined into one string by StringUtils.convertToString, the same form
    // actionPerformed writes with convertToString and reads back with parseArrayFromString.
    JediPrefs.putDefaultProperty("ContextMenu.Import", StringUtils.convertToString(getDefaultValues()));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Created only on the first invocation and reused afterwards, so Jedi.addPrefs sees this
    // dialog exactly once under its own key, which differs from the preference key.
    if (dialog == null) {
      dialog = new PrefsDialog();
      Jedi.addPrefs("Prefs.ContextMenu.Import.Dialog", dialog);
    }
    // Set from the stored preference before every showing, so each showing starts from the saved
    // state.
    dialog.list.set(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Import")));
    // Any result other than 0 returns before the save, leaving the preference as it was.
    if (dialog.request(Jedi.getEditor()) != 0) {
      return;
    }

    // Ok fuer Usercode
    JediPrefs.putProperty("ContextMenu.Import", StringUtils.convertToString(dialog.list.get()));
    // The confirmation message is shown only after a save and comes from the shared
    // Common.Message1 resource.
    JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Common.Message1"));
  }

  /*
   * Liste der Standard-Inhalte des Dialogs.
   */
  static final String[] getDefaultValues() {
    // Sixteen wildcard package imports; a new array is built on every call, so neither the
    // constructor nor the reset handler can change what later calls return.
    return new String[]{"java.applet.*", "java.awt.*", "java.awt.datatransfer.*", "java.awt.event.*", "java.awt.image.*", "java.beans.*", "java.io.*", "java.net.*", "java.sql.*", "java.text.*", "java.util.*", "javax.servlet.*", "javax.servlet.http.*", "javax.swing.*", "javax.swing.event.*", "javax.swing.text.*"};
  }

  /**
   * Dialog fuer das Setzen der Praeferenzen.
   */
  class PrefsDialog extends OkCancelRequester {
    /*
     * Liste der Elemente.
     */

    private final HEditableList list = new HEditableList();

    /*
     * Eintrag in der Liste.
     */
    private final JMenuItem reset = new JMenuItem(Helper.GRS("Common.Reset"));

    /**
     * Title and message come from resource keys; the reset item is handed to the list, and
     * choosing it clears every item and re-adds the defaults in array order, touching the stored
     * preference only if the user later confirms.
     */
    public PrefsDialog() {
      super(Helper.GRS("Prefs.ContextMenu.Import.DialogTitle"), Helper.GRS("Prefs.ContextMenu.Import.DialogMessage"));

      list.add(reset);
      reset.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          list.removeAllItems();
          String[] def = getDefaultValues();
          for (int i = 0; i < def.length; i++) {
            list.addItem(def[i]);
          }
        }
      });
    }

    /**
     * A single grid cell with weights of 1.0 and fill BOTH lets the list take all space the dialog
     * gives this panel, overriding whatever the shared constraints preset.
     */
    @Override
    protected JPanel getUserPanel() {
      // Layout definieren
      GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

      // Das gesamte Panel anlegen
      JPanel panel = new JPanel(new GridBagLayout());

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      panel.add(list, gbc);

      return panel;
    }
  }
}
