package de.melsatix.jedi.sourcewizard;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Helper functions.
 * 
 */
final class Helper {

    private static final Logger LOGGER = Logger.getLogger(Helper.class.getName());

    /**
     * Loaded once when the class is initialized. If the bundle cannot be found, class
     * initialization fails.
     */
    final static ResourceBundle resources = ResourceBundle
            .getBundle("de.melsatix.jedi.sourcewizard.resources.sourcewizard");

    /**
     * GRS(), gets a string from the resources bundle.
     *
     * @param   name  the name of the string to return
     *
     * @return  the value
     */
    static String GRS(final String name) {
        // A missing key is logged and returned as a visible placeholder instead of throwing, so
        // dialogs still open.
        String result = null;
        try {
            result = resources.getString(name);
        } catch (MissingResourceException mre) {
            LOGGER.error(mre + ": " + name);
            result = "MISSING RESOURCE: " + name;
        }
        return result;
    }

    /**
     * GRS(), gets a string from the resources bundle.
     *
     * @param   name  the name of the string to return
     * @param   args  the parameters to substitute
     *
     * @return  the value
     */
    static String GRS(final String name, final String args) {
        // args fills {0}. MessageFormat treats single quotes as escapes, and if formatting fails,
        // the unformatted text is returned.
        String result = null;
        result = GRS(name);
        try {
            result = MessageFormat.format(result, args);
        } catch (Exception exc) {
            exc.printStackTrace(System.err);
            LOGGER.error(exc);
        }
        return result;
    }

}
