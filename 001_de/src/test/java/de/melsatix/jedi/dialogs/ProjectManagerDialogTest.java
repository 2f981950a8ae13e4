/*
 * Checks that choosing a saved project in the project manager dialog leaves its file unchanged,
 * and that changing the license writes the file. The project file is read before and after each
 * step on the event thread, and the contents are compared. The dialog is built and set up with
 * setData before its list is used.
 */
package de.melsatix.jedi.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.Test;

public class ProjectManagerDialogTest {

    @Test
    public void selectingAProjectKeepsItsFileAndEditingTheLicenseSavesIt() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        new JediProject("Managed").saveChanges();
        final File file = new File(JediProject.projectDir, "Managed");
        // The file is read as ISO-8859-1, which maps each byte to one char, so the comparison
        // below is byte for byte.
        final String before = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        // A one-element array lets the first event-thread lambda hand the dialog to the later one.
        final ProjectManagerDialog[] d = new ProjectManagerDialog[1];
        Thread.sleep(1100);
        TestJedi.onEdt(() -> {
            d[0] = new ProjectManagerDialog(editor);
            d[0].setData();
            TestJedi.find(d[0].getContentPane(), JList.class, null).setSelectedValue("Managed", false);
        });
        assertEquals(before, new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
        // Index 2 is the combo's third entry, and the file is expected to hold it as "license=2".
        TestJedi.onEdt(() -> TestJedi.find(d[0].getContentPane(), JComboBox.class, null).setSelectedIndex(2));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("license=2"));
    }
}
