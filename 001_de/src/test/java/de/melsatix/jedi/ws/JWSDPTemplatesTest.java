/*
 * Builds a wstest package with HelloIF and HelloImpl, checks the names WSWrapper derives from the
 * interface, and checks that an edited session timeout survives building a new wrapper. Then every
 * tab whose ID starts with "JWSDP" writes each file found in its template directory for that
 * wrapper. No written file may keep a placeholder of capital letters between percent signs, and
 * jaxrpc-ri.xml and build.xml are also checked for the class names. The private writeFile method
 * and the static template directory are reached by reflection up the class chain.
 */
package de.melsatix.jedi.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediClassType;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.editor.JediEditorFrame;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class JWSDPTemplatesTest {

    /**
     * Walks from the object's class up through its superclasses so that a private method declared
     * on a parent is found; the first class that declares the name with exactly these parameter
     * types is used, and NoSuchMethodException is thrown when none does.
     */
    private static Object call(Object tab, String name, Class<?>[] types, Object... args) throws Exception {
        for (Class<?> c = tab.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(tab, args);
            } catch (NoSuchMethodException e) {
                // declared further up
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * The same walk for the static field WSDEFAULTS, read with a null target because the field is
     * static.
     */
    private static File templates(Object tab) throws Exception {
        for (Class<?> c = tab.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("WSDEFAULTS");
                f.setAccessible(true);
                return (File) f.get(null);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
    }

    @Test
    public void everyJWSDPTabFillsAllPlaceholdersOfItsTemplates() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        final JediClass[] ifClass = new JediClass[1];
        TestJedi.onEdt(() -> {
            JediPackage p = editor.makeNewPackage("wstest", null);
            ifClass[0] = p.add("HelloIF", JediClassType.INTERFACE);
            ifClass[0].addImport("java.rmi.*");
            ifClass[0].setExtends("Remote");
            p.add("HelloImpl", JediClassType.CLASS);
        });
        WSWrapper wrapper = new WSWrapper(ifClass[0]);
        assertEquals("Hello", wrapper.getName());
        // The implementation name is built from the interface: its package, the name Hello, and
        // Impl.
        assertEquals("wstest.HelloImpl", wrapper.getImplementationClassName());
        // the tabs build new wrappers on each refresh; edited values stay with the interface
        wrapper.setSessionTimeout("15");
        wrapper = new WSWrapper(ifClass[0]);
        assertEquals("15", wrapper.getSessionTimeout());

        final WSControl[][] tabs = new WSControl[1][];
        TestJedi.onEdt(() -> tabs[0] = Jedi.getWebServiceFrame().getWSControls());
        int checked = 0;
        for (WSControl tab : tabs[0]) {
            if (!tab.getID().startsWith("JWSDP")) {
                continue;
            }
            // list() returns null for a missing directory; the assertion covers that and requires
            // at least three templates per tab.
            String[] names = templates(tab).list();
            assertTrue(tab.getID(), names != null && names.length >= 3);
            for (String name : names) {
                // writeFile(WSWrapper, String) returns the path of the file it wrote, which is
                // read back as UTF-8.
                File written = new File((String) call(tab, "writeFile", new Class<?>[] {WSWrapper.class, String.class}, wrapper, name));
                String text = new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8);
                // (?s) lets the pattern span lines; any leftover token such as a percent sign,
                // capitals, percent sign fails, and the message names the tab and the file.
                assertFalse(tab.getID() + " " + name + ":\n" + text, text.matches("(?s).*%[A-Z]+%.*"));
                if (name.equals("jaxrpc-ri.xml")) {
                    assertTrue(text, text.contains("interface=\"wstest.HelloIF\" implementation=\"wstest.HelloImpl\""));
                }
                if (name.equals("build.xml")) {
                    // File.separator makes the expected include path match the platform, for
                    // example wstest\HelloImpl.java on Windows.
                    assertTrue(text, text.contains("<include name=\"wstest" + File.separator + "HelloImpl.java\" />"));
                }
                checked++;
            }
        }
        // The templates of all JWSDP tabs together must come to 30 files.
        assertEquals(8 * 3 + 6, checked);
        // The web.xml for service Hello, written under user.home in jedi/webservices/Hello, must
        // carry the timeout 15 set on the first wrapper.
        String web = new String(Files.readAllBytes(new File(new File(System.getProperty("user.home"), "jedi/webservices/Hello"), "web.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(web, web.contains("<session-timeout>15</session-timeout>"));
    }
}
