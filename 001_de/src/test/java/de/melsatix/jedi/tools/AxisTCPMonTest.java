/*
 * Starts a local HTTP server that answers every path with "pong", opens an AxisTCPMon that listens
 * on a free port and forwards to that server, then fetches /ping through the monitor. The test
 * checks that the reply arrives unchanged and that the monitor's request table gains a row at
 * index 1 whose column 4 begins with the request line. The frame is built and disposed on the
 * event thread.
 */
package de.melsatix.jedi.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.melsatix.jedi.TestJedi;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Tools, Axis TCPMon: a request to the listen port reaches the target on this machine and is shown. */
public class AxisTCPMonTest {

    @Test
    public void aRequestIsPassedOnAndShown() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        target.createContext("/", exchange -> {
            byte[] body = "pong".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        target.start();
        final int listen;
        // The probe socket is closed at once so that the monitor can bind the same port.
        try (ServerSocket s = new ServerSocket(0)) {
            listen = s.getLocalPort();
        }
        // A one-element array lets the lambda run on the event thread hand the frame back to this
        // thread.
        final AxisTCPMon[] monitor = new AxisTCPMon[1];
        SwingUtilities.invokeAndWait(() -> monitor[0] = new AxisTCPMon(listen, "127.0.0.1", target.getAddress().getPort()));
        try (InputStream in = new URL("http://127.0.0.1:" + listen + "/ping").openStream()) {
            assertEquals("pong", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JTable requests = TestJedi.find(monitor[0].getContentPane(), JTable.class, null);
            // The table is filled while the test thread waits, so it polls up to 50 times at 100
            // ms, about 5 seconds, until row index 1 exists.
            for (int i = 0; i < 50 && requests.getRowCount() < 2; i++) {
                Thread.sleep(100);
            }
            assertTrue(String.valueOf(requests.getValueAt(1, 4)).startsWith("GET /ping"));
        } finally {
            target.stop(0);
            // Disposal runs in finally so the frame and its port are released even when an
            // assertion fails.
            SwingUtilities.invokeAndWait(() -> monitor[0].dispose());
        }
    }
}
