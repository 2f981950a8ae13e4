/*
 * File chooser look based on the Metal file chooser; painting sets shared rendering hints, runs
 * the inherited painting, then lays the raster disabled pattern over a disabled chooser.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

public class ThreeD_FileChooserUI extends MetalFileChooserUI
{
   public ThreeD_FileChooserUI( JFileChooser f )
   {
      super( f );
   }

   /**
    * @param c JComponent
    * @return ComponentUI
    */
   public static ComponentUI createUI( JComponent c )
   {
      // The cast fails unless the component is a JFileChooser.
      return new ThreeD_FileChooserUI( (JFileChooser) c );
   }

   public void paint( Graphics g, JComponent c )
   {
      ThreeDUtils.setRenderingHints( g );
      super.paint( g, c );

      if( !c.isEnabled() )
         ThreeDUtils.drawDisabledState( g, c );
   }
}
