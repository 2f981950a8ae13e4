/*
 * Looks up action texts in one resource bundle, which is loaded when the class is initialised, and
 * fills in a single argument with MessageFormat. Problems are logged, not thrown.
 */
package de.melsatix.jedi.actions;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/** helper class for actions */
final class Helper {
	/** logger */
	private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.Helper");
	
	/** resources */
	static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.actions.resources.actions");
	
	/** get resource string */
	static String GRS(String key) {
		// A missing key returns "MISSING RESOURCE: " plus the key, so the text still shows which
		// key is missing.
		try {
			return resources.getString(key);
		} catch(MissingResourceException e) {			
			LOGGER.error(e + ": " + key);
		}
		return "MISSING RESOURCE: " + key;
	}
		
	/** get resource string */
	static String GRS(String key, String arg1) {
		// For example, "Delete {0}?" with "a.b" gives "Delete a.b?". If formatting throws, the
		// unformatted text is returned.
		String str = GRS(key);
		try {
			str = MessageFormat.format(str,arg1);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			LOGGER.error(e);
		}
		return str;
	}
}
