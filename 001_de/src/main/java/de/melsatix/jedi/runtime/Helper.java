/*
 * Fetches display strings from the runtime resource bundle by key; the one-argument GRS falls back
 * to a marked text when a key is missing, and the two-argument GRS fills the argument into that
 * text.
 */
package de.melsatix.jedi.runtime;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Static helper methods for runtimes.
 */
final class Helper {

    private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.runtime.Helper");
    final static ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.runtime.resources.runtime");

    static String GRS(final String key) {
        try {
            return resources.getString(key);
        } catch (MissingResourceException except) {
            LOGGER.error(except + ": " + key);
        }
        // Reached only after a failed lookup, so callers never get null.
        return "MISSING RESOURCE: " + key;
    }

    static String GRS(final String key, final String argument) {
        String message = GRS(key);
        try {
            // If formatting throws, the unformatted text is returned.
            message = MessageFormat.format(message, argument);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            LOGGER.error(e);
        }
        return message;
    }
}
