/*
 * An OK/Cancel dialog that edits one JediPackage's debug level and enabled flag through two combo
 * boxes. Showing it copies the package's current values into the combos, ok() writes them back,
 * and every hide takes a snapshot of the application preferences. Choosing the fifth debug level
 * also runs configure_Log4J, which adds the log4j jar to the compiler classpath and a log4j
 * configuration option to the runtime options.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HComboBox;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * <B>Klasse:</B> PackagePropertiesFrame<BR>
 *
 */
public class PackagePropertiesFrame extends OkCancelFrame
{

  //
  // Klassenvariablen
  //

  private static final Logger LOGGER =
      Logger.getLogger("de.melsatix.jedi.frames.PackagePropertiesFrame");

  /**
   * The jar path and the config path below are both built from Jedi's root directory, as
   * lib/log4j.jar and data/log4j.properties.
   */
  static final String LOG4J_JAR =
      JediPrefs.getRootDirectory() + File.separator + "lib" + File.separator + "log4j.jar";
  static final String LOG4J_CONFIG = JediPrefs.getRootDirectory() + File.separator + "data" +
      File.separator + "log4j.properties";

  //
  // Instanzvariablen
  //

  private JediPackage packag = null;

  /**
   * The combo index is stored as the package's debug level, so the order in getDebuggingLevels
   * must match those level numbers; index 4 is the Log4J entry.
   */
  private HComboBox debuglevel = new HComboBox(getDebuggingLevels());
  /**
   * Index 0 means yes and index 1 means no; ok() and setVisible rely on this order.
   */
  private HComboBox enabled =
      new HComboBox(new String[]{JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No")});

  //
  // Konstruktoren
  //

  public PackagePropertiesFrame(JediPackage packag)
  {

    // These title and message strings are placeholders, replaced right after by the localized
    // title and a message naming the package.
    super("Title", "Message");

    this.packag = packag;

    this.setTitle(Helper.GRS("PackagePropertiesFrame.Title"));

    this.setMessage(Helper.GRS("PackagePropertiesFrame.Message", packag.getName()));

    Jedi.addPrefs("PackagePropertiesFrame", this);

    Jedi.getHelpBroker().enableHelpKey(this.getRootPane(), this.getClass().getName(), null);

  }

  //
  // geschützte Methoden
  //

  protected void cancel()
  {
    setVisible(false); // Frame enthält alle Einstellungen selbstständig
  }

  public static final void configure_Log4J()
  {

    Jedi.getCompiler().addToClasspath(LOG4J_JAR);

    String temp = Jedi.getRuntime().getOptions();

    if (temp.indexOf("-Dlog4j.configuration=") == -1)
    {
      temp = temp.trim();
      String s = "-Dlog4j.configuration=file://" + LOG4J_CONFIG;
      if (temp.length() > 0)
        s += " ";
      s += temp;
      Jedi.getRuntime().setOptions(s);
    }

  }

  public static final String[] getDebuggingLevels()
  {

    // Array positions 0 to 4 are the stored debug level values, so reordering these entries
    // changes what a saved level means.
    return new String[]{Helper.GRS("PackagePropertiesFrame.DebugLevel.Disabled"),
        Helper.GRS("PackagePropertiesFrame.DebugLevel.False"),
        Helper.GRS("PackagePropertiesFrame.DebugLevel.True"),
        Helper.GRS("PackagePropertiesFrame.DebugLevel.MethodTracing"),
        Helper.GRS("PackagePropertiesFrame.DebugLevel.Log4J")};

  }

  protected JPanel getUserPanel()
  {

    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gBC = UIPreferences.getGridBagConstraints();

    // Debuglevel-Label

    gBC.gridx = 0;
    gBC.gridy = 0;
    gBC.gridwidth = 1;
    gBC.gridheight = 1;
    gBC.weightx = 0.0;
    gBC.weighty = 0.0;
    gBC.fill = GridBagConstraints.HORIZONTAL;
    panel.add(
          new JLabel(Helper.GRS("PackagePropertiesFrame.DebugLevel.Label"), SwingConstants.LEFT),
          gBC);

    // Debuglevel-Combobox

    gBC.gridx = 1;
    gBC.gridy = 0;
    gBC.gridwidth = 1;
    gBC.gridheight = 1;
    gBC.weightx = 1.0;
    gBC.weighty = 0.0;
    gBC.fill = GridBagConstraints.HORIZONTAL;
    panel.add(debuglevel, gBC);

    // enabled?-Label

    gBC.gridx = 0;
    gBC.gridy = 1;
    gBC.gridwidth = 1;
    gBC.gridheight = 1;
    gBC.weightx = 0.0;
    gBC.weighty = 0.0;
    gBC.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("PackagePropertiesFrame.Enabled"), SwingConstants.LEFT), gBC);

    // enabled?-Combobox

    gBC.gridx = 1;
    gBC.gridy = 1;
    gBC.gridwidth = 1;
    gBC.gridheight = 1;
    gBC.weightx = 1.0;
    gBC.weighty = 0.0;
    gBC.fill = GridBagConstraints.HORIZONTAL;
    panel.add(enabled, gBC);

    return panel;

  }

  protected void ok()
  {

    packag.setDebugLevel(debuglevel.getSelectedIndex());
    // The package is enabled only when the first ("Yes") entry is selected.
    packag.setEnabled(enabled.getSelectedIndex() == 0);

    // Index 4 is the Log4J entry, so only that choice changes the classpath and the runtime
    // options.
    if (debuglevel.getSelectedIndex() == 4)
      configure_Log4J();

    setVisible(false); // Frame enthält alle Einstellungen selbstständig

  }

  public void setVisible(boolean visible)
  {

    if (visible)
    {

      // The package's debug level must lie in 0 to 4, the range of the combo's indices.
      debuglevel.setSelectedIndex(packag.getDebugLevel());
      enabled.setSelectedIndex(packag.isEnabled() ? 0 : 1);

    }
    else
    {

      // A snapshot is taken on every hide, from ok() or from cancel(), and both end in this
      // method.
      Jedi.getApplicationPreferences().snapshot();

    }

    super.setVisible(visible);

  }

}
