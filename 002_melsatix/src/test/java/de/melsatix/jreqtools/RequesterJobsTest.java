/*
 * Works the jreqtools requesters and dialogs as a user would. Each test starts DialogRobot.user
 * with the clicks to make, then calls the blocking request or show method on the test thread. That
 * call returns once the robot has closed the dialog, and the results are checked through return
 * codes and getters. UIPreferences.init runs once before all tests, and a temporary folder gives
 * each test fresh files.
 */
package de.melsatix.jreqtools;

import static de.melsatix.jreqtools.DialogRobot.click;
import static de.melsatix.jreqtools.DialogRobot.find;
import static de.melsatix.jreqtools.DialogRobot.onEdt;
import static de.melsatix.jreqtools.DialogRobot.user;
import static de.melsatix.jreqtools.DialogRobot.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.plaf.threeD.ThreeDLookAndFeel;
import de.melsatix.system.UIPreferences;

import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The dialogs and requesters as a user works them, each answered by DialogRobot. */
public class RequesterJobsTest {

    /**
     * TemporaryFolder creates a new directory before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void init() {
        UIPreferences.init();
    }

    @Test
    public void messageBoxesCloseAndQuestionsReturnTheAnswer() {
        final JFrame frame = new JFrame();
        // The robot is started before each call because showQuestion blocks until a button is
        // clicked; Yes must give true and No false.
        user(() -> click(waitFor("Delete it?"), "Yes"));
        assertTrue(JReqTools.showQuestion(frame, "Delete it?"));
        user(() -> click(waitFor("Delete it?"), "No"));
        assertFalse(JReqTools.showQuestion(frame, "Delete it?"));
        user(() -> click(waitFor("Saved."), "OK"));
        JReqTools.showMessage(frame, "Saved.");
        // the exception box (it loads Axis' AxisFault) shows a Details button beside OK
        user(() -> click(waitFor("Details"), "OK"));
        JReqTools.showException(frame, new IllegalStateException("broken"));
        frame.dispose();
    }

    @Test
    public void checkerRejectsBadInputUntilItIsCorrected() {
        final StringRequester r = new StringRequester("Age", "How old?", "");
        // With the integer checker, "forty" must be rejected with the checker's fail message in a
        // second window. The requester stays open so the corrected "40" can be accepted.
        r.setStringChecker(StringCheckers.getIntegerChecker());
        // the icon comes from the de.melsatix.icon.* keys that UIPreferences.init puts
        assertNotNull(r.getIcon());
        final String fail = JReqTools.getResourceString("StringCheckers.IntegerChecker.FailMessage");
        user(() -> {
            Window d = waitFor("How old?");
            // The text is set through onEdt, so the field changes on the event thread before the
            // OK click is queued there.
            onEdt(() -> find(d, null, JTextField.class).setText("forty"));
            click(d, "OK");
            // The requester d is excluded so that waitFor finds the separate window showing the
            // fail message, while d is still on screen.
            click(waitFor(fail, d), "OK");
            onEdt(() -> find(d, null, JTextField.class).setText("40"));
            click(d, "OK");
        });
        // With a null parent, request blocks until the robot's final OK is accepted.
        assertEquals(AbstractRequester.OK, r.request((JFrame) null));
        assertEquals("40", r.getString());
    }

    @Test
    public void aReusedRequesterRunsOkAndCancelOncePerClick() {
        // calls[0] counts ok and calls[1] counts cancel. The same requester is shown three times,
        // so {1, 2} shows that each click runs its handler once and reuse does not repeat earlier
        // ones.
        final int[] calls = new int[2];
        final StringRequester r = new StringRequester("Name", "Which name?", "") {
            protected void ok() { super.ok(); calls[0]++; }
            protected void cancel() { calls[1]++; }
        };
        for (int i = 0; i < 2; i++) {
            user(() -> click(waitFor("Which name?"), "Cancel"));
            assertEquals(AbstractRequester.CANCEL, r.request((JFrame) null));
        }
        user(() -> click(waitFor("Which name?"), "OK"));
        assertEquals(AbstractRequester.OK, r.request((JFrame) null));
        assertArrayEquals(new int[] {1, 2}, calls);
    }

    @Test
    public void fileRequesterReturnsTheFileAndRefusesAFileForADirectory() throws Exception {
        File file = tmp.newFile("a.txt");
        // The requester is given the file itself, and Load with nothing else chosen must return
        // exactly that file.
        FileRequester r = new FileRequester("Pick one", file);
        r.setLoadMode();
        user(() -> click(waitFor("Pick one"), "Load"));
        assertEquals(AbstractRequester.OK, r.request((JFrame) null));
        assertEquals(file, r.getFile());

        // The same requester is reused in directories-only mode. Load on the plain file must bring
        // up the MustSelectADirectory message, and Cancel then ends the request.
        r.setDirectoriesOnly(true);
        final String fail = JReqTools.getResourceString("FileRequester.Error.MustSelectADirectory");
        user(() -> {
            Window d = waitFor("Pick one");
            click(d, "Load");
            click(waitFor(fail, d), "OK");
            click(d, "Cancel");
        });
        assertEquals(AbstractRequester.CANCEL, r.request((JFrame) null));
    }

    /**
     * The 60 s limit bounds the robot's several waits, each of which may take up to 20 s.
     */
    @Test(timeout = 60000)
    public void fileRequesterTakesATypedNameToLoadAndATypedAbsolutePathToSave() throws Exception {
        final File typed = tmp.newFile("typed.txt");
        final FileRequester r = new FileRequester("Pick by name", tmp.getRoot());
        r.setLoadMode();
        // A typed name that does not exist in the start folder must bring up the
        // NothingSelected.File message. Typing the existing typed.txt afterwards is accepted.
        final String missing = JReqTools.getResourceString("FileRequester.Error.NothingSelected.File");
        user(() -> {
            Window d = waitFor("Pick by name");
            onEdt(() -> find(d, null, JTextField.class).setText("gone.txt"));
            click(d, "Load");
            click(waitFor(missing, d), "OK");
            onEdt(() -> find(d, null, JTextField.class).setText("typed.txt"));
            click(d, "Load");
        });
        assertEquals(AbstractRequester.OK, r.request((JFrame) null));
        assertEquals(typed, r.getFile());

        // In save mode the file need not exist. The typed path is absolute and in another folder,
        // and getFile must return it as typed.
        final File out = new File(tmp.newFolder("elsewhere"), "out.ps");
        r.setSaveMode();
        user(() -> {
            Window d = waitFor("Pick by name");
            onEdt(() -> find(d, null, JTextField.class).setText(out.getPath()));
            click(d, "Save");
        });
        assertEquals(AbstractRequester.OK, r.request((JFrame) null));
        assertEquals(out, r.getFile());
    }

    @Test(timeout = 60000)
    public void fileEditorShowsAFailedWriteAndStaysOpenWithTheText() throws Exception {
        // The parent folder "missing" is never created, so writing on OK fails. The expected
        // message is the path plus " (No such file or directory)", the form FileNotFoundException
        // messages take on Unix-like systems.
        final File file = new File(tmp.getRoot(), "missing/a.txt");
        final FileEditorRequester r = new FileEditorRequester("Edit", "Edit the file:", file);
        user(() -> {
            Window d = waitFor("Edit the file:");
            onEdt(() -> find(d, null, HEditorPane.class).setText("new text"));
            click(d, "OK");
            click(waitFor(file.getPath() + " (No such file or directory)", d), "OK");
            click(d, "Cancel");
        });
        assertEquals(AbstractRequester.CANCEL, r.request((JFrame) null));
        // The test reads r.text directly from the same package; it must still hold the typed text
        // after the failed write and Cancel.
        assertEquals("new text", r.text.getText());
    }

    @Test
    public void fileRequesterRefusesToSaveWithoutAName() throws Exception {
        FileRequester r = new FileRequester("Save as", tmp.getRoot());
        r.setSaveMode();
        // prepareForRequest is called directly, without showing a dialog, so validateData runs on
        // the prepared save state with no name entered.
        r.prepareForRequest();
        assertEquals(JReqTools.getResourceString("FileRequester.Error.NothingSelected.File"), r.validateData());
    }

    @Test
    public void selectRequesterWithoutPreselectionSelectsOneValue() {
        // Both constructors, with and without a title, must leave multi selection off when no
        // preselection is given.
        assertFalse(new SelectRequester("Title", "Pick", new String[] {"a", "b"}).isMultiSelection());
        assertFalse(new SelectRequester("Pick", new String[] {"a", "b"}).isMultiSelection());
    }

    @Test
    public void iconPickerListsThePlaceholdersPreselectsTheDefaultAndReturnsTheClickedName() {
        JFrame frame = new JFrame("Icons");
        // The prompt is read from the swing resource bundle, so the wait matches it in whatever
        // language the bundle gives.
        final String message = java.util.ResourceBundle.getBundle("de.melsatix.swing.resources.swing")
                .getString("HIconFactory.DefaultRequestToolbarIconMessage");
        final java.util.List<JToggleButton> listed = new java.util.ArrayList<JToggleButton>();
        final java.util.List<JToggleButton> preselected = new java.util.ArrayList<JToggleButton>();
        user(() -> {
            Window d = waitFor(message);
            for (java.awt.Component c : DialogRobot.all(d)) {
                if (c instanceof JToggleButton) listed.add((JToggleButton) c);
            }
            for (JToggleButton b : listed) {
                if (b.isSelected()) preselected.add(b);
                // Icons are compared by identity, so this relies on getToolbarIcon returning the
                // same instance for a name. Selecting the "undo" button moves the choice away from
                // the preselected "ok".
                if (b.getIcon() == HIconFactory.getToolbarIcon("undo")) onEdt(() -> b.setSelected(true));
            }
            click(d, "OK");
        });
        assertEquals("undo", HIconFactory.requestToolbarIcon(frame, "ok"));
        assertTrue(listed.size() > 20);
        // The preselection was collected before the robot changed it, so exactly one button, the
        // one with the "ok" icon, must have been selected at first.
        assertEquals(1, preselected.size());
        assertTrue(preselected.get(0).getIcon() == HIconFactory.getToolbarIcon("ok"));
        frame.dispose();
    }

    @Test(timeout = 60000)
    public void progressTrackerCancelStopsTheTaskAndClosesTheDialog() {
        final boolean[] cancelled = {false};
        ProgressTask task = new ProgressTask() {
            // The task loops until cancel sets this flag; volatile makes the change visible to the
            // thread running the task.
            private volatile boolean stop = false;
            public void run() { while (!stop) { DialogRobot.sleep(10); } }
            public void cancel() { cancelled[0] = true; stop = true; }
            public int getCurrent() { return 1; }
            public String getCurrentText() { return "step"; }
            public int getMaximum() { return 10; }
            public int getMinimum() { return 0; }
        };
        ProgressTracker tracker = new ProgressTracker("Working hard", task);
        tracker.addCancelButton(true);
        // The robot clicks Cancel in the progress window, which must reach the task's cancel
        // method.
        user(() -> click(waitFor("Working hard"), "Cancel"));
        // blocks until the finished task lets the dialog close itself
        tracker.start((JFrame) null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void tipOfTheDayBrowsesRoundAndKeepsTheShowFlag() {
        TipOfTheDay tip = new TipOfTheDay("Tips", new String[] {"one", "two", "three"}, 0, true);
        JTextArea text = find(tip.getContentPane(), null, JTextArea.class);
        // the arrow buttons are the two with an icon and no text: previous, then next
        java.util.List<JButton> arrows = new java.util.ArrayList<JButton>();
        for (java.awt.Component c : DialogRobot.all(tip.getContentPane())) {
            if (c instanceof JButton && ((JButton) c).getIcon() != null && "".equals(((JButton) c).getText())) arrows.add((JButton) c);
        }
        JButton prev = arrows.get(0);
        JButton next = arrows.get(1);
        // Starting at index 0 ("one"), two clicks on next reach index 2 ("three"). The third wraps
        // round to "one", and prev from 0 wraps back to index 2.
        next.doClick();
        next.doClick();
        assertEquals("three", text.getText());
        next.doClick();
        assertEquals("one", text.getText());
        prev.doClick();
        assertEquals(2, tip.getTip());
        // The constructor's show flag was true, so one click on the ShowNextTime check box must
        // clear it.
        find(tip.getContentPane(), JReqTools.getResourceString("ShowNextTime"), javax.swing.JCheckBox.class).doClick();
        assertFalse(tip.getShowNextTime());
        tip.dispose();
    }

    @Test
    public void tipOfTheDayPastTheEndShowsTheFirstTipAndGoesOnFromThere() {
        TipOfTheDay tip = new TipOfTheDay("Tips", new String[] {"one", "two", "three"}, 0, true);
        // as Jedi does on start: the stored last tip plus one
        tip.setTip(3);
        // Index 3 is past the last tip (0..2), so the tip falls back to 0; one step further shows
        // "two".
        assertEquals(0, tip.getTip());
        tip.setTip(tip.getTip() + 1);
        assertEquals("two", find(tip.getContentPane(), null, JTextArea.class).getText());
        tip.dispose();
    }

    @Test(timeout = 60000)
    public void fileStringForDirectoriesOpensTheRequesterForARelativeFileName() throws Exception {
        // pom.xml is a file in the working directory, given without a parent
        de.melsatix.swing.HFileString s =
            new de.melsatix.swing.HFileString("pom.xml", de.melsatix.swing.HFileString.DIRECTORIES_ONLY);
        // The robot presses the first showing Cancel button it finds, which here belongs to the
        // requester opened by the click below.
        user(() -> click(waitFor("Cancel"), "Cancel"));
        // The button opens a modal requester, so doClick returns only after Cancel; the text must
        // stay "pom.xml".
        find(s, null, JButton.class).doClick();
        assertEquals("pom.xml", s.getText());
    }

    @Test
    public void lookAndFeelRequesterSwitchesTheFrameToThreeD() throws Exception {
        JFrame frame = new JFrame();
        JButton button = new JButton("x");
        frame.add(button);
        LookAndFeelRequester r = new LookAndFeelRequester("Choose a look");
        r.setAfterSelection(frame);
        try {
            user(() -> {
                Window d = waitFor("Choose a look");
                // The entry is chosen by display name. ok() then maps the name to a class name,
                // sets it through UIPreferences and updates the frame's component tree, so the
                // button's UI must become ThreeD_ButtonUI.
                onEdt(() -> find(d, null, JList.class).setSelectedValue("ThreeD", true));
                click(d, "OK");
            });
            assertEquals(AbstractRequester.OK, r.request(frame));
            assertEquals(ThreeDLookAndFeel.class.getName(), r.getLookAndFeel());
            assertTrue(UIManager.getLookAndFeel() instanceof ThreeDLookAndFeel);
            assertEquals("de.melsatix.swing.plaf.threeD.ThreeD_ButtonUI", button.getUI().getClass().getName());
        } finally {
            // Metal is restored in finally so later tests do not run under ThreeD.
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            frame.dispose();
        }
    }
}
