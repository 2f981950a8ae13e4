/*
 * Reads localized strings from one resource bundle loaded when the class is initialised. A missing
 * key is printed to stderr and returns placeholder text instead of throwing. The varargs form
 * fills MessageFormat arguments and keeps the unformatted text if formatting fails.
 */
package de.melsatix.swing;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Helper
{
	final static ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.swing.resources.swing");
	
	static String GRS( final String id) 
	{
		try 
			{
			return(resources.getString(id));		
			} 
		catch (MissingResourceException x) 
			{
			System.err.println(x.getLocalizedMessage() + ": '" + id + "'");
			return("MISSING RESOURCE: " + id);
			} 
    }; 
	static String GRS( final String id, final Object... args) 
	{
		String res = GRS(id);
		
		try 
			{
		    res = MessageFormat.format(res, args);
			} 
		catch (Exception x) 
			{
		    System.err.println(x);
			}
		return(res);
    }; 	

}
