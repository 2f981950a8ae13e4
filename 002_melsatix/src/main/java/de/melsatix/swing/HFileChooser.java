package de.melsatix.swing;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * This file chooser uses an icon for each file type. The icons are loaded
 * through HIconFactory.<BR>
 * <BR>
 * Features in detail....<BR>
 * <BR>
 * - custom icons depending on the file type<BR>
 * - last position and size of the dialog is stored in the JVM<BR>
 * <BR>
 * Example code:...
 * 
 * <PRE>
 * HFileChooser freq = new HFileChooser();
 * freq.addChoosableFileFilter(new ImageFilter());
 * freq.addChoosableFileFilter(new HtmlFilter());
 * freq.setDialogTitle(&quot;My Own FileRequester&quot;);
 * freq.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
 * freq.setFileHidingEnabled(false);
 * freq.setCurrentDirectory(new File(&quot;/&quot;));
 * freq.setSelectedFile(new File(&quot;/bin/ls&quot;));
 * freq.rescanCurrentDirectory();
 * int result = freq.showOpenDialog(this);
 * 
 * if (result == JFileChooser.CANCEL_OPTION) {
 *   freq.cancelSelection();
 * }
 * 
 * File file=freq.getSelectedFile();
 * </PRE>
 */

public class HFileChooser extends JFileChooser {

  /**
   * 'bounds' stores the size and position of the last open
   * dialog. If 'bounds' == null, then the file chooser is<BR>
   *  used for the first time.<BR>
   * <BR>
   * 'defaultBounds' stores the default size.<BR>
   */
  private static Rectangle defaultBounds = null;
  /**
   * Each chooser keeps its own bounds, but defaultBounds is static and shared by all instances. It
   * is set once, from the first dialog of any instance that closes, and then seeds every chooser
   * that has no bounds of its own.
   */
  private Rectangle bounds = null;

  //
  // CUSTOM ICONS
  //
  private static final Icon DIR_ROOT = HIconFactory.getIcon("16x16_folder_locked");
  /**
   * These icons load once, at class initialisation, before any chooser is built.
   */
  private static final Icon DIR_FOLDER = HIconFactory.getIcon("16x16_fileopen");
  private static final Icon DIR_FLOPPY = HIconFactory.getIcon("device_16x16_3floppy_unmount");
  private static final Icon DIR_CD = HIconFactory.getIcon("device_16x16_cdrom_unmount");
  private static final Icon DIR_DVD = HIconFactory.getIcon("device_16x16_dvd_unmount");
  private static final Icon DIR_CDRECORDER = HIconFactory.getIcon("device_16x16_cdwriter_unmount");
  private static final Icon DIR_DVDRECORDER = HIconFactory.getIcon("device_16x16_cdwriter_unmount");
  private static final Icon DIR_ZIP = HIconFactory.getIcon("device_16x16_zip_unmount");
  private static final Icon DIR_NET = HIconFactory.getIcon("device_16x16_nfs_unmount");

  /**
   * Suffix list: pairs of suffix and icon, checked in order.
   */
  private final Object[] suffixes = {
    ".afm", HIconFactory.getIcon("mime_16x16_font_type1"),
    ".au", HIconFactory.getIcon("mime_16x16_sound"),
    ".avi", HIconFactory.getIcon("mime_16x16_video"),
    ".bash", HIconFactory.getIcon("mime_16x16_shellscript"),
    ".bin", HIconFactory.getIcon("mime_16x16_binary"),
    ".bmp", HIconFactory.getIcon("mime_16x16_image"),
    ".c", HIconFactory.getIcon("mime_16x16_source_c"),
    ".cpp", HIconFactory.getIcon("mime_16x16_source_cpp"),
    ".csh", HIconFactory.getIcon("mime_16x16_shellscript"),
    ".deb", HIconFactory.getIcon("mime_16x16_deb"),
    ".doc", HIconFactory.getIcon("mime_16x16_document"),
    ".dvi", HIconFactory.getIcon("mime_16x16_dvi"),
    ".enc", HIconFactory.getIcon("mime_16x16_encrypted"),
    ".f", HIconFactory.getIcon("mime_16x16_source_f"),
    ".flw", HIconFactory.getIcon("mime_16x16_kivio_flw"),
    ".gf", HIconFactory.getIcon("mime_16x16_gf"),
    ".gif", HIconFactory.getIcon("mime_16x16_image"),
    ".h", HIconFactory.getIcon("mime_16x16_source_h"),
    ".htm", HIconFactory.getIcon("mime_16x16_html"),
    ".html", HIconFactory.getIcon("mime_16x16_html"),
    ".iff", HIconFactory.getIcon("mime_16x16_image"),
    ".iso", HIconFactory.getIcon("mime_16x16_cdimage"),
    ".java", HIconFactory.getIcon("mime_16x16_source_java"),
    ".jpeg", HIconFactory.getIcon("mime_16x16_image"),
    ".jpg", HIconFactory.getIcon("mime_16x16_image"),
    ".kfo", HIconFactory.getIcon("mime_16x16_kformula_kfo"),
    ".kpr", HIconFactory.getIcon("mime_16x16_kpresenter_kpr"),
    ".kre", HIconFactory.getIcon("mime_16x16_krita_kra"),
    ".ksp", HIconFactory.getIcon("mime_16x16_kspread_ksp"),
    ".kud", HIconFactory.getIcon("mime_16x16_kugar_kud"),
    ".kwd", HIconFactory.getIcon("mime_16x16_kword_kwd"),
    ".l", HIconFactory.getIcon("mime_16x16_source_l"),
    ".log", HIconFactory.getIcon("mime_16x16_log"),
    ".make", HIconFactory.getIcon("mime_16x16_make"),
    ".man", HIconFactory.getIcon("mime_16x16_man"),
    ".mf", HIconFactory.getIcon("mime_16x16_metafont"),
    ".mid", HIconFactory.getIcon("mime_16x16_midi"),
    ".mime", HIconFactory.getIcon("mime_16x16_mime"),
    ".moc", HIconFactory.getIcon("mime_16x16_source_moc"),
    ".mpeg", HIconFactory.getIcon("mime_16x16_video"),
    ".mpg", HIconFactory.getIcon("mime_16x16_video"),
    ".msg", HIconFactory.getIcon("mime_16x16_message"),
    ".news", HIconFactory.getIcon("mime_16x16_news"),
    ".o", HIconFactory.getIcon("mime_16x16_source_o"),
    ".ogg", HIconFactory.getIcon("mime_16x16_sound"),
    ".pcf", HIconFactory.getIcon("mime_16x16_font"),
    ".pcf.gz", HIconFactory.getIcon("mime_16x16_font"),
    ".pdf", HIconFactory.getIcon("mime_16x16_pdf"),
    ".pfa", HIconFactory.getIcon("mime_16x16_font_type1"),
    ".pfb", HIconFactory.getIcon("mime_16x16_font_type1"),
    ".php", HIconFactory.getIcon("mime_16x16_source_php"),
    ".pk", HIconFactory.getIcon("mime_16x16_pk"),
    ".pl", HIconFactory.getIcon("mime_16x16_source_pl"),
    ".png", HIconFactory.getIcon("mime_16x16_image"),
    ".ps", HIconFactory.getIcon("mime_16x16_postscript"),
    ".ps", HIconFactory.getIcon("mime_16x16_postscript"),
    ".py", HIconFactory.getIcon("mime_16x16_source_py"),
    ".qt", HIconFactory.getIcon("mime_16x16_quicktime"),
    ".qt", HIconFactory.getIcon("mime_16x16_video"),
    ".readme", HIconFactory.getIcon("mime_16x16_readme"),
    ".rpm", HIconFactory.getIcon("mime_16x16_rpm"),
    ".s", HIconFactory.getIcon("mime_16x16_source_s"),
    ".sh", HIconFactory.getIcon("mime_16x16_shellscript"),
    ".svg", HIconFactory.getIcon("mime_16x16_vectorgfx"),
    ".tar", HIconFactory.getIcon("mime_16x16_tar"),
    ".tar.gz", HIconFactory.getIcon("mime_16x16_tgz"),
    ".tex", HIconFactory.getIcon("mime_16x16_tex"),
    ".tgz", HIconFactory.getIcon("mime_16x16_tgz"),
    ".ttf", HIconFactory.getIcon("mime_16x16_font_truetype"),
    ".txt", HIconFactory.getIcon("mime_16x16_txt"),
    ".vcard", HIconFactory.getIcon("mime_16x16_vcard"),
    ".vkal", HIconFactory.getIcon("mime_16x16_vcalendar"),
    ".wav", HIconFactory.getIcon("mime_16x16_sound"),
    ".wmf", HIconFactory.getIcon("mime_16x16_vectorgfx"),
    ".xls", HIconFactory.getIcon("mime_16x16_spreadsheet"),
    ".y", HIconFactory.getIcon("mime_16x16_source_y"),
    ".zip", HIconFactory.getIcon("mime_16x16_zip"),
  };

  /**
   * Returned when no suffix pair matches. Suffixes are compared against the lowercased absolute
   * path, so ".JPG" matches ".jpg", and the first matching pair in list order wins.
   */
  private static final Icon FILE_UNKNOWN = HIconFactory.getIcon("mime_16x16_ascii");



  /**
   * Create file chooser dialog, reusing the last size and position.
  */
  protected JDialog createDialog(Component parent) throws HeadlessException {

    // A new dialog is built for every show. Bounds are set after super.createDialog so that they
    // replace the size and position it chose.
    JDialog d = super.createDialog(parent);

    // Get used size and position
    if (bounds != null)
      d.setBounds(bounds);

    // Use default size and position
    else if (defaultBounds != null)
      d.setBounds(defaultBounds);

    // Automatically remember values
    d.addWindowListener(new WindowAdapter() {
      // Fires when the dialog is disposed, so the size and position the user left are stored for
      // the next show. d.getBounds() returns a new Rectangle, and the first time bounds and
      // defaultBounds hold that same object.
      public void windowClosed(WindowEvent e) {
        // Remember new position and size
        bounds = d.getBounds();
        // Update default
        if (defaultBounds == null)
          defaultBounds = bounds;
      }
    });

    // When neither bounds nor defaultBounds is set yet, the dialog keeps the size and position
    // from super.createDialog.
    return d;
  }


  /**
   * Get dialog bounds.
   * @return Bounds of dialog or 'null' if dialog isn't opened yet.
   */
  public Rectangle getDialogBounds() {
    // Null until a dialog of this chooser has closed or setDialogBounds was called. Callers get
    // the stored object, not a copy.
    return bounds;
  }



  /**
   * This code returns the correct icon dependent on the file type.
   * When JFileChooser asks for an icon, this method is called.
  */
  public Icon getIcon(File f) {

    // Remember original filename
    String name = f.getAbsolutePath().toLowerCase();

    // Directory?
    if (f.isDirectory()) {

      // Special folder
      if (name.equals("/")) return DIR_ROOT;
      // Only exact, lowercased absolute paths match, so "/media/cdrom" gets the device icon but
      // "/media/cdrom/data" gets the plain folder icon.
      if (name.equals("/net")) return DIR_NET;
      if (name.equals("/media/floppy")) return DIR_FLOPPY;
      if (name.equals("/media/cdrom")) return DIR_CD;
      if (name.equals("/media/dvd")) return DIR_DVD;
      if (name.equals("/media/dvdrom")) return DIR_DVD;
      if (name.equals("/media/zip")) return DIR_ZIP;
      if (name.equals("/media/cdrecorder")) return DIR_CDRECORDER;
      // Every directory that is not listed here falls through to DIR_FOLDER.
      if (name.equals("/media/dvdrecorder")) return DIR_DVDRECORDER;

      // Default foldericon
      return DIR_FOLDER;
    }

    // File..
    for (int i = 0; i < suffixes.length; i += 2)
      if (name.endsWith((String)suffixes[i]))
        return (Icon)suffixes[i + 1];


    // Default icon for unknown file types
    return FILE_UNKNOWN;
  }


  /**
   * Set dialog bounds.
   * @param rectangle Bounds to be set.
   */
  public void setDialogBounds(Rectangle rectangle) {
    // Stores a copy, so later changes to the caller's rectangle do not move the next dialog. A
    // null argument throws NullPointerException.
    bounds = new Rectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
  }
}
