/*
 * Drives JediPrefsFrame.ok() twice under a JediSecurityManager. First it uses a directory lacking
 * "tutorial", where an error dialog must appear and jedi.properties keeps the old value. Then it
 * uses the real install directory, where the stored value changes and the exit attempt becomes a
 * SecurityException.
 */
package de.melsatix.jedi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * JediSetup (JediPrefsFrame) stores an install directory holding data, plugins and tutorial,
 * and refuses any other with an error dialog.
 */
public class JediSetupTest {

    @Test
    public void storesOnlyADirectoryWithDataPluginsAndTutorial() throws Exception {
        // Sets user.home to a temporary home and writes jedi/jedi.properties, the file read back
        // below.
        TestJedi.start();
        final File stored = new File(System.getProperty("user.home"), "jedi/jedi.properties");
        final String installDir = JediPrefs.getProperty("jedi.install.dir");
        final File incomplete = new File(System.getProperty("user.home"), "incomplete");
        // Only data and plugins are created; the missing tutorial makes this directory invalid.
        new File(incomplete, "data").mkdirs();
        new File(incomplete, "plugins").mkdirs();

        final JediPrefsFrame frame = new JediPrefsFrame();
        // Restored in finally so the replacement does not outlive this test.
        final SecurityManager before = System.getSecurityManager();
        final JediSecurityManager manager = new JediSecurityManager();
        System.setSecurityManager(manager);
        try {
            frame.installdir.setFile(incomplete);
            final boolean[] error = new boolean[1];
            // Polls every 100 ms for a showing dialog, flags it and disposes it on the event
            // thread so ok() can return; it stops after the first dialog or on interrupt.
            final Thread closer = new Thread() {
                public void run() {
                    while (!error[0]) {
                        for (final Window w : Window.getWindows()) {
                            if (w instanceof Dialog && w.isShowing()) {
                                error[0] = true;
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        w.dispose();
                                    }
                                });
                            }
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            closer.start();
            frame.ok();
            // Waits at most 10 s; if no dialog showed, the flag stays false and the next assertion
            // fails.
            closer.join(10000);
            assertTrue("error dialog shown", error[0]);
            // -1 from the manager means no exit was attempted for the refused directory.
            assertEquals(-1, manager.getExitValue());
            assertEquals(installDir, load(stored).getProperty("jedi.install.dir"));

            frame.installdir.setFile(new File(installDir));
            try {
                frame.ok();
                // Reached only if ok() returned without trying to exit.
                fail("JediSetup ends after storing the directory");
            } catch (SecurityException refusedExit) {
                assertEquals(0, manager.getExitValue());
            }
            assertEquals(new File(installDir).toString(), load(stored).getProperty("jedi.install.dir"));
            assertFalse(new File(incomplete, "tutorial").exists());
        } finally {
            System.setSecurityManager(before);
            frame.dispose();
        }
    }

    private static Properties load(final File f) throws Exception {
        final Properties p = new Properties();
        final FileInputStream in = new FileInputStream(f);
        p.load(in);
        in.close();
        return p;
    }
}
