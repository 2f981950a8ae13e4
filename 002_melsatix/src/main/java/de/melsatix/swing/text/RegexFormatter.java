package de.melsatix.swing.text;

import java.text.ParseException;
import java.util.regex.Pattern;

import javax.swing.text.DefaultFormatter;

/**
 * A formatter for a JFormattedTextField that accepts only text matching a regular expression.
 */
public class RegexFormatter extends DefaultFormatter {

    private final Pattern pattern;

    public RegexFormatter(String regex) {
        pattern = Pattern.compile(regex);
        setOverwriteMode(false);
    }

    /**
     * @throws ParseException if the whole text does not match the regular expression.
     */
    @Override
    public Object stringToValue(String text) throws ParseException {
        if (!pattern.matcher(text).matches()) {
            throw new ParseException(text, 0);
        }
        return super.stringToValue(text);
    }
}
