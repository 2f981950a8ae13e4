/*
 * Lists reported exceptions and lets the user jump to the source position where an exception
 * occurred. addException starts a new entry and becomes the target of later addAtLine calls, so
 * stack lines must arrive after their exception. Selecting or double-clicking an entry jumps to
 * the position in its first stack line and shows a success or failure message. The Show button
 * fills the shared StackFrame window with the most recently added exception and opens it.
 */
package de.melsatix.jedi.editor;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HTextArea;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

class ServicePanel_Exceptions extends JPanel {
  private static final Logger LOGGER = Logger.getLogger(ServicePanel_Exceptions.class.getName());
  private static final String JUMP_OK     = Helper.GRS("ServicePanel_Exceptions.Message.JumpOK");
  private static final String JUMP_FAILED = Helper.GRS("ServicePanel_Exceptions.Message.JumpFailed");

  private JediEditorFrame parent = null;
  /**
   * The most recently added exception; addAtLine appends to it, and it is null after clear or
   * before the first exception.
   */
  private ExceptionData data     = null;
  /**
   * One window is created with the panel and reused each time Show is pressed.
   */
  private StackFrame stackFrame  = new StackFrame();
  private JList list             = new JList(new DefaultListModel());
  private JTextField message     = new JTextField("-");
  private JButton show           = new JButton(Helper.GRS("ServicePanel_Exceptions.ShowStack"), HIconFactory.getButtonIcon("ok"));

  /**
   * Holds an exception's description and its stack lines in arrival order; toString returns only
   * the description, which is what the list displays.
   */
  static final class ExceptionData {
    String description;
    Vector<String> atLines = new Vector<String>();

    public ExceptionData (String description) {
      this.description = description;
    }

    public void addAtLine (String line) {
      atLines.addElement(line);
    }

    public String toString () {
      return description;
    }
  }

  /**
   * Read-only window showing one exception's full stack text; Close only hides it, so the same
   * instance can be shown again.
   */
  static final class StackFrame extends HFrame {
    private HTextArea text = new HTextArea();
    private JButton close  = new JButton(JReqTools.getResourceString("Close"), HIconFactory.getButtonIcon("close"));

    public StackFrame () {
      super(Helper.GRS("ServicePanel_Exceptions.StackTitle"));
      text.setEditable(false);

      close.addActionListener(new ActionListener() {
        public void actionPerformed (ActionEvent e) {
          StackFrame.this.setVisible(false);
        }
      });

      GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getFrameBorder());

      // The text area spans both columns and takes all extra space; in the row below, an empty
      // filler panel pushes the Close button to the right.
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth  = 2;
      gbc.gridheight = 1;
      gbc.weightx    = 1.0;
      gbc.weighty    = 1.0;
      gbc.fill       = GridBagConstraints.BOTH;
      panel.add(new JScrollPane(text), gbc);

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth  = 1;
      gbc.gridheight = 1;
      gbc.weightx    = 1.0;
      gbc.weighty    = 0.0;
      gbc.fill       = GridBagConstraints.HORIZONTAL;
      panel.add(new JPanel(), gbc);

      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.weightx = gbc.weighty = 0.0;
      gbc.fill    = GridBagConstraints.HORIZONTAL;
      panel.add(close, gbc);

      setContentPane(panel);
      setBounds(100, 100, 400, 300);
      pack();

      Jedi.addPrefs("ExceptionFrame.StackFrame", this);
      Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
    }

    public void setStack (ExceptionData data) {
      // Without data, a placeholder text is shown instead of an empty window.
      if (data == null) data = new ExceptionData("Could not find exception: internal error");
      // The text is the description, a blank line, and then each stack line on its own line.
      String s = data.toString() + "\n\n";
      for (int i = 0; i < data.atLines.size(); i++) {
        s += data.atLines.elementAt(i) + "\n";
      }
      text.setText(s);
    }
  }

  public ServicePanel_Exceptions (JediEditorFrame parent) {
    super(new GridBagLayout());
    this.parent = parent;

    setBorder(UIPreferences.getInnerTabbedPaneBorder());

    message.setEditable(false);
    message.setBackground(getBackground());
    message.setBorder(null);

    show.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        stackFrame.setStack(data);
        stackFrame.setVisible(true);
      }
    });

    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged (ListSelectionEvent e) {
        // Skips events raised while the selection is still changing, so one selection jumps only
        // once.
        if (e.getValueIsAdjusting()) return;
        selected();
      }
    });

    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked (MouseEvent e) {
        // A double-click jumps again even when the selection is unchanged, which would not raise a
        // selection event.
        if (e.getClickCount() > 1) selected();
      }
    });

    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

    // Same layout as the stack window: the list fills the top row, and the message field stretches
    // beside the Show button below.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth  = 2;
    gbc.gridheight = 1;
    gbc.weightx    = 1.0;
    gbc.weighty    = 1.0;
    gbc.fill       = GridBagConstraints.BOTH;
    add(new JScrollPane(list), gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth  = 1;
    gbc.gridheight = 1;
    gbc.weightx    = 1.0;
    gbc.weighty    = 0.0;
    gbc.fill       = GridBagConstraints.HORIZONTAL;
    add(message, gbc);

    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = gbc.weighty = 0.0;
    gbc.fill    = GridBagConstraints.HORIZONTAL;
    add(show, gbc);
  }

  public void addAtLine (String at) {
    // Stack lines that arrive before any exception, or after clear, are logged and dropped.
    if (data == null) {
      LOGGER.error("Can't add an at line to a non existing exception");
      return;
    }

    data.addAtLine(at);
  }

  public void addException (String description) {
    // Earlier entries stay in the list; only the target for new stack lines moves to this entry.
    data = new ExceptionData(description);
    ((DefaultListModel)list.getModel()).addElement(data);
    list.repaint();
  }

  public void clear () {
    ((DefaultListModel)list.getModel()).clear();
    // Resetting data makes addAtLine reject lines until the next addException.
    data = null;
    message.setText("");
  }

  private void selected () {
    try {
      // Uses the selected entry, which may differ from the most recently added one held in the
      // field.
      ExceptionData data = (ExceptionData)list.getSelectedValue();
      LOGGER.debug("processing exception " + data);
      if (data == null) return;
      if (data.atLines.size() == 0) return;
      String line = data.atLines.elementAt(0);
      // The first stack line is trimmed and its first three characters are cut, e.g. "  at
      // foo.Bar.baz(Bar.java:12)" becomes "foo.Bar.baz(Bar.java:12)"; a trimmed line shorter than
      // three characters throws, and the error is shown in a dialog below.
      boolean result = JediUtils.jumpToSourceCodePosition(line.trim().substring(3));
      message.setText(result? JUMP_OK: JUMP_FAILED);
    }
    catch (Exception e) {
      JReqTools.showException(parent, e);
    }
  }
}
