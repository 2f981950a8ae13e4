/*
 * Tests the source wizards by making a package in a started Jedi editor and running wizards from
 * JediSourceWizard.wizards through run. While start blocks the EDT in the modal dialog, run drives
 * the dialog from the test thread. The package is then exported and its sources compiled with the
 * system compiler against the test class path, and the generated text is checked. run hides and
 * counts every other dialog that appears, and then cancels the wizard, so tests can assert that
 * input is refused. The shared editor field is set by newPackage or by the plugin test itself.
 */
package de.melsatix.jedi.sourcewizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.editor.JediEditorFrame;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * Runs the source wizards as the wizard frame starts them (modal, Next up to the last page, Finish)
 * and compiles what they generated against the test class path (002, Jedi, servlet and JAX-RPC APIs).
 */
public class SourceWizardsTest {

    private static JediEditorFrame editor;

    @SuppressWarnings("unchecked")
    private static <T extends AbstractWizard> T wizard(Class<T> type) {
        // The instances come from a static list, so text set in one test stays in the wizard for
        // later tests; the quoting test restores what it changes.
        for (AbstractWizard w : JediSourceWizard.wizards) {
            // Matches the exact class only, so a subclass's wizard is never returned for its
            // superclass.
            if (w.getClass() == type) {
                return (T) w;
            }
        }
        throw new AssertionError(type);
    }

    /** Starts the wizard, fills it, goes to the last page, presses Finish; returns how many error dialogs it closed. */
    private static int run(final AbstractWizard w, final Runnable fill) throws Exception {
        // Set only after start returns, which the test takes as the modal wizard having closed.
        final boolean[] done = {false};
        // start runs on the EDT from invokeLater, so the test thread stays free to fill and watch
        // the dialog.
        SwingUtilities.invokeLater(() -> { w.start(); done[0] = true; });
        // Waits up to 200 × 50 ms, ten seconds, for the dialog to show.
        for (int i = 0; i < 200 && !w.isShowing(); i++) {
            Thread.sleep(50);
        }
        TestJedi.onEdt(fill);
        SwingUtilities.invokeLater(() -> {
            // One EDT task clicks Next until it is disabled on the last page, then clicks Finish.
            while (w.next.isEnabled()) {
                w.next.doClick();
            }
            w.finish.doClick();
        });
        int errors = 0;
        // Each round hides every other visible dialog and counts it as one error; a hidden dialog
        // is not counted again.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(50);
            boolean other = false;
            for (final Window d : Window.getWindows()) {
                if (d instanceof Dialog && d != w && d.isShowing()) {
                    TestJedi.onEdt(() -> d.setVisible(false));
                    errors++;
                    other = true;
                }
            }
            // Once errors were counted and no new dialog came up, the wizard is cancelled;
            // otherwise start would not return and done would stay false.
            if (!other && errors > 0 && w.isShowing()) {
                SwingUtilities.invokeLater(w.cancel::doClick);
            }
        }
        // Fails when the wizard did not close within about ten seconds.
        assertTrue(done[0]);
        return errors;
    }

    /** Generates with a DefaultWizard into the given class name of the current package. */
    private static void generate(final DefaultWizard w, final String name, final Runnable fill) throws Exception {
        // A generation must close no error dialog.
        assertEquals(0, run(w, () -> { w.classname.setText(name); fill.run(); }));
    }

    /** Makes a new package in the editor and returns it. */
    private static JediPackage newPackage(final String name) throws Exception {
        editor = TestJedi.start();
        TestJedi.onEdt(() -> editor.makeNewPackage(name, null));
        return editor.getCurrentPackage();
    }

    /** Lets the text component take the focus as a click in it does (there is no window manager). */
    private static void focus(JTextComponent c) {
        for (FocusListener l : c.getFocusListeners()) {
            // Calls the listeners directly instead of requesting focus, which needs a window
            // manager.
            l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
        }
    }

    /** Exports the package's sources and compiles them; returns the sources' text. */
    private static String compile(JediPackage pack) throws Exception {
        File dir = Files.createTempDirectory("wiz").toFile();
        assertTrue(pack.export(dir, null, false));
        List<String> args = new ArrayList<String>();
        args.add("-d");
        args.add(dir.getPath());
        args.add("-cp");
        args.add(System.getProperty("java.class.path"));
        StringBuilder text = new StringBuilder();
        // The exported sources lie in the package's directory under dir, and the class files are
        // written into dir as well.
        for (File f : new File(dir, pack.getName().replace('.', File.separatorChar)).listFiles()) {
            if (f.getName().endsWith(".java")) {
                args.add(f.getPath());
                text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0]));
        // On failure the message holds the compiler's errors followed by the sources.
        assertEquals(err.toString() + text, 0, rc);
        return text.toString();
    }

    @Test
    public void jReqToolsWizardsGenerateFrameAndRequester() throws Exception {
        JediPackage pack = newPackage("wiz.jrt");
        final Wizard_JReqTools_OkCancelFrame f = wizard(Wizard_JReqTools_OkCancelFrame.class);
        generate(f, "Frame", () -> f.title.setText("Frame"));
        final Wizard_JReqTools_OkCancelRequester r = wizard(Wizard_JReqTools_OkCancelRequester.class);
        generate(r, "Requester", () -> r.title.setText("Requester"));
        String text = compile(pack);
        assertTrue(text.contains("class Frame extends OkCancelFrame") && text.contains("class Requester extends OkCancelRequester"));
    }

    @Test
    public void swingAndJavaGpeClassWizardsGenerateCompilableClasses() throws Exception {
        JediPackage pack = newPackage("wiz.swing");
        for (final Class<? extends Wizard_Swing_JDialog> c : new Class[] { Wizard_Swing_JDialog.class, Wizard_JavaGPE_HDialog.class }) {
            // The class names given below drop the first seven characters, "Wizard_", so
            // Wizard_Swing_JDialog generates Swing_JDialog.
            final Wizard_Swing_JDialog d = wizard(c);
            // GridBag, the layout with the most generated code
            generate(d, c.getSimpleName().substring(7), () -> { d.layout.setSelectedIndex(5); d.main.setSelectedIndex(0); });
        }
        for (final Class<? extends Wizard_Swing_JFrame> c : new Class[] { Wizard_Swing_JFrame.class, Wizard_JavaGPE_HFrame.class }) {
            final Wizard_Swing_JFrame f = wizard(c);
            generate(f, c.getSimpleName().substring(7), () -> { f.menus.setSelectedIndex(0); f.main.setSelectedIndex(0); });
        }
        generate(wizard(Wizard_Swing_ListCellRenderer.class), "ListRenderer", () -> { });
        generate(wizard(Wizard_Swing_TableCellRenderer.class), "TableRenderer", () -> { });
        final Wizard_Swing_TableModel m = wizard(Wizard_Swing_TableModel.class);
        generate(m, "Model", () -> {
            m.addIsCellEditable.setSelected(true);
            m.addGetColumnClass.setSelected(true);
            m.addSetValueAt.setSelected(true);
        });
        String text = compile(pack);
        assertTrue(text.contains("class JavaGPE_HDialog extends HDialog") && text.contains("class Swing_JDialog extends JDialog"));
    }

    @Test
    public void javaGpeCodeWizardsInsertAtTheCaretOfTheFocusedEditor() throws Exception {
        JediPackage pack = newPackage("wiz.gpe");
        final JTextComponent body = editor.getEditor_MethodBody();
        TestJedi.onEdt(() -> {
            editor.makeNewClass("Menus", null);
            editor.makeNewMethod("bar", null).setResultType("javax.swing.JMenuBar");
            body.setText("javax.swing.JMenu menu = null;\njavax.swing.JMenuItem item = null;\njavax.swing.JMenuBar menubar = new javax.swing.JMenuBar();\n\nreturn menubar;");
            // The caret sits before "return" so that the generated menu code lands ahead of it;
            // the order is checked at the end.
            body.setCaretPosition(body.getText().indexOf("return"));
            // The focus tells the code wizards which text component to insert into.
            focus(body);
        });
        run(wizard(Wizard_JavaGPE_HMenu.class), () -> { });
        final Wizard_JavaGPE_HMenuItem item = wizard(Wizard_JavaGPE_HMenuItem.class);
        TestJedi.onEdt(() -> focus(body));
        run(item, () -> item.text.setText("Quit"));
        TestJedi.onEdt(() -> {
            editor.getCurrentClass().addImport("java.awt.event.*");
            editor.getCurrentClass().addImport("javax.swing.*");
            editor.getCurrentClass().addImport("de.melsatix.swing.*");
            // the icon wizard gives an expression
            body.replaceSelection("item.setIcon();\n");
            // After the replaceSelection the caret follows "item.setIcon();\n"; three back puts it
            // between the parentheses, where the icon expression goes.
            body.setCaretPosition(body.getCaretPosition() - 3);
        });
        final Wizard_JavaGPE_HIconFactoryIcon icon = wizard(Wizard_JavaGPE_HIconFactoryIcon.class);
        // Focus is given again before each code wizard runs.
        TestJedi.onEdt(() -> focus(body));
        // another text component taking the focus while the wizard is open does not get the code
        run(icon, () -> { icon.tabbedPane.setSelectedIndex(2); focus(new JTextField()); });
        String text = compile(pack);
        int menu = text.indexOf("menu = new JMenu(\"Menu\");");
        int quit = text.indexOf("item = new JMenuItem(\"Quit\");");
        int exit = text.indexOf("item.setIcon(HIconFactory.getMenuIcon(\"exit\"));");
        // Menu, item and icon code must appear in the order they were generated and all before the
        // return; the text must also contain the keystroke "control O".
        assertTrue(text, 0 < menu && menu < quit && quit < exit && exit < text.indexOf("return menubar;")
                && text.contains("KeyStroke.getKeyStroke(\"control O\")"));
    }

    @Test
    public void javaWizardsGenerateAppletJdbcServletAndWebService() throws Exception {
        JediPackage pack = newPackage("wiz.java");
        generate(wizard(Wizard_Java_Applet.class), "Applet1", () -> { });
        generate(wizard(Wizard_Java_JDBC.class), "Db", () -> { });
        generate(wizard(Wizard_Java_Servlet.class), "Servlet1", () -> { });
        generate(wizard(Wizard_Java_WebService_StaticClient.class), "Client", () -> { });
        final Wizard_Java_WebService ws = wizard(Wizard_Java_WebService.class);
        assertEquals(0, run(ws, () -> {
            ws.wsName.setText("Calc");
            // One method per return kind tested here: int, String, boolean and void.
            ws.methods.setText("int multiply(int a, int b)\nString name()\nboolean up()\nvoid ping()\n");
        }));
        String text = compile(pack);
        // The JDBC wizard's default driver appears in the output.
        assertTrue(text.contains("DRIVER = \"org.gjt.mm.mysql.Driver\""));
        assertTrue(text.contains("interface CalcIF extends Remote") && text.contains("class CalcImpl implements CalcIF"));
    }

    @Test
    public void quotesBackslashesAndGenericParametersGiveCompilableClasses() throws Exception {
        JediPackage pack = newPackage("wiz.text");
        final Wizard_JReqTools_OkCancelFrame f = wizard(Wizard_JReqTools_OkCancelFrame.class);
        final Wizard_JReqTools_OkCancelRequester r = wizard(Wizard_JReqTools_OkCancelRequester.class);
        final Wizard_Java_JDBC d = wizard(Wizard_Java_JDBC.class);
        // The shared JDBC wizard's URL is saved and restored in the finally block, so later tests
        // see the original value.
        final String url = d.url.getText();
        try {
            // The title holds quotes and the message a backslash; both must be escaped in the
            // generated literal.
            generate(f, "QFrame", () -> { f.title.setText("Say \"hi\""); f.message.setText("C:\\tmp"); });
            generate(r, "QRequester", () -> { r.title.setText("Say \"hi\""); r.message.setText("C:\\tmp"); });
            generate(d, "QDb", () -> d.url.setText("jdbc:odbc:C:\\db\\\"x\""));
        } finally {
            TestJedi.onEdt(() -> { f.message.setText(""); r.message.setText(""); d.url.setText(url); });
        }
        final Wizard_Java_WebService ws = wizard(Wizard_Java_WebService.class);
        assertEquals(0, run(ws, () -> {
            ws.wsName.setText("Gen");
            // Covers a space before the parenthesis and generic types whose type arguments contain
            // a comma.
            ws.methods.setText("int add (int a, int b)\njava.util.List<String> keys(java.util.Map<String, Integer> m, int n)\n");
        }));
        String text = compile(pack);
        // The generated literals escape each quote as \" and each backslash as \\.
        assertTrue(text, text.contains("super(\"Say \\\"hi\\\"\", \"C:\\\\tmp\");"));
        assertTrue(text, text.contains("URL = \"jdbc:odbc:C:\\\\db\\\\\\\"x\\\"\";"));
        // "add (int" comes out as "add(int", and the comma inside Map<String, Integer> does not
        // split the parameter.
        assertTrue(text, text.contains(" add(int a, int b)") && text.contains(" keys(java.util.Map<String, Integer> m, int n)"));
    }

    @Test
    public void pluginWizardMakesAPluginPackage() throws Exception {
        editor = TestJedi.start();
        final Wizard_Jedi_Plugin p = wizard(Wizard_Jedi_Plugin.class);
        assertEquals(0, run(p, () -> p.pluginname.setText("MyTool")));
        JediPackage pack = editor.getCurrentPackage();
        // where the plugin manager looks for the class of a MyTool.jar
        assertEquals("de.melsatix.jedi.plugins.mytool", pack.getName());
        assertTrue(compile(pack).contains("class MyTool extends AbstractJediPlugin"));
    }

    @Test
    public void invalidNamesAreRefused() throws Exception {
        JediPackage pack = newPackage("wiz.bad");
        final Wizard_Java_Applet a = wizard(Wizard_Java_Applet.class);
        // A dotted class name brings up one error dialog and adds no class.
        assertEquals(1, run(a, () -> a.classname.setText("a.B")));
        assertEquals(0, pack.getClasses().size());
        final Wizard_Java_WebService ws = wizard(Wizard_Java_WebService.class);
        assertEquals(1, run(ws, () -> ws.wsName.setText("a.Calc")));
        assertEquals(0, pack.getClasses().size());
        final Wizard_Jedi_Plugin p = wizard(Wizard_Jedi_Plugin.class);
        assertEquals(1, run(p, () -> p.pluginname.setText("my.Tool")));
        // A dotted plugin name creates no plugin package.
        assertNull(editor.getProject().get("de.melsatix.jedi.plugins.my.tool"));
        // a name already in the package
        generate(a, "Twice", () -> { });
        // The second generation under the same name is refused with one error, leaving a single
        // class.
        assertEquals(1, run(a, () -> a.classname.setText("Twice")));
        assertEquals(1, pack.getClasses().size());
    }
}
