/*
 * When tabs sit on the left or right, each title is painted by a rotated-text icon and the tab
 * gets a null title; for top or bottom placement, titles and icons pass through unchanged. Every
 * addTab overload goes through insertTab, so the same rule applies to each of them.
 */
package de.melsatix.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class HVerticalTabbedPane extends JTabbedPane 
{
    /**
     * Set once in the constructor from the initial placement; a later setTabPlacement does not
     * change it.
     */
    final boolean vertical;

    private class VerticalTextIcon implements Icon 
    {  
        private String text;
        private boolean clockwise;

        public VerticalTextIcon(String text, boolean clockwise) 
        {
            this.text = text;
            this.clockwise = clockwise;
        }
        /**
         * Height is the title's pixel width in the pane's font plus 16, and width is fixed at 10:
         * a title 60 pixels wide gives a 76-by-10 icon.
         */
        public int getIconHeight() 
        {  
            return(HVerticalTabbedPane.this.getFontMetrics(HVerticalTabbedPane.this.getFont()).stringWidth(text) + 16);  
        }
        public int getIconWidth() 
        {  
            return 10;
        }
        public void paintIcon(final Component c, final Graphics g, final int x, final int y) 
        {  
            Graphics2D g2 = (Graphics2D) g;

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The graphics are rotated about the icon origin, the text is drawn, and the opposite
            // rotation is applied, so later painting uses an unrotated transform.
            g2.rotate(Math.toRadians(clockwise ? 90 : -90), x, y);  
            // The 8-pixel shift along the text is half of the 16 pixels of padding added in
            // getIconHeight; for counterclockwise text the origin is also moved back by the full
            // height and across by the width.
            g2.drawString(text, x - (clockwise ? 0 : getIconHeight()) + 8, y + (clockwise ? 0 : getIconWidth()));  
            g2.rotate(Math.toRadians(clockwise ? -90 : 90), x, y);  
        }
    }  
    public HVerticalTabbedPane() 
    {
    	this(SwingConstants.LEFT);
    }
    public HVerticalTabbedPane(final int tabPlacement) 
    {  
        super(tabPlacement);
        vertical = tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT;
    }
    public void addTab(final String title, final Component component) 
    {  
        insertTab(title, null, component, null, getTabCount());
    }
    public void addTab(final String title, final Icon icon, final Component component) 
    {  
        insertTab(title, icon, component, null, getTabCount());
    }
    public void addTab(final String title, final Icon icon, final Component component, final String tip) 
    {  
        insertTab(title, icon, component, tip, getTabCount());
    }
    public void insertTab(final String title, final Icon icon, final Component component, final String tip, final int index) 
    {
        // For vertical tabs any icon passed in is dropped with a message on stderr, because the
        // tab's icon slot holds the rotated title.
        if (vertical) 
        	{
            if (icon != null) 
            	System.err.println("ERROR: icon not supported in " + getClass().getName());
            super.insertTab(null,
                          new VerticalTextIcon(title, getTabPlacement() == SwingConstants.RIGHT),
                          component,
                          tip,
                          index);
        	} 
    	else 
            super.insertTab(title, icon, component, tip, index);
    }
}
