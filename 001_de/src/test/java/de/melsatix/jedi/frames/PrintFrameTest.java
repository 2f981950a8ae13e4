/*
 * Checks the print frame: with a method set, the preview shows that method but not its class until
 * the Class radio button is chosen. Printing to a file must then produce a file that starts with
 * the PostScript header.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.junit.Test;

public class PrintFrameTest {

    @Test
    public void previewShowsTheSourceAndPrintsToAFile() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        // Holder so the frame made inside onEdt can be printed outside it.
        final PrintFrame[] frame = new PrintFrame[1];
        TestJedi.onEdt(() -> {
            editor.makeNewPackage("prt.one", null);
            editor.makeNewClass("Gamma", null);
            editor.makeNewMethod("show", null).setText("System.out.println(42);\n");
            frame[0] = new PrintFrame();
            frame[0].setClass(editor.getCurrentClass());
            frame[0].setMethod(editor.getCurrentMethod());
            JTextArea text = TestJedi.find(frame[0], JTextArea.class, null);
            assertTrue(text.getText(), text.getText().contains("public void show()"));
            assertTrue(text.getText().contains("System.out.println(42);"));
            assertTrue(!text.getText().contains("class Gamma"));
            TestJedi.find(frame[0], JRadioButton.class, Helper.GRS("PrintFrame.Radio.Class")).doClick();
            assertTrue(text.getText().contains("class Gamma"));
        });
        // The print file goes to the project backup directory.
        File ps = new File(JediProject.backupDir, "print.ps");
        frame[0].printToFile(ps);
        byte[] head = new byte[4];
        FileInputStream in = new FileInputStream(ps);
        in.read(head);
        in.close();
        // ISO-8859-1 maps each byte to one char, so the four bytes compare directly with the
        // "%!PS" header of a PostScript file.
        assertEquals("%!PS", new String(head, "ISO-8859-1"));
    }
}
