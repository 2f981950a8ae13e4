/*
 * Check box look: painting sets shared rendering hints, runs the inherited painting, then lays the
 * raster disabled pattern over a disabled box; focus is a frame drawn around the text.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * The UI for the ThreeD look and feel.
 */
public class ThreeD_CheckBoxUI extends BasicCheckBoxUI
{
   /**
    * createUI
    *
    * @param c JComponent
    * @return ComponentUI
    */
   public static ComponentUI createUI( JComponent c )
   {
      return new ThreeD_CheckBoxUI();
   }

   public void paint( Graphics g, JComponent c )
   {
      ThreeDUtils.setRenderingHints( g );
      super.paint( g, c );

      if( !c.isEnabled() )
         ThreeDUtils.drawDisabledState( g, c );
   }

   protected void paintFocus( Graphics g, Rectangle textRect, Dimension size )
   {
      g.setColor( ThreeDPrefs.focusColor );
      // Starting one pixel out and adding one to the size puts the outline just outside the text,
      // e.g. text at x 10 with width 20 gives frame lines at x 9 and 30.
      g.drawRect( textRect.x - 1, textRect.y - 1, textRect.width + 1, textRect.height + 1 );
   }
}
