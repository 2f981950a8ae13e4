/*
 * Renders a WSDD service cell as its name plus class name, on top of the default label setup.
 */
package de.melsatix.jedi.ws;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a WSDDService in the lists of the WSDD manager.
 */
public class WSDDServiceCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof WSDDService) {
			WSDDService sr = (WSDDService) value;
			// Example: "Hello" with class "de.a.HelloImpl" shows "Hello (de.a.HelloImpl)"; an
			// empty class name shows just "Hello".
			setText(sr.getName() + (sr.getClassName().length() == 0 ? "" : " (" + sr.getClassName() + ")"));
		}
		return this;
	}
}
