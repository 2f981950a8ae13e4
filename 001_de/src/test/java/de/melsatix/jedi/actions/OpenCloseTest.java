/*
 * For each pair in PAIRS, hides every window but the editor, runs the open action, then runs the
 * close action when one is given. The simple class names of the windows left showing after each
 * step are appended to one string, and a single assertion compares the whole run. A "/" separates
 * the open result from the close result. So a pair that works adds its window's name followed by
 * "/" and nothing more.
 */
package de.melsatix.jedi.actions;

import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.frames.PluginManagerFrame;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Every jedi-open-* action of Jedi's own windows, run as its menu item runs it, shows its window
 * (modal dialogs included) and the matching jedi-close-* action hides it again.
 */
public class OpenCloseTest {

    /**
     * Space-separated pairs of the form "open-suffix:close-suffix". An empty close suffix, as in
     * "compilations-frame:", means no close action is run for that window. Its name then appears
     * without a "/".
     */
    private static final String PAIRS = "class-explorer:class-explorer compiler-prefs-window:compiler-prefs-frame "
            + "compiler-window:compiler-window export-dialog:export-dialog help-browser:help-browser "
            + "import-dialog:import-dialog information-frame:information-frame jarfinder:jarfinder "
            + "javadoc-compiler-frame:javadoc-compiler-frame method-wizard:method-wizard notepad-frame:notepad-frame "
            + "plugin-manager-frame:plugin-manager-frame runtime-prefs-window:runtime-prefs-frame "
            + "search-frame:search-frame web-service-frame:web-service-frame compilations-frame: source-wizard-frame:";

    /**
     * Simple class names of the showing windows other than the editor, each followed by a space.
     * The result is "" when none are showing.
     */
    private static String showing() {
        String names = "";
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w != Jedi.getEditor()) {
                names += w.getClass().getSimpleName() + " ";
            }
        }
        return names;
    }

    /**
     * Posts the action to the event thread, so a modal dialog it opens does not block the test
     * thread. It polls for up to 5 s until some window shows (open) or until none does (close),
     * then waits another 200 ms. It returns any exception text followed by the showing names. For
     * example, after an open it might return "ClassExplorerFrame ", and after the matching close
     * "".
     */
    private static String run(final String action, boolean open) throws Exception {
        final String[] failed = {""};
        SwingUtilities.invokeLater(() -> {
            try {
                Jedi.invokeAction(action);
            } catch (Throwable t) {
                failed[0] = action + " " + t;
            }
        });
        for (int i = 0; i < 100 && showing().isEmpty() == open; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        return failed[0] + showing();
    }

    @Test
    public void everyOpenActionShowsItsWindowAndItsCloseActionHidesIt() throws Exception {
        TestJedi.start();
        // Sets a new plugin manager frame through TestJedi.set when none exists, so the
        // plugin-manager pair has a window to open.
        if (Jedi.getPluginManagerFrame() == null) {
            TestJedi.onEdt(() -> TestJedi.set("pluginManagerFrame", new PluginManagerFrame()));
        }
        String shown = "";
        for (String pair : PAIRS.split(" ")) {
            TestJedi.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w != Jedi.getEditor()) {
                        w.setVisible(false);
                    }
                }
            });
            // The limit -1 keeps the trailing empty string of a pair like "source-wizard-frame:".
            // Without it, split drops the empty string and names[1] would throw.
            String[] names = pair.split(":", -1);
            shown += run("jedi-open-" + names[0], true);
            if (!names[1].isEmpty()) {
                shown += "/" + run("jedi-close-" + names[1], false);
            }
        }
        assertEquals("ClassExplorerFrame /CompilerPrefsFrame /CompilerFrame /ExportDialog /InternalHelpBrowser /"
                + "ImportDialog /SystemInformationFrame /JarFinder /JavaDocCompilerFrame /MethodWizardFrame /"
                + "NotepadFrame /PluginManagerFrame /RuntimePrefsFrame /SearchFrame /WebServiceFrame /"
                + "CompilationsFrame JediSourceWizardFrame ", shown);
    }
}
