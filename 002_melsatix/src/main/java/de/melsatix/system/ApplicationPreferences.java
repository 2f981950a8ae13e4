/*
 * Keeps an application's user settings in a Properties map that the constructor loads from
 * prefs.properties, in a hidden per-application directory under the user's home. Each component or
 * collection registered with add is kept under an id and gets its saved state applied at once.
 * Later, snapshot and save read the current state back from every registered object into keys of
 * the form id.name, and save then writes the map to disk. Typed get and set helpers convert
 * bounds, colors, fonts, files and arrays to and from comma- or NUL-separated strings. Hashtable
 * and Vector values bypass the map and are serialized to their own file per id.
 */
package de.melsatix.system;

import de.melsatix.jreqtools.AbstractRequester;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.TipOfTheDay;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFileChooser;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HItemList;
import de.melsatix.swing.HTree;
import de.melsatix.util.ArrayUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 *
 * two step process if you want to save your data:
 * <ol>
 * <li>If you want, store the data into the properties by calling
 * {@link #snapshot()}.
 * If you skip this step, the following call performs this step automatically.
 * <li>Call {@link #save()} which saves properties to disk
 * </ol>
 * one step process to load the data:
 * <ol>
 * <li>Call {@link #getProperty(String,String)} and the others getXXX methods.
 * The constructor will read the properties from the disk for you.
 * </ol>
 *
 * @see #add(String,Object)
 *
 */
public final class ApplicationPreferences {
    // ---- data ----------------------------------------------------
    private final static boolean DEBUG = false;
    /**
     * Holds every saved value as a string; the typed helpers build keys as id, a dot and a field
     * name, e.g. "main.bounds", while getProperty and setProperty use their key unchanged.
     */
    private final Properties properties = new Properties();
    /**
     * Registered objects by id, visited by storeData on each snapshot or save; a second add with
     * the same id replaces the earlier object, and Hashtable refuses null keys and values, which
     * is why add drops nulls.
     */
    private final Hashtable<String, Object> id2object = new Hashtable<String, Object>();
    /**
     * Names the directory under the user's home; it must be set before load runs, since both file
     * paths are built from it.
     */
    private String applicationName;

    public ApplicationPreferences(String applicationName) {
        this.applicationName = applicationName;
        // Reads the saved file before any add can happen, so objects registered afterwards are
        // restored from the values on disk.
        load();
    }

    /**
     * Registers the object and immediately pushes any saved state into it; most branches set a
     * property only when its key exists, so on a first run with no saved file those components
     * stay as built.
     */
    public void add(String id, Object object) {
        if (object == null || id == null)
            return;

        id2object.put(id, object);

        // The instanceof chain takes the first match, so a class fitting several branches is
        // handled only by the earliest; a RuntimeException from a malformed saved value, such as
        // "abc" for an Integer, is printed and stops restoring this object only.
        try {
            // --- fix appearance
            if (object instanceof JFrame) {
                // For example, a saved "main.bounds=10,20,640,480" moves and resizes the frame to
                // x 10, y 20, 640 by 480.
                Rectangle bounds = getBounds(id, "bounds");
                if (bounds != null)
                    ((JFrame) object).setBounds(bounds);

                // Checked inside the JFrame branch, so a TipOfTheDay gets its bounds restored as
                // well as its flag and tip number.
                if (object instanceof TipOfTheDay) {
                    Boolean next = getBoolean(id, "showNextTime");
                    if (next != null)
                        ((TipOfTheDay) object).setShowNextTime(next);

                    Integer tip = getInteger(id, "tipNumber");
                    if (tip != null)
                        ((TipOfTheDay) object).setTip(tip);
                }
            } else if (object instanceof JInternalFrame) {
                Rectangle bounds = getBounds(id, "bounds");
                if (bounds != null)
                    ((JInternalFrame) object).setBounds(bounds);
            } else if (object instanceof JDialog) {
                Rectangle bounds = getBounds(id, "bounds");
                if (bounds != null)
                    ((JDialog) object).setBounds(bounds);
            } else if (object instanceof JTextComponent) {
                String text = getText(id, "text");
                if (text != null)
                    ((JTextComponent) object).setText(text);
            } else if (object instanceof JCheckBox) {
                Boolean selected = getBoolean(id, "selected");
                if (selected != null)
                    ((JCheckBox) object).setSelected(selected);
            } else if (object instanceof JCheckBoxMenuItem) {
                Boolean selected = getBoolean(id, "selected");
                if (selected != null)
                    ((JCheckBoxMenuItem) object).setSelected(selected);
            } else if (object instanceof JToggleButton) {
                Boolean selected = getBoolean(id, "selected");
                if (selected != null)
                    ((JToggleButton) object).setSelected(selected);
            } else if (object instanceof HFileChooser) {
                Rectangle bounds = getBounds(id, "bounds");
                if (bounds != null)
                    ((HFileChooser) object).setDialogBounds(bounds);
                File file = getFile(id, "file");
                if (file != null)
                    ((HFileChooser) object).setSelectedFile(file);
            } else if (object instanceof HFileString) {
                File file = getFile(id, "file");
                if (file != null)
                    ((HFileString) object).setFile(file);
                // Registers the field's file requester under a derived id, e.g.
                // "input.FileRequester", so its state is saved under keys like
                // "input.FileRequester.bounds"; a null requester is dropped by the null check at
                // the top.
                add(id + ".FileRequester", ((HFileString) object)
                        .getFileRequester());
            } else if (object instanceof JFileChooser) {
                Rectangle bounds = getBounds(id, "bounds");
                if (bounds != null)
                    ((JFileChooser) object).setBounds(bounds);
                File file = getFile(id, "file");
                if (file != null)
                    ((JFileChooser) object).setSelectedFile(file);
            } else if (object instanceof JSplitPane) {
                // The key spelling must match the one storeData writes, so "deviderLocation" has
                // to stay identical in both places or saved dividers stop restoring.
                Integer location = getInteger(id, "deviderLocation");
                if (location != null)
                    ((JSplitPane) object).setDividerLocation(location
                            .intValue());
            } else if (object instanceof JSlider) {
                Integer value = getInteger(id, "value");
                if (value != null)
                    ((JSlider) object).setValue(value);
            } else if (object instanceof JTabbedPane) {
                Integer selected = getInteger(id, "selectedTab");
                // Skips an index that no longer exists, e.g. a saved 3 when the pane now has three
                // tabs numbered 0 to 2.
                if (selected != null
                        && ((JTabbedPane) object).getTabCount() > selected
                                .intValue())
                    ((JTabbedPane) object).setSelectedIndex(selected);
            } else if (object instanceof JComboBox) {
                JComboBox cb = (JComboBox) object;
                // Editable boxes are restored by item text, since a typed value need not be in the
                // list; non-editable ones are restored by position, matching what storeData wrote.
                if (cb.isEditable()) {
                    String selected = getText(id, "selectedItem");
                    if (selected != null)
                        cb.setSelectedItem(selected);
                } else {
                    Integer selected = getInteger(id, "selectedIndex");
                    if (selected != null)
                        cb.setSelectedIndex(selected);
                }
            } else if (object instanceof JList) {
                // This key is read whole rather than as id plus name; with nothing saved, the
                // empty array is still applied, which leaves the list with no selection.
                int[] select = getIntArray(id + ".selectedIndices");
                ((JList) object).setSelectedIndices(select);
            } else if (object instanceof HEditableList) {
                // getStringArray returns an empty array rather than null when nothing was saved,
                // so the list is always set, possibly to no items.
                String[] data = getStringArray(id, "items");
                ((HEditableList) object).set(data);
            } else if (object instanceof HItemList) {
                String[] data = getStringArray(id, "items");
                ((HItemList) object).setItemsAsStringArray(data);
            } else if (object instanceof HTree) {
                String s = getText(id, "selected");
                if (s != null)
                    ((HTree) object).selectNode(s);
            } else if (object instanceof FileRequester) {
                Rectangle bounds = getBounds(id, "bounds");
                if (bounds != null)
                    ((FileRequester) object).setBounds(bounds);
                File file = getFile(id, "file");
                if (file != null)
                    ((FileRequester) object).setFile(file);
                Boolean fileHidingEnabled = getBoolean(id, "fileHidingEnabled");
                if (fileHidingEnabled != null)
                    ((FileRequester) object)
                            .setFileHidingEnabled(fileHidingEnabled);
            } else if (object instanceof AbstractRequester) {
                Rectangle bounds = getBounds(id, "bounds");
                if (bounds != null)
                    ((AbstractRequester) object).setBounds(bounds);
            } else if (object instanceof Hashtable) {
                // Copies the deserialized entries into the registered table rather than replacing
                // it, so code already holding this instance sees the restored data; a missing or
                // unreadable file yields null and leaves the table untouched.
                Hashtable ht = getHashtable(id);
                if (ht != null) {
                    ((Hashtable) object).clear();
                    Enumeration enm = ht.keys();
                    while (enm.hasMoreElements()) {
                        Object key = enm.nextElement();
                        ((Hashtable) object).put(key, ht.get(key));
                    }
                }
            } else if (object instanceof Vector) {
                // Same in-place copy as for Hashtable, keeping the saved element order.
                Vector v = getVector(id);
                if (v != null) {
                    ((Vector) object).clear();
                    for (int i = 0; i < v.size(); i++)
                        ((Vector) object).addElement(v.elementAt(i));
                }
            } else {
                // Unsupported objects stay in id2object, so storeData reports them again on each
                // snapshot or save.
                System.err.println("ApplicationPreferences.add(): not supported: "
                        + object.getClass().getName());
            }
        } catch (RuntimeException x) {
            x.printStackTrace();
        }
    }

    /**
     * Builds the per-id serialization path; home "/home/u", application "demo" and id "recent"
     * give "/home/u/.demo/recent.serialized".
     */
    private String createBinaryPrefsFilename(String id) {
        // Create a filename in the user's home directory,
        // e.g. "~/.<applicationName>"
        String dirname = System.getProperty("user.home") + File.separator + "."
                + applicationName;
        String filename = dirname + File.separator + id + ".serialized";
        File directory = new File(dirname);
        // A plain file sitting at the directory's path is deleted so mkdirs can create the
        // directory there; mkdirs does nothing when the directory already exists.
        if (directory.isFile())
            directory.delete();
        directory.mkdirs();
        return filename;
    }

    /**
     * Same directory handling as createBinaryPrefsFilename, run on every load and save, so the
     * directory exists before the stream is opened.
     */
    private String createPrefsFilename() {
        // Create a filename in the user's home directory,
        // e.g. "~/.<applicationName>"
        String dirname = System.getProperty("user.home") + File.separator + "."
                + applicationName;
        String filename = dirname + File.separator + "prefs.properties";
        File directory = new File(dirname);
        if (directory.isFile())
            directory.delete();
        directory.mkdirs();
        return filename;
    }

    /**
     * Returns null when no file exists for the id, or when reading the file or resolving the
     * stored class fails; callers treat null as nothing saved.
     */
    private Object deserializeObject(String id) {
        Object result = null;
        try {
            String filename = createBinaryPrefsFilename(id);
            ObjectInputStream in;
            // Opened outside the inner try so FileNotFoundException reaches its silent handler,
            // while the finally still closes the file if the object stream cannot be created or
            // read.
            FileInputStream fin = new FileInputStream(filename);
            try {
                in = new ObjectInputStream(fin);
                result = in.readObject();
                in.close();
            } finally {
                fin.close();
            }
        } catch (FileNotFoundException x) {
            // ignore
        } catch (ClassNotFoundException x) {
            System.err.println(x);
        } catch (IOException x) {
            System.err.println(x);
        }
        return result;
    }

    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Only the text "true", in any letter case, gives TRUE; any other saved text, e.g. "yes",
     * gives FALSE, and a missing key gives null.
     */
    Boolean getBoolean(String id, String name) {
        String s = properties.getProperty(id + "." + name);
        return (s != null) ? new Boolean(s) : null;
    }

    /**
     * Parses "x,y,w,h", e.g. "10,20,300,200"; fewer than four tokens or a non-number throws an
     * unchecked exception.
     */
    Rectangle getBounds(String id, String name) {
        String s = properties.getProperty(id + "." + name);
        if (s == null)
            return null;
        StringTokenizer tok = new StringTokenizer(s, ",");
        int x = Integer.parseInt(tok.nextToken());
        int y = Integer.parseInt(tok.nextToken());
        int w = Integer.parseInt(tok.nextToken());
        int h = Integer.parseInt(tok.nextToken());

        // For two particular runtime builds identified by java.fullversion, the restored origin is
        // moved 5 left and 44 up, so a saved "100,100,..." becomes x 95, y 56; the size is
        // unchanged.
        String version = System.getProperty("java.fullversion");
        if ((version != null && version
                .startsWith("J2RE 1.3.0 IBM build cx130-20010207"))) {
            x -= 5;
            y -= 44;
        } else if ((version != null && version
                .startsWith("J2RE 1.3.0 IBM build cx130-20010626"))) {
            x -= 5;
            y -= 44;
        }
        return new Rectangle(x, y, w, h);
    }

    /**
     * Parses "r,g,b", e.g. "255,0,128"; a component outside 0 to 255 makes the Color constructor
     * throw.
     */
    Color getColor(String id, String name) {
        String s = properties.getProperty(id + "." + name);
        if (s == null)
            return null;
        StringTokenizer tok = new StringTokenizer(s, ",");
        int r = Integer.parseInt(tok.nextToken());
        int g = Integer.parseInt(tok.nextToken());
        int b = Integer.parseInt(tok.nextToken());
        return new Color(r, g, b);
    }

    File getFile(String id, String name) {
        String s = properties.getProperty(id + "." + name);
        return (s != null) ? new File(s) : null;
    }

    /**
     * Parses "name,size[,style]" with style b, i or bi; "Dialog,12,bi" gives a 12-point bold
     * italic Dialog font, and a missing or unknown style gives plain.
     */
    Font getFont(String id, String name) {
        String s = properties.getProperty(id + "." + name);
        if (s == null)
            return null;
        StringTokenizer tok = new StringTokenizer(s, ",");
        String fname = tok.nextToken();
        int size = Integer.parseInt(tok.nextToken());
        int style = Font.PLAIN;
        if (tok.hasMoreTokens()) {
            s = tok.nextToken();
            if (s.equals("bi"))
                style = Font.BOLD | Font.ITALIC;
            else if (s.equals("b"))
                style = Font.BOLD;
            else if (s.equals("i"))
                style = Font.ITALIC;
        }
        return new Font(fname, style, size);
    }

    /**
     * Reads the id's .serialized file; the cast throws ClassCastException if that file holds some
     * other type.
     */
    Hashtable getHashtable(String id) {
        return (Hashtable) deserializeObject(id);
    }

    /**
     * Splits on NUL, the separator setStringArray writes; StringTokenizer skips empty tokens, so
     * "a", NUL, NUL, "b" reads back as two items, and a missing key gives an empty array.
     */
    public String[] getStringArray(String id, String name) {
        String s = properties.getProperty(id + "." + name);
        if (s == null)
            return new String[0];
        StringTokenizer tok = new StringTokenizer(s, "\0");
        String[] result = new String[tok.countTokens()];
        for (int i = 0; i < result.length; i++)
            result[i] = tok.nextToken();
        return result;
    }

    /**
     * Reads the key exactly as given, with no name suffix; "1,4,7" gives {1, 4, 7}, and '|' is
     * accepted as a separator as well.
     */
    public int[] getIntArray(String id) {
        String s = properties.getProperty(id);
        if (s == null)
            return new int[0];
        StringTokenizer tok = new StringTokenizer(s, ",|");
        int[] result = new int[tok.countTokens()];
        for (int i = 0; i < result.length; i++)
            result[i] = Integer.parseInt(tok.nextToken());
        return result;
    }

    /**
     * Non-numeric saved text throws NumberFormatException; a missing key gives null.
     */
    Integer getInteger(String id, String name) {
        String s = properties.getProperty(id + "." + name);
        return (s != null) ? new Integer(s) : null;
    }

    /**
     * Looks up the key exactly as passed, with no id.name composition, so it pairs with
     * setProperty rather than with the typed setters.
     */
    public String getProperty(String id, String defaultValue) {
        return properties.getProperty(id, defaultValue);
    }

    Rectangle getRectangle(String id, String name) {
        return getBounds(id, name);
    }

    String getText(String id, String name) {
        return properties.getProperty(id + "." + name);
    }

    Vector getVector(String id) {
        return (Vector) deserializeObject(id);
    }

    /**
     * A missing file is expected on a first run and leaves the map empty, so every getter reports
     * nothing saved.
     */
    private void load() {
        try {
            String filename = createPrefsFilename();
            InputStream in = new FileInputStream(filename);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (FileNotFoundException x) {
            // ignore; just use defaults
        } catch (IOException x) {
            System.err.println(x);
        }
    }

    public void save() {
        // Captures the current state of all registered objects first, which makes a separate
        // snapshot call optional.
        storeData();
        try {
            String filename = createPrefsFilename();
            OutputStream out = new FileOutputStream(filename);
            try {
                // Writes the whole map, including keys set through setProperty and keys loaded
                // from disk whose ids were not registered in this run.
                properties.store(out,"");
            } finally {
                out.close();
            }
        } catch (IOException x) {
            System.err.println(x);
        }
    }

    /**
     * Writes the object to its own file at once, so Hashtable and Vector values reach disk during
     * snapshot, before save; an IOException, including one for a non-serializable element, is
     * printed and the file may be left incomplete.
     */
    private void serializeObject(String id, Object object) {
        try {
            String filename = createBinaryPrefsFilename(id);
            // Serialize to a file
            FileOutputStream fout = new FileOutputStream(filename);
            try {
                ObjectOutputStream os = new ObjectOutputStream(fout);
                os.writeObject(object);
                os.close();
            } finally {
                fout.close();
            }
        } catch (IOException x) {
            System.err.println(x);
        }
    }

    /**
     * Note: use Boolean.TRUE / Boolean.FALSE, or 'null' to remove;
     */
    void setBoolean(String id, String name, Boolean value) {
        // A null value removes the key, so a later getBoolean returns null and add leaves the
        // component unchanged.
        if (value == null)
            properties.remove(id + "." + name);
        else
            properties.put(id + "." + name, value.toString());
    }

    void setBoolean(String id, String name, boolean value) {
        setBoolean(id, name, (value ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * Writes "x,y,w,h" with no origin adjustment, in the format getBounds parses.
     */
    void setBounds(String id, String name, Rectangle bounds) {
        if (bounds == null)
            properties.remove(id + "." + name);
        else
            properties.put(id + "." + name, bounds.x + "," + bounds.y + ","
                    + bounds.width + "," + bounds.height);
    }

    void setColor(String id, String name, Color color) {
        if (color == null)
            properties.remove(id + "." + name);
        else
            properties.put(id + "." + name, color.getRed() + ","
                    + color.getGreen() + "," + color.getBlue());
    }

    void setFile(String id, String name, File file) {
        if (file == null)
            properties.remove(id + "." + name);
        else
            properties.put(id + "." + name, file.getAbsolutePath());
    }

    /**
     * Null or empty removes the key; otherwise the stored text is whatever ArrayUtils.toString
     * produces.
     */
    void setFiles(String id, String name, File[] files) {
        if (files == null || files.length == 0)
            properties.remove(id + "." + name);
        else {
            String s = ArrayUtils.toString(files);
            properties.put(id + "." + name, s);
        }
    }

    void setFont(String id, String name, Font font) {
        if (font == null) {
            properties.remove(id + "." + name);
            return;
        }
        String style = "";
        // Only these three exact style values get a suffix; plain writes just "name,size", which
        // getFont reads back as plain.
        if (font.getStyle() == (Font.BOLD | Font.ITALIC))
            style = ",bi";
        else if (font.getStyle() == Font.BOLD)
            style = ",b";
        else if (font.getStyle() == Font.ITALIC)
            style = ",i";
        properties.put(id + "." + name, font.getName() + ","
                + font.getSize() + style);
    }

    void setHashtable(String id, Hashtable ht) {
        serializeObject(id, ht);
    }

    /**
     * Joins with commas, e.g. {1,4,7} becomes "1,4,7"; null or empty removes the key, so
     * getIntArray then returns an empty array.
     */
    public void setIntArray(String id, String name, int[] values) {
        if (values == null || values.length == 0)
            properties.remove(id + "." + name);
        else {
            String set = "";
            for (int i = 0; i < values.length; i++) {
                if (i > 0)
                    set += ",";
                set += values[i];
            }
            properties.put(id + "." + name, set);
        }
    }

    /**
     * Joins with NUL characters, so {"a","b"} becomes "a", NUL, "b"; null or empty removes the
     * key.
     */
    public void setStringArray(String id, String name, String[] values) {
        if (values == null || values.length == 0)
            properties.remove(id + "." + name);
        else {
            String set = "";
            for (int i = 0; i < values.length; i++) {
                if (i > 0)
                    set += "\0";
                set += values[i];
            }
            properties.put(id + "." + name, set);
        }
    }

    void setInteger(String id, String name, Integer value) {
        if (value == null)
            properties.remove(id + "." + name);
        else
            properties.put(id + "." + name, value.toString());
    }

    /**
     * set property
     *
     * @param id the property name
     * @param value the value
     */
    public void setProperty(String id, String value) {
        // Stores under the key as given; the value reaches disk with the next save.
        properties.setProperty(id, value);
    }

    void setRectangle(String id, String name, Rectangle bounds) {
        setBounds(id, name, bounds);
    }

    void setText(String id, String name, String text) {
        if (text == null)
            properties.remove(id + "." + name);
        else
            properties.put(id + "." + name, text);
    }

    void setVector(String id, Vector v) {
        serializeObject(id, v);
    }

    /**
     * Copies registered objects' state into the map without writing prefs.properties, although the
     * serialized Hashtable and Vector files are written now.
     */
    public void snapshot() {
        storeData();
    }

    /**
     * Visits every registered id, including derived ".FileRequester" ids, so a requester reached
     * both here and through its HFileString has its keys written twice with the same values.
     */
    private void storeData() {
        final Enumeration enm = id2object.keys();
        while (enm.hasMoreElements()) {
            String id = (String) enm.nextElement();
            storeData(id);
        }
    }

    /**
     * Mirror of add: each branch must write the key names that add reads, in the same instanceof
     * order, or the values will not be found on the next run.
     */
    private void storeData(String id) {
        Object object = id2object.get(id);
        if (object instanceof JFrame) {
            Rectangle bounds = ((JFrame) object).getBounds();
            setBounds(id, "bounds", bounds);
            boolean visible = ((JFrame) object).isVisible();
            setBoolean(id, "visible", new Boolean(visible));

            if (object instanceof TipOfTheDay) {
                Boolean next = new Boolean(((TipOfTheDay) object)
                        .getShowNextTime());
                setBoolean(id, "showNextTime", next);
                Integer tip = new Integer(((TipOfTheDay) object).getTip());
                setInteger(id, "tipNumber", tip);
            }
        } else if (object instanceof JInternalFrame) {
            Rectangle bounds = ((JInternalFrame) object).getBounds();
            setBounds(id, "bounds", bounds);
            boolean visible = ((JInternalFrame) object).isVisible();
            setBoolean(id, "visible", new Boolean(visible));
        } else if (object instanceof JDialog) {
            Rectangle bounds = ((JDialog) object).getBounds();
            setBounds(id, "bounds", bounds);
        } else if (object instanceof JTextComponent) {
            String text = ((JTextComponent) object).getText();
            setText(id, "text", text);
        } else if (object instanceof JCheckBox) {
            boolean selected = ((JCheckBox) object).isSelected();
            setBoolean(id, "selected", new Boolean(selected));
        } else if (object instanceof JCheckBoxMenuItem) {
            boolean selected = ((JCheckBoxMenuItem) object).isSelected();
            setBoolean(id, "selected", new Boolean(selected));
        } else if (object instanceof JToggleButton) {
            boolean selected = ((JToggleButton) object).isSelected();
            setBoolean(id, "selected", new Boolean(selected));
        } else if (object instanceof HFileChooser) {
            Rectangle bounds = ((HFileChooser) object).getDialogBounds();
            setBounds(id, "bounds", bounds);
            File file = ((HFileChooser) object).getSelectedFile();
            setFile(id, "file", file);
        } else if (object instanceof HFileString) {
            HFileString fs = ((HFileString) object);
            // Multiple-file fields use the same "file" key as single-file ones, written through
            // setFiles.
            if (fs.getPolicy() == HFileString.MULTIPLE_FILES) {
                setFiles(id, "file", fs.getFiles());
                storeData(id + ".FileRequester");
            } else {
                File file = fs.getFile();
                setFile(id, "file", file);
                storeData(id + ".FileRequester");
            }
        } else if (object instanceof JFileChooser) {
            File file = ((JFileChooser) object).getSelectedFile();
            setFile(id, "file", file);
        } else if (object instanceof JSplitPane) {
            int location = ((JSplitPane) object).getDividerLocation();
            setInteger(id, "deviderLocation", new Integer(location));
        } else if (object instanceof JSlider) {
            int value = ((JSlider) object).getValue();
            setInteger(id, "value", new Integer(value));
        } else if (object instanceof JTabbedPane) {
            int selected = ((JTabbedPane) object).getSelectedIndex();
            setInteger(id, "selectedTab", new Integer(selected));
        } else if (object instanceof JComboBox) {
            JComboBox b = (JComboBox) object;
            // Editable boxes store the selected item's text and non-editable ones its index; with
            // no selection, either case removes its key.
            if (b.isEditable())
                setText(id, "selectedItem",
                        (b.getSelectedItem() != null) ? b.getSelectedItem()
                                .toString() : null);
            else
                setInteger(id, "selectedIndex", (b.getSelectedIndex() >= 0) ? new Integer(
                        b.getSelectedIndex()) : null);
        } else if (object instanceof JList) {
            int[] selected = ((JList) object).getSelectedIndices();
            setIntArray(id, "selectedIndices", selected);
        } else if (object instanceof HEditableList) {
            String[] data = ((HEditableList) object).get();
            setStringArray(id, "items", data);
        } else if (object instanceof HItemList) {
            String[] data = ((HItemList) object).getItemsAsStringArray();
            setStringArray(id, "items", data);
        } else if (object instanceof HTree) {
            String selected = ((HTree) object).getSelectedItem();
            setText(id, "selected", selected);
        } else if (object instanceof FileRequester) {
            Rectangle bounds = ((FileRequester) object).getBounds();
            setBounds(id, "bounds", bounds);
            File file = ((FileRequester) object).getFile();
            setFile(id, "file", file);
            boolean fileHidingEnabled = ((FileRequester) object)
                    .isFileHidingEnabled();
            // Uses the primitive overload, which passes Boolean.TRUE or Boolean.FALSE on.
            setBoolean(id, "fileHidingEnabled", fileHidingEnabled);
        } else if (object instanceof AbstractRequester) {
            Rectangle bounds = ((AbstractRequester) object).getBounds();
            setBounds(id, "bounds", bounds);
        } else if (object instanceof Hashtable) {
            // Goes to a separate file rather than into the map, so these values never appear in
            // prefs.properties.
            setHashtable(id, (Hashtable) object);
        } else if (object instanceof Vector) {
            setVector(id, (Vector) object);
        } else {
            System.err.println("ApplicationPreferences.storeData(): not supported: "
                    + object.getClass().getName());
        }
    }
}
