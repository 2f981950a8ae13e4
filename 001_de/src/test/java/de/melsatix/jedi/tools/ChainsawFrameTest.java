/*
 * Opens a ChainsawFrame on a free port, sends one warning and one error to that port through a
 * log4j SocketAppender, and waits until the frame's table shows both events. The frame is disposed
 * on the event thread even when the check fails.
 */
package de.melsatix.jedi.tools;

import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.TestJedi;

import java.net.ServerSocket;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.net.SocketAppender;
import org.junit.Test;

/** Tools, Chainsaw: the frame shows the events a log4j SocketAppender sends to its port. */
public class ChainsawFrameTest {

    @Test
    public void eventsSentToItsPortAreShown() throws Exception {
        final int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        final ChainsawFrame[] frame = new ChainsawFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new ChainsawFrame(port));
        try {
            // The appender connects to the frame's port, so the frame must already be listening
            // when this line runs.
            SocketAppender appender = new SocketAppender("127.0.0.1", port);
            Logger logger = Logger.getLogger("chainsaw.job");
            logger.addAppender(appender);
            logger.warn("first");
            logger.error("second");
            // Removing and closing the appender keeps the shared logger from sending later events
            // to a port that nobody reads.
            logger.removeAppender(appender);
            appender.close();
            JTable table = TestJedi.find(frame[0].getContentPane(), JTable.class, null);
            // Polls up to 100 times at 100 ms, about 10 seconds; the assertEquals then fails on
            // too few rows and also on too many.
            for (int i = 0; i < 100 && table.getRowCount() < 2; i++) {
                Thread.sleep(100);
            }
            assertEquals(2, table.getRowCount());
        } finally {
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }
}
