/*
 * Opens a viewer window for one file and chooses the component by the lowercase file extension.
 * Gif and jpg load through ImageIcon; bmp, pcx, png, tga, tif and tiff are decoded by Jimi first;
 * anything else is loaded into a JEditorPane from the file URL. The constructor must build the
 * component before createContentPanel wraps it in a scroll pane. Typing Escape hides and disposes
 * the window.
 */
package de.melsatix.dupfinder;

import com.sun.jimi.core.Jimi;

import de.melsatix.swing.HFrame;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A class able to show the selected file.
 */
class JDupFinderShowFrame extends HFrame {

	/**
	 * The name of the file.
	 */
	private String url = null;

	/**
	 * Here the file is shown.
	 */
	private JComponent component = null;

	/**
	 * Constructs the frame.
	 */
	public JDupFinderShowFrame(String filename) {
		super(Helper.GRS("ShowFrame.Title", filename));

		// Must come first, since createContentPanel and the key listener below both use
		// this.component.
		initComponent(filename);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel content = createContentPanel();
		content.setBorder(UIPreferences.getFrameBorder());
		this.setContentPane(content);

		KeyAdapter escapeListener = new KeyAdapter() {
			public void keyTyped(KeyEvent event) {
				// Character 27 is Escape; any other typed key is ignored.
				if (event.getKeyChar() != 27) { return; }
				setVisible(false);
				dispose();
			}
		};
		addKeyListener(escapeListener);
		// Listening on both the frame and the shown component catches Escape whichever of them has
		// keyboard focus.
		this.component.addKeyListener(escapeListener);

		pack();
		centerOnScreen();
	}

	/**
	 * Creates and returns the content panel.
	 */
	JPanel createContentPanel() {
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gridbag =
			UIPreferences.getGridBagConstraints();

		gridbag.fill = GridBagConstraints.BOTH;
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.gridwidth = 1;
		gridbag.gridheight = 1;
		gridbag.weightx = 1;
		gridbag.weighty = 1;
		p.add(new JScrollPane(this.component), gridbag);

		return p;
	}

	/**
	 * Initializes the component
	 */
	void initComponent(String filename) {
		// Matching is case-insensitive, so "A.JPG" is shown as an image too; ".tiff" needs its own
		// test because it does not end with ".tif".
		if (filename.toLowerCase().endsWith(".gif")) {
			this.component = new JLabel(new ImageIcon(filename));
		} else if (filename.toLowerCase().endsWith(".jpg")) {
			this.component = new JLabel(new ImageIcon(filename));
		} else if (filename.toLowerCase().endsWith(".bmp")) {
			this.component = new JLabel(
				new ImageIcon(Jimi.getImage(filename, 16)));
		} else if (filename.toLowerCase().endsWith(".pcx")) {
			this.component = new JLabel(
				new ImageIcon(Jimi.getImage(filename, 16)));
		} else if (filename.toLowerCase().endsWith(".png")) {
			this.component = new JLabel(
				new ImageIcon(Jimi.getImage(filename, 16)));
		} else if (filename.toLowerCase().endsWith(".tga")) {
			this.component = new JLabel(
				new ImageIcon(Jimi.getImage(filename, 16)));
		} else if (filename.toLowerCase().endsWith(".tif")) {
			this.component = new JLabel(
				new ImageIcon(Jimi.getImage(filename, 16)));
		} else if (filename.toLowerCase().endsWith(".tiff")) {
			this.component = new JLabel(
				new ImageIcon(Jimi.getImage(filename, 16)));
		} else {
			// If the file cannot be read as a document, the exception text is shown in a text area
			// instead, so the frame still gets a component to display.
			try {
				this.component = new JEditorPane(
					new File(filename).toURI().toURL());
			} catch (IOException e) {
				this.component = new JTextArea(e.toString());
			}
		}
	}
}
