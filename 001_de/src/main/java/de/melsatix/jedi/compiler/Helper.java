/*
 * Supplies localized strings from the compiler resource bundle and builds the context menu of a
 * compiler's classpath list. Each menu item's listener fills the HEditableList in one of two ways.
 * It can add jar files picked from a directory: the compiler's installation, Jedi's lib folder or
 * a web service control's path. It can also replace the list with a classpath copied from another
 * saved project. Both flows show a SelectRequester and change the list only when it returns 0; the
 * copy requester is created once and kept in a static field.
 */
package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.ws.WSControl;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.SwingUtils;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

/**
 * Static helper methods for compilers.
 */
final class Helper {

    private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.compiler.Helper");
    /**
     * Loaded during class initialisation, so a missing bundle makes the class fail to load, while
     * a missing key is handled per lookup in GRS.
     */
    final static ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.compiler.resources.compiler");
    /**
     * Created lazily by copyFrom and reused on later calls, so it is registered with the
     * preferences only once.
     */
    private static SelectRequester selectRequester = null;

    /**
     * Never returns null: a missing key is logged and yields a marker text containing the key, so
     * the gap stays visible in the UI.
     */
    static String GRS(final String key) {
        try {
            return resources.getString(key);
        } catch (MissingResourceException except) {
            LOGGER.error(except + ": " + key);
        }
        return "MISSING RESOURCE: " + key;
    }

    static String GRS(final String key, final String argument) {
        String message = GRS(key);
        try {
            // Fills {0} in the looked-up pattern, e.g. pattern "Choose from {0}" with "lib" gives
            // "Choose from lib"; if formatting throws, the unformatted pattern is returned.
            message = MessageFormat.format(message, argument);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            LOGGER.error(e);
        }
        return message;
    }

    /**
     * Adds three fixed items (pick jars from the compiler's installation, pick jars from Jedi's
     * lib directory, copy another project's classpath) plus one pick item per web service control;
     * each listener captures the list and its source as final locals.
     */
    static void addClasspathMenus(final JavaCompiler compiler, final HEditableList list) {
        LOGGER.debug("creating context menu for classpath's HEditableList");
        JMenuItem mi = new JMenuItem(Helper.GRS("JarRequester.MenuItem.ChooseFrom", compiler.getName()));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectJar(list, compiler);
            }
        });
        list.add(mi);
        final File jedilibs = new File(JediPrefs.getRootDirectory(), "lib");
        mi = new JMenuItem(Helper.GRS("JarRequester.MenuItem.ChooseFrom", jedilibs.toString()));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectJar(list, jedilibs);
            }
        });
        list.add(mi);
        mi = new JMenuItem(GRS("JarRequester.MenuItem.CopyFrom"));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyFrom(list);
            }
        });
        list.add(mi);

        // The controls are read once while the menu is built, so a control added later gets no
        // menu item.
        final WSControl[] web = Jedi.getWebServiceFrame().getWSControls();
        for (int i = 0; i < web.length; i++) {
            final WSControl current = web[i];
            LOGGER.debug("creating context menu for classpath's HEditableList: " + current.getName());
            mi = new JMenuItem(Helper.GRS("JarRequester.MenuItem.ChooseFrom", current.getName()));
            mi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    selectJar(list, current);
                }
            });
            list.add(mi);
        }
    }

    private final static void copyClasspath(final HEditableList list, final JavaCompiler compiler) {
        list.removeAllItems();
        final String classpath = compiler.getClasspath(File.separator);
        final StringTokenizer tokschen = new StringTokenizer(classpath, File.separator);
        while (tokschen.hasMoreTokens()) {
            list.addItem(tokschen.nextToken());
        }
    }

    private final static void copyFrom(final HEditableList list) {
        if (selectRequester == null) {
            selectRequester = new SelectRequester(
                    GRS("CopyFromRequester.Title"),
                    GRS("CopyFromRequester.Message"),
                    new String[]{});
            Jedi.addPrefs(Helper.class.getName() + ".CopyFromRequester", selectRequester);
        }

        // Maps a label of the form "project [compilerID]" to that project's stored classpath
        // string; a repeated label replaces the earlier value.
        final Hashtable classpaths = new Hashtable();
        final File projectsDir = new File(JediPrefs.getHomeDirectory(), "projects");
        final JavaCompiler[] ja = Jedi.getCompilerPrefsFrame().getAllCompilers();
        final String[] projects = JediProject.getProjectList();
        for (int i = 0; i < projects.length; i++) {
            try {
                // Each project is read as a properties file from the projects directory; the
                // finally closes the stream even when loading fails, and an IOException only skips
                // that project.
                final InputStream in = new FileInputStream(new File(projectsDir, projects[i]));
                final Properties props = new Properties();
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
                for (int s = 0; s < ja.length; s++) {
                    // The key is the compiler ID followed by "Compiler.Classpath", e.g. ID X gives
                    // XCompiler.Classpath; absent or empty values are not offered.
                    final String value = props.getProperty(ja[s].getID() + "Compiler.Classpath");
                    if (value != null && value.length() != 0) {
                        classpaths.put(projects[i] + " [" + ja[s].getID() + "]", value);
                    }
                }
            } catch (IOException except) {
                LOGGER.warn(except);
            }
        }

        final String[] values = (String[])classpaths.keySet().toArray(new String[0]);
        Arrays.sort(values);
        selectRequester.setValues(values);
        // A nonzero result means the dialog was not confirmed, so the list stays untouched.
        if (selectRequester.request(Jedi.getCompilerPrefsFrame()) != 0) {
            return;
        }
        final String items = (String)classpaths.get(selectRequester.getSelectedValue());
        // Replaces the whole list with the entries parsed from the stored string rather than
        // appending to it.
        list.set(StringUtils.parseArrayFromString(items));
    }

    private final static void selectJar(final HEditableList list, final Object source) {
        // This default stays only when the source is none of the three handled types; the
        // directory check below then decides whether to go on.
        String rootElement = "30051972";
        if (source instanceof WSControl) {
            rootElement = ((WSControl)source).getPath();
        } else if (source instanceof JavaCompiler) {
            final File file = new File(((JavaCompiler)source).getBinary());
            // Goes two levels up from the compiler binary, e.g. /opt/jdk/bin/javac gives /opt/jdk,
            // so the jar search covers the whole installation.
            rootElement = new File(file.getParent()).getParent();
        } else if (source instanceof File) {
            rootElement = source.toString();
        } else {
            LOGGER.error("unsupported object type: " + source.getClass().getName());
        }
        final File file = new File(rootElement);
        // Shows an error and stops when the root is missing or is not a directory, so getFiles
        // only runs on an existing directory.
        if (!file.exists() || !file.isDirectory()) {
            JReqTools.showError(SwingUtils.getJFrame(list), GRS("JarRequester.Error.NoDirectory", file.toString()));
            return;
        }
        final String[] values = FileUtils.getFiles(rootElement, "jar");
        final SelectRequester requester = new SelectRequester(
                GRS("JarRequester.Title"),
                GRS("JarRequester.Message"),
                values);
        // Unlike the copy requester, this one is built anew on each call and lets several jars be
        // picked at once.
        requester.setMultiSelection(true);
        Jedi.addPrefs("de.melsatix.jedi.compiler.JarRequester", requester);
        if (requester.request(SwingUtils.getJFrame(list)) != 0) {
            return;
        }
        Jedi.getApplicationPreferences().snapshot();
        final Object[] items = requester.getSelectedValues();
        // Selected jars are appended after the existing entries, in the order the requester
        // returns them.
        for (int i = 0; i < items.length; i++) {
            list.addItem((String)items[i]);
        }
    }
}
