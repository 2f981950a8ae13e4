package de.melsatix.swing.plaf.threeD;

import javax.swing.JComboBox;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The popup for the combobox. This is derived from BasicComboPopup.
 */
class ThreeD_ComboBoxPopup extends BasicComboPopup implements UIResource
{

   /**
    * Construct a ThreeD_ComboBox popup for the "comboBox"
    * @param comboBox the combo box
    */
   public ThreeD_ComboBoxPopup( final JComboBox comboBox )
   {
      super( comboBox );
      // Removes the popup's border.
      setBorder( null ); // kein Emboss
   }

}
