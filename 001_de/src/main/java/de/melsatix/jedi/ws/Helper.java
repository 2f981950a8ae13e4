/*
 * Provides static helpers for this package: localized strings from the ws resource bundle with
 * optional MessageFormat placeholders, icons read from an icons resource folder, and conversion of
 * object arrays into sorted string arrays. Failures are logged and replaced with fallback values
 * instead of being thrown.
 */
package de.melsatix.jedi.ws;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

class Helper {
	private static final Logger LOGGER = Logger.getLogger(Helper.class);
	/**
	 * Used only to reach this class for getResourceAsStream.
	 */
	private static final Helper dummy = new Helper();


	/**
	 * Loaded once when the class initializes, and every GRS variant reads from it.
	 */
	static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.ws.resources.ws");


	/**
	 * A missing key returns a "MISSING RESOURCE: key" marker instead of throwing, so the marker
	 * shows up in the UI.
	 */
	static String GRS(final String resource) {
		try {
			return resources.getString(resource);
		}catch (MissingResourceException e) {
			LOGGER.error(e + ": " + resource);
			return "MISSING RESOURCE: " + resource;
		}
	}


	/**
	 * The replacement fills {0}; for example, the pattern "File {0} missing" with "a.txt" gives
	 * "File a.txt missing". If formatting throws, the unformatted text is returned.
	 */
	static String GRS(final String resource, final String replacement) {
		String result = GRS(resource);
		try {
			result = MessageFormat.format(result, new String[] {
				replacement
			});
		}catch (Exception e) {
			e.printStackTrace(System.err);
			LOGGER.error(e);
		}
		return result;
	}


	/**
	 * replacement1 fills {0} and replacement2 fills {1}.
	 */
	static String GRS(final String resource, final String replacement1, final String replacement2) {
		String result = GRS(resource);
		try {
			result = MessageFormat.format(result, new String[] {
				replacement1, replacement2
			});
		}catch (Exception e) {
			e.printStackTrace(System.err);
			LOGGER.error(e);
		}
		return result;
	}


	@SuppressWarnings("all")
	static ImageIcon getIcon(final String icon) {
		try {
			// The relative path resolves against this class's package.
			InputStream is = dummy.getClass().getResourceAsStream("icons/" + icon);
			if (is == null) {
				LOGGER.error("can't load icon " + icon);
				return null;
			}
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
			final byte[] buffer = new byte[1024];
			int read = 0;
			// Reads the whole resource into memory in 1024-byte chunks, and ImageIcon decodes the
			// collected bytes.
			while ((read = bis.read(buffer)) > 0) {
				baos.write(buffer, 0, read);
			}
			bis.close();
			baos.flush();
			final byte[] bytes = baos.toByteArray();
			return new ImageIcon(bytes);
		}catch (Exception e) {
			e.printStackTrace(System.err);
			LOGGER.error(e);
		}
		return null;
	}


	static final String[] toStringArray(final Object[] os) {
		// The TreeSet sorts the strings and drops duplicates; for example, {"b", "a", "b"} becomes
		// ["a", "b"].
		SortedSet ss = new TreeSet();
		for (int index = 0; index < os.length; index++) {
			if (os[index] instanceof String) {
				ss.add(os[index]);
			}else {
				ss.add(os[index].toString());
			}
		}
		return (String[])ss.toArray(new String[0]);
	}
}
