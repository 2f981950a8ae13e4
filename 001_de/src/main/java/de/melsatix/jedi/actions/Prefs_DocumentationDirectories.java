/*
 * Edits the list of documentation directories stored as the preference DocumentationDirectories
 * and, after each confirmed edit, rebuilds a search index from them. actionPerformed creates the
 * dialog on first use, fills it from the preference, and on a result of 0 saves the list and
 * starts a ProgressTracker around an IndexBuilder. IndexBuilder drops paths that do not exist and
 * hands the rest to a FetchDoc writing into fetchdoc_index under the save directory. FetchDoc's
 * callbacks update the counter and message that the tracker reads back through the getters.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.misc.FetchDoc;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.ProgressTask;
import de.melsatix.jreqtools.ProgressTracker;
import de.melsatix.swing.HEditableList;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/*
 * Request doc roots
 */
public class Prefs_DocumentationDirectories extends AbstractAction {

  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.Prefs_DocumentationDirectories");

  private PrefsDialog dialog = null;

  /**
   * Konstruktor. Setzt die Beschreibung und uebernimmt die Preferences in
   * den Standardwert.
   */
  public Prefs_DocumentationDirectories() {
    super("jedi-prefs-documentation-directories");
    putValue(SHORT_DESCRIPTION, Helper.GRS("Prefs.DocumentationDirectories.Description"));
    JediPrefs.putDefaultProperty("DocumentationDirectories", "");
  }

  /*
   * Dialog anzeigen, nach Aenderung Praeferenzen setzen.
   */
  public void actionPerformed(ActionEvent e) {
    // The dialog is built and registered with Jedi.addPrefs only once, then reused on every later
    // call.
    if (dialog == null) {
      dialog = new PrefsDialog();
      Jedi.addPrefs("Prefs.DocumentationDirectories.Dialog", dialog);
    }
    // Set from the stored preference before every showing.
    dialog.list.set(StringUtils.parseArrayFromString(JediPrefs.getProperty("DocumentationDirectories")));
    // A non-zero result returns before both the save and the index rebuild.
    if (dialog.request(Jedi.getEditor()) != 0) {
      return;
    }

    // Ok fuer Usercode
    JediPrefs.putProperty("DocumentationDirectories", StringUtils.convertToString(dialog.list.get()));

      // The index is rebuilt after every confirmed save, even if the list is unchanged; the
      // builder receives the dialog's list and the path of the save directory, a separator and
      // fetchdoc_index.
      new ProgressTracker(Helper.GRS("Prefs.DocumentationDirectories.ProgressTitle"),
        Helper.GRS("Prefs.DocumentationDirectories.ProgressMessage"),
        new de.melsatix.jedi.actions.Prefs_DocumentationDirectories.IndexBuilder(JediPrefs.getSaveDirectory()+File.separator+"fetchdoc_index", dialog.list.get())).start(Jedi.getEditor());
  }

  /**
   * Dialog fuer das Setzen der Praeferenzen.
   */
  class PrefsDialog extends OkCancelRequester {

    private final HEditableList list = new HEditableList();
    private final JMenuItem request = new JMenuItem(Helper.GRS("Common.Requester"));
    private final FileRequester requester = new FileRequester();

    public PrefsDialog() {
      super(Helper.GRS("Prefs.DocumentationDirectories.DialogTitle"),
          Helper.GRS("Prefs.DocumentationDirectories.DialogMessage"));

      // Restricts the file requester to directories, so entries added through it are directory
      // paths.
      requester.setDirectoriesOnly(true);
      list.add(request);
      request.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Only a result of 0 from the requester adds the chosen path; any other result leaves
          // the list as it was.
          if (requester.request(PrefsDialog.this) == 0) {
            list.addItem(requester.getFile().toString());
          }
        }
      });
    }

    /**
     * A single cell with weights of 1.0 and fill BOTH lets the list fill the panel.
     */
    protected JPanel getUserPanel() {
      GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
      JPanel panel = new JPanel(new GridBagLayout());
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      panel.add(list, gbc);
      return panel;
    }
  }

  /**
   * run does the work on the tracker's behalf, while getCurrent and getCurrentText report the
   * fields that the FetchDoc callbacks below keep writing.
   */
  class IndexBuilder extends ProgressTask {
    /**
     * Hilfsobjekt
     */
    FetchDoc fd = null;
    /**
     * aktuelle Meldung
     */
    String message = "-";
    /**
     * alle Indexdirectories.
     */
    String[] data = null;

    /*
     * aktueller Fortschritt.
     */
    int current = 0;

    /*
     * aktuell gescanntes Verzeichnis.
     */
    String path;

    public IndexBuilder(String saveDirectory, String[] data) {
      super();
      // error maps three FetchDoc reason codes to error dialogs naming the affected data; other
      // codes show nothing.
      this.fd = new FetchDoc(saveDirectory) {
        protected void error(int reason, String data) {
          if (reason == FetchDoc.NO_HITS_ERROR) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("Prefs.DocumentationDirectories.Error1", data));

          } else if (reason == FetchDoc.NO_MORE_HITS) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("Prefs.DocumentationDirectories.Error2", data));

          } else if (reason == FetchDoc.NO_DOC_DIRECTORY) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("Prefs.DocumentationDirectories.Error3", data));

          }
        }

        // SCAN_PATH adds 10 to current and remembers the path, so later SCAN_FILE messages can
        // join that path and the file name with File.separator; WRITE_FILE adds 1.
        public void progress(int progress, String data) {
          if (progress == FetchDoc.START_BUILD) {
            // Auftrag erhalten
            message = "-";
          } else if (progress == FetchDoc.SCAN_PATH) {
            message = Helper.GRS("Prefs.DocumentationDirectories.Message1", data);
            path = data;
            current += 10;
          } else if (progress == FetchDoc.SCAN_FILE) {
            // Einzelne Datei wurde gescannt.
            message = Helper.GRS("Prefs.DocumentationDirectories.Message2", (path + File.separator + data));
          } else if (progress == FetchDoc.WRITE_INDEX) {
            // Index wird geschrieben.
            message = Helper.GRS("Prefs.DocumentationDirectories.Message3");
          } else if (progress == FetchDoc.WRITE_FILE) {
            message = Helper.GRS("Prefs.DocumentationDirectories.Message4");
            current += 1;
          }
        }
      };
      // data keeps the full list, missing directories included, so getMaximum counts those too.
      this.data = data;
    }

    /*
     * Ruft fd.generateIndex(Vector) auf.
     */
    public void generateIndex(String[] paths) {
      // Copies the paths in order into a Vector, the type FetchDoc.generateIndex takes, without
      // the existence check that run performs.
      Vector v = new Vector(paths.length);
      for (int i = 0; i < paths.length; i++) {
        v.addElement(paths[i]);
      }
      fd.generateIndex(v);
    }

    public int getCurrent() {
      return current;
    }

    public String getCurrentText() {
      return message;
    }

    /**
     * Example: three directories give 50 + 187 + 3 * 10 = 267, while current grows only through
     * the progress callbacks.
     */
    public int getMaximum() {
      // fester Anteil plus 10 je Verzeichnis
      return 50 + 187 + data.length * 10;
    }

    public int getMinimum() {
      return 0;
    }

    public void run() {
      // Waits 100 ms before scanning; an interrupt is ignored and the build goes on.
      try {
        Thread.sleep(100);
      } catch (InterruptedException ex) {
      }
      Vector vector = new Vector(data.length);

      for (int i = 0; i < data.length; i++) {
        // Each missing path gets its own error dialog and is left out; existing paths keep their
        // order.
        if (! (new File(data[i]).exists()) ) {
          JReqTools.showError(Jedi.getEditor(), Helper.GRS("Prefs.DocumentationDirectories.Error4", data[i]));
        } else {
          vector.addElement(data[i]);
        }
      }
      // Even when every path was missing, generateIndex is still called, with an empty Vector.
      fd.generateIndex(vector);
    }
  }
}
