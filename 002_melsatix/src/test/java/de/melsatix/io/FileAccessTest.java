/*
 * Tests FileAccess in write mode on temporary files. A writer must refuse a numbered read with an
 * IOException without harming what was written. Any write after close must fail.
 */
package de.melsatix.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileAccessTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void numberedReadOnAWriterIsRefusedAndKeepsTheFile() throws Exception {
        File file = tmp.newFile("keep.txt");
        FileAccess fa = new FileAccess(file, FileAccess.WRITE);
        fa.writeLine("first");
        fa.close();
        // The final assertion expects reopening for WRITE to replace "first", leaving only
        // "second" plus one line separator in the file.
        fa = new FileAccess(file, FileAccess.WRITE);
        fa.writeLine("second");
        try {
            fa.readLine(1);
            fail("a writer must refuse readLine(int)");
        } catch (IOException expected) {
        }
        fa.close();
        assertEquals("second" + System.lineSeparator(), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test(expected = IOException.class)
    public void writeAfterCloseIsRefusedWithAnIOException() throws Exception {
        FileAccess fa = new FileAccess(tmp.newFile("closed.txt"), FileAccess.WRITE);
        fa.close();
        fa.write("late");
    }
}
