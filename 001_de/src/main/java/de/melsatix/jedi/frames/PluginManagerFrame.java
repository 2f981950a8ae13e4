/*
 * Loads editor plugins from .jar and .zip archives in two directories, wraps each one in a
 * PluginData that reads its main class through its own PluginClassLoader, and lists them in a
 * frame where the user can run a plugin, edit its preferences, and choose whether it appears in
 * the editor's plugin menu and toolbar. start() has to run first: it creates the user plugin
 * directory, hands the shared flag table to Jedi.addPrefs, loads every archive, and watches both
 * directories so that any change calls reload(). The static plugins and pluginPrefs tables are
 * shared by the static loaders and the frame. Selecting a list entry fills the labels through
 * setData, and hiding the frame rebuilds the menu and toolbar from the current flags. Each
 * plugin's own preferences are serialized to <name>.prefs in the user directory by stop() and read
 * back when its PluginData is built.
 */
package de.melsatix.jedi.frames;

import de.melsatix.io.FileChangeListener;
import de.melsatix.io.FileNotification;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPlugin;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HToolBar;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class PluginManagerFrame extends HFrame {

    private static final Logger LOGGER = Logger.getLogger( PluginManagerFrame.class);
    private final JList list = new JList();
    private final JLabel version = new JLabel( "", SwingConstants.LEFT);
    private final JLabel description = new JLabel( "", SwingConstants.LEFT);
    private final JLabel author = new JLabel( "", SwingConstants.LEFT);
    private final JLabel location = new JLabel( "", SwingConstants.LEFT);
    private final JCheckBox toMenu = new JCheckBox( Helper.GRS( "PluginManagerFrame.CheckBox1"));
    private final JCheckBox toToolbar = new JCheckBox( Helper.GRS( "PluginManagerFrame.CheckBox2"));
    private final JButton execute = new JButton( Helper.GRS( "PluginManagerFrame.Button1"));
    private final JButton prefs = new JButton( Helper.GRS( "PluginManagerFrame.Button2"));
    private final JButton documentation = new JButton( Helper.GRS( "PluginManagerFrame.Button3"));
    private final JButton close = new JButton( JReqTools.getResourceString( "Close"), HIconFactory.getButtonIcon( "close"));
    /**
     * Keyed by archive base name. load() fills it from pluginDir2 first and pluginDir1 second, so
     * if Spell.jar is in both directories, put lets the user directory's copy replace the other
     * one.
     */
    private static final Hashtable<String,PluginData> plugins = new Hashtable<String,PluginData>( 10, 10);
    /**
     * Menu and toolbar flags keyed by plugin name. reload() clears only the plugins table, so
     * these flags survive a reload. The PluginData constructor adds an entry only when none exists
     * yet, which keeps earlier choices.
     */
    private static final Hashtable<String,PluginPrefs> pluginPrefs = new Hashtable<String,PluginPrefs>( 10, 10);
    /**
     * User plugin directory under the home directory. start() creates it, and it holds both user
     * archives and every plugin's .prefs file.
     */
    private static final File pluginDir1 = new File( JediPrefs.getHomeDirectory(), "plugins");
    /**
     * Not created by this class, so list() on it returns null if it is missing; load() checks for
     * that.
     */
    private static final File pluginDir2 = new File( JediPrefs.getPluginDirectory());

    /**
     * Swing action named "jedi-plugin-" plus the plugin name, with the plugin's description as its
     * tooltip; triggering it runs the plugin.
     */
    static final class PluginAction extends AbstractAction {

        private PluginData plugin;

        public PluginAction( PluginData plugin) {
            super( "jedi-plugin-" + plugin.getName());
            putValue( Action.SHORT_DESCRIPTION, plugin.getDescription());
            this.plugin = plugin;
        }

        /**
         * Any Throwable is shown in a dialog instead of escaping into the Swing event handler that
         * fired the action.
         */
        public void actionPerformed( ActionEvent e) {
            try {
                plugin.execute();
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
            }
        }
    }

    /**
     * Reads classes and resources straight from one archive. It opens the zip afresh on every call
     * and closes it in finally, so no file handle stays open between calls. The parent is the
     * default system loader, so other classes go through the usual parent-first loadClass before
     * reaching findClass.
     */
    static final class PluginClassLoader extends ClassLoader {

        private String zipfile;

        public PluginClassLoader( String zipfile) {
            this.zipfile = zipfile;
        }

        /**
         * A dotted name becomes an entry path: a.b.C is looked up as a/b/C.class. If the entry is
         * absent, getEntry returns null and getInputStream throws. Every exception, including a
         * failed array allocation from the entry size, is turned into ClassNotFoundException.
         */
        protected Class findClass( String name) throws ClassNotFoundException {
            ZipFile zip = null;
            try {
                zip = new ZipFile( zipfile);
                ZipEntry zipEntry = zip.getEntry( name.replace( '.', '/') + ".class");
                InputStream is = zip.getInputStream( zipEntry);
                int len = (int)zipEntry.getSize();
                byte[] data = new byte[ len];
                DataInputStream dis = new DataInputStream( is);
                // readFully reads exactly len bytes, the size recorded for the entry, so the whole
                // class file is in memory before the zip is closed.
                dis.readFully( data);
                dis.close();
                return defineClass( name, data, 0, len);
            } catch (Exception e) {
                throw new ClassNotFoundException( name);
            } finally {
                if (zip != null) try { zip.close(); } catch (Exception e) {}
            }
        }

        /**
         * The resource name is used unchanged as the entry path. The entry is copied into memory
         * in 4096-byte chunks so that the stream returned stays readable after finally closes the
         * zip. It returns null on any failure, including a missing entry.
         */
        public InputStream getResourceAsStream( String resourceName) {
            ZipFile zip = null;
            try {
                zip = new ZipFile( zipfile);
                InputStream is = zip.getInputStream( zip.getEntry( resourceName));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[ 4096];
                for (int n; (n = is.read( buf)) != -1; ) bos.write( buf, 0, n);
                return new ByteArrayInputStream( bos.toByteArray());
            } catch (Exception e) {
                return null;
            } finally {
                if (zip != null) try { zip.close(); } catch (Exception e) {}
            }
        }
    }

    /**
     * Stands between the frame and one loaded plugin. It implements JediPlugin itself and forwards
     * each call to the loaded instance, catching every Throwable and showing it. When loading
     * failed and plugin is null, it returns placeholders: the Error1 resource text, null, -1 or
     * false. The menu item and action are created lazily and cached, so menu rebuilds reuse the
     * same objects.
     */
    static final class PluginData implements JediPlugin {

        private String filename;
        private String name;
        private Class  klasse;
        private JediPlugin plugin;
        private JMenuItem item;
        private Action action;
        private PluginClassLoader classloader;

        /**
         * Order matters: the class is loaded and instantiated, saved preferences are applied, and
         * then the archive path is passed on. If any step fails, plugin stays null (or partly set
         * up), but the pluginPrefs entry is still created below, so getAddToMenu and
         * getAddToToolbar find an entry.
         */
        public PluginData( String name, String filename) {
            this.name = name;
            this.filename = filename;
            classloader = new PluginClassLoader( filename);
            try {
                // The class is found by convention from the archive name: "Spell" must contain
                // de.melsatix.jedi.plugins.spell.Spell. Because findClass is called directly,
                // this class is read from the archive without first asking the parent loader.
                klasse = classloader.findClass( "de.melsatix.jedi.plugins." + name.toLowerCase() + "." + name);
                // newInstance needs a public no-argument constructor. A class that doesn't
                // implement JediPlugin fails the cast, and the general Exception handler shows it.
                plugin = (JediPlugin)klasse.newInstance();
                Object prefs = loadPrefs();
                // loadPrefs returns null when no .prefs file exists, so a new plugin keeps its own
                // defaults.
                if (prefs != null) plugin.setPrefs( prefs);
                plugin.setInstallationPath( filename);
            } catch (ClassNotFoundException cnfe) {
                JReqTools.showError( Jedi.getEditor(), "PluginManager: Can't find plugin '" + name + "' in file " + filename);
            } catch (Exception e) {
                JReqTools.showException( Jedi.getEditor(), e);
            }
            if (pluginPrefs.get( name) == null) {
                pluginPrefs.put( name, new PluginPrefs());
            }
        }

        /**
         * Diese Methode wird vom PluginManager aufgerufen, um das Preferences-Menu 
         * anzuzeigen.
         */
        public void editPrefs() {
            try {
                if (plugin != null) {
                    plugin.editPrefs();     
                } else {
                    JReqTools.showError( Jedi.getEditor(), Helper.GRS( "PluginManagerFrame.Error1"));
                }
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
            }
        }

        /**
         * Diese Methode wird vom PluginManager aufgerufen, um das Plugin 
         * auszufuehren.
         */
        public void execute() {
            try {
                if (plugin != null) {
                    plugin.execute();
                } else {
                    JReqTools.showError( Jedi.getEditor(), Helper.GRS( "PluginManagerFrame.Error1"));
                }
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
            }
        }

        /**
         * Cached, so the menu item and toolbar share one action per plugin. getPluginsAsActions
         * creates separate PluginAction objects instead.
         */
        public Action getAction() {
            if (action == null) {
                action = new PluginAction( this);
            }
            return action;
        }

        /**
         * Reads the shared flag table. The constructor makes sure an entry exists for this name.
         */
        public boolean getAddToMenu() {
            return pluginPrefs.get( name).addToMenu;
        }

        public boolean getAddToToolbar() {
            return pluginPrefs.get( name).addToToolbar;
        }

        /**
         * Diese Methode wird vom PluginManager aufgerufen, um den Autor des 
         * Plugins anzuzeigen.
         */
        public String getAuthor() {
            try {
                // With no loaded plugin this shows the Error1 resource text; if the plugin throws,
                // it shows the literal "Exception occured".
                return (plugin != null) ? plugin.getAuthor() : Helper.GRS( "PluginManagerFrame.Error1");
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
                return "Exception occured";
            }
        }

        /**
         * Diese Methode wird vom PluginManager aufgerufen, um die Komponente des Plugins 
         * zu erhalten.
         */
        public JComponent getComponent() {
            try {
                return (plugin != null) ? plugin.getComponent() : null;
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
                return null;
            }
        }

        /**
         * Diese Methode wird vom PluginManager aufgerufen, um die Beschreibung des
         * Plugins anzuzeigen.
         */
        public String getDescription() {
            try {
                return (plugin != null) ? plugin.getDescription() : Helper.GRS( "PluginManagerFrame.Error1");
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
                return "Exception occured";
            }
        }

        public String getDocumentation() {
            try {
                return (plugin != null) ? plugin.getDocumentation() : Helper.GRS( "PluginManagerFrame.Error1");
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
                return "Exception occured";
            }
        }

        /**
         * Diese Methode wird vom PluginManager aufgerufen, um das Icon des Plugins 
         * zu erhalten.
         */
        public Icon getIcon() {
            try {
                return (plugin != null) ? plugin.getIcon() : null;
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
                return null;
            }
        }

        public String getLocation() {
            return filename;
        }

        /**
         * Labelled with the plugin name and wired to the cached action. Because the item is
         * cached, makePluginMenu can remove it and add the same item back, setting its icon again
         * each time.
         */
        public JMenuItem getMenuItem() {
            if (item == null) {
                item = new JMenuItem( name);               
                item.addActionListener( getAction());
            }
            return item;
        }

        public String getName() {
            return name;
        }

        /**
         * Diese Methode wird vom PluginManager aufgerufen, um die Preferences des
         * Plugins abzuspeichern. Nur die vom Plugin zurueckgelierferte Objekte
         * werden als Preferences abgespeichert
         */
        public Object getPrefs() {
            try {
                return (plugin != null) ? plugin.getPrefs() : null;
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
                return null;
            }
        }

        /**
         * Diese Methode wird vom PluginManager aufgerufen, um die Revision des
         * Plugins anzuzeigen.
         */
        public int getRevision() {
            try {
                // -1 for an unloaded or failing plugin, so setData then shows "-1.-1".
                return (plugin != null) ? plugin.getRevision() : -1;
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
                return -1;
            }
        }

        /**
         * Diese Methode wird vom PluginManager aufgerufen, um die Version des
         * Plugins anzuzeigen.
         */
        public int getVersion() {
            try {
                return (plugin != null) ? plugin.getVersion() : -1;
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
                return -1;
            }
        }

        /**
         * Diese Methode wird vomPluginManager aufgerufen, um festzustellen, ob das
         * Preferences Menue aktiviert werden muss.
         */
        public boolean hasPreferencesFrame() {
            try {
                return (plugin != null) ? plugin.hasPreferencesFrame() : false;
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
                return false;
            }
        }

        /**
         * The path is always in pluginDir1, even for archives loaded from pluginDir2: a plugin
         * named Spell reads <home>/plugins/Spell.prefs. A missing file is silent, while other
         * failures such as a class that won't deserialize are shown. Both cases return null.
         */
        public Object loadPrefs() {
            String path = pluginDir1 + File.separator + name + ".prefs";
            Object prefs = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream( path);
                ObjectInputStream ois = new ObjectInputStream( fis);
                prefs = ois.readObject();
                ois.close();
            } catch (FileNotFoundException fnfe) {
                // no saved preferences yet
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
            } finally {
                if (fis != null) try { fis.close(); } catch (Exception e) {}
            }
            return prefs;
        }

        /**
         * Writes nothing when the plugin isn't loaded or returns null prefs, so an older file is
         * left as it is.
         */
        public void savePrefs() {
            try {
                if (plugin == null) return;
                String path = pluginDir1 + File.separator + name + ".prefs";
                Object prefs = plugin.getPrefs();
                if (prefs == null) return;
                // Serializing into memory first means the file is opened only after writeObject
                // has succeeded. An object that can't be serialized therefore fails before the
                // existing .prefs file is truncated.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream( bos);
                oos.writeObject( prefs);
                oos.close();
                FileOutputStream fos = new FileOutputStream( path);
                try {
                    fos.write( bos.toByteArray());
                } finally {
                    fos.close();
                }
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
            }
        }

        /**
         * Only updates the flag. The menu changes when makePluginMenu next runs, on hiding the
         * frame or on load.
         */
        public void setAddToMenu( boolean addToMenu) {
            pluginPrefs.get( name).addToMenu = addToMenu;
        }

        public void setAddToToolbar( boolean addToToolbar) {
            pluginPrefs.get( name).addToToolbar = addToToolbar;
        }

        /**
         * The wrapper doesn't take a path this way; the constructor hands filename directly to the
         * wrapped plugin. A call here shows an internal-error dialog.
         */
        public void setInstallationPath( String installationPath) {
            JReqTools.showError( Jedi.getEditor(), getClass().getName() + ".setInstallationPath(" + installationPath + "): internal error");
        }

        /**
         * Diese Methode wird von PluginManager aufgerufen, um die gespeicherten
         * Preferences des Plugins zu setzen.
         * 
         * @param prefs Preferences-Daten des Plugins 
         */
        public void setPrefs( Object prefs) {
            try {
                if (plugin != null) {
                    plugin.setPrefs( prefs);
                }
            } catch (Throwable t) {
                JReqTools.showException( Jedi.getEditor(), t);
            }
        }

        public String toString() {
            return getClass().getName() + "[name=" + name + ", filename=" + filename + "]";
        }
    }

    /**
     * Both flags start false, so a newly found plugin shows up in neither the menu nor the toolbar
     * until the user ticks the boxes.
     */
    final static class PluginPrefs implements Serializable {
        boolean addToMenu;
        boolean addToToolbar;
    }

    /**
     * The button and checkbox listeners all act on the selected list name. setVisible(true)
     * selects the first entry when the list isn't empty and disables these controls when it is.
     */
    public PluginManagerFrame() {
        super( Helper.GRS( "PluginManagerFrame.Title"));
        list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener( new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent e) {
                // Skips the intermediate events of a selection that is still changing, so setData
                // runs once for the final selection.
                if (e.getValueIsAdjusting()) return;
                setData();
            }
        });
        toMenu.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                getPlugin( (String)list.getSelectedValue()).setAddToMenu( toMenu.isSelected());
            }
        });
        toToolbar.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                getPlugin( (String)list.getSelectedValue()).setAddToToolbar( toToolbar.isSelected());
            }
        });
        execute.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                getPlugin( (String)list.getSelectedValue()).execute();
            }
        });
        prefs.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                getPlugin( (String)list.getSelectedValue()).editPrefs();
            }
        });
        documentation.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                // Only a non-null check. Any documentation, including the Error1 placeholder of an
                // unloaded plugin, leads to the not-yet-implemented notice; only null leads to the
                // Error2 message.
                if (getPlugin( (String)list.getSelectedValue()).getDocumentation() != null) {
                    JReqTools.showNotYetImplemented( PluginManagerFrame.this);
                } else {
                    JReqTools.showError( PluginManagerFrame.this, Helper.GRS( "PluginManagerFrame.Error2"));
                }
            }
        });
        close.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                // Goes through the overridden setVisible, which applies the checkbox choices to
                // the menu and toolbar.
                PluginManagerFrame.this.setVisible( false);
            }
        });
        setContentPane( createContentPane());
        pack();
        Jedi.addPrefs( "PluginManagerFrame", this);
        // This also runs the overridden setVisible(false), so building the frame rebuilds the
        // plugin menu and toolbar once.
        setVisible( false);
        Jedi.getHelpBroker().enableHelpKey( getRootPane(), getClass().getName(), null);
    }

    /**
     * A single GridBagConstraints from UIPreferences is reused for every add. GridBagLayout copies
     * the constraints when a component is added, so each block sets all the fields it needs again.
     * The list fills the left column. The right column holds a separator, the info grid, the
     * options, the buttons and a stretching filler. Below them are a full-width separator and the
     * close row.
     */
    private JPanel createContentPane() {
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

        JPanel info = new JPanel( new GridBagLayout());
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        info.add( new JLabel( Helper.GRS( "PluginManagerFrame.Label1"), SwingConstants.LEFT), gbc);
        gbc.gridx = 1; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        info.add( version, gbc);
        gbc.gridx = 0; gbc.gridy = 1;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        info.add( new JLabel( Helper.GRS( "PluginManagerFrame.Label2"), SwingConstants.LEFT), gbc);
        gbc.gridx = 1; gbc.gridy = 1;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        info.add( description, gbc);
        gbc.gridx = 0; gbc.gridy = 2;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        info.add( new JLabel( Helper.GRS( "PluginManagerFrame.Label3"), SwingConstants.LEFT), gbc);
        gbc.gridx = 1; gbc.gridy = 2;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        info.add( author, gbc);
        gbc.gridx = 0; gbc.gridy = 3;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        info.add( new JLabel( Helper.GRS( "PluginManagerFrame.Label4"), SwingConstants.LEFT), gbc);
        gbc.gridx = 1; gbc.gridy = 3;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        info.add( location, gbc);

        JPanel options = new JPanel( new GridBagLayout());
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        options.add( toMenu, gbc);
        gbc.gridx = 0; gbc.gridy = 1;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        options.add( toToolbar, gbc);

        JPanel buttons = new JPanel( new GridBagLayout());
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Empty panels with weightx 1 on both sides of the three buttons share the spare width,
        // which keeps the buttons centred.
        buttons.add( new JPanel(), gbc);
        gbc.gridx = 1; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        buttons.add( execute, gbc);
        gbc.gridx = 2; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        buttons.add( prefs, gbc);
        gbc.gridx = 3; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        buttons.add( documentation, gbc);
        gbc.gridx = 4; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        buttons.add( new JPanel(), gbc);

        JPanel contentPane = new JPanel( new GridBagLayout());
        contentPane.setBorder( UIPreferences.getFrameBorder());
        gbc.gridx = 0; gbc.gridy = 0;
        // gridheight 7 makes the list span rows 0 to 6, beside every element of the right column.
        gbc.gridwidth = 1; gbc.gridheight = 7;
        gbc.weightx = 1; gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        JScrollPane sp = new JScrollPane( list);
        contentPane.add( sp, gbc);
        gbc.gridx = 1; gbc.gridy = 0;
        gbc.gridwidth = 2; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add( new HSeparator( Helper.GRS( "PluginManagerFrame.Separator1")), gbc);
        gbc.gridx = 1; gbc.gridy = 1;
        gbc.gridwidth = 2; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add( info, gbc);
        gbc.gridx = 1; gbc.gridy = 2;
        gbc.gridwidth = 2; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add( new HSeparator( Helper.GRS( "PluginManagerFrame.Separator2")), gbc);
        gbc.gridx = 1; gbc.gridy = 3;
        gbc.gridwidth = 2; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add( options, gbc);
        gbc.gridx = 1; gbc.gridy = 4;
        gbc.gridwidth = 2; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add( new HSeparator( Helper.GRS( "PluginManagerFrame.Separator3")), gbc);
        gbc.gridx = 1; gbc.gridy = 5;
        gbc.gridwidth = 2; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add( buttons, gbc); 
        gbc.gridx = 1; gbc.gridy = 6;
        gbc.gridwidth = 2; gbc.gridheight = 1;
        // weighty 1 lets this empty panel take all spare height, so the parts above it stay at
        // their preferred heights at the top.
        gbc.weightx = 1; gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        JPanel p = new JPanel();
        contentPane.add( p, gbc);
        gbc.gridx = 0; gbc.gridy = 7;
        gbc.gridwidth = 3; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add( new HSeparator(), gbc);
        gbc.gridx = 0; gbc.gridy = 8;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The two weighted empty panels in row 8 take the spare width, which pushes the close
        // button to the right edge.
        contentPane.add( new JPanel(), gbc);
        gbc.gridx = 1; gbc.gridy = 8;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add( new JPanel(), gbc);
        gbc.gridx = 2; gbc.gridy = 8;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add( close, gbc);
        return contentPane;
    }

    /**
     * Returns null for a name that isn't loaded. Hashtable.get throws NullPointerException for a
     * null key.
     */
    public static PluginData getPlugin( String name) {
        LOGGER.debug( name + " -> " + plugins.get( name));
        return plugins.get( name);
    }

    /**
     * The names are sorted with String's natural order, which puts upper case first: Zeta comes
     * before alpha. The array is sized from the table's current count.
     */
    public static String[] getPluginList() {
        String[] pluginNames = new String[plugins.size()];
        int i = 0;
        Enumeration e = plugins.keys();
        while (e.hasMoreElements()) pluginNames[i++] = (String)e.nextElement();
        Arrays.sort( pluginNames);
        return pluginNames;
    }

    /**
     * Builds a fresh PluginAction for each plugin in sorted order, rather than the one cached by
     * PluginData.getAction.
     */
    public static Action[] getPluginsAsActions() {
        String[] pluginList = getPluginList();
        Action[] actions = new Action[pluginList.length];
        for (int i=0;i<pluginList.length;i++) {
            actions[i] = new PluginAction( getPlugin( pluginList[i]));
        }
        return actions;
    }

    /**
     * The base name drops the last four characters, which fits both suffixes: Spell.jar becomes
     * Spell. The suffix test is case-sensitive, so Spell.JAR is skipped. If one directory holds
     * both Spell.jar and Spell.zip, both map to Spell and the one listed later wins.
     */
    private static void load() {
        // plugins aus dem plugin directory lesen
        String[] pluginFiles = pluginDir2.list( new FilenameFilter() {
            public boolean accept( File dir, String name) {
                return name.endsWith( ".jar") || name.endsWith( ".zip");
            }
        });
        String pluginName = null;
        if (pluginFiles != null) {
            for (int i=0;i<pluginFiles.length;i++) {
                pluginName = pluginFiles[i].substring( 0, pluginFiles[i].length() - 4);
                LOGGER.debug( pluginDir2 + "/" + pluginName + " loaded");
                // Building PluginData loads the plugin class right away, and any loading error
                // dialogs appear during this loop.
                plugins.put( pluginName, new PluginData( pluginName, pluginDir2 + File.separator + pluginFiles[i]));
            }
        }
        // plugins aus dem user directory lesen
        pluginFiles = pluginDir1.list( new FilenameFilter() {
            public boolean accept( File dir, String name) {
                return name.endsWith( ".jar") || name.endsWith( ".zip");
            }
        });
        if (pluginFiles != null) {
            for (int i=0;i<pluginFiles.length;i++) {
                pluginName = pluginFiles[i].substring( 0, pluginFiles[i].length() - 4);
                LOGGER.debug( pluginDir1 + "/" + pluginName + " loaded");
                plugins.put( pluginName, new PluginData( pluginName, pluginDir1 + File.separator + pluginFiles[i]));
            }
        }
        // The menu and toolbar are rebuilt only after both directories are read, so they reflect
        // the final table.
        makePluginMenu( getPluginList());
        updateToolbar( getPluginList());
    }

    /**
     * Keeps the first two items of the plugin menu and removes every later one; a menu of five
     * items loses indexes 2, 3 and 4. It then appends items for the flagged plugins in the order
     * given.
     */
    private static void makePluginMenu( String[] pluginNames) {
        JMenu menu = Jedi.getEditor().getPluginMenu();
        while (menu.getItemCount() > 2) menu.remove( 2);
        PluginData plugin;
        for (int i=0;i<pluginNames.length;i++) {
            plugin = getPlugin( pluginNames[i]);
            if ((plugin != null) && plugin.getAddToMenu()) {
                JMenuItem item = plugin.getMenuItem();
                item.setIcon( HIconFactory.getMenuIcon( "forward"));
                menu.add( item);
            }
        }
    }

    public static void reload() {
        // Hiding goes through the overridden setVisible, which rebuilds the menu and toolbar from
        // the old table before it is cleared.
        if (Jedi.getPluginManagerFrame().isVisible()) {
            Jedi.getPluginManagerFrame().setVisible( false);
        }
        JReqTools.showMessage( Jedi.getEditor(), Helper.GRS( "PluginManagerFrame.Reload"));
        // The loaded plugins' prefs are saved first, as on exit, so the new load reads them back.
        stop();
        // Clearing drops every PluginData and its class loader, so load() reads each archive again
        // through new loaders. pluginPrefs is left as it is, which keeps the flags.
        plugins.clear();
        load();
    }

    /**
     * With no selection but a non-empty list, it selects index 0. That also fires the selection
     * listener, after which this call goes on with that name. With an empty list it only logs.
     */
    private void setData() {
        String name = (String)list.getSelectedValue();
        if ((name == null) && (list.getModel().getSize() == 0)) {
            LOGGER.error( "internal error 1: no item selected");
            return;
        } else if (name == null) {
            list.setSelectedIndex( 0);
            name = (String)list.getSelectedValue();
        }
        PluginData plugin = getPlugin( name);
        if (plugin != null) {
            // Major and revision are joined with a dot: version 1 and revision 3 display as "1.3".
            version.setText( "" + plugin.getVersion() + "." + plugin.getRevision());
            description.setText( plugin.getDescription());
            author.setText( plugin.getAuthor());
            location.setText( plugin.getLocation());
            toMenu.setSelected( plugin.getAddToMenu());
            // Enabled only when the plugin offers an icon or a component, the two forms
            // updateToolbar can place.
            toToolbar.setEnabled( (plugin.getIcon() != null) || (plugin.getComponent() != null));
            toToolbar.setSelected( plugin.getAddToToolbar());
            prefs.setEnabled( plugin.hasPreferencesFrame());
        } else {
            LOGGER.error( "internal error 2: no plugin data");
        }
    }

    /**
     * Showing reloads the list from the current table and enables the controls only when at least
     * one plugin exists. Hiding pushes the current flags into the menu and toolbar.
     */
    public void setVisible( boolean show) {
        String[] pluginNames = getPluginList();
        if (show) {
            toMenu.setEnabled( pluginNames.length > 0);
            toToolbar.setEnabled( pluginNames.length > 0);
            execute.setEnabled( pluginNames.length > 0);
            prefs.setEnabled( pluginNames.length > 0);
            documentation.setEnabled( pluginNames.length > 0);
            list.setListData( pluginNames);
            if (pluginNames.length > 0) {
                // Selecting index 0 fires the listener, and setData is also called directly here.
                list.setSelectedIndex( 0);
                setData();
            }
        } else {
            makePluginMenu( pluginNames);
            updateToolbar( pluginNames);
        }
        super.setVisible( show);
    }

    /**
     * The user directory is created before loading and before it is watched. Every change reported
     * for either directory calls reload(), which saves, clears and reloads all plugins.
     */
    public static void start() {
        pluginDir1.mkdirs();
        Jedi.addPrefs( "PluginManagerFrame.Prefs", pluginPrefs);
        load();
        new FileNotification( pluginDir1, new FileChangeListener() {
            public void fileChanged( File file) {
                reload();
            }
        });
        new FileNotification( pluginDir2, new FileChangeListener() {
            public void fileChanged( File file) {
                reload();
            }
        });
    }

    /**
     * Saves only each plugin's own preferences; the menu and toolbar flags in pluginPrefs are not
     * written here.
     */
    public static void stop() {
        Enumeration e = plugins.keys();
        while (e.hasMoreElements()) plugins.get( e.nextElement()).savePrefs();
    }

    /**
     * Keeps the first 25 toolbar components and removes every later one, then appends the flagged
     * plugins. If a plugin offers both an icon and a component, the icon branch is used.
     */
    private static void updateToolbar( String[] pluginNames) {
        HToolBar toolBar = Jedi.getEditor().getToolBar();
        while (toolBar.getComponentCount() > 25) toolBar.remove( 25);
        PluginData plugin;
        for (int i=0;i<pluginNames.length;i++) {
            plugin = getPlugin( pluginNames[i]);
            if ((plugin != null) && plugin.getAddToToolbar()) {
                if (plugin.getIcon() != null) {
                    toolBar.add( plugin.getAction(), plugin.getIcon());
                } else if (plugin.getComponent() != null) {
                    toolBar.add( plugin.getComponent(), plugin.getAction());
                } else {
                    // Reached when the toolbar flag is set but the plugin offers neither an icon
                    // nor a component. This happens, for example, when it failed to load, because
                    // getIcon and getComponent then return null.
                    LOGGER.error( "internal error");
                }
            }            
        }
        // Marks the toolbar for layout again after components were removed and added.
        toolBar.invalidate();
    }
}
