/*
 * Dialog that lets the user write free-text annotations for a Java object, with a combo box of
 * stock texts that are inserted into the editor when chosen. The stock texts come from
 * annotations.txt, preferring the copy in the save directory over the one in the data directory.
 * They are read once into a static array shared by all instances, and reread after the user edits
 * the file through the toolbar button. Callers pass the object in with setJavaObject and read the
 * result back with getAnnotations.
 */
package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediJavaObject;
import de.melsatix.jreqtools.FileEditorRequester;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HIconButton;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HToolBar;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class AnnotationsRequester extends OkCancelRequester {
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.dialogs.AnnotationsRequester");

  /**
   * Loaded at class initialization; a missing or unreadable file yields an empty combo instead of
   * a failed class load, because load catches every exception.
   */
  private static String[] annotations = load();

  private final HEditorPane editorPane = new HEditorPane();

  /**
   * Built from the static array at construction time; edit later replaces only this instance's
   * model.
   */
  private final HComboBox texts = new HComboBox(annotations);

  private final HIconButton edit = new HIconButton(HIconFactory.getToolbarIcon("edit"));

  private final HToolBar editorToolBar = editorPane.createDefaultToolBar();

  public AnnotationsRequester() {
    // An empty argument fills the message placeholder until setJavaObject supplies the object's
    // full name.
    super(Helper.GRS("AnnotationsRequester.Title"), Helper.GRS("AnnotationsRequester.Message", ""));

    editorToolBar.add(texts);
    editorToolBar.add(edit);

    texts.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent aE) {
        // The leading newline starts each chosen text on a new line at the insertion point, and
        // focus returns to the editor so typing can continue.
        editorPane.insertText("\n" + texts.getSelectedItem());
        editorPane.requestFocus();
      }
    });

    edit.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent aE) {
        edit();
      }
    });
  }

  /**
   * Lets the user edit the annotations file, copying the default one into the
   * save directory first if needed, and reloads the texts afterwards.
   */
  private final void edit() {
    // The user's editable copy lives in the save directory; when it is absent it is seeded from
    // the default in the data directory, so the editor opens with the stock texts.
    final File file = new File(JediPrefs.getSaveDirectory(), "annotations.txt");
    if (!file.exists()) {
      final File defaultAnnotations = new File(JediPrefs.getDataDirectory(), "annotations.txt");
      LOGGER.debug("copying " + defaultAnnotations + " to " + file);
      FileUtils.copyFile(defaultAnnotations, file);
    }
    final FileEditorRequester requester = new FileEditorRequester(file);
    Jedi.addPrefs("AnnotationsRequester.FileEditorRequester", requester);
    // Any result other than 0 returns here, leaving the static texts and the combo unchanged.
    if (requester.request(this) != 0) {
      return;
    }
    Jedi.getApplicationPreferences().snapshot();
    // The static array is replaced first, and the combo model is then rebuilt from it, so later
    // instances also see the edited texts.
    annotations = load();
    texts.setModel(new DefaultComboBoxModel<>(annotations));
  }

  public String getAnnotations() {
    return editorPane.getText();
  }

  protected JPanel getUserPanel() {
    final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    final JPanel panel = new JPanel(new GridBagLayout());
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    // The toolbar row gets no vertical weight, so the scrolled editor below takes all extra
    // height.
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(editorToolBar, gbc);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(editorPane), gbc);
    return panel;
  }

  /**
   * Reads the annotation texts, skipping empty lines and lines starting with '#'.
   * 
   * @return the texts, or an empty array if the file can't be read
   */
  private static final String[] load() {
    final ArrayList<String> a = new ArrayList<String>();
    try {
      // Same lookup as edit: the save-directory copy wins, otherwise the default in the data
      // directory is read.
      File file = new File(JediPrefs.getSaveDirectory(), "annotations.txt");
      if (!file.exists()) {
        file = new File(JediPrefs.getDataDirectory(), "annotations.txt");
      }
      try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
        String line;
        for (;;) {
          line = reader.readLine();
          if (line == null) {
            break;
          }
          // Only truly empty lines are skipped, so a line of spaces is kept; for example the lines
          // "", "# note", "Fix later" yield just ["Fix later"].
          if (line.length() == 0) {
            continue;
          }
          if (line.startsWith("#")) {
            continue;
          }
          a.add(line);
        }
      }
      return a.toArray(new String[0]);
    }
    catch (Exception e) {
      LOGGER.error(e);
      return new String[0];
    }
  }

  /**
   * Sets the message from the object's full name and loads its current annotations into the
   * editor, replacing any previous text.
   */
  public void setJavaObject(final JediJavaObject jjo) {
    setMessage(Helper.GRS("AnnotationsRequester.Message", jjo.getFullName()));
    editorPane.setText(jjo.getAnnotations());
  }
}
