/*
 * Builds the demo frames as their main methods would, and drives two demos through DialogRobot
 * while capturing System.out. The first test counts the buttons of JReqToolsDemoFrame and answers
 * its byte requester. The second runs GenericRequester.main to its end, with its System.exit
 * turned into an exception.
 */
package de.melsatix.demo;

import static de.melsatix.jreqtools.DialogRobot.click;
import static de.melsatix.jreqtools.DialogRobot.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jreqtools.DialogRobot;
import de.melsatix.system.UIPreferences;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The demo programs' frames as their main methods build them. */
public class DemoFramesTest {

    @Test
    public void demoFramesBuildAndTheByteButtonPrintsTheValue() throws Exception {
        UIPreferences.init();
        new JReqToolsDemoFrame_FileRequester().dispose();
        new JReqToolsOkCancelFrame().dispose();
        new ApplicationDemoFrame().dispose();

        final JReqToolsDemoFrame frame = new JReqToolsDemoFrame();
        int buttons = 0;
        for (java.awt.Component c : DialogRobot.all(frame.getContentPane())) {
            if (c instanceof JButton) buttons++;
        }
        // Every JButton below the content pane is counted depth first, so buttons in nested panels
        // count too.
        assertEquals(16, buttons);

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so the demo's println reaches the byte buffer at once and the polling
        // loop below sees printed.size() grow.
        System.setOut(new PrintStream(printed, true));
        try {
            // The click is queued on the event thread because the requester it opens is modal and
            // would block. The test thread waits for the window showing the EnterByte text and
            // presses OK there.
            SwingUtilities.invokeLater(() -> frame.byteRequesterB.doClick());
            click(waitFor(Helper.GRS("JReqTools.EnterByte")), "OK");
            // Polls up to 100 times at 100 ms (about 10 s) for output; System.out is restored in
            // finally even if the wait fails.
            for (int i = 0; i < 100 && printed.size() == 0; i++) DialogRobot.sleep(100);
        } finally {
            System.setOut(out);
        }
        // Pressing OK unchanged must print a line that starts with the YouEntered resource text
        // followed by '127'.
        assertTrue(printed.toString(), printed.toString().startsWith(Helper.GRS("JReqTools.YouEntered") + " '127'"));
        frame.dispose();
    }

    @Test
    public void genericRequesterPrintsThePasswordAndTheSelectionsAsText() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // main ends with System.exit(0), which is turned into an exception here
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission p) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // The robot thread starts before main, because main blocks in the modal dialog until
            // OK is clicked.
            DialogRobot.user(() -> click(waitFor("Please enter all data:"), "OK"));
            GenericRequester.main(new String[0]);
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
            System.setOut(out);
        }
        String n = System.lineSeparator();
        // Each expected value must be followed by the platform line separator, so it has to end a
        // printed line.
        assertTrue(printed.toString(), printed.toString().contains("=secret" + n));
        assertTrue(printed.toString(), printed.toString().contains("=[Two, Three, Four, Five]" + n));
        assertTrue(printed.toString(), printed.toString().contains("=[One, Two, Three, Four, Five]" + n));
    }
}
