package de.melsatix.swing.plaf.threeD;

import java.awt.Color;
import java.awt.Font;

/**
 * The settings of the ThreeD look and feel: the colours of the edges, the font of internal frame
 * titles and the border type (ThreeDUtils.LINE_LIGHT .. ThreeDUtils.QT_OUT) of each component
 * kind. Type 1 is the normal state, type 2 the pressed or read-only state.
 */
final class ThreeDPrefs
{
   /** colour of the lit edges */
   static Color lightEdgeColor = Color.white;
   /** colour of the shadowed edges */
   static Color darkEdgeColor = Color.gray;
   /** fill of pressed buttons and of the selected internal frame */
   static Color highlightColor = new Color( 184, 207, 229 );
   /** colour of texts, check marks and arrows */
   static Color textColor = Color.black;
   /** colour of the focus rectangle */
   static Color focusColor = new Color( 99, 130, 191 );
   /** colour of the raster laid over disabled components */
   static Color disableColor = new Color( 238, 238, 238 );

   static Font internalFrameTitleFont = new Font( "Dialog", Font.BOLD, 12 );

   static boolean useAntiAliasing = true;

   static int buttonBorderType1 = ThreeDUtils.RAISED_THICK;
   static int buttonBorderType2 = ThreeDUtils.LOWERED_THICK;
   static int checkBoxBorderType1 = ThreeDUtils.LOWERED_THICK;
   static int checkBoxBorderType2 = ThreeDUtils.RAISED_THICK;
   static int radioButtonBorderType1 = ThreeDUtils.RAISED_THICK;
   static int radioButtonBorderType2 = ThreeDUtils.LOWERED_THICK;
   static int toggleButtonBorderType1 = ThreeDUtils.RAISED_THICK;
   static int toggleButtonBorderType2 = ThreeDUtils.LOWERED_THICK;
   static int textComponentBorderType1 = ThreeDUtils.LOWERED_THICK;
   static int textComponentBorderType2 = ThreeDUtils.LOWERED_THIN;
   static int comboBoxBorderType = ThreeDUtils.RAISED_THICK;
   static int listBorderType = ThreeDUtils.LOWERED_THICK;
   static int menuBarBorderType = ThreeDUtils.RAISED_THIN;
   static int menuBorderType = ThreeDUtils.LOWERED_THIN;
   static int menuItemBorderType = ThreeDUtils.RAISED_THIN;
   static int popupMenuBorderType = ThreeDUtils.RAISED_THICK;
   static int progressBarBorderType = ThreeDUtils.LOWERED_THIN;
   static int tableBorderType = ThreeDUtils.LOWERED_THICK;
   static int tableHeaderBorderType = ThreeDUtils.RAISED_THIN;
   static int treeBorderType = ThreeDUtils.LOWERED_THICK;

   private ThreeDPrefs()
   {
   }
}
