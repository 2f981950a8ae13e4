/*
 * Shows a font chooser on top of OkCancelRequester, with a family list, a size list plus a
 * free-entry size field, italic and bold boxes, and a live preview. prepareForRequest copies the
 * stored font into the widgets with event handling switched off. After that, each widget listener
 * rebuilds the preview through createFont, which first clamps the typed size. ok stores the font
 * built from the widgets, and getFont and getFontAsString report it.
 */
package de.melsatix.jreqtools;

import de.melsatix.swing.HFontDisplay;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontRequester extends OkCancelRequester {

  /**
   * Construct a FontRequester object.
   *
   * @param requestText The description of this request.
   * @param font The default font to be displayed.
   **/

  public FontRequester(String requestText,Font font) {
    this("JReqTools: FontRequester",
	 requestText,font);
  }

  /**
   * A null font keeps the Serif 12 default. Every listener returns early while processEvents is
   * false, so the widget updates in prepareForRequest do not rebuild the preview.
   */
  public FontRequester(String title,String requestText,Font font) {
    super(title,requestText,UIManager.getIcon("de.melsatix.icon.request.font"));

    if (font!=null) this.font=font;

    names.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    size.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    entersize.setColumns(3);

    size.addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent e) {
	if (!processEvents) return;

	// Skips the intermediate events of a drag and the event fired when the selection is cleared.
	if (e.getValueIsAdjusting() || size.getSelectedValue()==null) return;
	else {
	  entersize.setText((String)size.getSelectedValue());
	  fontshower.setFont(createFont());

	}
      }
    });

    names.addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent e) {
	if (!processEvents) return;

	if (e.getValueIsAdjusting()) return;
	else {
	  fontshower.setFont(createFont());
	}
      }
    });

    entersize.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	  if (!processEvents) return;
	  fontshower.setFont(createFont());
	  // Selecting the typed size in the list, if it is there, fires the size listener, which
	  // copies the value back into the field.
	  size.setSelectedValue(entersize.getText(),true);
	}
      });

    bold.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
	if (!processEvents) return;

	fontshower.setFont(createFont());
      }
    });

    italic.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
	if (!processEvents) return;

	fontshower.setFont(createFont());
      }
    });
  }

  /**
   * Rewrites the size field so createFont can parse it, beeping on each correction. Non-integers
   * become 12, values below 6 become 6, and values above 200 become 200, so 300 becomes 200.
   */
  private void checkSize() {
    String s=entersize.getText();
    StringChecker c=StringCheckers.getIntegerChecker();
    if (!c.accept(entersize.getText())) {
      SwingUtils.beep();
      entersize.setText("12");
      return;
    }
    else {
      int size;
      try {
	size=Integer.parseInt(s);
        if (size<6) {
	  SwingUtils.beep();
          entersize.setText("6");
          return;
        }
        else if (size>200) {
	  SwingUtils.beep();
          entersize.setText("200");
          return;
        }
        return;
      }
      catch (Exception x) {
	SwingUtils.beep();
        entersize.setText("12");
        return;
      }
    }
  }

  private Font createFont() {
    checkSize();
    int style=Font.PLAIN;
    // PLAIN is 0, ITALIC is 2 and BOLD is 1, so the increment adds bold, and both boxes together
    // give 3.
    if (italic.isSelected()) style+=Font.ITALIC;
    if (bold.isSelected()) ++style;
    return new Font((String)names.getSelectedValue(),
		    style,
		    Math.abs(Integer.parseInt(entersize.getText())));
  }

  /**
   * Get the actual font.
   **/
  public Font getFont() {return this.font; }

  /**
   * Builds the font name, a slash, the point size and a style suffix, so a bold italic 12-point
   * Serif gives Serif/12bi.
   */
  public String getFontAsString() {
    String style="";
    if (font.isBold() && font.isItalic()) style="bi";
    else if (font.isBold()) style="b";
    else if (font.isItalic()) style="i";

    return font.getName()+"/"+font.getSize()+style;    
  }

  /**
   * The family list fills column 0 over rows 0 to 3 with weightx 10, so it takes most of any extra
   * width. The size list, size field and style boxes stack in column 1, and the preview spans both
   * columns below.
   */
  protected JPanel getUserPanel() {
    GridBagConstraints c=UIPreferences.getGridBagConstraints();
    
    JPanel p=new JPanel(new GridBagLayout());


    c.gridx=0;
    c.gridy=0;
    c.gridwidth=1;
    c.gridheight=4;
    c.weightx=10; c.weighty=1; c.fill=GridBagConstraints.BOTH;

    p.add(new JScrollPane(names),c);

    c.gridx=1;
    c.gridy=0;
    c.gridwidth=1;
    c.gridheight=1;
    c.weightx=1;  c.weighty=1; c.fill=GridBagConstraints.BOTH;

    p.add(new JScrollPane(size),c);

    c.gridx=1;
    c.gridy=1;
    c.gridwidth=1;
    c.gridheight=1;
    c.weightx=1;  c.weighty=0; c.fill=GridBagConstraints.HORIZONTAL;

    p.add(entersize,c);

    c.gridx=1;
    c.gridy=2;
    c.gridwidth=1;
    c.gridheight=1;
    c.weightx=1;  c.weighty=0; c.fill=GridBagConstraints.HORIZONTAL;

    p.add(italic,c);

    c.gridx=1;
    c.gridy=3;
    c.gridwidth=1;
    c.gridheight=1;
    c.weightx=1;  c.weighty=0; c.fill=GridBagConstraints.HORIZONTAL;

    p.add(bold,c);

    c.gridx=0;
    c.gridy=4;
    c.gridwidth=2;
    c.gridheight=1;
    c.weightx=1;  c.weighty=0; c.fill=GridBagConstraints.HORIZONTAL;

    p.add(fontshower,c);

    return p;
  }

  // Collects the font families whose 'w' and 'i' have the same width.
  protected static String[] makeFixedFontList() {
    String[] result=GraphicsEnvironment.getLocalGraphicsEnvironment().
      getAvailableFontFamilyNames();
    java.awt.Font font; 
    java.awt.FontMetrics fm;
    JButton dummy=new JButton();
    Vector fixed=new Vector();

    for(int i=0;i<result.length;++i) {
      // Compares the widths at 12-point plain, using the font metrics of a throwaway button.
      font=new Font(result[i],Font.PLAIN,12);
      fm=dummy.getFontMetrics(font);
      if (fm.charWidth('w')==fm.charWidth('i')) fixed.addElement(result[i]);
    }
    result=new String[fixed.size()];
    fixed.copyInto(result);
    return result;
  }

  protected static String[] makeFontList() {
    String[] names=GraphicsEnvironment.getLocalGraphicsEnvironment().
      getAvailableFontFamilyNames();
    return names;
  }

  protected void ok() {
    // Replaces the stored font with the one built from the current widgets, including the clamped
    // size.
    font=createFont();
  }

  /**
   * processEvents stays off while the stored font is copied into the widgets, so the listeners
   * neither rebuild the preview nor rewrite the size field midway.
   */
  protected void prepareForRequest() {
    processEvents=false;
    names.setListData(fixed?fixedFontList:fontList);
    names.setSelectedValue(font.getName(),true);

    size.setSelectedValue(""+font.getSize(),true);

    bold.setSelected(font.isBold());
    italic.setSelected(font.isItalic());

    entersize.setText(""+font.getSize());

    fontshower.setFont(font);
    processEvents=true;
  }

  /**
   * Set, if only fixed-width fonts should be displayed.
   **/
  public void setFixedWidthOnly(boolean fixedWidth) {
    // The fixed-width list is built on the first call and then shared by all instances. The choice
    // takes effect the next time prepareForRequest fills the family list.
    if (fixedFontList==null) fixedFontList=makeFixedFontList();
    fixed=fixedWidth;
  }


  /**
   * Set the actual display font.
   **/

  public void setFont(Font font) {this.font=font; }

  // Data.

  private static final boolean DEBUG=false;
  private boolean fixed=false;
  private boolean processEvents=false;

  private Font font=new Font("Serif",Font.PLAIN,12);
  /**
   * Computed once at class load and shared by every requester.
   */
  private static final String[] fontList=makeFontList();
  private static String[] fixedFontList=null;
  private JList names=new JList(fontList);
  /**
   * Entries are strings so that setSelectedValue can match the text form of a size, such as 12.
   */
  private JList size=new JList(new String[] {
    "6","8","10","12","14","16","18","20","24","36","48","72"
  });
  private JCheckBox italic=new JCheckBox(
    JReqTools.getResourceString("FontRequester.Italic"),false);
  private JCheckBox bold=new JCheckBox(
    JReqTools.getResourceString("FontRequester.Bold"),false);
  private HTextField entersize=new HTextField();

  private HFontDisplay fontshower=new HFontDisplay();
}
