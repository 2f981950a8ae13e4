package de.melsatix.swing;

import de.melsatix.util.ArrayUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * <p>
 * A generic JComboBox, that empowers the getSelectedItem() method by return the
 * correct type of the underlying objects.
 * </p>
 * <p>
 * Please note: The first element of the combo box is used to invoke the
 * valueOf() method of its class for a selected String item.
 * </p>
 * 
 */
public class HComboBox<T> extends JComboBox<T> {

    /**
     * First item given at construction, kept as a sample of T; its class decides whether String
     * selections are converted through valueOf.
     */
    private final T objectType;

    /**
     * An empty combo box; its first item, once added, serves as the sample.
     * @see JComboBox#JComboBox()
     */
    public HComboBox() {
        objectType = null;
    }

    /**
     * @see JComboBox#JComboBox(Object[])
     */
    public HComboBox(Object... items) {
        super((T[]) items);
        // Checked after super because the super call must come first; the first item is needed
        // below as the type sample.
        if (items.length == 0) {
            throw new IllegalArgumentException(
                    "A HComboBox must have at least one element.");
        }
        objectType = (T) items[0];
    }

    /**
     * @see JComboBox#JComboBox(Object[])
     */
    public HComboBox(ArrayList<T> items) {
        super((T[]) items.toArray());
        if (items.size() == 0) {
            throw new IllegalArgumentException(
                    "A HComboBox must have at least one element.");
        }
        objectType = items.get(0);
    }

    /**
     * @see JComboBox
     */
    @SuppressWarnings("unchecked")
    public T getSelectedItem() {
        Object result = super.getSelectedItem();
        Object sample = (objectType == null && getItemCount() > 0) ? getItemAt(0) : objectType;
        // Check for STRING!
        if (sample instanceof String) {
            // When the first item is a String, the selection is returned unchanged without any
            // conversion.
            return (T) result;
        }
        // We try to restore the original object type.
        // If result is a non-Object element from the JComboBox.
        if (result != null && result instanceof String) {
            // A String selection in a box of other types goes to the static valueOf(String) of the
            // first item's class, e.g. "42" in a box of Integer items becomes the Integer 42.
            try {
                Class cls = sample.getClass();
                Class[] classes = ArrayUtils.toArray(String.class);
                Method m = cls.getMethod("valueOf", classes);
                // If there is no sample or its class has no valueOf(String), the String itself is
                // returned; text that valueOf refuses gives null.
                result = m.invoke(sample, result);
            } catch (InvocationTargetException ex) {
                result = null;
            } catch (Exception ex) {
            }
        }
        return (T) result;
    }

    /**
     * @see JComboBox
     */
    public void addItems(T[] items) {
        for (T item : items) {
            addItem(item);
        }
    }

    /**
     * @see JComboBox
     */
    public void addItems(ArrayList<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    /**
     * @see JComboBox#setSelectedIndex(int)
     */
    @Override
    public void setSelectedIndex(int anIndex) {
        // Suppress usages of invalid values here.
        if (anIndex < 0) {
            // Negative indexes are ignored, so setSelectedIndex(-1) keeps the current selection
            // instead of clearing it.
            return;
        }
        super.setSelectedIndex(anIndex);
    }
}
