/*
 * Copies the JWSDP installation directory into a temporary home, moves its server.xml onto free
 * ports, builds a project with an EchoIF interface extending Remote and an EchoImpl class, and
 * points the "JWSDP 1.6" tab at the copy by writing the tab's private fields. It then runs the
 * tab's start, deploy, list, undeploy and stop actions in that order, waiting for each through the
 * end marker in the output area, and also fetches the deployed endpoint over HTTP. Stop runs in
 * finally so the server does not outlive a failed step, and the previous project is restored
 * afterwards.
 */
package de.melsatix.jedi.ws;

import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediClassType;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.stream.Stream;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The JWSDP 1.6 tab drives the stand-in installation under stubs/jwsdp (copied, on free ports):
 * start the server, deploy a service made of XxxIF and XxxImpl, see it listed and served, undeploy
 * it, stop the server. Needs Apache Ant on the PATH.
 */
public class JWSDPTabTest {

    /**
     * Only fields declared on JWSDP_1_6 itself are found; a field declared on a superclass would
     * throw NoSuchFieldException.
     */
    private static Object field(Object tab, String name) throws Exception {
        Field f = JWSDP_1_6.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(tab);
    }

    /**
     * Returns the port the system chose for a socket that is closed again before this method
     * returns.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Runs the tab's action as its button does and waits for the command it starts to end. */
    private static String run(JWSDP_1_6 tab, Runnable action) throws Exception {
        // The output is cleared first so that the marker left by the previous command cannot end
        // this wait early.
        JTextArea output = (JTextArea) field(tab, "output");
        TestJedi.onEdt(() -> output.setText(""));
        TestJedi.onEdt(action);
        // Polls up to 1200 times at 100 ms, about two minutes; (?s) lets the dot match line
        // breaks, so the marker is found anywhere in multi-line output.
        for (int i = 0; i < 1200 && !output.getText().matches("(?s).*### (Execution successful|Error while executing) ###.*"); i++) {
            Thread.sleep(100);
        }
        // Gives output written just after the marker half a second to arrive before the text is
        // read.
        Thread.sleep(500);
        String text = output.getText();
        // On the error marker or a timeout the assertion fails, and the whole output is its
        // message.
        assertTrue(text, text.contains("### Execution successful ###"));
        return text;
    }

    @Test
    public void deployListAndUndeployOnTheStandInServer() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        // The directory is looked for one level up first, then under the working directory, so the
        // test finds it from either place.
        File standIn = new File("../stubs/jwsdp").isDirectory() ? new File("../stubs/jwsdp") : new File("stubs/jwsdp");
        final Path home = Files.createTempDirectory("jwsdp");
        try (Stream<Path> files = Files.walk(standIn.toPath())) {
            // Files.walk yields a directory before its contents, so each target directory exists
            // before files are copied into it.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = home.resolve(standIn.toPath().relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                    // The executable flag is set from the source file so that scripts in the copy
                    // can still be run.
                    target.toFile().setExecutable(p.toFile().canExecute());
                }
            }
        }
        int port = freePort();
        Path serverXml = home.resolve("conf/server.xml");
        String conf = new String(Files.readAllBytes(serverXml), StandardCharsets.UTF_8);
        // The quoted "8005" is replaced with another free port, and "8080" with port, the port the
        // manager URL and the HTTP fetch use below.
        Files.write(serverXml, conf.replace("\"8005\"", "\"" + freePort() + "\"").replace("\"8080\"", "\"" + port + "\"").getBytes(StandardCharsets.UTF_8));

        final JediProject previous = editor.getProject();
        final JWSDP_1_6[] tab = new JWSDP_1_6[1];
        TestJedi.onEdt(() -> {
            editor.setProject(new JediProject("WSJob"));
            JediPackage p = editor.makeNewPackage("wsjob", null);
            JediClass echoIF = p.add("EchoIF", JediClassType.INTERFACE);
            echoIF.addImport("java.rmi.*");
            echoIF.setExtends("Remote");
            JediClass echoImpl = p.add("EchoImpl", JediClassType.CLASS);
            echoImpl.setImplements("EchoIF");
            // If no control has the ID "JWSDP 1.6", tab[0] stays null and the next step fails.
            for (WSControl c : Jedi.getWebServiceFrame().getWSControls()) {
                if (c.getID().equals("JWSDP 1.6")) {
                    tab[0] = (JWSDP_1_6) c;
                }
            }
        });
        TestJedi.onEdt(() -> {
            // Reflection throws checked exceptions, which the Runnable cannot declare, so they are
            // rethrown wrapped.
            try {
                ((de.melsatix.swing.HFileString) field(tab[0], "path")).setText(home.toString());
                ((de.melsatix.swing.HFileString) field(tab[0], "pathTomcat")).setText(home.toString());
                ((JTextField) field(tab[0], "managerUrl")).setText("http://localhost:" + port + "/manager");
                ((JTextField) field(tab[0], "username")).setText("jedi");
                ((JTextField) field(tab[0], "password")).setText("jedi");
                tab[0].action_refreshList();
                // After the refresh the list's selected wrapper must be named Echo, the name
                // derived from EchoIF.
                assertTrue(((WSWrapper) ((JList) field(tab[0], "list")).getSelectedValue()).getName().equals("Echo"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        try {
            run(tab[0], tab[0]::action_startTomcat);
            run(tab[0], tab[0]::action_deploy);
            // The listing must report the context /Echo-jaxrpc as running.
            assertTrue(run(tab[0], tab[0]::action_listServices).contains("/Echo-jaxrpc:running"));
            try (InputStream in = new URL("http://localhost:" + port + "/Echo-jaxrpc/Echo").openStream()) {
                String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // The endpoint page must show the status ACTIVE and the implementation class
                // wsjob.EchoImpl.
                assertTrue(page, page.contains("ACTIVE") && page.contains("wsjob.EchoImpl"));
            }
            run(tab[0], tab[0]::action_undeploy);
        } finally {
            run(tab[0], tab[0]::action_stopTomcat);
            TestJedi.onEdt(() -> editor.setProject(previous));
        }
    }
}
