package de.melsatix.jreqtools;

import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Shows a requester to select a color. 
 * <p>Example:</p> 
 * <pre>
 * {
 *   // needs a graphics context ...
 *   Graphics g =... 
 *   ColorRequester req1 = new ColorRequester("Select a color", g.getColor());
 *   //
 *   // show it ...
 *   //
 *   if (req1.request((JFrame) null) == AbstractRequester.OK) {
 *     g.setColor(req1.getColor());
 *   }
 * }
 * </pre>
 * 
 * @see AbstractRequester
 */
public class ColorRequester extends OkCancelRequester {

  // ======================================================================
  //  I N T E R N A L   V A R I A B L E S
  // ======================================================================

  private JColorChooser chooser = new JColorChooser();

  /** The current color. */
  protected Color color = null;

  // ======================================================================
  //  C O N S T R U C T O R S
  // ======================================================================

  /**
   * Creates a new ColorRequester for the user to select a color for a 
   * default title "JReqTools: ColorRequester".
   * 
   * @param message is the text to show above the color chooser.
   * @param defaultcolor is the initial color for the requester.
   */
  public ColorRequester(
    final String message, 
    final Color defaultcolor) {
      
      // This uses the fixed default window title.
      this("JReqTools: ColorRequester", message, defaultcolor);
  }

  /**
   * Creates a new ColorRequester for the user to select a color.
   * 
   * @param title is the title of the dialog window.
   * @param message is the text to show above the color chooser.
   * @param defaultcolor is the initial color for the requester.
   */
  public ColorRequester(
    final String title, 
    final String message, 
    final Color defaultcolor) {
      // The icon is looked up by key; UIManager.getIcon returns null if no icon is registered
      // under it.
      super(
        title, 
        message,
        UIManager.getIcon("de.melsatix.icon.request.color"));

      // The chooser is not set here. prepareForRequest copies this color into it on every request,
      // so setColor() before request() takes effect.
      color = defaultcolor;
      chooser.setBorder(
        BorderFactory.createEmptyBorder());
  }

  // ======================================================================
  //  M E T H O D S
  // ======================================================================

  /**
   * Returns the chosen color.
   *
   * @return the user modified color.
   */
  public Color getColor() { return color; }

  /**
   * Returns a JPanel containing the UI elements of the user panel below
   * the message label and above the button panel.
   * @see OkCancelRequester
   */
  @Override
  protected JPanel getUserPanel() {
    GridBagConstraints c = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;    
    // Both weights are 1 with BOTH fill, so the chooser takes all the space the dialog gives the
    // user panel.
    panel.add(chooser, c);
    
    return panel;
  }

  @Override
  protected void ok() {
    Color c = chooser.getColor();
    
    // Only red, green and blue are copied, so the stored color is always opaque, whatever alpha
    // the chooser held.
    color = new Color(c.getRed(), c.getGreen(), c.getBlue());
  }

  // ======================================================================
  //  I N T E R N A L   M E T H O D S
  // ======================================================================

  /**
   * Sets the chooser to the current color. 
   */
  @Override
  protected void prepareForRequest() { 
    // This runs on every request, so the chooser always starts from the stored color, not from a
    // previous unconfirmed pick.
    chooser.setColor(color);
  }

  /**
   * Sets the color to show on the requester.  
   *
   * @param newcolor a color.
   * @see AbstractRequester#request(JComponent)
   */
  public void setColor(final Color newcolor) {
    // The new color shows up at the next request, through prepareForRequest.
    this.color = newcolor; 
  }
}
