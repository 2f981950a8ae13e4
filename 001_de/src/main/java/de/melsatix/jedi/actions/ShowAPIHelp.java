/*
 * Opens API documentation for the identifier at the caret of the focused text component. A
 * 256-entry char table marks identifier characters, and getKeyword uses it to find and select the
 * word. doit then looks the word up in a FetchDoc index stored in the save directory. A plain
 * action shows the first hit in the help browser, while a popup trigger on the toolbar button
 * lists every hit as URLMenuItems.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.misc.FetchDoc;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.apache.log4j.Logger;

/**
 * <p>Shows help pages with information about the
 * word under the cursor.</p>
 *
 */

public class ShowAPIHelp extends TextAction {

  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.ShowAPIHelp");

  /* Char type table for the first 256 chars. */
  char[] type;

  /**
   * Menu item that holds a documentation URL and shows a readable target name. If the URL is
   * malformed, an error is shown and the raw target text becomes the label.
   */
  class URLMenuItem extends JMenuItem {
    URL url;
    public URLMenuItem(String target) {
      super("");
      try { url = new URL(target); }
      catch(MalformedURLException ex) {
        JReqTools.showError(Jedi.getEditor(), "Malformed URL found in index.\nPlease regenerate index.");
        setText(target);
        return;
      }
      setText(getTargetName(url, target));
    }
    public String getTarget() {return url.toString();}

    /**
     * For a target below index-files, the name is taken from the path after that folder. With '/'
     * as the separator char, "file:/api/index-files/java/lang/String.html#length()" yields
     * "java.lang.String" once leading dots and the .html ending are removed. Its ref "length()"
     * then makes the label "length() of Class java.lang.String".
     */
    protected String getTargetName(URL url, String target) {
      String pre;
      String ref = url.getRef();
      if(ref == null || ref.length() == 0) {pre = "Class ";}
      else {pre = ref + " of Class ";}

      File f = new File(url.getFile());
      String file = f.getName();
      int i = target.lastIndexOf("index-files");
      if(i != -1) {
        int end = target.lastIndexOf("#");
        if(end < 0) {end = target.length();}

        // Adding 12 skips the eleven characters of index-files and the separator after them.
        file = target.substring(i + 12, end);

        file = file.replace(File.separatorChar, '.');
        i = 0;
        while(file.charAt(i) == '.') {i++;}
        file = file.substring(i);

      }
      if(file.toLowerCase().endsWith(".htm")) {
        file = file.substring(0, file.length() - 4);
      }
      else if(file.toLowerCase().endsWith(".html")) {
        file = file.substring(0, file.length() - 5);
      }
      return pre + file;
    }
    public URL getURL() {return url;}
  }

  /**
   * <p>Creates Action.</p>
   */

  public ShowAPIHelp() {
    super("jedi-show-api-help");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("ShowAPIHelp.Description"));

    // Entries left at zero act as separators, so only the ranges set by buildTypeHash count as
    // identifier chars.
    type = new char[256];
    buildTypeHash(type);
  }


  /**
   * <p>Shows the documentation for the method or class which
   * makes the word under the cursor.</p>
   *
   * @param ev unused.
   */

  public void actionPerformed(ActionEvent ev) { doit(null); }


  /*
   * <p>Builds type hash table. Identifier chars (a-z, A-Z, 0-9, _, $,
   * extended chars) get the type <code>i</code>; all other chars
   * are treated as word separators.</p>
   */

  void buildTypeHash(char[] h) {
    insertTypeHash(h, 'i', '0', '9');
    insertTypeHash(h, 'i', '$', '$');
    insertTypeHash(h, 'i', 'A', 'Z');
    insertTypeHash(h, 'i', '_', '_');
    insertTypeHash(h, 'i', 'a', 'z');

    // Latin-1 letters above 0xBF count as identifier chars, while the two gaps between these
    // ranges stay separators.
    insertTypeHash(h, 'i', '\u00C0', '\u00D6');
    insertTypeHash(h, 'i', '\u00D8', '\u00F6');
    insertTypeHash(h, 'i', '\u00F8', '\u00FF');
  }


  /*
   * <p>Shows help for the word under the cursor; with a button,
   * all hits are offered in a popup menu.</p>
   */

  void doit(JButton button) {
    final JTextComponent c = getFocusedComponent();
    if(c == null) {
      SwingUtils.beep();
      return;
    }

    final String key = getKeyword(c);
    if(key == null) {
      SwingUtils.beep();
      return;
    }

    // A NO_HITS_ERROR is reported with the looked-up word. Any other error shows FetchDoc's own
    // message.
    FetchDoc doc = new FetchDoc(JediPrefs.getSaveDirectory() + File.separator + "fetchdoc_index") {
      public void error(int err, String msg) {
        if(err == NO_HITS_ERROR) {
          JReqTools.showError(Jedi.getEditor(), Helper.GRS("ShowAPIHelp.Error1", key));
        }
        else {JReqTools.showError(Jedi.getEditor(), msg);}
      }
    };
    String target = doc.getFirstURL(key);
    if(target == null) {return;}

    if(button != null) {
      JPopupMenu popup = new JPopupMenu(key);

      URLMenuItem mi = new URLMenuItem(target);
      // The first item listens with this action itself. Choosing it runs doit(null) again, which
      // opens the first hit for the word at the caret.
      mi.addActionListener(this);
      popup.add(mi);

      while(doc.hasMoreHits()) {
        final String url = doc.getNextURL();
        mi = new URLMenuItem(url);
        mi.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ev) {
            JediPrefs.getHelpBrowser().setURL(url);
          }
        });
        popup.add(mi);
      }
      popup.show(button, 0, 0);
    }
    else {
      JediPrefs.getHelpBrowser().setURL(target);
    }
  }


  /**
   * <p>Returns button.</p>
   *
   */

  public JButton getButton() {
    final JButton bt = new JButton(HIconFactory.getToolbarIcon("contexthelp"));
    bt.setToolTipText(Helper.GRS("ShowAPIHelp.Description"));
    bt.addActionListener(this);
    // Swing reports popup triggers on mouse release on Windows and on press elsewhere, so the
    // matching listener is added. A plain click goes through actionPerformed and opens only the
    // first hit.
    if(SwingUtils.isWindowsSystem())
      bt.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent ev) {
          if(ev.isPopupTrigger()) {doit(bt);}
        }
      });
    else
      bt.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent ev) {
          if(ev.isPopupTrigger()) {doit(bt);}
        }
      });
    return bt;
  }


  /*
   * <p>Finds and selects the word at the caret.</p>
   */

  String getKeyword(JTextComponent c) {
    String text = c.getText();
    int end, start, i;
    i = c.getCaretPosition();
    end = i;
    int len = text.length();
    // Chars at or above 256 stop both scans, because the table has only 256 entries. In "x =
    // String.valueOf(1)" with the caret at 7, end moves to 10 and start back to 3 and then up to
    // 4, so "String" is selected and returned. With no identifier char on either side, start
    // equals end and null is returned.
    while(end < len && text.charAt(end) < type.length && type[text.charAt(end)] == 'i') {end++;}
    start = i - 1;
    while(start >= 0 && text.charAt(start) < type.length && type[text.charAt(start)] == 'i') {start--;}
    start++;
    c.select(start, end);
    if(start < end) {
      return text.substring(start, end);
    }
    else {
      return null;
    }
  }


  /*
   * <p>Inserts a type in the hash table.</p>
   */

  void insertTypeHash(char[] h, char type, char start, char end) {
    for(int i = (int)start; i <= (int)end; i++) {
      h[i] = type;
    }
  }
}
