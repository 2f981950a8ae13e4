/*
 * Embeds a log4j event viewer in the editor. The start panel lets the user choose the columns to
 * show, an initial level and a port. Start creates a ServerMill on that port and swaps in a panel
 * built from the mill frame's own table, buttons, menu items and filter view. Those parts are
 * found by breadth-first searches from MILL_VIEW. Stop disposes the filter frame, closes the
 * mill's event listeners and restores the start panel. serverMill, lumbermillPanel and filterFrame
 * hold the running state, and every lookup reads serverMill, so panels using the mill parts can
 * only be built after Start has assigned it.
 */
package de.melsatix.jedi.editor;

import com.fendevio.lumbermill.ServerMill;
import com.fendevio.lumbermill.event.Severity;
import com.fendevio.lumbermill.event.TableView;
import com.fendevio.lumbermill.filter.FilterSetView;
import com.fendevio.lumbermill.filter.JediNodeWrapper;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Display log4j events.
 */

class ServicePanel_Log4J extends JPanel
{
    private static final Logger LOGGER = Logger.getLogger(ServicePanel_Log4J.class.getName());

    /**
     * Editor frame passed to textDialog.request as the owner of the event detail dialog.
     */
    protected final JediEditorFrame parent;

    /**
     * Null until Start succeeds and null again after Stop; every getLumberMill_ lookup
     * dereferences it.
     */
    protected ServerMill serverMill = null;

    protected JPanel startPanel = null;
    protected JPanel lumbermillPanel = null;
    /**
     * Set by createPanel_Buttons on each Start and disposed and cleared by Stop.
     */
    private FilterFrame filterFrame = null;

    /**
     * Parsed with Integer.parseInt when Start is pressed; text that is not a whole number makes
     * Start log an error and leave the start panel in place.
     */
    protected final HTextField port = new HTextField("4445");
    protected final JButton start = new JButton("Start");
    protected final JButton stop = new JButton(HIconFactory.getMenuIcon("exit"));

    /**
     * These eight checkboxes carry the same text as the mill's table menu items;
     * createPanel_Lumbermill matches each checkbox to its item and copies its selection onto it.
     */
    protected final JCheckBox severity = new JCheckBox("Severity",true);
    protected final JCheckBox time = new JCheckBox("Timestamp",true);
    protected final JCheckBox elapsed = new JCheckBox("Elapsed Time",false);
    protected final JCheckBox thrown = new JCheckBox("Has Thrown",false);
    protected final JCheckBox shortsource = new JCheckBox("Short Source",true);
    protected final JCheckBox source = new JCheckBox("Source",false);
    protected final JCheckBox message = new JCheckBox("Message",true);
    protected final JCheckBox ndc = new JCheckBox("NDC (Log4J)",false);

    /**
     * Read only at the end of the constructor, after all addPrefs calls, to decide whether Start
     * is clicked immediately.
     */
    protected final JCheckBox autostart = new JCheckBox(Helper.GRS("ServicePanel_Log4J.Autostart"),false);
    /**
     * Holds the values of Severity.getLevels(); the selected level is applied to the filter tree
     * root when a FilterFrame is built, so a change takes effect only on the next Start.
     */
    protected final JComboBox initialLevel = new JComboBox(Severity.getLevels().toArray());

    /**
     * A single dialog reused for every double-clicked event; its message and text are replaced
     * before each request.
     */
    protected final TextDialog textDialog = new TextDialog("Jedi: Log4J","","");

    /**
     * Frame showing the lumbermill filter view.
     */
    class FilterFrame extends HFrame
    {
        /**
         * Field initializers run after the HFrame constructor returns and before the rest of this
         * constructor body, so both searches need serverMill to be set already.
         */
        private FilterSetView filterView = getLumberMill_FilterView();
        private JTree filterTree = getLumberMill_FilterTree();

        public FilterFrame()
        {
            super("Jedi: Lumbermill-Filter");

            // On insertion, getPath gives the path to the parent of the new nodes, so expanding it
            // makes newly added filter nodes visible at once.
            filterTree.getModel().addTreeModelListener(new TreeModelListener(){

                public void treeNodesChanged(TreeModelEvent e)
                {
                }

                public void treeNodesInserted(TreeModelEvent e)
                {
                    LOGGER.debug(e);

                    filterTree.expandPath(new TreePath(e.getPath()));
                }

                public void treeNodesRemoved(TreeModelEvent e)
                {
                }

                public void treeStructureChanged(TreeModelEvent e)
                {
                }

            });

            // The root of the mill's filter tree gets the level chosen in initialLevel, read at
            // the moment the frame is built.
            Object root = filterTree.getModel().getRoot();
            new JediNodeWrapper(root).setSeverity((Severity) initialLevel.getSelectedItem());

            // Hiding instead of disposing lets the roll button show the same frame again; the
            // frame is disposed only by the Stop action.
            setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

            setContentPane(createPanel());

            // Default bounds are set before the frame is handed to Jedi.addPrefs under its key.
            setBounds(100,100,200,400);

            Jedi.addPrefs("ServicePanel.Log4J.FilterFrame",this);
            Jedi.getHelpBroker().enableHelpKey(getRootPane(),getClass().getName(),null);

        }

        /**
         * A single grid cell in which the mill's filter set view grows in both directions.
         */
        private JPanel createPanel()
        {
            JPanel panel = new JPanel();

            panel.setBorder(UIPreferences.getFrameBorder());
            panel.setLayout(new GridBagLayout());
            GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

            // filter panel
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.weightx = 1;
            gridBagConstraints.weighty = 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            panel.add(filterView,gridBagConstraints);

            return panel;
        }

    }

    /**
     * Builds the start panel, sizes the port field, wires Start and Stop, and registers every
     * option component with Jedi.addPrefs under a ServicePanel.Log4J key. If autostart is selected
     * at the end, Start is clicked.
     */
    public ServicePanel_Log4J(JediEditorFrame parent)
    {
        super(new BorderLayout());

        this.parent = parent;

        setBorder(UIPreferences.getInnerTabbedPaneBorder());

        startPanel = createPanel_Start();

        // Width is fixed at 100 pixels while the height stays the field's minimum height, so the
        // port field neither shrinks nor stretches.
        port.setMinimumSize(new Dimension(100,port.getMinimumSize().height));
        port.setPreferredSize(new Dimension(100,port.getMinimumSize().height));
        // The stop button shows only an icon, so its margin is cut to one pixel.
        stop.setMargin(new Insets(1,1,1,1));

        start.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                // Any exception, from parseInt on bad text or from the ServerMill constructor, is
                // logged with the port text and aborts Start. In that case serverMill keeps its
                // previous value and the start panel remains.
                try
                {
                    serverMill = new ServerMill(Integer.parseInt(port.getText()));
                }
                catch(Exception ex)
                {
                    LOGGER.error(Helper.GRS("Error4",port.getText()));
                    return;
                }

                // createPanel_Lumbermill runs only after serverMill is assigned, because its
                // lookups read the mill frame. validate and repaint are needed because the
                // component tree changed while the panel is showing.
                remove(startPanel);
                lumbermillPanel = createPanel_Lumbermill();
                add(lumbermillPanel);
                validate();
                repaint();
            }
        });

        stop.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                // Undoes Start in reverse: removes the mill panel, disposes the filter frame,
                // closes the mill's event listeners, then puts the start panel back.
                remove(lumbermillPanel);
                lumbermillPanel = null;
                filterFrame.dispose();
                filterFrame = null;

                // Called before serverMill is cleared because it is the only reference to the
                // running mill held here.
                serverMill.closeEventListeners();

                serverMill = null;

                add(startPanel);

                validate();
                repaint();
            }

        });

        add(startPanel);

        Jedi.addPrefs("ServicePanel.Log4J.Port",port);
        Jedi.addPrefs("ServicePanel.Log4J.Severity",severity);
        Jedi.addPrefs("ServicePanel.Log4J.Timestamp",time);
        Jedi.addPrefs("ServicePanel.Log4J.Elapsed",elapsed);
        Jedi.addPrefs("ServicePanel.Log4J.Thrown",thrown);
        Jedi.addPrefs("ServicePanel.Log4J.ShortSource",shortsource);
        Jedi.addPrefs("ServicePanel.Log4J.Source",source);
        Jedi.addPrefs("ServicePanel.Log4J.Message",message);
        Jedi.addPrefs("ServicePanel.Log4J.NDC",ndc);
        Jedi.addPrefs("ServicePanel.Log4J.Autostart",autostart);
        Jedi.addPrefs("ServicePanel.Log4J.InitialLevel",initialLevel);
        Jedi.addPrefs("ServicePanel.Log4J.TextDialog",textDialog);

        // AbstractButton.doClick fires the Start listener synchronously, so the mill and its panel
        // are in place before the constructor returns.
        if (autostart.isSelected())
        {
            start.doClick();
        }
    }

    /**
     * Takes the first four JButtons of the mill view in breadth-first order and adds a roll button
     * and the shared stop button in one column. The FilterFrame is built here, so a new one exists
     * on each Start.
     */
    private JPanel createPanel_Buttons()
    {
        JButton millButton1 = getLumberMill_Button(1);
        JButton millButton2 = getLumberMill_Button(2);
        JButton millButton3 = getLumberMill_Button(3);
        JButton millButton4 = getLumberMill_Button(4);
        final JButton rollButton = new JButton(HIconFactory.getMenuIcon("roll"));
        final FilterFrame filterFrame = new FilterFrame();
        // Stored in the field so Stop can dispose it, while the final local is what the roll
        // listener captures.
        this.filterFrame = filterFrame;

        millButton1.setMargin(new Insets(1,1,1,1));
        millButton2.setMargin(new Insets(1,1,1,1));
        millButton3.setMargin(new Insets(1,1,1,1));
        millButton4.setMargin(new Insets(1,1,1,1));
        rollButton.setMargin(new Insets(1,1,1,1));

        rollButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                filterFrame.setVisible(true);
            }
        });

        JPanel panel = new JPanel(new GridBagLayout());

        // Width is the first mill button's minimum width; height is five times its current height,
        // which is 0 for a button not yet laid out.
        panel.setMinimumSize(new Dimension(millButton1.getMinimumSize().width,millButton1.getHeight() * 5));
        panel.setPreferredSize(new Dimension(millButton1.getMinimumSize().width,millButton1.getHeight() * 5));

        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        gridBagConstraints.insets = new Insets(1,1,1,1);

        // Rows 0 to 3 take the four mill buttons at their natural size.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        panel.add(millButton1,gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        panel.add(millButton2,gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        panel.add(millButton3,gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        panel.add(millButton4,gridBagConstraints);

        // An empty panel with weighty 1 in row 4 takes all spare height, which pushes the roll and
        // stop buttons to the bottom of the column.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        panel.add(new JPanel(),gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        panel.add(rollButton,gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        panel.add(stop,gridBagConstraints);

        return panel;
    }


    /**
     * Puts the mill's event table in a scroll pane beside the button column and syncs the table's
     * column menu items with the start panel checkboxes.
     */
    private JPanel createPanel_Lumbermill()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        final TableView tableView = getLumberMill_TableView();

        // table option menu items
        final JMenuItem severityItem = getLumberMill_MenuItem("Severity");
        // Each item is found by exact text. A missing one comes back as a fresh JMenuItem attached
        // to no menu, so clicking it changes nothing in the mill.
        final JMenuItem timestampItem = getLumberMill_MenuItem("Timestamp");
        final JMenuItem elapsedItem = getLumberMill_MenuItem("Elapsed Time");
        final JMenuItem thrownItem = getLumberMill_MenuItem("Has Thrown");
        final JMenuItem shortSourceItem = getLumberMill_MenuItem("Short Source");
        final JMenuItem sourceItem = getLumberMill_MenuItem("Source");
        final JMenuItem messageItem = getLumberMill_MenuItem("Message");
        final JMenuItem ndcItem = getLumberMill_MenuItem("NDC (Log4J)");

        // reset table options
        if (severityItem.isSelected()) severityItem.doClick();
        // First pass clicks every selected item, relying on each doClick flipping isSelected and
        // firing the item's listeners as a menu click would, so all columns start off.
        if (timestampItem.isSelected()) timestampItem.doClick();
        if (elapsedItem.isSelected()) elapsedItem.doClick();
        if (thrownItem.isSelected()) thrownItem.doClick();
        if (sourceItem.isSelected()) sourceItem.doClick();
        if (shortSourceItem.isSelected()) shortSourceItem.doClick();
        if (messageItem.isSelected()) messageItem.doClick();
        if (ndcItem.isSelected()) ndcItem.doClick();

        // set table options due to preferences
        if (severityItem.isSelected() != severity.isSelected()) severityItem.doClick();
        // Second pass clicks an item only where it differs from its checkbox. With the defaults,
        // for example, Severity is checked and its item is off after the reset, so one click turns
        // that column on, while Elapsed Time is unchecked and stays off.
        if (timestampItem.isSelected() != time.isSelected()) timestampItem.doClick();
        if (elapsedItem.isSelected() != elapsed.isSelected()) elapsedItem.doClick();
        if (thrownItem.isSelected() != thrown.isSelected()) thrownItem.doClick();
        if (sourceItem.isSelected() != source.isSelected()) sourceItem.doClick();
        if (shortSourceItem.isSelected() != shortsource.isSelected()) shortSourceItem.doClick();
        if (messageItem.isSelected() != message.isSelected()) messageItem.doClick();
        if (ndcItem.isSelected() != ndc.isSelected()) ndcItem.doClick();

        // Swing reports a double click as a click count of 1 and then 2, so a double click first
        // jumps to the source position and then opens the detail dialog. Clicks with no selected
        // event are ignored.
        tableView.addMouseListener(new MouseAdapter(){

            public void mouseClicked(MouseEvent e)
            {
                if (tableView.getFirstSelectedEvent() == null)
                    return;

                if (e.getClickCount() == 1)
                {
                    JediUtils.jumpToSourceCodePosition(tableView.getFirstSelectedEvent().getLocation());
                }

                else
                    if (e.getClickCount() == 2)
                {
                    String title = "Log4J - " + tableView.getFirstSelectedEvent().getSeverity();

                    // Builds the detail text as severity, source, message and NDC, with blank
                    // lines between the middle parts. StringUtils.insertNewline is given 64 before
                    // the dialog shows the text.
                    String text = tableView.getFirstSelectedEvent().getSeverity() + ":\n";
                    text += tableView.getFirstSelectedEvent().getSource() + "\n\n";
                    text += tableView.getFirstSelectedEvent().getMessage() + "\n\n";
                    text += "NDC=" + tableView.getFirstSelectedEvent().getNDC();

                    textDialog.setMessage(title);
                    textDialog.setText(StringUtils.insertNewline(text,64));
                    // Opens the reused dialog with the editor frame as owner.
                    textDialog.request(parent);
                }
            }

        });

        // Column 0 holds the scrolled table, which takes all spare space; column 1 holds the
        // buttons, which stretch only vertically.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        gridBagConstraints.insets = new Insets(1,1,1,1);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel.add(new JScrollPane(tableView),gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        // Building the button column here is what creates the FilterFrame and the mill button
        // references on each Start.
        panel.add(createPanel_Buttons(),gridBagConstraints);

        return panel;
    }

    /**
     * Three grid rows: the eight column checkboxes, then level, port and Start centred between
     * weighted fillers, then autostart under Start.
     */
    private JPanel createPanel_Start()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        // One constraints object is reused for both panels, so every field is set again before
        // each add.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

        // create options panel
        JPanel optionsPanel = new JPanel(new GridBagLayout());

        // The checkboxes sit in their own panel at columns 0 to 7 of a single row, independent of
        // the outer grid.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsPanel.add(severity,gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsPanel.add(time,gridBagConstraints);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsPanel.add(elapsed,gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsPanel.add(thrown,gridBagConstraints);

        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsPanel.add(shortsource,gridBagConstraints);

        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsPanel.add(source,gridBagConstraints);

        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsPanel.add(message,gridBagConstraints);

        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsPanel.add(ndc,gridBagConstraints);

        // The options panel spans seven columns, matching the seven columns of the rows below it.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(optionsPanel,gridBagConstraints);

        // level, port and start button
        gridBagConstraints.gridx = 0;
        // Fillers at columns 0 and 6 both have weightx 1 and share the spare width equally, which
        // centres the controls in columns 1 to 5.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JPanel(),gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel("Level:"),gridBagConstraints);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(initialLevel,gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel("Port:"),gridBagConstraints);

        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(port,gridBagConstraints);

        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(start,gridBagConstraints);

        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JPanel(),gridBagConstraints);

        // add autostart checkbox
        gridBagConstraints.gridx = 0;
        // A filler across columns 0 to 4 places autostart in column 5, directly below Start, with
        // another weighted filler at column 6.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JPanel(),gridBagConstraints);

        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(autostart,gridBagConstraints);

        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JPanel(),gridBagConstraints);

        return panel;
    }

    /**
     * Does a breadth-first walk from MILL_VIEW and returns the JButton that is number-th in visit
     * order, counting from 1. A Vector serves as a FIFO queue, fed by add at the end and remove(0)
     * at the front. Because of the else-if, JButtons are counted but never searched into. For
     * example, number 3 returns the third JButton met. If there are fewer buttons, or number is 0
     * or less, the miss is logged and a new unattached JButton is returned.
     */
    private JButton getLumberMill_Button(int number)
    {
        Vector v = new Vector();
        v.add(serverMill.getMillFrame().MILL_VIEW);

        int _number = 0;

        while (v.size() > 0)
        {
            // Only Containers are ever queued, so this cast holds for every element after the
            // root.
            Component[] components = ((Container) v.remove(0)).getComponents();

            for (int i = 0; i < components.length; i++)
            {
                if (components[i] instanceof JButton)
                {
                    _number++;

                    if (_number == number)
                    {
                        return (JButton) components[i];
                    }
                }

                else
                    if (components[i] instanceof Container)
                    {
                        v.add((Container) components[i]);
                    }
            }
        }

        LOGGER.error("lumermill button #" + number + " not found");

        return new JButton();
    }

    /**
     * The same breadth-first walk, returning the first JTree met. If none is found, the miss is
     * logged and a new JTree with its default model is returned.
     */
    private JTree getLumberMill_FilterTree()
    {
        Vector v = new Vector();
        v.add(serverMill.getMillFrame().MILL_VIEW);

        while (v.size() > 0)
        {
            Component[] components = ((Container) v.remove(0)).getComponents();

            for (int i = 0; i < components.length; i++)
            {
                if (components[i] instanceof JTree)
                {
                    return (JTree) components[i];
                }

                else
                    if (components[i] instanceof Container)
                    {
                        v.add((Container) components[i]);
                    }
            }
        }

        LOGGER.error("lumermill filter tree not found");

        return new JTree();
    }

    /**
     * The same breadth-first walk, returning the first FilterSetView met. If none is found, the
     * miss is logged at fatal level and null is returned.
     */
    private FilterSetView getLumberMill_FilterView()
    {
        Vector v = new Vector();
        v.add(serverMill.getMillFrame().MILL_VIEW);

        while (v.size() > 0)
        {
            Component[] components = ((Container) v.remove(0)).getComponents();

            for (int i = 0; i < components.length; i++)
            {
                if (components[i] instanceof FilterSetView)
                {
                    return  (FilterSetView) components[i];
                }

                else
                    if (components[i] instanceof Container)
                    {
                        v.add((Container) components[i]);
                    }
            }
        }

        LOGGER.fatal("lumermill filter set view not found");

        return null;
    }

    /**
     * Scans each top-level menu of the mill frame's menu bar and its direct items in order,
     * returning the first item whose text equals name exactly. A miss is logged and yields a new
     * unattached JMenuItem.
     */
    private JMenuItem getLumberMill_MenuItem(String name)
    {
        JMenuBar menuBar = serverMill.getMillFrame().getJMenuBar();

        for (int i = 0; i < menuBar.getMenuCount(); i++)
        {
            JMenu menu = (JMenu) menuBar.getMenu(i);

            for (int j = 0; j < menu.getItemCount(); j++)
            {
                JMenuItem menuItem = (JMenuItem) menu.getItem(j);

                if (menuItem.getText().equals(name))
                {
                    return menuItem;
                }
            }
        }

        LOGGER.error("lumermill menu item '" + name + "' not found");

        return new JMenuItem();
    }

    /**
     * The same breadth-first walk, returning the first TableView met. If none is found, the miss
     * is logged at fatal level and null is returned.
     */
    private TableView getLumberMill_TableView()
    {
        Vector v = new Vector();
        v.add(serverMill.getMillFrame().MILL_VIEW);

        while (v.size() > 0)
        {
            Component[] components = ((Container) v.remove(0)).getComponents();

            for (int i = 0; i < components.length; i++)
            {
                if (components[i] instanceof TableView)
                {
                    return (TableView) components[i];
                }

                else
                    if (components[i] instanceof Container)
                    {
                        v.add((Container) components[i]);
                    }
            }
        }

        LOGGER.fatal("lumermill table view not found");

        return null;
    }
}
