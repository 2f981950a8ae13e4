/*
 * Looks up localized strings from one resource bundle, loaded when the class initializes. A
 * missing key is reported on standard error and answered with a marker text instead of an
 * exception.
 */
package de.melsatix.swing.renderer;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Helper {
    
    static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.swing.renderer.resources.renderer");

    private Helper() {
    }
    
    
    static String GRS(String id) {
        try {
            return resources.getString(id);
        }
        catch (MissingResourceException x) {
            System.err.println(x+": '"+id); // NOI18N
            return "MISSING RESOURCE: "+id; // NOI18N
        }
    }

    /**
     * Substitutes arg1 for {0} in the looked-up text; if formatting throws, the unformatted text
     * is returned.
     */
    static String GRS(String id, String arg1) {
        String res = GRS(id);
        try {
            res = MessageFormat.format(res, arg1);
        }
        catch (Exception x) {
            x.printStackTrace(System.err);
        }
        return res;
    }

}
