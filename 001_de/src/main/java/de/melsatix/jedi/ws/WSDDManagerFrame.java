/*
 * Keeps three sorted collections of web service deployment descriptor parts (type mappings,
 * services and deployments) and shows each in its own list with copy, edit, add and delete
 * buttons. All three are persisted together in one XML file in the save directory. Each change
 * goes through a requester dialog, then replaces the entry in its TreeSet, refreshes the matching
 * JList from a fresh array and rewrites the whole file. Importing parses a .wsdd file and feeds
 * its type mappings, services and deployment through the same add methods. Exporting writes the
 * selected deployment as a pair of deploy and undeploy files. Deployments are edited against the
 * current service set, and services against the current type mapping set.
 */
package de.melsatix.jedi.ws;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.FileFilter;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconButton;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WSDDManagerFrame
    extends HFrame
{
  /**
   * Shared by all instances; used for debug traces of load, save, import and export and for
   * logging caught exceptions before they are shown to the user.
   */
  private static final Logger LOGGER = Logger.getLogger(
      "de.melsatix.jedi.ws.WSDDManagerFrame");

  /**
   * The three sets are the model behind the lists; their order comes from the element types' own
   * comparison. They are not final because loading and editing replace them with new TreeSet
   * instances, so code must read the field each time rather than keep a reference.
   */
  private TreeSet<WSDDDeployment> deployments = new TreeSet<WSDDDeployment>();
  private TreeSet<WSDDService>    services    = new TreeSet<WSDDService>();
  private TreeSet<WSDDTypeMapping> typemappings =
      new TreeSet<WSDDTypeMapping>();

  /**
   * Each JList holds only an array snapshot taken with toArray, so every change to the matching
   * set must be followed by setListData or the list shows stale entries.
   */
  private final JList tm_list = new JList();
  private final JButton tm_add = new HIconButton(HIconFactory.
      getMenuIcon("hotlistadd"));
  private final JButton tm_delete = new HIconButton(HIconFactory.
      getMenuIcon("hotlistdel"));
  private final JButton tm_edit = new HIconButton(HIconFactory.getMenuIcon(
      "edit"));
  private final JButton tm_copy = new HIconButton(HIconFactory.getMenuIcon(
      "editcopy"));
  private final JList   sr_list = new JList();
  private final JButton sr_add  = new HIconButton(HIconFactory.getMenuIcon(
      "hotlistadd"));
  private final JButton sr_delete = new HIconButton(HIconFactory.
      getMenuIcon("hotlistdel"));
  private final JButton sr_edit = new HIconButton(HIconFactory.getMenuIcon(
      "edit"));
  private final JButton sr_copy = new HIconButton(HIconFactory.getMenuIcon(
      "editcopy"));
  private final JList   dp_list = new JList();
  private final JButton dp_add  = new HIconButton(HIconFactory.getMenuIcon(
      "hotlistadd"));
  private final JButton dp_delete = new HIconButton(HIconFactory.
      getMenuIcon("hotlistdel"));
  private final JButton dp_edit = new HIconButton(HIconFactory.getMenuIcon(
      "edit"));
  private final JButton dp_copy = new HIconButton(HIconFactory.getMenuIcon(
      "editcopy"));
  /**
   * Import and export exist only for deployments; they sit in the deployment panel's button row.
   */
  private final JButton dp_import = new HIconButton(HIconFactory.getMenuIcon(
      "fileopen"));
  private final JButton dp_export = new HIconButton(HIconFactory.getMenuIcon(
      "filesaveas"));

  /**
   * The requesters are kept for the frame's lifetime and registered with the preferences in the
   * constructor, so their dialog state survives between uses.
   */
  final WSDDDeploymentRequester deploymentRequester =
      new WSDDDeploymentRequester();
  final WSDDServiceRequester    serviceRequester    =
      new WSDDServiceRequester();
  final WSDDTypeMappingRequester typeMappingRequester =
      new WSDDTypeMappingRequester();
  final FileRequester           wsddFileRequester   =
      new FileRequester();

  /**
   * Single persistence file, rewritten in full by every save; its absence is treated as an empty
   * start in _loadXMLData.
   */
  private final File xmlfile = new File(JediPrefs.getSaveDirectory(),
                                          "wsddmanager.xml");

  // ***** Constructor *****

  public WSDDManagerFrame()
  {
    super("Jedi: WSDD Manager");

    // Single selection lets edit, copy, delete and export work on exactly one entry via
    // getSelectedValue.
    dp_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    sr_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tm_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    dp_list.setCellRenderer(new WSDDDeploymentCellRenderer());
    sr_list.setCellRenderer(new WSDDServiceCellRenderer());
    tm_list.setCellRenderer(new WSDDTypeMappingCellRenderer());

    // Each list's buttons and double click only forward to the public methods below, so those
    // methods can also be called directly with the same effect.
    dp_add.addActionListener(new ActionListener()
                             {
      public void actionPerformed(ActionEvent e)
      {
        addDeployment();
      }
    });

    sr_add.addActionListener(new ActionListener()
                             {
      public void actionPerformed(ActionEvent e)
      {
        addService();
      }
    });

    tm_add.addActionListener(new ActionListener()
                             {
      public void actionPerformed(ActionEvent e)
      {
        addTypeMapping();
      }
    });

    dp_delete.addActionListener(new ActionListener()
                                {
      public void actionPerformed(ActionEvent e)
      {
        deleteDeployment();
      }
    });

    sr_delete.addActionListener(new ActionListener()
                                {
      public void actionPerformed(ActionEvent e)
      {
        deleteService();
      }
    });

    tm_delete.addActionListener(new ActionListener()
                                {
      public void actionPerformed(ActionEvent e)
      {
        deleteTypeMapping();
      }
    });

    dp_edit.addActionListener(new ActionListener()
                              {
      public void actionPerformed(ActionEvent e)
      {
        editDeployment();
      }
    });

    sr_edit.addActionListener(new ActionListener()
                              {
      public void actionPerformed(ActionEvent e)
      {
        editService();
      }
    });

    tm_edit.addActionListener(new ActionListener()
                              {
      public void actionPerformed(ActionEvent e)
      {
        editTypeMapping();
      }
    });

    dp_copy.addActionListener(new ActionListener()
                              {
      public void actionPerformed(ActionEvent e)
      {
        copyDeployment();
      }
    });

    sr_copy.addActionListener(new ActionListener()
                              {
      public void actionPerformed(ActionEvent e)
      {
        copyService();
      }
    });

    tm_copy.addActionListener(new ActionListener()
                              {
      public void actionPerformed(ActionEvent e)
      {
        copyTypeMapping();
      }
    });

    dp_list.addMouseListener(new MouseAdapter()
                             {
      public void mouseClicked(MouseEvent e)
      {
        // A double click on a list opens the same editor as the edit button; when the click hits
        // no entry and nothing is selected, editDeployment just beeps.
        if (e.getClickCount() == 2)
          editDeployment();

      }
    });

    sr_list.addMouseListener(new MouseAdapter()
                             {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
          editService();

      }
    });

    tm_list.addMouseListener(new MouseAdapter()
                             {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
          editTypeMapping();

      }
    });

    dp_import.addActionListener(new ActionListener()
                                {
      public void actionPerformed(ActionEvent e)
      {
        importWSDD();
      }
    });

    dp_export.addActionListener(new ActionListener()
                                {
      public void actionPerformed(ActionEvent e)
      {
        exportWSDD();
      }
    });

    // Closing only hides the frame, so the sets, lists and requesters stay alive and reappear
    // unchanged when it is shown again.
    setDefaultCloseOperation(HIDE_ON_CLOSE);

    // Restricts the import and export chooser to .wsdd files; exportWSDD relies on that suffix
    // when building its two file names.
    wsddFileRequester.addChoosableFileFilter(new FileFilter.SuffixFileFilter(
        ".wsdd", "Web Service Deployment Descriptor (*.wsdd)"));

    setContentPane(createPanel());

    setBounds(100, 100, 800, 600);

    // Keys are built from Class.toString, which prefixes "class ", giving for example "class
    // de.melsatix.jedi.ws.WSDDManagerFrame.Frame". Note that the type mapping requester is
    // registered as ".TypeMapping", not ".TypeMappingRequester"; keep these strings as they are or
    // stored preferences will no longer be found.
    Jedi.addPrefs(getClass() + ".Frame", this);
    Jedi.addPrefs(getClass() + ".DeploymentRequester", deploymentRequester);
    Jedi.addPrefs(getClass() + ".ServiceRequester", serviceRequester);
    Jedi.addPrefs(getClass() + ".TypeMapping", typeMappingRequester);
    Jedi.addPrefs(getClass() + ".WSDDFileRequester", wsddFileRequester);

    // Loading runs last, after the renderers are set and the panel is built, because it fills the
    // lists and sets their selection.
    _loadXMLData();
  }

  /**
   * Restores the three sets from xmlfile and refreshes the lists, selecting the first entry of
   * each non-empty list. A missing file is silent and leaves the initial empty sets; other I/O
   * errors are logged and shown, and the lists are still filled from whatever the fields hold.
   */
  protected void _loadXMLData()
  {
    LOGGER.debug("loading XML data");
    try
    {
      XMLDecoder d = new XMLDecoder(new BufferedInputStream(
          new FileInputStream(xmlfile)));

      // Objects are read back positionally, so this order must match the write order in
      // _saveXMLData exactly; swapping either side would put the wrong collection type into a
      // field.
      deployments  = (TreeSet<WSDDDeployment>)    d.readObject();
      services     = (TreeSet<WSDDService>)       d.readObject();
      typemappings = (TreeSet<WSDDTypeMapping>)   d.readObject();

      d.close();
    }
    catch (FileNotFoundException ex)
    {
    }
    catch (IOException ex)
    {
      LOGGER.error(ex);
      JReqTools.showException(this, ex);
    }

    dp_list.setListData(deployments.toArray());
    if (deployments.size() > 0)
      dp_list.setSelectedIndex(0);

    sr_list.setListData(services.toArray());
    if (services.size() > 0)
      sr_list.setSelectedIndex(0);

    tm_list.setListData(typemappings.toArray());
    if (typemappings.size() > 0)
      tm_list.setSelectedIndex(0);
  }

  /**
   * Writes all three sets, not just the changed one, so every add, edit, delete and import step
   * costs a full rewrite. Errors are logged and shown but not rethrown, so the in-memory change
   * stays even when the save fails.
   */
  protected void _saveXMLData()
  {
    LOGGER.debug("saving XML data");
    try
    {
      XMLEncoder e = new XMLEncoder(new BufferedOutputStream(
          new FileOutputStream(xmlfile)));

      e.writeObject(deployments);
      e.writeObject(services);
      e.writeObject(typemappings);

      e.close();
    }
    catch (IOException ex)
    {
      LOGGER.error(ex);
      JReqTools.showException(this, ex);
    }
  }

  /**
   * Creates a blank deployment and lets the requester fill it, offering the current services as
   * choices. Any answer other than OK drops the new object without touching the set or the file.
   */
  public void addDeployment()
  {
    WSDDDeployment dp = new WSDDDeployment();
    deploymentRequester.setData(dp, services);
    if (deploymentRequester.request(this) != JOptionPane.OK_OPTION)
      return;
    addDeployment(dp);
  }

  /**
   * TreeSet.add keeps an existing element that compares equal and ignores the new one, so the old
   * entry is removed first; this lets an added or imported deployment replace one with the same
   * sort key. Afterwards the list is rebuilt, the entry is selected and scrolled to, and the file
   * is saved.
   */
  public void addDeployment(WSDDDeployment dp)
  {
    deployments.remove(dp);
    deployments.add(dp);
    dp_list.setListData(deployments.toArray());
    dp_list.setSelectedValue(dp, true);
    _saveXMLData();
  }

  /**
   * Same flow as addDeployment, but the requester is given the type mapping set so the service can
   * refer to mappings.
   */
  public void addService()
  {
    WSDDService sr = new WSDDService();
    serviceRequester.setData(sr, typemappings);
    if (serviceRequester.request(this) != JOptionPane.OK_OPTION)
      return;
    addService(sr);
  }

  /**
   * Remove before add for the same reason as in addDeployment: an incoming service replaces an
   * equal one instead of being ignored.
   */
  public void addService(WSDDService sr)
  {
    services.remove(sr);
    services.add(sr);
    sr_list.setListData(services.toArray());
    sr_list.setSelectedValue(sr, true);
    _saveXMLData();
  }

  /**
   * Unlike the other two, the type mapping requester gets no related set, only the new object.
   */
  public void addTypeMapping()
  {
    WSDDTypeMapping tm = new WSDDTypeMapping();
    typeMappingRequester.setData(tm);
    if (typeMappingRequester.request(this) != JOptionPane.OK_OPTION)
      return;
    addTypeMapping(tm);
  }

  /**
   * Remove before add makes an imported or added mapping overwrite an equal existing one rather
   * than be discarded by TreeSet.add.
   */
  public void addTypeMapping(WSDDTypeMapping tm)
  {
    typemappings.remove(tm);
    typemappings.add(tm);
    tm_list.setListData(typemappings.toArray());
    tm_list.setSelectedValue(tm, true);
    _saveXMLData();
  }

  /**
   * Builds a new deployment from the selected one and opens it in the requester before anything is
   * stored; cancelling leaves no trace. With nothing selected it only beeps.
   */
  public void copyDeployment()
  {
    WSDDDeployment old = (WSDDDeployment) dp_list.getSelectedValue();
    if (old == null)
    {
      SwingUtils.beep();
      return;
    }

    WSDDDeployment dp = new WSDDDeployment();
    // The prefix gives the copy a new name, for example "Orders" becomes "Copy_of_Orders", so it
    // normally sorts as a separate entry instead of replacing the original on add.
    dp.setName("Copy_of_" + old.getName());
    dp.setServices(old.getServices());

    deploymentRequester.setData(dp, services);
    if (deploymentRequester.request(this) != JOptionPane.OK_OPTION)
      return;
    addDeployment(dp);
  }

  /**
   * Copies every service field the requester edits, one by one, into a fresh service; the name
   * gets the "Copy_of_" prefix so the copy does not replace the original when added.
   */
  public void copyService()
  {
    WSDDService old = (WSDDService) sr_list.getSelectedValue();
    if (old == null)
    {
      SwingUtils.beep();
      return;
    }

    WSDDService sr = new WSDDService();
    sr.setName("Copy_of_" + old.getName());
    sr.setWsdlTargetNamespace(old.getWsdlTargetNamespace());
    sr.setWsdlServiceElement(old.getWsdlServiceElement());
    sr.setWsdlServicePort(old.getWsdlServicePort());
    sr.setClassName(old.getClassName());
    sr.setWsdlPortType(old.getWsdlPortType());
    sr.setAllowedMethods(old.getAllowedMethods());
    sr.setScope(old.getScope());
    sr.setProvider(old.getProvider());
    sr.setStyle(old.getStyle());
    sr.setUse(old.getUse());
    sr.setTypeMappings(old.getTypeMappings());

    serviceRequester.setData(sr, typemappings);
    if (serviceRequester.request(this) != JOptionPane.OK_OPTION)
      return;
    addService(sr);
  }

  /**
   * For type mappings the qname is altered instead of a name, for example "ns:Order" becomes
   * "ns:Order_copy", so the copy is a distinct entry; the namespace and the other fields are taken
   * over unchanged.
   */
  public void copyTypeMapping()
  {
    WSDDTypeMapping old = (WSDDTypeMapping) tm_list.getSelectedValue();
    if (old == null)
    {
      SwingUtils.beep();
      return;
    }

    WSDDTypeMapping tm = new WSDDTypeMapping();
    tm.setNamespace(old.getNamespace());
    tm.setQname(old.getQname() + "_copy");
    tm.setType(old.getType());
    tm.setSerializer(old.getSerializer());
    tm.setDeserializer(old.getDeserializer());
    tm.setEncodingStyle(old.getEncodingStyle());

    typeMappingRequester.setData(tm);
    if (typeMappingRequester.request(this) != JOptionPane.OK_OPTION)
      return;
    addTypeMapping(tm);
  }

  /**
   * Places the three panels side by side in one row, type mappings, services, then deployments.
   * Equal weights make the columns share extra width and height evenly.
   */
  private JPanel createPanel()
  {
    JPanel result = new JPanel();
    result.setBorder(UIPreferences.getFrameBorder());
    result.setLayout(new GridBagLayout());
    GridBagConstraints gc = UIPreferences.getGridBagConstraints();

    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 1.;
    gc.fill = GridBagConstraints.BOTH;
    result.add(createPanel_TypeMappings(), gc);

    gc.gridx = 1;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 1.;
    gc.fill = GridBagConstraints.BOTH;
    result.add(createPanel_Services(), gc);

    gc.gridx = 2;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 1.;
    gc.fill = GridBagConstraints.BOTH;
    result.add(createPanel_Deployments(), gc);

    return result;
  }

  /**
   * Seven columns: the label and the list span all seven; the bottom row starts with an empty
   * panel that takes all spare width (weightx 1), pushing import, export, copy, edit, add and
   * delete to the right edge.
   */
  private JPanel createPanel_Deployments()
  {
    JPanel result = new JPanel();
    result.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    result.setLayout(new GridBagLayout());
    GridBagConstraints gc = UIPreferences.getGridBagConstraints();

    gc.insets = new Insets(1, 1, 1, 1);

    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 7;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(new JLabel("Deployments:", JLabel.CENTER), gc);

    gc.gridx = 0;
    gc.gridy = 1;
    gc.gridwidth = 7;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 1.;
    gc.fill = GridBagConstraints.BOTH;
    result.add(new JScrollPane(dp_list), gc);

    gc.gridx = 0;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(new JPanel(), gc);

    gc.gridx = 1;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(dp_import, gc);

    gc.gridx = 2;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(dp_export, gc);

    gc.gridx = 3;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(dp_copy, gc);

    gc.gridx = 4;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(dp_edit, gc);

    gc.gridx = 5;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(dp_add, gc);

    gc.gridx = 6;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(dp_delete, gc);

    return result;
  }

  private JPanel createPanel_Lists()
  {
    JPanel result = new JPanel(new GridLayout(1, 3, 1, 1));

    result.add(createPanel_TypeMappings());
    result.add(createPanel_Services());
    result.add(createPanel_Deployments());

    return result;
  }

  /**
   * Same layout scheme as the deployment panel but with five columns, since services have no
   * import or export buttons.
   */
  private JPanel createPanel_Services()
  {
    JPanel result = new JPanel();
    result.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    result.setLayout(new GridBagLayout());
    GridBagConstraints gc = UIPreferences.getGridBagConstraints();

    gc.insets = new Insets(1, 1, 1, 1);

    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 5;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(new JLabel("Services:", JLabel.CENTER), gc);

    gc.gridx = 0;
    gc.gridy = 1;
    gc.gridwidth = 5;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 1.;
    gc.fill = GridBagConstraints.BOTH;
    result.add(new JScrollPane(sr_list), gc);

    gc.gridx = 0;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(new JPanel(), gc);

    gc.gridx = 1;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(sr_copy, gc);

    gc.gridx = 2;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(sr_edit, gc);

    gc.gridx = 3;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(sr_add, gc);

    gc.gridx = 4;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(sr_delete, gc);

    return result;
  }

  /**
   * Five-column layout like the service panel: spacer, then copy, edit, add and delete.
   */
  private JPanel createPanel_TypeMappings()
  {
    JPanel result = new JPanel();
    result.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    result.setLayout(new GridBagLayout());
    GridBagConstraints gc = UIPreferences.getGridBagConstraints();

    gc.insets = new Insets(1, 1, 1, 1);

    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 5;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(new JLabel("Type Mappings:", JLabel.CENTER), gc);

    gc.gridx = 0;
    gc.gridy = 1;
    gc.gridwidth = 5;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 1.;
    gc.fill = GridBagConstraints.BOTH;
    result.add(new JScrollPane(tm_list), gc);

    gc.gridx = 0;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 1.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(new JPanel(), gc);

    gc.gridx = 1;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(tm_copy, gc);

    gc.gridx = 2;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(tm_edit, gc);

    gc.gridx = 3;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(tm_add, gc);

    gc.gridx = 4;
    gc.gridy = 2;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.;
    gc.weighty = 0.;
    gc.fill = GridBagConstraints.HORIZONTAL;
    result.add(tm_delete, gc);

    return result;
  }

  /**
   * Removes the selected deployment, rebuilds the list, selects the first remaining entry if any,
   * and saves. There is no confirmation; with nothing selected it only beeps.
   */
  public void deleteDeployment()
  {
    WSDDDeployment dp = (WSDDDeployment) dp_list.getSelectedValue();
    if (dp == null)
    {
      SwingUtils.beep();
      return;
    }

    deployments.remove(dp);
    dp_list.setListData(deployments.toArray());
    if (deployments.size() > 0)
      dp_list.setSelectedIndex(0);
    _saveXMLData();
  }

  /**
   * Deleting a service only removes it from the service set; deployments are not touched by this
   * method.
   */
  public void deleteService()
  {
    WSDDService sr = (WSDDService) sr_list.getSelectedValue();
    if (sr == null)
    {
      SwingUtils.beep();
      return;
    }

    services.remove(sr);
    sr_list.setListData(services.toArray());
    if (services.size() > 0)
      sr_list.setSelectedIndex(0);
    _saveXMLData();
  }

  /**
   * Same flow as deleteService, applied to the type mapping set and list.
   */
  public void deleteTypeMapping()
  {
    WSDDTypeMapping tm = (WSDDTypeMapping) tm_list.getSelectedValue();
    if (tm == null)
    {
      SwingUtils.beep();
      return;
    }

    typemappings.remove(tm);
    tm_list.setListData(typemappings.toArray());
    if (typemappings.size() > 0)
      tm_list.setSelectedIndex(0);
    _saveXMLData();
  }

  /**
   * The requester works on the object that is already in the set, so a confirmed edit has changed
   * the set's element directly; cancelling skips the re-sort and the save.
   */
  public void editDeployment()
  {
    WSDDDeployment dp = (WSDDDeployment) dp_list.getSelectedValue();
    if (dp == null)
    {
      SwingUtils.beep();
      return;
    }

    deploymentRequester.setData(dp, services);
    if (deploymentRequester.request(this) != JOptionPane.OK_OPTION)
      return;

    // The entry was changed in place, so the set is sorted anew (its name may have changed) and the
    // list is rebuilt. The edited entry is reselected and scrolled into view.
    deployments = new TreeSet<WSDDDeployment>(Arrays.asList(deployments.toArray(new WSDDDeployment[0])));
    dp_list.setListData(deployments.toArray());
    dp_list.setSelectedValue(dp, true);
    _saveXMLData();
  }

  public void editService()
  {
    WSDDService sr = (WSDDService) sr_list.getSelectedValue();
    if (sr == null)
    {
      SwingUtils.beep();
      return;
    }

    serviceRequester.setData(sr, typemappings);
    if (serviceRequester.request(this) != JOptionPane.OK_OPTION)
      return;

    // Same re-sort as in editDeployment, since a TreeSet does not move an element whose sort key
    // changed in place. If the edited service now compares equal to another, the new set keeps
    // only the one that came first in the old order.
    services = new TreeSet<WSDDService>(Arrays.asList(services.toArray(new WSDDService[0])));
    sr_list.setListData(services.toArray());
    sr_list.setSelectedValue(sr, true);
    _saveXMLData();
  }

  public void editTypeMapping()
  {
    WSDDTypeMapping tm = (WSDDTypeMapping) tm_list.getSelectedValue();
    if (tm == null)
    {
      SwingUtils.beep();
      return;
    }

    typeMappingRequester.setData(tm);
    if (typeMappingRequester.request(this) != JOptionPane.OK_OPTION)
      return;

    // Rebuilding re-sorts after an in-place change; a mapping that now equals another keeps only
    // the earlier of the two, following TreeSet's rule for duplicates.
    typemappings = new TreeSet<WSDDTypeMapping>(Arrays.asList(typemappings.toArray(new WSDDTypeMapping[0])));
    tm_list.setListData(typemappings.toArray());
    tm_list.setSelectedValue(tm, true);
    _saveXMLData();
  }

  /**
   * Writes the selected deployment as two files derived from the single chosen name: a deploy file
   * and an undeploy file. Nothing is written when no deployment is selected or the chooser is not
   * confirmed.
   */
  public void exportWSDD()
  {
    WSDDDeployment dp = (WSDDDeployment) dp_list.getSelectedValue();
    if (dp == null)
    {
      SwingUtils.beep();
      return;
    }

    wsddFileRequester.setSaveMode();
    if (wsddFileRequester.request(this) != JOptionPane.OK_OPTION)
      return;

    try
    {
      // Example: choosing "orders.wsdd" or "orders" yields "orders-deploy.wsdd" here and
      // "orders-undeploy.wsdd" below; choosing "orders-undeploy.wsdd" still yields
      // "orders-deploy.wsdd" first, because makeFile swaps the old suffix.
      File f = makeFile(wsddFileRequester.getFile().toString(), "-deploy",
                        "-undeploy", ".wsdd");
      // Declining to overwrite the deploy file ends the export before either file is written.
      if (f.exists() &&
          !JReqTools.showQuestion(this, "Do you want to overwrite\n" + f + "?"))

        return;

      LOGGER.debug("saving WSDD (deploy) to " + f);
      PrintWriter pw = new PrintWriter(new FileWriter(f));
      dp.exportTo(pw, this);
      pw.close();

      // The undeploy name is built from the chooser's file again, not from f, so it swaps suffixes
      // relative to the user's choice.
      f = makeFile(wsddFileRequester.getFile().toString(), "-undeploy",
                   "-deploy", ".wsdd");
      // Declining here leaves the deploy file already written while the undeploy file is skipped.
      if (f.exists() &&
          !JReqTools.showQuestion(this, "Do you want to overwrite\n" + f + "?"))
      {
        return;
      }

      LOGGER.debug("saving WSDD (undeploy) to " + f);
      pw = new PrintWriter(new FileWriter(f));
      dp.exportUndeployTo(pw, this);
      pw.close();
    }
    catch (IOException ex)
    {
      LOGGER.error(ex);
      JReqTools.showException(this, ex);
    }
  }

  /**
   * Linear scan over the service set comparing names with equals; returns the first match or null
   * when no service has that name.
   */
  public WSDDService getService(String name)
  {
    Iterator i = services.iterator();
    while (i.hasNext())
    {
      WSDDService service = (WSDDService)i.next();
      if (service.getName().equals(name))
        return service;
    }
    return null;
  }

  /**
   * Same lookup for type mappings, by getName, returning null when none matches.
   */
  public WSDDTypeMapping getTypeMapping(String name)
  {
    Iterator i = typemappings.iterator();
    while (i.hasNext())
    {
      WSDDTypeMapping tm = (WSDDTypeMapping)i.next();
      if (tm.getName().equals(name))
        return tm;
    }
    return null;
  }

  /**
   * Creates one deployment named after the imported file and referring to services by name. A
   * document with zero or several deployment elements is rejected with a RuntimeException, which
   * importWSDD catches and shows.
   */
  private void importDeployment(Document doc, String name)
  {
    if (doc.getElementsByTagName("deployment").getLength() != 1)
      throw new RuntimeException("WSDD file must contain 1 deployment element.");

    WSDDDeployment dp = new WSDDDeployment();
    dp.setName(name);

    // A TreeSet of the name strings sorts them and drops duplicates, so a service listed twice is
    // referenced once; service elements without a name attribute are skipped.
    TreeSet         set = new TreeSet();
    NodeList        nl  = doc.getElementsByTagName("service");
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node node = nl.item(i).getAttributes().getNamedItem("name");
      if (node != null)
        set.add(node.getNodeValue());
    }

    LOGGER.debug("setting services: " + set.size());
    dp.setServices((String[]) set.toArray( new String[0]));
    addDeployment(dp);
  }

  /**
   * Turns every service element anywhere in the document into a WSDDService and adds it, replacing
   * an equal existing one. The name, provider, style and use attributes are copied when present;
   * direct child elements fill in the rest.
   */
  private void importServices(Document doc)
  {
    NodeList    nl  = doc.getElementsByTagName("service");

    for (int i = 0; i < nl.getLength(); i++)
    {
      // Created per service so that each service collects only its own type mapping references.
      TreeSet     set = new TreeSet();
      WSDDService sr = new WSDDService();
      Node        serviceNode = nl.item(i);

      NamedNodeMap nm = serviceNode.getAttributes();
      Node node = nm.getNamedItem("name");

      if (node != null)
        sr.setName(node.getNodeValue());

      node = nm.getNamedItem("provider");
      if (node != null)
        sr.setProvider(node.getNodeValue());

      node = nm.getNamedItem("style");
      if (node != null)
        sr.setStyle(node.getNodeValue());

      node = nm.getNamedItem("use");
      if (node != null)
        sr.setUse(node.getNodeValue());

      // Only direct children are scanned; text nodes and other elements match neither name and are
      // ignored.
      NodeList        nl2 = serviceNode.getChildNodes();
      for (int j = 0; j < nl2.getLength(); j++)
      {
        node = nl2.item(j);
        if (node.getNodeName().equals("parameter"))
        {
          nm = node.getAttributes();

          node = nm.getNamedItem("name");
          // A parameter without a name or a value attribute is logged and skipped; parameter names
          // other than the seven handled below are ignored silently.
          if (node == null)
          {
            LOGGER.warn("name=null for attribute)");
            continue;
          }

          Node temp = nm.getNamedItem("value");
          if (temp == null)
          {
            LOGGER.warn("name=null for attribute)");
            continue;
          }

          if (node.getNodeValue().equals("wsdlTargetNamespace"))
            sr.setWsdlTargetNamespace(temp.getNodeValue());
          else
          if (node.getNodeValue().equals("wsdlServiceElement"))
            sr.setWsdlServiceElement(temp.getNodeValue());
          else
          if (node.getNodeValue().equals("wsdlServicePort"))
            sr.setWsdlServicePort(temp.getNodeValue());
          else
          if (node.getNodeValue().equals("className"))
            sr.setClassName(temp.getNodeValue());
          else
          if (node.getNodeValue().equals("wsdlPortType"))
            sr.setWsdlPortType(temp.getNodeValue());
          else
          if (node.getNodeValue().equals("allowedMethods"))
            sr.setAllowedMethods(temp.getNodeValue());
          else
          if (node.getNodeValue().equals("scope"))
            sr.setScope(temp.getNodeValue());
        }
        else
        if (node.getNodeName().equals("typeMapping"))
        {
          // A type mapping reference needs both xmlns:ns and qname; if either is missing, the
          // mapping is left out of this service's references.
          NamedNodeMap    nm2 = node.getAttributes();
          Node            temp2 = nm2.getNamedItem("xmlns:ns");
          if (temp2 == null)
            continue;
          String ns = temp2.getNodeValue();
          temp2 = nm2.getNamedItem("qname");
          if (temp2 == null)
            continue;
          String qname = temp2.getNodeValue();
          // References are stored in "{namespace}local" form with the "ns:" prefix removed, for
          // example xmlns:ns="urn:shop" and qname="ns:Order" give "{urn:shop}Order".
          if (qname.startsWith("ns:"))
            qname = qname.substring(3);
          set.add("{" + ns + "}" + qname);
        }
      }

      LOGGER.debug("setting type mappings: " + set.size());
      sr.setTypeMappings((String[]) set.toArray(new String[0]));
      addService(sr);
    }
  }

  /**
   * Every typeMapping element in the document, including those nested inside services, becomes a
   * WSDDTypeMapping and is added, replacing an equal one. The qname is stored as written, prefix
   * included, for example "ns:Order", unlike the stripped form used for service references.
   */
  private void importTypeMappings(Document doc)
  {
    NodeList    nl = doc.getElementsByTagName("typeMapping");
    for (int i = 0; i < nl.getLength(); i++)
    {
      WSDDTypeMapping tm = new WSDDTypeMapping();
      Node        node = nl.item(i);

      NamedNodeMap nm = node.getAttributes();

      Node temp = nm.getNamedItem("xmlns:ns");
      if (temp != null)
        tm.setNamespace(temp.getNodeValue());

      temp = nm.getNamedItem("qname");
      if (temp != null)
        tm.setQname(temp.getNodeValue());

      temp = nm.getNamedItem("type");
      if (temp != null)
        tm.setType(temp.getNodeValue());

      temp = nm.getNamedItem("serializer");
      if (temp != null)
        tm.setSerializer(temp.getNodeValue());

      temp = nm.getNamedItem("deserializer");
      if (temp != null)
        tm.setDeserializer(temp.getNodeValue());

      temp = nm.getNamedItem("encodingStyle");
      if (temp != null)
        tm.setEncodingStyle(temp.getNodeValue());

      addTypeMapping(tm);
    }
  }

  /**
   * Loads a chosen .wsdd file and adds its type mappings, then its services, then one deployment,
   * each through the normal add methods, so every item is saved as it arrives. Any failure is
   * logged and shown; items added before the failure stay added.
   */
  public void importWSDD()
  {
    wsddFileRequester.setLoadMode();
    if (wsddFileRequester.request(this) != JOptionPane.OK_OPTION)
      return;

    try
    {
      File f = wsddFileRequester.getFile();
      LOGGER.debug("importing WSDD from " + f);

      InputStream is = new FileInputStream(f);
      try
      {

      // Namespace awareness does not change the attribute lookups below, which use getNamedItem
      // with the literal names such as "xmlns:ns".
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      // no external entities or DTDs are resolved from imported files
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      dbf.setExpandEntityReferences(false);
      DocumentBuilder db = dbf.newDocumentBuilder();

      Document doc = db.parse(is);

      importTypeMappings(doc);
      importServices(doc);

      // The deployment name is the file name with ".wsdd" (5 characters) and then "-deploy" (7
      // characters) removed, for example "orders-deploy.wsdd" becomes "orders"; a name like
      // "orders-undeploy.wsdd" keeps "orders-undeploy".
      String name = f.getName();
      if (name.endsWith(".wsdd"))
        name = name.substring(0, name.length() - 5);

      if (name.endsWith("-deploy"))
        name = name.substring(0, name.length() - 7);

      importDeployment(doc, name);
      }
      finally
      {
        // Closed in finally so the stream is released even when parsing or an import step throws;
        // the outer catch then reports the exception.
        is.close();
      }
    }
    catch (Exception ex)
    {
      LOGGER.error(ex);
      JReqTools.showException(this, ex);
    }
  }

  // Builds the file name with newSuffix before ext, replacing oldSuffix if present
  private static final File makeFile(String filename,
                                     String newSuffix,
                                     String oldSuffix,
                                     String ext)
  {
    // The order of checks matters: the new suffix is tested first so "a-deploy.wsdd" stays
    // unchanged instead of becoming "a-deploy-deploy.wsdd". The old suffix is tested before the
    // plain extension so "a-undeploy.wsdd" turns into "a-deploy.wsdd", not
    // "a-undeploy-deploy.wsdd". A name without the extension, such as "a", simply gets
    // "-deploy.wsdd" appended.
    if (filename.endsWith(newSuffix + ext))
      return new File(filename);
    else
    if (filename.endsWith(oldSuffix + ext))
      return new File(filename.substring(0, filename.length() -
                                         (oldSuffix + ext).length()) +
                      newSuffix + ext);
    else
    if (filename.endsWith(ext))
      return new File(filename.substring(0, filename.length() -
                                         ext.length()) +
                      newSuffix + ext);
    else
      return new File(filename + newSuffix + ext);
  }

}
