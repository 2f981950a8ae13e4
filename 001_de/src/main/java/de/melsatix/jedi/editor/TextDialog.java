/*
 * Shows a block of text, read-only, inside an OK/Cancel requester with a title, a subtitle and a
 * data-entry icon. The constructor fills a non-editable text area held in a scroll pane.
 * getUserPanel lays that scroll pane out to fill its panel, and setText replaces the shown text
 * later.
 */
package de.melsatix.jedi.editor;

import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HIconFactory;
import de.melsatix.system.UIPreferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

public class TextDialog
    extends OkCancelRequester {
  private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.editor.TextDialog");
  private JTextArea textfield = new JTextArea();
  /**
   * The vertical scroll bar is always shown, while the horizontal one appears only when a line is
   * wider than the view.
   */
  private JScrollPane scrollpane = new JScrollPane(textfield, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

  public TextDialog(String title, String subtitle, String text) {
    super(title, subtitle, HIconFactory.getIcon("enterdata"));
    textfield.setEditable(false);
    textfield.setBorder(null);
    textfield.setText(text);
    // The 200 by 200 preferred size lets long text scroll inside the pane instead of setting the
    // dialog's size from the text.
    scrollpane.setPreferredSize(new Dimension(200, 200));
  }

  protected JPanel getUserPanel() {
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panel.add(scrollpane, gridBagConstraints);
    return panel;
  }

  /**
   * This replaces the whole content. The area stays non-editable, so the user still cannot change
   * it.
   */
  public void setText(String text) {
    textfield.setText(text);
  }
}
