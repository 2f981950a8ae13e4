/*
 * Saves the project source of a method that fails to compile, compiles it with the JDK's own
 * compiler and keeps its error output as lines. Two Note lines are inserted before the last line.
 * The notes alone must give no error, and the full output must give exactly one error. That error
 * must point at the failing method and at the column of the bad text.
 */
package de.melsatix.jedi.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.frames.CompilerFrameTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Test;

/** How the javac variants 1.3 to 1.6 read javac 17's error output back into compile errors. */
public class JavacOutputTest {

    /**
     * Dispatches to the matching convertErrors by instanceof. Any other compiler is cast to
     * Java2SDK16Compiler.
     */
    static CompileError[] convert(JavaCompiler c, String[] lines) {
        if (c instanceof Java2SDK13Compiler) {
            return ((Java2SDK13Compiler) c).convertErrors(lines);
        }
        if (c instanceof Java2SDK14Compiler) {
            return ((Java2SDK14Compiler) c).convertErrors(lines);
        }
        if (c instanceof Java2SDK15Compiler) {
            return ((Java2SDK15Compiler) c).convertErrors(lines);
        }
        return ((Java2SDK16Compiler) c).convertErrors(lines);
    }

    @Test(timeout = 60000)
    public void errorsAreGroupedAtTheSourcePathAndNoteLinesBelongToNoError() throws Exception {
        CompilerFrameTest.project();
        CompilerFrameTest.badFail.getParent().getParent().saveSource();
        String source = CompilerFrameTest.badFail.getParent().getSourceFilename();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Class files go to the temporary directory. Only the diagnostics written to err are used.
        ToolProvider.getSystemJavaCompiler().run(null, null, err, "-d", System.getProperty("java.io.tmpdir"), source);
        List<String> lines = new ArrayList<>(Arrays.asList(err.toString().split("\n")));
        assertEquals(source + ":7: error: incompatible types: String cannot be converted to int", lines.get(0));
        String[] notes = {"Note: " + source + " uses or overrides a deprecated API.",
            "Note: Recompile with -Xlint:deprecation for details."};
        lines.addAll(lines.size() - 1, Arrays.asList(notes));

        JavaCompiler[] compilers = Jedi.getCompilerPrefsFrame().getAllCompilers();
        // Starts at index 2, so only the compilers from the third on are checked. The compiler's
        // ID labels each failed assertion.
        for (int i = 2; i < compilers.length; i++) {
            assertEquals(compilers[i].getID(), 0, convert(compilers[i], notes).length);
            CompileError[] errors = convert(compilers[i], lines.toArray(new String[0]));
            assertEquals(compilers[i].getID(), 1, errors.length);
            assertSame(compilers[i].getID(), CompilerFrameTest.badFail, errors[0].errMethod);
            // the caret column points into the shown source line (tabs widened in both)
            assertEquals(compilers[i].getID(), "\"text\";", errors[0].sourceText.substring(errors[0].errColumn));
        }
    }
}
