package de.melsatix.jedi.ds;

/**
 * Diese Enumeration kennzeichnet eine %bez%-Klasse als Klasse, Interface, Enumeration oder Annotation.
 */
public enum JediClassType
{

	/**
	 * Klasse.
	 */
	CLASS(1),
	/**
	 * Interface.
	 */
	INTERFACE(2),
	/**
	 * Enumeration.
	 */
	ENUMERATION(3),
	/**
	 * Annotation.
	 */
	ANNOTATION(4);

	/**
	 * Der Zahlenwert der Enumeration.
	 */
	private int value = -1;

	/**
	 * The numbers match the digits that parseFrom accepts.
	 */
	JediClassType(int value)
	{
		this.value = value;
	}

	/**
	 * Liest einen JediClassType aus dem übergebenen String.
	 * 
	 * @param s
	 *            Der String.
	 * @return Der {@link JediClassType}.
	 */
	public static final JediClassType parseFrom(String s)
	{
		// Accepts the digit or the constant name in any case, e.g. "2" or "interface" gives
		// INTERFACE. A null string throws NullPointerException; anything else throws
		// IllegalArgumentException.
		if (s.equals("1") || s.toUpperCase().equals("CLASS"))
		{
			return JediClassType.CLASS;
		}
		else if (s.equals("2") || s.toUpperCase().equals("INTERFACE"))
		{
			return JediClassType.INTERFACE;
		}
		else if (s.equals("3") || s.toUpperCase().equals("ENUMERATION"))
		{
			return JediClassType.ENUMERATION;
		}
		else if (s.equals("4") || s.toUpperCase().equals("ANNOTATION"))
		{
			return JediClassType.ANNOTATION;
		}
		else
		{
			throw new IllegalArgumentException("Can't parse JediClassType from '" + s + "'");
		}
	}
}
