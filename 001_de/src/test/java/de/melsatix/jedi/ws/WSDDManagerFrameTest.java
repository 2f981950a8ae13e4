/*
 * Tests a WSDDManagerFrame that keeps type mappings, services and deployments. Entries added to
 * one frame are read back by a new frame, export writes a -deploy and an -undeploy file that
 * import reads back to the same text, makeFile derives the partner file name in the chosen
 * directory, and a type mapping whose qname was changed can still be deleted. Modal requesters are
 * answered by confirm, which queues the action on the event thread and presses Ok from the test
 * thread. Most tests delete wsddmanager.xml first so that saved entries from earlier runs do not
 * interfere.
 */
package de.melsatix.jedi.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jreqtools.OkCancelRequester;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WSDDManagerFrameTest {

    /** Runs the action on the event thread and presses Ok in the requester it opens. */
    static void confirm(final Runnable action, OkCancelRequester requester) throws Exception {
        confirm(action, requester, null);
    }

    /** As above; fill first gets the requester's dialog. */
    static void confirm(final Runnable action, OkCancelRequester requester, final Consumer<Window> fill) throws Exception {
        // invokeLater is used because the action blocks inside its modal requester until Ok is
        // pressed; waiting for it here would leave no thread to press Ok.
        final boolean[] done = {false};
        SwingUtilities.invokeLater(() -> {
            action.run();
            done[0] = true;
        });
        // Polls up to 200 times at 50 ms, about 10 seconds, until the action has returned.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                // Each showing dialog first gets the fill callback, then simulateOkPressed is
                // called on the given requester; the dialog itself is not compared with the
                // requester.
                if (w instanceof Dialog && w.isShowing()) {
                    if (fill != null) {
                        TestJedi.onEdt(() -> fill.accept(w));
                    }
                    TestJedi.onEdt(requester::simulateOkPressed);
                }
            }
        }
        // An empty task queued after the action is awaited before done is checked.
        TestJedi.onEdt(() -> { });
        assertTrue(done[0]);
    }

    /**
     * A depth-first search for the first text field whose current text equals text; returns null
     * when there is none. It finds a requester field by the value it shows.
     */
    private static JTextField field(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField && ((JTextField) child).getText().equals(text)) {
                return (JTextField) child;
            }
            JTextField found = child instanceof Container ? field((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * One type mapping, one service that refers to it by the key {urn:shop}Order, and one
     * deployment naming the service. The namespace "urn:shop & more" holds an ampersand that the
     * import test expects back unchanged.
     */
    private static WSDDManagerFrame filledFrame() {
        WSDDManagerFrame frame = new WSDDManagerFrame();
        WSDDTypeMapping tm = new WSDDTypeMapping();
        tm.setNamespace("urn:shop");
        tm.setQname("Order");
        tm.setType("java:shop.Order");
        tm.setSerializer("org.apache.axis.encoding.ser.BeanSerializerFactory");
        tm.setDeserializer("org.apache.axis.encoding.ser.BeanDeserializerFactory");
        tm.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
        frame.addTypeMapping(tm);
        WSDDService sr = new WSDDService();
        sr.setName("OrderService");
        sr.setStyle("rpc");
        sr.setUse("encoded");
        sr.setClassName("shop.OrderImpl");
        sr.setAllowedMethods("*");
        sr.setScope("Session");
        sr.setWsdlTargetNamespace("urn:shop & more");
        sr.setTypeMappings(new String[] {"{urn:shop}Order"});
        frame.addService(sr);
        WSDDDeployment dp = new WSDDDeployment();
        dp.setName("orders");
        dp.setServices(new String[] {"OrderService"});
        frame.addDeployment(dp);
        return frame;
    }

    @Test
    public void entriesAreKeptAcrossStarts() throws Exception {
        TestJedi.start();
        // Deleting the save file makes the test start with no stored entries.
        final File xml = new File(JediPrefs.getSaveDirectory(), "wsddmanager.xml");
        xml.delete();
        TestJedi.onEdt(() -> {
            // The filled frame is dropped, so the second frame can see the entries only through
            // what the first frame saved.
            filledFrame();
            WSDDManagerFrame again = new WSDDManagerFrame();
            // Type mappings are looked up by the key {namespace}qname.
            WSDDTypeMapping tm = again.getTypeMapping("{urn:shop}Order");
            assertNotNull(tm);
            assertEquals("java:shop.Order", tm.getType());
            assertEquals("http://schemas.xmlsoap.org/soap/encoding/", tm.getEncodingStyle());
            WSDDService sr = again.getService("OrderService");
            assertEquals("shop.OrderImpl", sr.getClassName());
            // The provider was never set in filledFrame; the frame supplies java:RPC on its own.
            assertEquals("java:RPC", sr.getProvider());
            assertEquals(Arrays.asList("{urn:shop}Order"), Arrays.asList(sr.getTypeMappings()));
        });
        // The save file must hold the deployment name as a string element.
        assertTrue(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8).contains("<string>orders</string>"));
    }

    @Test
    public void exportedDeploymentIsReadBackByImport() throws Exception {
        TestJedi.start();
        File dir = Files.createTempDirectory("wsdd").toFile();
        new File(JediPrefs.getSaveDirectory(), "wsddmanager.xml").delete();
        final WSDDManagerFrame[] frames = new WSDDManagerFrame[2];
        TestJedi.onEdt(() -> frames[0] = filledFrame());
        // Export takes orders.wsdd and writes orders-deploy.wsdd and orders-undeploy.wsdd beside
        // it.
        frames[0].wsddFileRequester.setFile(new File(dir, "orders.wsdd"));
        confirm(frames[0]::exportWSDD, frames[0].wsddFileRequester);
        File deploy = new File(dir, "orders-deploy.wsdd");
        String undeploy = new String(Files.readAllBytes(new File(dir, "orders-undeploy.wsdd").toPath()), StandardCharsets.UTF_8);
        assertTrue(undeploy, undeploy.contains("<undeployment") && undeploy.contains("<service name=\"OrderService\"/>"));

        // a fresh manager imports the deploy file and exports it again to the same text
        new File(JediPrefs.getSaveDirectory(), "wsddmanager.xml").delete();
        TestJedi.onEdt(() -> frames[1] = new WSDDManagerFrame());
        // With the save file deleted again, the fresh frame must start without the service.
        assertNull(frames[1].getService("OrderService"));
        frames[1].wsddFileRequester.setFile(deploy);
        confirm(frames[1]::importWSDD, frames[1].wsddFileRequester);
        assertEquals("urn:shop & more", frames[1].getService("OrderService").getWsdlTargetNamespace());
        File again = new File(dir, "copy");
        again.mkdir();
        frames[1].wsddFileRequester.setFile(new File(again, "orders.wsdd"));
        confirm(frames[1]::exportWSDD, frames[1].wsddFileRequester);
        // The round trip must be exact: the deploy file written again after import must match the
        // first one as text.
        assertEquals(new String(Files.readAllBytes(deploy.toPath()), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(new File(again, "orders-deploy.wsdd").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void exportKeepsTheChosenDirectory() throws Exception {
        // makeFile is private and static, so it is invoked with a null target. It takes a path,
        // the new suffix, the old suffix and the extension, and returns a File in the same
        // directory. For example, /tmp/my-undeploy-files/orders-undeploy.wsdd with "-deploy" and
        // "-undeploy" gives /tmp/my-undeploy-files/orders-deploy.wsdd. The directory names
        // themselves contain the suffixes, so the test checks that only the file name is changed.
        java.lang.reflect.Method makeFile = WSDDManagerFrame.class.getDeclaredMethod("makeFile", String.class, String.class, String.class, String.class);
        makeFile.setAccessible(true);
        File dir = new File("/tmp/my-undeploy-files");
        assertEquals(new File(dir, "orders-deploy.wsdd"),
                makeFile.invoke(null, new File(dir, "orders-undeploy.wsdd").toString(), "-deploy", "-undeploy", ".wsdd"));
        dir = new File("/tmp/my-deploy-files");
        assertEquals(new File(dir, "orders-undeploy.wsdd"),
                makeFile.invoke(null, new File(dir, "orders-deploy.wsdd").toString(), "-undeploy", "-deploy", ".wsdd"));
    }

    @Test
    public void renamedEntryCanStillBeDeleted() throws Exception {
        TestJedi.start();
        new File(JediPrefs.getSaveDirectory(), "wsddmanager.xml").delete();
        final WSDDManagerFrame[] frame = new WSDDManagerFrame[1];
        TestJedi.onEdt(() -> {
            frame[0] = new WSDDManagerFrame();
            // Both mappings share urn:a, so their keys are {urn:a}M and {urn:a}A.
            for (String q : new String[] {"M", "A"}) {
                WSDDTypeMapping tm = new WSDDTypeMapping();
                tm.setNamespace("urn:a");
                tm.setQname(q);
                frame[0].addTypeMapping(tm);
            }
        });
        // A is selected; its qname becomes Z in the requester
        confirm(frame[0]::editTypeMapping, frame[0].typeMappingRequester, w -> field((Container) w, "A").setText("Z"));
        TestJedi.onEdt(() -> {
            assertNotNull(frame[0].getTypeMapping("{urn:a}Z"));
            // After the rename the entry's key is {urn:a}Z; deleting must remove that entry and
            // leave {urn:a}M in place.
            frame[0].deleteTypeMapping();
            assertNull(frame[0].getTypeMapping("{urn:a}Z"));
            assertNotNull(frame[0].getTypeMapping("{urn:a}M"));
        });
    }
}
