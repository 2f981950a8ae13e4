/*
 * Swing action that opens an editor-preferences dialog and applies the chosen tab width, font and
 * key bindings to the editor panes. The constructor registers two default properties and hands the
 * shared static keystroke table to Jedi.addPrefs. actionPerformed builds the dialog once, shows
 * it, and only on a result of 0 refills the table and calls setPrefs. setPrefs reads tab width and
 * font from JediPrefs and, if the table holds entries, rebinds the keymap of each of the five
 * editor panes.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.dialogs.EditorPrefsRequester;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

import org.apache.log4j.Logger;

/**
 * This action is used to change editor preferences. Apart from other preference
 * settings, the key bindings of the editors can be changed thru this action.
 *
 */

public class Prefs_Editor extends AbstractAction {

  private static final Logger LOGGER =
    Logger.getLogger("de.melsatix.jedi.actions.Prefs_Editor");

  private EditorPrefsRequester dialog = null;

  /**
   * Shared by all instances and by the static setPrefs; the same object is registered with
   * Jedi.addPrefs, so it is refilled in place (clear, then putAll) rather than reassigned, which
   * keeps the registered reference current.
   */
  private static final Hashtable<KeyStroke,String> keystrokes =
    new Hashtable<KeyStroke,String>();

  public Prefs_Editor() {
    super("jedi-prefs-editor");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("Prefs.Editor.Description"));
    JediPrefs.putDefaultProperty("Editor.TwoTabsForClass"  , "true");
    JediPrefs.putDefaultProperty("Editor.TwoTabsForMethod" , "true");
    Jedi.addPrefs("Prefs.Editor.KeyStrokes", keystrokes);
  }

  public void actionPerformed(ActionEvent evt) {
    if (dialog == null) {
      dialog = new EditorPrefsRequester();
      Jedi.addPrefs("Prefs.Editor.Dialog", dialog);
    }
    // Any non-zero result leaves the table and the editors untouched.
    if (dialog.request(Jedi.getEditor()) != 0) return;
    keystrokes.clear();
    keystrokes.putAll(dialog.getKeyStrokeHashtable());
    setPrefs();
  }

  private static final void setKeyStrokesForEditor(HEditorPane ed) {
    if (ed == null) return;
    Keymap kmap = ed.getKeymap();
    // All old bindings are dropped first, so a key missing from the table ends up unbound; a name
    // the pane has no action for is logged and skipped, leaving that key unbound as well.
    kmap.removeBindings();
    for (KeyStroke key : keystrokes.keySet() ) {
      Action aktion = ed.getAction( keystrokes.get(key) );
      if (aktion == null) {
        LOGGER.error("cannot set action '" + keystrokes.get(key) + "' for editor " + ed.getClass().getName());
        continue;
      }
      kmap.addActionForKeyStroke(key, aktion);
    }
  }

  public static final void setPrefs() {
    LOGGER.debug("setPrefs");
    // Tabwidth
    String tabwidth = JediPrefs.getProperty("Editor.Tabwidth", "8");
    LOGGER.debug("tabWidth=" + tabwidth);
    // The default is "8"; a stored value that is not an integer makes parseInt throw
    // NumberFormatException.
    HEditorPane.setDefaultTabSize( Integer.parseInt(tabwidth) );
    // font
    Font font = (JediPrefs.getProperty("Editor.UseDifferentFont", "false").equals("true")) ?
       SwingUtils.createFontFromString( JediPrefs.getProperty("Editor.Font", "Serif/12") ) :
       UIPreferences.getFont();
    LOGGER.debug("font=" + font);
    HEditorPane.setDefaultFont(font);
    // key strokes for editors
    if (keystrokes.size() > 0 && Jedi.getEditor() != null) {
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_MethodBody());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_MethodJavaDoc());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_ClassVariables());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_ClassJavaDoc());
      setKeyStrokesForEditor(Jedi.getEditor().getEditor_PackageResources());
    }
  }

}
