package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * The UI for the ThreeD look and feel.
 */
public class ThreeD_EditorPaneUI extends BasicEditorPaneUI
{
   /**
    * Held because paintSafely gets no component argument. createUI therefore builds one UI per
    * editor pane.
    */
   private JComponent component = null;

   /**
    * Creates the UI for the given component.
    *
    * @param c JComponent
    */
   public ThreeD_EditorPaneUI( JComponent c )
   {
      component = c;
   }

   public static ComponentUI createUI( JComponent c )
   {
      return( new ThreeD_EditorPaneUI( c ) );
   }

   public void paintSafely( Graphics g )
   {
      ThreeDUtils.setRenderingHints( g );
      super.paintSafely( g );

      // The disabled overlay is drawn after the text so it covers it.
      if( !component.isEnabled()  )
         ThreeDUtils.drawDisabledState( g, component );
   }

}
