/*
 * Hosts one tab for each of twelve web-service toolkit controls (JWSDP and Axis releases) in a
 * tabbed pane and lets the user show or hide each through check-box items in an Options menu. The
 * menu items are created in createJMenuBar, which must run before the constructor's tab loop reads
 * their selected state; each item starts checked and is passed to Jedi.addPrefs before that read.
 * Toggling an item either appends its control's component as a new last tab and selects it, or
 * removes that tab. Other code reaches the controls through getCurrentWSControl and getWSControls.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ws.Axis_1_1;
import de.melsatix.jedi.ws.Axis_1_2;
import de.melsatix.jedi.ws.Axis_1_3;
import de.melsatix.jedi.ws.Axis_1_4;
import de.melsatix.jedi.ws.JWSDP_1_0_01;
import de.melsatix.jedi.ws.JWSDP_1_1;
import de.melsatix.jedi.ws.JWSDP_1_2;
import de.melsatix.jedi.ws.JWSDP_1_3;
import de.melsatix.jedi.ws.JWSDP_1_4;
import de.melsatix.jedi.ws.JWSDP_1_5;
import de.melsatix.jedi.ws.JWSDP_1_6;
import de.melsatix.jedi.ws.JWSDP_2_0;
import de.melsatix.jedi.ws.WSControl;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HMenuBar;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class WebServiceFrame extends HFrame {
    private static final Logger LOGGER = Logger.getLogger(WebServiceFrame.class.getName());
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final WSControl[] tabs;
    private final JCheckBoxMenuItem[] menuItems;

    public WebServiceFrame() {
        super(Helper.GRS("WebServiceFrame.Title"));
        // The array index fixes both the tab order at construction and the order of the menu
        // items.
        tabs = new WSControl[12];
        tabs[0] = new JWSDP_1_0_01(this);
        tabs[1] = new JWSDP_1_1(this);
        tabs[2] = new JWSDP_1_2(this);
        tabs[3] = new JWSDP_1_3(this);
        tabs[4] = new JWSDP_1_4(this);
        tabs[5] = new JWSDP_1_5(this);
        tabs[6] = new JWSDP_1_6(this);
        tabs[7] = new JWSDP_2_0(this);
        tabs[8] = new Axis_1_1(this);
        tabs[9] = new Axis_1_2(this);
        tabs[10] = new Axis_1_3(this);
        tabs[11] = new Axis_1_4(this);
        menuItems = new JCheckBoxMenuItem[tabs.length];
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setJMenuBar(createJMenuBar());
        for (int i = 0; i < tabs.length; i++) {
            // Only checked items get a tab; each item was created checked and then passed to
            // Jedi.addPrefs, so the state read here is whatever it holds after that registration.
            if (menuItems[i].isSelected()) {
                tabbedPane.addTab(tabs[i].getName(), HIconFactory.getMenuIcon("domtreeviewer"), tabs[i].getComponent());
            }
        }
        int tabCount = tabbedPane.getTabCount();
        // Selects the last added tab; with no item checked the pane stays empty and nothing is
        // selected.
        if (tabCount > 0) {
            tabbedPane.setSelectedIndex(tabCount - 1);
        }
        setContentPane(createPanel());
        setBounds(100, 100, 640, 480);
        Jedi.addPrefs("WebServiceFrame", this);
        Jedi.addPrefs("WebServiceFrame.TabbedPane", tabbedPane);
        Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
    }

    private JMenuBar createJMenuBar() {
        JMenuItem menuItem = null;
        JMenuBar menuBar = new HMenuBar();
        JMenu menu = new JMenu(Helper.GRS("WebServicesFrame.Menu.Options"));
        menuBar.add(menu);
        for (int i = 0; i < tabs.length; i++) {
            // Copy of the loop counter, captured by the listener so each item acts on its own
            // control.
            final int index = i;
            menuItems[i] = new JCheckBoxMenuItem(Helper.GRS("WebServicesFrame.Menu.Options.Show", tabs[i].getName()), true);
            menuItems[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A re-checked control is appended at the end, not at its original index, so
                    // after toggling the tab order can differ from the array order.
                    if (menuItems[index].isSelected()) {
                        tabbedPane.addTab(tabs[index].getName(), HIconFactory.getMenuIcon("domtreeviewer"), tabs[index].getComponent());
                        tabbedPane.setSelectedIndex(tabbedPane.indexOfComponent(tabs[index].getComponent()));
                    } else {
                        tabbedPane.remove(tabs[index].getComponent());
                    }
                }
            });
            menuItems[i].setIcon(HIconFactory.getMenuIcon("view_detailed"));
            menu.add(menuItems[i]);
            // Each item is registered under a key built from its control's getID, i.e.
            // WebServiceFrame.Menu.Show. followed by that ID.
            Jedi.addPrefs("WebServiceFrame.Menu.Show." + tabs[i].getID(), menuItems[i]);
        }
        menu.addSeparator();
        menuItem = new JMenuItem(Helper.GRS("WebServicesFrame.Menu.Options.Close"));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        menuItem.setIcon(HIconFactory.getMenuIcon("exit"));
        menu.add(menuItem);
        return menuBar;
    }

    private JPanel createPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(UIPreferences.getFrameBorder());
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel.add(tabbedPane, gridBagConstraints);
        return panel;
    }

    public WSControl getCurrentWSControl() {
        // Returns null when no tab is shown; otherwise the cast expects each tab's component to be
        // the WSControl object itself.
        return (WSControl) tabbedPane.getSelectedComponent();
    }

    public WSControl[] getWSControls() {
        // Hands out the internal array, not a copy, so writes by callers change this frame's list.
        return tabs;
    }
}
