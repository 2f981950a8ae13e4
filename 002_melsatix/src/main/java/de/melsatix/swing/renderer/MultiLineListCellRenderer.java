/*
 * Abstract list cell renderer that reuses one panel for every cell: an icon spans all rows on the
 * left, with a title row and one name/value label pair per tag name. For each cell,
 * getListCellRendererComponent fills the title and values from the subclass's getTitle and
 * getValue, copies the list's orientation, colors and enabled state, picks the focus border, and
 * finally calls formatListCellRendererComponent. Because the same instance is returned for every
 * cell, each call must overwrite whatever the previous cell set.
 */
package de.melsatix.swing.renderer;

import de.melsatix.swing.HGridBagConstraints;
import de.melsatix.swing.HLabel;
import de.melsatix.swing.HPanel;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public abstract class MultiLineListCellRenderer<T> extends HPanel implements ListCellRenderer {

    private final Border noFocusBorder;
    /**
     * This initializer runs before the constructor body and calls the overridable getColor, so an
     * override runs before the subclass's own fields are set.
     */
    private final Color color = getColor();
    private final HLabel icon;
    private final HLabel title = new HLabel();
    private final HLabel[] names;
    private final HLabel[] values;

    public MultiLineListCellRenderer(Icon icon, String... tagNames) {
        super(new GridBagLayout());
        this.icon = new HLabel(icon);

        // The non-focus border copies the focus border's insets, so cell content does not shift
        // when focus moves.
        Border border = UIManager.getBorder("List.focusCellHighlightBorder");
        Insets borderInsets = border.getBorderInsets(this);
        noFocusBorder = new EmptyBorder(borderInsets.top, borderInsets.right, borderInsets.bottom, borderInsets.left);

        setOpaque(true);
        setBorder(noFocusBorder);

        names = new HLabel[tagNames.length];
        values = new HLabel[tagNames.length];
        for (int i = 0; i < tagNames.length; i++) {
            names[i] = new HLabel(tagNames[i]);
            names[i].setForeground(color);
            names[i].setFont(UIPreferences.getAcceleratorFont());
            // Value labels show "n/a" until the first render call.
            values[i] = new HLabel("n/a");
            values[i].setForeground(color);
            values[i].setFont(UIPreferences.getAcceleratorFont());
        }

        HGridBagConstraints c = UIPreferences.getGridBagConstraints();

        // The icon spans the title row, one row per tag and the filler row; with 2 tags that is 4
        // rows.
        c.set(0, 0, 1, 2+tagNames.length, 0.0, 0.0, GridBagConstraints.NONE,
                new Insets(0, 2, 0, 2));
        this.add(this.icon, c);

        c.set(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL,
                new Insets(0, 2, 0, 2));
        this.add(title, c);
        
        for (int i = 0; i < tagNames.length; i++) {
            c.set(1, 1+i, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 2, 0, 2));
            this.add(names[i], c);

            // Only the value column gets horizontal weight, so extra width goes to the values
            // while the names keep their preferred width.
            c.set(2, 1+i, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 2, 0, 2));
            add(values[i], c);
        }

        // The filler label takes all leftover vertical space, keeping the rows packed at the top.
        c.set(1, 1+tagNames.length, 2, 1, 1.0, 1.0, GridBagConstraints.BOTH,
                new Insets(0, 2, 0, 2));
        add(new HLabel(), c);
    }


    protected Color getColor() {
        return new Color(100,100,100);
    }

    protected abstract void formatListCellRendererComponent(
        JList list, T value, int index, boolean isSelected, boolean cellHasFocus);

    @SuppressWarnings("unchecked")
    public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {

        // The unchecked cast means a value that is not a T fails with ClassCastException once the
        // subclass methods receive it.
        title.setText(getTitle((T)value));
        // getValue is asked for positions 0 to n-1, in the same order as the tag names.
        for (int i = 0; i < values.length; i++) {
            values[i].setText(getValue(i, (T)value));
        }

        setComponentOrientation(list.getComponentOrientation());
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        setEnabled(list.isEnabled());
        setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") // NOI18N
                : noFocusBorder);

        // The hook runs last so a subclass can override the colors and border set above.
        formatListCellRendererComponent(list, (T)value, index, isSelected, cellHasFocus);

        return this;
    }

    protected abstract String getTitle(T value);
    
    protected abstract String getValue(int pos, T value);

    public void setIcon( Icon i ) {
        icon.setIcon(i);
    }

    /**
     * pos must lie between 0 and the number of tag names minus one.
     */
    protected void setTagName(int pos, String text) {
        names[pos].setText(text);
    }

}
