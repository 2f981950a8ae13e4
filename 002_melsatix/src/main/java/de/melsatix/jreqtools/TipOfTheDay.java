package de.melsatix.jreqtools;

import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparatorPanel;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * {@code TipOfTheDay} shows a window with several tips. The user
 * can browse through the tips, or depending on a call to 
 * {@link #getShowNextTime()} this window can be shown in the future.
 * The boolean can be set by a check box inside this tip window.
 */
public class TipOfTheDay extends JFrame {

    private static final boolean DEBUG = false;

    private String[] tips = null;
    /**
     * Zero-based index of the current tip, which also starts the next and previous steps.
     */
    private int lastTip = 0;

    private JCheckBox show = new JCheckBox(JReqTools.getResourceString("ShowNextTime"), true);
    private JTextArea tipArea = new JTextArea();
    private JLabel counter = new JLabel("999/999");

    /**
     * Creates a new TipOfTheDay window with tips from an array of strings.
     * @param title the window title
     * @param tips an array of strings to present
     * @param firstTipToShow the number of the tip to show first
     * @param showNextTime if the check box "show next time" is checked
     */
    public TipOfTheDay(String title, String[] tips,
            int firstTipToShow, boolean showNextTime) {

        super(title);
        
        this.tips = tips;
        
        lastTip = firstTipToShow;
        
        JButton next = new JButton(HIconFactory.getIcon("arrowRight"));
        JButton prev = new JButton(HIconFactory.getIcon("arrowLeft"));

        JButton close = new JButton(JReqTools.getResourceString("CloseTip"),
                UIManager.getIcon("de.melsatix.icon.button.cancel"));

        JScrollPane scrollpane = new JScrollPane(tipArea);

        JLabel titleLabel =
                new JLabel(JReqTools.getResourceString("TipOfTheDayTitle"),
                SwingConstants.LEFT);
        titleLabel.setFont(UIPreferences.getMessageFont());

        tipArea.setEditable(false);

        scrollpane.setPreferredSize(new Dimension(200, 100));

        // Overrides the check box's constructed default of true.
        show.setSelected(showNextTime);

        next.setMargin(new Insets(1, 1, 1, 1));
        prev.setMargin(new Insets(1, 1, 1, 1));

        close.setMaximumSize(close.getPreferredSize());

        close.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The window is hidden, not disposed, so it can be shown again and still be
                // queried afterwards.
                setVisible(false);
            }

        });

        next.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Wraps forward to the first tip. With 5 tips, index 4 goes to 0.
                lastTip = (lastTip + 1) % TipOfTheDay.this.tips.length;
                
                setTip(lastTip);
            }
        });

        prev.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                lastTip = lastTip - 1;

                // Wraps back to the last tip. With 5 tips, index 0 goes to 4.
                if (lastTip == -1) {
                    lastTip = TipOfTheDay.this.tips.length - 1;
                }

                setTip(lastTip);
            }
        });

        /**
         * Create the inner panel for scroller and counter.
         */
        GridBagConstraints c = UIPreferences.getGridBagConstraints();
        
        // Zero side insets let the inner panel line up with the outer panel's own insets.
        c.insets.left = 0;
        c.insets.right = 0;

        JPanel tpanel = new JPanel(new GridBagLayout());

        // Row 0

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 4;
        c.gridheight = 1;
        c.weightx = 1.0;
        // Only this row has vertical weight, so the scroll pane gets all extra height.
        c.weighty = 10.0;
        c.fill = GridBagConstraints.BOTH;

        tpanel.add(scrollpane, c);

        // Row 1

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;

        tpanel.add(prev, c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;

        tpanel.add(counter, c);
        
        c.gridx = 2;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;

        tpanel.add(next, c);
        
        c.gridx = 3;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;

        // This empty filler takes all extra width, keeping the buttons and counter together at the
        // left.
        tpanel.add(new JPanel(), c);

        /**
         * Create the main panel
         */
        c = UIPreferences.getGridBagConstraints();

        JPanel panel = new JPanel(new GridBagLayout());

        panel.setBorder(UIPreferences.getFrameBorder());

        JLabel label =
                new JLabel(UIManager.getIcon("de.melsatix.icon.tip"));
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setVerticalAlignment(SwingConstants.TOP);

        // Row 0

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;

        panel.add(label, c);


        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 3;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;

        panel.add(titleLabel, c);

        // Row 1

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 3;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 10.0;
        c.fill = GridBagConstraints.BOTH;

        panel.add(tpanel, c);

        // Row 2

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 4;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;

        panel.add(new HSeparatorPanel(show, close), c);

        this.setContentPane(panel);

        // Tip text and counter are filled in before pack(), so they count towards the packed size.
        setTip(firstTipToShow);

        pack();

        // pack() alone may give a narrow window for short tips, so the width is raised to at least
        // 400.
        if (getWidth() < 400) {
            setSize(400, getHeight());
        }

        SwingUtils.centerOnPrimaryDisplay(this);
    }

    /**
     * Queries if the TipOfTheDay will be shown next time.
     * @return {@code true} if the TipOfTheDay will be shown next time,
     * {@code false} if not
     */
    public boolean getShowNextTime() {
        return show.isSelected();
    }

    /**
     * Gets the number of the last shown tip.
     * @return the number of the last shown tip
     */
    public int getTip() {
        return lastTip;
    }

    /**
     * Sets if this TipOfTheDay will be shown the next time, i.e. if the
     * switch is turned on or off.
     * @param b {@code true} to show the TipOfTheDay next time,
     * {@code false} to not show it next time
     */
    public void setShowNextTime(boolean b) {
        show.setSelected(b);
    }

    /**
     * Sets the number of the tip to show.
     * @param i the number of the tip
     */
    public void setTip(int i) {
        
        lastTip = i;
        
        // An index at or past the end shows tip 0. For example, 7 with 5 tips shows "1/5", and
        // lastTip becomes 0, so the next button then goes to 1.
        if (i >= tips.length) {
            i = 0;
            lastTip = 0;
        }
                
        
        tipArea.setText(tips[i]);

        // The counter is one-based, so index 0 of 5 reads "1/5".
        counter.setText("" + (i + 1) + "/" + tips.length);
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        
        if (b) {
            
            // Raises a window that is already visible but hidden behind others.
            this.toFront();
        }
    }
    
    
}
