/*
 * Dialog fields are filled from the service given to setData and written back to it on Ok, so
 * setData must come before each request. The type mapping list shows the names of the mappings
 * handed to setData. The service's own list selects entries by name, and Ok replaces that list
 * with whatever is selected.
 */
package de.melsatix.jedi.ws;

import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HTextField;

import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Edits a WSDDService in place, including the choice of its type mappings from those the WSDD
 * manager holds. request() returns 0 after Ok.
 */
public class WSDDServiceRequester extends OkCancelRequester {

	private final HTextField name = new HTextField();
	private final HTextField provider = new HTextField();
	private final HTextField style = new HTextField();
	private final HTextField use = new HTextField();
	private final HTextField wsdlTargetNamespace = new HTextField();
	private final HTextField wsdlServiceElement = new HTextField();
	private final HTextField wsdlServicePort = new HTextField();
	private final HTextField className = new HTextField();
	private final HTextField wsdlPortType = new HTextField();
	private final HTextField allowedMethods = new HTextField();
	private final HTextField scope = new HTextField();
	private final JList typeMappings = new JList();
	/**
	 * Edited in place; stays null until setData, and prepareForRequest and ok dereference it.
	 */
	private WSDDService data = null;
	private Vector<String> typeMappingNames = new Vector<String>();


	public WSDDServiceRequester() {
		super("Jedi: WSDD Service", "Please enter the service:");
		// Lets the user pick any subset of mappings, including none and non-adjacent ones.
		typeMappings.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}


	public void setData(WSDDService sr, TreeSet<WSDDTypeMapping> tms) {
		data = sr;
		// A fresh vector per call, filled in the set's iteration order; for a TreeSet of
		// WSDDTypeMapping that is sorted by getName(), e.g. "{urn:a}A" before "{urn:b}A".
		typeMappingNames = new Vector<String>();
		for (Iterator<WSDDTypeMapping> i = tms.iterator(); i.hasNext();) {
			typeMappingNames.add(i.next().getName());
		}
	}

	protected JComponent getOkTriggerComponent() {
		return name;
	}

	protected JPanel getUserPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		WSDDTypeMappingRequester.addRow(panel, 0, "Name:", name);
		WSDDTypeMappingRequester.addRow(panel, 1, "Provider:", provider);
		WSDDTypeMappingRequester.addRow(panel, 2, "Style:", style);
		WSDDTypeMappingRequester.addRow(panel, 3, "Use:", use);
		WSDDTypeMappingRequester.addRow(panel, 4, "WSDL target namespace:", wsdlTargetNamespace);
		WSDDTypeMappingRequester.addRow(panel, 5, "WSDL service element:", wsdlServiceElement);
		WSDDTypeMappingRequester.addRow(panel, 6, "WSDL service port:", wsdlServicePort);
		WSDDTypeMappingRequester.addRow(panel, 7, "Class name:", className);
		WSDDTypeMappingRequester.addRow(panel, 8, "WSDL port type:", wsdlPortType);
		WSDDTypeMappingRequester.addRow(panel, 9, "Allowed methods:", allowedMethods);
		WSDDTypeMappingRequester.addRow(panel, 10, "Scope:", scope);
		// The shared addRow gives the scroll pane the extra height, so the list grows with the
		// dialog.
		WSDDTypeMappingRequester.addRow(panel, 11, "Type mappings:", new JScrollPane(typeMappings));
		return panel;
	}

	protected void prepareForRequest() {
		name.setText(data.getName());
		provider.setText(data.getProvider());
		style.setText(data.getStyle());
		use.setText(data.getUse());
		wsdlTargetNamespace.setText(data.getWsdlTargetNamespace());
		wsdlServiceElement.setText(data.getWsdlServiceElement());
		wsdlServicePort.setText(data.getWsdlServicePort());
		className.setText(data.getClassName());
		wsdlPortType.setText(data.getWsdlPortType());
		allowedMethods.setText(data.getAllowedMethods());
		scope.setText(data.getScope());
		// The list data must be set before the selection, since the indices below refer to it.
		typeMappings.setListData(typeMappingNames);
		// Example: names ["{urn:a}A", "{urn:a}B", "{urn:b}C"] and a service listing "{urn:b}C" and
		// "{urn:x}Z" give indices [2]; "{urn:x}Z" matches no entry, is not shown, and is dropped
		// by ok().
		List<String> selected = Arrays.asList(data.getTypeMappings());
		Vector<Integer> indices = new Vector<Integer>();
		for (int i = 0; i < typeMappingNames.size(); i++) {
			if (selected.contains(typeMappingNames.get(i))) {
				indices.add(Integer.valueOf(i));
			}
		}
		int[] ia = new int[indices.size()];
		for (int i = 0; i < ia.length; i++) {
			ia[i] = indices.get(i).intValue();
		}
		typeMappings.setSelectedIndices(ia);
	}

	protected String validateData() {
		// Only the name is required; every other field may stay empty.
		if (name.getText().trim().length() == 0) {
			return "The name must not be empty.";
		}
		return null;
	}

	protected void ok() {
		// Every field is trimmed before it is stored.
		data.setName(name.getText().trim());
		data.setProvider(provider.getText().trim());
		data.setStyle(style.getText().trim());
		data.setUse(use.getText().trim());
		data.setWsdlTargetNamespace(wsdlTargetNamespace.getText().trim());
		data.setWsdlServiceElement(wsdlServiceElement.getText().trim());
		data.setWsdlServicePort(wsdlServicePort.getText().trim());
		data.setClassName(className.getText().trim());
		data.setWsdlPortType(wsdlPortType.getText().trim());
		data.setAllowedMethods(allowedMethods.getText().trim());
		data.setScope(scope.getText().trim());
		// Selected values come back in list order, so the stored array follows typeMappingNames,
		// not the order the service had before.
		data.setTypeMappings((String[]) typeMappings.getSelectedValuesList().toArray(new String[0]));
	}
}
