package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicColorChooserUI;

/**
 * The UI for the ThreeD look and feel.
 */
public class ThreeD_ColorChooserUI extends BasicColorChooserUI
{
   /**
    * createUI
    *
    * @param c JComponent
    * @return ComponentUI
    */
   public static ComponentUI createUI( JComponent c )
   {
      return new ThreeD_ColorChooserUI();
   }

   /**
    * Hints before super, disabled overlay after, so the dot pattern covers the finished chooser.
    */
   public void paint( Graphics g, JComponent c )
   {
      ThreeDUtils.setRenderingHints( g );
      super.paint( g, c );

      if( !c.isEnabled() )
         ThreeDUtils.drawDisabledState( g, c );
   }

}
