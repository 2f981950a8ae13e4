package de.melsatix.swing.plaf.threeD;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The editor of editable combo boxes in the ThreeD look and feel. It is a UIResource, so it is
 * replaced when the look and feel changes.
 */
class ThreeD_ComboBoxEditor extends BasicComboBoxEditor.UIResource
{
   public ThreeD_ComboBoxEditor()
   {
      super();
   }
}
