package de.melsatix.swing.plaf.threeD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * ThreeDUtils is a collection of static methods. Most methods deal with the
 * drawing of the ThreeD border types.
 */
final class ThreeDUtils
{
   //  / Border-Typen.
   /**
    * Anzahl der verschiedenen Border-Typen.
    */
   public static final int BORDER_TYPES = 12;

   /**
    * Linie dicht am Objekt, hell.
    */
   public static final int LINE_LIGHT = 0;

   /**
    * Linie dicht am Objekt, dunkel.
    */
   public static final int LINE_DARK = 1;

   /**
    * Dunne, erhabene Kante.
    */
   public static final int RAISED_THIN = 2;

   /**
    * Dunne, eingedrueckte Kante.
    */
   public static final int LOWERED_THIN = 3;

   /**
    * Dicke, erhabene Kante.
    */
   public static final int RAISED_THICK = 4;

   /**
    * Dicke, eingedrueckte Kante.
    */
   public static final int LOWERED_THICK = 5;

   /**
    * Umrandete, einfache Ausbuchtung.
    */
   public static final int ETCHED_OUT_THIN = 6;

   /**
    * Umrandete, einfache Eindrueckung.
    */
   public static final int ETCHED_IN_THIN = 7;

   /**
    * Umrandete, dicke Ausbuchtung.
    */
   public static final int ETCHED_OUT_THICK = 8;

   /**
    * Umrandete, dicke Eindrueckung.
    */
   public static final int ETCHED_IN_THICK = 9;

   /**
    * QT-style inset border
    */
   public static final int QT_IN = 10;

   /**
    * QT-style outset border
    */
   public static final int QT_OUT = 11;

   // / Ränder.
   private static final Insets zeroInsets = new Insets( 0, 0, 0, 0 );
   private static final Insets oneInsets = new Insets( 1, 1, 1, 1 );

   private static final Insets twoInsets = new Insets( 2, 2, 2, 2 );
   private static final Insets fourInsets = new Insets( 4, 4, 4, 4 );
   
   /**
    * Zeichne einen umrandeten Rechteck, an Position x/y und mit Breite und Hoehe.
    *
    * @param type Art der Border (LINE_LIGHT usw.)
    * @param g Grafik-Interface
    * @param x x-Lage
    * @param y y-Lage
    * @param w Breite
    * @param h Hoehe
    */
   public static final void drawBorder( int type, Graphics g, int x, int y, int w, int h )
   {
      // Shift the origin so every case can draw from 0/0. The matching translate at the end
      // restores the caller's origin, so no case may return early.
      g.translate( x, y );

      switch( type )
      {
      // The insets for each type in getBorderInsets must equal the ring width drawn here, or
      // content overlaps the border.
      case LINE_LIGHT:
         // Linie dunn und hell.
         g.setColor( ThreeDPrefs.lightEdgeColor );
         // drawRect covers width+1 pixels. With w = 10, drawRect(0, 0, 9, 9) fills columns 0..9,
         // exactly the w x h area.
         g.drawRect( 0, 0, w - 1, h - 1 );

         break;

      case LINE_DARK:
         // Linie dunn und dunkel.
         g.setColor( ThreeDPrefs.darkEdgeColor );
         g.drawRect( 0, 0, w - 1, h - 1 );

         break;

      case RAISED_THIN:
         // Dunne, erhabene Kante.
         g.setColor( ThreeDPrefs.lightEdgeColor );
         // The light top and left edges stop one pixel short, so the dark bottom and right edges
         // own both shared corner pixels.
         g.drawLine( 0, 0, 0, h - 2 );
         g.drawLine( 0, 0, w - 2, 0 );

         g.setColor( ThreeDPrefs.darkEdgeColor );
         g.drawLine( w - 1, h - 1, w - 1, 1 );
         g.drawLine( w - 1, h - 1, 1, h - 1 );

         break;

      case LOWERED_THIN:
         // Dunne, eingetiefte Kante.
         g.setColor( ThreeDPrefs.darkEdgeColor );
         g.drawLine( 0, 0, 0, h - 2 );
         g.drawLine( 0, 0, w - 2, 0 );

         g.setColor( ThreeDPrefs.lightEdgeColor );
         g.drawLine( w - 1, h - 1, w - 1, 1 );
         g.drawLine( w - 1, h - 1, 1, h - 1 );

         break;

      case RAISED_THICK:
         // Dicke, erhabene Kante.
         g.setColor( ThreeDPrefs.lightEdgeColor );
         g.drawLine( 0, 0, w - 1, 0 );
         g.drawLine( 0, 1, w - 2, 1 );
         g.drawLine( 0, 0, 0, h - 1 );
         g.drawLine( 1, 0, 1, h - 2 );

         g.setColor( ThreeDPrefs.darkEdgeColor );
         g.drawLine( w - 1, h - 1, 1, h - 1 );
         g.drawLine( w - 1, h - 2, 2, h - 2 );
         g.drawLine( w - 1, h - 1, w - 1, 1 );
         g.drawLine( w - 2, h - 1, w - 2, 2 );

         break;

      case LOWERED_THICK:
         // Dicke, eingetiefte Kante.
         g.setColor( ThreeDPrefs.darkEdgeColor );
         g.drawLine( 0, 0, w - 1, 0 );
         g.drawLine( 0, 1, w - 2, 1 );
         g.drawLine( 0, 0, 0, h - 1 );
         g.drawLine( 1, 0, 1, h - 2 );

         g.setColor( ThreeDPrefs.lightEdgeColor );
         g.drawLine( w - 1, h - 1, 1, h - 1 );

         g.drawLine( w - 1, h - 2, 2, h - 2 );
         g.drawLine( w - 1, h - 1, w - 1, 1 );
         g.drawLine( w - 2, h - 1, w - 2, 2 );

         break;

      case ETCHED_OUT_THIN:
         // Umrandete, einfache Ausbuchtung.
         g.setColor( ThreeDPrefs.lightEdgeColor );
         // Two rectangles offset by one pixel. With w = 10, the first covers columns 0..8 and the
         // second 1..9, giving a two-pixel ring.
         g.drawRect( 0, 0, w - 2, h - 2 );
         g.setColor( ThreeDPrefs.darkEdgeColor );
         g.drawRect( 1, 1, w - 2, h - 2 );

         break;

      case ETCHED_IN_THIN:
         // Umrandete, einfache Eindrueckung.
         g.setColor( ThreeDPrefs.darkEdgeColor );
         g.drawRect( 0, 0, w - 2, h - 2 );
         g.setColor( ThreeDPrefs.lightEdgeColor );
         g.drawRect( 1, 1, w - 2, h - 2 );

         break;
         
      case ETCHED_OUT_THICK:
        // Umrandete, dicke Ausbuchtung.
         g.setColor( ThreeDPrefs.lightEdgeColor );
         // Four rectangles offset 0..3, each w-4 wide. With w = 20, the last one spans columns
         // 3..19, giving a four-pixel ring to match fourInsets.
         g.drawRect( 0, 0, w - 4, h - 4 );
         g.drawRect( 1, 1, w - 4, h - 4 );
         g.setColor( ThreeDPrefs.darkEdgeColor );
         g.drawRect( 2, 2, w - 4, h - 4 );
         g.drawRect( 3, 3, w - 4, h - 4 );

         break;

      case ETCHED_IN_THICK:
         // Umrandete, dicke Eindrueckung.
         g.setColor( ThreeDPrefs.darkEdgeColor );
         g.drawRect( 0, 0, w - 4, h - 4 );
         g.drawRect( 1, 1, w - 4, h - 4 );
         g.setColor( ThreeDPrefs.lightEdgeColor );
         g.drawRect( 2, 2, w - 4, h - 4 );
         g.drawRect( 3, 3, w - 4, h - 4 );

         break;
         
      case QT_IN:
        // The QT colours are fixed here and do not follow ThreeDPrefs. QT_OUT swaps the light and
        // dark shades of QT_IN.
        drawQTBorder( g, w, h, Color.black, new Color( 90, 87, 90), new Color( 120, 117, 120),
             Color.white, new Color( 197, 194, 197));
        break;
      
      case QT_OUT:
        drawQTBorder( g, w, h, Color.black, new Color( 197, 194, 197),
             Color.white, new Color( 131, 129, 131), new Color( 164, 161, 164));
        break;
        
      // An unknown type draws nothing, but the origin is still restored.
      default:
         break;
      }

      g.translate( -x, -y );
   }

   /**
    * Zeichnet einen 1px breiten Rand
    *
    * @param g Graphics
    * @param x x-Position
    * @param y y-Position
    * @param w Breite
    * @param h Hoehe
    * @param leftTop linke, obere Farbe
    * @param rightBottom rechte, untere Farbe
    */
   public static final void drawBorder( Graphics g, int x, int y, int w, int h, Color leftTop, Color rightBottom )
   {
      // Same corner rule as RAISED_THIN: leftTop stops one pixel early, so rightBottom draws both
      // corner pixels.
      g.setColor( leftTop );
      g.drawLine( x, y, x, (y + h) - 2 );
      g.drawLine( x, y, (x + w) - 2, y );

      g.setColor( rightBottom );
      g.drawLine( (x + w) - 1, (y + h) - 1, (x + w) - 1, y + 1 );
      g.drawLine( (x + w) - 1, (y + h) - 1, x + 1, (y + h) - 1 );
   }

   /**
    * Malt eine gerasterte Füllung über die Komponente c. Wird aus
    * verschiedenen paint()-Methoden aufgerufen, um Disabled-Effekt zu realisieren.
    */
   public static void drawDisabledState( Graphics g, JComponent c )
   {
      Dimension d = c.getSize();

      int y;
      g.setColor( ThreeDPrefs.disableColor );

      // Every third pixel is set, and each row starts one column later. Row 0 gets x = 0, 3, 6,
      // row 1 gets x = 1, 4, 7, giving diagonal stripes over the content.
      for( y = 0; y < d.height; y++ )
      {
         for( int x = (y % 3); x < d.width; x += 3 )
         {
            g.drawLine( x, y, x, y );
         }
      }
   }

   /**
    * Draws four rings within the outer four pixels, matching fourInsets. The outer black frame has
    * cut corners: its lines start at 2 and single pixels fill the diagonals.
    */
   static final void drawQTBorder( Graphics g, int width, int height, Color back, 
                                   Color high1, Color high2, Color shadow1, Color shadow2 )
   {
      g.setColor( back);
      g.drawLine( 2, 0, width - 3, 0);
      g.drawLine( 2, height - 1, width - 3, height - 1);
      g.drawLine( 0, 2, 0, height - 3);
      g.drawLine( width - 1, 2, width - 1, height - 3);
      g.drawLine( 1, 1, 1, 1);
      g.drawLine( width - 2, 1, width - 2, 1);
      g.drawLine( 1, height - 2, 1, height - 2);
      g.drawLine( width - 2, height - 2, width - 2, height - 2);
      
      // high1
      g.setColor( high1);
      g.drawLine( 2, 1, width - 3, 1);
      g.drawLine( 1, 2, 1, height - 3);
      
      // high2
      g.setColor( high2);
      g.drawLine( 2, 2, 2, height - 3);
      g.drawLine( 2, 2, width - 3, 2);
      g.drawLine( 3, 3, 3, 3);
      
      // shadow1
      g.setColor( shadow1);
      g.drawLine( 2, height - 2, width - 3, height - 2);
      g.drawLine( width - 3, height - 3, width - 3, height - 3);
      g.drawLine( width - 2, 2, width - 2, height - 3);
      
      // shadow2
      g.setColor( shadow2);
      g.drawLine( 3, height - 3, width - 4, height - 3);
      g.drawLine( width - 4, height - 4, width - 4, height - 4);
      g.drawLine( width - 3, 3, width - 3, height - 4);
   }
   
   /**
    * Liefert die inset-Borders zur gegebenen ThreeD-Border zurück
    */
   public static Insets getBorderInsets( int borderStyle )
   {
      Insets i;
      
      // The returned Insets are shared static instances, so changing one alters the insets of
      // every border of that width.
      switch( borderStyle )
      {
         case LINE_LIGHT:
         case LINE_DARK:
         case RAISED_THIN:
         case LOWERED_THIN:
            i = oneInsets;
            break;
            
         case ETCHED_OUT_THIN:
         case ETCHED_IN_THIN:
         case LOWERED_THICK:
         case RAISED_THICK:
            i = twoInsets;
            break;
         
         case ETCHED_IN_THICK:
         case ETCHED_OUT_THICK:
            i = fourInsets;
            break;
            
         case QT_IN:
         case QT_OUT:
            i = fourInsets;
            break;
            
         // An unknown style is reported on stderr and falls back to the widest insets.
         default:
            System.err.println( "ThreeDUtils.getBorderInsets(): internal error" );
            i = fourInsets;
      }
      
      return( i );
   }
   
   /**
    * Liefert true fuer die eingedrueckten Border-Typen.
    */
   public static boolean isLoweredBorderType( int border )
   {
      // Only LOWERED_THIN and LOWERED_THICK count. ETCHED_IN_* and QT_IN return false.
      return( (border == ThreeDUtils.LOWERED_THIN) || (border == ThreeDUtils.LOWERED_THICK) );
   }
   
/**
 * Haut ein paar Rendering-Hints raus.
 */
   public static final void setRenderingHints( Graphics g )
   {
      // A plain Graphics is left unchanged. On a Graphics2D the hints stay set for all later
      // drawing with it.
      if( g instanceof Graphics2D )
      {
         ((Graphics2D) g).setRenderingHint( RenderingHints.KEY_ANTIALIASING, (ThreeDPrefs.useAntiAliasing ? RenderingHints.VALUE_ANTIALIAS_ON
               : RenderingHints.VALUE_ANTIALIAS_OFF) );
         ((Graphics2D) g).setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
      }

   }
   
}
