/*
 * Builds a four-tab Swing editor for a package's resources, a package's icons, a class and a
 * method, and writes user edits back into the editor's current package, class or method. The
 * constructor hooks up the signature and annotation buttons, then adds the tabs in order and
 * records each tab's index in a final field. Pressing Enter in either signature field runs
 * processSignatureEvent. It guards against re-entry with processingEvent and picks one of three
 * parse routines. Each routine wraps the typed text in a small compilable snippet and parses it
 * with JavaParser. It copies the modifiers, types and names it finds into the model, then rewrites
 * the field from the model's own signature and refreshes the properties frame.
 */
package de.melsatix.jedi.editor;

import de.melsatix.io.StringInputStream;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.actions.HistoryNext;
import de.melsatix.jedi.actions.HistoryPrevious;
import de.melsatix.jedi.actions.ShowAPIHelp;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.frames.PluginManagerFrame;
import de.melsatix.jedi.parser.ASTClassDeclaration;
import de.melsatix.jedi.parser.ASTCompilationUnit;
import de.melsatix.jedi.parser.ASTConstructorDeclaration;
import de.melsatix.jedi.parser.ASTInterfaceDeclaration;
import de.melsatix.jedi.parser.ASTMethodDeclaration;
import de.melsatix.jedi.parser.ASTNestedClassDeclaration;
import de.melsatix.jedi.parser.ASTNestedInterfaceDeclaration;
import de.melsatix.jedi.parser.JavaParser;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HIconButton;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HJavaEditorPane;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.HToolBar;
import de.melsatix.system.UIPreferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Tabbed pane of the editor with the tabs for package resources,
 * package icons, class and method.
 * Class for Jedi internal use.
 */

class EditorTabbedPane extends JTabbedPane {
	private static final Logger LOGGER = Logger.getLogger(EditorTabbedPane.class.getName());
	
  /**
   * Tab indices are assigned in the constructor, in the order the addTab calls run: resources 0,
   * icons 1, class 2, method 3.
   */
  public final int TAB_PACKAGE_RESOURCES;

  public final int TAB_PACKAGE_ICONS;

  public final int TAB_CLASS_VARIABLES;

  public final int TAB_METHOD_BODY;
  
  private final JediEditorFrame editor;

  /**
   * Re-entry guard for processSignatureEvent, set while a signature is being applied. The finally
   * block there resets it, so a failed parse or an early return never leaves it stuck at true.
   */
  boolean processingEvent = false;
  
  /**
   * Read-only text field placed above the icons list; createPanel_PackageIcons makes it
   * non-editable and uses the larger font.
   */
  final HTextField iconpath = new HTextField();
 
  final HTextField resourceName = new HTextField();
  
  /**
   * Pressing Enter here reparses the text as a method or constructor signature.
   * processSignatureEvent tells it apart from classsignature by object identity, not by content.
   */
  final HTextField methodsignature = new HTextField();
  
  /**
   * Pressing Enter here reparses the text as a class or interface signature. A nested type uses
   * signatureChanged2 and a top-level one uses signatureChanged1.
   */
  final HTextField classsignature = new HTextField();
  
  final HIconButton editMethodSig = new HIconButton(HIconFactory.getMenuIcon("view_text"));
  
  final HIconButton editClassSig = new HIconButton(HIconFactory.getMenuIcon("view_text"));
  
  /**
   * Starts without an icon; the constructor gives it the label "@", and it opens the annotation
   * editor for the current method.
   */
  final HIconButton editMethodAnno = new HIconButton(null);
  
  final HIconButton editClassAnno = new HIconButton(null);
  
  final HEditorPane editResource = new HEditorPane();
  
  final HJavaEditorPane methodeditor = new HJavaEditorPane();
  
  final HJavaEditorPane classeditor = new HJavaEditorPane();
  
  /**
   * The toolbars are created from their panes when the fields are initialised, so they already
   * exist when the createPanel_ methods fill them with actions.
   */
  final HToolBar editResource_tb = editResource.createDefaultToolBar();
  
  final HToolBar methodeditor_tb = methodeditor.createDefaultToolBar();
    
  final HToolBar classeditor_tb = classeditor.createDefaultToolBar();
  
  final HEditableList icons = new HEditableList();
  
  /**
   * Each entry is a supported locale, and its selected index is used directly as the index into
   * JediPackage.getResource. getMaximumSize returns the preferred size so the toolbar does not
   * stretch the combo box to fill the spare width.
   */
  final HComboBox selectResource = new HComboBox(JediPackage.getSupportedLocalesAsDisplayNames()) {
    public Dimension getMaximumSize() {
      return getPreferredSize();
    }
  };
  
  /**
   * Constructor.
   * @param parent Editor reference.
   */
  public EditorTabbedPane(final JediEditorFrame parent) {
  	LOGGER.debug("creating editor tabbed pane");
    int i = 0;
    editor = parent;
        
    setFont(UIPreferences.getAcceleratorFont());
    editClassAnno.setText("@");
    editMethodAnno.setText("@");
    // Listeners for the properties buttons
    
    editClassSig.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        JediClass jcls = Jedi.getEditor().getCurrentClass();
        
        if (jcls != null)
          jcls.getPropertiesFrame().setVisible(true);
      }
      
    });
    
    editMethodSig.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        JediMethod jmtd = Jedi.getEditor().getCurrentMethod();
        
        if (jmtd != null)
          jmtd.getPropertiesFrame().setVisible(true);
      }
      
    });
    

    // Unlike the properties button, this passes the current class to EditorUtils.editAnnotations
    // without a null check.
    editClassAnno.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        JediClass jcls = Jedi.getEditor().getCurrentClass();
      
        EditorUtils.editAnnotations(parent, jcls);
        
      }
      
    });
   
    editMethodAnno.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        JediMethod jmtd = Jedi.getEditor().getCurrentMethod();
        
        EditorUtils.editAnnotations(parent, jmtd);

      }
      
    });

    // Tabs to select what to edit
    addTab(Helper.GRS("EditorTabbedPane.Package.Resources"), createPanel_PackageResources());
    // Each index is taken right after its addTab call, so the four constants match the real tab
    // positions only while no other tab is inserted before or between them.
    TAB_PACKAGE_RESOURCES = i++;
    addTab(Helper.GRS("EditorTabbedPane.Package.Icons"), createPanel_PackageIcons());
    TAB_PACKAGE_ICONS = i++;
    addTab(Helper.GRS("EditorTabbedPane.Class"), createPanel_ClassVariables());
    TAB_CLASS_VARIABLES = i++;
    addTab(Helper.GRS("EditorTabbedPane.Method"), createPanel_MethodBody());
    TAB_METHOD_BODY = i++;
  }
 
  /**
   * Private to this class, we derive a larger font than
   * the UI font. We subsequently re-use everywhere this
   * enlarges font.
   *
   */
  private Font createLargerFont() {
	  // Returns a new Font on each call, with the UI font's name and style and a size two points
	  // larger; for example, a 12-point UI font becomes 14 points.
	  Font font = UIPreferences.getFont();
	  return new Font(font.getName(), font.getStyle(), font.getSize()+2);
  }
	  
  /**
   * Create and return the panel for class variables.
   * @return
   */
  private JPanel createPanel_ClassVariables() {
  	
  	classsignature.setFont(createLargerFont());
  	
  	// The returned frame is discarded; this call is made before the plugin actions are read.
  	// Plugin actions are added to the class editor first, then the global Jedi actions.
  	Jedi.getPluginManagerFrame();
		classeditor.addActions(PluginManagerFrame.getPluginsAsActions());

		classeditor.addActions(Jedi.getActions());
		
		classeditor_tb.add(Jedi.getAction("jedi-open-search-frame"), HIconFactory.getToolbarIcon("filefind"));
    classeditor_tb.addSeparator();
    classeditor_tb.add(Jedi.getAction("jedi-print"), HIconFactory.getToolbarIcon("fileprint"));
    classeditor_tb.addSeparator();
    classeditor_tb.add(Jedi.getAction("jedi-compile"), HIconFactory.getToolbarIcon("configure"));
    classeditor_tb.add(Jedi.getAction("jedi-run"), HIconFactory.getToolbarIcon("exec"));
    classeditor_tb.add(Jedi.getAction("jedi-run-with-selection"), Jedi.getIcon("jedi-run3.png"));
    classeditor_tb.add(Jedi.getAction("jedi-abort"), HIconFactory.getToolbarIcon("stop"));
    classeditor_tb.add(Jedi.getAction("jedi-select-main-method"), Jedi.getIcon("macro.gif"));
    classeditor_tb.add(Jedi.getAction("jedi-open-web-service-frame"), Jedi.getIcon("webservice.png"));
    classeditor_tb.addSeparator();
    // The action registered as "jedi-show-api-help" must be a ShowAPIHelp, or this cast throws
    // ClassCastException while the panel is being built.
    classeditor_tb.add(((ShowAPIHelp)Jedi.getAction("jedi-show-api-help")).getButton(), Jedi.getAction("jedi-show-api-help"));
    classeditor_tb.addSeparator();

    classsignature.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        processSignatureEvent(classsignature);
      }
    });
    
    // One constraints object is reused for every add. GridBagLayout copies the constraints when a
    // component is added, so every field is set again before each add, and earlier components keep
    // their own values.
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);

    JPanel vars = new JPanel(new GridBagLayout());
    vars.setBorder(UIPreferences.getInnerTabbedPaneBorder());
    
    JPanel codeFld = new JPanel(new BorderLayout());
    codeFld.add(classeditor_tb,BorderLayout.NORTH);
    codeFld.add(new JScrollPane(classeditor),BorderLayout.CENTER);
    
    // Row 0 holds the "@" button, the signature field (weightx 1, so it takes all spare width) and
    // the properties button. Row 1 spans all three columns with the toolbar and the editor, and
    // takes all spare height.
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.fill=GridBagConstraints.BOTH;
    vars.add(editClassAnno,gbc);
    gbc.gridx=1;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=1.0;
    gbc.weighty=0;
    gbc.fill=GridBagConstraints.BOTH;
    vars.add(classsignature,gbc);
    gbc.gridx=2;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.fill=GridBagConstraints.BOTH;
    vars.add(editClassSig,gbc);
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.gridwidth=3;
    gbc.gridheight=1;
    gbc.weightx=1.0;
    gbc.weighty=1.0;
    gbc.fill=GridBagConstraints.BOTH;
    vars.add(codeFld,gbc);

    return vars;
  }
  
  /**
   * Create and return the panel for method variables.
   * @return
   */
  private JPanel createPanel_MethodBody() {
    
  	// Builds the same layout as the class panel, with the same toolbar actions plus previous and
  	// next history buttons.
  	methodsignature.setFont(createLargerFont());

  	Jedi.getPluginManagerFrame();
		methodeditor.addActions(PluginManagerFrame.getPluginsAsActions());

		methodeditor.addActions(Jedi.getActions());
		
		methodeditor_tb.add(Jedi.getAction("jedi-open-search-frame"), HIconFactory.getToolbarIcon("filefind"));
    methodeditor_tb.addSeparator();
    methodeditor_tb.add(Jedi.getAction("jedi-print"), HIconFactory.getToolbarIcon("fileprint"));
    methodeditor_tb.addSeparator();
    methodeditor_tb.add(Jedi.getAction("jedi-compile"), HIconFactory.getToolbarIcon("configure"));
    methodeditor_tb.add(Jedi.getAction("jedi-run"), HIconFactory.getToolbarIcon("exec"));
    methodeditor_tb.add(Jedi.getAction("jedi-run-with-selection"), Jedi.getIcon("jedi-run3.png"));
    methodeditor_tb.add(Jedi.getAction("jedi-abort"), HIconFactory.getToolbarIcon("stop"));
    methodeditor_tb.add(Jedi.getAction("jedi-select-main-method"), Jedi.getIcon("macro.gif"));
    methodeditor_tb.add(Jedi.getAction("jedi-open-web-service-frame"), Jedi.getIcon("webservice.png"));
    methodeditor_tb.addSeparator();
    methodeditor_tb.add(((ShowAPIHelp)Jedi.getAction("jedi-show-api-help")).getButton(), Jedi.getAction("jedi-show-api-help"));
    methodeditor_tb.addSeparator();
    // Both history actions must be registered as HistoryPrevious and HistoryNext; the casts fail
    // while the panel is built otherwise.
    methodeditor_tb.add(((HistoryPrevious)Jedi.getAction("jedi-history-previous")).getButton(), Jedi.getAction("jedi-history-previous"));
    methodeditor_tb.add(((HistoryNext)Jedi.getAction("jedi-history-next")).getButton(), Jedi.getAction("jedi-history-next"));
    methodeditor_tb.addSeparator();
    
    methodsignature.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        processSignatureEvent(methodsignature);
      }
    });

    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);

    JPanel vars = new JPanel(new GridBagLayout());
    vars.setBorder(UIPreferences.getInnerTabbedPaneBorder());
    
    JPanel codeFld = new JPanel(new BorderLayout());
    codeFld.add(methodeditor_tb,BorderLayout.NORTH);
    codeFld.add(new JScrollPane(methodeditor),BorderLayout.CENTER);
    
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.fill=GridBagConstraints.BOTH;
    vars.add(editMethodAnno,gbc);
    gbc.gridx=1;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=1.0;
    gbc.weighty=0;
    gbc.fill=GridBagConstraints.BOTH;
    vars.add(methodsignature,gbc);
    gbc.gridx=2;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.fill=GridBagConstraints.BOTH;
    vars.add(editMethodSig,gbc);
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.gridwidth=3;
    gbc.gridheight=1;
    gbc.weightx=1.0;
    gbc.weighty=1.0;
    gbc.fill=GridBagConstraints.BOTH;
    vars.add(codeFld,gbc);

    return vars;
  }
  
  /**
   * Create and return the panel for the package icons
   * @return
   */
  private JPanel createPanel_PackageIcons() {
    // The button triggers the image-loader action; the menu item below is handed to the icons list
    // and triggers the add-icon action.
    JButton b_image = new JButton(Helper.GRS("EditorTabbedPane.Package.Icons.ImageLoader"), HIconFactory.getMenuIcon("frame_image"));

    JMenuItem add = new JMenuItem(Helper.GRS("EditorTabbedPane.Package.Icons.FileRequester"));

    // The preview is local to this panel and is reached only through the two listeners below.
    ImageViewer200 imgview = new ImageViewer200();
    
    iconpath.setEditable(false);
    iconpath.setFont(createLargerFont());
    
    icons.add(add);

    add.addActionListener(Jedi.getAction("jedi-add-icon"));
    b_image.addActionListener(Jedi.getAction("jedi-add-image-loader"));
    
    icons.addMouseListener(new MouseAdapter() {
    	public void mouseClicked(MouseEvent e) {
    		// Shows the selected item as it is returned, with no NO_IMAGE substitution.
    		imgview.setImage(icons.getSelectedItem());
    	}
    });

    // On any change to the list, the whole list replaces the current package's icons. With no
    // current package, nothing is written and the preview keeps its old image.
    icons.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        if (editor.getCurrentPackage() != null) {
          String[] isList = icons.get();
          
          editor.getCurrentPackage().setIcons(isList);
          
          // An empty list, or a list with no selection, shows ImageViewer200.NO_IMAGE. Otherwise
          // the preview shows the selected entry.
          if (isList.length==0) {
          	imgview.setImage(ImageViewer200.NO_IMAGE);
          }
          else {
  		    	String val = icons.getSelectedItem();
  		    	
  		    	if (val == null) {
  		    		val = ImageViewer200.NO_IMAGE;
  		    	}
  		    	
  		    	imgview.setImage(val);
          }
        }
      }
    });

    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);

    // Row 0 holds the path across both columns. The list fills column 0 over rows 1 to 3. Column 1
    // stacks the preview, an empty filler panel with weighty 1 that absorbs spare height, and the
    // image-loader button, which is pushed to the bottom.
    JPanel icon = new JPanel(new GridBagLayout());
    icon.setBorder(UIPreferences.getInnerTabbedPaneBorder());
  
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=2;
    gbc.gridheight=1;
    gbc.weightx=1.0;
    gbc.weighty=0;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    icon.add(iconpath,gbc);
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.gridwidth=1;
    gbc.gridheight=3;
    gbc.weightx=1.0;
    gbc.weighty=1.0;
    gbc.fill=GridBagConstraints.BOTH;
    icon.add(icons,gbc);
    gbc.gridx=1;
    gbc.gridy=1;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    icon.add(imgview,gbc);
    gbc.gridx=1;
    gbc.gridy=2;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=1;
    gbc.fill=GridBagConstraints.BOTH;
    icon.add(new JPanel(),gbc);
    gbc.gridx=1;
    gbc.gridy=3;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    icon.add(b_image,gbc);

    return icon;
  }
  
  /**
   * Create and return the panel for package resources.
   * @return
   */
  private JPanel createPanel_PackageResources() {
  	
  	// Read-only field above the resource editor, using the same enlarged font as the other header
  	// fields.
  	resourceName.setEditable(false);
  	
  	resourceName.setFont(createLargerFont());
  	
    editResource.addActions(Jedi.getActions());
    
    // The locale selector comes first on the toolbar, followed by the add-resource and
    // check-resources actions.
    editResource_tb.add(selectResource);
    editResource_tb.add(Jedi.getAction("jedi-add-resource-loader"), Jedi.getIcon("insert.gif"));
    editResource_tb.add(Jedi.getAction("jedi-check-resources"), Jedi.getIcon("information.gif"));
    
    selectResource.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		// The combo index is passed straight to getResource, so resource order must match the
    		// order of getSupportedLocalesAsDisplayNames. With no current package, the editor
    		// keeps its previous document.
    		int i = selectResource.getSelectedIndex();
    		JediPackage pkg = editor.getCurrentPackage();
    		
    		if (pkg != null)
    			editResource.setDocument(pkg.getResource(i));
    	}
    });
    
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);

    JPanel res = new JPanel(new GridBagLayout());
    res.setBorder(UIPreferences.getInnerTabbedPaneBorder());
    
    JPanel resFld = new JPanel(new BorderLayout());
    resFld.add(editResource_tb,BorderLayout.NORTH);
    resFld.add(new JScrollPane(editResource),BorderLayout.CENTER);
    
    // Row 0 is the resource name, stretched horizontally only. Row 1 is the toolbar and editor,
    // which take all spare space.
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=1;
    gbc.weighty=0;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    res.add(resourceName,gbc);
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=1.0;
    gbc.weighty=1.0;
    gbc.fill=GridBagConstraints.BOTH;
    res.add(resFld,gbc);
    
    return res;
  }
  /**
   * Processes events, especially when the signature fields are changed.
   * @param signatureField A field to work on.
   */
  private void processSignatureEvent(final HTextField signatureField) {
    // prevent cycling event
    if (processingEvent)
      return;

    // Both locals stay null until the matching branch runs; which branch runs depends only on
    // which field fired the event.
    JediMethod method = null;
    JediClass jClass = null;
    try {
      processingEvent = true;
      if(signatureField == classsignature) {
        jClass = editor.getCurrentClass();
        if (jClass == null)
          return;
        // The class's properties frame is hidden before the new signature is applied;
        // signatureChanged1 and signatureChanged2 refresh it afterwards.
        jClass.getPropertiesFrame().setVisible(false);

        // An inner class needs an enclosing dummy class to parse, so it takes signatureChanged2; a
        // top-level type parses on its own in signatureChanged1.
        if(jClass.isInnerClass()) {
          signatureChanged2(jClass, signatureField);
        } else {
          signatureChanged1(jClass, signatureField);
        }
      } else {
        method = editor.getCurrentMethod();
        if (method == null)
          return;
        method.getPropertiesFrame().setVisible(false);
        signatureChanged(method, signatureField);
      }
    }
    catch (Exception ex) {
      JReqTools.showException(editor, ex);
    }
    finally {
      processingEvent = false;
    }
  }

  /**
   * This method analyses the signature and
   * update the properties dialog of the method.
   */
  private final void signatureChanged(final JediMethod method, final HTextField signatureField) {
    String signatureStr;
    try {
      signatureStr = signatureField.getText();
    
      // Wraps the text as a member of a dummy class with an empty body, so a bare signature parses
      // as a full compilation unit. For example, "public int size(int a)" becomes "class X {
      // public int size(int a) {} }".
      StringInputStream ss = new StringInputStream("class X { " + signatureStr + " {} }");
      
      JavaParser parser = new JavaParser(ss);
      ASTCompilationUnit unit = parser.CompilationUnit();

      // A constructor takes its data from the first constructor of class X, and a method from the
      // first method. If the element is neither, nothing is copied, but the properties frame is
      // still refreshed.
      if (method.isConstructor()) {
        // If the text did not parse to a constructor, this lookup throws, and the catch below
        // shows the message to the user.
        ASTConstructorDeclaration m = unit.getClasses().elementAt(0).getConstructors().elementAt(0);
        method.setPublic(m.isPublic);
        method.setProtected(m.isProtected);
        method.setPrivate(m.isPrivate);
        method.setParameters(m.getParameters().toArray(new String[0]));
        method.setThrows(m.getThrows().toArray(new String[0]));

        // By this point the modifiers, parameters and throws have already been stored in the
        // model. A wrong name only shows an error; it undoes nothing.
        if (!m.getName().equals(editor.getCurrentClass().getName())) {
          JReqTools.showError(editor,Helper.GRS("Error1"));
        }

        // The field is rewritten from the model, so it shows the signature as the model builds it
        // rather than the raw typed text.
        methodsignature.setText(method.getSignature());
      }
      else if (method.isMethod()) {
        ASTMethodDeclaration m = unit.getClasses().elementAt(0).getMethods().elementAt(0);
        method.setPublic(m.isPublic);
        method.setProtected(m.isProtected);
        method.setPrivate(m.isPrivate);
        method.setStatic(m.isStatic);
        method.setFinal(m.isFinal);
        method.setAbstract(m.isAbstract);
        method.setNative(m.isNative);
        method.setSynchronized(m.isSynchronized);
        method.setResultType(m.getResultType());
        method.setParameters(m.getParameters().toArray(new String[0]));
        method.setThrows(m.getThrows().toArray(new String[0]));

        // The method name is compared with the model's existing name. As with constructors, a
        // mismatch shows an error, but the other values are already applied.
        if (!m.getName().equals(method.getName())) {
          JReqTools.showError(editor,Helper.GRS("Error2"));
        }
        methodsignature.setText(method.getSignature());
      }
      
      method.refreshPropertiesFrame();
    }
    catch(Throwable ex) {
      JReqTools.showError(editor,ex.getLocalizedMessage());
    }
  }

  /**
   * This method analyses the signature and
   * update the properties dialog of the top level class.
   */
  private final void signatureChanged1(final JediClass jc, final HTextField signatureField) {
    String signatureStr;
    try {
      signatureStr = signatureField.getText();
   
      // A top-level signature only needs an empty body to form a unit; for example, "public class
      // Foo extends Bar" becomes "public class Foo extends Bar{}".
      StringInputStream ss = new StringInputStream(signatureStr + "{}");
  
      JavaParser parser = new JavaParser(ss);
      ASTCompilationUnit unit = parser.CompilationUnit();
      
      // Classes take public, final, abstract, extends and implements from the parsed declaration.
      // Interfaces take only public and extends, from the first parsed interface.
      if (jc.isClass()) {
        ASTClassDeclaration m = unit.getClasses().elementAt(0);
        jc.setPublic(m.isPublic);
        jc.setFinal(m.isFinal);
        jc.setAbstract(m.isAbstract);
        jc.setExtends(m.getExtends());
        jc.setImplements(m.getImplements());
        if (!m.getName().equals(jc.getName()))
          JReqTools.showError(editor,Helper.GRS("Error1"));

        classsignature.setText(jc.getSignature());
      }
      else if (jc.isInterface()) {
        ASTInterfaceDeclaration m = unit.getInterfaces().elementAt(0);
        jc.setPublic(m.isPublic);
        jc.setExtends(m.getExtends());
        
        if (!m.getName().equals(jc.getName()))
        	JReqTools.showError(editor,Helper.GRS("Error3"));

        classsignature.setText(jc.getSignature());
      }
  
      // Type models are refreshed with refreshPrefsFrame; methods use refreshPropertiesFrame
      // instead.
      jc.refreshPrefsFrame();
    }
    catch(Throwable ex) {
    	JReqTools.showError(editor,ex.getLocalizedMessage());
    }
  }
  
  /**
   * This method analyses the signature and
   * update the properties dialog of an inner class.
   */
  private final void signatureChanged2(final JediClass jc, final HTextField signatureField) {
    String signatureStr;
    try {
      signatureStr = signatureField.getText();
    
      // A nested type is parsed inside a dummy class X, and the first nested class or interface of
      // X is used. This routine also copies protected, private and static.
      StringInputStream ss = new StringInputStream("class X { " + signatureStr + "{} }");
      
      JavaParser parser = new JavaParser(ss);
      ASTCompilationUnit unit = parser.CompilationUnit();
      
      if (jc.isClass()) {
        ASTNestedClassDeclaration m =
          unit.getClasses().elementAt(0).getNestedClasses().elementAt(0);
        jc.setPublic(m.isPublic);
        jc.setProtected(m.isProtected);
        jc.setPrivate(m.isPrivate);
        jc.setFinal(m.isFinal);
        jc.setAbstract(m.isAbstract);
        jc.setStatic(m.isStatic);
        jc.setExtends(m.getExtends());
        jc.setImplements(m.getImplements());
  
        // The model stores nested names qualified by the parent. With parent "Outer" and the typed
        // text "static class Inner", cname is "Outer.Inner", and that is compared with
        // jc.getName().
        String cname = jc.getParentClass().getName() + "." + m.getName();
        if (!jc.getName().equals(cname))
          JReqTools.showError(editor,Helper.GRS("Error1"));

        classsignature.setText(jc.getSignature());
      }
      else if (jc.isInterface()) {
        ASTNestedInterfaceDeclaration m =
          unit.getClasses().elementAt(0).getNestedInterfaces().elementAt(0);
        jc.setPublic(m.isPublic);
        jc.setProtected(m.isProtected);
        jc.setPrivate(m.isPrivate);
        jc.setFinal(m.isFinal);
        jc.setAbstract(m.isAbstract);
        jc.setStatic(m.isStatic);
        jc.setExtends(m.getExtends());
  
        // Same qualified-name check for nested interfaces. A mismatch shows the Error3 message
        // after the other values have already been applied.
        String cname = jc.getParentClass().getName() + "." + m.getName();
        if (!jc.getName().equals(cname))
          JReqTools.showError(editor,Helper.GRS("Error3"));

        classsignature.setText(jc.getSignature());
      }
  
      jc.refreshPrefsFrame();
    }
    catch(Throwable ex) {
      JReqTools.showError(editor,ex.getLocalizedMessage());
    }
  }
}
