package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopPaneUI;

/**
 * The UI for the ThreeD look and feel.
 */
public class ThreeD_DesktopPaneUI extends BasicDesktopPaneUI
{
   /**
    * createUI
    *
    * @param c JComponent
    * @return ComponentUI
    */
   public static ComponentUI createUI( JComponent c )
   {
      return new ThreeD_DesktopPaneUI();
   }

   public void paint( Graphics g, JComponent c )
   {
      ThreeDUtils.setRenderingHints( g );
      super.paint( g, c );

      if( !c.isEnabled() )
         ThreeDUtils.drawDisabledState( g, c );
   }
}
