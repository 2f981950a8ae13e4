/*
 * Lets the user pick a color with two linked slider sets, RGB from 0 to 255 and HSB in whole
 * percent from 0 to 100, shown on two tabs beside a preview swatch. Each slider's change listener
 * reads the three sliders of its own model, builds a Color, paints the swatch, updates its own
 * read-only text field and then writes the converted values into the other model's sliders and
 * text fields. The handleEvent flag is cleared during that write, so the other model's listeners
 * return at once instead of converting back. prepareForRequest loads color into the controls
 * before the dialog shows, and ok copies the three RGB slider values into color, which getColor
 * returns.
 */
package de.melsatix.jreqtools;

import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows a requester to select a color with RGB and HSB sliders. 
 * <p>Example:</p>
 * <pre>
 * {
 *   // needs a graphics context ...
 *   Graphics g =... 
 *   ColorRequester2 req1 = new ColorRequester2("Select a color", g.getColor());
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
public class ColorRequester2 extends OkCancelRequester {
 
  // ======================================================================
  //  I N T E R N A L   V A R I A B L E S
  // ======================================================================

  private Color color = null; 
  /**
   * Preview swatch; every slider handler repaints it by setting its background to the color it
   * just computed.
   */
  private JPanel colorfield = new JPanel();

  /**
   * The HSB sliders hold hue, saturation and brightness as whole percentages, so a value of 0.5
   * from Color.RGBtoHSB shows as 50.
   */
  private JSlider hueslider = new JSlider(JSlider.HORIZONTAL,    0, 100,   0);
  private JSlider saturationslider = new JSlider(JSlider.HORIZONTAL, 0, 100,   0);
  private JSlider brightnessslider  = new JSlider(JSlider.HORIZONTAL,    0, 100,   0);
  /**
   * The RGB sliders hold the 0 to 255 channel values and are the only source ok() reads for the
   * result.
   */
  private JSlider redslider = new JSlider(JSlider.HORIZONTAL,    0, 255,   0);
  private JSlider greenslider  = new JSlider(JSlider.HORIZONTAL,    0, 255,   0);
  private JSlider blueslider = new JSlider(JSlider.HORIZONTAL,    0, 255,   0);
  
  /**
   * Number displays beside the sliders; they are made non-editable in the constructor and are only
   * ever set by code.
   */
  private HTextField redtext   = new HTextField();
  private HTextField greentext   = new HTextField();
  private HTextField bluetext  = new HTextField();
  
  private HTextField huetext  = new HTextField();
  private HTextField saturationtext  = new HTextField();
  private HTextField brightnesstext  = new HTextField();

  /**
   * Re-entry guard shared by all six handlers: while it is false every handler returns at once, so
   * a handler's own setValue calls on the other model's sliders do not trigger a conversion back.
   */
  private boolean handleEvent = true;
  /**
   * Index of the tab selected when the panel is built; 0 is the RGB tab, as it is added first.
   */
  private int tabindex = 0;

  // ======================================================================
  //  C O N S T R U C T O R S
  // ======================================================================
  /**
   * Creates a new ColorRequester2 which allows a user to select a color for
   * a default title "JReqTools: ColorRequester".
   * 
   * @param message is the text to show above the color chooser.
   * @param defaultcolor is the initial color for the requester.
   */
  public ColorRequester2(
    final String message, 
    final Color defaultcolor) {
      
      this("JReqTools: ColorRequester", message, defaultcolor);

  }

  /**
   * Creates a new ColorRequester2 which allows a user to select a color.
   * 
   * @param title is the title of the dialog window.
   * @param message is the text to show above the color chooser.
   * @param defaultcolor is the initial color for the requester.
   */
  public ColorRequester2(
    final String title, 
    final String message,
    final Color defaultcolor) {
      // Icon looked up from UIManager; if no icon is defined under that key, UIManager returns
      // null.
      super(
        title, 
        message,
        UIManager.getIcon("de.melsatix.icon.request.color"));
         
      // The default color is only stored here; it reaches the sliders and text fields in
      // prepareForRequest when a request starts.
      color = defaultcolor;

      // Minimum, maximum and preferred sizes of 100 x 100 pin the swatch width at 100 pixels; the
      // VERTICAL fill in getUserPanel can still stretch its height.
      colorfield.setMinimumSize(new Dimension(100,100));
      colorfield.setMaximumSize(new Dimension(100,100));
      colorfield.setPreferredSize(new Dimension(100,100));
      colorfield.setBorder(BorderFactory.createLineBorder(Color.black));
      // Shows the default color in the swatch even before any slider moves.
      colorfield.setBackground(color);      
      colorfield.setPreferredSize(new Dimension(100,100));
      
      // The six text fields only mirror slider values; the user changes a color through the
      // sliders alone.
      huetext .setEditable(false);
      saturationtext .setEditable(false);
      brightnesstext .setEditable(false);
      redtext   .setEditable(false);
      greentext   .setEditable(false);
      bluetext  .setEditable(false);
      
      // Each slider gets its own listener forwarding to the matching handler; JSlider fires these
      // on every value change, including programmatic setValue calls.
      redslider.addChangeListener(
        new ChangeListener() { 
          public void stateChanged(ChangeEvent e) { 
            changedRed(); 
          }
        });
      greenslider.addChangeListener(
        new ChangeListener() { 
          public void stateChanged(ChangeEvent e) { 
            changedGreen();
          }
        });
      blueslider.addChangeListener(
        new ChangeListener() { 
          public void stateChanged(ChangeEvent e) { 
            changedBlue();
          }
        });

      // The HSB listeners route to the HSB handlers, which convert in the other direction, from
      // HSB to RGB.
      hueslider.addChangeListener(
        new ChangeListener() { 
          public void stateChanged(ChangeEvent e) { 
            changedHue(); 
          }
        });
      saturationslider.addChangeListener(
        new ChangeListener() { 
          public void stateChanged(ChangeEvent e) { 
            changedSaturation(); 
          }
        });
      brightnessslider.addChangeListener(
        new ChangeListener() { 
          public void stateChanged(ChangeEvent e) { 
            changedBrightness();
          }
        });
  }

  /**
   * Handles a blue slider change by building the color from all three RGB sliders, not just blue,
   * so the result matches the current slider state. Example: (255, 0, 0) converts to hue 0,
   * saturation 100 and brightness 100.
   */
  private void changedBlue() {
    // Returns while another handler or prepareForRequest is writing to the sliders, which stops an
    // RGB to HSB to RGB loop.
    if (handleEvent == false) { return; }
     handleEvent = false;

    int red = redslider  .getValue();
    int green = greenslider  .getValue();
      int blue = blueslider  .getValue();
      Color c = new Color(red, green, blue);
      colorfield.setBackground(c);

      bluetext .setText("" + blue);

      // and now the hsb model ...
      float[] hsb = Color.RGBtoHSB(red, green, blue, null);
      // The cast truncates rather than rounds: a brightness of 200/255, about 0.784, becomes 78.
      int hue        = (int)(100.0 * hsb[0]);
      int saturation = (int)(100.0 * hsb[1]);
      int brightness = (int)(100.0 * hsb[2]);
      
      // These setValue calls fire the HSB listeners, which do nothing because handleEvent is false
      // at this point.
      hueslider   .setValue(hue);
      saturationslider   .setValue(saturation);
      brightnessslider   .setValue(brightness);

      huetext   .setText("" + hue);
      saturationtext   .setText("" + saturation);
      brightnesstext   .setText("" + brightness);
      
     // Re-enabled only after both models and all text fields are updated, so the next user move is
     // handled normally.
     handleEvent = true;
  }

  /**
   * Handles a brightness change by converting the three HSB percentages to RGB and pushing them to
   * the RGB sliders. Example: hue 50, saturation 100, brightness 100 gives HSBtoRGB(0.5, 1, 1),
   * which is (0, 255, 255).
   */
  private void changedBrightness() {
    if (handleEvent == false) { return; }
    handleEvent = false; 
      
      int hue    = hueslider  .getValue();
      int saturation    = saturationslider  .getValue();
      int brightness    = brightnessslider  .getValue();

      // Color(int) takes the packed RGB value from HSBtoRGB and sets alpha to 255, so the swatch
      // color is opaque.
      Color c = new Color(Color.HSBtoRGB(hue/100.0f,saturation/100.0f,brightness/100.0f));
      colorfield.setBackground(c);

      int red = c.getRed();
      int green = c.getGreen();
      int blue = c.getBlue();

      brightnesstext .setText("" + brightness);
      
      // Written with handleEvent false, so the RGB listeners do not convert these values back to
      // HSB, which could shift the percentages through truncation.
      redslider   .setValue(red);
      greenslider   .setValue(green);
      blueslider   .setValue(blue);

      redtext.setText("" + red);
      greentext.setText("" + green);
      bluetext.setText("" + blue);
 
    handleEvent = true;
  }

  /**
   * Same steps as changedBlue, with only the green text field updated on the RGB side.
   */
  private void changedGreen() {
    if (handleEvent == false) { return; } 
      handleEvent = false; 

    int red = redslider  .getValue();
    int green = greenslider  .getValue();
      int blue = blueslider  .getValue();
      Color c = new Color(red, green, blue);
      colorfield.setBackground(c);

      greentext .setText("" + green);

      // and now the hsb model ...
      float[] hsb = Color.RGBtoHSB(red, green, blue, null);
      int hue        = (int)(100.0 * hsb[0]);
      int saturation = (int)(100.0 * hsb[1]);
      int brightness = (int)(100.0 * hsb[2]);
      
      hueslider   .setValue(hue);
      saturationslider   .setValue(saturation);
      brightnessslider   .setValue(brightness);

      huetext   .setText("" + hue);
      saturationtext   .setText("" + saturation);
      brightnesstext   .setText("" + brightness);
      
     handleEvent = true;  
  }

  /**
   * Same steps as changedBrightness, with the hue text field updated on the HSB side.
   */
  private void changedHue() {
    if (handleEvent == false) { return; }
    handleEvent = false;  
      
    int hue    = hueslider  .getValue();
      int saturation    = saturationslider  .getValue();
      int brightness    = brightnessslider  .getValue();

      Color c = new Color(Color.HSBtoRGB(hue/100.0f,saturation/100.0f,brightness/100.0f));
      colorfield.setBackground(c);

      int red = c.getRed();
      int green = c.getGreen();
      int blue = c.getBlue();

      huetext.setText("" + hue);
      
      redslider   .setValue(red);
      greenslider   .setValue(green);
      blueslider   .setValue(blue);

      redtext.setText("" + red);
      greentext.setText("" + green);
      bluetext.setText("" + blue);

    handleEvent = true;   
  }

  /**
   * Same steps as changedBlue, with only the red text field updated on the RGB side.
   */
  private void changedRed() {
    if (handleEvent == false) { return; } 
     handleEvent = false;

      int red = redslider  .getValue();
      int green = greenslider  .getValue();
      int blue = blueslider  .getValue();
      Color c = new Color(red, green, blue);
      colorfield.setBackground(c);

      redtext.setText("" + red);

      // and now the hsb model ...
      float[] hsb = Color.RGBtoHSB(red, green, blue, null);
      int hue        = (int)(100.0 * hsb[0]);
      int saturation = (int)(100.0 * hsb[1]);
      int brightness = (int)(100.0 * hsb[2]);
      
      hueslider   .setValue(hue);
      saturationslider   .setValue(saturation);
      brightnessslider   .setValue(brightness);
      
      huetext   .setText("" + hue);
      saturationtext   .setText("" + saturation);
      brightnesstext   .setText("" + brightness);
      
     handleEvent = true;
  }

  /**
   * Same steps as changedBrightness, with the saturation text field updated on the HSB side.
   */
  private void changedSaturation() {
    if (handleEvent == false) { return; } 
      handleEvent = false; 
      
    int hue    = hueslider  .getValue();
      int saturation    = saturationslider  .getValue();
      int brightness    = brightnessslider  .getValue();

      Color c = new Color(Color.HSBtoRGB(hue/100.0f,saturation/100.0f,brightness/100.0f));
      colorfield.setBackground(c);

      int red = c.getRed();
      int green = c.getGreen();
      int blue = c.getBlue();

      saturationtext .setText("" + saturation);
      
      redslider   .setValue(red);
      greenslider   .setValue(green);
      blueslider   .setValue(blue);

      redtext.setText("" + red);
      greentext.setText("" + green);
      bluetext.setText("" + blue);

     handleEvent = true;  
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
    // Builds new panels and tabs on each call, while the sliders, text fields and swatch are
    // fields reused across calls; prepareForRequest is what sets their values.
    JTabbedPane tabbedpane = new JTabbedPane();
    // One GridBagConstraints object is reused for every add; GridBagLayout keeps its own copy per
    // component, which is why every field is reassigned before each add.
    GridBagConstraints c = UIPreferences.getGridBagConstraints();    

    JPanel rgbPanel = new JPanel(new GridBagLayout());

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    rgbPanel.add(new JLabel(JReqTools.getResourceString("Red")), c);
    
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    // Weight 10 on the slider column against 1 on the text column gives the sliders the larger
    // share of any extra width.
    c.weightx = 10.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    rgbPanel.add(redslider, c);
    
    c.gridx = 2;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    rgbPanel.add(redtext, c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    rgbPanel.add(new JLabel(JReqTools.getResourceString("Green")), c);
    
    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 10.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    rgbPanel.add(greenslider, c);
    
    c.gridx = 2;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    rgbPanel.add(greentext, c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    rgbPanel.add(new JLabel(JReqTools.getResourceString("Blue")), c);
    
    c.gridx = 1;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 10.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    rgbPanel.add(blueslider, c);
    
    c.gridx = 2;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    rgbPanel.add(bluetext, c);
    
    // =================================================
    // HSB panel ...
    // =================================================
   JPanel hsbPanel = new JPanel(new GridBagLayout());

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    hsbPanel.add(new JLabel(JReqTools.getResourceString("Hue")), c);
    
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 10.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    hsbPanel.add(hueslider, c);
    
    c.gridx = 2;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    hsbPanel.add(huetext, c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    hsbPanel.add(new JLabel(JReqTools.getResourceString("Saturation")), c);
    
    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 10.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    hsbPanel.add(saturationslider, c);
    
    c.gridx = 2;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    hsbPanel.add(saturationtext, c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    hsbPanel.add(new JLabel(JReqTools.getResourceString("Brightness")), c);
    
    c.gridx = 1;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 10.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;    
    hsbPanel.add(brightnessslider, c);
    
    c.gridx = 2;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    hsbPanel.add(brightnesstext, c);
                    
    
    // Tab titles come from JReqTools resource strings; RGB is added first and so has index 0.
    tabbedpane.addTab(JReqTools.getResourceString("RGBModel"), rgbPanel);
    tabbedpane.addTab(JReqTools.getResourceString("HSBModel"), hsbPanel);
    tabbedpane.setSelectedIndex(tabindex);        
    
    JPanel panel = new JPanel(new GridBagLayout());

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    // The swatch column takes no extra width (weightx 0) but stretches vertically, while the
    // tabbed pane takes all remaining space in both directions.
    c.weighty = 1.0;
    c.fill = GridBagConstraints.VERTICAL;    
    panel.add(colorfield, c);

    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;    
    panel.add(tabbedpane, c);
 
    return panel;
  }

  @Override
  protected void ok() {    
    // Reads only the RGB sliders; because every HSB change is pushed into them, a choice made on
    // the HSB tab is captured too, as RGB values.
    color = new Color(
      redslider.getValue(),
      greenslider.getValue(),
      blueslider.getValue());
  }

  // ======================================================================
  //  I N T E R N A L   M E T H O D S
  // ======================================================================

  /**
   * Sets all sliders and text fields to the current color. 
   */
  @Override
  protected void prepareForRequest() { 

    // color must not be null here; a null default color or a setColor(null) call fails on getRed
    // with a NullPointerException.
    int red = color.getRed();
    int green = color.getGreen();
    int blue = color.getBlue();
    
    // and now the hsb model ...
    float[] hsb = Color.RGBtoHSB(red, green, blue, null);
    // Same percent truncation as in the handlers, so opening the dialog shows the same HSB values
    // a slider move would.
    int hue        = (int)(100.0 * hsb[0]);
    int saturation = (int)(100.0 * hsb[1]);
    int brightness = (int)(100.0 * hsb[2]);
    
    // Text fields are set directly, because the setValue calls below fire listeners only when a
    // slider value actually changes.
    redtext   .setText("" + red);
    greentext   .setText("" + green);
    bluetext  .setText("" + blue);
    
    huetext   .setText("" + hue);
    saturationtext   .setText("" + saturation);
    brightnesstext   .setText("" + brightness);
    
    // ... and slider
    
    redslider .setValue(red);
    // The RGB sliders are set with handleEvent true, so their listeners repaint the swatch and
    // refresh the HSB side.
    greenslider .setValue(green);
    blueslider.setValue(blue);

    // The HSB sliders are then set with the flag off, so their listeners cannot convert the
    // truncated percentages back and overwrite the exact RGB values; for example, brightness 78
    // would turn a gray of 200 into 199.
    handleEvent = false;
    hueslider .setValue(hue);
    saturationslider.setValue(saturation);
    brightnessslider.setValue(brightness);
    handleEvent = true;
    
  }

  /**
   * Sets the color to show on the requester.  
   *
   * @param newcolor a color.
   * @see AbstractRequester#request(JComponent)
   */
  public void setColor(final Color newcolor) {
    // Only stores the color; the sliders and text fields take it up in prepareForRequest at the
    // next request.
    this.color = newcolor; 
  }
}
