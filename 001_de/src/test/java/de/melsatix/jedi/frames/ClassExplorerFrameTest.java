/*
 * Tests for ClasspathData in the class explorer. One test checks that the JDK's modules list
 * java.util and its ArrayList. The other rewrites a temporary jar with a later modification time
 * and adds it again, expecting the new classes once each.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.TestJedi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ClassExplorerFrameTest {

    @Test
    public void classTreeHoldsTheJdkClassesWithoutABootClassPath() throws Exception {
        TestJedi.start();
        // The JDK modules file is added like any classpath entry, then its packages and classes
        // are listed.
        File jdk = ClassExplorerFrame.ClasspathData.JDK_MODULES;
        ClassExplorerFrame.ClasspathData.add(jdk);
        assertTrue(Arrays.asList(ClassExplorerFrame.ClasspathData.getPackages(jdk)).contains("java.util"));
        assertTrue(Arrays.asList(ClassExplorerFrame.ClasspathData.getClasses(jdk, "java.util")).contains("ArrayList"));
    }

    @Test
    public void aChangedJarIsReadAgainWithoutDoublingItsClasses() throws Exception {
        TestJedi.start();
        File jar = File.createTempFile("explorer", ".jar");
        jar.deleteOnExit();
        writeJar(jar, "p/A.class");
        long first = jar.lastModified();
        ClassExplorerFrame.ClasspathData.add(jar);
        writeJar(jar, "p/A.class", "p/B.class");
        // Moves the modification time 5000 ms past the first one, so the jar counts as changed
        // even if both writes fall within the same clock tick.
        jar.setLastModified(first + 5000);
        ClassExplorerFrame.ClasspathData.add(jar);
        // Adding the same unchanged jar twice more must not repeat its entries.
        ClassExplorerFrame.ClasspathData.add(jar);
        assertEquals("[A, B]", Arrays.toString(ClassExplorerFrame.ClasspathData.getClasses(jar, "p")));
    }

    /**
     * Writes a jar made only of empty entries, since only the entry names matter to the class
     * lists.
     */
    private static void writeJar(File jar, String... entries) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar));
        for (String e : entries) {
            out.putNextEntry(new ZipEntry(e));
            out.closeEntry();
        }
        out.close();
    }
}
