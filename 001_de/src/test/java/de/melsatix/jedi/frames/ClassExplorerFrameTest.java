package de.melsatix.jedi.frames;

import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.TestJedi;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class ClassExplorerFrameTest {

    @Test
    public void classTreeHoldsTheJdkClassesWithoutABootClassPath() throws Exception {
        TestJedi.start();
        File jdk = ClassExplorerFrame.ClasspathData.JDK_MODULES;
        ClassExplorerFrame.ClasspathData.add(jdk);
        assertTrue(Arrays.asList(ClassExplorerFrame.ClasspathData.getPackages(jdk)).contains("java.util"));
        assertTrue(Arrays.asList(ClassExplorerFrame.ClasspathData.getClasses(jdk, "java.util")).contains("ArrayList"));
    }
}
