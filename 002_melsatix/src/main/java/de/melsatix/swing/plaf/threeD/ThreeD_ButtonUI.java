package de.melsatix.swing.plaf.threeD;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The UI for the ThreeD look and feel.
 */
public class ThreeD_ButtonUI extends BasicButtonUI
{
   /**
    * createUI
    *
    * @param c JComponent
    * @return ComponentUI
    */
   public static ComponentUI createUI( JComponent c )
   {
      return new ThreeD_ButtonUI();
   }

   public void paint( Graphics g, JComponent c )
   {
      // Hints are set before super so the basic painting uses them.
      ThreeDUtils.setRenderingHints( g );
      super.paint( g, c );

      // The overlay is drawn last so it covers text and icon.
      if( !c.isEnabled() )
         ThreeDUtils.drawDisabledState( g, c );
   }

   /**
    * Paint the button pressed state.
    *
    * @param g the graphics context to use for painting 
    * @param b a reference to the button to be painted 
    * @see #paint 
    */
   protected void paintButtonPressed( Graphics g, AbstractButton b )
   {
      Dimension s = b.getSize();
      g.setColor( ThreeDPrefs.highlightColor );
      // Inset by one pixel so the outermost pixel ring around the pressed fill stays unpainted.
      g.fillRect( 1, 1, s.width - 2, s.height - 2 );

      super.paintButtonPressed( g, b );
   }

   /**
    * Paint the focus state.
    *
    * @param g graphics
    * @param b button
    * @param viewRect Rectangle
    * @param textRect Rectangle
    * @param iconRect Rectangle
    */
   protected void paintFocus( Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
         Rectangle iconRect )
   {
      Rectangle focusRect = new Rectangle();
      String text = b.getText();
      // With neither text nor icon, focusRect stays 0 x 0 at the origin and a tiny outline is
      // drawn at -1/-1.
      if( text != null && !text.equals( "" ) )
      {
         if( b.getIcon() == null )
         {
            focusRect.setBounds( textRect );
         }
         else
            focusRect.setBounds( iconRect.union( textRect ) );
      }
      else if( b.getIcon() != null )
      {
         focusRect.setBounds( iconRect );
      }

      g.setColor( ThreeDPrefs.focusColor );

      // Outlines one pixel outside the rect. A text rect at x = 5, 10 wide, gives an outline from
      // x = 4 to x = 15.
      g.drawRect( focusRect.x - 1, focusRect.y - 1, focusRect.width + 1, focusRect.height + 1 );
   }
}
