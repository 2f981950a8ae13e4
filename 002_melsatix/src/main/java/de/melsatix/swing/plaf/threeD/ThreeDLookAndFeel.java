/*
 * Defines the ThreeD look and feel as a Metal subclass with a fixed name, ID and description. It
 * reports itself as non-native and as supported on any platform. When UIManager installs it, the
 * basic look and feel's getDefaults calls initClassDefaults, which maps UI class IDs to ThreeD_
 * delegate class names. It also calls initComponentDefaults, which swaps Metal's borders and icons
 * for ThreeD ones. Both methods first let Metal fill the table, so every key not listed here keeps
 * Metal's value.
 */
package de.melsatix.swing.plaf.threeD;

import javax.swing.UIDefaults;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The ThreeD look and feel. It builds on Metal (ThreeD_FileChooserUI extends the Metal file
 * chooser) and installs the ThreeD_*UI delegates, ThreeDBorders and ThreeDIcons.
 */
public class ThreeDLookAndFeel extends MetalLookAndFeel
{
   public String getName()
   {
      return "ThreeD";
   }

   public String getID()
   {
      return "ThreeD";
   }

   public String getDescription()
   {
      return "The ThreeD Look and Feel";
   }

   public boolean isNativeLookAndFeel()
   {
      return false;
   }

   /**
    * Returning true lets UIManager.setLookAndFeel accept this look and feel on every platform;
    * false would make it throw UnsupportedLookAndFeelException.
    */
   public boolean isSupportedLookAndFeel()
   {
      return true;
   }

   /**
    * Runs after Metal has put its own delegate names, so each pair below overrides Metal's entry.
    * IDs not listed, such as LabelUI or ListUI, keep Metal's delegates.
    */
   protected void initClassDefaults( UIDefaults table )
   {
      super.initClassDefaults( table );

      // The prefix plus each suffix gives a fully qualified class name; for example "ButtonUI"
      // becomes de.melsatix.swing.plaf.threeD.ThreeD_ButtonUI. UIDefaults loads that class by
      // reflection when a component asks for its UI.
      String p = "de.melsatix.swing.plaf.threeD.ThreeD_";
      // The array alternates key and value, and putDefaults reads it in pairs, so its length must
      // stay even.
      Object[] uiDefaults = {
         "ButtonUI", p + "ButtonUI",
         "CheckBoxMenuItemUI", p + "CheckBoxMenuItemUI",
         "CheckBoxUI", p + "CheckBoxUI",
         "ColorChooserUI", p + "ColorChooserUI",
         "ComboBoxUI", p + "ComboBoxUI",
         "DesktopIconUI", p + "DesktopIconUI",
         "DesktopPaneUI", p + "DesktopPaneUI",
         "EditorPaneUI", p + "EditorPaneUI",
         "FileChooserUI", p + "FileChooserUI",
         "SplitPaneUI", p + "SplitPaneUI",
         "TableHeaderUI", p + "TableHeaderUI",
         "TableUI", p + "TableUI",
         "TextAreaUI", p + "TextAreaUI",
         "TextFieldUI", p + "TextFieldUI",
         "TextPaneUI", p + "TextPaneUI",
         "ToggleButtonUI", p + "ToggleButtonUI",
         "ToolBarSeparatorUI", p + "ToolBarSeparatorUI",
         "ToolBarUI", p + "ToolBarUI",
         "ToolTipUI", p + "ToolTipUI",
         "TreeUI", p + "TreeUI",
         "ViewportUI", p + "ViewportUI"
      };
      table.putDefaults( uiDefaults );
   }

   /**
    * Metal fills the table first, so the entries below replace Metal's. They can also read values
    * already there, as DesktopIcon.icon does with InternalFrame.icon.
    */
   protected void initComponentDefaults( UIDefaults table )
   {
      super.initComponentDefaults( table );

      // One instance of each of these borders is shared by several keys below. textBorder serves
      // the six text component kinds, listFocusBorder serves List and Table, and menuItemBorder
      // serves three kinds of menu item.
      Object textBorder = new ThreeDBorders.TextComponentBorder();
      Object listFocusBorder = new ThreeDBorders.ListFocusCellHighlightBorder();
      Object menuItemBorder = new ThreeDBorders.MenuItemBorder();

      // Like the class defaults, this is a flat key/value array. SplitPane.dividerSize is boxed as
      // an Integer because UIDefaults stores objects.
      Object[] defaults = {
         // the margin border keeps the buttons' margins, as in Metal
         "Button.border", new BorderUIResource.CompoundBorderUIResource(
               new ThreeDBorders.ButtonBorder(), new BasicBorders.MarginBorder() ),
         "ToggleButton.border", new BorderUIResource.CompoundBorderUIResource(
               new ThreeDBorders.ToggleButtonBorder(), new BasicBorders.MarginBorder() ),
         "ComboPopup.border", new ThreeDBorders.ComboBoxPopupBorder(),
         "DesktopIcon.border", new ThreeDBorders.DesktopIconBorder(),
         "DesktopIcon.icon", table.get( "InternalFrame.icon" ),
         "InternalFrame.border", new ThreeDBorders.InternalFrameBorder(),
         "InternalFrame.closeIcon", new ThreeDIcons.InternalFrameIcon1(),
         "InternalFrame.maximizeIcon", new ThreeDIcons.InternalFrameIcon2(),
         "InternalFrame.iconifyIcon", new ThreeDIcons.InternalFrameIcon3(),
         "List.border", new ThreeDBorders.ListBorder(),
         "List.focusCellHighlightBorder", listFocusBorder,
         "Table.focusCellHighlightBorder", listFocusBorder,
         "Table.scrollPaneBorder", new ThreeDBorders.TableBorder(),
         "TableHeader.cellBorder", new ThreeDBorders.TableHeaderBorder(),
         "MenuBar.border", new ThreeDBorders.MenuBarBorder(),
         "Menu.border", new ThreeDBorders.MenuBorder(),
         "Menu.arrowIcon", new ThreeDIcons.ArrowIcon( ThreeDIcons.RIGHT, 4 ),
         "MenuItem.border", menuItemBorder,
         "CheckBoxMenuItem.border", menuItemBorder,
         "RadioButtonMenuItem.border", menuItemBorder,
         "CheckBoxMenuItem.checkIcon", new ThreeDIcons.CheckBoxMenuIcon(),
         "RadioButtonMenuItem.checkIcon", new ThreeDIcons.RadioButtonMenuIcon(),
         "CheckBox.icon", new ThreeDIcons.CheckBoxIcon(),
         "RadioButton.icon", new ThreeDIcons.RadioButtonIcon(),
         "PopupMenu.border", new ThreeDBorders.PopupMenuBorder(),
         "ProgressBar.border", new ThreeDBorders.ProgressBarBorder(),
         "ScrollPane.border", new ThreeDBorders.ScrollPaneBorder(),
         "ScrollPane.viewportBorder", new ThreeDBorders.ScrollPaneViewportBorder(),
         "SplitPane.border", new ThreeDBorders.SplitPaneBorder(),
         "SplitPane.dividerSize", Integer.valueOf( ThreeD_SplitPaneDivider._getDividerSize() ),
         "TextField.border", textBorder,
         "PasswordField.border", textBorder,
         "FormattedTextField.border", textBorder,
         "TextArea.border", textBorder,
         "EditorPane.border", textBorder,
         "TextPane.border", textBorder,
         "TitledBorder.border", new ThreeDBorders.TitledBorder(),
         "ToolBar.border", new ThreeDBorders.ToolBarBorder()
      };
      // putDefaults removes a key whose value is null. So if table.get("InternalFrame.icon")
      // returned null, DesktopIcon.icon would be removed rather than set.
      table.putDefaults( defaults );
   }
}
