package de.melsatix.jedi.tools;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Helps to get externalized resources.
 */
final class Helper
{
    //~ Static fields/initializers -----------------------------------------------------------------

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.tools.Helper");
    /**
     * Loaded once when the class initializes; if the bundle cannot be found, this throws and
     * Helper is unusable.
     */
    final static ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.tools.resources.tools");

    //~ Methods ------------------------------------------------------------------------------------

    static String GRS(String key)
    {
        // A missing key is logged and returned as a marker string, so callers get visible text
        // instead of an exception. A null key still throws.
        try
        {
            return resources.getString(key);
        }
        catch (MissingResourceException ex)
        {
            LOGGER.error(ex + ": " + key);

            return "MISSING RESOURCE: " + key;
        }
    }

    /**
     * Get a resource string. If the resource is not found, a dummy string will
     * be returned, indicating that this resource is missing.
     *
     * @param   key         the key of the resource string
     * @param   replacement a string to replace any {0} instances found in the resource string.
     *
     * @return  the value of the resource string or the missing resource string.
     */
    static String GRS(String key,
                      String replacement)
    {
        String retVal = GRS(key);

        try
        {
            // Replaces {0}, e.g. "Open {0}" with "a.txt" gives "Open a.txt"; single quotes in the
            // text act as escapes. If formatting fails, the unformatted text is returned.
            retVal = MessageFormat.format(retVal,
                                          new Object[] { replacement });
        }
        catch (Exception ex)
        {
            ex.printStackTrace(System.err);
            LOGGER.error(ex);
        }

        return retVal;
    }
}
