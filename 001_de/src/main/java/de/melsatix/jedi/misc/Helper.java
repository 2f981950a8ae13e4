/*
 * Looks up localized strings for this package's messages. It optionally fills one argument into a
 * looked-up string through MessageFormat.
 */
package de.melsatix.jedi.misc;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

final class Helper {

    private static final Logger LOGGER = Logger
            .getLogger("de.melsatix.jedi.misc.Helper");

    final static ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.misc.resources.misc");

    /**
     * A missing key is logged and returned as "MISSING RESOURCE: key", so callers always get
     * displayable text.
     */
    static String GRS(String s) {
        try {
            return resources.getString(s);
        } catch (MissingResourceException e) {
            LOGGER.error(e + ": " + s);
            return "MISSING RESOURCE: " + s;
        }
    }

    static String GRS(String s, String arg) {
        String res = GRS(s);
        try {
            // The argument replaces {0}; if formatting fails, the unformatted resource string is
            // returned.
            res = MessageFormat.format(res, new Object[] { arg });
        } catch (Exception e) {
            e.printStackTrace(System.err);
            LOGGER.error(e);
        }
        return res;
    }
}
