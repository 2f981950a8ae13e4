/*
 * Tests the checkers from StringCheckers in two ways: directly through accept, and attached to a
 * StringRequester. In the requester, validateData returns the checker's fail message for bad input
 * and null for good input. The number checkers are probed at the edges of their Java ranges. The
 * Java name checkers are probed with stray dots, leading digits, hyphens and empty text.
 */
package de.melsatix.jreqtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringCheckersTest {

    /** A StringRequester with a checker refuses OK for bad input with the checker's message. */
    private static String validate(StringRequester r, String input) {
        // The text is set and prepareForRequest is called before validateData is read, the same
        // order for every input the tests pass in.
        r.setString(input);
        r.prepareForRequest();
        return r.validateData();
    }

    @Test
    public void requesterRejectsWithFailMessageAndAcceptsValidInput() {
        StringRequester r = new StringRequester("title", "message", "");
        r.setStringChecker(StringCheckers.getByteChecker());
        // 128 is one past the byte maximum of 127, so the checker fails and its fail message comes
        // back; -128 is the byte minimum and gives null.
        String message = validate(r, "128");
        assertEquals(StringCheckers.getByteChecker().getFailMessage(), message);
        // The message is also the assertion text, so a failure shows it; the check rejects a
        // placeholder for an absent resource instead of real text.
        assertFalse(message, message.startsWith("MISSING RESOURCE"));
        assertNull(validate(r, "-128"));

        // the editable choice box is checked as well
        r.setDefaultChoices(new Object[] {"de.melsatix", "x"});
        // With default choices set, the input goes through the editable choice box; "de.x-y" fails
        // because a hyphen cannot be part of a Java name.
        r.setStringChecker(StringCheckers.getJavaPackageChecker());
        assertNull(validate(r, "de.melsatix"));
        assertEquals(StringCheckers.getJavaPackageChecker().getFailMessage(), validate(r, "de.x-y"));
    }

    @Test
    public void numberCheckersKeepToTheirRange() {
        // An empty string is not accepted as a byte.
        assertFalse(StringCheckers.getByteChecker().accept(""));
        // 32768 is one past Short.MAX_VALUE, while -32768 is exactly Short.MIN_VALUE.
        assertFalse(StringCheckers.getShortChecker().accept("32768"));
        assertTrue(StringCheckers.getShortChecker().accept("-32768"));
        // 2147483648 is Integer.MAX_VALUE plus one, too big for int but within long.
        assertFalse(StringCheckers.getIntegerChecker().accept("2147483648"));
        assertTrue(StringCheckers.getLongChecker().accept("2147483648"));
        // A leading space is rejected, so the input is not trimmed first.
        assertFalse(StringCheckers.getLongChecker().accept(" 1"));
        // Exponent notation passes for double, but a comma as decimal separator fails for float.
        assertTrue(StringCheckers.getDoubleChecker().accept("1e3"));
        assertFalse(StringCheckers.getFloatChecker().accept("1,5"));
    }

    @Test
    public void javaNameCheckers() {
        // An identifier may start with an underscore but not with a digit, and may not be empty.
        assertTrue(StringCheckers.getJavaIdentifierChecker().accept("_a1"));
        assertFalse(StringCheckers.getJavaIdentifierChecker().accept("1a"));
        assertFalse(StringCheckers.getJavaIdentifierChecker().accept(""));
        // A package name is identifiers joined by single dots: an empty segment at either end or
        // between two dots fails, as does a segment starting with a digit or holding a hyphen.
        assertTrue(StringCheckers.getJavaPackageChecker().accept("a.b"));
        assertFalse(StringCheckers.getJavaPackageChecker().accept("a."));
        assertFalse(StringCheckers.getJavaPackageChecker().accept(".a"));
        assertFalse(StringCheckers.getJavaPackageChecker().accept("a-b"));
        assertFalse(StringCheckers.getJavaPackageChecker().accept("a..b"));
        assertFalse(StringCheckers.getJavaPackageChecker().accept("a.1b"));
        assertTrue(StringCheckers.getJavaPackageChecker().accept("de.melsatix.a1"));
    }
}
