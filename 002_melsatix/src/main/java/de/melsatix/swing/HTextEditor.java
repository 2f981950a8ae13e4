package de.melsatix.swing;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * This class implements a text editor which is capable of reading/writing
 * data from/to a file. Additionally it can start an external editor.
 *
 */

public class HTextEditor extends HPanel
{
  /**
   * The editor (HEditorPane JComponent which allows the access
   * to UndoableDocument).
   */

  private final HEditorPane editor;

  /**
   * A list of buttons. There is always a button to reload the
   * contents from file, to write the contents to file and to
   * edit the file with an external editor. Additional buttons
   * may be added.
   */

  private final HButton    reload;
  private final HButton    save;
  private final HButton    externalEditor;

  /**
   * A button panel containing all available buttons.
   */

  private final HButtonPanel   buttons;

  /**
   * A status label.
   */

  private final HLabel label;

  /**
   * Whether the editor was modified or not.
   */

  private boolean modified;

  /**
   * Whether the editor should ask for saving a modified file before another file is set.
   */

  private boolean autoRequestModification;

  /**
   * The file to edit.
   */

  private File file;

  /**
   * Constructor
   *
   */

  public HTextEditor()
  {
    // Without a file the editor is disabled and the status reads "No file loaded."
    this(null, new String[]{});
  }

  /**
   * Constructor with a file.
   * @param file The file to edit.
   */

  public HTextEditor(File file)
  {
    this(file, new String[]{});
  }

  public HTextEditor(File file, String[] menuEntries)
  {
    super(new GridBagLayout());

    this.editor                       = new HEditorPane();
    this.reload                       = new HButton("Reload", UIManager.getIcon("de.melsatix.icon.button.reload"), "Reload from file.");
    this.save                         = new HButton("Save", UIManager.getIcon("de.melsatix.icon.button.save"), "Save file.");
    this.externalEditor               = new HButton("Editor", UIManager.getIcon("de.melsatix.icon.button.save"), "Edit using external editor.");
    this.label                        = new HLabel("n/a", SwingConstants.LEFT);
    this.buttons                      = new HButtonPanel(label, externalEditor, reload, save);
    this.modified                     = false;
    this.autoRequestModification      = false;
    this.file                         = file;

    editor.setTabSize(3);
    label.setFont(UIPreferences.getAcceleratorFont());
    label.setForeground(Color.GRAY);

    // Each entry becomes a popup item that inserts its text followed by a newline.
    for (String s : menuEntries)
      editor.getHPopupMenu().add(new HMenuItem(s)).addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          insertText(s + "\n");
        }
      });

    externalEditor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        action_edit();
      }
    });

    reload.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        action_reload();
      }
    });

    save.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        action_save();
      }
    });

    // Every change marks the editor modified, including setText during a reload, which is why
    // action_reload clears the flag again at its end.
    editor.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        modified = true;
      }

      public void removeUpdate(DocumentEvent e)
      {
        modified = true;
      }

      public void changedUpdate(DocumentEvent e)
      {
        modified = true;
      }
    });

    // layout managing

    HGridBagConstraints c = UIPreferences.getGridBagConstraints();
    // Row 1, the editor, takes all spare space in both directions; row 2, the buttons, only
    // stretches in width.
    c.set(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, HGridBagConstraints.ZERO_INSETS);
    add(new HScrollPane(editor), c);
    c.set(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, HGridBagConstraints.ZERO_INSETS);
    add(buttons, c);

    action_reload();
  }

  public File getFile()
  {
    return file;
  }

  public String getText()
  {
    return editor.getText();
  }

  public void setFile(File file)
  {
    if (modified && autoRequestModification)
    {
      // This is asked only when autoRequestModification is set. Answering no discards the edits,
      // because the new file is loaded next.
      boolean ok = JReqTools.showQuestion(this, this.file + "\nhas been modified. Do you want to save it?");

      if (ok)
        action_save();
    }

    this.file=file;
    action_reload();
  }

  public void addButton(String label, Icon icon, String tooltip, ActionListener l)
  {
    HButton b= new HButton(label, icon, tooltip);
    b.addActionListener(l);

    // The button is inserted at index 1, after the component at index 0 of the button panel.
    buttons.addJComponent(1, b);
  }

  protected void action_reload()
  {
    reload.setEnabled(file != null);
    save.setEnabled(file != null);
    editor.setEnabled(file != null);

    modified=false;

    if (file != null)
    {
      try
      {
        String data = StringUtils.readStringFromFile(file);
        editor.setText(data);
        editor.setCaretPosition(0);
        // Clearing undo/redo stops an undo from going back into the previous contents.
        editor.clearUndoRedo();

        setStatus();
      }
      catch (FileNotFoundException x)
      {
        // A missing file is shown as empty text, so saving later writes a new file.
        editor.setText("");
        editor.setCaretPosition(0);
        editor.clearUndoRedo();

        label.setText("File not found: " + file);
      }
      catch (IOException x)
      {
        // The old text is not this file's, so it can neither be edited nor saved over it.
        editor.setEnabled(false);
        save.setEnabled(false);
        JReqTools.showException(this, x);
      }
    }
    else
    {
      editor.setText("");

      setStatus();
    }

    // setText above fired the document listener, so modified has to be reset after loading. After
    // an IOException it is false too, even though the old text stays (disabled).
    modified=false;
  }

  protected void action_save()
  {
    try
    {
      FileUtils.writeToFile(file, editor.getText());

      modified=false;

      setStatus();
    }
    catch (IOException x)
    {
      JReqTools.showException(this, x);
    }
  }

  protected void action_edit()
  {
    final Process process = HDesktop.edit(this, file);
    // Null: no editor was started, or the desktop's editor gives no process to wait for.
    if (process == null) return;
    // A thread waits for the external editor to exit, so the UI keeps running. The reload then
    // replaces any unsaved text in the component, on the event thread.
    new Thread()
    {
      public void run()
      {
        try
        {
          process.waitFor();
          SwingUtilities.invokeLater(new Runnable() { public void run() { action_reload(); } });
        }
        catch (InterruptedException ex)
        {
          Logger.getLogger(HTextEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
    }.start();
  }

  protected void setStatus()
  {
    if (file != null)
    {
      // For a missing file, lastModified and length are 0, so the date shown is the epoch.
      long lastModified = file.lastModified();
      Date date = new Date(lastModified);

      label.setText(file + " [" + date + ", " + file.length() + " bytes]");
    }
    else
      label.setText("No file loaded.");
  }

  public boolean isModified()
  {
    return modified;
  }

  public boolean isAutoRequestModification()
  {
    return autoRequestModification;
  }

  public void setAutoRequestModification(boolean autoRequestModification)
  {
    this.autoRequestModification=autoRequestModification;
  }

  public void setCaretPosition(int pos)
  {
    editor.setCaretPosition(pos);
  }

  public void select(int start, int end)
  {
    editor.select(start, end);
  }

  public void selectLine(int line)
  {
    try
    {
      Document d=editor.getDocument();

      // line is a zero-based index into the root element. An index out of range ends in the catch
      // and is only logged.
      Element e = d.getDefaultRootElement().getElement(line);

      requestFocusInWindow(true);
      // The end offset includes the line's trailing newline.
      select(e.getStartOffset(), e.getEndOffset());
    }
    catch (Exception x)
    {
      Logger.getLogger(HTextEditor.class.getName()).log(Level.SEVERE, null, x);
    }
  }

  public void insertText(String text)
  {
    editor.insertText(text);
  }
}
