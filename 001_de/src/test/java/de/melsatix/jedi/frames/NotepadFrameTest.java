/*
 * Exercises Jedi's notepad end to end: open it, load a CRLF text file, append a line, save to a
 * new file, then save over that file twice. The notepad's load and save block in modal dialogs, so
 * request starts them with invokeLater and answers the dialogs from the test thread. The first
 * dialog is the file requester; an optional second one is the overwrite question. request only
 * returns after the action has finished, so each file check sees the finished write.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditorPane;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicFileChooserUI;

import org.junit.Test;

/** The notepad loads a text file, is edited and saves it through its file requester. */
public class NotepadFrameTest {

    /** Runs the notepad's load or save, answers its file requester and, if asked, the overwrite question. */
    private static void request(final boolean load, final File file, String answer) throws Exception {
        final NotepadFrame notepad = Jedi.getNotepad();
        final boolean[] done = {false};
        // The EDT stays inside load or save while its dialogs are open; done marks that the call
        // has returned.
        SwingUtilities.invokeLater(() -> {
            if (load) {
                notepad.load();
            } else {
                notepad.save();
            }
            done[0] = true;
        });
        // Two rounds: first the requester's Load or Save button, then the answer to a follow-up
        // question; a null answer ends after the first round.
        for (String button : new String[] {JReqTools.getResourceString(load ? "Load" : "Save"), answer}) {
            Dialog d = null;
            // Waits up to about 5 s for a showing modal dialog, but stops early once the action
            // has returned, as when no overwrite question comes.
            for (int i = 0; i < 100 && d == null && !done[0]; i++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows()) {
                    d = w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() ? (Dialog) w : d;
                }
            }
            // No answer wanted, or no dialog appeared: the remaining round is skipped.
            if (button == null || d == null) {
                break;
            }
            final Dialog dialog = d;
            TestJedi.onEdt(() -> {
                JFileChooser chooser = TestJedi.find(dialog, JFileChooser.class, null);
                // Only the file requester has a chooser; the question dialog just gets its button
                // clicked.
                if (chooser != null) {
                    chooser.setCurrentDirectory(file.getParentFile());
                    // Besides the selection, the UI's file name field gets the name, so the
                    // approve button acts on this file.
                    chooser.setSelectedFile(file);
                    ((BasicFileChooserUI) chooser.getUI()).setFileName(file.getName());
                }
                TestJedi.find(dialog, AbstractButton.class, button).doClick();
            });
        }
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
        }
        // Fails when the action has not returned after the last wait, such as a dialog left
        // unanswered.
        assertTrue(done[0]);
    }

    @Test
    public void loadEditAndSaveATextFile() throws Exception {
        TestJedi.start();
        File dir = Files.createTempDirectory("notepad").toFile();
        File in = new File(dir, "in.txt");
        File out = new File(dir, "out.txt");
        Files.write(in.toPath(), "first line\r\nsecond line".getBytes());
        TestJedi.onEdt(() -> Jedi.invokeAction("jedi-open-notepad-frame"));
        final HEditorPane editor = TestJedi.find(Jedi.getNotepad(), HEditorPane.class, null);
        // The editor's scroll pane must take real height in the frame, not collapse.
        assertTrue(TestJedi.find(Jedi.getNotepad(), JScrollPane.class, null).getHeight() > 100);

        request(true, in, null);
        // Loading turns CRLF into LF and ends the text with a newline even though the file had
        // none after its last line.
        assertEquals("first line\nsecond line\n", editor.getText());
        TestJedi.onEdt(() -> editor.setText(editor.getText() + "third line\n"));
        request(false, out, null);
        // Saving writes the editor text unchanged, including the final newline.
        assertEquals("first line\nsecond line\nthird line\n", new String(Files.readAllBytes(out.toPath())));

        // An existing file is overwritten only when the question is answered with yes.
        TestJedi.onEdt(() -> editor.setText("changed\n"));
        // Answering No leaves the existing file with its earlier content.
        request(false, out, JReqTools.getResourceString("No"));
        assertEquals("first line\nsecond line\nthird line\n", new String(Files.readAllBytes(out.toPath())));
        request(false, out, JReqTools.getResourceString("Yes"));
        assertEquals("changed\n", new String(Files.readAllBytes(out.toPath())));
        TestJedi.onEdt(() -> Jedi.invokeAction("jedi-close-notepad-frame"));
    }
}
