/*
 * Lays out children at preferred size, left to right from a 4-pixel margin with no space between
 * them. When the next child would cross the right margin, it wraps to a new row below the tallest
 * child of the current row. One pass both places the components and measures the space they used.
 */
package de.melsatix.jreqtools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

// ---------------------------- FlowLayout2D ----------------------------
//
// Places components left to right and wraps to a new row when the
// container width is exceeded.
//
// ----------------------------------------------------------------------

class FlowLayout2D implements java.awt.LayoutManager {

  public void addLayoutComponent(String name,
                                 java.awt.Component c) { }

  private Dimension layout(java.awt.Container c) {
    
    Component[] comps = c.getComponents();
    final int GAP=4;
    Dimension dim=c.getSize();
    int x=GAP,y=GAP;
    dim.width-=2*GAP; dim.height-=2*GAP;
    int maxWidth=0; int maxHeight=0;
    for(int i=0;i<comps.length;++i) {
      Dimension compSize=comps[i].getPreferredSize();
      // In a 100-wide container a second 50-wide child at x 54 reaches 104, which is over 96, so
      // it wraps.
      if ((x+compSize.width)>dim.width+GAP) {
        x=GAP;
        y+=maxHeight;
        maxHeight=0;
      }
      comps[i].setBounds(x,y,compSize.width,compSize.height);

      x+=compSize.width;
      maxWidth=Math.max(maxWidth,x);
      maxHeight=Math.max(maxHeight,compSize.height);
    }
    return new Dimension(maxWidth+GAP,y+maxHeight+GAP);
  }


  public void layoutContainer(java.awt.Container parent) {
    layout(parent);
  }

  public Dimension minimumLayoutSize(java.awt.Container parent) {
    return new Dimension(100,100);
  }

  /**
   * Measuring also moves the components, because layout sets their bounds.
   */
  public Dimension preferredLayoutSize(java.awt.Container parent) {
    return layout(parent);
  }

  public void removeLayoutComponent(java.awt.Component comp) { }

  private static final boolean DEBUG=false;

}
