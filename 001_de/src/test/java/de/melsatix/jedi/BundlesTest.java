/*
 * Scans the Java sources of each listed package directory, strips comments, and resolves the GRS
 * key expressions built from string literals and String constants. Each key is then checked
 * against the bundle of that package. Failures are collected rather than thrown, so one run
 * reports all of them.
 */
package de.melsatix.jedi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.KeyStroke;

import org.junit.Test;

/**
 * Every key a package asks through Helper.GRS is in that package's bundle: keys given
 * arguments hold a valid MessageFormat pattern, the VK_ keys of the menus a KeyStroke.
 */
public class BundlesTest {

    /**
     * One concatenation operand: a quoted string literal with escapes, or an upper-case constant
     * name.
     */
    private static final String LIT = "\"(?:\\\\.|[^\"\\\\])*\"|[A-Z_][A-Z0-9_]*";
    /**
     * Literals come first in the alternation and are kept in group 1, so "//" inside a string or
     * char literal is not taken as a comment.
     */
    private static final Pattern CODE = Pattern.compile(
            "(\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])+')|/\\*.*?\\*/|//[^\\n]*", Pattern.DOTALL);
    /**
     * Group 1 is the key expression and group 2 the following "," or ")"; a comma means arguments
     * follow, e.g. GRS(PREFIX + "Name", n).
     */
    private static final Pattern CALL = Pattern.compile(
            "\\bGRS\\s*\\(\\s*((?:" + LIT + ")(?:\\s*\\+\\s*(?:" + LIT + "))*)\\s*([,)])");
    private static final Pattern CONST = Pattern.compile(
            "\\bString\\s+([A-Z_][A-Z0-9_]*)\\s*=\\s*((?:" + LIT + ")(?:\\s*\\+\\s*(?:" + LIT + "))*)\\s*;");
    private static final String[] PACKAGES = { "", "actions", "editor", "frames", "dialogs", "ds", "misc",
            "compiler", "runtime", "ws", "sourcewizard", "tools" };

    @Test
    public void everyKeyAskedIsInTheBundleOfItsPackage() throws Exception {
        final List<String> faults = new ArrayList<String>();
        int keys = 0;
        for (final String p : PACKAGES) {
            final ResourceBundle bundle = ResourceBundle.getBundle(p.isEmpty()
                    ? "de.melsatix.jedi.resources.jedi" : "de.melsatix.jedi." + p + ".resources." + p);
            for (final File f : new File("src/main/java/de/melsatix/jedi", p).listFiles()) {
                if (!f.getName().endsWith(".java")) {
                    continue;
                }
                final String src = withoutComments(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
                final Map<String, String> constants = new HashMap<String, String>();
                for (final Matcher m = CONST.matcher(src); m.find();) {
                    // Constants resolve in source order, so one may build on an earlier one: A =
                    // "X." and B = A + "Y" give "X.Y".
                    constants.put(m.group(1), key(m.group(2), constants));
                }
                for (final Matcher m = CALL.matcher(src); m.find();) {
                    final String key = key(m.group(1), constants);
                    keys++;
                    if (!bundle.containsKey(key)) {
                        faults.add(p + ": " + key + " (" + f.getName() + ")");
                        continue;
                    }
                    final String value = bundle.getString(key);
                    if (m.group(2).equals(",")) {
                        // Three dummy arguments; a malformed pattern makes format throw and fails
                        // the test.
                        MessageFormat.format(value, "a", "b", "c");
                        // MessageFormat reads a single apostrophe as a quote, so after removing
                        // doubled ones any remaining apostrophe is reported.
                        if (value.replace("''", "").indexOf('\'') >= 0) {
                            faults.add(p + ": single apostrophe in pattern " + key);
                        }
                    }
                    if (key.contains(".VK_") && KeyStroke.getKeyStroke(value) == null) {
                        faults.add(p + ": no key stroke " + key + "=" + value);
                    }
                }
            }
        }
        // Keeps a scan that finds next to no calls from passing vacuously.
        assertTrue("keys found: " + keys, keys > 1000);
        // Comparing the string shows every collected fault in the failure message.
        assertEquals("[]", faults.toString());
    }

    private static String withoutComments(final String src) {
        final StringBuffer sb = new StringBuffer();
        final Matcher m = CODE.matcher(src);
        while (m.find()) {
            // Comments become a single space so tokens on both sides stay apart; literals are put
            // back unchanged.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) != null ? m.group(1) : " "));
        }
        return m.appendTail(sb).toString();
    }

    private static String key(final String expression, final Map<String, String> constants) {
        final StringBuilder key = new StringBuilder();
        for (final Matcher m = Pattern.compile(LIT).matcher(expression); m.find();) {
            final String part = m.group();
            // Literal contents are taken without quotes and without unescaping; a name not in the
            // map appends "null".
            key.append(part.startsWith("\"") ? part.substring(1, part.length() - 1) : constants.get(part));
        }
        return key.toString();
    }
}
