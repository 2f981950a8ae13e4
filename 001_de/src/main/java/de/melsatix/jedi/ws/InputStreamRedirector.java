package de.melsatix.jedi.ws;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * This thread reads data from a given inputStream and append it to the given text area.
 */
public final class InputStreamRedirector extends Thread {
	private static final Logger LOGGER = Logger.getLogger(InputStreamRedirector.class);

	private BufferedReader stream = null;
	private JTextArea target = null;


	public InputStreamRedirector(final InputStream stream_, final JTextArea target_) {
		super("InputStreamRedirector");
		setPriority(MAX_PRIORITY);
		// Bytes are decoded with the platform default charset.
		stream = new BufferedReader(new InputStreamReader(stream_));
		target = target_;
	}


	@SuppressWarnings("all")
	public void run() {
		LOGGER.info("starting input stream redirector");
		String line = null;
		try {
			// readLine strips the line terminator. The appended "\n" restores it, so every line
			// ends in "\n" on any platform.
			while ((line = stream.readLine()) != null) {
				target.append(line + "\n");
				// Moves the caret to the end so the area scrolls to the newest line. The length is
				// at least 1 here.
				target.setCaretPosition(target.getText().length() - 1);
			}
		}catch (IOException ie) {
			/* a read error ends the redirection */
		}
		LOGGER.info("stopping input stream redirector");
	}
}
