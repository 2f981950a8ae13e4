/*
 * Shows a window with two tabs: a sorted snapshot of the JVM system properties in a two-column
 * table, and a MemoryMonitor component. The properties are read only once, when the table field is
 * initialized during construction, so later changes to System properties do not appear. The
 * constructor wires the tab-change listener, the close button and the window-closing handler, both
 * of the latter only hiding the frame. It then lays out the tabs, a separator and the button in a
 * GridBagLayout and registers the frame with Jedi's preferences and help key.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

import thirdparty.sun.demos.MemoryMonitor;

public class SystemInformationFrame extends HFrame {
    private static final Logger LOGGER = Logger.getLogger(SystemInformationFrame.class.getName());

    private JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Built by a field initializer, so getInformation runs after the HFrame super constructor but
     * before the constructor body; it must therefore not depend on anything the constructor sets.
     */
    private JTable table = new JTable(getInformation(), new String[]{Helper.GRS("SystemInformationFrame.TableHeader.Name"), Helper.GRS("SystemInformationFrame.TableHeader.Value")});
    private JButton close = new JButton(JReqTools.getResourceString("Close"), HIconFactory.getButtonIcon("close"));
    /**
     * Final and assigned at the start of the constructor, before the change listener and
     * createMemoryMonitorPanel use it.
     */
    private final MemoryMonitor mm;

    public SystemInformationFrame() {
        super(Helper.GRS("SystemInformationFrame.Title"));
        mm = new MemoryMonitor();
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                setVisible(false);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                setVisible(false);
            }
        });
        // Every change of the selected tab, in either direction, calls start on the monitor's surf
        // object; the listener does not check which tab is now shown.
        tabbedPane.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                mm.surf.start();
            }
        });
        tabbedPane.addTab("System Properties", createPropertiesPanel());
        tabbedPane.addTab("Memory Monitor", createMemoryMonitorPanel());
        // Row 0 holds the tabbed pane with weighty 1.0, so it takes all extra height; rows 1 and 2
        // have weighty 0.0 and keep their preferred height.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(UIPreferences.getFrameBorder());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        contentPanel.add(tabbedPane, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new HSeparator(), gridBagConstraints);
        // Row 2 splits into an empty JPanel with weightx 1.0 and the close button with weightx
        // 0.0, so the filler takes all extra width and the button sits at the right edge.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new JPanel(), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(close, gridBagConstraints);
        setContentPane(contentPanel);
        // Default position and size, set before the frame is passed to Jedi.addPrefs under the key
        // SystemInformationWindow.
        setBounds(100, 100, 640, 480);
        Jedi.addPrefs("SystemInformationWindow", this);
        // The class name serves as the help ID for the help key on this frame's root pane.
        Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
    }

    private JPanel createMemoryMonitorPanel() {
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel tab = new JPanel(new GridBagLayout());
        tab.setBorder(UIPreferences.getFrameBorder());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        tab.add(mm, gridBagConstraints);
        return tab;
    }

    private JPanel createPropertiesPanel() {
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel tab = new JPanel(new GridBagLayout());
        tab.setBorder(UIPreferences.getFrameBorder());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        tab.add(new JScrollPane(table), gridBagConstraints);
        return tab;
    }

    private String[][] getInformation() {
        Properties p = System.getProperties();
        // Collecting the names in a TreeSet sorts them in natural String order and drops
        // duplicates, so rows appear alphabetically, e.g. file.separator before java.version.
        TreeSet<String> ts = new TreeSet<String>();
        for (Enumeration<?> en = p.propertyNames(); en.hasMoreElements();) {
            ts.add((String) en.nextElement());
        }
        // Rows are sized by p.size(); the loop below fills one row per sorted name, in the same
        // order.
        String[][] values = new String[p.size()][2];
        int i = 0;
        for (String key : ts) {
            values[i] = new String[2];
            values[i][0] = key;
            values[i][1] = (String) p.get(key);
            i++;
        }
        return values;
    }
}
