package de.melsatix.jedi.ws;

/**
 * An entry of the "wsdl" file: a WSDL URL and the package its client stubs are generated in.
 */
public class WSDLManager {

	public String wsdl;
	public String stubsPackage;


	public WSDLManager(String wsdl, String stubsPackage) {
		this.wsdl = wsdl;
		this.stubsPackage = stubsPackage;
	}


	/**
	 * Shown in the select requester.
	 */
	public String toString() {
		return wsdl + " -> " + stubsPackage;
	}
}
