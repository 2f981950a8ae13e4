/*
 * Tests for the Log4J tab, driven through its port field and its start and stop buttons on the
 * event thread. The rows arrive on another thread, so the tests poll the tab's TableView until the
 * expected count is reached or a time limit runs out. Each test that starts the server clicks stop
 * in a finally block.
 */
package de.melsatix.jedi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fendevio.lumbermill.event.TableView;

import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediProject;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.net.SocketAppender;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.RootLogger;
import org.junit.Test;

/**
 * The editor's Log4J tab: Start receives the events a log4j SocketAppender sends on this machine,
 * a click on an event jumps to its method, Stop frees the port; a port in use keeps the start panel.
 */
public class ServicePanel_Log4JTest {

    /**
     * Binds port 0 so the system picks a free port. The socket is closed on return, leaving the
     * number for the tab to bind.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void eventsReachTheTableAndAClickJumpsToTheirMethod() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final ServicePanel_Log4J tab = TestJedi.find(editor.getContentPane(), ServicePanel_Log4J.class, null);
        final int port = freePort();
        final JediProject previous = editor.getProject();
        final JediMethod[] work = new JediMethod[2];
        final int[] line = new int[1];
        TestJedi.onEdt(() -> {
            editor.setProject(new JediProject("Log4JJob"));
            editor.makeNewPackage("logjob", null);
            JediClass worker = editor.makeNewClass("Worker", null);
            // The method names are given as full signatures.
            work[0] = editor.makeNewMethod("void work()", null);
            work[0].appendBodyText("int i = 0;");
            work[1] = editor.makeNewMethod("void rest()", null);
            // The class source is written before its line resolver is asked which line belongs to
            // which method.
            worker.saveSourceAnyway();
            while (line[0] < 500 && worker.getLineResolver().getObject(++line[0]) != work[0]) {
            }
            tab.port.setText("" + port);
            tab.start.doClick();
        });
        try {
            final TableView table = TestJedi.find(tab, TableView.class, null);
            assertNotNull(table);
            SocketAppender appender = new SocketAppender("127.0.0.1", port);
            Logger logger = Logger.getLogger("logjob.Worker");
            // The location names file, class, method and the line found above. This is what a
            // click on the row resolves back to a method.
            LocationInfo at = new LocationInfo("Worker.java", "logjob.Worker", "work", "" + line[0]);
            appender.doAppend(new LoggingEvent(null, logger, System.currentTimeMillis(), Level.WARN, "in work", "main", null, null, at, null));
            appender.doAppend(new LoggingEvent(null, logger, System.currentTimeMillis(), Level.ERROR, "again", "main", null, null, at, null));
            // Closing the appender ends its connection after the two events are written.
            appender.close();
            // Waits up to 100 × 100 ms = 10 s for both rows.
            for (int i = 0; i < 100 && table.getRowCount() < 2; i++) {
                Thread.sleep(100);
            }
            assertEquals(2, table.getRowCount());
            TestJedi.onEdt(() -> {
                // Rest is made current first, so the final assertSame proves that the click moved
                // the editor to work.
                editor.setMethod(work[1]);
                table.setRowSelectionInterval(0, 0);
                // A single click (count 1) at (5, 5) on the selected first row.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
                assertSame(work[0], editor.getCurrentMethod());
            });
        } finally {
            TestJedi.onEdt(() -> {
                tab.stop.doClick();
                editor.setProject(previous);
            });
        }
        // Binding the port again throws if Stop left it open.
        new ServerSocket(port).close();
    }

    @Test
    public void theShippedConfigurationSendsAProgramsEventsToTheTabsDefaultPort() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final ServicePanel_Log4J tab = TestJedi.find(editor.getContentPane(), ServicePanel_Log4J.class, null);
        TestJedi.onEdt(() -> {
            tab.port.setText("4445");
            tab.start.doClick();
        });
        try {
            final TableView table = TestJedi.find(tab, TableView.class, null);
            // the file a package with the Log4J debugging level hands to the program it runs
            Hierarchy program = new Hierarchy(new RootLogger(Level.ALL));
            new PropertyConfigurator().doConfigure(new File(JediPrefs.getDataDirectory(), "log4j.properties").toURI().toURL(), program);
            Logger logger = program.getLogger("logjob.Program");
            logger.debug("d");
            logger.info("i");
            logger.warn("w");
            logger.error("e");
            // Shutting the hierarchy down closes its appenders before the rows are counted.
            program.shutdown();
            // Waits up to 10 s for four rows.
            for (int i = 0; i < 100 && table.getRowCount() < 4; i++) {
                Thread.sleep(100);
            }
            assertEquals(4, table.getRowCount());
        } finally {
            TestJedi.onEdt(() -> tab.stop.doClick());
        }
    }

    @Test
    public void aPortInUseKeepsTheStartPanel() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final ServicePanel_Log4J tab = TestJedi.find(editor.getContentPane(), ServicePanel_Log4J.class, null);
        try (final ServerSocket taken = new ServerSocket(0)) {
            TestJedi.onEdt(() -> {
                tab.port.setText("" + taken.getLocalPort());
                tab.start.doClick();
                assertNull(tab.serverMill);
                assertSame(tab, tab.startPanel.getParent());
            });
        }
    }
}
