/*
 * Each preference action is posted with later, and its dialogs are found and worked on from the
 * test thread. The done flag returned by later only turns true once the action returns. Because a
 * modal dialog's setVisible blocks until the dialog is closed, await therefore also waits for the
 * dialog to go. After the dialogs are closed, the test reloads jedi.properties and reads the
 * serialized key map.
 */
package de.melsatix.jedi.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.jedi.frames.ClassPropertiesFrame;
import de.melsatix.jedi.frames.MethodPropertiesFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HTextField;
import de.melsatix.util.StringUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicFileChooserUI;

import org.junit.Test;

/**
 * The preference dialogs as the Preferences menu opens them; what they store is read back the
 * way the next start reads it (jedi.properties, the application preferences).
 */
public class PrefsTest {

    /**
     * The bundle that the editor preference dialog's button labels come from, so the buttons can
     * be found by their text in any locale.
     */
    private static final ResourceBundle DIALOGS = ResourceBundle.getBundle("de.melsatix.jedi.dialogs.resources.dialogs");

    /**
     * The flag is set only after r has run to the end. If r shows a modal dialog, that means after
     * the dialog is closed.
     */
    private static boolean[] later(final Runnable r) {
        final boolean[] done = {false};
        SwingUtilities.invokeLater(() -> { r.run(); done[0] = true; });
        return done;
    }

    /** The modal dialog shown above the given one (or any, if null). */
    private static Dialog dialog(Dialog below) throws Exception {
        // Polls for up to 5 s. Skipping below lets a message raised over an open dialog be found
        // instead of that dialog.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && w != below) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Waits for up to 10 s (200 × 50 ms), then fails if the action still has not returned.
     */
    private static void await(boolean[] done) throws Exception {
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(50);
        }
        assertTrue(done[0]);
    }

    private static void click(Container c, String text) {
        TestJedi.find(c, AbstractButton.class, text).doClick();
    }

    /** Texts offered by the popup menus and combos of a window. */
    private static void offers(Container c, StringBuilder texts) {
        // Items of the HTextField and HEditableList popups and of each combo box are added one per
        // line. Popup components that are not JMenuItems add nothing. Child containers are
        // searched the same way.
        for (Component child : c.getComponents()) {
            JPopupMenu popup = child instanceof HTextField ? ((HTextField) child).getJPopupMenu()
                    : child instanceof HEditableList ? ((HEditableList) child).getPopupMenu() : null;
            if (popup != null) {
                for (Component item : popup.getComponents()) {
                    texts.append(item instanceof JMenuItem ? ((JMenuItem) item).getText() + "\n" : "");
                }
            }
            if (child instanceof JComboBox) {
                for (int i = 0; i < ((JComboBox<?>) child).getItemCount(); i++) {
                    texts.append(((JComboBox<?>) child).getItemAt(i)).append('\n');
                }
            }
            if (child instanceof Container) {
                offers((Container) child, texts);
            }
        }
    }

    @Test
    public void contextMenuListsAreStoredAndOfferedByTheClassAndMethodEditors() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        // Pairs of action suffix and property suffix, so both loops step by 2. For example,
        // "import" opens jedi-prefs-context-menu-import and is stored as ContextMenu.Import.
        final String[] lists = {"implements", "Implements", "import", "Import", "result-type", "ResultType",
            "parameters", "Parameters", "throws", "Throws"};
        for (int i = 0; i < lists.length; i += 2) {
            final String action = "jedi-prefs-context-menu-" + lists[i];
            boolean[] done = later(() -> Jedi.invokeAction(action));
            final Dialog d = dialog(null);
            final String item = "X" + lists[i + 1];
            TestJedi.onEdt(() -> {
                TestJedi.find(d, HEditableList.class, null).addItem(item);
                click(d, JReqTools.getResourceString("Ok"));
            });
            // OK brings up a second modal dialog over d. Hiding it lets the action return, which
            // await then confirms.
            final Dialog message = dialog(d);
            TestJedi.onEdt(() -> message.setVisible(false));
            await(done);
        }
        Properties stored = new Properties();
        // Reads the file from the home directory, the way the next start reads it.
        stored.load(new FileInputStream(new File(JediPrefs.getHomeDirectory(), "jedi.properties")));
        final StringBuilder offered = new StringBuilder();
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("prefs.one", null);
            editor.makeNewClass("Beta", null);
            JediMethod m = editor.makeNewMethod("go", null);
            // A class and a method properties frame are each shown, searched for the texts they
            // offer, then hidden.
            for (Window w : new Window[] {new ClassPropertiesFrame(editor.getCurrentClass()), new MethodPropertiesFrame(m)}) {
                w.setVisible(true);
                offers(w, offered);
                w.setVisible(false);
            }
        });
        for (int i = 1; i < lists.length; i += 2) {
            // The stored value must contain the added item and at least one other entry, so the
            // list was extended rather than replaced.
            List<String> values = Arrays.asList(StringUtils.parseArrayFromString(stored.getProperty("ContextMenu." + lists[i])));
            assertTrue(values.toString(), values.contains("X" + lists[i]) && values.size() > 1);
            // The newlines on both sides make only a whole entry match. "XImport" is not matched
            // inside a longer entry.
            assertTrue(offered.toString(), offered.indexOf("\nX" + lists[i] + "\n") >= 0);
        }
    }

    @Test
    public void editorPrefsSetTabWidthFontAndAKeyMapSavedToAKbdFileAndLoadedBack() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final File dir = Files.createTempDirectory("kbd").toFile();
        final boolean[] done = later(() -> Jedi.invokeAction("jedi-prefs-editor"));
        final Dialog d = dialog(null);
        TestJedi.onEdt(() -> {
            // The first slider set to 4 and the first check box clicked are read back below as
            // Editor.Tabwidth "4" and Editor.UseDifferentFont "true".
            TestJedi.find(d, JSlider.class, null).setValue(4);
            TestJedi.find(d, JCheckBox.class, null).doClick();
            click(d, DIALOGS.getString("EditorPrefsRequester.Actions.Add"));
            // A key press of F8 is fed straight to the stroke field's key listeners, so the row
            // gets its key without needing focus. The combo is then set to the action
            // jedi-help-index.
            Component stroke = TestJedi.find(d, HTextField.class, null);
            for (KeyListener l : stroke.getKeyListeners()) {
                l.keyPressed(new KeyEvent(stroke, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F8, KeyEvent.CHAR_UNDEFINED));
            }
            JComboBox<?> actions = TestJedi.find(d, JComboBox.class, null);
            for (int i = 0; i < actions.getItemCount(); i++) {
                if (actions.getItemAt(i).toString().equals("jedi-help-index")) {
                    actions.setSelectedIndex(i);
                }
            }
        });
        // Save opens a modal file chooser from the button handler, so the click is posted and the
        // chooser is found from the test thread.
        SwingUtilities.invokeLater(() -> click(d, DIALOGS.getString("EditorPrefsRequester.Actions.Save")));
        final Dialog save = dialog(d);
        TestJedi.onEdt(() -> {
            JFileChooser chooser = TestJedi.find(save, JFileChooser.class, null);
            chooser.setCurrentDirectory(dir);
            ((BasicFileChooserUI) chooser.getUI()).setFileName("keys");
            click(save, JReqTools.getResourceString("Save"));
        });
        // Removing the row after saving empties the table. The load can then be seen to bring it
        // back: 0 rows before, 1 after.
        TestJedi.onEdt(() -> click(d, DIALOGS.getString("EditorPrefsRequester.Actions.Remove")));
        assertTrue(new File(dir, "keys.kbd").isFile());
        SwingUtilities.invokeLater(() -> click(d, DIALOGS.getString("EditorPrefsRequester.Actions.Load")));
        final Dialog load = dialog(d);
        TestJedi.onEdt(() -> {
            assertEquals(0, TestJedi.find(d, JTable.class, null).getRowCount());
            TestJedi.find(load, JFileChooser.class, null).setSelectedFile(new File(dir, "keys.kbd"));
            click(load, JReqTools.getResourceString("Load"));
        });
        TestJedi.onEdt(() -> {
            assertEquals(1, TestJedi.find(d, JTable.class, null).getRowCount());
            click(d, JReqTools.getResourceString("Ok"));
        });
        await(done);
        try {
            KeyStroke f8 = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0);
            // The method body editor's key map must now bind F8 to the loaded action.
            assertEquals("jedi-help-index", editor.getEditor_MethodBody().getKeymap().getAction(f8).getValue("Name"));
            Properties stored = new Properties();
            stored.load(new FileInputStream(new File(JediPrefs.getHomeDirectory(), "jedi.properties")));
            assertEquals("4", stored.getProperty("Editor.Tabwidth"));
            assertEquals("true", stored.getProperty("Editor.UseDifferentFont"));
            // Saves the application preferences, then reads back the serialized Hashtable. In it
            // the KeyStroke is the key and the action name is the value.
            Jedi.getApplicationPreferences().save();
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(System.getProperty("user.home"),
                    ".Jedi/Prefs.Editor.KeyStrokes.serialized")));
            assertEquals("jedi-help-index", ((Hashtable<?, ?>) in.readObject()).get(f8));
            in.close();
        } finally {
            // Puts the tab width and font back to 8 and false and applies them again, so later
            // tests are not affected by this test's changes.
            JediPrefs.putProperty("Editor.Tabwidth", "8");
            JediPrefs.putProperty("Editor.UseDifferentFont", "false");
            Prefs_Editor.setPrefs();
        }
    }
}
