package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Answers the modal dialogs an action opens, as a user would, from the test thread. */
final class Answer {

    /** Starts the action on the event thread; its modal dialogs are then answered by the test. */
    static void start(final String action) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Jedi.invokeAction(action);
            }
        });
    }

    static JDialog dialog(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    static <T extends Component> List<T> all(Container c, Class<T> type, List<T> into) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                into.add(type.cast(child));
            }
            if (child instanceof Container) {
                all((Container) child, type, into);
            }
        }
        return into;
    }

    /** Puts the text into the n-th combo box of the dialog and presses the button. */
    static void type(final JDialog d, final int combo, final String text, final String button) throws Exception {
        TestJedi.onEdt(new Runnable() {
            public void run() {
                if (text != null) {
                    JComboBox box = all(d, JComboBox.class, new ArrayList<JComboBox>()).get(combo);
                    box.getEditor().setItem(text);
                    box.setSelectedItem(text);
                }
                TestJedi.find(d, AbstractButton.class, button).doClick();
            }
        });
    }

    /** Waits until the dialog is closed, then lets the action finish. */
    static void closed(JDialog d) throws Exception {
        for (int i = 0; i < 200 && d.isShowing(); i++) {
            Thread.sleep(50);
        }
        TestJedi.onEdt(new Runnable() {
            public void run() {
            }
        });
        if (d.isShowing()) {
            throw new AssertionError("still open: " + d.getTitle());
        }
    }
}
