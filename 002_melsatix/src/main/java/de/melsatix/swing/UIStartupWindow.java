package de.melsatix.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;

/**
 * A simple window for displaying a image and a message.
 */
public final class UIStartupWindow
extends JWindow {
	/** Switch on or off the debugging output to stdout. */
	private static final boolean DEBUG=false;

	/**
	 * The initial text comes from the resource lookup until setMessage replaces it.
	 */
	private final JTextField      message=
    new JTextField(Helper.GRS("UIStartupWindow.Starting"));
  private final JLabel          image=new JLabel();


  /**
   * Create the window, centered on the screen, and show it.
   * @param img  The image to display.
   */
  public UIStartupWindow(final Icon img) {
    image.setIcon(img);

    // A read-only, borderless text field styled to look like a label.
    message.setEditable(false);
    message.setHorizontalAlignment(JTextField.CENTER);
    message.setFont(new Font("SansSerif",Font.PLAIN,14));
    message.setBorder(BorderFactory.createEmptyBorder());
    message.setBackground(Color.white);
    message.setForeground(Color.black);
    final JPanel panel=new JPanel(new BorderLayout());
    setContentPane(panel);
    panel.setBorder(BorderFactory.createLineBorder(Color.black,1));

    panel.add(image,BorderLayout.CENTER);
    panel.add(message,BorderLayout.SOUTH);
    // pack() must run before getSize(), otherwise the size would not yet reflect the image and
    // message. For example, a 1920x1080 screen and a 400x300 window give (760,390). Without
    // clamping, a window larger than the screen gets negative coordinates.
    pack();
    final Dimension d=getSize();
    final Dimension screen=getToolkit().getScreenSize();
    setLocation((screen.width-d.width)/2,(screen.height-d.height)/2);
    // The window shows itself on construction; the caller is responsible for hiding or disposing
    // it.
    setVisible(true);
  } /* UIStartupWindow() */


  /**
   * Set the message text.
   * @param str The text to display.
   */
  public void setMessage(final String str) {
  	message.setText(str);
  } /* setMessage() */


	/**
	 * Set the background color of the message.
   */
  public void setMessageBackgroundColor(final Color c) {
  	message.setBackground(c);
  } /* setMessageBackgroundColor() */


  /**
   * Set the foreground color of the message.
   */
  public void setMessageForegroundColor(final Color c) {
	  message.setForeground(c);
  } /* setMessageForegroundColor() */

} /* UIStartupWindow */
