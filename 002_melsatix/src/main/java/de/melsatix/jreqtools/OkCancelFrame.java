package de.melsatix.jreqtools;

import de.melsatix.swing.HFrame;
import de.melsatix.swing.HMultiLineLabel;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HSeparatorPanel;
import de.melsatix.system.UIPreferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * <p>
 * Title: OkCancelFrame<br><br>
 * A simple framewindow with two buttons, "Ok" and "Cancel". The method ok() is triggered on Ok,
 * the method cancel() on Cancel.<br><br>
 * Subclasses must implement the method getUserPanel() to give back the panel to be displayed
 * in the middle of the dialog.<br><br>
 * A title and a message, displayed in the top of the dialog are given by the constructor.
 */
public abstract class OkCancelFrame extends HFrame
{

private static final boolean DEBUG = false;

/**
 * Built lazily on the first setVisible(true). Null means the content has not been built yet.
 */
private JPanel contentPane       = null;
protected final JButton ok 	  = new JButton(JReqTools.getResourceString("Ok"), UIManager.getIcon("de.melsatix.icon.button.ok"));
protected final JButton cancel = new JButton(JReqTools.getResourceString("Cancel"), UIManager.getIcon("de.melsatix.icon.button.cancel"));
private Icon    		 icon       = null;
private String    	    message    = "";

/**
 * Creates an OkCancelFrame.
 */
public OkCancelFrame(String title, String message)
	{
	this(title, message, UIManager.getIcon("de.melsatix.icon.enterdata"));
	}

/**
 * Creates an OkCancelFrame.
 */
public OkCancelFrame(String title, String message, Icon icon)
	{
	super(title);
	this.message = message;
	this.icon    = icon;
	}

/**
 * This method creates the contentPane.
 */
private JPanel createContentPane()
	{
	// The user panel is requested only at first show, after the subclass constructor has finished,
	// so subclass fields are already set.
	JPanel userPanel = getUserPanel();

	HMultiLineLabel mlabel = new HMultiLineLabel(message, JLabel.LEFT);
	mlabel.setFont(UIPreferences.getMessageFont());

	ok.addActionListener( new ActionListener() {
			          public void actionPerformed(ActionEvent e)
						{
						ok();
						}
					   } );
	cancel.addActionListener( new ActionListener() {
				         public void actionPerformed(ActionEvent e)
						     {
						     cancel();
						     }
					   } );

	// Closing the window is handled like pressing Cancel.
	addWindowListener( new WindowAdapter() {
		               public void windowClosing(WindowEvent e)
						{
						cancel();
						}
				   } );

	GridBagConstraints c = UIPreferences.getGridBagConstraints();
	JPanel panel = new JPanel(new GridBagLayout());
	panel.setBorder(UIPreferences.getFrameBorder());

	JLabel label   = new JLabel(icon);
	label.setHorizontalAlignment(JLabel.LEFT);
	label.setVerticalAlignment(JLabel.TOP);

	// A null message skips the separators, icon and message rows. An empty string still builds
	// them.
	if (message != null)
	   {
	   c.gridx      = 1;
	   c.gridy      = 0;
	   c.gridwidth  = 4;
	   c.gridheight = 1;
	   c.weightx    = 1.0;
	   c.weighty    = 0.0;
	   c.fill       = GridBagConstraints.HORIZONTAL;
	   panel.add(new HSeparator(), c);

	   c.gridx      = 0;
	   c.gridy      = 1;
	   c.gridwidth  = 1;
	   c.gridheight = 1;
	   c.weightx    = 0.0;
	   c.weighty    = 0.0;
	   c.fill       = GridBagConstraints.NONE;
	   panel.add(label, c);
	   c.gridx      = 1;
	   c.gridy      = 1;
	   c.gridwidth  = 3;
	   c.gridheight = 1;
	   c.weightx    = 1.0;
	   c.weighty    = 0.0;
	   c.fill       = GridBagConstraints.HORIZONTAL;
	   panel.add(mlabel, c);

	   c.gridx      = 1;
	   c.gridy      = 2;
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
	c.gridy      = 3;
	c.gridwidth  = 3;
	c.gridheight = 1;
	c.weightx    = 1.0;
	// A weight of 10 against 0 for the other rows gives the user panel all extra vertical space.
	c.weighty    = 10.0;
	c.fill       = GridBagConstraints.BOTH;
	panel.add(userPanel, c);

	// --- Linie und Buttons ---------------------------------
	c = UIPreferences.getGridBagConstraints();

	c.gridx      = 0;
	c.gridy      = 4;
	c.gridwidth  = 4;
	c.gridheight = 1;
	c.weightx    = 1.0;
	c.weighty    = 0.0;
	c.fill       = GridBagConstraints.HORIZONTAL; 
	panel.add(new HSeparatorPanel(ok, cancel), c);

	// Makes Enter trigger Ok anywhere in the frame.
	getRootPane().setDefaultButton(ok);

	return panel;
	}

/**
 * Gets the message displayed at the top of the dialog.
 */ 
public String getMessage()
	{
	return message;
	}

/**
 * Gets the userpanel
 */
protected abstract JPanel getUserPanel();

/**
 * Called when Ok was pressed.
 */
protected void ok()
	{
	}

/**
 * Called when Cancel was pressed.
 */
protected void cancel()
	{
	}

/**
 * Sets the text of the Cancel-button. Default is "Cancel".
 */
public void setCancelButtonText(String text)
	{
	cancel.setText(text);
	}

/**
 * Sets the message.
 */ 
public void setMessage(String message)
	{
	// Takes effect only before the first show, because the content pane is built once.
	this.message = message;
	}

/**
 * Sets the text of the Ok-button. Default is "Ok".
 */
public void setOkButtonText(String text)
	{
	ok.setText(text);
	}

public void setVisible(boolean visible)
	{
	if (visible && contentPane == null)
	   {
	   contentPane = createContentPane();
	   setContentPane(contentPane);

	   Dimension size = getSize();
	   // Packs only when no size was set before showing, so a size given by the caller is kept.
	   if (size == null ||size.width==0 || size.height==0) pack();
	   }

	super.setVisible(visible);
	// toFront() is also called when the frame is being hidden.
	toFront();
	}
}
