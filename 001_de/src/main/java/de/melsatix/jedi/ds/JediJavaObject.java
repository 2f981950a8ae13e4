package de.melsatix.jedi.ds;

/**
 * Dieses Interface bezeichnet einen %bez%, der von JavaDoc und Annotation einer Klasse und Methode profitiert:
 * {@link JediClass}, {@link JediMethod}.
 */
public interface JediJavaObject
{

	/**
	 * Gibt die Annotation des Objekts zurück.
	 * 
	 * @return Die Annotation des Objekts.
	 */
	String getAnnotations();

	/**
	 * Gibt den Namen des Objekts zurück. Würde man das unmittelbar umgebende %bez% an diesen Namen anhängen, so würde
	 * man eine Objekt-Identifikation erhalten.
	 * 
	 * @return Der Name des Objekts.
	 */
	String getName();

	/**
	 * Gibt die (ggfs. verkettete) Bezeichnung für das Objekt zurück. Diese besteht z. B. bei Methoden aus dem Klassen-
	 * und Methodennamen.
	 * 
	 * @return Die verkettete Bezeichnung.
	 */
	String getFullName();

	/**
	 * Gibt die Java-Dokumentation des Objekts zurück.
	 * 
	 * @return Die Java-Dokumentation.
	 */
	String getJavaDoc();

	/**
	 * Setzt die Annotation des Objekts.
	 * 
	 * @param annotations
	 *            Die Annotation, die dem Objekt zugewiesen werden soll.
	 */
	void setAnnotations(String annotations);

	/**
	 * Setzt die Java-Dokumentation des Objekts.
	 * 
	 * @param javaDoc
	 *            Die Java-Dokumentation, die dem Objekt zugewiesen werden soll.
	 */
	void setJavaDoc(String javaDoc);

}
