/*
 * Lets the user bring Java source into the open Jedi project from one of three tabs: a single
 * source file, a directory tree, or a .jpf archive, with doImport() choosing the path by the
 * selected tab index. Source files are parsed with JavaParser, and each top-level class,
 * interface, enum and annotation type becomes a JediClass in the package named by the file. The
 * static add and setValues helpers copy members, using the makePretty methods to reformat text cut
 * out by a FileLocationResolver. Directory imports run as a ProgressTask that also loads
 * .properties resources; archive imports extract entries on a separate thread.
 */
package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediClassType;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.misc.FileLocationResolver;
import de.melsatix.jedi.parser.ASTAnnotation;
import de.melsatix.jedi.parser.ASTAnnotationTypeDeclaration;
import de.melsatix.jedi.parser.ASTClassDeclaration;
import de.melsatix.jedi.parser.ASTCompilationUnit;
import de.melsatix.jedi.parser.ASTConstructorDeclaration;
import de.melsatix.jedi.parser.ASTEnumDeclaration;
import de.melsatix.jedi.parser.ASTInitializer;
import de.melsatix.jedi.parser.ASTInterfaceDeclaration;
import de.melsatix.jedi.parser.ASTMethodDeclaration;
import de.melsatix.jedi.parser.ASTNestedClassDeclaration;
import de.melsatix.jedi.parser.ASTNestedInterfaceDeclaration;
import de.melsatix.jedi.parser.ASTTypeParameters;
import de.melsatix.jedi.parser.ASTUnmodifiedClassDeclaration;
import de.melsatix.jedi.parser.ASTUnmodifiedInterfaceDeclaration;
import de.melsatix.jedi.parser.FileLocation;
import de.melsatix.jedi.parser.JavaParser;
import de.melsatix.jedi.parser.Node;
import de.melsatix.jedi.parser.SimpleNode;
import de.melsatix.jedi.parser.Token;
import de.melsatix.jreqtools.FileFilter;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.ProgressTask;
import de.melsatix.jreqtools.ProgressTracker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * <p>Dialog to import java files into a Jedi project.</p>
 * 
 */
public class ImportDialog
extends JDialog {
    /** Definition of enum ReplaceMode.
     * 
     * @see de.melsatix.jedi.dialogs.ImportDialog#doImport( ProgressTask, JediProject, JediPackage, SimpleNode, ImportDialog.ReplaceMode )
     * @see de.melsatix.jedi.dialogs.ImportDialog#doImport( ProgressTask, File, ImportDialog.ReplaceMode )
     * @see de.melsatix.jedi.dialogs.ImportDialog#doImport()
     */ 
    public enum ReplaceMode {
        /** 
         * 
         * Don't replace classes with same name.
         */     
        NO,
        /** 
         * 
         * Replace classes with same name.
         */     
        YES,
        /** 
         * 
         * Ask for every class with same name.
         */     
        ASK;
        
        /**
         * Maps the selected index of the behaviour combo box, whose three entries are listed in
         * the same order, to a mode: 0 is NO, 1 is YES and 2 is ASK. Any other value throws
         * IllegalArgumentException, so a combo box with more entries needs a matching case here.
         */
        public static final ReplaceMode fromInt(int m) {
            switch (m) {
            case 0 : return NO;
            case 1 : return YES;
            case 2 : return ASK;
            default :
                throw new IllegalArgumentException("No ReplaceMode for value "+m);    
            }
        }
        
    }
    
    /** Generic Logger. */
    private static final Logger     LOGGER               = 
        Logger.getLogger( "de.melsatix.jedi.dialogs.ImportDialog" );
    /** Prefix for Import from Jedi Project Files in Zip files. */
    private static final String     PROJECT_STRING       = "projects/";
    /** Prefix for Import from Jedi Project Files in Zip files. */
    private static final String     PACKAGE_STRING       = "packages/";
    /** Possible Answers when displaying a Question. */
    private static final String[]   ANSWERS              = { 
        JReqTools.getResourceString( "Yes" ),
        JReqTools.getResourceString( "No" ),
        JReqTools.getResourceString( "Cancel" ) 
    };
    /** Icons for Possible Answers when displaying a Question. */
    private static final Icon[]     ANSWER_ICONS         = {
        HIconFactory.getButtonIcon( "ok" ),
        HIconFactory.getButtonIcon( "cancel" ),
        HIconFactory.getButtonIcon( "close" )
    };

    /** Tabs: File, Directory and Jedi Project File tab. */
    private final JTabbedPane       tabbedPane           =
        new JTabbedPane();
    /** FileChooser for single Java Source file to import. */
    private final HFileString       file                 = 
        new HFileString();
    /** FileChooser for Jedi Project File to import. */
    private final HFileString       jpfFile              = 
        new HFileString();
    /** FileChooser for directory with Java Source files to import. */
    private final HFileString       directory            =
        new HFileString( "", 1 );
    /** CheckBox: Enums are treated as identifier (Java 1.4 and before 
     * compatibility). */
    private final JCheckBox         enumIsIdentifier1    = 
        new JCheckBox( Helper.GRS( "ImportDialog.TreatEnumAsIdentifier" ), false );
    /** CheckBox: Enums are treated as identifier (Java 1.4 and before 
     * compatibility). */
    private final JCheckBox         enumIsIdentifier2    =
        new JCheckBox( Helper.GRS( "ImportDialog.TreatEnumAsIdentifier" ), false );
    /** ComboBox: Behavior for existing classes. */
    private final HComboBox         behaviour            = 
        new HComboBox( 
                new String[] { 
                        Helper.GRS( "ImportDialog.Tab2.Behaviour.0" ), 
                        Helper.GRS( "ImportDialog.Tab2.Behaviour.1" ), 
                        Helper.GRS( "ImportDialog.Tab2.Behaviour.2" ) } );

    /** Import Button. */
    private final JButton           iport                = 
        new JButton( 
                Helper.GRS( "ImportDialog.Button.Import" ), 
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
    public ImportDialog( final JFrame f ) {
        // The third argument makes the dialog modal, so while it is visible it blocks input to the
        // owning frame.
        super( f, Helper.GRS( "ImportDialog.Title" ), true );

        // The order in which tabs are added fixes the indices that doImport() tests: 0 is the
        // single file, 1 the directory and 2 the .jpf archive. Inserting or reordering a tab means
        // updating those checks and the index used by setImportDirectory.
        tabbedPane.addTab( Helper.GRS( "ImportDialog.Tab1.Name" ), createPanel_File() );
        tabbedPane.addTab( Helper.GRS( "ImportDialog.Tab2.Name" ), createPanel_Directory() );
        tabbedPane.addTab( Helper.GRS( "ImportDialog.Tab3.Name" ), createPanel_JpfFile() );

        // The filters only narrow what the choosers offer; doFileImport and doJpfFileImport still
        // check the chosen path with isFile() before doing anything.
        jpfFile.addChoosableFileFilter( new FileFilter.SuffixFileFilter( ".jpf", "Jedi Project Files (*.jpf)" ) );
        file.addChoosableFileFilter( new FileFilter.SuffixFileFilter( ".java", Helper.GRS( "ImportDialog.FilterDescription" ) ) );
        
        // Both buttons act on the event thread. A single-file import parses there before
        // returning, while directory and archive imports hand their work to a ProgressTracker or a
        // separate thread.
        iport.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                doImport();
            }
        } );

        close.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                setVisible( false );
            }
        } );

        // The File and Directory tabs each show their own checkbox for the same option. These two
        // listeners copy the state across, so that doImport, which reads only enumIsIdentifier1,
        // honours whichever box the user clicked. setSelected fires no action event, so the
        // copying does not bounce back and forth.
        enumIsIdentifier1.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                enumIsIdentifier2.setSelected( enumIsIdentifier1.isSelected() );
            }
        } );
        enumIsIdentifier2.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                enumIsIdentifier1.setSelected( enumIsIdentifier2.isSelected() );
            }
        } );
         
        // Row 0 holds the tabs and takes all spare space in both directions, row 1 holds a
        // separator, and row 2 holds an empty panel in column 0 whose weightx of 1.0 pushes the
        // two buttons in columns 1 and 2 to the right edge.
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
        tmp.add( iport, gbc );
        
        gbc.gridx       = 2;
        gbc.gridy       = 2;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 0.0;
        gbc.weighty     = 0.0;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        tmp.add( close, gbc );
        
        setContentPane( tmp );
        
        // pack() sizes the dialog from the preferred sizes of the panels just set as content, so
        // it has to come after setContentPane.
        pack();
        
        // Each component is registered with Jedi.addPrefs under its own key. The two checkboxes
        // get separate keys even though the listeners above keep them equal.
        Jedi.addPrefs( "ImportDialog", this );
        Jedi.addPrefs( "ImportDialog.TabbedPane", tabbedPane );
        Jedi.addPrefs( "ImportDialog.File", file );
        Jedi.addPrefs( "ImportDialog.JpfFile", jpfFile );
        Jedi.addPrefs( "ImportDialog.Directory", directory );
        Jedi.addPrefs( "ImportDialog.Behaviour", behaviour );
        Jedi.addPrefs( "ImportDialog.TreatEnumAsIdentifier1", enumIsIdentifier1 );
        Jedi.addPrefs( "ImportDialog.TreatEnumAsIdentifier2", enumIsIdentifier2 );
    }
    
    /**
     * <p>Add a Constructor to a JediClass.</p>
     * 
     * @param resolver The FileLocationResolver.
     * @param jc    The JediClass.
     * @param list  The ASTConstructorDeclaration objects.
     */
    static final void addConstructors( 
            final FileLocationResolver              resolver,
            final JediClass                         jc, 
            final Vector<ASTConstructorDeclaration> list ) {
        
        // Every declaration adds a new entry under the shared name JediClass.CONSTRUCTORNAME. A
        // class with three constructors therefore gets three entries with the same name, told
        // apart only by their parameter arrays. Only the three access flags are copied, since the
        // other modifiers set for methods do not apply to constructors.
        ASTConstructorDeclaration   cd;
        JediMethod                  jm;
        Vector                      vec;

        for ( ASTConstructorDeclaration _cd : list ) {
            cd = _cd;
            jm = jc.add( JediClass.CONSTRUCTORNAME, JediMethod.CONSTRUCTOR );
            
            jm.setPublic( cd.isPublic );
            jm.setProtected( cd.isProtected );
            jm.setPrivate( cd.isPrivate );
                    
            // getParameters and getThrows return raw Vectors, and the cast to String[] expects
            // them to hold strings only. An empty Vector gives an empty array.
            vec = cd.getParameters();
            jm.setParameters( (String[])vec.toArray( new String[ 0 ] ) );
            vec = cd.getThrows();
            jm.setThrows( (String[])vec.toArray( new String[ 0 ] ) );
                    
            // Body and Javadoc are cut from the source text by their FileLocation and reformatted.
            // makePrettyBlock strips the outer braces and the common indent, and makePrettyJavaDoc
            // strips the comment markers and leading asterisks.
            jm.setText( makePrettyBlock( resolver.get( cd.getBlock() ) ) );
                                                
            jm.setJavaDoc( makePrettyJavaDoc( resolver.get( cd.getJavaDoc() ) ) );
            
            jm.setAnnotations( getAnnotations( cd, resolver ) );
            jm.setTypeParameters( getTypeParameters( cd, resolver ) );
        }        
    }
    
    /**
     * <p>Add definitions of Enum elements to a JediClass.</p>
     * 
     * @param resolver The FileLocationResolver.
     * @param jc    The JediClass.
     * @param list  The elements as FileLocation objects.
     */
    static final void addEnumElements( 
            final FileLocationResolver  resolver,
            final JediClass             jc, 
            final Vector<FileLocation>  list ) {
        
        FileLocation    loc;
        String          block;
        // Elements are taken in list order, so the constants keep their source order in the
        // variables text.
        int             size    = list.size();
        
        LOGGER.debug( "addEnumElememnts(): " + size );
        
        for ( int i = 0; i < size; i++ ) {
            loc = (FileLocation)list.elementAt( i );
            
            // Each element's source text is re-indented and then trimmed, so multi-line constants
            // with bodies keep their inner layout but lose surrounding whitespace.
            block = resolver.get( loc );
            block = makePrettyVarBlock( block );
            block = block.trim();
            
            jc.appendVariablesText( block );
            
            // The last element gets a semicolon and all others a comma: for three constants A, B
            // and C this appends A , B , C ; as six pieces, which join to A,B,C; in the variables
            // text. An empty list appends nothing, not even the semicolon.
            jc.appendVariablesText( i + 1 < size ? "," : ";" );
        }
    }

    /**
     * <p>Add imports to a JediClass.</p>
     * 
     * @param resolver The FileLocationResolver.
     * @param jc      The JediClass.
     * @param _imports The imports block.
     */
    static final void addImports( 
            final FileLocationResolver  resolver,
            final JediClass             jc, 
            final Vector<String>        _imports ) {
        
        // The resolver is not read here. The import strings taken from the parse tree are stored
        // as an array, and an empty Vector stores an empty array.
        jc.setImports( _imports.toArray( new String[ 0 ] ) );
    }
    
    
    /**
     * <p>Add a Initializer to a JediClass.</p>
     * 
     * @param resolver The FileLocationResolver.
     * @param jc The JediClass.
     * @param list The ASTInitializer objects.
     */
    static final void addInitializers( 
            final FileLocationResolver      resolver,
            final JediClass                 jc, 
            final Vector<ASTInitializer>    list ) {
        JediMethod          jm;
        ASTInitializer      in;
        Object              o;
        
        // Static and instance initializers are stored as methods under fixed names taken from
        // JediClass, so a class with two static blocks gets two entries with the same name, in
        // list order. Initializers have no parameters, throws clause or type parameters, so only
        // body, Javadoc and annotations are copied.
        for ( ASTInitializer _in : list ) {
            in = _in;
            o = null;
            
            if ( in.isStatic ) {
                jm = jc.add( JediClass.STATIC_INITIALIZERNAME, JediMethod.STATIC_INITIALIZER );
            }                            
            else {
                jm = jc.add( JediClass.INSTANCE_INITIALIZERNAME, JediMethod.INSTANCE_INITIALIZER );
            }
                    
            jm.setText( makePrettyBlock( resolver.get( in.getBlock() ) ) );
                        
            jm.setJavaDoc( makePrettyJavaDoc( resolver.get( in.getJavaDoc() ) ) );
            jm.setAnnotations( getAnnotations( in, resolver ) );
        }        
    }
    
    /**
     * <p>Add a Method to a JediClass.</p>
     * 
     * @param resolver The FileLocationResolver.
     * @param jc The JediClass.
     * @param list The ASTMethodDeclaration objects.
     */
    static final void addMethods( 
            final FileLocationResolver          resolver,
            final JediClass                     jc, 
            final Vector<ASTMethodDeclaration>  list ) {
        
        JediMethod          jm;
        Vector              vec;
        ASTMethodDeclaration md;
        
        // One JediMethod is added per declaration, in list order. Overloads share a name and are
        // told apart by their parameter arrays. All eight modifier flags and the result type are
        // copied from the parse node before the text parts.
        for ( ASTMethodDeclaration _md : list ) {
            md = _md;
            
            jm = jc.add( 
                    md.getName(), 
                    JediMethod.METHOD );

            jm.setPublic( md.isPublic );
            jm.setProtected( md.isProtected );
            jm.setPrivate( md.isPrivate );
            jm.setStatic( md.isStatic );
            jm.setFinal( md.isFinal );
            jm.setAbstract( md.isAbstract );
            jm.setNative( md.isNative );
            jm.setSynchronized( md.isSynchronized );
            
            jm.setResultType( md.getResultType() );
            
            vec = md.getParameters();
            jm.setParameters( (String[])vec.toArray( new String[ 0 ] ) );
            vec = md.getThrows();
            jm.setThrows( (String[])vec.toArray( new String[ 0 ] ) );
                                
            // For a method without a body the resolved text may be missing or very short.
            // makePrettyBlock turns null, or anything under two characters after trimming, into an
            // empty string.
            jm.setText( makePrettyBlock( resolver.get( md.getBlock() ) ) );
                        
            jm.setJavaDoc( makePrettyJavaDoc( resolver.get( md.getJavaDoc() ) ) );
            jm.setAnnotations( getAnnotations( md, resolver ) );
            jm.setTypeParameters( getTypeParameters( md, resolver ) );
        }
    }
    
    /**
     * <p>Add nested classes to a JediClass.</p>
     * 
     * @param resolver The FileLocationResolver.
     * @param jc      The JediClass.
     * @param classes  The nested classes as ASTNestedClassDeclaration objects.
     */
    static final void addNestedClasses( 
            final FileLocationResolver                  resolver,
            final JediClass                             jc, 
            final Vector<ASTNestedClassDeclaration>     classes ) {

        JediClass   jc2;

        // Recurses: each nested class becomes an inner JediClass of jc, and its own nested classes
        // are added to that inner class through this same method, so nesting of any depth is
        // mirrored. addNestedEnums is not called here; in this document it is called only from the
        // class branch of the node-level doImport.
        for ( ASTNestedClassDeclaration _cd : classes ) {
            jc2 = jc.addInnerClass( 
                    _cd.getName(), 
                    JediClassType.CLASS );
            
            jc2.setPublic( _cd.isPublic );
            jc2.setProtected( _cd.isProtected );
            jc2.setPrivate( _cd.isPrivate );
            jc2.setStatic( _cd.isStatic );
            jc2.setFinal( _cd.isFinal );
            jc2.setAbstract( _cd.isAbstract );
            jc2.setExtends( _cd.getExtends() );
            jc2.setImplements( _cd.getImplements() );                    
            jc2.setJavaDoc( makePrettyJavaDoc( resolver.get( _cd.getJavaDoc() ) ) );
            jc2.setAnnotations( getAnnotations( _cd, resolver ) );
            
            // Members of the inner class are added in this order: fields, nested classes, nested
            // interfaces, methods, initializers, constructors.
            addVariables( resolver, jc2, _cd.getVariables() );
            addNestedClasses( resolver, jc2, _cd.getNestedClasses() );
            addNestedInterfaces( resolver, jc2, _cd.getNestedInterfaces() );
            addMethods( resolver, jc2, _cd.getMethods() );
            addInitializers( resolver, jc2, _cd.getInitializers() );
            addConstructors( resolver, jc2, _cd.getConstructors() );
        }
    }
    
    /**
     * <p>Add nested Enumerations to a JediClass.</p>
     * 
     * @param resolver The FileLocationResolver.
     * @param jc        The JediClass.
     * @param enums     The nested enumerations as ASTEnumDeclaration objects.
     */
    static final void addNestedEnums( 
            final FileLocationResolver                  resolver,
            final JediClass                             jc, 
            final Vector<ASTEnumDeclaration>            enums ) {

        JediClass   jc2;

        // Each nested enum becomes an inner class of type ENUMERATION. It is filled by the same
        // setValues used for top-level enums, so its constants, fields, nested classes, interfaces
        // and members are copied the same way.
        for ( ASTEnumDeclaration _cd : enums ) {
            jc2 = jc.addInnerClass( 
                    _cd.getName(), 
                    JediClassType.ENUMERATION );
            
            setValues( jc2, _cd, resolver );
        }
    }
       

    /**
     * <p>Add nested interfaces to a JediClass.</p>
     * 
     * @param resolver The FileLocationResolver.
     * @param jc        The JediClass.
     * @param classes   The nested interfaces as ASTNestedInterfaceDeclaration 
     * objects.
     */
    static final void addNestedInterfaces( 
            final FileLocationResolver                  resolver,
            final JediClass                             jc, 
            final Vector<ASTNestedInterfaceDeclaration> classes ) {

        JediClass   jc2;

        // Unlike addNestedClasses, only fields and methods are copied and there is no recursion,
        // so types declared inside a nested interface are not added.
        for ( ASTNestedInterfaceDeclaration _cd : classes ) {
            jc2 = jc.addInnerClass( 
                    _cd.getName(), 
                    JediClassType.INTERFACE );
            
            jc2.setPublic( _cd.isPublic );
            jc2.setProtected( _cd.isProtected );
            jc2.setPrivate( _cd.isPrivate );
            jc2.setStatic( _cd.isStatic );
            jc2.setFinal( _cd.isFinal );
            jc2.setAbstract( _cd.isAbstract );
            jc2.setExtends( _cd.getExtends() );
            jc2.setJavaDoc( makePrettyJavaDoc( resolver.get( _cd.getJavaDoc() ) ) );
            jc2.setAnnotations( getAnnotations( _cd, resolver ) );
            
            addVariables( resolver, jc2, _cd.getVariables() );
            addMethods( resolver, jc2, _cd.getMethods() );
        }
    }
  
    /**
     * <p>Add a Variable to a JediClass.</p>
     * 
     * @param resolver The FileLocationResolver.
     * @param jc      The JediClass.
     * @param list     The variable blocks as FileLocation objects.
     */
    static final void addVariables( 
            final FileLocationResolver      resolver,
            final JediClass                 jc, 
            final Vector<FileLocation>      list ) {
        
        String              block;
        
        // Each field block is re-indented. A known declaration may then be removed from its start
        // before the rest is appended to the class's variables text, in list order.
        for ( FileLocation loc : list ) {
            
        	block = resolver.get( loc );
            block = makePrettyVarBlock( block );
            
            /*
             * Special case DEBUG 
             */ 
            if ( block.startsWith( "private static final boolean DEBUG = true;\n" ) &&
            	 jc.getParent().getDebugLevel() > 0 ) {
                // 43 is the length of the matched prefix, 42 characters of declaration plus its
                // newline, so the cut keeps whatever followed on later lines. One further leading
                // newline is removed if present. The false branch below cuts 44 because false; is
                // one character longer than true;.
                block = block.substring( 43 );
                if ( block.startsWith( "\n" )) 
                	block = block.substring( 1 );
            }
            else if ( block.startsWith( "private static final boolean DEBUG = false;\n" ) && 
            	 jc.getParent().getDebugLevel() > 0 ) {
                block = block.substring( 44 );
                if ( block.startsWith( "\n" )) 
                	block = block.substring( 1 );
            }
            else if ( block.startsWith( "private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(" )) {
                int pos;
                // Everything up to and including the first ); is cut. For example, a
                // getLogger(...); call followed by a newline and another field leaves just that
                // field. If no ); occurs after position 0, the block is kept whole and only a
                // leading newline is removed.
                if ( ( pos = block.indexOf( ");" ) ) > 0 ) { 
                	block = block.substring( pos + 2 );
                }
                if ( block.startsWith( "\n" )) 
                	block = block.substring( 1 );
            }
            
            // appendVariablesText adds to existing text rather than replacing it. For enums this
            // is why addEnumElements has to run before this method, as setValues does.
            jc.appendVariablesText( block );
        }
    }

    /**
     * <p>Create the "Directory" tab of the "Import" dialog.</p>
     * 
     * @return The "Directory" tab of the "Import" dialog's panel.
     */
    private JPanel createPanel_Directory() {
        // Column 0 holds labels at their natural width and column 1 the inputs, stretched by
        // weightx 1.0. The checkbox in row 2 sits under the inputs with column 0 left empty.
        GridBagConstraints  gbc = UIPreferences.getGridBagConstraints();
        JPanel              tmp = new JPanel( new GridBagLayout() );

        tmp.setBorder( UIPreferences.getFrameBorder() );

        
        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 0.0;
        gbc.weighty     = 0.0;
        tmp.add( new JLabel( Helper.GRS( "ImportDialog.Tab2.Directory" ), JLabel.LEFT ), gbc );
        
        gbc.gridx       = 1;
        gbc.gridy       = 0;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 1.0;
        gbc.weighty     = 0.0;
        tmp.add( directory, gbc );
        
        gbc.gridx       = 0;
        gbc.gridy       = 1;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 0.0;
        gbc.weighty     = 0.0;
        tmp.add( new JLabel( Helper.GRS( "ImportDialog.Tab2.Behaviour" ), JLabel.LEFT ), gbc );
        
        gbc.gridx       = 1;
        gbc.gridy       = 1;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 1.0;
        gbc.weighty     = 0.0;
        tmp.add( behaviour, gbc );
        
        gbc.gridx       = 1;
        gbc.gridy       = 2;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 1.0;
        gbc.weighty     = 0.0;
        tmp.add( enumIsIdentifier2, gbc );
        
        return tmp;
    }
    
    /**
     * <p>Create the panel for the "File" tab of the "Import" dialog.</p>
     * 
     * @return The "File" tab of the "Import" dialog's panel.
     */
    private JPanel createPanel_File() {
        // Same two-column layout as the Directory tab. enumIsIdentifier1 here is the checkbox that
        // doImport reads directly.
        GridBagConstraints  gbc = UIPreferences.getGridBagConstraints();
        JPanel              tmp = new JPanel( new GridBagLayout() );

        tmp.setBorder( UIPreferences.getFrameBorder() );
        
        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 0.0;
        gbc.weighty     = 0.0;
        tmp.add( new JLabel( Helper.GRS( "ImportDialog.Tab1.File" ), JLabel.LEFT ), gbc );
        
        gbc.gridx       = 1;
        gbc.gridy       = 0;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 1.0;
        gbc.weighty     = 0.0;
        tmp.add( file, gbc );

        gbc.gridx       = 1;
        gbc.gridy       = 1;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 1.0;
        gbc.weighty     = 0.0;
        tmp.add( enumIsIdentifier1, gbc );
        
        return tmp;
    }
    
    
    /**
     * <p>Create the panel for the "Jpf File" tab of the "Import" dialog.</p>
     * 
     * @return The "Jpf File" tab of the "Import" dialog's panel.
     */
    private JPanel createPanel_JpfFile() {
        // Only a label and chooser. Neither the replace behaviour nor the enum option is read by
        // doJpfFileImport, so this tab offers no other settings.
        GridBagConstraints  gbc = UIPreferences.getGridBagConstraints();
        JPanel              tmp = new JPanel( new GridBagLayout() );

        tmp.setBorder( UIPreferences.getFrameBorder() );
        
        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.weightx     = 0.0;
        gbc.weighty     = 0.0;
        tmp.add( new JLabel( Helper.GRS( "ImportDialog.Tab3.File" ), JLabel.LEFT ), gbc );
        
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
     * <p>Do the import of a directory.</p>
     * 
     * @param dir The directory.
     */
    void doDirectoryImport( final File dir ) {
        // The path is checked before the dialog is hidden, so a bad path leaves the dialog open
        // with an error. After setVisible(false) the work runs inside a ProgressTask started by a
        // ProgressTracker against the editor window.
        if ( !dir.isDirectory() ) {
            JReqTools.showError( this, Helper.GRS( "ImportDialog.Error2", dir.toString() ) );
            return;
        }
        
        setVisible( false );
        
        // The anonymous task keeps its own progress fields and exposes them through getCurrent,
        // getMaximum and getCurrentText. cancel() only sets the volatile abort flag, which the
        // loop checks before each entry, so a file already being parsed when cancel is called is
        // finished first.
        ProgressTask pt = new ProgressTask() {
            String  currentText  = "-";
            int     current      = 0;
            int     maximum      = 100;
            volatile boolean abort = false;
            public void cancel() {
                abort = true;
            }
            public String getCurrentText() {
                return currentText;
            }
            public int getCurrent() {
                return current;
            }
            public int getMaximum() {
                return maximum;
            }
            public int getMinimum() {
                return 0;
            }
            public void run() {
                currentText = Helper.GRS( "ImportDialog.ProgressTracker.Reading" );
                
                // readDirectory returns a sorted list of .java files and of directories that
                // contain .properties files. The maximum is taken from its length, so 12 entries
                // give a range of 0 to 12.
                String[] files = readDirectory( dir );
                
                maximum = files.length;
                File    f;
                current = 0;
                while ( !abort && current < maximum ) {
                    f = new File( files[ current ] );
                    // The counter shown is zero-based, so the first of 12 entries reads [0/12] and
                    // the last [11/12].
                    currentText = 
                        Helper.GRS( 
                                "ImportDialog.ProgressTracker.Converting", 
                                "[" + ( current ) + "/" + maximum + "]", 
                                f.getName() );
                    // Entries ending in .java are parsed with the mode chosen in the behaviour
                    // combo box. Any other entry is a directory listed because it holds
                    // .properties files, and goes to doImportProperties. A parse failure asks
                    // through this task whether to retry, and Cancel there calls cancel(), which
                    // ends this loop.
                    if ( files[ current ].endsWith( ".java" ) ) {
                        LOGGER.debug( "importing file " + files[ current ] );
                        doImport( this, f, ReplaceMode.fromInt( behaviour.getSelectedIndex() ) );
                    }
                    else if ( f.isDirectory() ) {
                        doImportProperties( this, f );
                    }
                    
                    current++;
                }                
            
                try {
                    // The project view is refreshed once after all entries, on the event thread.
                    // invokeAndWait makes the task wait until the refresh has run; a failure there
                    // is shown as an exception.
                    SwingUtilities.invokeAndWait( new Runnable() {
                        public void run() {
                            Jedi.getEditor().refreshProject();
                        }
                    } );
                }
                catch ( Exception e ) {
                    JReqTools.showException( getDialog(), e );
                }                
            }
        };
        
        ProgressTracker tracker = new ProgressTracker( 
                Helper.GRS( "ImportDialog.ProgressTracker.Title" ),
                Helper.GRS( "ImportDialog.ProgressTracker.Message", dir.toString() ),
                pt );
        tracker.addCancelButton( true );
        tracker.start( Jedi.getEditor() );
    }
    
    /**
     * <p>Do the import of Java Source files. Reached by the "Import" 
     * button of the dialog.</p>
     * 
     * @param f The directory/file.
     */
    void doFileImport( final File f ) {
        // The parse runs on the calling thread with no progress task, so messages appear over this
        // dialog and it stays unresponsive until the file is done. The mode is fixed to ASK: the
        // behaviour combo box sits on the Directory tab and is not read here. The Import button
        // and file chooser are disabled for the duration.
        if ( !f.isFile() ) {
            JReqTools.showError( this, Helper.GRS( "ImportDialog.Error3", f.toString() ) );
            return;
        }

        iport.setEnabled( false );
        file.setEnabled( false );
        
        doImport( null, f, ReplaceMode.ASK );
        Jedi.getEditor().refreshProject();

        iport.setEnabled( true );
        file.setEnabled( true );
    }   
    
    /**
     * <p>Do the import according to the dialog selection. Reached by the 
     * "Import" button of the dialog.</p>
     */
    void doImport() {
        LOGGER.debug( "import" );
        // Each branch needs the matching tab to be selected and its chooser to hold a file. A file
        // chosen on another tab is ignored, and an empty chooser on the current tab shows Error1.
        if ( tabbedPane.getSelectedIndex() == 0 && 
            this.file.getFile() != null ) {
            doFileImport( this.file.getFile() );
        }
        else if ( tabbedPane.getSelectedIndex() == 1 &&
                this.directory.getFile() != null ) {
            doDirectoryImport( this.directory.getFile() );
        }
        else if ( tabbedPane.getSelectedIndex() == 2 &&
                this.jpfFile.getFile() != null ) {
            doJpfFileImport( this.jpfFile.getFile() );
        }
        else {
            JReqTools.showError( this, Helper.GRS( "ImportDialog.Error1" ) );
        }
    }
    
    /**
     * <p>Do the import of Java Source files. Called after the "Import"
     * button has been pressed and if a file is to be imported.</p>
     * 
     * @param task The progress tracker to use for messages or
     * null to use the dialog itself.
     * @param file The Java Source file to import.
     * @param rmod For several cases of passing ReplaceMode.NO or 
     * ReplaceMode.YES or ReplaceMode.ASK as parameter of the
     * replace paremeter.
     */
    void doImport( 
            final ProgressTask  task, 
            final File          file, 
            final ReplaceMode   rmod ) {
        // Parses the whole file in one pass, then imports classes, interfaces, enums and
        // annotation types, in that order, into the package named by the package declaration. The
        // do-while repeats the entire file when the user asks to retry after an Exception. A fresh
        // stream is opened on each pass and closed in finally.
        ASTCompilationUnit          cu;
        Vector                      vec;
        ASTEnumDeclaration          ed;
        ASTAnnotationTypeDeclaration atd;
        FileInputStream             fis = null;

        boolean                     retry = false;

        do {
            try {
                retry = false;
                LOGGER.debug( "creating Java parser for " + file );
                fis = new FileInputStream( file );
                JavaParser      jp = new JavaParser(
                        fis );
                
                // The enum option is set on the JavaParser class and has to be set before
                // CompilationUnit() parses. It follows enumIsIdentifier1, which the listeners keep
                // equal to the Directory tab's checkbox.
                JavaParser.setEnumIsIdentifier( enumIsIdentifier1.isSelected() );
                
                cu = jp.CompilationUnit();
                // The absolute path is stored on the tree. The node-level doImport later builds
                // each FileLocationResolver from the file name its node reports.
                cu.setFilename( file.getAbsolutePath() );
                
                LOGGER.debug( "package name is " + cu.getPackagename() );
                // A file with no package declaration is reported and skipped. The return leaves
                // the loop with retry false, and finally still closes the stream.
                if ( cu.getPackagename().equals( "" ) ) {
                    if ( task != null ) {
                        task.showError( Helper.GRS( "ImportDialog.Error4", file.getName() ) );
                    }
                    else {
                        JReqTools.showError( this, Helper.GRS( "ImportDialog.Error4", file.getName() ) );
                    }
                    return;
                }

                JediProject     jp2 = Jedi.getEditor().getProject();
                JediPackage     jp1 = jp2.add( cu.getPackagename() );
                
                LOGGER.debug( "getting classes" );
                vec = cu.getClasses();
                // Every top-level type goes to the node-level overload with the same mode, so
                // under ASK each name that already exists is asked about separately.
                for ( int i = 0; i < vec.size(); i++ ) {
                    LOGGER.debug( "importing class no. " + i );
                    doImport( task, jp2, jp1, (SimpleNode)vec.elementAt( i ), rmod );
                    System.gc();
                }
                
                LOGGER.debug( "getting interfaces" );
                vec = cu.getInterfaces();
                for ( int i = 0; i < vec.size(); i++ ) {
                    LOGGER.debug( "importing interface no. " + i );
                    doImport( task, jp2, jp1, (SimpleNode)vec.elementAt( i ), rmod );
                }
                
                LOGGER.debug( "importing enum declarations" );
                for ( ASTEnumDeclaration _ed : cu.getEnums() ) {
                    ed = _ed;
                    doImport( task, jp2, jp1, ed, rmod );
                }

                LOGGER.debug( "importing annotation declarations" );
                for ( ASTAnnotationTypeDeclaration _atd : cu.getAnnotations() ) {
                    atd = _atd;
                    doImport( task, jp2, jp1, atd, rmod );
                }
            }
            catch ( Exception e ) {
                LOGGER.error( e );
                
                if ( task != null ) {
                    // Answers map by index into ANSWERS: 0 (Yes) retries the whole file, 1 (No)
                    // skips it, and 2 (Cancel) skips it and cancels the task. During a directory
                    // import, Cancel therefore stops the loop before its next entry.
                    int result = task.showQuestion( 
                            Helper.GRS( "ImportDialog.Error5", file.getName(), e.toString() ), 
                            ANSWERS,
                            ANSWER_ICONS,
                            2 );
                
                    if ( result == 0 ) {
                        retry = true;
                    }
                    else if ( result == 1 ) {
                        retry = false;
                    }
                    else if ( result == 2 ) {
                        retry = false;
                        task.cancel();
                    }
                }
                else {
                    // Without a task, a yes/no question over this dialog decides whether the file
                    // is parsed again.
                    retry = JReqTools.showQuestion( this, Helper.GRS( "ImportDialog.Error5", file.getName(), e.toString() ) );
                }
            }
            catch ( Error e ) {
                // Errors, meaning any Throwable that is not an Exception, are logged, printed and
                // reported once. retry was reset to false at the top of the try, so they are not
                // retried.
                LOGGER.error( e );
                e.printStackTrace( System.err );
                
                if ( task != null ) {
                    task.showError( Helper.GRS( "ImportDialog.Error6", file.getName(), e.toString() ) );
                }
                else {
                    JReqTools.showError( this, Helper.GRS( "ImportDialog.Error6", file.getName(), e.toString() ) );
                }
            }
            finally {
                // fis holds the stream of the current pass. Closing it here covers every path,
                // including the early return for a missing package.
                if ( fis != null ) {
                    try {
                        fis.close();
                    }
                    catch ( IOException ioe ) {
                        LOGGER.error( ioe );
                    }
                }
            }
        } while ( retry );
    }
    
    /**
     * <p>Do the import of a base SimpleNode into a package.</p>
     * 
     * @param task The progress tracker to use for messages.
     * @param jp    The JediProject.
     * @param jp1   The JediPackage.
     * @param _node The SimpleNode.
     * @param rmod For several cases of passing ReplaceMode.NO or 
     * ReplaceMode.YES or ReplaceMode.ASK as parameter of the
     * replace paremeter.
     */
    void doImport( 
            final ProgressTask  task,
            final JediProject   jp, 
            final JediPackage   jp1, 
            final SimpleNode    _node,
            final ReplaceMode   rmod ) {
        // First looks up an existing class of the same name in the package and applies the mode:
        // NO keeps the old class and skips, YES deletes it, and ASK deletes it only if the user
        // agrees. Only then is a new JediClass added and filled, so a declined question leaves the
        // package untouched.
        FileLocationResolver    resolver;
        ASTClassDeclaration     node1;
        ASTInterfaceDeclaration node2;
        ASTEnumDeclaration      node3;
        ASTAnnotationTypeDeclaration node4;

        JediClass               jc      = null;
        SimpleNode              node    = _node;

        LOGGER.debug( "processing node " + node ); 
        LOGGER.debug( "node ist of type " + node.getClass().getName() );
        if ( node instanceof ASTClassDeclaration ) {
            jc = jp1.get( ( (ASTClassDeclaration)node ).getName() );
        }
        else if ( node instanceof ASTInterfaceDeclaration ) {
            jc = jp1.get( ( (ASTInterfaceDeclaration)node ).getName() );
        }
        else if ( node instanceof ASTEnumDeclaration ) {
            jc = jp1.get( ( (ASTEnumDeclaration)node ).getName() );
        }
        else if ( node instanceof ASTAnnotationTypeDeclaration ) {
            jc = jp1.get( ( (ASTAnnotationTypeDeclaration)node ).getName() );
        }
        else {
            // An unknown node type leaves jc null, passes the replace check, and matches none of
            // the branches below, so nothing is added.
            LOGGER.error( "unsupported node type: " + node.getClass().getName() );
        }
        
        // During a directory import the question goes through the task; for a single-file import
        // the task is null and this dialog asks.
        if ( jc != null && rmod == ReplaceMode.ASK ) {
            boolean doit = task != null 
                ? task.showQuestion( Helper.GRS( "ImportDialog.Question1", jc.getName(), jp1.getName() ) )
                : JReqTools.showQuestion( this, Helper.GRS( "ImportDialog.Question1", jc.getName(), jp1.getName() ) );

            if ( doit ) {
                jp1.delete( jc );
            }
            else {
                return;
            }
        }
        else if ( jc != null && rmod == ReplaceMode.YES ) {
        	jp1.delete( jc );
        }
        else if ( jc != null ) {
            // With an existing class and any other mode, which leaves only NO, the method returns
            // without changing it.
            return;
        }

        if ( node instanceof ASTClassDeclaration ) {
            LOGGER.debug( "creating file location resolver for node" );
            node1 = (ASTClassDeclaration)node;
            // One resolver per type reads the source file named by the node, and every text piece
            // of this class is cut through it.
            resolver = new FileLocationResolver(
                    node1.getFilename() );
            
            LOGGER.debug( "adding class to package" );
            jc = jp1.add( 
                    node1.getName(), JediClassType.CLASS );

            LOGGER.debug( "changing modifiers" );
            // For a class node the type parameters sit one level down, in its unmodified
            // declaration child; getTypeParameters descends into it.
            jc.setTypeParameters( getTypeParameters( node, resolver ) );

            jc.setPublic( node1.isPublic );
            jc.setFinal( node1.isFinal );
            jc.setAbstract( node1.isAbstract );
            jc.setExtends( node1.getExtends() );
            jc.setImplements( node1.getImplements() );            
            jc.setJavaDoc( makePrettyJavaDoc( resolver.get( node1.getJavaDoc() ) ) );
            jc.setAnnotations( getAnnotations( node1, resolver ) );
            
            // Members are added in this order: imports, fields, nested classes, nested interfaces,
            // nested enums, methods, initializers, constructors. In this document only this branch
            // adds nested enums.
            addImports( resolver, jc, node1.getImports() );
            addVariables( resolver, jc, node1.getVariables() );
            addNestedClasses( resolver, jc, node1.getNestedClasses() );
            addNestedInterfaces( resolver, jc, node1.getNestedInterfaces() );
            addNestedEnums( resolver, jc, node1.getEnumerations() );
            addMethods( resolver, jc, node1.getMethods() );
            addInitializers( resolver, jc, node1.getInitializers() );
            addConstructors( resolver, jc, node1.getConstructors() );
        }
        else if ( node instanceof ASTInterfaceDeclaration ) {
            LOGGER.debug( "creating file location resolver for node" );
            node2 = (ASTInterfaceDeclaration)node;
            resolver = new FileLocationResolver(
                    node2.getFilename() );
            
            LOGGER.debug( "adding interface to package" );
            jc = jp1.add( 
                    node2.getName(), JediClassType.INTERFACE );

            LOGGER.debug( "changing modifiers" );
            jc.setTypeParameters( getTypeParameters( node, resolver ) );

            jc.setPublic( node2.isPublic );
            jc.setAbstract( node2.isAbstract );
            jc.setExtends( node2.getExtends() );
            jc.setJavaDoc( makePrettyJavaDoc( resolver.get( node2.getJavaDoc() ) ) );
            jc.setAnnotations( getAnnotations( node2, resolver ) );
            
            // Interfaces copy imports, fields and methods only; types nested inside an interface
            // are not added.
            addImports( resolver, jc, node2.getImports() );
            addVariables( resolver, jc, node2.getVariables() );
            addMethods( resolver, jc, node2.getMethods() );
        }
        else if ( node instanceof ASTEnumDeclaration ) {
            // Enums and annotation types are filled by the two setValues overloads, chosen by the
            // static type of the node argument.
            node3 = (ASTEnumDeclaration)node;
            jc = jp1.add( 
                    node3.getName(), JediClassType.ENUMERATION );
            setValues( jc, node3, new FileLocationResolver( node3.getFilename() ) );           
        }
        else if ( node instanceof ASTAnnotationTypeDeclaration ) {
            node4 = (ASTAnnotationTypeDeclaration)node;
            jc = jp1.add( 
                    node4.getName(), JediClassType.ANNOTATION );
            setValues( jc, node4, new FileLocationResolver( node4.getFilename() ) );           
        }
    }
    
    /**
     * <p>Do the import of the properties files in a Java source package.</p>
     * 
     * @param task The progress tracker to use for messages.
     * @param dir The directory/file.
     */
    void doImportProperties( final ProgressTask  task, final File dir ) {
        // Asks for the package the resource files belong to, pre-filled from the directory's
        // parent path with separators turned into dots. For src/de/app/res it proposes src.de.app.
        // The answer is checked with the Java package name checker.
        StringRequester sr = new StringRequester( 
                Helper.GRS( "ImportDialog.PropertiesRequester.Title" ),
                Helper.GRS( "ImportDialog.PropertiesRequester.Message", dir.toString() ),
                dir.getParent().replace( File.separatorChar, '.' ) );

        sr.setStringChecker( StringCheckers.getJavaPackageChecker() );
        // A task has to be passed here, since its getDialog() is read without a null check. If the
        // task has no dialog, this dialog is the parent of the request. Any request result other
        // than 0 ends the method.
        if ( ( task.getDialog() == null ? sr.request( this ) : sr.request( task.getDialog() ) ) != 0 ) {
            return;
        }
        
        if ( sr.getString().equals( "" ) ) {
            return;
        }
        
        String packagename  = sr.getString();
        // Only the last package segment names the files: for de.app.res the base name is res. With
        // no dot, lastIndexOf gives -1 and the whole name is used.
        String packagename2 = packagename.substring( packagename.lastIndexOf( "." ) + 1 );
        JediPackage jp      = 
            Jedi.getEditor().getProject().add( packagename );
        String[] locales    = JediPackage.getSupportedLocales();
        
        for ( int i = 0; i < locales.length; i++ ) {
            // Locale index 0 reads res.properties, and every other index reads res_ plus the
            // locale plus .properties; missing files are skipped.
            String filename = 
                i > 0
                    ? "_" + locales[ i ] + ".properties"
                    : ".properties";
            File f = new File( dir, packagename2 + filename );
            if ( !f.exists() ) {
                continue;
            }
            String data = jp.getResourceAsPlainText( i );
            // Existing resource text for that locale is overwritten only after the user confirms;
            // a null or empty resource is replaced without asking. The || short-circuits, so the
            // question is shown only when there is text to lose.
            if ( data == null || data.equals( "" ) || ( 
                    task != null
                        ? task.showQuestion( Helper.GRS( "ImportDialog.Question2", JediPackage.getResourceDescription( i ) ) )
                        : JReqTools.showQuestion( this, Helper.GRS( "ImportDialog.Question2", JediPackage.getResourceDescription( i ) ) ) ) ) {
                try {
                    String          line;
                    BufferedReader  br;
                    StringBuffer    sb = new StringBuffer();

                    // readLine drops the line terminator and each line is re-appended with \n, so
                    // \r\n endings in the file become \n in the stored resource.
                    br = new BufferedReader( new FileReader( f ) );
                    while ( ( line = br.readLine() ) != null ) {
                        sb.append( line + "\n" );
                    }
                    br.close();
                    
                    jp.setResource( i, sb.toString() );
                }
                catch ( Exception e ) {
                    // A read failure is reported and the loop continues with the next locale.
                    if ( task != null ) {
                        task.showException( e );
                    }
                    else {
                        JReqTools.showException( this, e );
                    }
                }
            }
        }
    }
    
    /**
     * <p>Import a JPF file into the Jedi directory.</p>
     * 
     * @param file The file to import.
     * @return The project name or null if there was an error.
     */
    public String doImport_JPF( final File file ) {
        // Reads all entry names of the archive and sorts them. The first name under projects/ that
        // has something after the prefix gives the project name: for projects/demo that is demo.
        // Package names are the first path segment of entries under packages/.
        JarFile     jf      = null;
        try { 
            jf      = new JarFile( file );
            // names is sized from jf.size() and filled in entry order before sorting.
            int         size    = jf.size();
            String[]    names   = new String[ size ];
            int         i       = 0;
            Enumeration _e      = jf.entries();
            while ( _e.hasMoreElements() ) {
                names[ i++ ] = ( (JarEntry)_e.nextElement() ).getName();
            }
            Arrays.sort( names );

            String name = null;
            // Because of the sort the choice does not depend on entry order: with projects/alpha
            // and projects/beta, alpha is taken.
            for ( i = 0; i < size && name == null; i++ ) {
                if ( names[ i ].startsWith( PROJECT_STRING ) && names[ i ].length() > PROJECT_STRING.length() ) {
                    name = names[ i ].substring( PROJECT_STRING.length() );
                }
            }
            if ( name == null ) {
                JReqTools.showError( this, Helper.GRS( "ImportDialog.Error7" ) );
                return null;
            }

            TreeSet<String> set = new TreeSet<String>();
            for ( i = 0; i < size; i++ ) {
                if ( names[ i ].startsWith( PACKAGE_STRING ) ) {
                    String tmp = names[ i ].substring( PACKAGE_STRING.length() );
                    // indexOf greater than 0 needs a non-empty segment followed by a slash.
                    // packages/util/A.java and packages/util/B.java both give util, stored once by
                    // the TreeSet, while packages/x with no slash adds nothing.
                    if ( tmp.indexOf("/") > 0 ) {
                        tmp = tmp.substring( 0, tmp.indexOf("/") );
                        set.add( tmp );
                    }
                }
            }
            // An archive with a project entry but no package entries is rejected with the same
            // message as one without a project entry.
            if ( set.size() == 0 ) {
                JReqTools.showError( this, Helper.GRS( "ImportDialog.Error7" ) );
                return null;
            }
            
            String packages = "";
            for ( String s : set ) {
                packages += "- " + s + "\n";
            }
            // The user sees the archive, the project name and the package list, one line per
            // package, and has to confirm before anything is written.
            if ( !JReqTools.showQuestion( this, 
                    Helper.GRS( "ImportDialog.Question3", 
                            file.toString(),
                            name,
                            packages ) ) ) {
                return null;
            }
            
            // The worker returns a message for expected failures instead of throwing. An
            // IOException from it ends up in the catch below and is reported as Error5.
            String err = doImport_JPF( jf, name, (String[])set.toArray( new String[ 0 ] ) );
            if (err != null) {
                JReqTools.showError( this, err );
                return null;
            }
            
            return name;
        }
        catch ( Exception e ) {
            JReqTools.showError( this, Helper.GRS( "ImportDialog.Error5", file.getName(), e.toString() ) );
        }
        catch ( Error e ) {
            JReqTools.showError( this, Helper.GRS( "ImportDialog.Error6", file.getName(), e.toString() ) );
        }
        finally {
            // The archive is closed on every path, including the early returns above.
            if ( jf != null ) {
                try {
                    jf.close();
                }
                catch ( IOException ioe ) {
                    LOGGER.error( ioe );
                }
            }
        }
        return null;
    }
    
    /**
     * <p>Import a JAR file into the Jedi directory.</p>
     * 
     * @param jf The file to import.
     * @param name The project name.
     * @param packages The package names.
     * @return a string with the error or null if there was no error.
     */
    String doImport_JPF( final JarFile jf, final String name, final String[] packages) throws IOException {
        // Saves the open project's pending changes before any directory is deleted.
        Jedi.getEditor().getProject().saveChanges();       

        String dir;
        // All package names are checked before any directory is deleted. Each must resolve, after
        // canonicalisation, to a path that starts with packageDir plus a separator, so a name such
        // as ../x ends the import with nothing deleted. Running this check as a separate first
        // loop keeps a later bad name from leaving earlier packages already replaced.
        String packageBase = JediProject.packageDir.getCanonicalPath() + File.separator;
        for ( int i = 0; i < packages.length; i++ ) {
            dir = JediProject.packageDir + File.separator + packages[i];
            if (!new File(dir).getCanonicalPath().startsWith(packageBase)) {
                return "Invalid package name "+packages[i];
            }
        }
        // Each listed package directory is deleted and created again empty, so files of those
        // packages that are not in the archive are gone afterwards. A failure returns a message,
        // and packages handled earlier in the loop stay replaced.
        for ( int i = 0; i < packages.length; i++ ) {
            dir = JediProject.packageDir + File.separator + packages[i];
            if (!FileUtils.deleteDirectory(dir)) {
                return "Cannot delete directory "+dir;
            }
            if (!new File(dir).mkdirs()) {
                return "Cannot create directory "+dir;
            }
        }
        
        Enumeration         entries = jf.entries();
        JarEntry            entry;
        BufferedInputStream in;
        BufferedOutputStream out;
        File                nfile;
        File                nfile2;
        // home is the canonical home directory with a trailing separator, so a sibling directory
        // whose name merely starts with the same characters does not pass the prefix test below.
        String              home    = new File(JediPrefs.getHomeDirectory(), "").getCanonicalPath() + File.separator;
        
        while (entries.hasMoreElements()) {
            entry = (JarEntry)entries.nextElement();

            String fn = entry.getName().replace('/', File.separatorChar);

            // skip entries that would end up outside the home directory
            if (!new File(JediPrefs.getHomeDirectory(), entry.getName()).getCanonicalPath().startsWith(home)) {
                continue;
            }
 
            // Directory entries only create folders. File entries also create their parent folders
            // first, since an archive need not list a directory before its files.
            if (entry.isDirectory()) {
                nfile = new File(JediPrefs.getHomeDirectory(), entry.getName() );
                nfile.mkdirs();
            }
            else {
                
                nfile = new File(JediPrefs.getHomeDirectory(), entry.getName() );
                nfile2 = new File(nfile.getParent());
                nfile2.mkdirs();
                
                // Copies byte by byte through buffered streams. The output is opened before the
                // input, and the nested finally closes the output first and then the input, so the
                // input is still closed if closing the output throws.
                out = new BufferedOutputStream(new FileOutputStream(nfile));
                in = null;
                try {
                    in = new BufferedInputStream(jf.getInputStream(entry));
                        
                int     c;
                int     last    = 0;
                        
                while ( ( c = in.read() ) != -1 ) {
                    out.write( c );
                }
                }
                finally {
                    try {
                        out.close();
                    }
                    finally {
                        if ( in != null ) {
                            in.close();
                        }
                    }
                }
            }
        }
        // Reaching the end means success; the caller treats null as no error.
        return null;
    }
    
    
    /**
     * <p>Does the jar file import.</p>
     * 
     * @param jpf the jpf file to import.
     */
    void doJpfFileImport( final File jpf ) {
        // The archive work runs on a new thread, leaving the event thread free for the dialogs
        // that doImport_JPF shows. The Import button and chooser stay disabled until that thread
        // has finished.
        if ( !jpf.isFile() ) {
            JReqTools.showError( this, Helper.GRS( "ImportDialog.Error3", jpf.toString() ) );
            return;
        }

        iport.setEnabled( false );
        jpfFile.setEnabled( false );
        
        new Thread() {            
            @Override
            public void run() {

                try { 
                    // Waits 100 ms and then drops to priority 2; Java thread priorities run from 1
                    // to 10 with 5 as normal.
                    sleep( 100L ); 
                } 
                catch ( InterruptedException e ) {}

                // Don't hog the processor 
                setPriority( 2 );  
                
                final String pName = doImport_JPF( jpf );
                try {
                    // On success the editor switches to a new JediProject of the imported name; on
                    // failure or refusal it only refreshes the current project. invokeAndWait runs
                    // this on the event thread and waits for it.
                    SwingUtilities.invokeAndWait( new Runnable () {
                        public void run() {
                            if ( pName != null ) {
                                Jedi.getEditor().setProject( new JediProject( pName) );
                            }
                            else {
                                Jedi.getEditor().refreshProject();
                            }
                        }
                    } );
                } 
                catch ( Exception e ) {
                    JReqTools.showException( ImportDialog.this, e );
                }
    
                // The controls are enabled again whether the import succeeded, failed or was
                // declined.
                iport.setEnabled( true );
                jpfFile.setEnabled( true );
            }
        }.start();  
    }

    /**
     * <p>Returns the annotations of a node as string.</p>   
     * 
     * @param node The node to read the annotations from.
     * @param resolver The FileLocationResolver.
     */
    private static final String getAnnotations( 
            final SimpleNode                node, 
            final FileLocationResolver      resolver ) {
        // Scans only the direct children of the node, so annotations on nested members are picked
        // up by their own calls. Each annotation's span runs from its first token's start to its
        // last token's end. The text is prefixed with @ and gets a newline if it lacks one, so two
        // annotations yield two lines, and none yields an empty string.
        StringBuffer        sb  = new StringBuffer();
        Node                node2;
        FileLocation        fileLocation;
        String              annotation;
        int                 childCount = node.jjtGetNumChildren();

        for ( int i = 0; i < childCount; i++ ) {
            node2 = node.jjtGetChild( i );
            if ( node2 instanceof ASTAnnotation ) {
                fileLocation = new FileLocation();
                fileLocation.beginColumn = 
                    ( (ASTAnnotation)node2 ).first_token.beginColumn;
                fileLocation.beginLine = 
                    ( (ASTAnnotation)node2 ).first_token.beginLine;
                fileLocation.endColumn = 
                    ( (ASTAnnotation)node2 ).last_token.endColumn;
                fileLocation.endLine = 
                    ( (ASTAnnotation)node2 ).last_token.endLine;
                
                annotation = resolver.get( fileLocation );
                sb.append( "@" );
                sb.append( annotation );    
                
                if ( !annotation.endsWith( "\n" ) ) {
                    sb.append( "\n" ); 
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * <p>Returns the type parameters of a node as string.</p>   
     * 
     * @param node The node to read the type parameters from.
     * @param resolver The FileLocationResolver.
     */
    private static final String getTypeParameters( 
            final SimpleNode                node, 
            final FileLocationResolver      resolver ) {
        Node                    node2;
        ASTTypeParameters       typeParams;
        FileLocation            fileLocation;
        Token                   token;
        int                     childCount    = node.jjtGetNumChildren();

        for ( int i = 0; i < childCount; i++ ) {
            node2 = node.jjtGetChild( i );
            if ( node2 instanceof ASTUnmodifiedClassDeclaration ||
                 node2 instanceof ASTUnmodifiedInterfaceDeclaration ) {
                // Class and interface nodes keep their type parameters one level down, in the
                // unmodified declaration child, so the search recurses into it. That first such
                // child ends the search even when it has no type parameters, in which case an
                // empty string comes back.
                return getTypeParameters( (SimpleNode)node2, resolver );
            }
            else if ( node2 instanceof ASTTypeParameters ) {
                // The span starts at the token after first_token and ends at the token just before
                // last_token, found by walking the next chain. The list's first and last tokens
                // are therefore left out: for a list written <K, V>, whose outer tokens are the
                // angle brackets, K, V is returned.
                fileLocation = new FileLocation();
                fileLocation.beginColumn = 
                    ( (ASTTypeParameters)node2 ).first_token.next.beginColumn;
                fileLocation.beginLine = 
                    ( (ASTTypeParameters)node2 ).first_token.next.beginLine;
                
                token = ( (ASTTypeParameters)node2 ).first_token;
                while( token.next != 
                    ( (ASTTypeParameters)node2 ).last_token ) {
                    token = token.next;
                }
                    
                fileLocation.endColumn = 
                    token.endColumn;
                fileLocation.endLine =
                    token.endLine;
                
                String typeParameter = resolver.get( fileLocation );
                // Line breaks are removed, so a list spread over several lines becomes one line;
                // for example K,\n V becomes K, V.
                typeParameter = typeParameter.replace( "\n", "" );
                typeParameter = typeParameter.replace( "\n\r", "" );
                return typeParameter;
            }
        }
        
        return "";
    }
    
    
    /**
     * <p>Prepares a Block for displaying.</p>
     * 
     * <ul><li>strips leading { and } if present.</li>
     * <li>strips leading blanks.</li>
     * <li>strips leading empty lines.</li>
     * <li>re-evaluates indents.</li></ul>
     * 
     * @param block the Block as read from the File.
     * @return the Block as suited for displaying.
     */
    static final String makePrettyBlock( final String _block ) {
        // Worked example: for {\n    int a;\n    return a;\n} the braces are removed and the
        // leading newline goes. i then counts 4 blanks on the first line, and each line loses up
        // to 4 blanks, giving int a;\nreturn a;\n.
        String block = _block;
        try {
            if ( block == null ) {
                return "";
            }
            else {
                block = block.trim();
                if ( block.length() < 2 ) {
                    return "";
                }
            }
    
            if ( block.startsWith( "{" ) ) {
                block = block.substring( 1 );
            }
            if ( block.endsWith( "}" ) ) {
                block = block.substring( 0, block.length() - 1 );
            }

            // Spaces are stripped before newlines, so text on the same line as the opening brace
            // loses its leading spaces. Once the first real line is reached, its indent is
            // measured below instead.
            while ( block.length() > 0 && block.charAt( 0 ) == ' ' ) {
               block = block.substring( 1 );
            }

            while ( block.length() > 0 && block.charAt( 0 ) == '\n' ) {
               block = block.substring( 1 );
            }

            
            // i becomes the number of leading tabs and spaces on the first remaining line and is
            // the indent removed from every line; a tab and a space each count as one.
            int         i, len      = 0;
            len = block.length();
            
            for ( i = 0; i < len; i++ ) {
                if ( block.charAt( i ) != '\t' && block.charAt( i ) != ' ' ) {
                    break;
                }
            }
            
            // With no indent on the first line, nothing is re-indented, even if later lines are
            // indented.
            if ( i == 0 ) {
                return block;
            }
            else {
                StringBuffer    b   = new StringBuffer( len );
                // With returnDelims set to true, the \n separators come back as tokens of their
                // own. They do not start with a blank, so they pass through unchanged and keep the
                // line structure. Each line loses at most i leading blanks, and fewer if it has
                // fewer.
                StringTokenizer st  = new StringTokenizer( block, "\n", true );
                String          s   = "";
                
                int cnt;
                while ( st.hasMoreTokens() ) {
                    cnt = 0;
                    s = st.nextToken();
                    while ( s.length() > 0 && ( s.charAt( 0 ) == '\t' || s.charAt( 0 ) == ' ' ) ) {
                        s = s.substring( 1 );
                        if ( ++cnt == i ) {
                            break;
                        }
                    }
                    b.append( s );
                }
                
                block = b.toString();
            }
        }
        catch ( Exception e ) {
            // On an unexpected exception the partly processed block is returned as it stands.
            e.printStackTrace( System.err );
            LOGGER.error( e );
        }
        return block;
    }
    

    /**
     * <p>Prepares a Java Doc Block for displaying.</p>
     * 
     * <ul><li>strips the comment delimiters and leading asterisks.</li>
     * </ul>
     * 
     * @param s the Java Doc Block as read from the File.
     * @return the Java Doc Block as suited for displaying.
     */
    static final String makePrettyJavaDoc( final String _s ) {
        if ( _s == null || _s.length() < 5 ) {
            return "";
        }
        else {
            // Tabs become spaces and the text is split at newlines. StringTokenizer skips empty
            // tokens, so blank lines inside the comment are dropped, and trim also removes a
            // trailing \r.
            String              s   = _s.replace( '\t', ' ' );
            StringTokenizer     st  = new StringTokenizer( s, "\n" );
            String[]            sa  = new String[ st.countTokens() ];
            int                 i   = -1;
            
            while ( st.hasMoreElements() ) {
                sa[ ++i ] = st.nextToken().trim();
            }
            
            if ( sa[ 0 ].startsWith( "/*" ) ) {
                sa[ 0 ] = sa[ 0 ].substring( 2 );
            }
            if ( sa[ sa.length - 1 ].endsWith( "*/" ) ) {
                sa[ sa.length - 1 ] = sa[ sa.length - 1 ].substring( 
                        0, 
                        sa[ sa.length - 1 ].length() - 2 );
            }
            
            for ( int i2 = 0; i2 < sa.length; i2++ ) {
                while ( sa[ i2 ].startsWith( "*" ) ) {
                    sa[ i2 ] = sa[ i2 ].substring( 1 );
                }
                sa[ i2 ] = sa[ i2 ].trim();
            }
            
            String ss = "";
            if ( sa[ 0 ].equals( "" ) ) {
                ss += "";
            }
            else {
                ss += sa[ 0 ] + "\n";
            }
            for ( i = 1; i < sa.length; i++ ) {
                ss += sa[ i ] + "\n";
            }
            
            s = ss;
            return s;

        }
    }
    
    /**
     * <p>Prepares a Variable Block for displaying.</p>
     * 
     * <ul><li>re-evaluates indents.</li></ul>
     * 
     * @param block the Variable Block as read from the File.
     * @return the Variable Block as suited for displaying.
     */
    static final String makePrettyVarBlock( 
            final String    _s ) {
        // Keeps the first line as written and removes, from every later line, the smallest count
        // of leading whitespace found among those later lines.
        String      s = _s;
        try {
            if ( _s == null ) {
                return "";
            }

            String  block   = "";

            s = _s;

            StringTokenizer st;
            String          token;
            char            c;
            int             max = -1;
            int             lineNo = 0;
            int             i, i2;
            
            st = new StringTokenizer( s, "\n" );
    
            // smallest indent of all lines but the first
            while ( st.hasMoreTokens() ) {
                token = st.nextToken();
                lineNo++;
                
                if ( lineNo == 1 ) {
                    continue;
                }

                for ( i2 = 0, i = 0; i < token.length(); i++ ) {
                    c = token.charAt( i );
                    if ( Character.isWhitespace( c ) ) {
                        i2++;
                    }                 
                    else {
                        break;
                    }
                }
                
                // max starts at -1 and takes the count of the first later line, then any smaller
                // count; for a single-line block it stays -1 and nothing is cut.
                if ( i2 < max || max == -1 ) {
                    max = i2;
                }
            }
            
            st = new StringTokenizer( s, "\n" );
            lineNo = 0;
        
            while ( st.hasMoreTokens() ) {
                token = st.nextToken();            
                lineNo++;

                // Example: for int a =\n        1 +\n      2; the later indents are 8 and 6, so 6
                // characters are removed, giving int a =\n  1 +\n2;\n. Every line, the last
                // included, ends with \n, and empty lines are dropped by the tokenizer.
                block += ( lineNo > 1 ? token.substring( max == -1 ? 0 : max ) : token ) + '\n';
            }
            
            s = block;
            
        }
        catch ( Exception e ) {
            e.printStackTrace( System.err );
            LOGGER.error( e );
        }
        return s;
    }
    
    /**
     * <p>Read files and directories recursively by the depth first
     * principle.</p>
     * 
     * <ul>
     *   <li>If the 'file' is a directory first all subdirectories are spanned.</li>
     *   <li>All java source files are returned in the result array.</li>
     *   <li>If a directory contains properties files then this directory is also returned.</li>
     * </ul> 
     * 
     * @param file The File.
     * @return the Strings returned.
     */
    static final String[] readDirectory( final File file ) {
        // Walks subdirectories first, then adds this directory's .java files as full paths, then
        // the directory itself if it holds any .properties file. The final sort orders the whole
        // list by path string, so a directory comes before the files inside it: src/app sorts
        // before src/app/A.java.
        Vector<String>          vec2 = new Vector<String>();
        int                     i, i1;
        
        String[] files  = file.list( new FilenameFilter() {
            public boolean accept( final File dir, final String name ) {
                return new File( dir, name ).isDirectory();
            }
        } );
        // File.list returns null for a non-directory or on an I/O error; the null checks treat
        // that as no entries.
        for ( i = 0; files != null && i < files.length; i++ ) {
            String[] filenames = readDirectory( new File( file, files[ i ] ) );
            for ( i1 = 0; i1 < filenames.length; i1++ ) {
                vec2.addElement( filenames[ i1 ] );
            }
        }

        files = file.list( new FilenameFilter() {
            public boolean accept( final File dir, final String name ) {
                return name.endsWith( ".java" );
            }
        } );
        for ( i = 0; files != null && i < files.length; i++ ) {
            vec2.addElement( file.toString() + File.separator + files[ i ] );
        }

        String[] files2 = file.list( new FilenameFilter() {
            public boolean accept( final File dir, final String name ) {
                return name.endsWith( ".properties" );
            }
        } );
        // A directory is listed once however many .properties files it holds.
        if ( files2 != null && files2.length > 0 ) {
            vec2.addElement( file.toString() );
        }

        String[] result = new String[ vec2.size() ];
        vec2.copyInto( result );
        Arrays.sort( result );
        
        return result;
    }
    
    /**
     * <p>Set the directory to import.</p>
     * 
     * @param file The directory to import.
     */
    public void setImportDirectory( final File file ) {
        // Also selects tab 1, so a later doImport() takes the directory branch.
        directory.setFile( file );
        tabbedPane.setSelectedIndex( 1 );
    }

    /**
     * <p>Sets the "Treat Enums as Identifier".</p>
     * 
     * @param b The State.
     */
    public synchronized void setTreatEnumAsIdentifier( final boolean b ) {
        // Both checkboxes are set directly because setSelected fires no action event, so the
        // mirroring listeners would not copy the state across.
        enumIsIdentifier1.setSelected( b );
        enumIsIdentifier2.setSelected( b );
    }
    
    
    /**
     * Fills an annotation-type class with its modifiers, Javadoc, annotations and imports. The
     * whole body span from getBlock() is then stored as a single variables block through
     * addVariables, so its element declarations are kept as text rather than as methods.
     */
    private static final void setValues( 
            final JediClass                     jc,
            final ASTAnnotationTypeDeclaration  atd,
            final FileLocationResolver          resolver ) {
            jc.setPublic( atd.isPublic );
            jc.setAbstract( atd.isAbstract );
            jc.setStrict( atd.isStrict );
            jc.setJavaDoc( makePrettyJavaDoc( resolver.get( atd.getJavaDoc() ) ) );
            jc.setAnnotations( getAnnotations( atd, resolver ) );
            
            addImports( resolver, jc, atd.getImports() );
            
            Vector<FileLocation> tmp = new Vector<FileLocation>();
            tmp.addElement( atd.getBlock() );
            addVariables( resolver, jc, tmp );
    }
    
    /**
     * Fills an enum class. The order of calls shapes the variables text: addEnumElements writes
     * the constants with their closing semicolon before addVariables appends fields, matching
     * Java's rule that enum constants come first. Nested classes and interfaces are added; nested
     * enums are not.
     */
    private static final void setValues( 
            final JediClass             jc,
            final ASTEnumDeclaration    ed,
            final FileLocationResolver  resolver ) {
            jc.setPublic( ed.isPublic );
            jc.setFinal( ed.isFinal );
            jc.setImplements( ed.getImplements() );                    
            jc.setJavaDoc( makePrettyJavaDoc( resolver.get( ed.getJavaDoc() ) ) );
            jc.setAnnotations( getAnnotations( ed, resolver ) );
            
            addImports( resolver, jc, ed.getImports() );
            addEnumElements( resolver, jc, ed.getElements() );
            addVariables( resolver, jc, ed.getVariables() );
            addNestedClasses( resolver, jc, ed.getNestedClasses() );
            addNestedInterfaces( resolver, jc, ed.getNestedInterfaces() );
            addInitializers( resolver, jc, ed.getInitializers() );
            addConstructors( resolver, jc, ed.getConstructors() );
            addMethods( resolver, jc, ed.getMethods() );
    }
    
}
