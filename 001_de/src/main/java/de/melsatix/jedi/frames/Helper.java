/*
 * Looks up UI text for this package in one resource bundle and can fill {0}-style placeholders
 * through MessageFormat. Lookup and formatting failures are logged and turned into a usable string
 * instead of an exception.
 */
package de.melsatix.jedi.frames;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * A helper class for jedi-frames resource usage.
 *
 */
final class Helper {

    private static final Logger LOGGER = Logger.getLogger( Helper.class );

    /**
     * Loaded once at class initialization; if the bundle cannot be found, getBundle throws and
     * Helper fails to initialize.
     */
    static final ResourceBundle resources = ResourceBundle.getBundle( "de.melsatix.jedi.frames.resources.frames" );

    static String GRS( String key ) {
        try {
            return resources.getString( key );
        }
        catch ( MissingResourceException ex ) {
            LOGGER.error( ex + ": '" + key );
            // The marker text keeps callers working and shows the missing key on screen.
            return "MISSING RESOURCE: " + key;
        }
    }

    static String GRS( String key, String value1 ) {
        String s = GRS( key );

        // If formatting throws, the unformatted pattern is returned; the two- and three-argument
        // overloads behave the same way.
        try {
            s = MessageFormat.format( s, value1 );
        }
        catch ( Exception ex ) {
            ex.printStackTrace( System.err );
            LOGGER.error( ex );
        }
        return s;
    }

    static String GRS( String key, String value1, String value2 ) {
        String s = GRS( key );

        try {
            s = MessageFormat.format( s, value1, value2 );
        }
        catch ( Exception ex ) {
            ex.printStackTrace( System.err );
            LOGGER.error( ex );
        }
        return s;
    }

    static String GRS( String key, String value1, String value2, String value3 ) {
        String s = GRS( key );

        try {
            s = MessageFormat.format( s, value1, value2, value3 );
        }
        catch ( Exception ex ) {
            ex.printStackTrace( System.err );
            LOGGER.error( ex );
        }
        return s;
    }
}
