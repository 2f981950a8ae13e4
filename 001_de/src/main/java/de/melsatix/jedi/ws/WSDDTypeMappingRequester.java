package de.melsatix.jedi.ws;

import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Edits a WSDDTypeMapping in place: request() returns 0 after Ok, when the fields have been
 * written back to the object given to setData.
 */
public class WSDDTypeMappingRequester extends OkCancelRequester {

	private final HTextField namespace = new HTextField();
	private final HTextField qname = new HTextField();
	private final HTextField type = new HTextField();
	private final HTextField serializer = new HTextField();
	private final HTextField deserializer = new HTextField();
	private final HTextField encodingStyle = new HTextField();
	private WSDDTypeMapping data = null;


	public WSDDTypeMappingRequester() {
		super("Jedi: WSDD Type Mapping", "Please enter the type mapping:");
	}


	public void setData(WSDDTypeMapping tm) {
		data = tm;
	}

	protected JComponent getOkTriggerComponent() {
		return qname;
	}

	protected JPanel getUserPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		addRow(panel, 0, "Namespace:", namespace);
		addRow(panel, 1, "QName (local part):", qname);
		addRow(panel, 2, "Type:", type);
		addRow(panel, 3, "Serializer:", serializer);
		addRow(panel, 4, "Deserializer:", deserializer);
		addRow(panel, 5, "Encoding style:", encodingStyle);
		return panel;
	}

	protected void prepareForRequest() {
		namespace.setText(data.getNamespace());
		qname.setText(data.getQname());
		type.setText(data.getType());
		serializer.setText(data.getSerializer());
		deserializer.setText(data.getDeserializer());
		encodingStyle.setText(data.getEncodingStyle());
	}

	/**
	 * Namespace and qname make up the name services refer to the mapping by.
	 */
	protected String validateData() {
		if (namespace.getText().trim().length() == 0 || qname.getText().trim().length() == 0) {
			return "Namespace and QName must not be empty.";
		}
		return null;
	}

	protected void ok() {
		data.setNamespace(namespace.getText().trim());
		data.setQname(qname.getText().trim());
		data.setType(type.getText().trim());
		data.setSerializer(serializer.getText().trim());
		data.setDeserializer(deserializer.getText().trim());
		data.setEncodingStyle(encodingStyle.getText().trim());
	}

	/**
	 * Adds a label in column 0 and its field in column 1 of the given row; the WSDD requesters
	 * share it. A list in a scroll pane takes the extra height.
	 */
	static void addRow(JPanel panel, int row, String label, JComponent field) {
		GridBagConstraints c = UIPreferences.getGridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		panel.add(new JLabel(label, JLabel.LEFT), c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.weighty = (field instanceof JScrollPane) ? 1.0 : 0.0;
		c.fill = GridBagConstraints.BOTH;
		panel.add(field, c);
	}
}
