/*
 * Arrow button for the combo box that serves as its own icon and border. The icon is a filled
 * triangle in the text color on a 13-pixel square. The border is drawn only for editable combo
 * boxes and switches to the second preference border type while pressed. Insets always come from
 * the first button border type.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.border.Border;

/**
 * The button used in the ThreeD_ComboBoxUI. This button contains a ThreeD theme arrow icon.
 */
class ThreeD_ComboBoxButton extends JButton implements Border, Icon
{
   static final int SIZE = 13;
   /**
    * Owning combo box, read on every border paint to check editability, so it must be set before
    * painting.
    */
   JComboBox combobox = null;

   /**
    * Erzeugt einen neuen ComboBox Button.
    *
    * @param cbox
    */
   public ThreeD_ComboBoxButton( JComboBox cbox )
   {
      combobox = cbox;
      setIcon( this );
      setBorder( this );
   }

   public Insets getBorderInsets( Component c )
   {
      return( ThreeDUtils.getBorderInsets( ThreeDPrefs.buttonBorderType1 ) );
   }

   public int getIconHeight()
   {
      
      return SIZE;
   }

   public int getIconWidth()
   {
      
      return SIZE;
   }

   /**
    * @return boolean
    */
   public boolean isBorderOpaque()
   {
      return true;
   }

   public void paint( Graphics g )
   {
      ThreeDUtils.setRenderingHints( g ); // ThreeD
      super.paint( g );
   }

   /**
    * Draws the border only for editable combo boxes.
    */
   public void paintBorder( Component c, Graphics g, int x, int y,
                            int width, int height )
   {
      // Non-editable boxes get no border lines, but the insets still reserve the border space.
      if( !combobox.isEditable() ) return;

      JButton button = (JButton) c;
      ButtonModel buttonModel = button.getModel();

      if( buttonModel.isPressed() )
      {
         ThreeDUtils.drawBorder( ThreeDPrefs.buttonBorderType2, g, x, y, width, height  );
      }
      else
      {
         ThreeDUtils.drawBorder( ThreeDPrefs.buttonBorderType1, g, x, y, width, height );
      }
   }

   /**
    * Paints a downward pointing triangle.
    */
   public void paintIcon( Component c, Graphics g, int x, int y )
   {
      Point p1 = new Point( x, y + 3 );
      Point p2 = new Point( x + SIZE - 1, y + 3 );
      // With SIZE 13 the top edge runs from x to x+12 at y+3 and the tip sits at x+6, y+9,
      // centring a downward arrow.
      Point p3 = new Point( x + 6, y + SIZE - 1 - 3 );

      Polygon p = new Polygon();
      p.addPoint( p1.x, p1.y );
      p.addPoint( p2.x, p2.y );
      p.addPoint( p3.x, p3.y );

      g.setColor( ThreeDPrefs.textColor );
      g.fillPolygon( p );
   }
}
