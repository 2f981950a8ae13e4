/*
 * Defines the borders of the ThreeD look and feel as nested AbstractBorder classes. Each one
 * supplies a getBorderInsets and a paintBorder. Most of them read a border type from the static
 * fields of ThreeDPrefs on every call and pass it to ThreeDUtils, both to size the insets and to
 * draw the border, so the reserved space and the painted frame come from the same type. A change
 * to those fields shows up at the next layout or repaint. Several borders pick between two types
 * from the component's state, such as pressed, selected, armed or editable. Lists and text
 * components inside a JViewport draw nothing themselves, and ScrollPaneViewportBorder draws a
 * matching border around the scroll pane instead.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * ThreeDBorders implements the Borders for ThreeDLF.
 *
 */
class ThreeDBorders {

    //--- Button Border ------------------------------------------------------------

    /**
     * The border used by ThreeD.Button components.
     */
    static final class ButtonBorder extends AbstractBorder implements UIResource {
        /**
         * Compares only the left insets and returns whichever type's Insets object is wider, so
         * the content area stays the same when the button switches between its normal and pressed
         * look. Example: if type1 has left 2 and type2 has left 3, type2's insets are used. On a
         * tie, i2 wins.
         */
        public Insets getBorderInsets(Component c) {
            Insets i1 = ThreeDUtils.getBorderInsets(ThreeDPrefs.buttonBorderType1);
            Insets i2 = ThreeDUtils.getBorderInsets(ThreeDPrefs.buttonBorderType2);
            return (i1.left > i2.left) ? i1 : i2;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // The component must be a JButton, or the cast throws ClassCastException.
            JButton button = (JButton)c;
            ButtonModel model = button.getModel();

            // Only the pressed state selects buttonBorderType2. Armed, rollover and other states
            // all fall through to buttonBorderType1.
            if (model.isPressed()) {
                ThreeDUtils.drawBorder(ThreeDPrefs.buttonBorderType2, g, x, y, width, height);
            } else {
                ThreeDUtils.drawBorder(ThreeDPrefs.buttonBorderType1, g, x, y, width, height);
            }
        }
    }

    //--- ComboBox Border --------------------------------------------------------

    /**
     * The border used by ThreeD.ComboBox components.
     */
    static final class ComboBoxBorder extends AbstractBorder implements UIResource {
        public Insets getBorderInsets(Component c) {
            return ThreeDUtils.getBorderInsets(ThreeDPrefs.comboBoxBorderType);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Editable combo boxes paint no border here. getBorderInsets above still returns
            // comboBoxBorderType's insets whatever the editability, so that space stays reserved
            // either way.
            if (((JComboBox)c).isEditable()) {
                return;
            }
            ThreeDUtils.drawBorder(ThreeDPrefs.comboBoxBorderType, g, x, y, width, height);
        }
    }

    //--- ComboBoxPopup Border ---------------------------------------------------

    /**
     * The border used by ThreeD.ComboBoxPopup components.
     */
    static final class ComboBoxPopupBorder extends AbstractBorder implements UIResource {
        /**
         * Zero insets and an empty paintBorder make the combo box popup take no border space and
         * show no frame. PopupMenuBorder below also returns zero for ThreeD_ComboBoxPopup
         * components.
         */
        public Insets getBorderInsets(Component c) {
            return new Insets(0,0,0,0);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        }
    }

    //--- DesktopIcon Border -----------------------------------------------------

    /**
     * The border used by ThreeD.DesktopIconUI components.
     */
    static final class DesktopIconBorder extends AbstractBorder implements UIResource {
        /**
         * Desktop icons reuse the button's unpressed border type for both insets and painting, so
         * they look like a resting button.
         */
        public Insets getBorderInsets(Component c) {
            return ThreeDUtils.getBorderInsets(ThreeDPrefs.buttonBorderType1);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            ThreeDUtils.drawBorder(ThreeDPrefs.buttonBorderType1, g, x, y, width, height);
        }
    }

    //--- InternalFrame Border ----------------------------------------------------------

    /**
     * The border used by ThreeD.InternalFrame components.
     */
    static final class InternalFrameBorder extends AbstractBorder {

        /** width and height of the areas, where internal frames can be resized */
        static final int SIZER = 15;

        /**
         * Fixed 4 pixels on every side, independent of ThreeDPrefs. This matches the 4-pixel
         * highlight strips and the inner border drawn at offset 3 in paintBorder.
         */
        public Insets getBorderInsets(Component c) {
            return new Insets(4,4,4,4);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Shifts the origin to the border's corner so all following coordinates start at 0.
            // The matching translate(-x, -y) at the end must stay paired with this one, or later
            // painting on the same Graphics would be offset.
            g.translate(x, y);
            // Only a selected frame gets the four highlight strips. For a width of 100, the left
            // strip covers x 0..3 and the right strip covers x 95..98, leaving the last column to
            // the outer border.
            if (((JInternalFrame)c).isSelected()) {
                g.setColor(ThreeDPrefs.highlightColor);
                g.fillRect(0, 0, width, 4); // oben
                g.fillRect(0, 0, 4, height); // links
                g.fillRect(width-5, 0, 4, height); // rechts
                g.fillRect(0, height-5, width, 4); // unten
            }
            // The outer border is drawn at full size and the inner one inset by 3 on each side.
            // Both are drawn after the highlight fill so they lie on top of it. Their types are
            // the literals 2 and 3, not values from ThreeDPrefs.
            ThreeDUtils.drawBorder(2, g, 0, 0, width, height);
            ThreeDUtils.drawBorder(3, g, 3, 3, width-6, height-6);

            // On resizable frames, each edge gets pairs of short ticks, a dark line with a light
            // line one pixel further in, at SIZER pixels from each corner. Example: with width
            // 200, the top ticks sit at x 15/16 and x 184/185, each spanning y 0..3.
            if (((JInternalFrame)c).isResizable()) {
                // oben
                g.setColor(ThreeDPrefs.darkEdgeColor);
                g.drawLine(SIZER,0,SIZER,3);
                g.drawLine(width-1-SIZER,0,width-1-SIZER,3);
                g.setColor(ThreeDPrefs.lightEdgeColor);
                g.drawLine(SIZER+1,0,SIZER+1,3);
                g.drawLine(width-SIZER,0,width-SIZER,3);
                // unten
                g.setColor(ThreeDPrefs.darkEdgeColor);
                // The bottom ticks run from height-1 up to height-4, mirroring the top ones at the
                // same x positions.
                g.drawLine(SIZER,height-1,SIZER,height-4);
                g.drawLine(width-1-SIZER,height-1,width-1-SIZER,height-4);
                g.setColor(ThreeDPrefs.lightEdgeColor);
                g.drawLine(SIZER+1,height-1,SIZER+1,height-4);
                g.drawLine(width-SIZER,height-1,width-SIZER,height-4);
                // links
                g.setColor(ThreeDPrefs.darkEdgeColor);
                // The left-edge ticks are horizontal, at y = SIZER and y = height-1-SIZER, and
                // span x 0..3.
                g.drawLine(0,SIZER,3,SIZER);
                g.drawLine(0,height-1-SIZER,3,height-1-SIZER);
                g.setColor(ThreeDPrefs.lightEdgeColor);
                g.drawLine(0,SIZER+1,3,SIZER+1);
                g.drawLine(0,height-SIZER,3,height-SIZER);
                // rechts
                g.setColor(ThreeDPrefs.darkEdgeColor);
                // The right-edge ticks run from width-1 inward to width-4, at the same y positions
                // as the left ones.
                g.drawLine(width-1,SIZER,width-4,SIZER);
                g.drawLine(width-1,height-1-SIZER,width-4,height-1-SIZER);
                g.setColor(ThreeDPrefs.lightEdgeColor);
                g.drawLine(width-1,SIZER+1,width-4,SIZER+1);
                g.drawLine(width-1,height-SIZER,width-4,height-SIZER);
            }
            g.translate(-x, -y);
        }
    }


    //--- List Border ------------------------------------------------------------

    /**
     * The border used by ThreeD.List components.
     */
    static final class ListBorder extends AbstractBorder implements UIResource {
        /**
         * getBorderInsets and paintBorder must use the same parent test so that reserved space and
         * drawing agree. When the list sits in a scroll pane, ScrollPaneViewportBorder draws
         * listBorderType around it instead.
         */
        public Insets getBorderInsets(Component c) {
            /*
            * If the list is the en enclosed by the viewport then a border
            * is surely contained by the JScrollPane and no border should
            * be displayed by the list itself. Otherwise, display the border.
            */
            if (c.getParent() instanceof JViewport) {
                return new Insets(0,0,0,0);
            }
            return ThreeDUtils.getBorderInsets(ThreeDPrefs.listBorderType);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            /*
            * If the list is the en enclosed by the viewport then a border
            * is surely contained by the JScrollPane and no border should
            * be displayed by the list itself. Otherwise, display the border.
            */
            if (c.getParent() instanceof JViewport) {
                return;
            }
            ThreeDUtils.drawBorder(ThreeDPrefs.listBorderType, g, x, y, width, height);
        }
    }

    /**
     * For cell selection in tables and list this border is displayed if
     * the list or table has the focus.
     */
    static final class ListFocusCellHighlightBorder extends AbstractBorder implements UIResource {
        /**
         * One pixel on each side matches the single outline drawn in paintBorder.
         */
        public Insets getBorderInsets(Component c) {
            return new Insets(1,1,1,1);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            g.setColor(ThreeDPrefs.focusColor);
            // drawRect covers width+1 pixels, hence width-1. Example: a 20x10 cell gets an outline
            // from (x,y) to (x+19,y+9), exactly its bounds.
            g.drawRect(x,y,width-1,height-1);
        }
    }

    //--- MenuBar Border ---------------------------------------------------------

    /**
     * The border used by ThreeD.MenuBar components.
     */
    static final class MenuBarBorder extends AbstractBorder implements UIResource {
        public Insets getBorderInsets(Component c) {
            // Adds one pixel on each side beyond the border type's own insets. Example: type
            // insets of 2 become 3 on every side. MenuBorder, PopupMenuBorder, TableHeaderBorder
            // and ScrollPaneViewportBorder follow the same rule.
            Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.menuBarBorderType);
            return new Insets(i.top+1, i.left+1, i.bottom+1, i.right+1);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            ThreeDUtils.drawBorder(ThreeDPrefs.menuBarBorderType, g, x, y, width, height);
        }
    }

    //--- Menu Border ------------------------------------------------------------

    /**
     * The border used by the ThreeD.MenuUI components.
     */
    static final class MenuBorder extends AbstractBorder implements UIResource {
        public Insets getBorderInsets(Component c) {
            Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.menuBorderType);
            return new Insets(i.top+1, i.left+1, i.bottom+1, i.right+1);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // The component must be a JMenu. An unselected menu paints nothing but keeps the
            // insets from getBorderInsets, so its label does not move when it becomes selected.
            JMenu b = (JMenu)c;
            ButtonModel model = b.getModel();
            if (model.isSelected()) {
                // A menu directly in a JMenuBar extends a lowered border downward. Example: a menu
                // 20 pixels high is drawn as 30 high, so the border's bottom edge falls outside
                // the component's bounds. Raised types get no extension.
                if (b.getParent() instanceof JMenuBar) {
                    // a lowered border is extended past the bottom edge
                    int add = ThreeDUtils.isLoweredBorderType(ThreeDPrefs.menuBorderType) ? 10 : 0;
                    ThreeDUtils.drawBorder(ThreeDPrefs.menuBorderType, g, x, y, width, height+add);
                } else {
                    // a lowered border is extended past the right edge
                    int add = ThreeDUtils.isLoweredBorderType(ThreeDPrefs.menuBorderType) ? 10 : 0;
                    ThreeDUtils.drawBorder(ThreeDPrefs.menuBorderType, g, x, y, width+add, height);
                }
            }
        }
    }

    //--- MenuItem Border --------------------------------------------------------

    /**
     * The border used by ThreeD.MenuItem components.
     */
    static final class MenuItemBorder extends AbstractBorder implements UIResource {
        public Insets getBorderInsets(Component c) {
            return ThreeDUtils.getBorderInsets(ThreeDPrefs.menuItemBorderType);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // The component must be a JMenuItem. Its border is drawn only while the model is
            // armed. The insets are reserved in every state, so the item's text does not shift.
            JMenuItem b = (JMenuItem)c;
            ButtonModel model = b.getModel();
            if (model.isArmed()) {
                ThreeDUtils.drawBorder(ThreeDPrefs.menuItemBorderType, g, x, y, width, height);
            }
        }
    }

    //--- PopupMenu Border -------------------------------------------------------

    /**
     * The border used by ThreeD.PopupMenu components.
     */
    static final class PopupMenuBorder extends AbstractBorder implements UIResource {
        public Insets getBorderInsets(Component c) {
            // Combo box popups get zero insets and no painting. The same instanceof test in
            // paintBorder keeps the two methods consistent.
            if (c instanceof ThreeD_ComboBoxPopup) {
                return new Insets(0,0,0,0);
            }
            Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.popupMenuBorderType);
            return new Insets(i.top+1, i.left+1, i.bottom+1, i.right+1);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            if (c instanceof ThreeD_ComboBoxPopup) {
                return;
            }
            ThreeDUtils.drawBorder(ThreeDPrefs.popupMenuBorderType, g, x, y, width, height);
        }
    }


    //--- ProgressBar Border -----------------------------------------------------

    /**
     * The border used by ThreeD.ProgressBar components.
     */
    static final class ProgressBarBorder extends AbstractBorder implements UIResource {
        /**
         * Insets and painting both come from progressBarBorderType, so the bar's content area fits
         * inside the drawn frame.
         */
        public Insets getBorderInsets(Component c) {
            return ThreeDUtils.getBorderInsets(ThreeDPrefs.progressBarBorderType);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height ) {
            ThreeDUtils.drawBorder(ThreeDPrefs.progressBarBorderType, g, x, y, width, height);
        }
    }

    //--- ScrollPane Border ------------------------------------------------------

    /**
     * The border used by ThreeD.ScrollPane components.
     */
    static final class ScrollPaneBorder extends AbstractBorder implements UIResource {
        /**
         * The scroll pane itself reserves no space and draws nothing. Its visible frame comes from
         * ScrollPaneViewportBorder.
         */
        public Insets getBorderInsets(Component c) {
            return new Insets(0,0,0,0);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        }
    }

    //--- ScrollPaneViewport Border ----------------------------------------------

    /**
     * The border used by ThreeD.ScrollPane viewports.
     */
    static final class ScrollPaneViewportBorder extends AbstractBorder implements UIResource {
        /**
         * The component must be a JScrollPane. The border type is chosen from the class of the
         * viewport's view: tree, table, list, then editor pane or text area. An empty viewport
         * (null view) or any other view class falls through to zero insets, and paintBorder draws
         * nothing for it.
         */
        public Insets getBorderInsets(Component c) {
            Component view = ((JScrollPane)c).getViewport().getView();
            if (view != null && view instanceof JTree) {
                Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.treeBorderType);
                return new Insets(i.top+1, i.left+1, i.bottom+1, i.right+1);
            }
            if (view != null && view instanceof JTable) {
                Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.tableBorderType);
                return new Insets(i.top+1, i.left+1, i.bottom+1, i.right+1);
            }
            if (view != null && view instanceof JList) {
                Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.listBorderType);
                return new Insets(i.top+1, i.left+1, i.bottom+1, i.right+1);
            }
            // Only JEditorPane and JTextArea views are matched here. Other text components, such
            // as JTextField, get the zero default.
            if (view != null && (view instanceof JEditorPane || view instanceof JTextArea)) {
                // Starts from the editable type and switches to textComponentBorderType2 for
                // read-only views. This is the same rule TextComponentBorder applies outside a
                // viewport.
                Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.textComponentBorderType1);
                if (!((JTextComponent)view).isEditable()) {
                    i = ThreeDUtils.getBorderInsets(ThreeDPrefs.textComponentBorderType2);
                }
                return new Insets(i.top+1, i.left+1, i.bottom+1, i.right+1);
            }
            // default for all other views
            return new Insets(0,0,0,0);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Repeats the view tests from getBorderInsets in the same order, so the painted type
            // always matches the insets reserved above.
            Component view = ((JScrollPane)c).getViewport().getView();
            if (view != null && view instanceof JTree) {
                ThreeDUtils.drawBorder(ThreeDPrefs.treeBorderType, g, x, y, width, height);
            }
            else if (view != null && view instanceof JTable) {
                ThreeDUtils.drawBorder(ThreeDPrefs.tableBorderType, g, x, y, width, height);
            }
            else if (view != null && view instanceof JList) {
                ThreeDUtils.drawBorder(ThreeDPrefs.listBorderType, g, x, y, width, height);
            }
            else if (view != null && (view instanceof JEditorPane || view instanceof JTextArea)) {
                JTextComponent tc = (JTextComponent)view;
                if (tc.isEditable()) {
                    ThreeDUtils.drawBorder(ThreeDPrefs.textComponentBorderType1, g, x, y, width, height);
                }
                else {
                    ThreeDUtils.drawBorder(ThreeDPrefs.textComponentBorderType2, g, x, y, width, height);
                }
            }
        }
    }

    //--- SplitPane Border -------------------------------------------------------

    /**
     * The border used by ThreeD.SplitPane components.
     */
    static final class SplitPaneBorder extends AbstractBorder implements UIResource {
        /**
         * The split pane reserves no space and draws no border.
         */
        public Insets getBorderInsets(Component c) {
            return new Insets(0,0,0,0);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height ){
        }
    }

    //--- Table Border -----------------------------------------------------------

    /**
     * The border used by ThreeD.Table components.
     */
    static final class TableBorder extends AbstractBorder implements UIResource {
        /**
         * Reserves a 2-pixel margin on each side, but paintBorder draws nothing into it.
         */
        public Insets getBorderInsets(Component c) {
            return new Insets(2,2,2,2);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        }
    }

    //--- TableHeader Border ------------------------------------------------------

    /**
     * The border used by ThreeD.TableHeader components.
     */
    static final class TableHeaderBorder extends AbstractBorder implements UIResource {
        public Insets getBorderInsets(Component c) {
            // Insets are the header type's own plus one pixel per side.
            Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.tableHeaderBorderType);
            return new Insets(i.top+1, i.left+1, i.bottom+1, i.right+1);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            ThreeDUtils.drawBorder(ThreeDPrefs.tableHeaderBorderType, g, x, y, width, height);
        }
    }

    //--- Text Components Border -------------------------------------------------

    /**
     * The border used by ThreeD.TextField components.
     */
    static final class TextComponentBorder extends AbstractBorder implements UIResource {
        /**
         * The component must be a JTextComponent. Editable components use textComponentBorderType1
         * and read-only ones use type2. paintBorder makes the same choice, so the insets always
         * fit the painted border.
         */
        public Insets getBorderInsets(Component c) {
            /*
             * If the text component the en enclosed by the viewport (i.e. in a
             * scroll pane) then a border is surely contained by the JScrollPane
             * and no border should be displayed by the text component itself.
             * Otherwise, display the border.
             */
            if (c.getParent() instanceof JViewport) {
                return new Insets(0,0,0,0);
            }
            return (((JTextComponent)c).isEditable()) ?
                   ThreeDUtils.getBorderInsets(ThreeDPrefs.textComponentBorderType1) :
                   ThreeDUtils.getBorderInsets(ThreeDPrefs.textComponentBorderType2);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            /*
             * If the text component the en enclosed by the viewport (i.e. in a
             * scroll pane) then a border is surely contained by the JScrollPane
             * and no border should be displayed by the text component itself.
             * Otherwise, display the border.
             */
            if (c.getParent() instanceof JViewport) {
                return;
            }
            JTextComponent tc = (JTextComponent)c;
            if (tc.getParent() instanceof JViewport) {
                Rectangle r = (((JViewport)tc.getParent())).getViewRect();
                x = r.x;
                y = r.y;
                width  = r.width;
                height = r.height;
            }
            // Editability is read at paint time, so toggling setEditable changes the drawn border
            // at the next repaint.
            if (tc.isEditable()) {
                ThreeDUtils.drawBorder(ThreeDPrefs.textComponentBorderType1, g, x, y, width, height);
            }
            else {
                ThreeDUtils.drawBorder(ThreeDPrefs.textComponentBorderType2, g, x, y, width, height);
            }
        }
    }

    //--- TitledBorder Border ----------------------------------------------------

    /**
     * TitledBorder border.
     */
    static final class TitledBorder extends AbstractBorder implements UIResource {
        public Insets getBorderInsets(Component c) {
            return new Insets(2,2,2,2);
        }

        /**
         * Draws two rectangles of the same size, dark then light, offset by one pixel, which gives
         * an etched line. Example: with width 50, the dark outline spans x..x+48 and the light one
         * spans x+1..x+49, both within the 2-pixel insets.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                g.setColor(ThreeDPrefs.darkEdgeColor);
                g.drawRect(x,y,width-2,height-2);
                g.setColor(ThreeDPrefs.lightEdgeColor);
                g.drawRect(x+1,y+1,width-2,height-2);
        }
    }

    //--- ToggleButton Border ----------------------------------------------------

    /**
     * The border used by ThreeD.ToggleButton components.
     */
    static final class ToggleButtonBorder extends AbstractBorder implements UIResource {
        /**
         * Uses the larger left inset of the two types, as ButtonBorder does, so the content does
         * not shift when the toggle button changes state.
         */
        public Insets getBorderInsets(Component c) {
            Insets i1 = ThreeDUtils.getBorderInsets(ThreeDPrefs.toggleButtonBorderType1);
            Insets i2 = ThreeDUtils.getBorderInsets(ThreeDPrefs.toggleButtonBorderType2);
            return (i1.left > i2.left) ? i1 : i2;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            JToggleButton button = (JToggleButton)c;
            ButtonModel model = button.getModel();

            // A selected toggle button keeps toggleButtonBorderType2 after it is released, so
            // pressed and selected look the same.
            if (model.isPressed() || model.isSelected()) {
                ThreeDUtils.drawBorder(ThreeDPrefs.toggleButtonBorderType2, g, x, y, width, height);
            } else {
                ThreeDUtils.drawBorder(ThreeDPrefs.toggleButtonBorderType1, g, x, y, width, height);
            }
        }
    }

    //--- ToolBar Border ---------------------------------------------------------

    /**
     * the border used by the ThreeD.ToolbarUI components.
     */
    static final class ToolBarBorder extends AbstractBorder implements UIResource {
        /**
         * The component must be a JToolBar. The base is 4 pixels per side. A floatable bar
         * reserves 16 on its leading side (left when horizontal, top when vertical) for the grip
         * drawn in paintBorder. The toolbar's margin is added on top. Example: a horizontal
         * floatable bar with margin 2 gives left 18 and top, right and bottom 6.
         */
        public Insets getBorderInsets(Component c) {
            JToolBar tb = (JToolBar)c;
            Insets borderInsets = new Insets(4, 4, 4, 4);
            if (tb.isFloatable()) {
                if (tb.getOrientation() == JToolBar.HORIZONTAL) {
                    borderInsets.left = 16;
                } else {
                    borderInsets.top = 16;
                }
            }

            Insets margin = tb.getMargin();
            if (margin != null) {
                borderInsets.left += margin.left;
                borderInsets.top += margin.top;
                borderInsets.right += margin.right;
                borderInsets.bottom += margin.bottom;
            }
            return borderInsets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            JToolBar tb = (JToolBar)c;
            // The grip is sized from the toolbar's actual size, not from the width and height
            // passed in.
            Dimension size = tb.getSize();

            tb.getInsets();
            // Paired with the translate(-x, -y) at the end, so the grip coordinates below are
            // relative to the border's corner.
            g.translate(x, y);

            if (tb.isFloatable()) {
                 if (tb.getOrientation() == JToolBar.HORIZONTAL) {
                     g.setColor(ThreeDPrefs.highlightColor);
                     // For a horizontal bar, an 8-pixel-wide highlight strip is filled from x=3.
                     // It is then framed at (2,2), 10 wide, with the light and dark edge colours.
                     // Example: with height 30, the fill spans y 3..27 and the frame is 10x26. The
                     // grip ends at x 12, inside the 16-pixel left inset.
                     g.fillRect(3, 3, 8, size.height - 5);

                     ThreeDUtils.drawBorder(g, 2, 2, 10, size.height - 4,
                                            ThreeDPrefs.lightEdgeColor,
                                            ThreeDPrefs.darkEdgeColor);
                 } else {
                     // A vertical bar gets the same grip turned sideways: 8 pixels high from y=3,
                     // framed 10 high at (2,2), inside the 16-pixel top inset.
                     g.setColor(ThreeDPrefs.highlightColor);
                     g.fillRect(3, 3, size.width - 5, 8);

                     ThreeDUtils.drawBorder(g, 2, 2, size.width - 4, 10,
                                            ThreeDPrefs.lightEdgeColor,
                                            ThreeDPrefs.darkEdgeColor);
                 }
             }
            g.translate(-x, -y);
        }
    }
}
