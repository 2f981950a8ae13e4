package de.melsatix.jedi.ds;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Diese Klasse stellt verschiedene Resourcen-Methoden zur Verfügung.
 */
final class Helper
{

	private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger
			.getLogger("de.melsatix.jedi.ds.Helper");

	static final ResourceBundle resources;
	static
	{
		// Loaded once when the class is initialised; if the bundle cannot be found, getBundle
		// throws and every later use of Helper fails.
		resources = ResourceBundle.getBundle("de.melsatix.jedi.ds.resources.ds");
	}

	/**
	 * Gibt die String-Resource mit dem übergebenen Namen zurück. Gibt es einen solchen Schlüssel nicht, so wird der
	 * Schlüssel selbst in einem Platzhalter der Form "MISSING RESOURCE: KEY" zurückgegeben. Dann ist das Programm
	 * nicht korrekt eingestellt.
	 * 
	 * @param resourceName
	 *            Der Name der String-Resource.
	 * @return Die String-Resource.
	 */
	static String GRS(String resourceName)
	{
		String answer = null;
		try
		{
			// Only a missing key is caught; a null name or a value that is not a string still
			// throws.
			answer = resources.getString(resourceName);
		}
		catch (MissingResourceException mre)
		{
			LOGGER.error(mre + ": '" + resourceName);
			// Returns a visible placeholder instead of failing, so a misconfigured key shows up in
			// the returned text and in the log.
			answer = "MISSING RESOURCE: " + resourceName;
		}
		return answer;
	}

	/**
	 * Gibt die String-Resource mit dem übergebenen Namen zurück. Gibt es einen solchen Schlüssel nicht, so wird der
	 * Schlüssel selbst in einem Platzhalter der Form "MISSING RESOURCE: KEY" zurückgegeben. Dann ist das Programm
	 * nicht korrekt eingestellt.
	 * 
	 * @param resourceName
	 *            Der Name der String-Resource.
	 * @param parameter
	 *            Ein Parameter, der in den String eingesetzt werden soll.
	 * @return Die String-Resource.
	 */
	static String GRS(String resourceName, String parameter)
	{
		String answer = GRS(resourceName);
		try
		{
			// The placeholder for a missing key has no {0}, so the parameter is simply dropped. A
			// malformed pattern is caught and the unformatted text is returned.
			answer = MessageFormat.format(answer, new Object[] { parameter });
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			LOGGER.error(e);
		}
		return answer;
	}

	/**
	 * Gibt die String-Resource mit dem übergebenen Namen zurück. Gibt es einen solchen Schlüssel nicht, so wird der
	 * Schlüssel selbst in einem Platzhalter der Form "MISSING RESOURCE: KEY" zurückgegeben. Dann ist das Programm
	 * nicht korrekt eingestellt.
	 * 
	 * @param resourceName
	 *            Der Name der String-Resource.
	 * @param parameter1
	 *            Ein Parameter, der in den String eingesetzt werden soll.
	 * @param parameter2
	 *            Ein Parameter, der in den String eingesetzt werden soll.
	 * @return Die String-Resource.
	 */
	static String GRS(String resourceName, String parameter1, String parameter2)
	{
		String answer = GRS(resourceName);
		try
		{
			answer = MessageFormat.format(answer, new Object[] { parameter1, parameter2 });
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			LOGGER.error(e);
		}
		return answer;
	}

}
