/*
 * Formatted text field for times of day in one of three fixed patterns, each paired by the enum
 * with a default text. An input verifier parses the text with the field's formatter and keeps
 * focus, with a beep, while parsing fails. On focus loss a valid edit is committed, otherwise the
 * last value is restored.
 */
package de.melsatix.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class HTimeField extends JFormattedTextField {
public enum TimeFormat {
		HHMM(new SimpleDateFormat("HH:mm"), "14:00"),
		HHMMSS(new SimpleDateFormat("HH:mm:ss"), "14:00:00"),
		/**
		 * Milliseconds follow a colon in this pattern, as its default "14:00:00:000" shows.
		 */
		HHMMSSmmm(new SimpleDateFormat("HH:mm:ss:SSS"), "14:00:00:000");
		
		private SimpleDateFormat format;
		private String value;
		
		TimeFormat(final SimpleDateFormat f, final String defaultValue) {
			format = f;
			value = defaultValue;
		}
		public SimpleDateFormat getFormat() {
			return format;
		}
		public String getValue() {
			return value;
		}
	}
	class TimeInputVerifier extends InputVerifier {
		public boolean shouldYieldFocus(final JComponent c) {
			return verify(c);
		}
		/**
		 * The only check is that stringToValue parses without a ParseException; a component that
		 * is not a JFormattedTextField, or has no formatter, always passes.
		 */
		public boolean verify(final JComponent c) {
			if (c instanceof JFormattedTextField) {
				JFormattedTextField ftf = (JFormattedTextField) c;
				AbstractFormatter formatter = ftf.getFormatter();
				if (formatter != null) {
					String text = ftf.getText();
					try {
						formatter.stringToValue(text);
						return true;
					} catch (ParseException pe) {
						SwingUtils.beep();
						return false;
					}
				}
			}
			return true;
		}
	}
	public HTimeField(TimeFormat f) {
		this(f, f.getValue());
	}
	/**
	 * The given value is set as raw text and is not checked here; the verifier checks it only when
	 * focus leaves.
	 */
	public HTimeField(final TimeFormat f, final String value) {
		super(f.getFormat());
		setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		setInputVerifier(new TimeInputVerifier());
		setText(value);
	}
}
