/*
 * A component with a fixed 200 by 200 size and an etched border that paints one icon centered in
 * its area, or nothing when no icon is set.
 */
package de.melsatix.jedi.editor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

final class ImageViewer200 extends JComponent {
  private static final Logger LOGGER = Logger.getLogger(ImageViewer200.class.getName());
  public static final String NO_IMAGE = "NoImage";

  public static final int WIDTH = 200;
  public static final int HEIGHT = 200;
  private Icon icon = null;


  public ImageViewer200 () {
    setBorder(BorderFactory.createEtchedBorder());
  }

  /**
   * All three size hints return the same dimension, so layout managers neither grow nor shrink the
   * viewer.
   */
  public Dimension getMaximumSize () {
    return new Dimension(WIDTH, HEIGHT);
  }

  public Dimension getMinimumSize () {
    return new Dimension(WIDTH, HEIGHT);
  }

  public Dimension getPreferredSize () {
    return new Dimension(WIDTH, HEIGHT);
  }

  public void paint (Graphics g) {
    try {
      Dimension dim = getSize();
      g.clearRect(0, 0, dim.width - 1, dim.height - 1);
      super.paint(g);
      if (icon == null) return;
      // Centers the icon, e.g. a 120 pixel wide icon in the 200 pixel area starts at x 40; a
      // larger icon gets a negative offset and its edges are cut off.
      int x = (dim.width - icon.getIconWidth()) / 2;
      int y = (dim.height - icon.getIconHeight()) / 2;
      icon.paintIcon(this, g, x, y);
    }
    catch (Exception e) {
      // Paint errors are printed to standard output instead of propagating into the Swing paint
      // cycle.
      e.printStackTrace(System.out);
    }
  }

  public void setImage (Icon icon) {
    this.icon = icon;
    repaint();
  }

  public void setImage (Image image) {
    icon = image == null? null: new ImageIcon(image);
    repaint();
  }

  public void setImage (String img) {
    // Any other non-null string is handed to the toolkit as an image file name; the NO_IMAGE
    // marker and null both clear the icon.
    if (img == NO_IMAGE) icon = null;
    else if (img != null) {
      Image image = getToolkit().createImage(img);
      icon = new ImageIcon(image);
    }
    else icon = null;
    repaint();
  }



}
