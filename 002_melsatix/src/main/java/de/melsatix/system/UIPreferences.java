package de.melsatix.system;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HGridBagConstraints;
import de.melsatix.swing.HIconFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Class to manage / store the UI related preferences<BR>
 * <BR>
 */

public final class UIPreferences {
  /**
   * DEBUG is not read anywhere in this class.
   */
  private static final boolean           DEBUG = false;
  /**
   * Every getter reads from and every setter writes to this one "JavaUI" preference set. Changes
   * stay in memory until save() is called.
   */
  private static final ApplicationPreferences prefs = new ApplicationPreferences("JavaUI");
  /**
   * Cleared by init() once all stored values have been applied. Later calls to init() then do
   * nothing.
   */
  private static boolean doInit = true;

  /*******************************************************************************
   * defines any installed look and feels  <BR>
   *******************************************************************************/
  static {
    
    /**install new look and feels**/

    // define all Look and Feels, which shall be selectable in this system
    String[] lookAndFeels = new String[]  {
      "de.melsatix.swing.plaf.threeD.ThreeDLookAndFeel",
      "de.melsatix.swing.plaf.metal.MetalLookAndFeel",
      "de.melsatix.swing.plaf.motif.MotifLookAndFeel",
      "de.melsatix.swing.plaf.windows.WindowsLookAndFeel",
      "swing.addon.plaf.themelf.ThemeLookAndFeel"
    };

    // Runs once when the class is loaded, so these look and feels are already installed before
    // init() or any setter runs.
    for (int i=0; i<lookAndFeels.length; i++) {
      // try to load them
      try {
        // try to load the class
        Class lafClass = Class.forName(lookAndFeels[i]);

        // inspect the installed Look and Feels
        UIManager.LookAndFeelInfo[] installedLookAndFeels = UIManager.getInstalledLookAndFeels();
        for (int j=0; j<installedLookAndFeels.length; j++) {
          if (installedLookAndFeels[j].getClassName().equals(lookAndFeels[i])) {
          }
        }

        // install it
        LookAndFeel lookAndFeel = (LookAndFeel)lafClass.newInstance();
        // The name shown in UIManager's list comes from the instance's getName(). The class name
        // is the one given in the array.
        UIManager.installLookAndFeel(lookAndFeel.getName(), lookAndFeels[i]);
      }
      catch (ClassNotFoundException e) {
        // the look and feel is not available on this system => ignore it silently
      }
      catch (Exception e) {
        // Other failures, such as a failed instantiation or a class that is not a LookAndFeel, are
        // printed. The loop still tries the remaining classes.
        System.err.println(e);
      }
    }
  } // end of static

  /*********************************************************************************
   * private constructor to avoid any generation of any class instance <BR>
   *********************************************************************************/

  private UIPreferences() {
    super();
  }

  /*********************************************************************************
   * return the currently used accelerator font <BR>
   *
   * @return the current font of Menu Items etc. <BR>
   *********************************************************************************/

  public static final Font getAcceleratorFont() {
    // Each getter returns the stored value, or a built-in default when nothing is stored. The
    // default is not written back until the matching setter is called.
    Font acceleratorFont = prefs.getFont("AcceleratorFont", "font");
    return (acceleratorFont!=null) ? acceleratorFont :new Font("Verdana",Font.PLAIN,10);
  }

  /***************************************************************************
	 * return the color of the text caret <BR>
   *
   * @return color of the text caret <BR>
	 ***************************************************************************/
	 
	public static Color getCaretColor() {
    Color caretColor = prefs.getColor("CaretColor", "color");
    // Falls back to red when no caret color has been stored.
    return (caretColor!=null) ? caretColor : Color.red;	    
	}
	 
  /*********************************************************************************
   * return the sound file played by SwingUtils.beep() <BR>
   *
   * @return the file name of the error sound, "" if none is stored (never null) <BR>
   *********************************************************************************/

  public static final String getErrorSound() {
    String errorSound = prefs.getText("ErrorSound", "file");
    return (errorSound!=null) ? errorSound : "";
  }

  /*********************************************************************************
   * return the currently used fixed width font <BR>
   *
   * @return the font with fixed size chars <BR>
   *********************************************************************************/

  public static final Font getFixedWidthFont() {
    Font fixedWidthFont = prefs.getFont("FixedWidthFont", "font");
    return (fixedWidthFont!=null) ? fixedWidthFont : new Font("Courier",Font.PLAIN,12);
  }

  /*********************************************************************************
   * return the currently used default font <BR>
   *
   * @return the string font which is currently the default for UIManager <BR>
   *********************************************************************************/

  public static final Font getFont() {
    Font defaultFont = prefs.getFont("Font", "font");
    return (defaultFont!=null) ? defaultFont : new Font("Verdana",Font.PLAIN,12);
  }

  /*********************************************************************************
   * returns the empty border, which shall be used to surround the JFrame <BR>
   *
   * @return the default Border of every Frame
   *********************************************************************************/

	public static final Border getFrameBorder() {
    // A new 10 pixel empty border on every side is created for each call.
    return(BorderFactory.createEmptyBorder(10,10,10,10));
  }

  /*********************************************************************************
   * Return generated GridBagConstraints for all Panels <BR>
   *<BR>
   * @return the GridBagConstraints, which shall be used for all composite GridPanels
   *********************************************************************************/

  public static final HGridBagConstraints getGridBagConstraints() {
    // A fresh instance is returned on each call, so callers can change gridx, gridy or weights
    // without affecting other panels. Insets are 4 pixels and cells fill both directions.
    HGridBagConstraints generatedGridBagConstraints = new HGridBagConstraints();
    generatedGridBagConstraints.insets = new Insets(4,4,4,4);
    generatedGridBagConstraints.fill = GridBagConstraints.BOTH;
    return (generatedGridBagConstraints);
  }

  /*********************************************************************************
   * returns the empty border, which shall be used to surround the JTabbedPane <BR>
   *
   * @return the default Border of every TabbedPane
   *********************************************************************************/

	public static final Border getInnerTabbedPaneBorder() {
    return(BorderFactory.createEmptyBorder(10,10,10,10));
  }

  /*********************************************************************************
   * Return the currently allowed Look&Feel <BR>
   * <BR>
   * If no Look&Feel is stored, the system Look&Feel is used.
   * <BR>
   * @return a String class name of the UIManagers Look and Feel
   *********************************************************************************/

  public static final String getLookAndFeel() {
    String className = prefs.getText("LookAndFeel","className");
    // A null value means no look and feel was ever stored, so the platform's system look and feel
    // is used.
    return (className!=null) ? className : UIManager.getSystemLookAndFeelClassName();
	}

  /*********************************************************************************
   * return the currently used message font <BR>
   *
   * @return the string font which is currently used for displaying a large font for e.g.
   * introduction text <BR>
   *********************************************************************************/

  public static final Font getMessageFont() {
    Font messageFont = prefs.getFont("MessageFont", "font");
    return (messageFont!=null) ? messageFont : new Font("Verdana",Font.PLAIN,16);
  }


  /*********************************************************************************
   * return the screen on which windows without a parent are centered <BR>
   *
   * @return the default screen device <BR>
   *********************************************************************************/

  public static final GraphicsDevice getPrimaryGraphicsDevice() {
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
  }

	/***************************************************************************
	 * return the color of the text text selection color <BR>
	 *
	 * @return the color of the text text selection in by the mouse <BR>
	 ***************************************************************************/
	 
	 public static Color getTextSelectionColor() {
	 	  Color textSelectionColor = prefs.getColor("TextSelectionColor", "color");
    	  // Falls back to RGB (255,220,0) when no selection color has been stored.
    	  return (textSelectionColor!=null) ? textSelectionColor : new Color(255,220,0);
	 }

  /*********************************************************************************
   * initialize the system UIDefaults <BR>
   *********************************************************************************/

  public static final synchronized void init() {
    // only do this one time
    if (doInit) {
      // The look and feel is set before the font and color entries are put. Installing a look and
      // feel loads its own defaults, which would replace earlier entries.
      setLookAndFeel(getLookAndFeel());
      setIcons();
      // Each setter also writes its value back to prefs, so init() re-stores the values it has
      // just read.
      setFont(getFont());
      setAcceleratorFont(getAcceleratorFont());
      setFixedWidthFont(getFixedWidthFont());
      setCaretColor(getCaretColor());
      setTextSelectionColor(getTextSelectionColor());
      // Cleared only after every step has run. If a step throws, the next init() call repeats all
      // of them.
      doInit = false;
    }
  }

  /*********************************************************************************
   * put the icons read under the keys de.melsatix.icon.* by the requesters, dialogs and popup
   * menus: the message icons of the look and feel, the others from HIconFactory <BR>
   *********************************************************************************/

  private static void setIcons() {
    String[][] lafIcons = {
      {"question", "OptionPane.questionIcon"}, {"enterdata", "OptionPane.questionIcon"},
      {"error", "OptionPane.errorIcon"}, {"exception", "OptionPane.errorIcon"},
      {"message", "OptionPane.informationIcon"}, {"about", "OptionPane.informationIcon"},
      {"tip", "OptionPane.informationIcon"}, {"working", "OptionPane.informationIcon"},
      {"notyetimplemented", "OptionPane.warningIcon"}
    };
    for (int i=0; i<lafIcons.length; i++) {
      UIManager.put("de.melsatix.icon." + lafIcons[i][0], UIManager.getIcon(lafIcons[i][1]));
    }
    String[] buttonIcons = {"add", "apply", "cancel", "clear", "execute", "movedown", "moveup",
      "ok", "open", "reload", "remove", "save", "www"};
    for (int i=0; i<buttonIcons.length; i++) {
      UIManager.put("de.melsatix.icon.button." + buttonIcons[i], HIconFactory.getButtonIcon(buttonIcons[i]));
    }
    String[] menuIcons = {"clear", "copy", "cut", "delete", "paste", "redo", "selectall", "sort", "undo"};
    for (int i=0; i<menuIcons.length; i++) {
      UIManager.put("de.melsatix.icon.menu." + menuIcons[i], HIconFactory.getMenuIcon(menuIcons[i]));
    }
    UIManager.put("de.melsatix.icon.request.color", HIconFactory.getMenuIcon("palette_color"));
    UIManager.put("de.melsatix.icon.request.file", HIconFactory.getMenuIcon("fileopen"));
    UIManager.put("de.melsatix.icon.request.font", HIconFactory.getMenuIcon("font"));
    UIManager.put("de.melsatix.icon.request.login", HIconFactory.getMenuIcon("login"));
    UIManager.put("de.melsatix.icon.request.password", HIconFactory.getMenuIcon("password"));
  }

  /*********************************************************************************
   * initialize the system UIDefaults for an application <BR>
   *
   * @param applicationName the name of the application; the UI settings are shared by all
   * applications, so it is not used <BR>
   *********************************************************************************/

  public static final void init(String applicationName) {
    init();
  }

	/***************************************************************************
	 * save the preferences <BR>
	 ***************************************************************************/
	static void save() {
	  // Package-private, and nothing in this class calls it. The setters alone only change the
	  // in-memory preferences.
	  UIPreferences.prefs.save();
	}

  /********************************************************************************
   * set the new accelerator font <BR>
   *
   * @param font the new string font which shall be used as accelerator font, for example name=CourierNew, size=12
   ********************************************************************************/

  public static final void setAcceleratorFont(Font font) {
  	  // UIDefaults entries affect components created afterwards. Existing components keep their
  	  // font until their UI is updated.
  	  UIDefaults defaults = UIManager.getDefaults();

      defaults.put("CheckBoxMenuItem.acceleratorFont", font);
      defaults.put("Menu.acceleratorFont", font);
      defaults.put("MenuItem.acceleratorFont", font);
      defaults.put("RadioButtonMenuItem.acceleratorFont", font);

    // store the means to the preferences
    UIPreferences.prefs.setFont("AcceleratorFont", "font", font);
  }


	/***************************************************************************
	 * set the new color of the text caret <BR>
   *
   * @param caretColor color of the text caret <BR>
	 ***************************************************************************/
	 
	public static final void setCaretColor(Color caretColor) {
	  UIDefaults defaults = UIManager.getDefaults();
    
      // The caret color is applied to the six text component kinds listed here.
      defaults.put("EditorPane.caretForeground", caretColor);
      defaults.put("FormattedTextField.caretForeground", caretColor);
      defaults.put("PasswordField.caretForeground", caretColor);
      defaults.put("TextArea.caretForeground", caretColor);
      defaults.put("TextField.caretForeground", caretColor);
      defaults.put("TextPane.caretForeground", caretColor);

    // store the means to the preferences
      UIPreferences.prefs.setColor("CaretColor", "color", caretColor);	  
	} 

  /*********************************************************************************
   * set the new default text font with fixed size chars<BR>
   *
   * @param font the new string font which shall be used for all ... containers like Panel etc.
   * for example name=CourierNew, size=12
   *********************************************************************************/

  public static final void setFixedWidthFont(Font font) {
    // store the means to the preferences
    UIPreferences.prefs.setFont("FixedWidthFont", "font", font);
  }

  /*********************************************************************************
   * set the new default text font<BR>
   *
   * @param font the new string font which shall be used for all ... containers like Panel etc.
   * for example name=CourierNew, size=12
   *********************************************************************************/

  public static final void setFont(Font font) {
    // set the font for all components of the look and feel
  	UIDefaults defaults = UIManager.getDefaults();
      // The same font goes to every key listed below. Components whose keys are not listed keep
      // the font of the look and feel.
      defaults.put("Button.font", font);
      defaults.put("CheckBox.font", font);
      defaults.put("CheckBoxMenuItem.font", font);
      defaults.put("ColorChooser.font", font);
      defaults.put("ComboBox.font", font);
      defaults.put("EditorPane.font", font);
      defaults.put("InternalFrame.titleFont", font);
      defaults.put("Label.font", font);
      defaults.put("List.font", font);
      defaults.put("Menu.font", font);
      defaults.put("MenuBar.font", font);
      defaults.put("MenuItem.font", font);
      defaults.put("OptionPane.font", font);
      defaults.put("Panel.font", font);
      defaults.put("PasswordField.font", font);
      defaults.put("PopupMenu.font", font);
      defaults.put("ProgressBar.font", font);
      defaults.put("RadioButton.font", font);
      defaults.put("RadioButtonMenuItem.font", font);
      defaults.put("ScrollPane.font", font);
      defaults.put("TabbedPane.font", font);
      defaults.put("Table.font", font);
      defaults.put("TableHeader.font", font);
      defaults.put("TextArea.font", font);
      defaults.put("TextField.font", font);
      defaults.put("TextPane.font", font);
      defaults.put("TitledBorder.font", font);
      defaults.put("ToggleButton.font", font);
      defaults.put("ToolBar.font", font);
      defaults.put("ToolTip.font", font);
      defaults.put("Tree.font", font);
      defaults.put("Viewport.font", font);

    // store the means to the preferences
    UIPreferences.prefs.setFont("Font", "font", font);
  }

  /****************************************************************************************
   * set the current Look and Feel to a new implementation <BR>
   *
   * @param lookAndFeel the name of the class, which shall be used as the UIManagers Look and Feel
   * @return true if the Look and Feel could be set
   *****************************************************************************************/

  public static final boolean setLookAndFeel(String lookAndFeel) {
  	// Stays false unless UIManager.setLookAndFeel returns normally.
  	boolean ok = false;
    try {
      UIManager.setLookAndFeel(lookAndFeel);
      ok = true;
    }
    catch (Exception e) {
    	// show the message of the exception if there is one
    	String text = e.getLocalizedMessage();
    	if (text!=null && text.length()>0) {
      	JReqTools.showMessage(new JFrame(), text);
    	}
    	else {
    	  // otherwise show the exception itself
    	  JReqTools.showException(new JFrame(), e);
    	}
    }
    // The class name is stored whether or not it could be set. The next getLookAndFeel() therefore
    // returns this name either way.
    UIPreferences.prefs.setText("LookAndFeel", "className", lookAndFeel);
    
    return ok;
  }

  /*********************************************************************************
   * set the new message font <BR>
   *
   * @param font the new string font which shall be used for displaying a large font for e.g. introduction text
   * for example name=CourierNew, size=24
   *********************************************************************************/

  public static final void setMessageFont(Font font) {
    // store the means to the preferences
    UIPreferences.prefs.setFont("MessageFont", "font", font);
  }

	
	/***************************************************************************
	 * set the new color of the text selection
	 * 
	 * @param selectionColor color of the text selection <BR>
	 ***************************************************************************/
 
	 public static final void setTextSelectionColor(Color selectionColor) {
	 	 UIDefaults defaults = UIManager.getDefaults();
    
		   // The selection background is applied to the six text component kinds listed here.
		   defaults.put("EditorPane.selectionBackground", selectionColor);
		   defaults.put("FormattedTextField.selectionBackground", selectionColor);
		   defaults.put("PasswordField.selectionBackground", selectionColor);
		   defaults.put("TextArea.selectionBackground", selectionColor);
		   defaults.put("TextField.selectionBackground", selectionColor);
		   defaults.put("TextPane.selectionBackground", selectionColor);
    
	     // store the means to the preferences
		   UIPreferences.prefs.setColor("TextSelectionColor", "color", selectionColor);	  
	}	 
}
