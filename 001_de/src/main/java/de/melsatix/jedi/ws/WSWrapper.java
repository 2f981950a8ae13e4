package de.melsatix.jedi.ws;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediProject;

/**
 * A web service as the tabs list it: built from its interface class "XxxIF", implemented by
 * "XxxImpl" in the same package. The tabs build new wrappers on every refresh, so the values the
 * user edits are kept in the project properties, per interface class ("Name.WS.&lt;interface
 * class&gt;" and so on), the same way as "Compilation.WS.&lt;interface class&gt;".
 */
public class WSWrapper {

	private final JediClass jediClass;


	public WSWrapper(JediClass ifClass) {
		jediClass = ifClass;
	}


	/**
	 * The interface name without the trailing "IF": "HelloIF" gives "Hello".
	 */
	private String getBaseName() {
		String name = jediClass.getName();
		return name.endsWith("IF") ? name.substring(0, name.length() - 2) : name;
	}

	private String get(String key, String defaultValue) {
		return getProject().getProperty(key + ".WS." + jediClass.getFullName(), defaultValue);
	}

	private void set(String key, String value) {
		getProject().putProperty(key + ".WS." + jediClass.getFullName(), value);
	}

	private static JediProject getProject() {
		return Jedi.getEditor().getProject();
	}

	public String getDescription() {
		return get("Description", "");
	}

	/**
	 * Full name of the implementation class: "de.a.HelloIF" gives "de.a.HelloImpl".
	 */
	public String getImplementationClassName() {
		return jediClass.getParent().getName() + "." + getBaseName() + "Impl";
	}

	/**
	 * Full name of the interface class.
	 */
	public String getInterfaceClassName() {
		return jediClass.getFullName();
	}

	public JediClass getJediClass() {
		return jediClass;
	}

	/**
	 * Used as directory name and as part of the service's URL.
	 */
	public String getName() {
		return get("Name", getBaseName());
	}

	public String getSessionTimeout() {
		return get("SessionTimeout", "60");
	}

	public String getTargetNamespace() {
		return get("TargetNamespace", "urn:" + getBaseName());
	}

	public String getTitle() {
		return get("Title", getBaseName());
	}

	public String getTypeNamespace() {
		return get("TypeNamespace", "urn:" + getBaseName() + "/types");
	}

	public void setDescription(String description) {
		set("Description", description);
	}

	public void setName(String name) {
		set("Name", name);
	}

	public void setSessionTimeout(String sessionTimeout) {
		set("SessionTimeout", sessionTimeout);
	}

	public void setTargetNamespace(String targetNamespace) {
		set("TargetNamespace", targetNamespace);
	}

	public void setTitle(String title) {
		set("Title", title);
	}

	public void setTypeNamespace(String typeNamespace) {
		set("TypeNamespace", typeNamespace);
	}
}
