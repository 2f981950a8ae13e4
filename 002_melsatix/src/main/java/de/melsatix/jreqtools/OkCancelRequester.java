package de.melsatix.jreqtools;

import de.melsatix.swing.HMultiLineLabel;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HSeparatorPanel;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>
 * A simple requester with two buttons, "Ok" and "Cancel". The state of the requester
 * is given by getReturnValue(): 0 if Ok was pressed, -1 otherwise.<br><br>
 * Subclasses must implement the method getUserPanel() to give back the panel to be displayed
 * in the middle of the dialog.<br><br>
 * A title and a message, displayed in the top of the dialog are given by the constructor.
 * <br>
 * If you want to be informed whether cancel or ok was pressed you can overwrite the method
 * ok() or cancel(). 
 */
public abstract class OkCancelRequester extends AbstractRequester
{

/**
 * -1 until Ok passes validation. It is reset to -1 by every cancel.
 */
protected int                answer      = -1;
protected String             comment     = null;
protected final JButton      ok          = new JButton(JReqTools.getResourceString("Ok"),     UIManager.getIcon("de.melsatix.icon.button.ok"));
protected final JButton      cancel      = new JButton(JReqTools.getResourceString("Cancel"), UIManager.getIcon("de.melsatix.icon.button.cancel"));

private final KeyAdapter escapeListener = new KeyAdapter() { 
                                             public void keyTyped(KeyEvent e) 
                                                           { 
                                                           // Character 27 is Escape.
                                                           if (e.getKeyChar()==(char)27) cancelPressed(); 
                                                           } 
                                             };
/**
 * These listeners are shared instances, so the remove-then-add calls below register each one at
 * most once per component.
 */
private final ActionListener actionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { okPressed(); } };
private final ActionListener cancelListener = new ActionListener() { public void actionPerformed(ActionEvent e) { cancelPressed(); } };
private final MouseListener  mouseListener  = new MouseAdapter() { public void mouseClicked(MouseEvent e) {
                                                                      // Single clicks are ignored. On a tree, a double
                                                                      // click submits only when a leaf is selected, and
                                                                      // nothing happens without a selection.
                                                                      if (e.getClickCount()<2) return;
                                                                      if (e.getSource() instanceof JTree) {
                                                                         TreePath tp = ((JTree)e.getSource()).getSelectionPath();
                                                                         if (tp == null) return;
                                                                         Object[] l  = tp.getPath();
                                                                         // The last path element is the selected node. The
                                                                         // cast needs the tree model's nodes to implement
                                                                         // TreeNode.
                                                                         TreeNode n = (TreeNode)l[l.length-1];
                                                                         if (!n.isLeaf()) return;
                                                                         }
                                                                      okPressed();
                                                                    }};
private final KeyListener    keyListener    = new KeyAdapter() { public void keyTyped(KeyEvent e)
														  {
														  // '\n' submits and Escape cancels. Used where no
														  // action event is available: the editor of an
														  // editable combo box, and lists and trees.
														  if (e.getKeyChar() == '\n')
														     {
														     okPressed();
														     }
														  else if (e.getKeyChar() == (char)27)
														     {
														     cancelPressed();
														     }
														  }
														
                                                         };
protected Icon icon;

/**
 * Creates an OkCancelRequester.
 */
public OkCancelRequester(String title, String message)
	{
	this(title, message, UIManager.getIcon("de.melsatix.icon.enterdata"));
	}

/**
 * Creates an OkCancelRequester.
 */
public OkCancelRequester(String title, String message, Icon icon)
	{
	super(title, message);
	this.icon = icon;
	}


protected boolean drawFirstSeparator = true;
public boolean isDrawFirstSeparator()
	{
	return drawFirstSeparator;
	}
public void setDrawFirstSeparator(boolean dfs)
	{
	this.drawFirstSeparator = dfs;
	}
protected boolean drawSecondSeparator = true;
public boolean isDrawSecondSeparator()
	{
	return drawSecondSeparator;
	}
public void setDrawSecondSeparator(boolean dss)
	{
	this.drawSecondSeparator = dss;
	}
/**
 * Sets both separator flags at once.
 */
public void setDrawSeparators(boolean dss)
   {
   this.drawFirstSeparator  = dss;
   this.drawSecondSeparator = dss;
   }

/**
 * Called when Cancel was pressed.
 */
protected void cancel()
	{
	}

/**
 * This method is called if cancel was pressed. It resets the answer,
 * calls the method cancel() and sets the visibility of the 
 * requester to false.
 */
private void cancelPressed()
	{
	// Set before cancel(), so an override sees -1.
	this.answer = -1;
	cancel();
	setVisible(false);
	}

/**
 * This method creates the contentPane.
 */
protected JPanel createContentPane()
	{
	// The user panel must exist before the listener walk below, which reaches into its components.
	JPanel userPanel = getUserPanel();
	JComponent     okTrigger   = getOkTriggerComponent();

	HMultiLineLabel mlabel = new HMultiLineLabel(message, JLabel.LEFT);
	mlabel.setFont(UIPreferences.getMessageFont());

	// remove first so every request leaves one listener on each button
	ok.removeActionListener(actionListener);
	ok.addActionListener(actionListener);
	cancel.removeActionListener(cancelListener);
	cancel.addActionListener(cancelListener);

	/* Walk through the user panel and all nested JPanels and give every
	   other component the escape listener, so Escape cancels the requester.
	*/
	Vector<Component> containers = new Vector<Component>();
	containers.add(userPanel);
	while (containers.size() > 0)
	   {
	   // The cast holds because only the user panel and JPanels are ever queued.
	   Container c = (Container)containers.elementAt(0);
	   containers.remove(0);
	   for (int i=0; i<c.getComponentCount(); i++)
	      {
	      Component comp = c.getComponent(i);
	      if (comp instanceof JPanel) containers.add(comp);
	      else if (comp instanceof JComponent)
		      {
		      // remove first so the listener is never registered twice
		      comp.removeKeyListener(escapeListener);
		      comp.addKeyListener(escapeListener);
		      }
	      }
	   }

	// --- Entertaste -----------------------------
	if (okTrigger != null && okTrigger instanceof JTextField)
	   {
	   ((JTextField)okTrigger).removeActionListener(actionListener);
	   ((JTextField)okTrigger).addActionListener(actionListener);
	   }
	else if (okTrigger != null && okTrigger instanceof JComboBox)
	   {
	   JComboBox cb = ((JComboBox)okTrigger);
	   // An editable combo box sends Enter to its editor component, so a key listener is needed
	   // there. A non-editable one fires actions on selection changes too, so choosing an item
	   // submits.
	   if (cb.isEditable())
	      {
	      cb.getEditor().getEditorComponent().removeKeyListener(keyListener);
	      cb.getEditor().getEditorComponent().addKeyListener(keyListener);
	      }
	   else
	      {
	      cb.removeActionListener(actionListener);
	      cb.addActionListener(actionListener);
	      }
	   }
	// Wenn eine Liste oder Tree der Auslöser ist
	else if (okTrigger != null && (okTrigger instanceof JList || okTrigger instanceof JTree))
	   {
	   okTrigger.removeMouseListener(mouseListener);
	   okTrigger.addMouseListener(mouseListener);
	   okTrigger.removeKeyListener(keyListener);
	   okTrigger.addKeyListener(keyListener);
	   }
	else if (okTrigger != null)
	   {
	   // Any other trigger type is only reported. Enter then does not submit from it.
	   System.err.println(OkCancelRequester.this.getClass().getName() +
	                      ": okTrigger " + okTrigger.getClass().getName() + " not supported");
	   }
	
	GridBagConstraints c = UIPreferences.getGridBagConstraints();
	JPanel panel = new JPanel(new GridBagLayout());
	panel.setBorder(UIPreferences.getFrameBorder());

	JLabel label   = new JLabel(icon);
	label.setHorizontalAlignment(JLabel.LEFT);
	label.setVerticalAlignment(JLabel.TOP);
	
	// ycount is the next free grid row, and rows exist only for the parts shown. With a message, a
	// comment and both separators, the rows are 0 separator, 1 icon and message, 2 comment, 3
	// separator, 4 user panel, 5 buttons.
	int ycount = 0;
	// A null or empty message also leaves out the icon.
	if (message != null && message.length() > 0)
	   {
	   if (drawFirstSeparator)
	      {
	      c.gridx      = 1;
	      c.gridy      = ycount++;
	      c.gridwidth  = 4;
	      c.gridheight = 1;
	      c.weightx    = 1.0;
	      c.weighty    = 0.0;
	      c.fill       = GridBagConstraints.HORIZONTAL;
	      panel.add(new HSeparator(), c);
	      }

	   c.gridx      = 0;
	   c.gridy      = ycount;
	   c.gridwidth  = 1;
	   c.gridheight = 1;
	   c.weightx    = 0.0;
	   c.weighty    = 0.0;
	   c.fill       = GridBagConstraints.NONE;
	   panel.add(label, c);
			
	   c.gridx      = 1;
	   c.gridy      = ycount++;
	   c.gridwidth  = 3;
	   c.gridheight = 1;
	   c.weightx    = 1.0;
	   c.weighty    = 0.0;
	   c.fill       = GridBagConstraints.HORIZONTAL;
	   panel.add(mlabel, c);
	   }

	if (comment != null)
	   {
	   c.gridx      = 1;
	   c.gridy      = ycount++;
	   c.gridwidth  = 3;
	   c.gridheight = 1;
	   c.weightx    = 1.0;
	   c.weighty    = 0.0;
	   c.fill       = GridBagConstraints.HORIZONTAL;
	   panel.add(new HMultiLineLabel((comment == null) ? "" : comment, JLabel.LEFT), c);
	   }
	 
	// The second separator is drawn only when some row exists above it.
	if (ycount > 0 && drawSecondSeparator)
	   {
	   c.gridx      = 1;
	   c.gridy      = ycount++;
	   c.gridwidth  = 4;
	   c.gridheight = 1;
	   c.weightx    = 1.0;
	   c.weighty    = 0.0;
	   c.fill       = GridBagConstraints.HORIZONTAL;
	   panel.add(new HSeparator(), c);
	   }

	// --- Usermäßiges Panel --------------------------------------
	c.insets     = new Insets(0,0,0,0);
	c.gridx      = 1;
	c.gridy      = ycount++;
	c.gridwidth  = 3;
	c.gridheight = 1;
	c.weightx    = 1.0;
	// Weight 10 against 0 elsewhere gives the user panel all extra vertical space.
	c.weighty    = 10.0;
	c.fill       = GridBagConstraints.BOTH;
	panel.add(userPanel, c);

	// --- Linie und Buttons ---------------------------------
	c = UIPreferences.getGridBagConstraints();

	c.gridx      = 0;
	c.gridy      = ycount++;
	c.gridwidth  = 4;
	c.gridheight = 1;
	c.weightx    = 1.0;
	c.weighty    = 0.0;
	c.fill       = GridBagConstraints.HORIZONTAL; 
	panel.add(new HSeparatorPanel(ok, cancel), c);

	return panel;
	}

/**
 * Gets the comment (under the message).
 */
public String getComment()
	 {
	 return comment;
	 }

/**
 * Returns the defaultbutton
 */
protected JButton getDefaultButton()
	{
	return ok;
	}

/**
 * Gets the icon (the icon top left in the dialog).
 */ 
public Icon getIcon()
	{
	return icon;
	}

/**
 * Returns the component where a triggering event
 * should trigger the ok-event.
 */
protected JComponent getOkTriggerComponent()
	{
	return null;
	}

/**
 * Returns the preferred size of the requester, or null for none.
 */
protected Dimension getPreferredRequesterSize()
	{
	return null;
	}

/**
 * Gets the userpanel (the panel in the middle of the dialog)
 */
protected abstract JPanel getUserPanel();

/**
 * This method is called if ok was pressed. It validates the data;
 * if valid it calls the method ok() and sets the visibility of the 
 * requester to false, otherwise it shows the error.
 */
private void okPressed()
	{
	String error = validateData();
	if (error == null)
	   {
	   // Set before ok(), so an override sees 0. On invalid data the answer keeps its previous
	   // value.
	   answer = 0;
	   ok();
	   setVisible(false);
	   }
	else
	   {
	   SwingUtils.beep();
	   showError(error);
	   // Focus returns to the trigger component so that the entry can be corrected.
	   if (getOkTriggerComponent() != null) getOkTriggerComponent().requestFocus();
	   }
	}

/**
 * Returns 0 if ok was pressed, -1 otherwise
 */
protected int getReturnValue()
	{
	return answer;
	}

/**
 * Called when Ok was pressed.
 */
protected void ok()
	{
	}

/**
 * Returns an error message if the entered data is invalid,
 * null otherwise.
 */
protected String validateData()
	{
	return null;
	}

/**
 * Allows the subclasses to do some preparation.
 */
protected void prepareForRequest()
	{
	}

/**
 * Sets a comment (line displayed between message and buttons.
 */
public void setComment(String text)
	{
	comment = text;
	}

/**
 * Sets the icon (the icon top left in the dialog).
 */ 
public void setIcon(Icon icon)
	{
	this.icon = icon;
	}

/**
 * Sets the text of the Ok-button. Default is "Ok".
 */
public void setOkButtonText(String text)
	{
	ok.setText(text);
	}

/**
 * Sets the text of the Cancel-button. Default is "Cancel".
 */
public void setCancelButtonText(String text)
	{
	cancel.setText(text);
	}

/**
 * Simulates a cancel
 */
public void simulateCancelPressed()
	{
	// Runs the same path as the Cancel button, including hiding the requester.
	cancelPressed();
	}

/**
 * Simulates a ok
 */
public void simulateOkPressed()
	{
	// Runs the same path as the Ok button, so validation applies and invalid data shows the error.
	okPressed();
	}
}
