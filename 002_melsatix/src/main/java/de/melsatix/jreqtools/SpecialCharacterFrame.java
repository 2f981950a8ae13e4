/*
 * Builds a scrollable grid of toggle buttons, one per defined character in a fixed list of Unicode
 * ranges, inside a frame. The buttons share a ButtonGroup so at most one is selected at a time.
 * The main method shows the frame standalone.
 */
package de.melsatix.jreqtools;

import de.melsatix.swing.HFrame;
import de.melsatix.swing.HGridBagConstraints;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * A request to select character from the unicode set.
 */
public class SpecialCharacterFrame extends HFrame
{
    public SpecialCharacterFrame()
    {
        super("JReqTools: Insert Special Character");
        setContentPane(getUserPanel());
        setSize(600, 400);
    }

    /**
     * Hides this frame.
     */
    protected void cancel()
    {
        // Only hides the frame and does not dispose it, so it can be shown again.
        this.setVisible(false);
    }

    protected JPanel getUserPanel()
    {
        // Zero rows with 16 columns means rows are added as needed, 16 buttons each.
        JPanel chars = new JPanel(new GridLayout(0, 16, 0, 0));
        chars.setBackground(Color.black);
        new Font("sans", Font.PLAIN, 16);

        ButtonGroup bg = new ButtonGroup();

        // pairs of first and last character of each range
        char[] ranges =
        { //
        ' ', '~', '\u00A0', '\u00FF', // Latin
            '\u0100', '\u017F', // Latin Extended A
            '\u0192', '\u01FF', // Latin Extended B
            '\u02C6', '\u02DD', // Spacing Modifiers
            '\u0300', '\u0323', // Combining Diacritical Marks
            '\u037E', '\u03CE',// Greek
        };

        // ranges holds inclusive first-last pairs, so i steps by 2. For example, ' ' to '~' yields
        // 95 characters.
        for (int i = 0; i < ranges.length; i += 2)
        {
            // Character.isDefined drops unassigned code points that fall inside a range.
            for (char c = ranges[i]; c <= ranges[i + 1]; c++)
                if (Character.isDefined(c))
                {
                    JToggleButton b = new JToggleButton(new Character(c).toString());

                    b.setBorder(BorderFactory.createEmptyBorder());
                    b.setMargin(new Insets(0, 0, 0, 0));
                    b.setPreferredSize(new Dimension(20, 20));
                    chars.add(b);
                    // One shared ButtonGroup allows at most one selected character.
                    bg.add(b);
                }
        }

        JPanel result = new JPanel(new GridBagLayout());
        result.setBorder(UIPreferences.getFrameBorder());

        JScrollPane sc = new JScrollPane(chars);
        // The size is the grid's preferred width plus 50 pixels by 200 pixels, set as both minimum
        // and preferred so the layout does not shrink it. With weights of 0 it does not grow
        // either.
        sc.setMinimumSize(new Dimension(chars.getPreferredSize().width + 50, 200));
        sc.setPreferredSize(new Dimension(chars.getPreferredSize().width + 50, 200));

        HGridBagConstraints c = UIPreferences.getGridBagConstraints();
        c.set(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.BOTH);
        result.add(sc, c);

        return (result);
    }

    /**
     * Standalone launch: UIPreferences.init runs before any component is built. Closing the window
     * ends the JVM, unlike cancel, which only hides the frame.
     */
    public static void main(String[] args)
    {
        UIPreferences.init();

        final SpecialCharacterFrame test = new SpecialCharacterFrame();
        test.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        test.setVisible(true);

    }
}
