/*
 * Checks that an HTextEditor that fails to read a new file disables its Save button. This keeps
 * the previous text from being written over a file that could not be read.
 */
package de.melsatix.swing;

import static de.melsatix.jreqtools.DialogRobot.click;
import static de.melsatix.jreqtools.DialogRobot.find;
import static de.melsatix.jreqtools.DialogRobot.user;
import static de.melsatix.jreqtools.DialogRobot.waitFor;
import static org.junit.Assert.assertFalse;

import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.io.File;

import javax.swing.AbstractButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTextEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The 60000 ms timeout ends the test if the error dialog never appears or is never closed.
     */
    @Test(timeout = 60000)
    public void aFileThatCannotBeReadIsNotOverwrittenWithTheOldText() throws Exception {
        UIPreferences.init();
        File old = tmp.newFile("old.txt");
        FileUtils.writeToFile(old, "old text");
        HTextEditor editor = new HTextEditor(old);
        // reading this file fails with an I/O error, not as a missing file
        user(() -> click(waitFor("Details"), "OK"));
        // The robot action is set up before setFile because setFile raises an error dialog;
        // waitFor looks for the dialog showing "Details" and click presses its OK button.
        editor.setFile(new File("/proc/self/mem"));
        assertFalse(find(editor, "Save", AbstractButton.class).isEnabled());
    }
}
