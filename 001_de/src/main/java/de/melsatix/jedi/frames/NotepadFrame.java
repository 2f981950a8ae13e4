/*
 * A plain-text notepad window: an HEditorPane in a scroll pane, whose default toolbar gets extra
 * clear, load and save actions, plus a close button that only hides the frame. The three inner
 * actions just delegate to clear(), load() and save(). Load and save share one FileRequester. Load
 * reads the chosen file line by line into the editor. Save writes the editor text back, asking
 * first before it replaces an existing file. The bounds, the editor and the requester are
 * registered with Jedi's preferences under keys that begin with "NotepadFrame".
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HToolBar;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Ein einfaches Editor-Fenster (Notizblock)
 */
public class NotepadFrame extends HFrame
{

  //
  // Klassenvariablen
  //

  private static final Logger LOGGER =
      Logger.getLogger("de.melsatix.jedi.frames.NotepadFrame");

  //
  // Instanzvariablen
  //

  private HEditorPane editor = new HEditorPane();
  /**
   * Its listener only hides the frame, so nothing clears the editor text and it is still there
   * when the window is shown again.
   */
  private JButton close =
      new JButton(JReqTools.getResourceString("Close"), HIconFactory.getButtonIcon("close"));
  /**
   * One instance serves both directions, so load() and save() each set the title and the load or
   * save mode before every request.
   */
  private FileRequester fileRequester = new FileRequester();

  //
  // innere Klassen
  //

  class ClearAction extends AbstractAction
  {

    public ClearAction()
    {
      // The string passed to super is the action's name; the tooltip text comes from the resource
      // lookup on the next line.
      super("jedi-notepad-clear");
      this.putValue(SHORT_DESCRIPTION, Helper.GRS("NotepadFrame.ClearAction.Description"));
    }

    public void actionPerformed(ActionEvent evt)
    {
      clear();
    }

  }

  class LoadAction extends AbstractAction
  {

    public LoadAction()
    {
      super("jedi-notepad-load");
      this.putValue(SHORT_DESCRIPTION, Helper.GRS("NotepadFrame.LoadAction.Description"));
    }

    public void actionPerformed(ActionEvent evt)
    {
      load();
    }

  }

  class SaveAction extends AbstractAction
  {

    public SaveAction()
    {
      super("jedi-notepad-save");
      this.putValue(SHORT_DESCRIPTION, Helper.GRS("NotepadFrame.SaveAction.Description"));
    }

    public void actionPerformed(ActionEvent evt)
    {
      save();
    }

  }

  //
  // Konstruktoren
  //

  public NotepadFrame()
  {

    super(Helper.GRS("NotepadFrame.Title"));

    HToolBar bar = editor.createDefaultToolBar();

    // Erweitere die Toolbar um die eigenen Buttons
    bar.add(new SaveAction(), HIconFactory.getToolbarIcon("filesaveas"), 0);
    bar.add(new LoadAction(), HIconFactory.getToolbarIcon("fileopen"), 0);
    bar.add(new ClearAction(), HIconFactory.getToolbarIcon("filenew"), 0);

    // The close button only hides the frame, so it can be reopened with its content.
    close.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        setVisible(false);
      }
    });

    // One constraints object is reused for every cell, so each block sets all fields again; a
    // value left out would carry over from the cell before.
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

    JPanel main = new JPanel(new GridBagLayout());
    main.setBorder(UIPreferences.getFrameBorder());

    // Toolbar zeigen

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // A width of 2 spans both columns of the bottom row, where the filler panel and the close
    // button sit.
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    main.add(bar, gridBagConstraints);

    // Editor zeigen

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    // Only the editor row has a vertical weight, so all extra height on resize goes to the editor.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    main.add(new JScrollPane(editor), gridBagConstraints);

    // Separator zeigen

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    main.add(new HSeparator(), gridBagConstraints);

    // Panel links davon (nimmt den verfügbaren Platz ein)

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // This empty panel takes all extra width, which pushes the close button to the right edge.
    main.add(new JPanel(), gridBagConstraints);

    // Schließen-Button

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    // A weight of 0 keeps the close button at its preferred width.
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    main.add(close, gridBagConstraints);

    setContentPane(main);

    // Lädt seine eigenen Eigenschaften, falls der/die
    // Anwender/in das Fenster bereits einmal geöffnet hat
    setBounds(100, 100, 640, 480);
    // The default bounds come first. Preferences stored from an earlier session can then replace
    // them.
    Jedi.addPrefs("NotepadFrame", this);
    Jedi.addPrefs("NotepadFrame.Editor", editor);
    Jedi.addPrefs("NotepadFrame.FileRequester", fileRequester);

    // Hilfe aktivieren
    Jedi.getHelpBroker().enableHelpKey(this.getRootPane(), this.getClass().getName(), null);

  }

  //
  // öffentliche Methoden
  //

  public void clear()
  {
    editor.setText("");
  }

  public void load()
  {
    fileRequester.setTitle(Helper.GRS("NotepadFrame.FileRequester.Load.Title"));
    fileRequester.setLoadMode();
    // Any result other than approve, such as a cancelled dialog, ends the load without touching
    // the editor.
    if (fileRequester.request(Jedi.getNotepad()) != JFileChooser.APPROVE_OPTION)
      return;
    try
    {
      String str;
      // Each line read gets a "\n" appended, and readLine drops "\r\n", "\n" or "\r". So "a\r\nb"
      // becomes "a\nb\n": line endings become "\n" and a last line without a break gains one.
      String out = "";
      BufferedReader reader = new BufferedReader(new FileReader(fileRequester.getFile()));
      while ((str = reader.readLine()) != null)
      {
        out += str + "\n";
      }
      reader.close();
      // The editor text is replaced only after the whole file has been read, so a read error
      // leaves the old text in place.
      editor.setText(out.toString());
    }
    catch (IOException e)
    {
      // Both a missing file and read errors are shown to the user in a dialog, with Jedi's notepad
      // as its parent.
      JReqTools.showException(Jedi.getNotepad(), e);
    }
  }

  public void save()
  {
    fileRequester.setTitle(Helper.GRS("NotepadFrame.FileRequester.Save.Title"));
    fileRequester.setSaveMode();
    if (fileRequester.request(Jedi.getNotepad()) != JFileChooser.APPROVE_OPTION)
      return;
    File file = fileRequester.getFile();
    // The overwrite question is asked only for an existing file, and a "no" answer returns before
    // anything is written.
    if (file.exists() &&
        JReqTools.showQuestion(this,
            Helper.GRS("NotepadFrame.Question.Override", file.getAbsolutePath())) == false)
      return;
    try
    {
      PrintWriter writer = new PrintWriter(new FileWriter(file));
      writer.write(editor.getText());
      writer.close();
      // PrintWriter does not throw on write errors, so checkError is polled after close, and an
      // error becomes an IOException carrying the file path, which goes to the same dialog.
      if (writer.checkError())
        throw new IOException(file.getAbsolutePath());
    }
    catch (IOException e)
    {
      JReqTools.showException(Jedi.getNotepad(), e);
    }
  }

}
