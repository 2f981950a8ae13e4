package de.melsatix.swing.plaf.threeD;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;

/**
 * The UI for the ThreeD look and feel.
 */
public class ThreeD_DesktopIconUI extends BasicDesktopIconUI
{
   Icon icon;

   /**
    * Creates a new DesktopIconUI object.
    */
   public ThreeD_DesktopIconUI()
   {
      super();
      // The icon is read from UIManager once, when the UI is constructed.
      icon = UIManager.getIcon( "DesktopIcon.icon" );
   }

   /**
    * @param c JComponent
    * @return ComponentUI
    */
   public static ComponentUI createUI( JComponent c )
   {
      return new ThreeD_DesktopIconUI();
   }

   /**
    * @param c JComponent
    * @return Dimension
    */
   public Dimension getMaximumSize( JComponent c )
   {
      // Minimum and maximum equal the preferred size, so the desktop icon has one fixed size.
      return getPreferredSize( c );
   }

   /**
    * @param c JComponent
    * @return Dimension
    */
   public Dimension getMinimumSize( JComponent c )
   {
      return getPreferredSize( c );
   }

   /**
    * @param c JComponent
    * @return Dimension
    */
   public Dimension getPreferredSize( JComponent c )
   {
      // Two-pixel margins around the icon, plus the title font size and two pixels below it. A 32
      // x 32 icon with a 12 pt font gives 36 x 50.
      return new Dimension( 2 + icon.getIconWidth() + 2,
            2 + icon.getIconHeight() + 2 + ThreeDPrefs.internalFrameTitleFont.getSize() + 2 );
   }

   /**
    * No child components are added; icon and title are painted directly in paint.
    */
   protected void installComponents()
   {
   }

   /**
    * @param g Graphics
    * @param comp JComponent
    */
   public void paint( Graphics g, JComponent comp )
   {
      JInternalFrame.JDesktopIcon di = (JInternalFrame.JDesktopIcon) comp;
      ThreeDUtils.setRenderingHints( g );
      icon.paintIcon( comp, g, 2, 2 );
      g.setColor( ThreeDPrefs.textColor );
      g.setFont( ThreeDPrefs.internalFrameTitleFont );

      // With a null title only the icon is painted and the tooltip is left unchanged.
      String title = di.getInternalFrame().getTitle();

      if( title == null )
      {
         return;
      }

      FontMetrics fm = comp.getFontMetrics( ThreeDPrefs.internalFrameTitleFont );

      // The tooltip gets the full title before it is shortened.
      comp.setToolTipText( title );

      // shorten the title until it fits below the icon
      while( true )
      {
         // Drops one character from the end until the text is no wider than the icon.
         if( fm.stringWidth( title ) > icon.getIconWidth() )
         {
            title = title.substring( 0, title.length() - 1 );
         }
         else
            break;
      }

      // The text top sits two pixels below the icon.
      g.drawString( title, 2, 2 + icon.getIconHeight() + 2 + fm.getAscent() );

   }

   protected void uninstallComponents()
   {
   }
}
