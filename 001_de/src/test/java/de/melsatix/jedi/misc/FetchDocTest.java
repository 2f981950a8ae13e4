/*
 * Tests documentation lookup built on FetchDoc against small generated documentation directories.
 * docs writes an index page in the markup FetchDoc reads, plus two pages; the GUI test has Jedi
 * index that directory, opens the API index and asks for help on the word at the caret. Another
 * test sets an external browser command and checks the arguments it receives. The last test calls
 * FetchDoc directly to check error reports, hit order, case-sensitive lookup and that each
 * generateIndex replaces the index. Actions that show modal dialogs start with later; dialog finds
 * the dialog and await waits for the action to return.
 */
package de.melsatix.jedi.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HTextField;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The help jobs on a small documentation directory in the index markup FetchDoc reads
 * (&lt;dt&gt;&lt;a href="…"&gt;&lt;b&gt;Key), and the rules of the index they rest on.
 */
public class FetchDocTest {

    /** Writes a documentation directory: index-files/index-1.html (or index.html at the top) and two pages. */
    static File docs(boolean indexFiles, String... keysAndPages) throws Exception {
        File dir = Files.createTempDirectory("doc").toFile();
        StringBuilder index = new StringBuilder("<HTML><BODY><DL>\n");
        // Arguments come in key and page pairs. For example, docs(true, "Widget",
        // "demo/Widget.html") writes the index line <DT><A
        // HREF="../demo/Widget.html"><B>Widget</B></A> - in demo.
        for (int i = 0; i < keysAndPages.length; i += 2) {
            // An index inside index-files points one directory up with "../"; an index at the top
            // needs no prefix.
            index.append("<DT><A HREF=\"").append(indexFiles ? "../" : "").append(keysAndPages[i + 1])
                    .append("\"><B>").append(keysAndPages[i]).append("</B></A> - in demo\n");
        }
        if (indexFiles) {
            new File(dir, "index-files").mkdir();
        }
        Files.write(new File(dir, indexFiles ? "index-files/index-1.html" : "index.html").toPath(),
                index.append("</DL></BODY></HTML>").toString().getBytes("ISO-8859-1"));
        new File(dir, "demo").mkdir();
        Files.write(new File(dir, "demo/Widget.html").toPath(), "<HTML><BODY>Widget</BODY></HTML>".getBytes());
        Files.write(new File(dir, "overview-summary.html").toPath(), "<HTML><BODY>Demo API</BODY></HTML>".getBytes());
        return dir;
    }

    /** Runs a Jedi action the way a menu does, leaving the test thread free to answer its modal dialogs. */
    private static boolean[] later(final String action) {
        final boolean[] done = {false};
        // invokeLater leaves the test thread free while the action waits in its dialog; done turns
        // true once the action returns.
        SwingUtilities.invokeLater(() -> { Jedi.invokeAction(action); done[0] = true; });
        return done;
    }

    private static Dialog dialog() throws Exception {
        // Polls up to about 5 s and returns the first showing modal dialog, else fails with "no
        // dialog".
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    private static void await(boolean[] done) throws Exception {
        // Allows up to about 10 s (200 rounds of 50 ms) before failing.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(50);
        }
        assertTrue(done[0]);
    }

    @Test
    public void apiIndexListsTheDirectoriesAndApiHelpOpensThePageOfTheWordAtTheCaret() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final File doc = docs(true, "Widget", "demo/Widget.html", "paint()", "demo/Widget.html#paint()");
        // The Ok in the documentation directories dialog indexes this directory into
        // fetchdoc_index under the save directory, which must then hold files.
        JediPrefs.putProperty("DocumentationDirectories", doc.getPath());
        boolean[] done = later("jedi-prefs-documentation-directories");
        final Dialog prefs = dialog();
        TestJedi.onEdt(() -> TestJedi.find(prefs, AbstractButton.class, JReqTools.getResourceString("Ok")).doClick());
        await(done);
        assertTrue(new File(JediPrefs.getSaveDirectory(), "fetchdoc_index").list().length > 0);

        final InternalHelpBrowser browser = (InternalHelpBrowser) JediPrefs.getHelpBrowser();
        final JEditorPane html = TestJedi.find(browser, JEditorPane.class, null);
        final HTextField url = TestJedi.find(browser, HTextField.class, null);
        TestJedi.onEdt(() -> {
            Jedi.invokeAction("jedi-help-api-index");
            // The API index page links to each documented directory's overview-summary.html.
            assertTrue(html.getText(), html.getText().contains(new File(doc, "overview-summary.html").getPath()));
            editor.makeNewPackage("help.one", null);
            editor.makeNewClass("Alpha", null);
            editor.makeNewMethod("run", null).setText("Widget w = new Widget();\nw.paint();\n");
            HEditorPane body = editor.getEditor_MethodBody();
            // Offset 3 lies inside "Widget", which spans offsets 0 to 5.
            body.setCaretPosition(3);
            // Runs the body's focus listeners as if it had gained focus, so the help action takes
            // its word from this body.
            for (FocusListener l : body.getFocusListeners()) {
                l.focusGained(new FocusEvent(body, FocusEvent.FOCUS_GAINED));
            }
            Jedi.invokeAction("jedi-show-api-help");
            // The help action selects the whole word around the caret.
            assertEquals("Widget", body.getSelectedText());
            // The page is the index's href joined to the index-files directory, left as
            // "/index-files/../demo/Widget.html".
            assertTrue(url.getText(), url.getText().endsWith("/index-files/../demo/Widget.html"));
            // The first "paint" is in the second line, and its key "paint()" leads to the anchored
            // page.
            body.setCaretPosition(body.getText().indexOf("paint"));
            Jedi.invokeAction("jedi-show-api-help");
            assertTrue(url.getText(), url.getText().endsWith("/demo/Widget.html#paint()"));
            // "new" has no index entry, so the next help call shows an error dialog, which the
            // test hides.
            body.setCaretPosition(body.getText().indexOf("new") + 1);
        });
        done = later("jedi-show-api-help");
        final Dialog error = dialog();
        TestJedi.onEdt(() -> error.setVisible(false));
        await(done);
        TestJedi.onEdt(() -> browser.setVisible(false));
    }

    @Test
    public void externalBrowserCommandGetsTheBareUrlAsOneArgument() throws Exception {
        TestJedi.start();
        final File out = Files.createTempFile("browser", ".txt").toFile();
        final File script = Files.createTempFile("browser", ".sh").toFile();
        // The script writes its argument count and first argument, as "count:first", to the out
        // file.
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$#:$1\" > " + out + "\n").getBytes());
        script.setExecutable(true);
        boolean[] done = later("jedi-prefs-help-browser");
        final Dialog prefs = dialog();
        TestJedi.onEdt(() -> {
            // Entry 1 selects the external browser; the text field takes its command.
            TestJedi.find(prefs, JComboBox.class, null).setSelectedIndex(1);
            TestJedi.find(prefs, HTextField.class, null).setText(script.getPath());
            TestJedi.find(prefs, AbstractButton.class, JReqTools.getResourceString("Ok")).doClick();
        });
        await(done);
        try {
            TestJedi.onEdt(() -> Jedi.invokeAction("jedi-help-tutorial"));
            for (int i = 0; i < 100 && out.length() == 0; i++) {
                Thread.sleep(50);
            }
            String expected = new File(JediPrefs.getRootDirectory(), "tutorial/JediTutorial.html").toURI().getPath();
            // Exactly one argument, the plain file URL of the tutorial page.
            assertEquals("1:file://" + expected + "\n", new String(Files.readAllBytes(out.toPath())));
        } finally {
            // Switches back to the internal browser so later tests do not run the script.
            JediPrefs.putProperty("HelpBrowser.External", "0");
        }
    }

    @Test
    public void indexKeepsHitsInOrderAndIsBuiltAnewEachTime() throws Exception {
        final String[] errors = {""};
        final File indexDir = new File(Files.createTempDirectory("index").toFile(), "fetchdoc_index");
        // Collects the reported error types in order and ignores progress reports.
        FetchDoc fd = new FetchDoc(indexDir.getPath()) {
            protected void error(int type, String mess) {
                errors[0] += type + " ";
            }
            public void progress(int type, String status) {
            }
        };
        // Widget has two entries, a page and its constructor anchor; Gadget points to demo/G.html.
        File top = docs(false, "Widget", "demo/Widget.html", "Widget", "demo/Widget.html#Widget()", "Gadget", "demo/G.html");
        fd.generateIndex(new Vector<String>(Arrays.asList(top.getPath(), new File(top, "demo/Widget.html").getPath())));
        // The two inputs produce FILE_ACCESS_ERROR and NO_DOC_DIRECTORY, in that order.
        assertEquals(FetchDoc.FILE_ACCESS_ERROR + " " + FetchDoc.NO_DOC_DIRECTORY + " ", errors[0]);
        // Hits come back in index order and resolve against the documentation directory.
        assertTrue(fd.getFirstURL("Widget").endsWith(top.getPath() + "/demo/Widget.html"));
        assertTrue(fd.hasMoreHits());
        assertTrue(fd.getNextURL().endsWith("/demo/Widget.html#Widget()"));
        assertFalse(fd.hasMoreHits());
        // Lookup is case-sensitive: "widget" finds nothing and adds NO_HITS_ERROR.
        assertNull(fd.getFirstURL("widget"));
        assertTrue(errors[0].endsWith(" " + FetchDoc.NO_HITS_ERROR + " "));

        // A new generateIndex replaces the old index instead of adding to it: Gadget is gone, and
        // Widget has one hit from the new directory.
        fd.generateIndex(new Vector<String>(Arrays.asList(docs(true, "Widget", "demo/Widget.html").getPath())));
        assertNull(fd.getFirstURL("Gadget"));
        assertFalse(fd.getFirstURL("Widget").contains(top.getPath()));
        assertFalse(fd.hasMoreHits());
    }
}
