package de.melsatix.swing.plaf.threeD;

import de.melsatix.jreqtools.OkCancelRequester;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Class for choosing a bordertype interactively.
 */

public class HBorderRequester extends OkCancelRequester {
	
	/**
	 *  The type of the border currently chosen.
	 */

	protected int borderType = -1;
  
	/**
	 *  The array of the available toggle buttons.
	 */
	private final JToggleButton[] toggle = new JToggleButton[ThreeDUtils.BORDER_TYPES];

	/**
	 * The type is stored without a range check. prepareForRequest uses it as an index into toggle,
	 * so it must be 0 to 11 by then. The default -1 would throw.
	 */
	public HBorderRequester(int bordertype) {
		super("3DLF: Borders","Please choose a border:");
        borderType = bordertype;
	}
	
	/**
	 * Cancel button pressed. 
	 */
	protected void cancel() {}
 
    public int getBorderType() {
        return borderType;
    }   

	/**
	 * Builds one toggle button per border type 0 to 11 in a four-column grid of three rows. The
	 * ButtonGroup keeps at most one selected. This also fills toggle, which stays all null until
	 * this runs.
	 */
	protected JPanel getUserPanel() {
        // The panel containing the toggle buttons:
        JPanel result = new JPanel(new GridLayout(0,4,4,4));
        ButtonGroup grp = new ButtonGroup();
        for (int i=0 ; i < ThreeDUtils.BORDER_TYPES ; i++) {
			toggle[i] = makeToggleButton(i);
			result.add(toggle[i]);
            grp.add(toggle[i]);
		}
        return result;
    }
    
    /**
     * Creates and returns a small toggle button displaing the border type t,
     * and registers an ActionListener changing this border type when the
     * button is pressed.
     *
     * @param t The number of the bordertype
     */
    private JToggleButton makeToggleButton(final int t) {
		JToggleButton result = new JToggleButton();
        // The Listener changing the border type:
        result.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				// Only records the click. ok and cancel are empty, so cancelling leaves the last
				// clicked type here, and the caller must check the result of request before
				// reading it.
				borderType = t;
            }
        });
        // An Icon displaying the border type:
        result.setIcon(new Icon() {
           private int w = 100;
           private int h = 50;
            
            public int getIconWidth() { return w; }
            public int getIconHeight() { return h; }
            public void paintIcon(Component c, Graphics g, int x, int y) {
                ThreeDUtils.drawBorder(t, g, x, y, w, h);
            }
        });
        return result;
    }
    
	
	/**
	 * OK button pressed. 
	 */
	protected void ok() {}	

	protected void prepareForRequest() {
		// Preselects the current type. It throws if borderType is outside 0 to 11, or if
		// getUserPanel has not yet filled toggle.
		toggle[borderType].setSelected(true);
	}
        
    public void setBorderType(int type) {
        borderType = type;
    }  
}
