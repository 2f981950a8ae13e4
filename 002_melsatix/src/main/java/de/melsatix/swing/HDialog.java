package de.melsatix.swing;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 * <p>
 * A wrapper around different type of dialogs, that can be used in your JAVA
 * application. This is a modal dialog, that blocks the parent window in all
 * cases.
 * </p>
 * <p>
 * There are three supported cases to create a modal dialog:
 * </p>
 * <ul>
 * <li>from a JFrame as the parent component.</li>
 * <li>from a JInternalFrame as the parent component.</li>
 * <li>from a JDialog as the parent component.</li>
 * </ul>
 * 
 */
public class HDialog {

    /**
     * Lower bounds applied by setContentPane both as minimum size and before centering.
     */
    private final int MINWIDTH = 400;
    private final int MINHEIGHT = 200;

    /**
     * Only the field matching the constructor used is set; getParent and getParentBounds test them
     * in the same order.
     */
    private JFrame jframeParent = null;
    private JDialog jdialogParent = null;
    private JInternalFrame iframeParent = null;

    /**
     * At most one of these is in use: hdialog for an internal frame parent until it is maximized,
     * jdialog otherwise. Each delegating method prefers jdialog and throws IllegalStateException
     * when neither is set.
     */
    private JDialog jdialog = null;
    private HInternalDialog hdialog = null;

    /**
     * Remembered so that setContentPane applies it again to the root pane in use.
     */
    private JButton defaultButton = null;

    /**
     * <p>
     * Create a modal HDialog from a given JDialog.
     * </p>
     * 
     * @param parent
     *            is the parent java.awt.Dialog, given by any type of dialog.
     * @param title
     *            the title of the dialog.
     */
    public HDialog(JDialog parent, String title) {
        this.jdialogParent = parent;
        // Modal and owned by the parent dialog, so it blocks that dialog while shown.
        this.jdialog = createRealDialog(parent, title);
    }

    /**
     * <p>
     * Create a modal HDialog from a given JFrame.
     * </p>
     * 
     * @param parent
     *            is the parent java.awt.Frame.
     * @param title
     *            the title of the dialog.
     */
    public HDialog(JFrame parent, String title) {
        this.jframeParent = parent;
        this.jdialog = createRealDialog(parent, title);
    }

    /**
     * <p>
     * Create a modal HDialog from a given JInternalFrame.
     * </p>
     * 
     * @param parent
     *            is the parent internal frame.
     * @param title
     *            the title of the dialog.
     */
    public HDialog(JInternalFrame parent, String title) {
        this.iframeParent = parent;
        this.hdialog = createRealDialog(parent, title);
    }

    /**
     * <p>
     * Create the modal internal dialog. When it gets maximized, it is replaced
     * by a real modal JDialog with the same content, position and size.
     * </p>
     * 
     * @param parent
     *            is the parent internal frame.
     * @param title
     *            the title of the dialog.
     * @return the internal dialog.
     */
    private HInternalDialog createRealDialog(final JInternalFrame parent, String title) {
        final HInternalDialog result = new HInternalDialog(parent, title);
        // Closing and iconifying are disabled; maximizing stays enabled because it triggers the
        // switch to a real dialog below.
        result.setClosable(false);
        result.setMaximizable(true);
        result.setIconifiable(false);
        result.setResizable(true);
        // On maximize the content moves into a real modal JDialog owned by the parent's frame,
        // keeping the on-screen position and size.
        result.addSetMaximumListener(new HInternalDialog.SetMaximumListener() {
            public void setMaximum(boolean maximum) {
                if (!maximum) {
                    // Only respect maximize, not restored events.
                    return;
                }
                // Retrieve actual position and size now to restore them later:
                Dimension size = hdialog.getSize();
                Point location = hdialog.getLocation();
                // The internal location is relative to the desktop pane, so the pane's screen
                // offset is added, e.g. (50, 40) on a pane at screen (100, 80) becomes (150, 120).
                // Without a desktop pane the location is used unchanged.
                JDesktopPane desktopPane = SwingUtils.getJDesktopPane(parent);
                if (desktopPane != null) {
                    location.x += desktopPane.getLocationOnScreen().x;
                    location.y += desktopPane.getLocationOnScreen().y;
                }
                hdialog.setVisible(false);
                // Switch to real dialog:
                jdialog = createRealDialog(SwingUtils.getJFrame(parent), title);
                // The content pane is taken over before hdialog is disposed; it is moved, not
                // copied, because an AWT component has only one parent.
                jdialog.setContentPane(hdialog.getContentPane());
                jdialog.getRootPane().setDefaultButton(defaultButton);
                // Cleanup old dialog:
                hdialog.dispose();
                // From here on every method of this class delegates to jdialog.
                hdialog = null;
                // Now set properties to new dialog:
                jdialog.setLocation(location);
                jdialog.setSize(size);
                // Must come last: the new dialog is modal, so setVisible(true) blocks until it is
                // hidden, and location and size have to be set before.
                jdialog.setVisible(true);
            }
        });
        return result;
    }

    /**
     * <p>
     * Create the real constant modal dialog, that will not change it's properties
     * ever.
     * </p>
     * 
     * @param parent
     *            is the parent dialog.
     * @param title
     *            the title of the dialog.
     * @return a real JDialog without changing properties.
     */
    private JDialog createRealDialog(JDialog parent, String title) {
        JDialog result = new JDialog(parent, title, true);
        // The window close button does nothing unless a window listener handles it, so the dialog
        // must be hidden or disposed by code.
        result.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        result.setResizable(true);
        return result;
    }

    /**
     * <p>
     * Create the real constant modal dialog, that will not change it's properties
     * ever.
     * </p>
     * 
     * @param parent
     *            is the parent java.awt.Frame.
     * @param title
     *            the title of the dialog.
     * @return a real JDialog without changing properties.
     */
    private JDialog createRealDialog(JFrame parent, String title) {
        JDialog result = new JDialog(parent, title, true);
        result.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        result.setResizable(true);
        return result;
    }

    /**
     * @see java.awt.Dialog
     */
    public void dispose() {
        // Disposes only the active dialog; after a maximize switch the internal one is already
        // disposed.
        if (jdialog != null) {
            jdialog.dispose();
        } else if (hdialog != null) {
            hdialog.dispose();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public Color getBackground() {
        if (jdialog != null) {
            return jdialog.getBackground();
        } else if (hdialog != null) {
            return hdialog.getBackground();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    private Insets getBorderInsets(Component c) {
        // Components that are not Swing components or have no border count as zero insets.
        if (c instanceof JComponent) {
            Border b =
                    ((JComponent) c).getBorder();
            if (b != null) {
                return b.getBorderInsets(c);
            } else {
                return new Insets(0, 0, 0, 0);
            }
        }
        return new Insets(0, 0, 0, 0);
    }

    /**
     * @see java.awt.Component
     */
    public Container getContentPane() {
        if (jdialog != null) {
            return jdialog.getContentPane();
        } else if (hdialog != null) {
            return hdialog.getContentPane();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public int getHeight() {
        if (jdialog != null) {
            return jdialog.getHeight();
        } else if (hdialog != null) {
            return hdialog.getHeight();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public LayoutManager getLayout() {
        if (jdialog != null) {
            return jdialog.getLayout();
        } else if (hdialog != null) {
            return hdialog.getLayout();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public Point getLocation() {
        if (jdialog != null) {
            return jdialog.getLocation();
        } else if (hdialog != null) {
            return hdialog.getLocation();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public Point getLocationOnScreen() {
        if (jdialog != null) {
            return jdialog.getLocationOnScreen();
        } else if (hdialog != null) {
            return hdialog.getLocationOnScreen();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public Container getParent() {
        // Returns the original parent, even after the switch from the internal dialog to a
        // JDialog.
        if (jframeParent != null) {
            return jframeParent;
        } else if (jdialogParent != null) {
            return jdialogParent;
        } else if (iframeParent != null) {
            return iframeParent;
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * <p>
     * Get the bounds of the parent object.
     * </p>
     * 
     * @return the bounds of the parent container.
     */
    private Rectangle getParentBounds() {
        if (jframeParent != null) {
            return jframeParent.getBounds();
        } else if (jdialogParent != null) {
            return jdialogParent.getBounds();
        } else if (iframeParent != null) {
            return iframeParent.getBounds();
        } else {
            // Reached when the constructor got a null parent; centering then uses the primary
            // screen bounds.
            GraphicsDevice device = UIPreferences.getPrimaryGraphicsDevice();
            return device.getDefaultConfiguration().getBounds();
        }
    }

    /**
     * @see java.awt.Component
     */
    public Dimension getSize() {
        if (jdialog != null) {
            return jdialog.getSize();
        } else if (hdialog != null) {
            return hdialog.getSize();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Dialog
     */
    public String getTitle() {
        if (jdialog != null) {
            return jdialog.getTitle();
        } else if (hdialog != null) {
            return hdialog.getTitle();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public Toolkit getToolkit() {
        if (jdialog != null) {
            return jdialog.getToolkit();
        } else if (hdialog != null) {
            return hdialog.getToolkit();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public int getWidth() {
        if (jdialog != null) {
            return jdialog.getWidth();
        } else if (hdialog != null) {
            return hdialog.getWidth();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public int getX() {
        if (jdialog != null) {
            return jdialog.getX();
        } else if (hdialog != null) {
            return hdialog.getX();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public int getY() {
        if (jdialog != null) {
            return jdialog.getY();
        } else if (hdialog != null) {
            return hdialog.getY();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public boolean isVisible() {
        if (jdialog != null) {
            return jdialog.isVisible();
        } else if (hdialog != null) {
            return hdialog.isVisible();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * <p>
     * Pack the dialog to it's minimum size. In this case the size to show all
     * children.
     * </p>
     * 
     * @see java.awt.Window
     */
    public void pack() {
        if (jdialog != null) {
            jdialog.pack();
        } else if (hdialog != null) {
            hdialog.pack();
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * <p>
     * Set the content pane of the dialog and pack the dialog to it's minimum size.
     * The size of the dialog will be set to it's preferred size.
     * </p>
     * 
     * @see JDialog#setContentPane(Container)
     */
    public void setContentPane(Container contentPane) {
        if (jdialog != null) {
            // Packing follows the new content and minimum size so that the preferred size read
            // below reflects them.
            jdialog.setContentPane(contentPane);
            jdialog.setMinimumSize(new Dimension(MINWIDTH, MINHEIGHT));
            jdialog.getRootPane().setDefaultButton(defaultButton);
            jdialog.pack();
            Dimension dialogSize = jdialog.getPreferredSize();
            // Clamped to at least MINWIDTH by MINHEIGHT before centering.
            if (dialogSize.width < MINWIDTH) {
                dialogSize.width = MINWIDTH;
            }
            if (dialogSize.height < MINHEIGHT) {
                dialogSize.height = MINHEIGHT;
            }
            Rectangle parentBounds = getParentBounds();
            Insets i = getBorderInsets(contentPane);
            // Centers on the parent and widens by the content pane's border insets, e.g. a parent
            // at (0, 0) of 1000 by 800, a 400 by 200 dialog and 5 pixel insets give (295, 295)
            // with size 410 by 210.
            Rectangle bounds =
                    new Rectangle(
                            parentBounds.x - i.left + (parentBounds.width - dialogSize.width) / 2,
                            parentBounds.y - i.top + (parentBounds.height - dialogSize.height) / 2,
                            dialogSize.width + i.left + i.right,
                            dialogSize.height + i.top + i.bottom);
            // Keeps the top-left corner (and so the title bar) on the screen when the dialog is
            // larger than its parent.
            if (bounds.x < 0) {
                bounds.x = 0;
            }
            if (bounds.y < 0) {
                bounds.y = 0;
            }
            jdialog.setBounds(bounds);
        } else if (hdialog != null) {
            hdialog.setContentPane(contentPane);
            hdialog.setMinimumSize(new Dimension(MINWIDTH, MINHEIGHT));
            hdialog.getRootPane().setDefaultButton(defaultButton);
            hdialog.pack();
            Dimension dialogSize = hdialog.getPreferredSize();
            if (dialogSize.width < MINWIDTH) {
                dialogSize.width = MINWIDTH;
            }
            if (dialogSize.height < MINHEIGHT) {
                dialogSize.height = MINHEIGHT;
            }
            // The internal frame's bounds are relative to its container, and the clamping below
            // compares against the desktop pane's width and height.
            Rectangle parentBounds = getParentBounds();
            Insets i = getBorderInsets(contentPane);
            Rectangle bounds =
                    new Rectangle(
                            parentBounds.x - i.left + (parentBounds.width - dialogSize.width) / 2,
                            parentBounds.y - i.top + (parentBounds.height - dialogSize.height) / 2,
                            dialogSize.width + i.left + i.right,
                            dialogSize.height + i.top + i.bottom);
            // Keeps the top-left corner inside the desktop.
            if (bounds.x < 0) {
                bounds.x = 0;
            }
            if (bounds.y < 0) {
                bounds.y = 0;
            }
            // Requires iframeParent to sit inside a JDesktopPane, whose size limits the placement.
            Rectangle desktopBounds =
                    SwingUtils.getJDesktopPane(iframeParent).getBounds();
            // Overhang past the right and bottom desktop edges, e.g. x 700 and width 410 on a 1000
            // wide desktop overhang by 110 and move x to 590. A dialog larger than the desktop
            // stays at 0 and is cut off on the far side.
            int xInvisible = bounds.x + bounds.width - desktopBounds.width;
            int yInvisible = bounds.y + bounds.height - desktopBounds.height;
            if (xInvisible > 0) {
                bounds.x = Math.max(0, bounds.x - xInvisible);
            }
            if (yInvisible > 0) {
                bounds.y = Math.max(0, bounds.y - yInvisible);
            }
            hdialog.setBounds(bounds);
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * <p>
     * Set the default button of the Dialog, which can be triggered by pressing
     * return.
     * </p>
     * 
     * @param b
     *            is the default button.
     * @see JRootPane#setDefaultButton(JButton)
     */
    public void setDefaultButton(JButton b) {
        // Applied now as well; the stored button is applied again by each later setContentPane.
        this.defaultButton = b;
        if (jdialog != null) {
            jdialog.getRootPane().setDefaultButton(b);
        } else if (hdialog != null) {
            hdialog.getRootPane().setDefaultButton(b);
        }
    }

    /**
     * @see java.awt.Component
     */
    public void setLayout(LayoutManager mgr) {
        if (jdialog != null) {
            jdialog.setLayout(mgr);
        } else if (hdialog != null) {
            hdialog.setLayout(mgr);
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public void setLocation(Point p) {
        if (jdialog != null) {
            jdialog.setLocation(p);
        } else if (hdialog != null) {
            hdialog.setLocation(p);
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see java.awt.Component
     */
    public void setLocation(int x, int y) {
        if (jdialog != null) {
            jdialog.setLocation(x, y);
        } else if (hdialog != null) {
            hdialog.setLocation(x, y);
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * <p>
     * Set the minimum size of a dialog.
     * </p>
     * 
     * @param minSize
     *            the minimum size of the real dialog.
     * @see java.awt.Component
     */
    public void setMinimumSize(Dimension minSize) {
        if (jdialog != null) {
            jdialog.setMinimumSize(minSize);
        } else if (hdialog != null) {
            hdialog.setMinimumSize(minSize);
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * <p>
     * Set the size of a dialog.
     * </p>
     * 
     * @param d
     *            the size of the real dialog.
     * @see java.awt.Component
     */
    public void setSize(Dimension d) {
        if (jdialog != null) {
            jdialog.setSize(d);
        } else if (hdialog != null) {
            hdialog.setSize(d);
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * <p>
     * Set the size of a dialog.
     * </p>
     * 
     * @param width
     *            is the width of the dialog.
     * @param height
     *            is the height of the dialog.
     * @see java.awt.Component
     */
    public void setSize(int width, int height) {
        if (jdialog != null) {
            jdialog.setSize(width, height);
        } else if (hdialog != null) {
            hdialog.setSize(width, height);
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * <p>
     * Set the visible attribute of the dialog.
     * </p>
     * 
     * @param b
     *            is true, if the dialog is visible.
     * @see java.awt.Component
     */
    public void setVisible(boolean b) {
        // For a JDialog, setVisible(true) blocks the caller until the modal dialog is hidden.
        if (jdialog != null) {
            jdialog.setVisible(b);
        } else if (hdialog != null) {
            hdialog.setVisible(b);
        } else {
            throw new IllegalStateException("Dialog not found.");
        }
    }

    /**
     * @see de.melsatix.jreqtools.JReqTools#showError(JFrame, String)
     */
    public void showError(String errorText) {
        // Messages are parented to the active dialog so they appear over it; with neither dialog
        // set, a null frame is passed.
        if (jdialog != null) {
            JReqTools.showError(jdialog, errorText);
        } else if (hdialog != null) {
            JReqTools.showError(hdialog, errorText);
        } else {
            JReqTools.showError((JFrame) null, errorText);
        }
    }

    /**
     * @see de.melsatix.jreqtools.JReqTools#showException(JFrame,
     *      Throwable)
     */
    public void showException(Throwable exc) {
        if (jdialog != null) {
            JReqTools.showException(jdialog, exc);
        } else if (hdialog != null) {
            JReqTools.showException(hdialog, exc);
        } else {
            JReqTools.showException((JFrame) null, exc);
        }
    }

    /**
     * @see de.melsatix.jreqtools.JReqTools#showMessage(JFrame,
     *      String)
     */
    public void showMessage(String infoText) {
        if (jdialog != null) {
            JReqTools.showMessage(jdialog, infoText);
        } else if (hdialog != null) {
            JReqTools.showMessage(hdialog, infoText);
        } else {
            JReqTools.showMessage((JFrame) null, infoText);
        }
    }

    /**
     * @see de.melsatix.jreqtools.JReqTools#showQuestion(JFrame,
     *      String)
     */
    public boolean showQuestion(String questionText) {
        if (jdialog != null) {
            return JReqTools.showQuestion(jdialog, questionText);
        } else if (hdialog != null) {
            return JReqTools.showQuestion(hdialog, questionText);
        } else {
            return JReqTools.showQuestion((JFrame) null, questionText);
        }
    }

    /**
     * @see de.melsatix.jreqtools.JReqTools#showQuestion(JFrame,
     *      String, String, String[], int)
     */
    public int showQuestion(String title, String message, String[] answers,
            int defaultAnswer) {
        if (jdialog != null) {
            return JReqTools.showQuestion(jdialog, title, message, answers,
                    defaultAnswer);
        } else if (hdialog != null) {
            return JReqTools.showQuestion(hdialog, title, message, answers,
                    defaultAnswer);
        } else {
            return JReqTools.showQuestion((JFrame) null, title, message,
                    answers, defaultAnswer);
        }
    }

    /**
     * @see de.melsatix.jreqtools.JReqTools#showQuestion(JFrame,
     *      String, String, String[], Icon[], int)
     */
    public int showQuestion(String title, String message, String[] answers,
            Icon[] icons, int defaultAnswer) {
        if (jdialog != null) {
            return JReqTools.showQuestion(jdialog, title, message, answers,
                    icons, defaultAnswer);
        } else if (hdialog != null) {
            return JReqTools.showQuestion(hdialog, title, message, answers,
                    icons, defaultAnswer);
        } else {
            return JReqTools.showQuestion((JFrame) null, title, message,
                    answers, icons, defaultAnswer);
        }
    }
}
