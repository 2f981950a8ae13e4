package de.melsatix.swing;

import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Show a combined component with a path field and a button
 * to open a file requester. It uses FileFilter for setting
 * a custom filter. You can also use it for specifying multiple
 * filenames. For multiple filenames, the normal filter
 * behaviour is turned off: previous files can be cleared
 * but you can't enter a file name in the text field. The
 * text field then shows how many files have been specified.<BR>
 * <BR>
 * Here a small demo code for using this class:<BR>
 * <BR>
 * <pre>
 * HFileString filestring=new HFileString();
 * filestring.addChoosableFileFilter(new MyFilter1());
 * filestring.addChoosableFileFilter(new MyFilter2());
 * filestring.addActionListener(new ActionListener() {
 *   public void actionPerformed(ActionEvent e) {
 *     log(filestring.getText());
 *   }
 * });
 * p.add(filestring);
 * </pre>
 **/
public class HFileString extends Box {

  /**
   * Accept files and directories.
  */
  public static final int FILES_AND_DIRECTORIES = 0;

  /**
   * Accept only directories.
  */
  public static final int DIRECTORIES_ONLY = 1;

  /**
   * Let the user select multiple files.
  */
  public static final int MULTIPLE_FILES = 2;

  /**
   * Fixed at construction. It decides which widgets exist, which getter is allowed and how
   * request() seeds the requester.
   */
  private int policy = FILES_AND_DIRECTORIES;
  private final Vector<ActionListener> listeners = new Vector<>();
  private final FileRequester fileRequester = new FileRequester();
  private final HTextField textfield = new HTextField();
  /**
   * UIManager.getIcon returns null for an unset key, leaving the button without an icon.
   */
  private final JButton button = new JButton(UIManager.getIcon("de.melsatix.icon.button.open"));
  private final JButton clear = new JButton(UIManager.getIcon("de.melsatix.icon.button.clear"));

  /**
   * Create new filestring with user.home directory.
   */
  public HFileString() {
    this(new File(System.getProperty("user.home")), FILES_AND_DIRECTORIES);
  }

  /**
   * Create new filestring with a suggested directory.
   * @param file Starting directory
   */
  public HFileString(File file) {
    // A null file throws NullPointerException here.
    this(file.toString(), FILES_AND_DIRECTORIES);
  }

  /**
   * Create new filestring with a suggested directory.
   * @param filename Starting directory
   */
  public HFileString(String filename) {
    this(filename, FILES_AND_DIRECTORIES);
  }

  /**
   * Create a new filestring with a given policy.
   * See class HFileString constants.
   * @param policy
   */
  public HFileString(int policy) {
   // The empty text is overwritten in MULTIPLE_FILES mode. In the other modes request() treats it
   // as the user's home directory.
   this("", policy);
  }

  /**
   * Create new filestring with a suggested directory.
   * @param file Starting directory
   * @param policy One of the policy constants
   */
  public HFileString(File file, int policy) {
    this(file.toString(), policy);
  }

  /**
   * Create new filestring with a suggested directory.
   * @param filename
   * @param policy
   */
  public HFileString(String filename, int policy) {

    // Children are laid out left to right: text field, optional clear button, open button.
    super(BoxLayout.X_AXIS);

    this.policy = policy;
    // In multi-file mode the field is disabled and shows a message or a file count, never a path.
    if (policy == MULTIPLE_FILES) {
      textfield.setEnabled(false);
      textfield.setText(Helper.GRS("HFileString.MultipleFiles"));
    }
    else
      textfield.setText(filename);
    button.setMargin(new Insets(0, 0, 0, 0));
    // Clicking the button does not take focus away from the text field.
    button.setRequestFocusEnabled(false);
    clear.setMargin(new Insets(0, 0, 0, 0));
    clear.setRequestFocusEnabled(false);

    fileRequester.setTitle(Helper.GRS("HFileString.Title"));
    fileRequester.setDirectoriesOnly(policy == DIRECTORIES_ONLY);
    fileRequester.setMultiSelection(policy == MULTIPLE_FILES);

    textfield.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Pressing Enter in the field applies the filter suffix and notifies the listeners.
        textEntered();
      }
    });

    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        request();
      }
    });
    clear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Empties the requester's selection, so getFiles() then returns an empty array.
        fileRequester.setFiles(new File[0]);
        textfield.setText(Helper.GRS("HFileString.NoOfFiles", Integer.valueOf(0)));
      }
    });

    add(textfield);
    // The clear button exists only in multi-file mode.
    if (policy == MULTIPLE_FILES)
      add(clear);
    add(button);
  }

  /**
   * Get policy.
   * @return Current policy (one of the constants).
   */
  public int getPolicy() {
    return policy;
  }

  /**
   * Add action listener.
   * @param l
   */
  public void addActionListener(ActionListener l) {
    listeners.addElement(l);
  }

  /**
   * Add selectable file filter.
   * @param f
   */
  public void addChoosableFileFilter(FileFilter f) {
    fileRequester.addChoosableFileFilter(f);
  }

  /**
   * Get filename.
   * @return Filename written inside the textfield.
   */
  public File getFile() {
    // In multi-file mode the field holds a count, not a path, so it is refused. An empty field
    // gives null.
    if (policy == MULTIPLE_FILES)
      throw new RuntimeException("Please use getFiles() because HFileString is in multi-file mode.");
    String s = textfield.getText();
    return s.length() == 0 ? null : new File(s);
  }

  /**
   * Return internal file requester.
   * @return File requester
   */
  public FileRequester getFileRequester() {
    return fileRequester;
  }

  /**
   * Get files for 'multiple file mode'.
   * @return Selected files.
   */
  public File[] getFiles() {
    // Single modes keep their path in the text field, not in the requester.
    if (policy != MULTIPLE_FILES)
      throw new RuntimeException("Please use getFile() because HFileString is in single-file mode.");
    return fileRequester.getFiles();
  }

  /**
   * Get path inside the text field.
   * @return Path (or filename).
   */
  public String getText() {
    return textfield.getText();
  }

  /**
   * Open file requester and use all options to select a file.
   */
  void request() {

    // Create File
    String s = textfield.getText();
    // An empty field starts the requester in the user's home directory.
    if (s.length() == 0)
      s = System.getProperty("user.home");
    File file = new File(s);

    // Set requester options
    if (policy == DIRECTORIES_ONLY) {

      // Create automatically?
      if (file.isFile())
        file = file.getAbsoluteFile().getParentFile();
      // A path that names a file is reduced to its parent directory. A missing directory is
      // created only if the user agrees.
      if (!file.exists() && JReqTools.showQuestion(SwingUtils.getJFrame(this), Helper.GRS("HFileString.CreateDirectory", file.toString())))
        file.mkdirs();

      // Set file to dir only
      fileRequester.setFile(file, "");
    } else if (policy == FILES_AND_DIRECTORIES) {

      // A path that is not an existing directory, even a missing one, is split into a folder and a
      // name. "/tmp/a.txt" gives "/tmp" and "a.txt"; a bare "a.txt" gives user.home and "a.txt".
      File dir;
      if (file.isDirectory())
        dir = file;
      else
        dir = new File(file.getParent() == null ? System.getProperty("user.home") : file.getParent());
      String filename = file.isDirectory() ? "" : file.getName();

      fileRequester.setFile(dir, filename);
    }

    // Cancelled?
    if (fileRequester.request(SwingUtils.getJFrame(this)) != 0)
      return;

    // 'Files' mode?
    if (policy == MULTIPLE_FILES) {
      // Reached only when request returned 0. Multi-file mode never seeds the requester, so it
      // keeps the previous selection.
      File[] selected = fileRequester.getFiles();
      textfield.setText(Helper.GRS("HFileString.NoOfFiles", Integer.valueOf(selected.length)));
    }

    // Single file mode
    else {
      // The chosen path goes through textEntered, so listeners see the same path as if it had been
      // typed.
      textfield.setText(fileRequester.getFile().toString());
      textEntered();
    }
  }

  /**
   * Allow user to type in a new directory or disallow.
   * @param b
   */
  public void setEditable(boolean b) {
    textfield.setEditable(b);
  }

  /**
   * Enable/disable the component.
   * @param b enabled?
   */
  public void setEnabled(boolean b) {
    // In multi-file mode the text field always stays disabled.
    textfield.setEnabled(b && policy != MULTIPLE_FILES);
    button.setEnabled(b);
    clear.setEnabled(b);
  }

  /**
   * Set new filename.
   * @param file
   */
  public void setFile(File file) {
    textfield.setText(file.toString());
  }

  /**
   * Set new filename.
   * @param file
   */
  public void setFile(String file) {
    textfield.setText(file);
  }

  /**
   * Set file requester to 'load' mode.
   * @see FileRequester
   */
  public void setLoadMode() {
    fileRequester.setLoadMode();
  }

  /**
   * Set file requester to 'save' mode.
   * @see FileRequester
   */
  public void setSaveMode() {
    fileRequester.setSaveMode();
  }

  /**
   * Set pathname to field.
   * @param file
   */
  public void setText(String file) {
    textfield.setText(file);
  }

  /**
   * Set tooltip text to the internal components.
   * @param text
   */
  public void setToolTipText(String text) {
    // The clear button gets no tooltip here.
    textfield.setToolTipText(text);
    button.setToolTipText(text);
  }

  /**
   * A user has entered a filename in the text field. Notify all listeners.
   */
  void textEntered() {
    // Does the active filter expect a specific suffix?
    FileFilter filter = fileRequester.getSelectedFileFilter();
    // Only a jreqtools SuffixFileFilter forces a suffix. The instanceof test is already false for
    // null.
    if ((filter != null) && (filter instanceof de.melsatix.jreqtools.FileFilter.SuffixFileFilter)) {
      String suffix = ((de.melsatix.jreqtools.FileFilter.SuffixFileFilter)filter).getSuffix();
      // User has typed in a filename without a suffix?
      String text = textfield.getText();
      // The check is case-sensitive: with ".txt", "notes" becomes "notes.txt" and "notes.TXT"
      // becomes "notes.TXT.txt". An empty field becomes just ".txt".
      if (!text.endsWith(suffix)) {
        text += suffix;
        textfield.setText(text);
      }
    }

    // The event carries no command; listeners read the path through getText().
    ActionEvent ev = new ActionEvent(this, 0, "");
    // Listeners are called in the order they were added.
    Enumeration e = listeners.elements();
    while (e.hasMoreElements()) {
      ActionListener listener = (ActionListener)e.nextElement();
      listener.actionPerformed(ev);
    }
  }
}
