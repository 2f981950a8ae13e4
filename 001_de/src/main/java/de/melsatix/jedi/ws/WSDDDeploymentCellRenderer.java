/*
 * Shows each deployment in a list as its name and service count, for example "prod (3 services)";
 * any other value keeps the superclass's default text.
 */
package de.melsatix.jedi.ws;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a WSDDDeployment in the lists of the WSDD manager.
 */
public class WSDDDeploymentCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass call sets colours, font and a default text first; setText then replaces
		// only the text.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof WSDDDeployment) {
			WSDDDeployment dp = (WSDDDeployment) value;
			setText(dp.getName() + " (" + dp.getServices().length + " services)");
		}
		return this;
	}
}
