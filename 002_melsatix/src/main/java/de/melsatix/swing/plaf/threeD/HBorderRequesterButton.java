package de.melsatix.swing.plaf.threeD;

import de.melsatix.swing.SwingUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A <code>javax.swing.JButton</code> with an icon displaying a border type.
 * Pressing it opens a <code>HBorderRequester</code> to choose another border type.
 * 
 * @see HBorderRequester
 */	
public final class HBorderRequesterButton extends JButton {
		
	/**
	 * The sizes of the icon.
	 */
	private final int WIDTH = 50;
	private final int HEIGHT = 20;
		
	/** 
	 * Which border type is the button displaying?
	 */
	private int bordertype = ThreeDUtils.RAISED_THIN;
	
	public HBorderRequesterButton() {
		super("");	
        
		setIcon(new Icon() {
			public int getIconWidth()  { return WIDTH; }
			public int getIconHeight()  { return HEIGHT; }
	                	
			public void paintIcon(Component c, Graphics g, int x, int y) {
                // Reads bordertype on every paint, so a new type shows on the next repaint without
                // rebuilding the icon.
                ThreeDUtils.drawBorder(bordertype, g, x, y, WIDTH, HEIGHT);
		    }
		});
		
		addActionListener(new ActionListener () {
			public  void actionPerformed(ActionEvent e) {
                // The requester opens with the current type preselected, which is 2 until set
                // otherwise.
                HBorderRequester chooser = new HBorderRequester(bordertype);  
				// Any non-zero result counts as not confirmed. Only a result of 0 applies the
				// chosen type, so the old type stays on cancel.
				if (chooser.request(SwingUtils.getJFrame(HBorderRequesterButton.this)) != 0) {
                    return;
                }
				setBorderType(chooser.getBorderType());
			}
		});
	}
	
   public int getBorderType() {
       return bordertype;
   }
    
    public void setBorderType(int type) {
        bordertype = type;
        repaint();
    }      
}
