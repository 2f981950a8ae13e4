/*
 * Base for modal, multi-page wizard dialogs. Subclasses register pages with addWizardPanel, which
 * appends each page both to the panels vector and to the card panel, and the index current tracks
 * which page is shown. Previous and Next move between pages, and each press recomputes which
 * buttons are enabled from current and the page count. start() calls reset() to return to the
 * first page and then shows the dialog. Finish calls check() and, only if that passes, hides the
 * dialog and calls generate(), while closing or Cancel only hide it, so one instance can be
 * started again.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.swing.HCardPanel;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The abstract wizard as basis for wizards using a multi-step process to create sources.
 * 
 */
abstract class AbstractWizard extends JDialog {

    private static final Logger LOGGER = Logger.getLogger(AbstractWizard.class.getName());

    /**
     * Vector of {@link JPanel}s to be displayed, one by one.
     */
    protected final Vector<JPanel> panels = new Vector<JPanel>();

    /**
     * index of currently displayed Panel.
     */
    protected int current = 0;

    /**
     * The card panel to display the pages.
     */
    protected final HCardPanel cardPanel = new HCardPanel();

    /**
     * The cancel button.
     */
    protected final JButton cancel = new JButton(Helper.GRS("AbstractWizard.Buttons.Cancel"), HIconFactory
            .getButtonIcon("cancel"));

    /**
     * The finish button.
     */
    protected final JButton finish = new JButton(Helper.GRS("AbstractWizard.Buttons.Finish"), HIconFactory
            .getButtonIcon("ok"));

    /**
     * The next button.
     */
    protected final JButton next = new JButton(Helper.GRS("AbstractWizard.Buttons.Next"));

    /**
     * The previous button.
     */
    protected final JButton prev = new JButton(Helper.GRS("AbstractWizard.Buttons.Previous"));

    /**
     * Creates a new {@link AbstractWizard}.
     */
    public AbstractWizard() {
        super(Jedi.getEditor(), "", true);
        // getFrameTitle() runs inside this constructor, before the subclass's own field
        // initializers and constructor body, so an override can only use state that exists at that
        // point.
        setTitle(getFrameTitle());
        setContentPane(createContentPanel());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                // Hiding rather than disposing keeps the dialog for a later start(); nothing is
                // generated on close.
                setVisible(false);
            }
        });
        // button handling
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                setVisible(false);
            }
        });
        finish.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // A false result leaves the dialog open on its current page so the user can
                // correct the input.
                if (check() == false) {
                    return;
                }
                // The dialog is hidden before generate() runs, so the result is produced after the
                // wizard has closed.
                setVisible(false);
                generate();
            }
        });
        next.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // From the second-to-last page the jump goes straight to the last card; otherwise
                // index and card both advance by one. Example: with three pages, current 1 becomes
                // 2 via showLastCard, and the lines below then enable Previous and Finish and
                // disable Next.
                if (current == panels.size() - 2) {
                    current = panels.size() - 1;
                    cardPanel.showLastCard();
                } else {
                    current++;
                    cardPanel.showNextCard();
                }
                prev.setEnabled(current != 0);
                next.setEnabled(current != panels.size() - 1);
                finish.setEnabled(current == panels.size() - 1);
            }
        });
        prev.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Mirrors Next: from page 1 it returns to the first card, from a later page it
                // steps back one, and at page 0 nothing moves.
                if (current == 1) {
                    current = 0;
                    cardPanel.showFirstCard();
                } else if (current > 1) {
                    current--;
                    cardPanel.showPreviousCard();
                }
                prev.setEnabled(current != 0);
                next.setEnabled(current != panels.size() - 1);
                finish.setEnabled(current == panels.size() - 1);
            }
        });
        // set default size
        setBounds(100, 100, 640, 480);
        // later on load updated values from preferences file
        Jedi.addPrefs(getWizardName(), this);
    }

    /**
     * The name serves as both the page's border title and its card key. Pages must be added only
     * here so that each page's position in panels matches its card order, which current relies on.
     */
    protected void addWizardPanel(final String name, final JPanel panel) {
        panel.setBorder(BorderFactory.createTitledBorder(name));
        panels.addElement(panel);
        cardPanel.add(name, panel);
    }

    protected abstract boolean check();

    /**
     * Creates the JediSourceWizard's main panel.
     *
     * @return  the panel
     */
    private JPanel createContentPanel() {
        // This one constraints object is reused for every cell, so each cell sets all fields
        // again. Row 0's card panel takes all extra space, and row 2's filler with weightx 1
        // pushes the four buttons to the right.
        final GridBagConstraints c = UIPreferences.getGridBagConstraints();
        final JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(UIPreferences.getFrameBorder());
        // row 0
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 5;
        c.gridheight = 1;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        c.fill = GridBagConstraints.BOTH;
        panel.add(cardPanel, c);
        // row 1
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 5;
        c.gridheight = 1;
        c.weightx = 1.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new HSeparator(), c);
        // row 2
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.BOTH;
        panel.add(new JPanel(), c); // dummy to get the buttons right aligned
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.BOTH;
        panel.add(cancel, c);
        c.gridx = 2;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.BOTH;
        panel.add(prev, c);
        c.gridx = 3;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.BOTH;
        panel.add(next, c);
        c.gridx = 4;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.BOTH;
        panel.add(finish, c);

        return panel;
    }

    /**
     * Generates the requested sources based on data acquired in the wizard's
     * previous steps.
     */
    protected abstract void generate();

    protected abstract String getDisplayName();

    protected abstract String getFrameTitle();

    protected abstract String getWizardName();

    /**
     * Resets the GUI.
     */
    protected void reset() {
        // With no pages, current is left as is and Next and Finish both end up disabled; with one
        // page only Finish is enabled; with several, only Next.
        if (panels.size() > 0) {
            cardPanel.showFirstCard();
            current = 0;
        }
        cancel.setEnabled(true);
        prev.setEnabled(false);
        next.setEnabled(panels.size() > 1);
        finish.setEnabled(panels.size() == 1);
    }

    /**
     * Starts the wizard.
     */
    public void start() {
        // reset() comes first so a reused instance reopens on its first page; because the dialog
        // is modal, setVisible(true) blocks until it is hidden.
        reset();
        setVisible(true);
    }

    /**
     * toString(), returns wizards display name.
     * 
     * @return  the name
     */
    @Override
    public String toString() {
        // A JList of wizards shows each entry by this text.
        return getDisplayName();
    }

}
