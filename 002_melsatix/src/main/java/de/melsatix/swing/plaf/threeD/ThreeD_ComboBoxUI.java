/*
 * Combo box look: the arrow button, editor and popup are replaced by this look and feel's own
 * classes, and installation then turns on mouse focus requests and sets its own border. Painting
 * sets shared rendering hints first.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The UI for the ThreeD look and feel.
 */
public class ThreeD_ComboBoxUI extends BasicComboBoxUI
{
   protected JButton createArrowButton()
   {
      return new ThreeD_ComboBoxButton( comboBox );
   }

   protected ComboBoxEditor createEditor()
   {
      return new ThreeD_ComboBoxEditor();
   }

   protected ComboPopup createPopup()
   {
      return new ThreeD_ComboBoxPopup( comboBox );
   }

   public static ComponentUI createUI( JComponent c )
   {
      return new ThreeD_ComboBoxUI();
   }

   public void installUI( JComponent c )
   {
      super.installUI( c );
      // Runs after super.installUI so these settings replace whatever the inherited installation
      // set.
      comboBox.setRequestFocusEnabled( true );
      comboBox.setBorder( new ThreeDBorders.ComboBoxBorder() );
   }

   /**
    * The method is overriden to set the rendering hints before painting.
    */
   public void paint( Graphics g, JComponent c )
   {
      ThreeDUtils.setRenderingHints( g );
      super.paint( g, c );
   }
}
