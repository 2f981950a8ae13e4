package de.melsatix.jreqtools;

import de.melsatix.swing.HDialog;
import de.melsatix.swing.SwingUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Represents an abstract requester. Concrete implementations of this class have
 * to override the abstract methods. AbstractRequester provides the ability to
 * show modal dialog windows like JOptionPane. A concrete AbstractRequester
 * object can be used by calling request().<br>
 * <b>Note:</b><br>
 * Do not try to call <code>setTitle()</code>, <code>setVisible()</code>,
 * <code>setBounds()</code>, <code>setLocation()</code>,
 * <code>setMessage()</code> or <code>setSize()</code> from another thread,
 * while the requester object is running due to <code>request()</code>;
 * 
 * @see JReqTools
 */
public abstract class AbstractRequester {

  // ======================================================================
  //  C L A S S   V A R I A B L E S
  // ======================================================================

  /** Indicates that the user canceled the requester. */
  public static final int CANCEL = -1;

  /** Indicates that the user selected the ok button. */
  public static final int OK = 0;

  // ======================================================================
  //  I N T E R N A L   V A R I A B L E S
  // ======================================================================


  /** An optional listener. */
  protected ActionListener listener = null;

  /** The HDialog that shows this requester. (Not null while running) */
  protected HDialog dialog = null;

  /**
   * Null means automatic size or position. After each request they hold the dialog's last size and
   * position, so the next request reopens there. Both objects are kept by reference and clamped in
   * place by _checkSize and _checkLocation.
   */
  private Dimension size  = null;
  private Point location  = null;
  private HelpBroker helpBroker = null;
  private String helpID = null;
  private HelpSet helpSet = null;

  /** The title of the window. */
  protected String title   = "JReqTools: AbstractRequester";

  /** The message to show above the input fields. */
  protected String message = "n/a";
  private Border border = null;

  // ======================================================================
  //  C O N S T R U C T O R S
  // ======================================================================

  /**
   * Creates an abstract requester with the specified title and message.
   *
   * @param title
   * @param message
   */
  public AbstractRequester(
    final String title,
    final String message) {
      // Title and message are stored as given; null is not rejected here.
      this.title = title;
      this.message = message;
  }
  // ======================================================================
  //  M E T H O D S
  // ======================================================================

  /**
   * Checks for the existence of the class.
   *
   * @param cname
   * @return true if the class is available; false otherwise.
   */
  protected static boolean checkForClass(final String cname) {
    // Only Exceptions such as ClassNotFoundException give false. Errors raised while loading or
    // initializing the class, like LinkageError or ExceptionInInitializerError, propagate to the
    // caller.
    try {
      Class.forName(cname);
      return true;
    } catch (Exception x) {
      return false;
    }
  }
  /**
   * Creates the content pane.
   *
   * @return the content pane for the dialog.
   */
  protected abstract JPanel createContentPane();

  /**
   * Stores the JavaHelp settings for a context sensitive help.
   *
   * @param br the HelpBroker.
   * @param id
   * @param set the HelpSet.
   */
  public void enableHelpKey4JavaHelp(
    final HelpBroker br,
    final String id,
    final HelpSet set) {
      helpBroker = br;
      helpID = id;
      helpSet = set;
  }

  /**
   * Returns the dimension and location of the requester.
   *
   * @return a rectangle, that contains the dimension and location of the
   *         requester.
   * @see java.awt.Dialog#setBounds(Rectangle)
   */
  public Rectangle getBounds() {
    // Only when both position and size are known does this report real bounds. Otherwise every
    // field is -1, even if one of the two is set.
    return location != null && size != null
      ? new Rectangle(
          location.x, location.y,
          size.width, size.height)
      : new Rectangle(-1, -1, -1, -1);
  }

  /**
   * Returns the default button or null if no default button should be set.
   * @return the default button or null.
   */
  protected JButton getDefaultButton() { return null; }

  /**
   * Returns the location of the requester.
   *
   * @return the location of the requester as a point; if the dialog has no
   *         location the method returns a point (-1, -1).
   * @see java.awt.Component#getLocation()
   */
  public Point getLocation() {
    // This returns the stored Point itself. Changing it changes where the next request opens.
    return location == null
      ? new Point(-1, -1)
      : location;
  }

  /**
   * Returns the message currently set.
   */
  public String getMessage() {
    return message;
  }

  // ======================================================================
  //  I N T E R N A L   M E T H O D S
  // ======================================================================

  /**
   * Returns the return value of this requester.
   * @return the return value.
   */
  protected abstract int getReturnValue();

  /**
   * Returns the size of the requester.
   *
   * @return the size of the requester; if the dialog has no size yet, the
   *         method returns a dimension (0, 0).
   * @see java.awt.Component#getSize()
   */
  public Dimension getSize() {
    // This returns the stored Dimension itself. Note that an automatic size reads as 0 x 0 here
    // but as -1 x -1 through getBounds().
    return size == null
      ? new Dimension(0, 0)
      : size;
  }

  /**
   * Returns the title of the window.
   *
   * @return the title of the window.
   * @see java.awt.Dialog#getTitle()
   */
  public String getTitle() {
    return title;
  }

  /**
   * Abstract method for the preparation process of the input panel, right
   * before the requester dialog is made visible.<br>
   * Import notice: Do not show error messages here !
   */
  protected abstract void prepareForRequest();

  /**
   * Shows the requester in a modal dialog. The parent of the dialog is
   * the internal frame of the component, if there is one, otherwise its
   * parent frame.
   * @return
   * <ul>
   *   <li><code>CANCEL</code>
   *   <li><code>OK</code>
   * </ul>
   */
  public int request(final JComponent parent) {
    // An enclosing internal frame takes precedence over the top-level frame. Each parent type has
    // its own sizing and placement rules.
    JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) {
      return request_(iframe);
    } else {
      return request_(SwingUtils.getJFrame(parent));
    }
  }

  /**
   * Shows the requester in a modal dialog. The dialog is created without
   * a parent frame.
   * @return
   * <ul>
   *   <li><code>CANCEL</code>
   *   <li><code>OK</code>
   * </ul>
   */
  public int request(final JDialog parent) {
    // The argument is not used. The cast picks the JFrame overload, since a bare null would match
    // both request_ methods.
    return request_ ((JFrame)null);
  }

  /**
   * Shows the requester in a modal dialog above an HDialog, e.g. the dialog
   * of a running requester or progress task. The parent of the dialog is
   * found as for the content pane of that HDialog.
   * @return
   * <ul>
   *   <li><code>CANCEL</code>
   *   <li><code>OK</code>
   * </ul>
   */
  public int request(final HDialog parent) {
    return request((JComponent)parent.getContentPane());
  }

  /**
   * Shows the requester in a modal dialog above the dialog of another
   * requester, which must be showing.
   * @return
   * <ul>
   *   <li><code>CANCEL</code>
   *   <li><code>OK</code>
   * </ul>
   */
  public int request(final AbstractRequester parent) {
    return request(parent.dialog);
  }

  /**
   * Shows the requester in a modal dialog. The frame will be set
   * as parent of the dialog.<br>
   * If the parent is null, this method works in the same way as the
   * request() method with an JDialog parameter.
   * @return
   * <ul>
   *   <li><code>CANCEL</code>
   *   <li><code>OK</code>
   * </ul>
   */
  public int request(final JFrame parent) {
    return request_ (parent);
  }

  /**
   * Shows the requester in a modal HDialog.
   * @return
   * <ul>
   *   <li><code>CANCEL</code>
   *   <li><code>OK</code>
   * </ul>
   */
  private int request_(final JFrame parent) {
    // The dialog field is set first, so createContentPane, prepareForRequest and showError can
    // reach it. prepareForRequest runs after the content pane and default button are installed,
    // but before size and position are applied.
    dialog = new HDialog(parent, getTitle());
    JPanel content = createContentPane();
    if (border != null) { content.setBorder(border); }
    dialog.setContentPane(content);
    dialog.setDefaultButton(getDefaultButton());
    prepareForRequest();
    if (size != null) {
      // This clamps the stored Dimension in place, so the corrected size is also what getSize()
      // reports.
      _checkSize(parent, size);
      dialog.setSize(size);
    }
    if (location != null) {
      // Size is clamped first, so here it is never larger than the screen. If size is null, 400 x
      // 300 is assumed.
      _checkLocation(parent, location, size);
      dialog.setLocation(location);
    }
    dialog.setVisible(true); // <- blocking
    // The modal dialog has closed. Its final position and size replace the stored values, so a
    // later request restores them.
    this.location = dialog.getLocation();
    this.size = dialog.getSize();
    dialog.dispose();
    // From here on, setVisible, showError, showException and showMessage throw
    // NullPointerException until the next request.
    dialog = null;
    return getReturnValue();
  }

  /**
   * Shows the requester in a modal HDialog.
   * @return
   * <ul>
   *   <li><code>CANCEL</code>
   *   <li><code>OK</code>
   * </ul>
   */
  private int request_(final JInternalFrame parent) {
    // This is the same sequence as the JFrame variant, but the desktop pane of the internal frame
    // bounds size and position.
    dialog = new HDialog(parent, getTitle());
    JPanel content = createContentPane();
    if (border != null) { content.setBorder(border); }
    dialog.setContentPane(content);
    dialog.setDefaultButton(getDefaultButton());
    prepareForRequest();
    if (size != null) {
      _checkSize(parent, size);
      dialog.setSize(size);
    }
    if (location != null) {
      _checkLocation(parent, location, size);
      dialog.setLocation(location);
    }
    dialog.setVisible(true); // <- blocking
    this.size = dialog.getSize();
    this.location = dialog.getLocation();
    dialog.dispose();
    dialog = null;
    return getReturnValue();
  }

  /**
   * Sets a border of the input panel. Set it to null if you want to show no
   * border.
   *
   * @param b the border or null.
   */
  public void setBorder(final Border b) {
    border = b;
  }

  /**
   * Sets a new rectangle for the dialog.
   *
   * @param newBounds the new rectangle with position and dimension.
   * @see java.awt.Dialog#setBounds(Rectangle)
   */
  public void setBounds(
    final Rectangle newBounds) {
      // An x of -1 switches to automatic position, and a width of 0 or -1 (the bounds getBounds()
      // reports for a requester never shown) switches to automatic size.
      this.setLocation(newBounds.x, newBounds.y);
      this.setSize(newBounds.width, newBounds.height);
  }

  /**
   * Sets a new rectangle for the dialog.
   *
   * @param x the new x position.
   * @param y the new y position.
   * @param width the new width.
   * @param height the new height.
   * @see java.awt.Dialog#setBounds(int, int, int, int)
   */
  public void setBounds(
    final int x, final int y,
    final int width, final int height) {
      this.setLocation(x, y);
      this.setSize(width, height);
  }

  /**
   * Sets a new location for the requester. Should be called before calling
   * <code>request()</code>. Sometime it can lead to puzzling results, to
   * change the location while the requester window is active.
   * @param newlocation a point with the location of the top left corner of
   *        the requester window on the screen or null to activate the
   *        automatic positioning.
   * @see java.awt.Component#setLocation(java.awt.Point)
   */
  public void setLocation(final Point newlocation) {
    // Only x is checked for the -1 marker, so (-1, 50) also means automatic. The caller's Point is
    // kept and may be moved by the clamp in request_.
    location = newlocation == null || newlocation.x == -1
      ? null
      : newlocation;
  }

  /**
   * Sets a new location for the requester. Should be called before calling
   * <code>request()</code>. Sometime it can lead to puzzling results, to
   * change the location while the requester window is active.
   * @param x the x value of the new location of the requester. If this value
   *        is -1, the automatic positioning will be activated.
   * @param y the y value of the new location of the requester.
   * @see java.awt.Component#setLocation(int, int)
   */
  public void setLocation(final int x, final int y) {
    // An x of -1 means automatic positioning; y is then ignored.
    location = (x == -1 ? null : new Point(x,y));
  }

  /**
   * Sets a new message to show on the requester. Should be called before
   * calling <code>request()</code>. Sometime it can lead to puzzling
   * results, to change the message while the requester window is active.
   */
  public void setMessage(final String message) {
    this.message = message;
  }

  /**
   * Sets the size of the requester. Should be called before calling
   * <code>request()</code>. Sometime it can lead to puzzling results, to
   * change the size while the requester window is active.
   * @param newsize a dimension with width and height of the requester or null
   *        to reset the automatic setting of the size.
   * @see java.awt.Component#setSize(java.awt.Dimension)
   */
  public void setSize(final Dimension newsize) {
    // Only width 0 resets to automatic size. A nonzero width with height 0 is kept and later
    // raised to the 300 pixel minimum.
    size = (newsize == null || newsize.width==0 ? null : newsize);
  }

  /**
   * Sets the size of the requester. Should be called before calling
   * <code>request()</code>. Sometime it can lead to puzzling results, to
   * change the size while the requester window is active.
   * @param width the width of the requester window or 0 (or -1) to reset the
   *        automatic setting of the size.
   * @param height the height fo the requester window.
   * @see java.awt.Component#setSize(java.awt.Dimension)
   */
  public void setSize(final int width, final int height) {
    // Width 0 or -1 resets; for example, (500, 0) is kept and later becomes 500 x 300.
    size = (width==0 || width==-1 ? null : new Dimension(width, height));
  }

  /**
   * Sets a new title for the requester window. Should be called before
   * calling <code>request()</code>. Sometime it can lead to puzzling
   * results, to change the title while the requester window is active.
   */
  public void setTitle(final String title) {
    this.title = title;
  }

  /**
   * Sets the visibility of the requester.
   */
  public void setVisible(final boolean b) {
    // This works only while request() is running; otherwise dialog is null and this throws
    // NullPointerException.
    dialog.setVisible(b);
  }

  /**
   * Shows an error message on the requester dialog.
   * Do not try to call this method while the requester is not running.
   *
   * @param text a text describing the error.
   */
  public void showError(final String text) {
    // Dialog is null outside request(), so calling this then throws NullPointerException.
    dialog.showError(text);
  }

  /**
   * Shows an exception message on the requester dialog.
   * Do not try to call this method while the requester is not running.
   *
   * @param t the exception
   */
  public void showException(final Throwable t) {
    // Dialog is null outside request(), so calling this then throws NullPointerException.
    dialog.showException(t);
  }

  /**
   * Shows a regular message the same way as showError() but without switching
   * the message style to an error style.
   *
   * @param text the text to show above the request fields, outside of the fields.
   */
  public void showMessage(final String text) {
    // Dialog is null outside request(), so calling this then throws NullPointerException.
    dialog.showMessage(text);
  }

  // ======================================================================
  //  P R I V A T E   M E T H O D S
  // ======================================================================

  /**
   * Checks if the requester fits on the screen and corrects the size.
   *
   * @param parent
   * @param size the size to correct.
   */
  protected void _checkSize(
    final JFrame parent,
    final Dimension size) {
      /* minimum size of 400 x 300, maximum the screen size */
      size.width = Math.min(
        Math.max(size.width, 400),
        Toolkit.getDefaultToolkit().getScreenSize().width);
      // Example on a 1920 x 1080 screen: 200 x 100 becomes 400 x 300, and 2500 x 1200 becomes 1920
      // x 1080. On a screen smaller than the minimum, the screen size wins.
      size.height = Math.min(
        Math.max(size.height, 300),
        Toolkit.getDefaultToolkit().getScreenSize().height);
  }

  /**
   * Checks if the requester fits on the screen and corrects the location.
   *
   * @param parent
   * @param location the location to correct.
   * @param size the size of the requester or null.
   */
  protected void _checkLocation(
    final JFrame parent,
    final Point location,
    final Dimension size) {
      // With automatic size, 400 x 300 is assumed, matching the minimum _checkSize enforces.
      Dimension currentSize = (size == null ? new Dimension(400, 300) : size);

      // Example: screen width 1920, dialog width 500, x = 1600 gives min(1600, 1420) = 1420, and x
      // = -50 gives 0.
      location.x = Math.min(
        Math.max(location.x, 0),
        Toolkit.getDefaultToolkit().getScreenSize().width - currentSize.width);
      location.y = Math.min(
        Math.max(location.y, 0),
        Toolkit.getDefaultToolkit().getScreenSize().height - currentSize.height);
  }

  /**
   * Checks if the dialog fits on the desktop or screen and corrects the size.
   *
   * @param parent
   * @param size the size to correct.
   */
  protected void _checkSize(
    final JInternalFrame parent,
    final Dimension size) {
      // Without a desktop pane the screen bounds the size. Otherwise the desktop pane does, and it
      // may be smaller than the screen.
      JDesktopPane desktop = SwingUtils.getJDesktopPane(parent);
      if (desktop == null) {
        /* without desktop, minimum size of 400 x 300, maximum the screen size ... */
        size.width = Math.min(
          Math.max(size.width, 400),
          Toolkit.getDefaultToolkit().getScreenSize().width);
        size.height = Math.min(
          Math.max(size.height, 300),
          Toolkit.getDefaultToolkit().getScreenSize().height);
      } else {
        /* ...else maximum the size of the desktop */
        size.width = Math.min(
          Math.max(size.width, 400),
          desktop.getSize().width);
        // If the desktop is smaller than 400 x 300, the desktop size wins over the minimum.
        size.height = Math.min(
          Math.max(size.height, 300),
          desktop.getSize().height);
      }
  }

  /**
   * Checks if the requester fits on the desktop and corrects the location.
   *
   * @param parent
   * @param location the location to correct.
   * @param size the size of the requester or null.
   */
  protected void _checkLocation(
    final JInternalFrame parent,
    final Point location,
    final Dimension size) {
      Dimension currentSize = (size == null ? new Dimension(400, 300) : size);

      // Without a desktop pane, the requested position is discarded and forced to (10, 10). The
      // caller's Point is overwritten too.
      JDesktopPane desktop = SwingUtils.getJDesktopPane(parent);
      if (desktop == null) {
        location.x = 10;
        location.y = 10;
      } else {
        // Example: desktop width 1000, dialog width 400, x = 900 gives 600, so the dialog stays
        // inside the desktop.
        location.x = Math.min(
          Math.max(location.x, 0),
          desktop.getSize().width - currentSize.width);

        location.y = Math.min(
          Math.max(location.y, 0),
          desktop.getSize().height - currentSize.height);
      }
  }
}
