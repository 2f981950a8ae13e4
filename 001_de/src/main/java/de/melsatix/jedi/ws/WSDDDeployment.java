package de.melsatix.jedi.ws;

import java.io.PrintWriter;

/**
 * A deployment of the WSDD manager (bean for XMLEncoder): a name and the names of its services.
 * exportTo writes it as an Axis deployment descriptor, exportUndeployTo as the matching
 * undeployment descriptor; the services and type mappings are looked up by name in the frame.
 */
public class WSDDDeployment implements Comparable<WSDDDeployment> {

	private String name = "";
	private String[] services = new String[0];


	public WSDDDeployment() {
	}


	public int compareTo(WSDDDeployment o) {
		return name.compareTo(o.name);
	}

	public String getName() {
		return name;
	}

	public String[] getServices() {
		return services;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setServices(String[] services) {
		this.services = services;
	}

	/**
	 * Writes the deployment descriptor. Empty values are left out; services or type mappings the
	 * frame no longer knows are skipped.
	 */
	public void exportTo(PrintWriter pw, WSDDManagerFrame frame) {
		pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		pw.println("<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\" xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">");
		for (int i = 0; i < services.length; i++) {
			WSDDService sr = frame.getService(services[i]);
			if (sr == null) {
				continue;
			}
			pw.println("  <service name=\"" + escape(sr.getName()) + "\""
				+ attribute("provider", sr.getProvider())
				+ attribute("style", sr.getStyle())
				+ attribute("use", sr.getUse()) + ">");
			parameter(pw, "wsdlTargetNamespace", sr.getWsdlTargetNamespace());
			parameter(pw, "wsdlServiceElement", sr.getWsdlServiceElement());
			parameter(pw, "wsdlServicePort", sr.getWsdlServicePort());
			parameter(pw, "className", sr.getClassName());
			parameter(pw, "wsdlPortType", sr.getWsdlPortType());
			parameter(pw, "allowedMethods", sr.getAllowedMethods());
			parameter(pw, "scope", sr.getScope());
			String[] tms = sr.getTypeMappings();
			for (int j = 0; j < tms.length; j++) {
				WSDDTypeMapping tm = frame.getTypeMapping(tms[j]);
				if (tm == null) {
					continue;
				}
				pw.println("    <typeMapping xmlns:ns=\"" + escape(tm.getNamespace()) + "\" qname=\"ns:" + escape(tm.getLocalPart()) + "\""
					+ attribute("type", tm.getType())
					+ attribute("serializer", tm.getSerializer())
					+ attribute("deserializer", tm.getDeserializer())
					+ attribute("encodingStyle", tm.getEncodingStyle()) + "/>");
			}
			pw.println("  </service>");
		}
		pw.println("</deployment>");
	}

	/**
	 * Writes the undeployment descriptor removing every service of this deployment.
	 */
	public void exportUndeployTo(PrintWriter pw, WSDDManagerFrame frame) {
		pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		pw.println("<undeployment xmlns=\"http://xml.apache.org/axis/wsdd/\">");
		for (int i = 0; i < services.length; i++) {
			WSDDService sr = frame.getService(services[i]);
			if (sr != null) {
				pw.println("  <service name=\"" + escape(sr.getName()) + "\"/>");
			}
		}
		pw.println("</undeployment>");
	}

	private static String attribute(String attribute, String value) {
		return (value == null || value.length() == 0) ? "" : " " + attribute + "=\"" + escape(value) + "\"";
	}

	private static void parameter(PrintWriter pw, String parameter, String value) {
		if (value != null && value.length() > 0) {
			pw.println("    <parameter name=\"" + parameter + "\" value=\"" + escape(value) + "\"/>");
		}
	}

	private static String escape(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
