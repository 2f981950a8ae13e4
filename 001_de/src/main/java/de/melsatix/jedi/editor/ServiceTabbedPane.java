/*
 * Builds the editor frame's side panel of tabs: five text editors for package, class and method
 * documentation and annotations, plus an exceptions panel and a Log4J panel. The constructor adds
 * the tabs one after another and stores each tab's position in a public final index field, so
 * callers can select a tab by that constant. Each createPanel_ helper first gives its editor the
 * shared application and plugin actions, adds JavaDoc tag items to the popup menu where needed,
 * and then wraps the editor in a scroll pane that fills a GridBag panel. The method JavaDoc tab
 * also has a button that inserts parameter tags for the method currently open in the editor.
 */
package de.melsatix.jedi.editor;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.actions.AddTag;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HIconButton;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HMenuItem;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

class ServiceTabbedPane
        extends JTabbedPane {
  private final static Logger LOGGER =
      Logger.getLogger("de.melsatix.jedi.editor.ServiceTabbedPane");

  // these are the tab index for different tab panels
  public final int TAB_PACKAGE_JAVADOC;
  /**
   * The declaration order differs from the tab order. The constructor's counter sets these values:
   * 0 package JavaDoc, 1 class annotations, 2 class JavaDoc, 3 method annotations, 4 method
   * JavaDoc, 5 exceptions, 6 Log4J.
   */
  public final int TAB_CLASS_JAVADOC;
  public final int TAB_CLASS_ANNOTATIONS;
  public final int TAB_METHOD_JAVADOC;
  public final int TAB_METHOD_ANNOTATIONS;
  public final int TAB_EXCEPTIONS;
  public final int TAB_LOG4J;

  /**
   * The editors are created by field initializers, which run before the constructor body, so the
   * createPanel_ helpers called there find them ready.
   */
  final HEditorPane packagedoceditor = new HEditorPane();
  final HEditorPane classdoceditor = new HEditorPane();
  final HEditorPane classannotationseditor = new HEditorPane();
  final HEditorPane methoddoceditor = new HEditorPane();
  final HEditorPane methodannotationseditor = new HEditorPane();
  /**
   * This button is placed on the method JavaDoc tab, and its listener is attached in the
   * constructor.
   */
  final HIconButton generateParams = new HIconButton(HIconFactory.getMenuIcon("math_paren"));
  final ServicePanel_Exceptions exceptionsPanel;
  final ServicePanel_Log4J log4jPanel;
  private final JediEditorFrame parent;

  public ServiceTabbedPane(final JediEditorFrame parent) {
    LOGGER.debug("creating service tabbed pane");
    this.parent = parent;
    setFont(UIPreferences.getAcceleratorFont());

    // add methoddoceditor behaviour
    generateParams.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // The current method is looked up when the button is clicked, not when the pane is built,
        // so the inserted parameter tags follow whichever method is open at that moment.
        methoddoceditor.insertText(JediUtils.generateJavaDocParams(Jedi.getEditor().getCurrentMethod()));
      }
    });

    // create tabs
    int i = 0;
    // Each index is read from the counter right after its addTab call, so it equals that tab's
    // position. A tab that is moved must take its assignment with it, or the constants point at
    // the wrong tab. Each blank final index must be assigned exactly once here for the class to
    // compile.
    addTab(Helper.GRS("ServiceTabbedPane.PackageJavaDoc"), createPanel_PackageJavaDoc());
    TAB_PACKAGE_JAVADOC = i++;
    addTab(Helper.GRS("ServiceTabbedPane.ClassAnnotations"), createPanel_ClassAnnotations());
    TAB_CLASS_ANNOTATIONS = i++;
    addTab(Helper.GRS("ServiceTabbedPane.ClassJavaDoc"), createPanel_ClassJavaDoc());
    TAB_CLASS_JAVADOC = i++;
    addTab(Helper.GRS("ServiceTabbedPane.MethodAnnotations"), createPanel_MethodAnnotations());
    TAB_METHOD_ANNOTATIONS = i++;
    addTab(Helper.GRS("ServiceTabbedPane.MethodJavaDoc"), createPanel_MethodJavaDoc());
    TAB_METHOD_JAVADOC = i++;
    // The panel fields are assigned inline, so the same instance is both shown as a tab and kept
    // for later use.
    addTab(Helper.GRS("ServiceTabbedPane.Exceptions"), exceptionsPanel = new ServicePanel_Exceptions(parent));
    TAB_EXCEPTIONS = i++;
    addTab(Helper.GRS("ServiceTabbedPane.Log4J"), log4jPanel = new ServicePanel_Log4J(parent));
    TAB_LOG4J = i++;
  }

  /**
   * The editor gets the application actions and the plugin actions, then goes into a scroll pane
   * that takes all the space of a single-cell GridBag panel.
   */
  private JPanel createPanel_ClassAnnotations() {
    classannotationseditor.addActions(Jedi.getActions());
    classannotationseditor.addActions(Jedi.getPluginManagerFrame().getPluginsAsActions());
    // Every layout field that is used is set explicitly below, so nothing depends on the values
    // the preferences object returns.
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel();
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
    panel.setLayout(new GridBagLayout());
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(classannotationseditor), gridBagConstraints);
    return panel;
  }

  private JPanel createPanel_ClassJavaDoc() {
    // add author and version menu items to javadoc popup
    classdoceditor.getJPopupMenu().addSeparator();
    classdoceditor.getJPopupMenu().add(
        new HMenuItem("@author", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@author", classdoceditor)));
    classdoceditor.getJPopupMenu().add(
        new HMenuItem("@version", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@version", classdoceditor)));

    // add own actions
    classdoceditor.addActions(Jedi.getActions());
    classdoceditor.addActions(Jedi.getPluginManagerFrame().getPluginsAsActions());

    // create panel
    JPanel panel = new JPanel();
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    panel.add(new JScrollPane(classdoceditor), gridBagConstraints);
    return panel;
  }

  /**
   * This is the same single-cell layout as the class annotations tab, built around the method
   * annotations editor.
   */
  private JPanel createPanel_MethodAnnotations() {
    methodannotationseditor.addActions(Jedi.getActions());
    methodannotationseditor.addActions(Jedi.getPluginManagerFrame().getPluginsAsActions());
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel();
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
    panel.setLayout(new GridBagLayout());
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(methodannotationseditor), gridBagConstraints);
    return panel;
  }

  private JPanel createPanel_MethodJavaDoc() {
    // create JavaDoc stuff
    methoddoceditor.getJPopupMenu().addSeparator();
    methoddoceditor.getJPopupMenu().add(
        new HMenuItem("@param", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@param", methoddoceditor)));
    methoddoceditor.getJPopupMenu().add(
        new HMenuItem("@return", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@return", methoddoceditor)));
    methoddoceditor.getJPopupMenu().add(
        new HMenuItem("@exception", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@exception", methoddoceditor)));
    methoddoceditor.getJPopupMenu().add(
        new HMenuItem("@see", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@see", methoddoceditor)));
    methoddoceditor.getJPopupMenu().add(
        new HMenuItem("@since", HIconFactory.getMenuIcon("hotlistadd"),
            new AddTag("@since", methoddoceditor)));

    // add own actions
    methoddoceditor.addActions(Jedi.getActions());
    methoddoceditor.addActions(Jedi.getPluginManagerFrame().getPluginsAsActions());

    // panel
    JPanel panel = new JPanel();
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    // The editor spans both rows of column 0 and takes all extra width and height, leaving column
    // 1 for the button and a filler.
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    // create left panel
    panel.add(new JScrollPane(methoddoceditor), gridBagConstraints);

    // The same constraints object is reused. GridBagLayout copies the constraints when add is
    // called, so changing the object here does not move the editor already added.
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    // Zero weights and NONE fill keep the button at its natural size in the top cell of column 1.
    gridBagConstraints.fill = GridBagConstraints.NONE;

    // create right panel
    panel.add(generateParams, gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    // The empty filler panel below the button takes the vertical weight, which pushes the button
    // to the top instead of letting it centre beside the editor.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panel.add(new JPanel(), gridBagConstraints);

    return panel;
  }

  /**
   * This is the same single-cell layout as the class tabs, built around the package documentation
   * editor.
   */
  private JPanel createPanel_PackageJavaDoc() {
    packagedoceditor.addActions(Jedi.getActions());
    packagedoceditor.addActions(Jedi.getPluginManagerFrame().getPluginsAsActions());
    JPanel panel = new JPanel();
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    panel.add(new JScrollPane(packagedoceditor), gridBagConstraints);
    return panel;
  }
}
