package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.ds.JediProjectSaver;
import de.melsatix.jreqtools.FileFilter;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.ProgressTracker;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * <p>Dialog to export the current Jedi project, either as a directory tree with sources, start
 * scripts and Makefile, or as a Jedi Project File (.jpf) that the import dialog reads back.</p>
 */
public class ExportDialog
extends JDialog {

    /** Generic Logger. */
    private static final Logger     LOGGER               = 
        Logger.getLogger( "de.melsatix.jedi.dialogs.ExportDialog" );
    /** Prefix of the project file in Jedi Project Files, as the import dialog expects it. */
    private static final String     PROJECT_STRING       = "projects/";
    /** Prefix of the package files in Jedi Project Files, as the import dialog expects it. */
    private static final String     PACKAGE_STRING       = "packages/";

    /** Tabs: Directory and Jedi Project File tab. */
    private final JTabbedPane       tabbedPane           =
        new JTabbedPane();
    /** FileChooser for the directory to export to. */
    private final HFileString       directory            =
        new HFileString( "", 1 );
    /** FileChooser for the Jedi Project File to write. */
    private final HFileString       jpfFile              = 
        new HFileString();
    /** CheckBox: create start scripts. */
    private final JCheckBox         startScripts         = 
        new JCheckBox( Helper.GRS( "ExportDialog.Tab1.StartScripts" ), true );
    /** CheckBox: create a Makefile. */
    private final JCheckBox         makefile             = 
        new JCheckBox( Helper.GRS( "ExportDialog.Tab1.Makefile" ), true );
    /** CheckBox: write the project's manifest. */
    private final JCheckBox         manifest             = 
        new JCheckBox( Helper.GRS( "ExportDialog.Tab1.Manifest" ), false );
    /** CheckBox: copy the libraries into the export. */
    private final JCheckBox         copyJars             = 
        new JCheckBox( Helper.GRS( "ExportDialog.Tab1.CopyJars" ), false );
    /** CheckBox: delete the project directory before the export. */
    private final JCheckBox         delete               = 
        new JCheckBox( Helper.GRS( "ExportDialog.Tab1.Delete" ), false );
    /** CheckBox: export the JavaDoc comments. */
    private final JCheckBox         javaDoc              = 
        new JCheckBox( Helper.GRS( "ExportDialog.Tab1.JavaDoc" ), true );

    /** Export Button. */
    private final JButton           export               = 
        new JButton( 
                Helper.GRS( "ExportDialog.Button.Export" ), 
                HIconFactory.getButtonIcon( "ok" ) );
    /** Close Button. */
    private final JButton           close                = 
        new JButton( 
                JReqTools.getResourceString( "Close" ), 
                HIconFactory.getButtonIcon( "close" ) );

    /**
     * Constructor.
     * 
     * @param f The frame.
     */
    public ExportDialog( final JFrame f ) {
        super( f, Helper.GRS( "ExportDialog.Title" ), true );

        tabbedPane.addTab( Helper.GRS( "ExportDialog.Tab1.Name" ), createPanel_Directory() );
        tabbedPane.addTab( Helper.GRS( "ExportDialog.Tab2.Name" ), createPanel_JpfFile() );

        jpfFile.addChoosableFileFilter( new FileFilter.SuffixFileFilter( ".jpf", "Jedi Project Files (*.jpf)" ) );
        jpfFile.setSaveMode();

        export.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                doExport();
            }
        } );

        close.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                setVisible( false );
            }
        } );

        GridBagConstraints  gbc = UIPreferences.getGridBagConstraints();
        JPanel              tmp = new JPanel( new GridBagLayout() );

        tmp.setBorder( UIPreferences.getFrameBorder() );
        
        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.gridwidth   = 3;
        gbc.gridheight  = 1;
        gbc.weightx     = 1.0;
        gbc.weighty     = 1.0;
        gbc.fill        = GridBagConstraints.BOTH;
        tmp.add( tabbedPane, gbc );
        
        gbc.gridx       = 0;
        gbc.gridy       = 1;
        gbc.gridwidth   = 3;
        gbc.gridheight  = 1;
        gbc.weightx     = 1.0;
        gbc.weighty     = 0.0;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        tmp.add( new HSeparator(), gbc );
        
        // The empty panel with weightx 1.0 takes up the spare width, which keeps the two buttons
        // on the right.
        gbc.gridx       = 0;
        gbc.gridy       = 2;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 1.0;
        gbc.weighty     = 0.0;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        tmp.add( new JPanel(), gbc );
        
        gbc.gridx       = 1;
        gbc.gridy       = 2;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 0.0;
        gbc.weighty     = 0.0;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        tmp.add( export, gbc );
        
        gbc.gridx       = 2;
        gbc.gridy       = 2;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 0.0;
        gbc.weighty     = 0.0;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        tmp.add( close, gbc );
        
        setContentPane( tmp );
        
        pack();
        
        Jedi.addPrefs( "ExportDialog", this );
        Jedi.addPrefs( "ExportDialog.TabbedPane", tabbedPane );
        Jedi.addPrefs( "ExportDialog.Directory", directory );
        Jedi.addPrefs( "ExportDialog.JpfFile", jpfFile );
        Jedi.addPrefs( "ExportDialog.StartScripts", startScripts );
        Jedi.addPrefs( "ExportDialog.Makefile", makefile );
        Jedi.addPrefs( "ExportDialog.Manifest", manifest );
        Jedi.addPrefs( "ExportDialog.CopyJars", copyJars );
        Jedi.addPrefs( "ExportDialog.Delete", delete );
        Jedi.addPrefs( "ExportDialog.JavaDoc", javaDoc );
    }
    
    /**
     * <p>Adds one file, or every file below a directory, to the archive.</p>
     * 
     * @param out The archive.
     * @param file The file or directory.
     * @param name The entry name of the file or directory.
     */
    private static void addEntry( final JarOutputStream out, final File file, final String name ) throws IOException {
        if ( file.isDirectory() ) {
            String[] files = file.list();
            for ( int i = 0; i < files.length; i++ ) {
                addEntry( out, new File( file, files[ i ] ), name + "/" + files[ i ] );
            }
            return;
        }
        out.putNextEntry( new JarEntry( name ) );
        BufferedInputStream in = new BufferedInputStream( new FileInputStream( file ) );
        try {
            byte[] buffer = new byte[ 8192 ];
            int len;
            while ( ( len = in.read( buffer ) ) != -1 ) {
                out.write( buffer, 0, len );
            }
        }
        finally {
            in.close();
        }
        out.closeEntry();
    }

    /**
     * <p>Create the panel for the "Directory" tab of the "Export" dialog.</p>
     * 
     * @return The "Directory" tab of the "Export" dialog's panel.
     */
    private JPanel createPanel_Directory() {
        GridBagConstraints  gbc = UIPreferences.getGridBagConstraints();
        JPanel              tmp = new JPanel( new GridBagLayout() );

        tmp.setBorder( UIPreferences.getFrameBorder() );
        
        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 0.0;
        gbc.weighty     = 0.0;
        tmp.add( new JLabel( Helper.GRS( "ExportDialog.Tab1.Directory" ), JLabel.LEFT ), gbc );
        
        gbc.gridx       = 1;
        gbc.gridy       = 0;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 1.0;
        gbc.weighty     = 0.0;
        tmp.add( directory, gbc );

        // One option per row below the directory.
        JCheckBox[] options = { startScripts, makefile, manifest, copyJars, delete, javaDoc };
        for ( int i = 0; i < options.length; i++ ) {
            gbc.gridx       = 1;
            gbc.gridy       = i + 1;
            gbc.gridwidth   = 1;
            gbc.gridheight  = 1;
            gbc.weightx     = 1.0;
            gbc.weighty     = 0.0;
            tmp.add( options[ i ], gbc );
        }
        
        return tmp;
    }
    
    /**
     * <p>Create the panel for the "Jpf File" tab of the "Export" dialog.</p>
     * 
     * @return The "Jpf File" tab of the "Export" dialog's panel.
     */
    private JPanel createPanel_JpfFile() {
        GridBagConstraints  gbc = UIPreferences.getGridBagConstraints();
        JPanel              tmp = new JPanel( new GridBagLayout() );

        tmp.setBorder( UIPreferences.getFrameBorder() );
        
        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 0.0;
        gbc.weighty     = 0.0;
        tmp.add( new JLabel( Helper.GRS( "ExportDialog.Tab2.File" ), JLabel.LEFT ), gbc );
        
        gbc.gridx       = 1;
        gbc.gridy       = 0;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 1.0;
        gbc.weighty     = 0.0;
        tmp.add( jpfFile, gbc );

        return tmp;
    }

    /**
     * <p>Exports the project into a directory: <code>&lt;dir&gt;/&lt;project&gt;</code> gets
     * bin, classes, doc, lib and src, as the options choose.</p>
     * 
     * @param dir The directory.
     */
    void doDirectoryExport( final File dir ) {
        if ( !dir.isDirectory() ) {
            JReqTools.showError( this, Helper.GRS( "ExportDialog.Error2", dir.toString() ) );
            return;
        }

        // The dialog is hidden before the task starts; errors of the export go to this dialog as
        // the saver's parent.
        setVisible( false );

        JediProjectSaver saver = new JediProjectSaver( this, Jedi.getEditor().getProject(), dir );
        saver.setCreateStartScripts( startScripts.isSelected() );
        saver.setCreateMakefile( makefile.isSelected() );
        saver.setCreateManifest( manifest.isSelected() );
        saver.setCopyJars( copyJars.isSelected() );
        saver.setDelete( delete.isSelected() );
        saver.setExportJavaDoc( javaDoc.isSelected() );

        ProgressTracker tracker = new ProgressTracker( 
                Helper.GRS( "ExportDialog.ProgressTracker.Title" ),
                Helper.GRS( "ExportDialog.ProgressTracker.Message", dir.toString() ),
                saver );
        tracker.start( Jedi.getEditor() );
    }

    /**
     * <p>Does the export of the selected tab. Called after the "Export" button has been
     * pressed.</p>
     */
    void doExport() {
        LOGGER.debug( "export" );
        // The tab indices follow the order in which the constructor adds the tabs: 0 is the
        // directory tab, 1 the project file tab.
        if ( tabbedPane.getSelectedIndex() == 0 && 
            this.directory.getFile() != null ) {
            doDirectoryExport( this.directory.getFile() );
        }
        else if ( tabbedPane.getSelectedIndex() == 1 &&
                this.jpfFile.getFile() != null ) {
            File file = this.jpfFile.getFile();
            if ( file.exists() && !JReqTools.showQuestion( this, Helper.GRS( "ExportDialog.Question1", file.toString() ) ) ) {
                return;
            }
            if ( doExport_JPF( file ) ) {
                setVisible( false );
            }
        }
        else {
            JReqTools.showError( this, Helper.GRS( "ExportDialog.Error1" ) );
        }
    }

    /**
     * <p>Writes the current project as a Jedi Project File: the project file as
     * <code>projects/&lt;name&gt;</code> and every file of its packages as
     * <code>packages/&lt;package&gt;/...</code>, both relative to the Jedi home directory.</p>
     * 
     * @param file The file to write.
     * @return <code>true</code> if the file has been written.
     */
    public boolean doExport_JPF( final File file ) {
        JediProject project = Jedi.getEditor().getProject();
        // Pending edits are written first, because the archive is made from the files on disk.
        project.saveChanges();

        try {
            JarOutputStream out = new JarOutputStream( new FileOutputStream( file ) );
            try {
                addEntry( out, new File( JediProject.projectDir, project.getName() ), PROJECT_STRING + project.getName() );
                String[] packages = project.getPackageNames();
                for ( int i = 0; i < packages.length; i++ ) {
                    addEntry( out, new File( JediProject.packageDir, packages[ i ] ), PACKAGE_STRING + packages[ i ] );
                }
            }
            finally {
                out.close();
            }
            return true;
        }
        catch ( IOException e ) {
            LOGGER.error( e );
            JReqTools.showError( this, Helper.GRS( "ExportDialog.Error3", file.getName(), e.toString() ) );
            return false;
        }
    }
}
