/*
 * Tests HComboBox, a typed combo box that can take items after being built empty. In editable
 * mode, typed text is converted to the type of the items, so "42" reads back as Integer 42 and
 * text that does not parse reads back as null.
 */
package de.melsatix.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HComboBoxTest {

    @Test
    public void emptyComboBoxTakesItemsLater() {
        HComboBox<String> box = new HComboBox<String>();
        // A box built without items starts with no selection.
        assertNull(box.getSelectedItem());
        // Items added later behave like constructor items: index 1 selects "b".
        box.addItems(new String[] {"a", "b"});
        box.setSelectedIndex(1);
        String selected = box.getSelectedItem();
        assertEquals("b", selected);
        box.setEditable(true);
        box.setSelectedItem("typed");
        assertEquals("typed", box.getSelectedItem());
    }

    @Test
    public void typedTextIsTurnedIntoTheTypeOfTheItems() {
        HComboBox<Integer> box = new HComboBox<Integer>(1, 2);
        box.setEditable(true);
        // The typed string is parsed as an Integer, the type of the existing items, while the
        // items themselves stay unchanged.
        box.setSelectedItem("42");
        assertEquals(Integer.valueOf(42), box.getSelectedItem());
        assertEquals(Integer.valueOf(2), box.getItemAt(1));
        box.setSelectedIndex(-1); // ignored
        assertEquals(Integer.valueOf(42), box.getSelectedItem());
    }

    @Test
    public void unparsableTextGivesNullAndAnEmptyBoxConvertsLikeItsFirstItem() {
        HComboBox<Integer> box = new HComboBox<Integer>(1, 2);
        box.setEditable(true);
        // "forty" cannot be parsed as an Integer, so the selection reads as null rather than as
        // the raw text.
        box.setSelectedItem("forty");
        assertNull(box.getSelectedItem());
        HComboBox<Integer> empty = new HComboBox<Integer>();
        // The box starts empty and only gets its type from the first added item, so "7" becomes
        // Integer 7.
        empty.addItem(1);
        empty.setEditable(true);
        empty.setSelectedItem("7");
        assertEquals(Integer.valueOf(7), empty.getSelectedItem());
    }
}
