/*
 * Tests file helpers from StringUtils and FileUtils. It checks that written text reads back
 * unchanged and that a missing file gives an exception. It also checks that a recursive delete
 * removes a symbolic link without touching its target, and that lines are wrapped at a width.
 */
package de.melsatix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readStringFromFileReadsWhatWriteToFileWrote() throws IOException {
        File file = new File(tmp.getRoot(), "a.txt");
        // The text mixes \n, \r\n and a tab and has no final newline, so any line-ending change or
        // added newline makes the comparison fail.
        String text = "line 1\n\tline 2\r\nlast";
        FileUtils.writeToFile(file, text);
        // Both readers are checked: one takes a path string, the other a File.
        assertEquals(text, StringUtils.readStringFromFile(file.getPath()));
        assertEquals(text, FileUtils.readStringFromFile(file));
    }

    @Test
    public void readStringFromMissingFileThrows() {
        File missing = new File(tmp.getRoot(), "missing.txt");
        try {
            // The File overload is used here, and it must throw rather than return text.
            StringUtils.readStringFromFile(missing);
            fail("no exception");
        } catch (IOException x) {
            // FileUtils.toString reports the error as its text instead
            assertEquals(x.toString(), FileUtils.toString(missing));
        }
    }

    @Test
    public void deleteDirectoryRemovesLinkButNotItsTarget() throws IOException {
        File outside = tmp.newFolder("outside");
        File kept = new File(outside, "kept.txt");
        FileUtils.writeToFile(kept, "keep");
        File tree = tmp.newFolder("tree");
        // The link inside tree points at outside; deleting tree must remove the link itself, so
        // kept.txt in the link's target survives.
        Files.createSymbolicLink(new File(tree, "link").toPath(), outside.toPath());
        assertTrue(FileUtils.deleteDirectory(tree));
        assertFalse(tree.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void insertNewlineWrapsLongLinesOnly() {
        // Width 3: "abcdefg" splits into abc, def, g; "ab" is short and stays; "abcdef" splits
        // into abc and def with no empty line after.
        assertEquals("abc\ndef\ng\nab\nabc\ndef", StringUtils.insertNewline("abcdefg\nab\nabcdef", 3));
    }
}
