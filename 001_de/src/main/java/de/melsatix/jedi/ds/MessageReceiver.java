package de.melsatix.jedi.ds;

/**
 * Dieses Interface erlaubt einem Objekt, die Statusmeldungen und Schrittanzeige einer Datenstruktur oder eines
 * ProgressTasks zu erhalten.
 */
interface MessageReceiver
{

	/**
	 * Gibt die Nummer des aktuellen Schrittes (z. B. Nummer der soeben exportierten Klasse) zurück
	 * 
	 * @return Der aktuelle Schritt
	 */
	int getCurrent();

	/**
	 * Gibt die Gesamt-Schrittzahl zurück.
	 * 
	 * @return Die Gesamt-Schrittzahl.
	 */
	int getMaximum();

	/**
	 * Setzt den aktuellen Schritt.
	 * 
	 * @param current
	 *            Der aktuelle Schritt.
	 */
	void setCurrent(int current);

	/**
	 * Setzt den zum Schritt passenden Text (z. B. Name der soeben exportierten Klasse).
	 */
	void setCurrentText(String currentText);

	/**
	 * Setze die Gesamt-Schrittzahl.
	 * 
	 * @param maximum
	 *            Die Gesamt-Schrittzahl.
	 */
	void setMaximum(int maximum);

}
