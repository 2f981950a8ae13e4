/*
 * Supplies the check box menu item look: each component gets a new instance, whose painting only
 * sets the shared anti-aliasing and quality rendering hints before the inherited painting runs.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

/**
 * The UI for the ThreeD look and feel.
 */
public class ThreeD_CheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI
{
   public ThreeD_CheckBoxMenuItemUI()
   {
   }

   /**
    * @return ComponentUI
    */
   public static ComponentUI createUI( JComponent c )
   {
      return new ThreeD_CheckBoxMenuItemUI();
   }

   public void paint( Graphics g, JComponent c )
   {
      ThreeDUtils.setRenderingHints( g );
      super.paint( g, c );
   }
}
