/*
 * Renders a WSDD type mapping cell by its getName() form, keeping the default renderer's colors
 * and border.
 */
package de.melsatix.jedi.ws;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a WSDDTypeMapping in the lists of the WSDD manager.
 */
public class WSDDTypeMappingCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof WSDDTypeMapping) {
			WSDDTypeMapping tm = (WSDDTypeMapping) value;
			// E.g. namespace "urn:a" and qname "ns:Order" show "{urn:a}Order"; other values keep
			// the default text.
			setText(tm.getName());
		}
		return this;
	}
}
