/*
 * Tests the plugin manager with plugin jars that are compiled and packed at run time and placed in
 * the plugins directory under Jedi's home. jar turns the PLUGIN source template into Name.jar; the
 * first test loads one such jar, checks its listing, runs it from the plugin menu and a toolbar
 * button, and toggles that button off again. Adding a second jar while Jedi runs must reload all
 * plugins and keep the first plugin's prefs, saved to Greeter.prefs. Plugin manager work shows
 * modal messages, so loops on the test thread poll closeDialogs, which hides every showing dialog
 * and gathers its texts for later checks. The second test loads an empty archive on its own thread
 * and checks the error values and messages it produces.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.melsatix.io.FileNotification;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.swing.HToolBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * Plugin jars built as README says (the plugin wizard's class shape, compiled against Jedi, class
 * de.melsatix.jedi.plugins.&lt;name&gt;.&lt;Name&gt; in &lt;Name&gt;.jar) in ~/jedi/plugins.
 */
public class PluginManagerFrameTest {

    /**
     * Source template: %1$s is the lower-case package part and %2$s the class name. editPrefs
     * stores greeting=edited; each execute appends one "1" to runs, so runs counts executions in
     * ones (three runs give 111). Version 1 and revision 2 show as "1.2" in the manager.
     */
    private static final String PLUGIN = "package de.melsatix.jedi.plugins.%1$s;\n"
            + "import java.util.*;\nimport javax.swing.*;\nimport de.melsatix.jedi.*;\n"
            + "@SuppressWarnings(\"unchecked\")\npublic class %2$s extends AbstractJediPlugin {\n"
            + "  public void editPrefs() { prefs.put(\"greeting\", \"edited\"); }\n"
            + "  public void execute() { prefs.put(\"runs\", prefs.containsKey(\"runs\") ? prefs.get(\"runs\") + \"1\" : \"1\"); }\n"
            + "  public String getAuthor() { return \"Jo Tester\"; }\n"
            + "  public JComponent getComponent() { return null; }\n"
            + "  public String getDescription() { return \"Greets.\"; }\n"
            + "  public String getDocumentation() { return null; }\n"
            + "  public Icon getIcon() { return new ImageIcon(new java.awt.image.BufferedImage(16, 16, 1)); }\n"
            + "  public int getRevision() { return 2; }\n"
            + "  public int getVersion() { return 1; }\n"
            + "  public boolean hasPreferencesFrame() { return true; }\n}\n";

    /** Compiles the plugin class against the test class path and jars it as Name.jar into dir. */
    static void jar(String name, File dir) throws Exception {
        File src = Files.createTempDirectory("plugin").toFile();
        File java = new File(src, name + ".java");
        Files.write(java.toPath(), String.format(PLUGIN, name.toLowerCase(), name).getBytes("UTF-8"));
        // The compiler returns 0 on success; the null streams mean the standard ones. Compiling
        // against the test class path lets the source resolve Jedi's classes, and -d src lays the
        // class file out in package directories.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", src.getPath(),
                "-cp", System.getProperty("java.class.path"), java.getPath()));
        // The entry name repeats the package directory path that -d created, so the class file is
        // read from there and stored under the same path in the jar.
        String entry = "de/melsatix/jedi/plugins/" + name.toLowerCase() + "/" + name + ".class";
        // The jar is written in the temp directory and then moved in whole, so the plugins
        // directory only ever holds a complete archive.
        File tmp = new File(src, name + ".jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(tmp));
        out.putNextEntry(new ZipEntry(entry));
        out.write(Files.readAllBytes(new File(src, entry).toPath()));
        out.close();
        Files.move(tmp.toPath(), new File(dir, name + ".jar").toPath());
    }

    /** Hides every visible dialog (the modal messages the plugin manager shows) and returns their texts. */
    static String closeDialogs() throws Exception {
        final StringBuilder texts = new StringBuilder();
        TestJedi.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // Hides every showing dialog, modal or not, after taking its texts.
                if (w instanceof Dialog && w.isShowing()) {
                    texts(w, texts);
                    w.setVisible(false);
                }
            }
        });
        return texts.toString();
    }

    /**
     * Walks the tree depth first and appends each label's or text component's text followed by a
     * newline, so a caller can match a whole text as "\n" + text + "\n".
     */
    private static void texts(Container c, StringBuilder texts) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                texts.append(((JLabel) child).getText()).append('\n');
            } else if (child instanceof JTextComponent) {
                texts.append(((JTextComponent) child).getText()).append('\n');
            }
            if (child instanceof Container) {
                texts((Container) child, texts);
            }
        }
    }

    private static void click(Container c, String text) {
        // Throws NullPointerException when no button with this text exists, which fails the test.
        TestJedi.find(c, AbstractButton.class, text).doClick();
    }

    @Test
    public void pluginIsListedRunFromMenuAndToolbarAndKeepsItsPrefs() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final File dir = new File(JediPrefs.getHomeDirectory(), "plugins");
        dir.mkdirs();
        jar("Greeter", dir);
        // Sets FileNotification's default interval for the watchers made below; the reload check
        // later waits on such a watcher noticing the new jar.
        FileNotification.DEFAULT_INTERVAL = 1000;
        TestJedi.onEdt(() -> {
            // A fresh frame is installed before start loads the plugins and the editor adds their
            // menu and toolbar actions; that order lets the actions see the loaded plugin.
            TestJedi.set("pluginManagerFrame", new PluginManagerFrame());
            PluginManagerFrame.start();
            editor.addPluginActions();
        });
        final PluginManagerFrame frame = Jedi.getPluginManagerFrame();
        final HToolBar bar = editor.getToolBar();
        // Toolbar state before any plugin button is added; both are compared again after the
        // button is toggled off.
        final Component last = bar.getComponent(bar.getComponentCount() - 1);
        final int fixed = bar.getComponentCount();
        TestJedi.onEdt(() -> {
            Jedi.invokeAction("jedi-open-plugin-manager-frame");
            StringBuilder labels = new StringBuilder();
            texts(frame, labels);
            // Expected listing: version.revision, description, author and the jar's path, each as
            // a whole label or text field text.
            for (String s : new String[] {"1.2", "Greets.", "Jo Tester", new File(dir, "Greeter.jar").getPath()}) {
                assertTrue(labels.toString(), labels.toString().contains("\n" + s + "\n"));
            }
            // These clicks, together with the menu item and the toolbar button clicked below, must
            // leave greeting=edited and runs=111 in the plugin's prefs, which is checked after the
            // reload.
            click(frame, Helper.GRS("PluginManagerFrame.Button1"));
            click(frame, Helper.GRS("PluginManagerFrame.Button2"));
            TestJedi.find(frame, JCheckBox.class, Helper.GRS("PluginManagerFrame.CheckBox1")).doClick();
            TestJedi.find(frame, JCheckBox.class, Helper.GRS("PluginManagerFrame.CheckBox2")).doClick();
            Jedi.invokeAction("jedi-close-plugin-manager-frame");
            JMenu menu = editor.getPluginMenu();
            ((AbstractButton) menu.getMenuComponent(menu.getMenuComponentCount() - 1)).doClick();
            // Exactly one toolbar button was added for the plugin, right after the toolbar's own
            // components.
            assertEquals(fixed + 1, bar.getComponentCount());
            ((JButton) bar.getComponent(fixed)).doClick();
            // The plugin's action is registered under "jedi-plugin-Greeter" in both the method
            // body editor and the package resources editor.
            assertNotNull(editor.getEditor_MethodBody().getAction("jedi-plugin-Greeter"));
            assertNotNull(editor.getEditor_PackageResources().getAction("jedi-plugin-Greeter"));
            frame.setVisible(true);
            // Clicking CheckBox2 a second time removes the toolbar button again.
            TestJedi.find(frame, JCheckBox.class, Helper.GRS("PluginManagerFrame.CheckBox2")).doClick();
            frame.setVisible(false);
            assertEquals(fixed, bar.getComponentCount());
            // Only the plugin button went; the toolbar's own last component is still at its old
            // place.
            assertSame(last, bar.getComponent(fixed - 1));
        });
        // A jar added while Jedi runs reloads every plugin; their prefs are saved and read back.
        jar("Second", dir);
        String messages = "";
        // Polls up to 100 times at 100 ms until the reloaded list contains Second, hiding the
        // dialogs shown meanwhile and keeping their texts.
        for (int i = 0; i < 100 && !Arrays.asList(PluginManagerFrame.getPluginList()).contains("Second"); i++) {
            Thread.sleep(100);
            messages += closeDialogs();
        }
        // Texts of the dialogs closed while waiting; one of them must be the reload message.
        assertTrue(messages, messages.contains(Helper.GRS("PluginManagerFrame.Reload")));
        assertEquals("[Greeter, Second]", Arrays.toString(PluginManagerFrame.getPluginList()));
        assertTrue(new File(dir, "Greeter.prefs").isFile());
        // TreeMap sorts the keys so the string is stable; runs=111 shows that three executions
        // before the reload are kept through saving and reading back the prefs.
        assertEquals("{greeting=edited, runs=111}",
                new java.util.TreeMap<Object, Object>((Hashtable<?, ?>) PluginManagerFrame.getPlugin("Greeter").getPrefs()).toString());
        // Waits until 30 rounds of 100 ms in a row pass without a dialog; any closed dialog resets
        // the count, so late messages do not spill into the next test.
        for (int quiet = 0; quiet < 30; quiet++) {
            Thread.sleep(100);
            quiet = closeDialogs().isEmpty() ? quiet : 0;
        }
    }

    @Test
    public void anArchiveWithoutItsPluginClassIsListedAsNotLoaded() throws Exception {
        TestJedi.start();
        final File empty = Files.createTempFile("Broken", ".jar").toFile();
        // An archive with no entries, so no plugin class can be found in it.
        new JarOutputStream(new FileOutputStream(empty)).close();
        final PluginManagerFrame.PluginData[] data = new PluginManagerFrame.PluginData[1];
        // The constructor shows modal messages, so it runs on its own thread while this thread
        // closes them until the thread ends.
        Thread t = new Thread(() -> data[0] = new PluginManagerFrame.PluginData("Broken", empty.getPath()));
        t.start();
        String messages = "";
        while (t.isAlive()) {
            Thread.sleep(100);
            messages += closeDialogs();
        }
        assertTrue(messages, messages.contains("Can't find plugin 'Broken'"));
        // A plugin that failed to load reports version -1 and the Error1 text as its description.
        assertEquals(-1, data[0].getVersion());
        assertEquals(Helper.GRS("PluginManagerFrame.Error1"), data[0].getDescription());
        // Running the unloaded plugin shows Error1 again, also in a modal message.
        t = new Thread(data[0]::execute);
        t.start();
        messages = "";
        while (t.isAlive()) {
            Thread.sleep(100);
            messages += closeDialogs();
        }
        assertTrue(messages, messages.contains(Helper.GRS("PluginManagerFrame.Error1")));
    }
}
