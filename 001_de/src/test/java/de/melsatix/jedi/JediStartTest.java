package de.melsatix.jedi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JMenuBar;

import org.junit.Test;

/**
 * Jedi.main in a temporary home with the shipped install directory: the editor shows its menus and
 * the project it loaded (jedi.runfrom skips the project manager dialog and loads the last project).
 */
public class JediStartTest {

    @Test(timeout = 120000)
    public void mainShowsTheEditorWithItsMenusAndTheLoadedProject() throws Exception {
        File home = Files.createTempDirectory("jedi-start").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("jedi.runfrom", "1");
        File install = new File("install").isDirectory() ? new File("install") : new File("001_de/install");
        new File(home, "newjedi").mkdirs();
        Properties p = new Properties();
        p.setProperty("jedi.install.dir", install.getAbsolutePath());
        FileOutputStream out = new FileOutputStream(new File(home, "newjedi/jedi.properties"));
        p.store(out, null);
        out.close();
        try {
            Jedi.main(new String[0]);

            assertTrue(Jedi.getEditor().isShowing());
            JMenuBar menus = Jedi.getEditor().getJMenuBar();
            assertEquals(6, menus.getMenuCount());
            assertEquals("Project1", Jedi.getEditor().getProject().getName());
            assertTrue(new File(home, ".lock.NewJedi").isFile());
        } finally {
            // the security manager Jedi installed permits this; exit stays refused
            System.setSecurityManager(null);
        }
    }
}
