package de.melsatix.swing;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * This class is just a dummy class to simplify the use of specialized label components.
 */
public class HLabel extends JLabel {
	/**
	 * All constructors only forward to JLabel; no behaviour is added.
	 */
	public HLabel() {
		super();
	}

	public HLabel(final Icon image) {
		super(image);
	}

	public HLabel(final Icon image, final int horizontalAlignment) {
		super(image, horizontalAlignment);
	}

	public HLabel(final String text) {
		super(text);
	}

	public HLabel(final String text, final int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	public HLabel(final String text, final Icon icon, final int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

}
