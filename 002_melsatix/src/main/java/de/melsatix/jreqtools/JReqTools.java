/*
 * Builds message, about, error, exception and question dialogs for Swing windows, and static
 * methods that create, show and read them. A JComponent parent is mapped to its enclosing internal
 * frame when it has one, otherwise to its frame, and the call is forwarded to the overload for
 * that parent type. Message-like calls build a MessageDialog; exception calls build an
 * ExceptionDialog whose Details button opens an ExceptionDetailsDialog with the full stack trace
 * or the Apache Axis fault fields. Question calls show a YesNoDialog or QuestionDialog and then
 * read its answer field, so the result reflects the clicked button only if setVisible(true)
 * returns after the dialog is hidden. The request methods hand the input work to requester objects
 * and read their value afterwards. Default button and title texts come from the shared resource
 * bundle through getResourceString.
 */
package de.melsatix.jreqtools;

import de.melsatix.swing.HDialog;
import de.melsatix.swing.HGridBagConstraints;
import de.melsatix.swing.HMultiLineLabel;
import de.melsatix.swing.HSeparatorPanel;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.w3c.dom.Element;

/** Class JReqTools - collection of message dialogs for various Swing parents
 *  (JComponent, JDialog, JFrame and JInternalFrame).
 *
 *  You can create Actions that show an about dialog (resp. a message dialog);
 *  show such dialogs directly; show error messages and exceptions; create request
 *  dialogs to request strings, numbers etc. You can create questions, also with
 *  individual buttons with own texts and icons.
 *
 *  All dialogs that request something from the user return the request result.
 *
 *  Class JReqTools cannot be instantiated.
 */
public final class JReqTools {

  /* FIELDS */

  private final static ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jreqtools.resources.jreqtools");
  /**
   * Package-private rather than private, so the other classes of this package can share one
   * preferences object under the package name.
   */
  static final ApplicationPreferences prefs = new ApplicationPreferences("de.melsatix.jreqtools");

  /* CLASS ExceptionDetailsDialog */

  private static final class ExceptionDetailsDialog extends HDialog {

    /**
     * The Ok button gets its label from the resource bundle and its icon from UIManager;
     * UIManager.getIcon yields null for an unknown key, and the button then shows text only.
     */
    private final JButton ok = new JButton(getResourceString("Ok"),
        UIManager.getIcon("de.melsatix.icon.button.ok"));

    /**
     * Set once per class load and read by init; the instanceof check on AxisFault runs only when
     * this is true.
     */
    private static boolean axis = false;
    static {
      // Class.forName throws ClassNotFoundException when the Axis library is not on the classpath;
      // the empty catch then leaves the flag false, so the dialog falls back to the plain
      // stack-trace layout.
      try {
        Class.forName("org.apache.axis.AxisFault");
        axis = true;
      }
      catch (final Exception x) {}
    }

    /**
     * Each constructor passes the parent and window title to HDialog and then builds the content
     * with the same init call; the three constructors differ only in the parent type.
     */
    public ExceptionDetailsDialog(final JDialog parent, final String title,
        final Throwable t, final Icon icon) {
      super(parent, title);
      this.init(title, t, icon);
    }

    public ExceptionDetailsDialog(final JFrame parent, final String title,
        final Throwable t, final Icon icon) {
      super(parent, title);
      this.init(title, t, icon);
    }

    public ExceptionDetailsDialog(final JInternalFrame parent, final String title,
        final Throwable t, final Icon icon) {
      super(parent, title);
      this.init(title, t, icon);
    }

    /**
     * The Ok button becomes the default button before the content is built; the if below then
     * picks one of two layouts.
     */
    private void init(final String title, final Throwable t, final Icon icon) {
      this.setDefaultButton(this.ok);
      // The flag is tested first and && short-circuits, so without Axis the instanceof and the
      // cast are never evaluated.
      if (ExceptionDetailsDialog.axis && t instanceof AxisFault == true) {
        this.init_AxisFault("AxisFault", (AxisFault)t, icon);
      }
      else this.init_Throwable(title, t, icon);
    }

    /**
     * Lays out one label/value row per non-null fault field in a bevelled panel, below an icon and
     * a fixed "AxisFault" heading; the title passed to init is still the window title set by the
     * constructor.
     */
    private void init_AxisFault(final String titletext, final AxisFault af, final Icon icon) {
      this.ok.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          ExceptionDetailsDialog.this.setVisible(false);
        }
      });

      // One constraints object is reused for every add call; this works because GridBagLayout
      // copies the constraints when a component is added, so each block below must set every field
      // it depends on rather than rely on values left by the previous block.
      final GridBagConstraints c = UIPreferences.getGridBagConstraints();

      // left side: ---------------------------------------------------------------------

      final JPanel mpanel = new JPanel(new GridBagLayout());
      // The heading text is the literal passed in by init, shown in the message font.
      final JLabel title = new JLabel(titletext, SwingConstants.LEFT);
      title.setFont(UIPreferences.getMessageFont());

      final JPanel afPanel = new JPanel(new GridBagLayout());
      afPanel.setBorder(BorderFactory.createLoweredBevelBorder());

      // Next free row in afPanel; it advances only after a row's value is placed, so a missing
      // field leaves no empty row. Example: null fault string but a non-null actor puts the actor
      // on row 0.
      int y = 0;
      String faultString = af.getFaultString();
      if (faultString != null) {
        // Column 0 holds the caption with no horizontal weight; column 1, set next with weightx
        // 1.0, takes all extra width for the value.
        c.gridx = 0; c.gridy = y; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 0.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
        afPanel.add(new JLabel("Fault String:", SwingConstants.LEFT), c);

        c.gridx = 1; c.gridy = y++; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
        afPanel.add(new JLabel(faultString, SwingConstants.LEFT), c);
      }

      String faultActor = af.getFaultActor();
      if (faultActor != null) {
        c.gridx = 0; c.gridy = y; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 0.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
        afPanel.add(new JLabel("Fault Actor:", SwingConstants.LEFT), c);

        c.gridx = 1; c.gridy = y++; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
        afPanel.add(new JLabel(faultActor, SwingConstants.LEFT), c);
      }

      String faultNode = af.getFaultNode();
      if (faultNode != null) {
        c.gridx = 0; c.gridy = y; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 0.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
        afPanel.add(new JLabel("Fault Node:", SwingConstants.LEFT), c);

        c.gridx = 1; c.gridy = y++; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
        afPanel.add(new JLabel(faultNode, SwingConstants.LEFT), c);
      }

      QName faultCode = af.getFaultCode();
      if (faultCode != null) {
        c.gridx = 0; c.gridy = y; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 0.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
        afPanel.add(new JLabel("Fault Code:", SwingConstants.LEFT), c);

        c.gridx = 1; c.gridy = y++; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
        afPanel.add(new JLabel(faultCode.toString(), SwingConstants.LEFT), c);
      }

      // The caption sits on the first subcode row, and each subcode then takes its own row in
      // column 1. Example: with y at 2 and three subcodes, the caption is at row 2 and the codes
      // at rows 2, 3 and 4, leaving y at 5.
      QName[] faultSubcodes = af.getFaultSubCodes();
      if (faultSubcodes != null) {
        c.gridx = 0; c.gridy = y; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 0.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
        afPanel.add(new JLabel("Fault Subcodes:", SwingConstants.LEFT), c);

        // An empty array still gets the caption row but adds no value rows, and y is not advanced,
        // so the next block would share row y with that caption.
        for (int i = 0; i < faultSubcodes.length; i++) {
          c.gridx = 1; c.gridy = y++; c.gridwidth = 1; c.gridheight = 1;
          c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
          afPanel.add(new JLabel(faultSubcodes[i].toString(), SwingConstants.LEFT), c);
        }
      }

      // The details row is the only one with weighty 1.0 and fill BOTH, so its scroll pane absorbs
      // all extra height when the dialog grows.
      Element[] details = af.getFaultDetails();
      if (details != null) {
        c.gridx = 0; c.gridy = y; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 0.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
        afPanel.add(new JLabel("Fault Details:", SwingConstants.LEFT), c);

        String s = "";
        // The text of every detail element is appended with no separator; with an empty array s
        // stays empty and the text area shows nothing.
        for (int i = 0; i < details.length; i++) s += details[i].toString();
        // "<stackTrace>" has 12 characters and "</stackTrace>" has 13, so the substring keeps
        // exactly the text between the two tags. Example: "<stackTrace>abc</stackTrace>" has
        // length 28 and yields substring(12, 15), which is "abc".
        if (s.startsWith("<stackTrace>") && s.endsWith("</stackTrace>")) s = s.substring(12, s.length() - 13);
        final JTextArea ta = new JTextArea(s);
        ta.setEditable(false);
        // The read-only text area takes the dialog background and no border, so it reads as part
        // of the panel rather than as an input field.
        ta.setBackground(this.getBackground());
        ta.setBorder(BorderFactory.createEmptyBorder());
        c.gridx = 1; c.gridy = y++; c.gridwidth = 1; c.gridheight = 1;
        c.weightx = 1.0; c.weighty = 1.0; c.fill = GridBagConstraints.BOTH;
        afPanel.add(new JScrollPane(ta), c);
      }

      // The icon label is pinned to the top-left of column 0 and spans only row 0 of mpanel.
      final JLabel label = new JLabel(icon);
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setVerticalAlignment(SwingConstants.TOP);
      c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 0.0; c.weighty = 0.0; c.fill = GridBagConstraints.VERTICAL;
      mpanel.add(label, c);
      c.gridx = 1; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
      mpanel.add(title, c);
      // Row 1 of mpanel gets weighty 1.0 so the fault panel, not the heading row, takes extra
      // vertical space.
      c.gridx = 1; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 1.0; c.fill = GridBagConstraints.BOTH;
      mpanel.add(afPanel, c);

      // the two panels: ----------------------------------------------------------------

      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getFrameBorder());
      c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 1.0; c.fill = GridBagConstraints.BOTH;
      panel.add(mpanel, c);
      c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
      // The separator panel along the bottom holds the single Ok button and gets no vertical
      // weight, so it keeps its preferred height.
      panel.add(new HSeparatorPanel(this.ok), c);

      this.setContentPane(panel);
    }

    /**
     * Fallback layout for any throwable that is not an AxisFault, or for every throwable when Axis
     * is absent: the icon, the heading text and a scrollable read-only area with the printed stack
     * trace.
     */
    private void init_Throwable(final String titletext, final Throwable t, final Icon icon) {
      this.ok.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          ExceptionDetailsDialog.this.setVisible(false);
        }
      });

      final GridBagConstraints c = UIPreferences.getGridBagConstraints();

      // left side: ---------------------------------------------------------------------

      final JPanel mpanel = new JPanel(new GridBagLayout());
      final JLabel title = new JLabel(titletext, SwingConstants.LEFT);
      title.setFont(UIPreferences.getMessageFont());
      // createStringFromException returns an empty string for null or on any failure, so the area
      // may be empty but the dialog is still built.
      final JTextArea ta = new JTextArea(createStringFromException(t));
      ta.setEditable(false);
      ta.setBackground(this.getBackground());
      ta.setBorder(BorderFactory.createEmptyBorder());

      final JLabel label = new JLabel(icon);
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setVerticalAlignment(SwingConstants.TOP);
      c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 0.0; c.weighty = 0.0; c.fill = GridBagConstraints.VERTICAL;
      mpanel.add(label, c);
      c.gridx = 1; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
      mpanel.add(title, c);
      c.gridx = 1; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 1.0; c.fill = GridBagConstraints.BOTH;
      mpanel.add(new JScrollPane(ta), c);

      // the two panels: ----------------------------------------------------------------

      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getFrameBorder());
      // Both rows of the outer panel span two columns; with only one component per row the result
      // matches a single column.
      c.gridx = 0; c.gridy = 0; c.gridwidth = 2; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 1.0; c.fill = GridBagConstraints.BOTH;
      panel.add(mpanel, c);
      c.gridx = 0; c.gridy = 1; c.gridwidth = 2; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new HSeparatorPanel(this.ok), c);

      this.setContentPane(panel);
    }

    /**
     * Focus is requested on Ok before the dialog is shown so that a key press acts on it at once.
     */
    @Override
    public void setVisible(final boolean bool) {
      if (bool) this.ok.requestFocus();
      super.setVisible(bool);
    }
  }

  /* CLASS ExceptionDialog */

  private static final class ExceptionDialog extends HDialog {

    private final JButton ok = new JButton(getResourceString("Ok"),
        UIManager.getIcon("de.melsatix.icon.button.ok"));

    /**
     * The Details button uses the "apply" icon from UIManager and is placed left of Ok in the
     * button row.
     */
    private final JButton details = new JButton(getResourceString("Details"),
        UIManager.getIcon("de.melsatix.icon.button.apply"));

    private static boolean axis = false;
    static {
      try {
        Class.forName("org.apache.axis.AxisFault");
        axis = true;
      }
      catch (final Exception x) {}
    }

    /**
     * For a JDialog parent, init receives null as frame, so a details dialog opened from here is
     * created with a null JFrame parent.
     */
    public ExceptionDialog(final JDialog parent, final String title,
        final Throwable t, final Icon icon) {
      super(parent, title);
      this.init(null, title, t, icon);
    }

    public ExceptionDialog(final JFrame parent, final String title,
        final Throwable t, final Icon icon) {
      super(parent, title);
      this.init(parent, title, t, icon);
    }

    public ExceptionDialog(final JInternalFrame parent, final String title,
        final Throwable t, final Icon icon) {
      super(parent, title);
      // The internal frame is mapped to the frame that contains it, because the details dialog is
      // built with a JFrame parent.
      this.init(SwingUtils.getJFrame(parent), title, t, icon);
    }

    /**
     * The frame parameter is used only when Details is clicked; title, throwable and icon are
     * captured by the listener so the details dialog shows the same data.
     */
    private void init(final JFrame parent, final String title, final Throwable t, final Icon icon) {
      this.setDefaultButton(this.ok);
      this.ok.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          ExceptionDialog.this.setVisible(false);
        }
      });
      // Each click builds a new details dialog, so repeated clicks open separate windows.
      this.details.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          final ExceptionDetailsDialog d = new ExceptionDetailsDialog(parent, title, t, icon);
          d.setVisible(true);
        }
      });

      final GridBagConstraints c = UIPreferences.getGridBagConstraints();

      // left side: ---------------------------------------------------------------------

      final JPanel mpanel = new JPanel(new GridBagLayout());
      // The heading is the fully qualified class name followed by a colon, in italic message font.
      // Example: "java.io.IOException:".
      final JLabel titleLabel = new JLabel(t.getClass().getName() + ":", SwingConstants.LEFT);
      titleLabel.setFont(UIPreferences.getMessageFont().deriveFont(Font.ITALIC));
      // If the message is null, the localized message is tried, then the empty string, so the
      // label never gets null.
      String text = t.getMessage();
      if (text == null) text = t.getLocalizedMessage();
      if (text == null) text = "";
      String source = "";
      // Only the top stack frame is shown: its class, method, file and line, each on a new line. A
      // throwable with an empty stack trace leaves source empty.
      final StackTraceElement[] stack = t.getStackTrace();
      if (stack != null && stack.length > 0) {
        source+="\nClass: " + stack[0].getClassName();
        source+="\nMethod: " + stack[0].getMethodName();
        source+="\nFile: " + stack[0].getFileName();
        source+="\nLine: " + stack[0].getLineNumber();
      }
      // For an AxisFault a non-null fault string replaces the message, and non-null actor, code
      // and node are appended to the source text.
      if (ExceptionDialog.axis && t instanceof AxisFault) {
        if (((AxisFault)t).getFaultString() != null) {
          text = ((AxisFault)t).getFaultString();
        }
        // Adds a blank line between the stack-frame lines and the Axis lines.
        source+="\n";
        if (((AxisFault)t).getFaultActor() != null) {
          source+="\nAxis fault actor: "+((AxisFault)t).getFaultActor();
        }
        if (((AxisFault)t).getFaultCode() != null) {
          source+="\nAxis fault code: "+((AxisFault)t).getFaultCode();
        }
        if (((AxisFault)t).getFaultNode() != null) {
          source+="\nAxis fault node: "+((AxisFault)t).getFaultNode();
        }
      }
      final HMultiLineLabel textLabel = new HMultiLineLabel(text);
      textLabel.setFont(UIPreferences.getMessageFont());
      final HMultiLineLabel sourceLabel = new HMultiLineLabel(source);
      // The source text uses the accelerator font, so it sets off from the message text above it.
      sourceLabel.setFont(UIPreferences.getAcceleratorFont());

      final JLabel label = new JLabel(icon);
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setVerticalAlignment(SwingConstants.TOP);
      c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 0.0; c.weighty = 0.0; c.fill = GridBagConstraints.VERTICAL;
      mpanel.add(label, c);
      c.gridx = 1; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
      mpanel.add(titleLabel, c);
      c.gridx = 1; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 1.0; c.fill = GridBagConstraints.BOTH;
      mpanel.add(textLabel, c);
      // Both text rows carry weighty 1.0, so extra height is split between the message and the
      // source lines.
      c.gridx = 1; c.gridy = 2; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 1.0; c.fill = GridBagConstraints.BOTH;
      mpanel.add(sourceLabel, c);

      // the two panels: ----------------------------------------------------------------

      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getFrameBorder());
      c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 1.0; c.fill = GridBagConstraints.BOTH;
      panel.add(mpanel, c);
      c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
      // The button row holds Details then Ok; Ok stays the default button set at the start of
      // init.
      panel.add(new HSeparatorPanel(this.details, this.ok), c);

      this.setContentPane(panel);
    }

    @Override
    public void setVisible(final boolean bool) {
      if (bool) this.ok.requestFocus();
      super.setVisible(bool);
    }
  }

  /* CLASS MessageDialog */

  private static final class MessageDialog extends HDialog {

    private JButton ok = new JButton(getResourceString("Ok"),
        UIManager.getIcon("de.melsatix.icon.button.ok"));

    public MessageDialog(final JDialog parent, final String title,
        final String msg, final Icon icon) {
      super(parent, title);
      this.init(msg, icon);
    }

    public MessageDialog(final JFrame parent, final String title,
        final String msg, final Icon icon) {
      super(parent, title);
      this.init(msg, icon);
    }

    public MessageDialog(final JInternalFrame parent, final String title,
        final String msg, final Icon icon) {
      super(parent, title);
      this.init(msg, icon);
    }

    /**
     * A message starting with "<html>" is rendered as HTML, any other as a multi-line label; msg
     * must not be null because startsWith is called on it.
     */
    private void init(final String msg, final Icon icon) {
      this.setDefaultButton(this.ok);
      this.ok.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          MessageDialog.this.setVisible(false);
        }
      });

      final HGridBagConstraints c = UIPreferences.getGridBagConstraints();

      // left side

      final JLabel label = new JLabel(icon);
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setVerticalAlignment(SwingConstants.TOP);

      // HTML messages are rendered in a read-only editor pane
      final JComponent mlabel = msg.startsWith("<html>") ?
          new JEditorPane("text/html", msg) : new HMultiLineLabel(msg, SwingConstants.LEFT);
      // The message font is set on both component types, though HTML markup may override it in the
      // editor pane.
      mlabel.setFont(UIPreferences.getMessageFont());
      // The editor pane is made read-only and given the icon label's background so it looks like a
      // label.
      if (mlabel instanceof JEditorPane) {
        ((JEditorPane) mlabel).setEditable(false);
        mlabel.setBackground(label.getBackground());
      }

      final JPanel mpanel = new JPanel(new GridBagLayout());
      c.set(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.VERTICAL);
      mpanel.add(label, c);
      c.set(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
      mpanel.add(mlabel, c);

      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getFrameBorder());
      c.set(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH);
      // Wrapping the content in a borderless scroll pane lets long messages scroll inside the
      // dialog while Ok stays visible below it.
      panel.add(new NoBorderScrollPane(mpanel), c);
      c.set(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
      panel.add(new HSeparatorPanel(this.ok), c);

      this.setContentPane(panel);
    }

    @Override
    public void setVisible(final boolean bool) {
      if (bool == true) this.ok.requestFocus();
      super.setVisible(bool);
    }
  }

  /* CLASS NoBorderScrollPane */

  private static final class NoBorderScrollPane extends JScrollPane {

    /**	Creates a scrollpane which contains the specified component
     * @param c the component
     */
    public NoBorderScrollPane(final JComponent c) {
      super(c);
      this.setBorder(BorderFactory.createEmptyBorder());
    }
  }

  /* CLASS QuestionDialog */

  private static class QuestionDialog extends HDialog {

    /**
     * Stays -1 unless a button is clicked, since only the button listeners change it; closing the
     * dialog another way returns -1.
     */
    private int answer = -1;
    private JButton[] buttons = null;
    /**
     * Index of the button that is both the default button and the one focused when the dialog is
     * shown.
     */
    private int defaultAnswer = 0;

    public QuestionDialog(final JDialog parent, final String title,
        final String question, final String[] answers, final Icon[] buttonIcons,
        final int defaultAnswer, final Icon icon) {
      super(parent, title);
      this.init(question, answers, buttonIcons, defaultAnswer, icon);
    }

    public QuestionDialog(final JFrame parent, final String title,
        final String question, final String[] answers, final Icon[] buttonIcons,
        final int defaultAnswer, final Icon icon) {
      super(parent, title);
      this.init(question, answers, buttonIcons, defaultAnswer, icon);
    }

    public QuestionDialog(final JInternalFrame parent, final String title,
        final String question, final String[] answers, final Icon[] buttonIcons,
        final int defaultAnswer, final Icon icon) {
      super(parent, title);
      this.init(question, answers, buttonIcons, defaultAnswer, icon);
    }

    public int getAnswer() {
      return this.answer;
    }

    /**
     * One button is created per answer, and each button's listener records its own index. answers
     * must not be null, and if icons is not null it must be at least as long as answers.
     */
    private void init(final String question, final String[] answers, final Icon[] icons,
        final int defaultAnswer, final Icon icon) {
      this.defaultAnswer = defaultAnswer;
      this.buttons = new JButton[answers.length];
      for (int i = 0; i < answers.length; i++) {
        this.buttons[i] = new JButton(answers[i]);
        // A defaultAnswer outside 0..answers.length-1 sets no default button here and makes
        // setVisible(true) throw an ArrayIndexOutOfBoundsException.
        if (i == defaultAnswer) this.setDefaultButton(this.buttons[i]);
        // A null array or a null entry leaves that button with text only.
        if (icons != null && icons[i] != null) this.buttons[i].setIcon(icons[i]);
        // The loop variable cannot be captured by the anonymous listener, so each iteration copies
        // it into a final local. Example: the third button records answer 2.
        final int fi = i;
        this.buttons[i].addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(final ActionEvent e) {
            QuestionDialog.this.answer = fi;
            QuestionDialog.this.setVisible(false);
          }
        });
      }

      final GridBagConstraints c = UIPreferences.getGridBagConstraints();

      // left side

      final JPanel mpanel = new JPanel(new GridBagLayout());

      final JLabel label = new JLabel(icon);
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setVerticalAlignment(SwingConstants.TOP);

      final HMultiLineLabel mlabel = new HMultiLineLabel(question, SwingConstants.LEFT);
      mlabel.setFont(UIPreferences.getMessageFont());
      c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      // The icon column has weightx 0 and the text column 10, so all extra width goes to the
      // question text.
      c.weightx = 0; c.weighty = 1; c.fill = GridBagConstraints.VERTICAL;
      mpanel.add(label, c);
      c.gridx = 1; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 10; c.weighty = 0; c.fill = GridBagConstraints.HORIZONTAL;
      mpanel.add(mlabel, c);

      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getFrameBorder());
      c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1; c.weighty = 1; c.fill = GridBagConstraints.BOTH;
      panel.add(new NoBorderScrollPane(mpanel), c);
      c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1; c.weighty = 0; c.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new HSeparatorPanel(this.buttons), c);

      this.setContentPane(panel);
    }

    @Override
    public void setVisible(final boolean bool) {
      // Focus goes to the default answer's button before showing, so Enter and Space both act on
      // that button.
      if (bool) this.buttons[this.defaultAnswer].requestFocus();
      super.setVisible(bool);
    }
  }

  /* CLASS YesNoDialog */

  private static class YesNoDialog extends HDialog {

    private JButton yes = new JButton(getResourceString("Yes"),
          UIManager.getIcon("de.melsatix.icon.button.ok"));
    private JButton no = new JButton(getResourceString("No"),
          UIManager.getIcon("de.melsatix.icon.button.cancel"));
    /**
     * Starts false, and the No listener sets it false again, so closing the dialog without a
     * button reads as No.
     */
    private boolean answer = false;

    public YesNoDialog(final JDialog parent, final String title,
        final String q, final String y, final String n, final Icon icon) {
      super(parent, title);
      this.init(q, y, n, icon);
    }

    public YesNoDialog(final JFrame parent, final String title,
        final String q, final String y, final String n, final Icon icon) {
      super(parent, title);
      this.init(q, y, n, icon);
    }

    public YesNoDialog(final JInternalFrame parent, final String title,
        final String q, final String y, final String n, final Icon icon) {
      super(parent, title);
      this.init(q, y, n, icon);
    }

    public boolean getAnswer() {
      return this.answer;
    }

    /**
     * The texts passed in replace the resource-bundle labels set when the fields were created; the
     * icons stay.
     */
    private void init(final String q, final String y, final String n, final Icon icon) {
      this.yes.setText(y);
      this.no.setText(n);
      // Yes is the default button, which the root pane triggers on Enter.
      this.setDefaultButton(this.yes);
      this.yes.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          YesNoDialog.this.answer = true;
          YesNoDialog.this.setVisible(false);
        }
      });
      this.no.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          YesNoDialog.this.answer = false;
          YesNoDialog.this.setVisible(false);
        }
      });

      final GridBagConstraints c = UIPreferences.getGridBagConstraints();

      // left side

      final JPanel mpanel = new JPanel(new GridBagLayout());

      final JLabel label = new JLabel(icon);
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setVerticalAlignment(SwingConstants.TOP);

      final HMultiLineLabel mlabel = new HMultiLineLabel(q, SwingConstants.LEFT);
      mlabel.setFont(UIPreferences.getMessageFont());
      c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 0; c.weighty = 1; c.fill = GridBagConstraints.VERTICAL;
      mpanel.add(label, c);
      c.gridx = 1; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 10; c.weighty = 0; c.fill = GridBagConstraints.HORIZONTAL;
      mpanel.add(mlabel, c);

      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getFrameBorder());
      c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1; c.weighty = 1; c.fill = GridBagConstraints.BOTH;
      panel.add(new NoBorderScrollPane(mpanel), c);
      c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 1; c.weighty = 0; c.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new HSeparatorPanel(this.yes, this.no), c);

      this.setContentPane(panel);
    }

    @Override
    public void setVisible(final boolean bool) {
      // Focus is put on No before showing, while Yes remains the default button.
      if (bool) this.no.requestFocus();
      super.setVisible(bool);
    }
  }

  /* CONSTRUCTORS */

  private JReqTools() {}

  /* PRIVATE METHODS */

  private static String createStringFromException(final Throwable t) {
    // Prints the throwable's stack trace into a string and widens each tab to four spaces for the
    // text area; any failure is logged to System.err and yields an empty string.
    try {
      // A null throwable gives an empty string instead of a stack trace.
      if (t == null) return "";
      final StringWriter sw = new StringWriter();
      final PrintWriter pw = new PrintWriter(sw);
      t.printStackTrace(pw);
      final StringBuffer buf = sw.getBuffer();
      if (buf == null) return "";
      // expand tabs to four spaces
      for (int i = 0; i < buf.length(); i++) {
        // Each tab becomes a space and three more spaces are inserted in front of it. Example:
        // "\tat X" becomes "    at X"; i moves from 0 to 3, and the loop step brings it to 4, the
        // 'a'.
        if (buf.charAt(i) == '\t') {
          buf.setCharAt(i, ' ');
          buf.insert(i, "   ");
          // Skips the three inserted spaces so they are not scanned again; the buffer grows by 3
          // for every tab.
          i += 3;
        }
      }
      return buf.toString();
    }
    catch (final Throwable th) {
      // The catch takes every Throwable, errors included, and reports it rather than letting the
      // dialog construction fail.
      th.printStackTrace(System.err);
      return "";
    }
  }

  /* PUBLIC METHODS */

  public static Action getAboutAction(final JComponent parent, final String abouttext) {
    // Prefers an enclosing internal frame, otherwise uses the component's frame; the lookup
    // happens once when the Action is created, not each time it fires.
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    return iframe != null ? getAboutAction(iframe, abouttext) : getAboutAction(SwingUtils.getJFrame(parent), abouttext);
  }

  public static Action getAboutAction(final JDialog parent, final String abouttext) {
    // The Action has no name or icon of its own, and each time it fires it opens a new about
    // dialog with the captured text.
    return new AbstractAction() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        showAboutMessage(parent, abouttext);
      }
    };
  }

  public static Action getAboutAction(final JFrame parent, final String abouttext) {
    return new AbstractAction() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        showAboutMessage(parent, abouttext);
      }
    };
  }

  public static Action getAboutAction(final JInternalFrame parent, final String abouttext) {
    return new AbstractAction() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        showAboutMessage(parent, abouttext);
      }
    };
  }

  /**
   * A missing key is printed to System.err and returned as "MISSING RESOURCE: " plus the key, so
   * callers always get a non-null string.
   */
  public static String getResourceString(final String id) {
    try {
      return resources.getString(id);
    }
    catch (final MissingResourceException x) {
      System.err.println(x);
      return "MISSING RESOURCE: "+id;
    }
  }

  /**
   * Looks up the pattern and fills its placeholders with MessageFormat. Example: a pattern "Saved
   * {0} files" with argument 3 gives "Saved 3 files".
   */
  public static String getResourceString(final String id, final Object... args) {
    String res = getResourceString(id);
    try {
      // A pattern MessageFormat cannot parse is printed to System.err and the unformatted text is
      // returned; a missing key still passes through here, so its marker text is formatted too.
      res = MessageFormat.format(res, args);
    }
    catch (final Exception x) {
      System.err.println(x);
    }
    return res;
  }

  /**
   * Sizes a dialog to at least the given minimum, keeps it within the screen and centres it, on
   * its parent when it has one, otherwise on the screen.
   */
  static final void packAndTestSize(final JDialog d, final int minWidth, final int minHeight) {
    d.setMinimumSize(new Dimension(minWidth, minHeight));
    // pack runs after the minimum size is set, so the packed size honours it.
    d.pack();
    final Dimension screen = d.getToolkit().getScreenSize();
    // Each side is clamped to the screen on its own. Example: on a 1920x1080 screen, an 800x2000
    // dialog becomes 800x1080.
    if (d.getWidth() >= screen.width) d.setSize(screen.width, d.getHeight());
    if (d.getHeight() >= screen.height) d.setSize(d.getWidth(), screen.height);
    // Centres on the screen first; with the example above the location becomes (560, 0).
    d.setLocation((screen.width - d.getWidth()) / 2, (screen.height - d.getHeight()) / 2);
    // With a parent, the screen-centred position is replaced by one centred on the parent.
    if (d.getParent() != null) SwingUtils.centerOn(d.getParent(), d);
  }

  /**
   * The request result is not checked, so the returned value is whatever the requester holds
   * afterwards; the same holds for the short, integer, long, float and double methods.
   */
  public static byte requestByte(final JComponent parent, final String title, final String message, final byte defaultValue) {
    final ByteRequester r = new ByteRequester(title, message, defaultValue);
    r.request(parent);
    return r.getByte();
  }

  public static byte requestByte(final JDialog parent, final String title, final String message, final byte defaultValue) {
    final ByteRequester r = new ByteRequester(title, message, defaultValue);
    r.request(parent);
    return r.getByte();
  }

  public static byte requestByte(final JFrame parent, final String title, final String message, final byte defaultValue) {
    final ByteRequester r = new ByteRequester(title, message, defaultValue);
    r.request(parent);
    return r.getByte();
  }

  /**
   * Same pattern as requestByte: build the requester with the default, run it on the parent, and
   * return its value without checking the request result.
   */
  public static double requestDouble(final JComponent parent, final String title, final String message, final double defaultValue) {
    final DoubleRequester r = new DoubleRequester(title, message, defaultValue);
    r.request(parent);
    return r.getDouble();
  }

  public static double requestDouble(final JDialog parent, final String title, final String message, final double defaultValue) {
    final DoubleRequester r = new DoubleRequester(title, message, defaultValue);
    r.request(parent);
    return r.getDouble();
  }

  public static double requestDouble(final JFrame parent, final String title, final String message, final double defaultValue) {
    final DoubleRequester r = new DoubleRequester(title, message, defaultValue);
    r.request(parent);
    return r.getDouble();
  }

  public static float requestFloat(final JComponent parent, final String title, final String message, final float defaultValue) {
    final FloatRequester r = new FloatRequester(title, message, defaultValue);
    r.request(parent);
    return r.getFloat();
  }

  public static float requestFloat(final JDialog parent, final String title, final String message, final float defaultValue) {
    final FloatRequester r = new FloatRequester(title, message, defaultValue);
    r.request(parent);
    return r.getFloat();
  }

  public static float requestFloat(final JFrame parent, final String title, final String message, final float defaultValue) {
    final FloatRequester r = new FloatRequester(title, message, defaultValue);
    r.request(parent);
    return r.getFloat();
  }

  /**
   * The icon choices and the preselected icon go to the requester, and its current icon is
   * returned without checking the request result.
   */
  public static Icon requestIcon(final JComponent parent, final String title, final String message,
      final Icon[] icons, final Icon defaultIcon) {
    final IconRequester r = new IconRequester(title, message, icons, defaultIcon);
    r.request(parent);
    return r.getIcon();
  }

  public static Icon requestIcon(final JDialog parent, final String title, final String message,
      final Icon[] icons, final Icon defaultIcon) {
    final IconRequester r = new IconRequester(title, message, icons, defaultIcon);
    r.request(parent);
    return r.getIcon();
  }

  public static Icon requestIcon(final JFrame parent, final String title, final String message,
      final Icon[] icons, final Icon defaultIcon) {
    final IconRequester r = new IconRequester(title, message, icons, defaultIcon);
    r.request(parent);
    return r.getIcon();
  }

  public static int requestInteger(final JComponent parent, final String title, final String message, final int defaultValue) {
    final IntegerRequester r = new IntegerRequester(title, message, defaultValue);
    r.request(parent);
    return r.getInteger();
  }

  public static int requestInteger(final JDialog parent, final String title, final String message, final int defaultValue) {
    final IntegerRequester r = new IntegerRequester(title, message, defaultValue);
    r.request(parent);
    return r.getInteger();
  }

  public static int requestInteger(final JFrame parent, final String title, final String message, final int defaultValue) {
    final IntegerRequester r = new IntegerRequester(title, message, defaultValue);
    r.request(parent);
    return r.getInteger();
  }

  public static long requestLong(final JComponent parent, final String title, final String message, final long defaultValue) {
    final LongRequester r = new LongRequester(title, message, defaultValue);
    r.request(parent);
    return r.getLong();
  }

  public static long requestLong(final JDialog parent, final String title, final String message, final long defaultValue) {
    final LongRequester r = new LongRequester(title, message, defaultValue);
    r.request(parent);
    return r.getLong();
  }

  public static long requestLong(final JFrame parent, final String title, final String message, final long defaultValue) {
    final LongRequester r = new LongRequester(title, message, defaultValue);
    r.request(parent);
    return r.getLong();
  }

  /**
   * Shorthand for the five-argument form with no preselected value.
   */
  public static Object requestObject(final JComponent parent, final String title,
      final String message, final Object[] selectableValues) {
    return requestObject(parent, title, message, selectableValues, null);
  }

  public static Object requestObject(final JDialog parent, final String title,
      final String message, final Object[] selectableValues) {
    return requestObject(parent, title, message, selectableValues, null);
  }

  public static Object requestObject(final JFrame parent, final String title,
      final String message, final Object[] selectableValues) {
    return requestObject(parent, title, message, selectableValues, null);
  }

  public static Object requestObject(final JComponent parent, final String title, final String message,
      final Object[] selectableValues, final Object selectedValue) {
    final SelectRequester r = new SelectRequester(title, message, selectableValues, selectedValue);
    // Any non-zero request result is treated as cancelled and gives null, so null is returned both
    // on cancel and when the selected value itself is null.
    if (r.request(parent) != 0) return null;
    return r.getSelectedValue();
  }

  public static Object requestObject(final JDialog parent, final String title, final String message,
      final Object[] selectableValues, final Object selectedValue) {
    final SelectRequester r = new SelectRequester(title, message, selectableValues, selectedValue);
    if (r.request(parent) != 0) return null;
    return r.getSelectedValue();
  }

  public static Object requestObject(final JFrame parent, final String title, final String message,
      final Object[] selectableValues, final Object selectedValue) {
    final SelectRequester r = new SelectRequester(title, message, selectableValues, selectedValue);
    if (r.request(parent) != 0) return null;
    return r.getSelectedValue();
  }

  /**
   * Returns null when the request result is non-zero; otherwise the entered characters as a char
   * array.
   */
  public static char[] requestPassword(final JComponent parent, final String title, final String message) {
    final PasswordRequester r = new PasswordRequester(title, message);
    if (r.request(parent) != 0) return null;
    return r.getPassword();
  }

  public static char[] requestPassword(final JDialog parent, final String title, final String message) {
    final PasswordRequester r = new PasswordRequester(title, message);
    if (r.request(parent) != 0) return null;
    return r.getPassword();
  }

  public static char[] requestPassword(final JFrame parent, final String title, final String message) {
    final PasswordRequester r = new PasswordRequester(title, message);
    if (r.request(parent) != 0) return null;
    return r.getPassword();
  }

  public static short requestShort(final JComponent parent, final String title, final String message, final short defaultValue) {
    final ShortRequester r = new ShortRequester(title, message, defaultValue);
    r.request(parent);
    return r.getShort();
  }

  public static short requestShort(final JDialog parent, final String title, final String message, final short defaultValue) {
    final ShortRequester r = new ShortRequester(title, message, defaultValue);
    r.request(parent);
    return r.getShort();
  }

  public static short requestShort(final JFrame parent, final String title, final String message, final short defaultValue) {
    final ShortRequester r = new ShortRequester(title, message, defaultValue);
    r.request(parent);
    return r.getShort();
  }

  /**
   * Single-line text: null on a non-zero request result, otherwise the requester's string.
   */
  public static String requestString(final JComponent parent, final String title, final String message, final String defaultValue) {
    final StringRequester r = new StringRequester(title, message, defaultValue);
    if (r.request(parent) != 0) return null;
    return r.getString();
  }

  public static String requestString(final JDialog parent, final String title, final String message, final String defaultValue) {
    final StringRequester r = new StringRequester(title, message, defaultValue);
    if (r.request(parent) != 0) return null;
    return r.getString();
  }

  public static String requestString(final JFrame parent, final String title, final String message, final String defaultValue) {
    final StringRequester r = new StringRequester(title, message, defaultValue);
    if (r.request(parent) != 0) return null;
    return r.getString();
  }

  /**
   * Same as requestString but through TextRequester.
   */
  public static String requestText(final JComponent parent, final String title, final String message, final String defaultValue) {
    final TextRequester r = new TextRequester(title, message, defaultValue);
    if (r.request(parent) != 0) return null;
    return r.getText();
  }

  public static String requestText(final JDialog parent, final String title, final String message, final String defaultValue) {
    final TextRequester r = new TextRequester(title, message, defaultValue);
    if (r.request(parent) != 0) return null;
    return r.getText();
  }

  public static String requestText(final JFrame parent, final String title, final String message, final String defaultValue) {
    final TextRequester r = new TextRequester(title, message, defaultValue);
    if (r.request(parent) != 0) return null;
    return r.getText();
  }

  /**
   * Uses the same parent lookup as getAboutAction, but at the time of the call.
   */
  public static void showAboutMessage(final JComponent parent, final String message) {
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) showAboutMessage(iframe, message);
    else showAboutMessage(SwingUtils.getJFrame(parent), message);
  }

  public static void showAboutMessage(final JDialog parent, final String message) {
    // The title is the "About" resource string and the icon the UIManager about icon; the message
    // may be HTML if it starts with "<html>".
    final MessageDialog d = new MessageDialog(parent,
        getResourceString("About"), message, UIManager.getIcon("de.melsatix.icon.about"));
    d.setVisible(true);
  }

  public static void showAboutMessage(final JFrame parent, final String message) {
    final MessageDialog d = new MessageDialog(parent,
        getResourceString("About"), message, UIManager.getIcon("de.melsatix.icon.about"));
    d.setVisible(true);
  }

  public static void showAboutMessage(final JInternalFrame parent, final String message) {
    final MessageDialog d = new MessageDialog(parent,
        getResourceString("About"), message, UIManager.getIcon("de.melsatix.icon.about"));
    d.setVisible(true);
  }

  /**
   * Same as the two-argument form, with a caller-supplied window title.
   */
  public static void showAboutMessage(final JComponent parent, final String title, final String message) {
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) showAboutMessage(iframe, title, message);
    else showAboutMessage(SwingUtils.getJFrame(parent), title, message);
  }

  public static void showAboutMessage(final JDialog parent, final String title, final String message) {
    final MessageDialog d = new MessageDialog(parent, title, message, UIManager.getIcon("de.melsatix.icon.about"));
    d.setVisible(true);
  }

  public static void showAboutMessage(final JFrame parent, final String title, final String message) {
    final MessageDialog d = new MessageDialog(parent, title, message, UIManager.getIcon("de.melsatix.icon.about"));
    d.setVisible(true);
  }

  public static void showAboutMessage(final JInternalFrame parent, final String title, final String message) {
    final MessageDialog d = new MessageDialog(parent, title, message, UIManager.getIcon("de.melsatix.icon.about"));
    d.setVisible(true);
  }

  /**
   * Resolves the parent and forwards to the overload for that parent type, which adds the "Error"
   * resource title.
   */
  public static void showError(final JComponent parent, final String message) {
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) showError(iframe, message);
    else showError(SwingUtils.getJFrame(parent), message);
  }

  public static void showError(final JDialog parent, final String message) {
    showError(parent, getResourceString("Error"), message);
  }

  public static void showError(final JFrame parent, final String message) {
    showError(parent, getResourceString("Error"), message);
  }

  public static void showError(final JInternalFrame parent, final String message) {
    showError(parent, getResourceString("Error"), message);
  }

  public static void showError(final JComponent parent, final String title, final String message) {
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) showError(iframe, title, message);
    else showError(SwingUtils.getJFrame(parent), title, message);
  }

  /**
   * Uses the same MessageDialog as plain messages; only the UIManager error icon differs.
   */
  public static void showError(final JDialog parent, final String title, final String message) {
    final MessageDialog d = new MessageDialog(parent, title, message, UIManager.getIcon("de.melsatix.icon.error"));
    d.setVisible(true);
  }

  public static void showError(final JFrame parent, final String title, final String message) {
    final MessageDialog d = new MessageDialog(parent, title, message, UIManager.getIcon("de.melsatix.icon.error"));
    d.setVisible(true);
  }

  public static void showError(final JInternalFrame parent, final String title, final String message) {
    final MessageDialog d = new MessageDialog(parent, title, message, UIManager.getIcon("de.melsatix.icon.error"));
    d.setVisible(true);
  }

  /**
   * Resolves the parent, then the chosen overload adds the "Exception" resource title.
   */
  public static void showException(final JComponent parent, final Throwable throwable) {
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) showException(iframe, throwable);
    else showException(SwingUtils.getJFrame(parent), throwable);
  }

  public static void showException(final JDialog parent, final Throwable throwable) {
    showException(parent, getResourceString("Exception"), throwable);
  }

  /**
   * For an HDialog parent the work is handed to that dialog's own showException, so none of the
   * dialogs built here are used.
   */
  public static void showException(final HDialog parent, final Throwable throwable) {
    parent.showException(throwable);
  }

  public static void showException(final JFrame parent, final Throwable throwable) {
    showException(parent, getResourceString("Exception"), throwable);
  }

  public static void showException(final JInternalFrame parent, final Throwable throwable) {
    showException(parent, getResourceString("Exception"), throwable);
  }

  public static void showException(final JComponent parent, final String title, final Throwable throwable) {
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) showException(iframe, title, throwable);
    else showException(SwingUtils.getJFrame(parent), title, throwable);
  }

  public static void showException(final JDialog parent, final String title, final Throwable throwable) {
    // The exception icon from UIManager is shared by the summary and its details dialog, since the
    // Details listener passes it on.
    final ExceptionDialog d = new ExceptionDialog(parent, title, throwable, UIManager.getIcon("de.melsatix.icon.exception"));
    d.setVisible(true);
  }

  public static void showException(final JFrame parent, final String title, final Throwable throwable) {
    final ExceptionDialog d = new ExceptionDialog(parent, title, throwable, UIManager.getIcon("de.melsatix.icon.exception"));
    d.setVisible(true);
  }

  public static void showException(final JInternalFrame parent, final String title, final Throwable throwable) {
    final ExceptionDialog d = new ExceptionDialog(parent, title, throwable, UIManager.getIcon("de.melsatix.icon.exception"));
    d.setVisible(true);
  }

  /**
   * Resolves the parent and forwards; the chosen overload adds the "Message" resource title and
   * the message icon.
   */
  public static void showMessage(final JComponent parent, final String message) {
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) showMessage(iframe, message);
    else showMessage(SwingUtils.getJFrame(parent), message);
  }

  public static void showMessage(final JDialog parent, final String message) {
    final MessageDialog d = new MessageDialog(parent,
        getResourceString("Message"), message, UIManager.getIcon("de.melsatix.icon.message"));
    d.setVisible(true);
  }

  public static void showMessage(final JFrame parent, final String message) {
    final MessageDialog d = new MessageDialog(parent,
        getResourceString("Message"), message, UIManager.getIcon("de.melsatix.icon.message"));
    d.setVisible(true);
  }

  public static void showMessage(final JInternalFrame parent, final String message) {
    final MessageDialog d = new MessageDialog(parent,
        getResourceString("Message"), message, UIManager.getIcon("de.melsatix.icon.message"));
    d.setVisible(true);
  }

  public static void showMessage(final JComponent parent, final String title, final String message) {
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) showMessage(iframe, title, message);
    else showMessage(SwingUtils.getJFrame(parent), title, message);
  }

  public static void showMessage(final JDialog parent, final String title, final String message) {
    final MessageDialog d = new MessageDialog(parent, title, message, UIManager.getIcon("de.melsatix.icon.message"));
    d.setVisible(true);
  }

  public static void showMessage(final JFrame parent, final String title, final String message) {
    final MessageDialog d = new MessageDialog(parent, title, message, UIManager.getIcon("de.melsatix.icon.message"));
    d.setVisible(true);
  }

  public static void showMessage(final JInternalFrame parent, final String title, final String message) {
    final MessageDialog d = new MessageDialog(parent, title, message, UIManager.getIcon("de.melsatix.icon.message"));
    d.setVisible(true);
  }

  /**
   * Resolves the parent and forwards; title and message both come from the resource bundle.
   */
  public static void showNotYetImplemented(final JComponent parent) {
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) showNotYetImplemented(iframe);
    else showNotYetImplemented(SwingUtils.getJFrame(parent));
  }

  public static void showNotYetImplemented(final JDialog parent) {
    final MessageDialog d = new MessageDialog(parent,
        getResourceString("Sorry"), getResourceString("NotYetImplemented"),
        UIManager.getIcon("de.melsatix.icon.notyetimplemented"));
    d.setVisible(true);
  }

  public static void showNotYetImplemented(final JFrame parent) {
    final MessageDialog d = new MessageDialog(parent,
        getResourceString("Sorry"), getResourceString("NotYetImplemented"),
        UIManager.getIcon("de.melsatix.icon.notyetimplemented"));
    d.setVisible(true);
  }

  public static void showNotYetImplemented(final JInternalFrame parent) {
    final MessageDialog d = new MessageDialog(parent,
        getResourceString("Sorry"), getResourceString("NotYetImplemented"),
        UIManager.getIcon("de.melsatix.icon.notyetimplemented"));
    d.setVisible(true);
  }

  /**
   * Chain of defaults: the Yes and No labels come from the bundle here, the "Question" title is
   * added by the next overload, and the JComponent form with all texts resolves the parent.
   */
  public static boolean showQuestion(final JComponent parent, final String question) {
    return showQuestion(parent, question, getResourceString("Yes"), getResourceString("No"));
  }

  public static boolean showQuestion(final JDialog parent, final String question) {
    return showQuestion(parent, question, getResourceString("Yes"), getResourceString("No"));
  }

  public static boolean showQuestion(final JFrame parent, final String question) {
    return showQuestion(parent, question, getResourceString("Yes"), getResourceString("No"));
  }

  public static boolean showQuestion(final JComponent parent, final String title, final String question) {
    return showQuestion(parent, title, question, getResourceString("Yes"), getResourceString("No"));
  }

  public static boolean showQuestion(final JDialog parent, final String title, final String question) {
    return showQuestion(parent, title, question, getResourceString("Yes"), getResourceString("No"));
  }

  public static boolean showQuestion(final JFrame parent, final String title, final String question) {
    return showQuestion(parent, title, question, getResourceString("Yes"), getResourceString("No"));
  }

  /**
   * Adds the "Question" resource title and forwards with the caller's button labels.
   */
  public static boolean showQuestion(final JComponent parent, final String question, final String yesButton, final String noButton) {
    return showQuestion(parent, getResourceString("Question"), question, yesButton, noButton);
  }

  public static boolean showQuestion(final JDialog parent, final String question, final String yesButton, final String noButton) {
    return showQuestion(parent, getResourceString("Question"), question, yesButton, noButton);
  }

  public static boolean showQuestion(final JFrame parent, final String question, final String yesButton, final String noButton) {
    return showQuestion(parent, getResourceString("Question"), question, yesButton, noButton);
  }

  /**
   * Resolves the parent before showing the dialog; an internal frame is preferred over the frame.
   */
  public static boolean showQuestion(final JComponent parent, final String title, final String question, final String yes, final String no) {
    final JInternalFrame iframe = SwingUtils.getJInternalFrame(parent);
    if (iframe != null) return showQuestion(iframe, title, question, yes, no);
    return showQuestion(SwingUtils.getJFrame(parent), title, question, yes, no);
  }

  /**
   * Returns true only when Yes was clicked; No or closing the dialog gives false.
   */
  public static boolean showQuestion(final JDialog parent, final String title, final String question,
      final String yesButton, final String noButton) {
    final YesNoDialog d = new YesNoDialog(parent, title, question,
        yesButton, noButton, UIManager.getIcon("de.melsatix.icon.question"));
    d.setVisible(true);
    // Read right after setVisible(true) returns; it reflects the click only if that call blocks
    // until the dialog is hidden.
    return d.getAnswer();
  }

  public static boolean showQuestion(final JFrame parent, final String title, final String question,
      final String yesButton, final String noButton) {
    final YesNoDialog d = new YesNoDialog(parent, title, question,
        yesButton, noButton, UIManager.getIcon("de.melsatix.icon.question"));
    d.setVisible(true);
    return d.getAnswer();
  }

  public static boolean showQuestion(final JInternalFrame parent, final String title, final String question,
      final String yesButton, final String noButton) {
    final YesNoDialog d = new YesNoDialog(parent, title, question,
        yesButton, noButton, UIManager.getIcon("de.melsatix.icon.question"));
    d.setVisible(true);
    return d.getAnswer();
  }

  /**
   * Returns the index of the clicked answer, or -1 when the dialog was closed without a button;
   * the buttons have no icons.
   */
  public static int showQuestion(final JDialog parent, final String title, final String question,
      final String[] answers, final int defaultAnswer) {
    final QuestionDialog d = new QuestionDialog(parent, title, question,
        answers, null, defaultAnswer, UIManager.getIcon("de.melsatix.icon.question"));
    d.setVisible(true);
    return d.getAnswer();
  }

  public static int showQuestion(final JFrame parent, final String title, final String question,
      final String[] answers, final int defaultAnswer) {
    final QuestionDialog d = new QuestionDialog(parent, title, question,
        answers, null, defaultAnswer, UIManager.getIcon("de.melsatix.icon.question"));
    d.setVisible(true);
    return d.getAnswer();
  }

  public static int showQuestion(final JInternalFrame parent, final String title, final String question,
      final String[] answers, final int defaultAnswer) {
    final QuestionDialog d = new QuestionDialog(parent, title, question,
        answers, null, defaultAnswer, UIManager.getIcon("de.melsatix.icon.question"));
    d.setVisible(true);
    return d.getAnswer();
  }

  /**
   * Same as the form without icons, but buttonIcons, if not null, must be at least as long as
   * answers, since each button indexes it.
   */
  public static int showQuestion(final JDialog parent, final String title, final String question,
      final String[] answers, final Icon[] buttonIcons, final int defaultAnswer) {
    final QuestionDialog d = new QuestionDialog(parent, title, question,
        answers, buttonIcons, defaultAnswer, UIManager.getIcon("de.melsatix.icon.question"));
    d.setVisible(true);
    return d.getAnswer();
  }

  public static int showQuestion(final JFrame parent, final String title, final String question,
      final String[] answers, final Icon[] buttonIcons, final int defaultAnswer) {
    final QuestionDialog d = new QuestionDialog(parent, title, question,
        answers, buttonIcons, defaultAnswer, UIManager.getIcon("de.melsatix.icon.question"));
    d.setVisible(true);
    return d.getAnswer();
  }

  public static int showQuestion(final JInternalFrame parent, final String title, final String question,
      final String[] answers, final Icon[] buttonIcons, final int defaultAnswer) {
    final QuestionDialog d = new QuestionDialog(parent, title, question,
        answers, buttonIcons, defaultAnswer, UIManager.getIcon("de.melsatix.icon.question"));
    d.setVisible(true);
    // The index refers to the order of the answers array, so it can be used to look up the chosen
    // text.
    return d.getAnswer();
  }

}
