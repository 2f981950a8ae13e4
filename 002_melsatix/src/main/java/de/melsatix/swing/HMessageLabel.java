package de.melsatix.swing;

import de.melsatix.system.UIPreferences;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * This class acts like a simple {@link JLabel} but is can be used to align all message labels in
 * all programs to one specific font. This font will be defined globally. See
 * {@link UIPreferences#getMessageFont()}.
 */
public class HMessageLabel extends JLabel {
	public HMessageLabel() {
		super();
		_init();
	}
	
	public HMessageLabel(final Icon image) {
		super(image);
		_init();
	}
	
	public HMessageLabel(final Icon image, final int horizontalAlignment) {
		super(image, horizontalAlignment);
		_init();
	}
	
	public HMessageLabel(final String text) {
		super(text);
		_init();
	}
	
	public HMessageLabel(final String text, final int horizontalAlignment) {
		super(text, horizontalAlignment);
		_init();
	}
	
	public HMessageLabel(final String text, final Icon icon, final int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
		_init();
	}
	
	/**
	 * Every constructor calls this after super, so the global message font replaces the
	 * look-and-feel default.
	 */
	private void _init() {
		setFont(UIPreferences.getMessageFont());
	}
}
