/*
 * Swing action that edits the interface names stored under the preference key
 * ContextMenu.Implements through an OK/Cancel dialog built on first use. The constructor registers
 * the built-in list as that key's default, joined into one string by StringUtils. Each run parses
 * the stored string into the dialog's editable list, shows the dialog over the editor, and writes
 * the list back only when request returns 0. The Reset menu item refills the list from the same
 * defaults.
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
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * JEdI INTERNAL API
 *
 *
 * Context menu prefs: Implements
 *
 */
public class Prefs_ContextMenu_Implements extends AbstractAction {
	private static final Logger LOGGER = Logger
			.getLogger(Prefs_ContextMenu_Implements.class.getName());
	/**
	 * Created on the first run and kept, so later runs reuse it; it is registered through
	 * Jedi.addPrefs only that one time.
	 */
	private PrefsDialog dialog = null;

	// --- Private class ---
	/**
	 * Private class: Prefs dialog
	 */
	class PrefsDialog extends OkCancelRequester {
		private final HEditableList list = new HEditableList();
		private final JMenuItem reset = new JMenuItem(
				Helper.GRS("Common.Reset"));

		/**
		 * Construction
		 */
		public PrefsDialog() {
			super(Helper.GRS("Prefs.ContextMenu.Implements.DialogTitle"), Helper
					.GRS("Prefs.ContextMenu.Implements.DialogMessage"));
			list.add(reset);
			reset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// The list is cleared before adding, so a reset leaves exactly the defaults,
					// with none of the earlier entries mixed in.
					list.removeAllItems();
					final String[] imp = getDefaultValues();
					for (int i = 0; i < imp.length; i++) {
						list.addItem(imp[i]);
					}
				}
			});
		}

		// --- Overwritten methods ---
		/**
		 * CALLED BY JEDI Get user panel
		 */
		protected JPanel getUserPanel() {
			// Fills the dialog's user area with the editable list alone, stretched in both
			// directions.
			final GridBagConstraints c = UIPreferences.getGridBagConstraints();
			final JPanel panel = new JPanel(new GridBagLayout());
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			panel.add(list, c);
			return panel;
		}
	}

	// --- Public methods ---
	/**
	 * Construction
	 */
	public Prefs_ContextMenu_Implements() {
		super("jedi-prefs-context-menu-implements");
		putValue(Action.SHORT_DESCRIPTION, Helper
				.GRS("Prefs.ContextMenu.Implements.Description"));
		JediPrefs.putDefaultProperty("ContextMenu.Implements",
				StringUtils.convertToString(getDefaultValues()));
	}

	/**
	 * Run action
	 */
	public void actionPerformed(ActionEvent ev) {
		if (dialog == null) {
			dialog = new PrefsDialog();
			Jedi.addPrefs("Prefs.ContextMenu.Implements.Dialog", dialog);
		}
		// Reloaded from preferences on every run, so edits abandoned with a nonzero result don't
		// show up again next time.
		dialog.list.set(StringUtils.parseArrayFromString(JediPrefs
				.getProperty("ContextMenu.Implements")));
		// Any result other than 0 leaves the stored preference unchanged.
		if (dialog.request(Jedi.getEditor()) != 0) {
			return;
		}
		JediPrefs.putProperty("ContextMenu.Implements", StringUtils
				.convertToString(dialog.list.get()));
		// The confirmation is shown only after the property has been written.
		JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Common.Message1"));
	}

	// --- Private methods ---
	/**
	 * Get default values
	 */
	final static String[] getDefaultValues() {
		// This list is both the registered default and the Reset contents, so any change here
		// alters both.
		return new String[] { "java.awt.event.ActionListener",
				"java.awt.event.FocusListener", "java.awt.event.KeyListener",
				"java.awt.event.MouseListener", "java.awt.event.TextListener",
				"java.awt.event.WindowListener",
				"javax.swing.event.ListSelectionListener",
				"javax.swing.event.MenuListener",
				"javax.swing.event.TreeSelectionListener",
				"javax.swing.event.UndoableEditListener" };
	}

}
