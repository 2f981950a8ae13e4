package de.melsatix.jedi.ws;

/**
 * A type mapping of an Axis WSDD file, kept by the WSDD manager (bean for XMLEncoder). The qname
 * is held as the import reads it ("ns:Order", prefix "ns" bound to the namespace) or as typed
 * ("Order"); services refer to the mapping by getName().
 */
public class WSDDTypeMapping implements Comparable<WSDDTypeMapping> {

	private String namespace = "";
	private String qname = "";
	private String type = "";
	private String serializer = "";
	private String deserializer = "";
	private String encodingStyle = "";


	public WSDDTypeMapping() {
	}


	public int compareTo(WSDDTypeMapping o) {
		return getName().compareTo(o.getName());
	}

	/**
	 * The local part of the qname: "ns:Order" and "Order" both give "Order".
	 */
	public String getLocalPart() {
		return qname.startsWith("ns:") ? qname.substring(3) : qname;
	}

	/**
	 * "{namespace}localpart", e.g. "{urn:a}Order", the form services list their mappings in.
	 */
	public String getName() {
		return "{" + namespace + "}" + getLocalPart();
	}

	public String getDeserializer() {
		return deserializer;
	}

	public String getEncodingStyle() {
		return encodingStyle;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getQname() {
		return qname;
	}

	public String getSerializer() {
		return serializer;
	}

	public String getType() {
		return type;
	}

	public void setDeserializer(String deserializer) {
		this.deserializer = deserializer;
	}

	public void setEncodingStyle(String encodingStyle) {
		this.encodingStyle = encodingStyle;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setQname(String qname) {
		this.qname = qname;
	}

	public void setSerializer(String serializer) {
		this.serializer = serializer;
	}

	public void setType(String type) {
		this.type = type;
	}
}
