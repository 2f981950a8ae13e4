/*
 * Checks that ApplicationPreferences stores the state of registered components in a properties
 * file under the user's home and gives it back to a later instance that registers components under
 * the same names. The first instance registers, the components change, and save writes the file.
 * The second instance's checks come right after its add calls, with no other call in between. The
 * state covers frame bounds, text with special and non-ASCII characters, a check box, an editable
 * combo box, a Hashtable and a StringRequester.
 */
package de.melsatix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HTextField;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JCheckBox;

import org.junit.Test;

public class ApplicationPreferencesTest {

    @Test
    public void stateSavedIsRestoredByTheNextStart() {
        // The nanoTime suffix gives each run its own application name and so its own folder, so a
        // file left by an earlier run cannot feed the restore.
        String app = "ApplicationPreferencesTest" + System.nanoTime();
        ApplicationPreferences prefs = new ApplicationPreferences(app);
        // the program registers its components at start, then the user changes them
        HFrame frame = new HFrame("test");
        HTextField text = new HTextField();
        JCheckBox check = new JCheckBox();
        HComboBox<String> combo = new HComboBox<String>();
        combo.setEditable(true);
        Hashtable<String, Integer> table = new Hashtable<String, Integer>();
        prefs.add("frame", frame);
        prefs.add("text", text);
        prefs.add("check", check);
        prefs.add("combo", combo);
        prefs.add("table", table);
        prefs.add("requester", new StringRequester("title", "never shown", ""));
        frame.setBounds(10, 20, 300, 200);
        // The text holds '=' and ':' and non-ASCII characters, all special in a properties file,
        // so they must come back unchanged.
        text.setText("a = b:ä€");
        check.setSelected(true);
        combo.setSelectedItem("typed");
        table.put("answer", 42);
        prefs.save();
        frame.dispose();
        // The file lives in a folder named by a dot plus the application name in the user's home.
        assertTrue(new File(System.getProperty("user.home"), "." + app + "/prefs.properties").isFile());

        // the next start
        ApplicationPreferences next = new ApplicationPreferences(app);
        // New components stand for the next start of the program and are registered under the same
        // names as before.
        HFrame frame2 = new HFrame("test");
        HTextField text2 = new HTextField();
        JCheckBox check2 = new JCheckBox();
        HComboBox<String> combo2 = new HComboBox<String>();
        combo2.setEditable(true);
        Hashtable<String, Integer> table2 = new Hashtable<String, Integer>();
        next.add("frame", frame2);
        next.add("text", text2);
        next.add("check", check2);
        next.add("combo", combo2);
        next.add("table", table2);
        StringRequester requester2 = new StringRequester("title", "never shown", "");
        next.add("requester", requester2);
        assertEquals(new Rectangle(10, 20, 300, 200), frame2.getBounds());
        assertEquals("a = b:\u00e4\u20ac", text2.getText());
        assertTrue(check2.isSelected());
        assertEquals("typed", combo2.getSelectedItem());
        assertEquals(Integer.valueOf(42), table2.get("answer"));
        // still sized by its content (0 x 0 = automatic), not forced to the minimum
        assertEquals(new Dimension(0, 0), requester2.getSize());
        // Frees the second frame's window resources.
        frame2.dispose();
    }
}
