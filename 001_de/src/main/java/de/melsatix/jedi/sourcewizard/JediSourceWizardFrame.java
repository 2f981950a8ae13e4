package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.swing.HFrame;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * The main source wizard frame that allows the user to select a wizard.
 * 
 */
public class JediSourceWizardFrame extends HFrame {

    private static final Logger LOGGER = Logger.getLogger(JediSourceWizardFrame.class.getName());

    /**
     * The list of wizards.
     */
    private final JList wizards = new JList(JediSourceWizard.wizards);

    /**
     * Creates a new {@link JediSourceWizardFrame}.         
     *
     */
    public JediSourceWizardFrame() {
        super("Jedi: Source Wizard");
        // The frame is hidden rather than disposed, so it can be shown again with its state
        // intact.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        wizards.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselecting the first entry means Enter or a double click works before the user picks
        // anything.
        wizards.setSelectedIndex(0);
        setContentPane(createPanel());
        // double click
        wizards.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                // A single click only changes the selection. Only a double click starts the
                // wizard.
                if (e.getClickCount() < 2) {
                    return;
                }
                selected();
            }
        });
        // enter key
        wizards.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(final KeyEvent e) {
                // Enter arrives in keyTyped as '\n'. All other keys are ignored.
                if (e.getKeyChar() != '\n') {
                    return;
                }
                selected();
            }
        });

        // set default size
        setBounds(100, 100, 400, 200);
        // pack() replaces the 400x200 size above with the preferred size; only the location is
        // kept.
        pack();
        // later on load updated values from preferences file
        Jedi.addPrefs("JediSourceWizardFrame", this);
        // The help key is bound to the root pane, with the class name as help ID.
        Jedi.getHelpBroker().enableHelpKey(getRootPane(), this.getClass().getName(),
                                           null);
    }

    /**
     * Creates the JediSourceWizards main panel.
     *
     * @return  the panel
     */
    private JPanel createPanel() {
        final JPanel f_top_pnl = new JPanel();
        f_top_pnl.setBorder(UIPreferences.getFrameBorder());
        f_top_pnl.setLayout(new GridBagLayout());
        final GridBagConstraints c = UIPreferences.getGridBagConstraints();
        // row 0
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        c.fill = GridBagConstraints.BOTH;
        // The list sits in a scroll pane that takes all the frame's space.
        f_top_pnl.add(new JScrollPane(wizards), c);

        return f_top_pnl;
    }

    /**
     * A wizard has been selected for execution, call it.
     *
     */
    private void selected() {
        ((AbstractWizard) wizards.getSelectedValue()).start();
    }

}
