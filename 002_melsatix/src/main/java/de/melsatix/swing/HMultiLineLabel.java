/*
 * Splits text at newlines into one JLabel per row, stacked in one GridBagLayout column that
 * stretches each row to the panel width; setFont passes its font on to every row.
 */
package de.melsatix.swing;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A simple multiple line label.
 */

public class HMultiLineLabel
  extends JPanel
{
  /**
   * Switch on/off debug mode.
   */
  private final static boolean DEBUG=false;

  public final static int LEFT=JLabel.LEFT;
  public final static int RIGHT=JLabel.RIGHT;
  public final static int CENTER=JLabel.CENTER;
  

  public HMultiLineLabel(String text) {
  	this(text,LEFT);
  } /* HMultiLineLabel() */
  
  public HMultiLineLabel(String text, int alignment) {
    super(new GridBagLayout());
    final GridBagConstraints c=new GridBagConstraints();
    c.insets=new Insets(0,0,0,0);
    c.fill=GridBagConstraints.HORIZONTAL;
    c.gridx=0;
    c.gridwidth=1;
    c.gridheight=1;
    c.weightx=1;
    c.weighty=0;

    JLabel zw;
    if (text==null) text="";
    // Newlines come back as tokens so runs of them can be counted; null text becomes empty and
    // adds no rows.
    final StringTokenizer st=new StringTokenizer(text,"\n",true/*returndelimiter*/);
    int i=0,numNewLines=0;
    while (st.hasMoreTokens()) {
      final String s=st.nextToken();
      // For "a\n\nb" the tokens are a, newline, newline, b: the second newline adds a row holding
      // that token, giving rows a, it, b.
      if (s.equals("\n")) {
        numNewLines++;
        // a single newline only ends the line, further newlines add empty lines
        if (numNewLines==1) continue;
      } else {
        numNewLines=0;
      }
      zw=new JLabel(s,alignment);
      // Rows take gridy 0, 1, 2 in token order, stacking top to bottom.
      c.gridy=i++;
      add(zw,c);
    }
  } /* HMultiLineLabel() */


  public void setFont(Font font) {
    super.setFont(font);
    final Component[] c=getComponents();
    // Every child is a row label, so all rows share the panel's font.
    for (int i=0;i<c.length;i++) c[i].setFont(font);
  } /* setFont() */

} /* class HMultiLineLabel */
