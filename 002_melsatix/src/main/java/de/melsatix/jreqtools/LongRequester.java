package de.melsatix.jreqtools;

/**
 * <p>
 * A simple requester for longs.<br><br>
 */
public class LongRequester extends StringRequester
{

private static final boolean DEBUG = false;

/**
 * Creates a LongRequester.
 */
public LongRequester(String message, long defaultValue)
	{
	this("JReqTools: LongRequester", message, defaultValue);
	}

/**
 * Creates a LongRequester with the specified title.
 */
public LongRequester(String title, String message, long defaultValue)
	{
	super(title, message, ""+defaultValue);
	setStringChecker(StringCheckers.getLongChecker());
	}

/**
 * Gets the entered long value
 */
public long getLong()
	{
	return Long.parseLong(getString());
	}
}
