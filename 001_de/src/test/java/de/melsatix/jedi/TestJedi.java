package de.melsatix.jedi;

import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.system.UIPreferences;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * Starts Jedi's editor once per JVM the way Jedi.main does (without the project manager dialog),
 * in a temporary home whose jedi.properties names the shipped install directory.
 */
public final class TestJedi {

    private static JediEditorFrame editor = null;

    public static synchronized JediEditorFrame start() throws Exception {
        if (editor != null) {
            return editor;
        }
        File home = Files.createTempDirectory("jedi-home").toFile();
        System.setProperty("user.home", home.getPath());
        File install = new File("install").isDirectory() ? new File("install") : new File("001_de/install");
        new File(home, "jedi").mkdirs();
        Properties p = new Properties();
        p.setProperty("jedi.install.dir", install.getAbsolutePath());
        FileOutputStream out = new FileOutputStream(new File(home, "jedi/jedi.properties"));
        p.store(out, null);
        out.close();

        UIPreferences.init("Jedi");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    JediEditorFrame e = new JediEditorFrame();
                    set("editor", e);
                    e.setProject(new JediProject("Test"));
                    editor = e;
                } catch (Exception x) {
                    throw new RuntimeException(x);
                }
            }
        });
        return editor;
    }

    /** Returns the first component of the given type below c whose name or text matches, if given. */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(child instanceof javax.swing.AbstractButton
                    ? ((javax.swing.AbstractButton) child).getText() : child.getName()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets one of Jedi's static fields, as Jedi.main does for the windows it builds. */
    public static void set(String field, Object value) {
        try {
            Field f = Jedi.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (Exception x) {
            throw new RuntimeException(x);
        }
    }

    /** Runs the code on the event thread, as the editor's menus and buttons do. */
    public static void onEdt(final Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
