/*
 * Renders web service wrappers in a list, letting the default renderer set colors and focus first
 * and then replacing only the text.
 */
package de.melsatix.jedi.ws;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a WSWrapper as its service name followed by its interface class.
 */
public class WSListCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof WSWrapper) {
			WSWrapper wrapper = (WSWrapper) value;
			// E.g. "Hello (de.a.HelloIF)".
			setText(wrapper.getName() + " (" + wrapper.getInterfaceClassName() + ")");
		}
		return this;
	}
}
