/*
 * Asks for a float through the string requester: the default is shown as its text, for example
 * 2.5f as "2.5", and getFloat parses the returned string back.
 */
package de.melsatix.jreqtools;

/**
 * User requester for a floating point number.
 *
 */
public class FloatRequester extends StringRequester
{
	public FloatRequester(String message, float defaultValue) {
		this("JReqTools: FloatRequester", message, defaultValue);
	}

	public FloatRequester(String title, String message, float defaultValue) {
		super(title, message, "" + defaultValue);
		setStringChecker(StringCheckers.getFloatChecker());
	}

	public float getFloat() {
		// Float.valueOf throws NumberFormatException on text that does not parse, such as "abc".
		return Float.valueOf(getString()).floatValue();
	}
}
