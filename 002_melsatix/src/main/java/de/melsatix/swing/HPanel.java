package de.melsatix.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * This class is just a dummy class to simplify the use of specialized panel components.
 */
public class HPanel extends JPanel {

	/**
	 * Constructors only forward to JPanel; no behaviour is added.
	 */
	public HPanel() {
		super();
	}
	
	public HPanel(final boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public HPanel(final LayoutManager layout) {
		super(layout);
	}
	
	public HPanel(final LayoutManager layout, final boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}
}
