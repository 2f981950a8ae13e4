package de.melsatix.jreqtools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Plays the user of modal dialogs in the tests: waits until a window showing a given text is on
 * screen, then works it on the event dispatch thread.
 */
public final class DialogRobot {

    private DialogRobot() {
    }

    /**
     * Runs the steps of a user in a background thread while the test thread blocks in a dialog.
     * If a step fails, every window is disposed, so the blocked test goes on and fails.
     */
    public static void user(final Runnable steps) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    steps.run();
                } catch (Throwable x) {
                    x.printStackTrace();
                    for (Window w : Window.getWindows()) {
                        w.dispose();
                    }
                }
            }
        }, "DialogRobot");
        t.setDaemon(true);
        t.start();
    }

    /** Waits (at most 20 s) for a showing window other than the given ones that shows the text. */
    public static Window waitFor(String text, Window... not) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                boolean excluded = false;
                for (Window n : not) {
                    excluded |= n == w;
                }
                if (!excluded && w.isShowing() && find(w, text, Component.class) != null) {
                    return w;
                }
            }
            sleep(100);
        }
        throw new AssertionError("no window shows '" + text + "'");
    }

    /**
     * Clicks the button with this text in the window, later on the event dispatch thread (the
     * click may open a modal dialog).
     */
    public static void click(Window w, String buttonText) {
        final AbstractButton b = find(w, buttonText, AbstractButton.class);
        SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
    }

    /** The first component of this type in the container whose text equals the given one (null: any). */
    public static <T extends Component> T find(Container c, String text, Class<T> type) {
        for (Component child : all(c)) {
            if (type.isInstance(child) && (text == null || text.equals(textOf(child)))) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** All components below the container, depth first. */
    public static List<Component> all(Container c) {
        List<Component> result = new ArrayList<Component>();
        for (Component child : c.getComponents()) {
            result.add(child);
            if (child instanceof Container) {
                result.addAll(all((Container) child));
            }
        }
        return result;
    }

    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception x) {
            throw new AssertionError(x);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException x) {
            throw new AssertionError(x);
        }
    }

    private static String textOf(Component c) {
        if (c instanceof AbstractButton) return ((AbstractButton) c).getText();
        if (c instanceof JLabel) return ((JLabel) c).getText();
        if (c instanceof JTextComponent) return ((JTextComponent) c).getText();
        return null;
    }
}
