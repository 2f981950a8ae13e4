/*
 * Builds five TestData records and three preselected ones, then opens a SelectRequester over them.
 * A renderer shows each record's name as its title and its id as its value, and a comparator
 * orders the records by id. A return of 0 from request is taken as confirmation and prints each
 * selected value through TestData.toString, such as "4 (Steven)"; any other return prints the
 * cancel message. System.exit ends the process in both cases.
 */
package de.melsatix.demo;

import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.renderer.MultiLineListCellRenderer;
import de.melsatix.system.UIPreferences;

import java.util.Comparator;

import javax.swing.JList;

public class SelectRequesterDemo {
    private static final class TestData {
        protected int id;
        protected String name;

        public TestData(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int arg) {
            id = arg;
        }

        public void setName(String arg) {
            name = arg;
        }

        public String toString() {
            return id + " (" + name + ")";
        }

    }

    private static final class TestDataCellRenderer extends MultiLineListCellRenderer<TestData> {

        public TestDataCellRenderer() {
            super(HIconFactory.getMenuIcon("attach"), "ID:");
        }

        @Override
        protected void formatListCellRendererComponent(final JList list,
                final TestData value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
        }

        @Override
        public String getTitle(final TestData value) {
            return value.name;
        }

        @Override
        public String getValue(final int index, final TestData value) {
            // Concatenating with the empty string turns the int id into text, so 3 becomes "3".
            return "" + value.id;
        }

    }

    public static void main(final String[] args) {
        UIPreferences.init();
        final TestData[] data = new TestData[]{new TestData(1, "Peter"),
                new TestData(2, "Mary"), new TestData(3, "James"),
                new TestData(4, "Steven"), new TestData(5, "Rachel")};
        // These are new objects, not entries of data; TestData keeps Object's identity equals, so
        // none of them equals an element of data even where id and name agree.
        final TestData[] select = new TestData[]{new TestData(1, "Peter"),
                new TestData(4, "Steven"), new TestData(5, "Rachel")};
        final Comparator<TestData> comparator = new Comparator<TestData>() {
            public int compare(final TestData o1, final TestData o2) {
                // Subtracting o1 from o2 orders by descending id: for ids 1 and 4 it returns 3, so
                // 1 sorts after 4. With ids 1 to 5 the difference cannot overflow.
                return o2.id - o1.id;
            }

        };
        // SelectRequester is used without a type argument, hence the suppressed rawtypes and
        // unchecked warnings.
        @SuppressWarnings({"rawtypes", "unchecked"})
        final SelectRequester sr = new SelectRequester("Title", "Message:",
                data, select);
        sr.setListCellRenderer(new TestDataCellRenderer());
        sr.setComparator(comparator);
        // The null owner is cast to HFrame to give the argument a definite static type.
        if (sr.request((HFrame) null) == 0) {
            System.out.println("Selection:");
            final Object[] selected = sr.getSelectedValues();
            for (int i = 0; i < selected.length; i++) {
                System.out.println("-> " + selected[i]);
            }
        } else {
            System.out.println("Selection canceled.");
        }
        // Ends the JVM explicitly, so Swing threads started by the dialog do not keep the process
        // alive.
        System.exit(0);
    }

};
