/*
 * Checks that a RegexFormatter in an HFormattedTextField accepts text only when the whole string
 * matches the pattern. It also checks that a valid edit, once committed, becomes the field's
 * value.
 */
package de.melsatix.swing.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melsatix.swing.HFormattedTextField;

import java.text.ParseException;

import org.junit.Test;

public class RegexFormatterTest {

    @Test
    public void onlyTextMatchingTheWholeRegexIsValid() throws ParseException {
        // the URI field of GenericOkCancelRequester
        HFormattedTextField<Object> field = new HFormattedTextField<Object>(new RegexFormatter("[a-zA-Z]*://.*"));
        field.setText("http://host");
        assertTrue(field.isEditValid());
        field.commitEdit();
        assertEquals("http://host", field.getValue());
        // This text contains a match but does not match as a whole, so a search-style match would
        // accept it and a full match does not.
        field.setText("host http://x");
        assertFalse(field.isEditValid());
    }
}
