/*
 * Parses strings into URL or URI objects. A parse failure is logged at SEVERE and null is returned
 * instead of an exception, so callers must check for null.
 */
package de.melsatix.util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataTypeConverter {

    public static URL toURL(String s) {

        try {
            return new URL(s);
        } catch (MalformedURLException ex) {
            Logger.getLogger(DataTypeConverter.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public static URI toURI(String s) {

        try {
            return new URI(s);
        } catch (URISyntaxException ex) {
            Logger.getLogger(DataTypeConverter.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
