package de.melsatix.swing;

import de.melsatix.jreqtools.FontRequester;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This is a JButton which displays the current font. It is a
 * wrapper around the FontRequester class.<BR>
 * <BR>
 * Example code...
 * <pre>
 * HFontRequesterButton fontButton=new HFontRequesterButton();
 * fontButton.setFont(new Font("Dialog",Font.PLAIN,12));
 * </pre>
 * @see FontRequester
 */

public final class HFontRequesterButton extends JButton {

  private final static boolean DEBUG = false;
  private Font userfont = new Font("SansSerif", Font.PLAIN, 12);


  /**
   * Create instance.
   */
  public HFontRequesterButton() {

    // Init
    super("");                       // Start with no text, it's set below
    // userfont is already set here, because field initializers run right after super("").
    setText(getFontAsString()); // Show the font description on the button


    // Add event handler
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Open font requester
        FontRequester req = new FontRequester("Please select a font", userfont);
        // Any result other than 0 means cancel, and the current font is kept.
        if (req.request(SwingUtils.getJFrame(HFontRequesterButton.this)) != 0)
          return;
        setFont(req.getFont());
      }
    });
  }


  /**
   * Return the font of the button in java.awt.Font format.
   * @return Font of the button
   */
  public Font getFont() {
    // Returns userfont, which setFont updates together with the rendered font.
    return userfont;
  }


  /**
   * Create string containing font name, size, b(old) and i(talics).
   * @return Name/Size
   * @see #setFont
   */
  public String getFontAsString() {
    String style = "";
    if (userfont.isBold())
      style += "b";
    if (userfont.isItalic())
      style += "i";
    // Example: "SansSerif/12" for plain, "Dialog/14bi" for bold italic.
    return userfont.getName() + "/" + userfont.getSize() + style;
  }


  /**
   * Set font (java.awt.Font) and update text on GUI.
   * @param newFont
   */
  public void setFont(Font newFont) {
    // userfont is assigned first, because getFontAsString reads it. A null font throws in
    // getFontAsString.
    userfont = newFont;
    super.setText(getFontAsString());
    super.setFont(userfont);
  }
}
