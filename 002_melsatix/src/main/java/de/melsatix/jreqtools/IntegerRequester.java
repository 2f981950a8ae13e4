package de.melsatix.jreqtools;

/**
 * <p>
 * A simple requester for integers.<br><br>
 */
public class IntegerRequester extends StringRequester
{

private static final boolean DEBUG = false;

/**
 * Creates a IntegerRequester.
 */
public IntegerRequester(String message, int defaultValue)
	{
	this("JReqTools: IntegerRequester", message, defaultValue);
	}

/**
 * Creates a IntegerRequester with the specified title.
 */
public IntegerRequester(String title, String message, int defaultValue)
	{
	// The default is shown as decimal text, e.g. 42 becomes "42".
	super(title, message, ""+defaultValue);
	setStringChecker(StringCheckers.getIntegerChecker());
	}

/**
 * Gets the entered int value
 */
public int getInteger()
	{
	// Integer.parseInt throws NumberFormatException for non-numeric text or text outside the int
	// range.
	return Integer.parseInt(getString());
	}
}
