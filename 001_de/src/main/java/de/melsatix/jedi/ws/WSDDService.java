/*
 * A bean with one Axis service's settings as strings, written and read by XMLEncoder through its
 * getters and setters. Every field defaults to empty except provider. WSDDDeployment.exportTo
 * writes only the non-empty values, as attributes of the service element or as parameter elements.
 * Ordering compares names only, so a TreeSet of services keeps one service per name.
 */
package de.melsatix.jedi.ws;

/**
 * A service of an Axis WSDD file, kept by the WSDD manager (bean for XMLEncoder). Its type
 * mappings are held by name ("{namespace}localpart", see WSDDTypeMapping.getName()).
 */
public class WSDDService implements Comparable<WSDDService> {

	private String name = "";
	private String wsdlTargetNamespace = "";
	private String wsdlServiceElement = "";
	private String wsdlServicePort = "";
	private String className = "";
	private String wsdlPortType = "";
	private String allowedMethods = "";
	private String scope = "";
	/**
	 * The only non-empty default, so exported services get a provider attribute unless it is
	 * cleared.
	 */
	private String provider = "java:RPC";
	private String style = "";
	private String use = "";
	/**
	 * Names that WSDDDeployment.exportTo resolves through the frame; a name the frame no longer
	 * knows is skipped when exporting.
	 */
	private String[] typeMappings = new String[0];


	public WSDDService() {
	}


	/**
	 * The comparison is case-sensitive, and a null name on either side throws a
	 * NullPointerException.
	 */
	public int compareTo(WSDDService o) {
		return name.compareTo(o.name);
	}

	public String getAllowedMethods() {
		return allowedMethods;
	}

	public String getClassName() {
		return className;
	}

	public String getName() {
		return name;
	}

	public String getProvider() {
		return provider;
	}

	public String getScope() {
		return scope;
	}

	public String getStyle() {
		return style;
	}

	/**
	 * Returns the stored array itself, so changing its elements changes this service.
	 */
	public String[] getTypeMappings() {
		return typeMappings;
	}

	public String getUse() {
		return use;
	}

	public String getWsdlPortType() {
		return wsdlPortType;
	}

	public String getWsdlServiceElement() {
		return wsdlServiceElement;
	}

	public String getWsdlServicePort() {
		return wsdlServicePort;
	}

	public String getWsdlTargetNamespace() {
		return wsdlTargetNamespace;
	}

	public void setAllowedMethods(String allowedMethods) {
		this.allowedMethods = allowedMethods;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setTypeMappings(String[] typeMappings) {
		this.typeMappings = typeMappings;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public void setWsdlPortType(String wsdlPortType) {
		this.wsdlPortType = wsdlPortType;
	}

	public void setWsdlServiceElement(String wsdlServiceElement) {
		this.wsdlServiceElement = wsdlServiceElement;
	}

	public void setWsdlServicePort(String wsdlServicePort) {
		this.wsdlServicePort = wsdlServicePort;
	}

	public void setWsdlTargetNamespace(String wsdlTargetNamespace) {
		this.wsdlTargetNamespace = wsdlTargetNamespace;
	}
}
