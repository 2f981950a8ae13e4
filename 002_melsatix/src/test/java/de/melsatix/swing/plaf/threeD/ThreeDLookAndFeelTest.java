/*
 * Builds a frame holding most standard Swing components under ThreeDLookAndFeel and paints it into
 * an offscreen image. This installs and paints each ThreeD delegate without showing a window. The
 * test then checks that the button and the editable combo box got the ThreeD delegates and editor.
 * It also samples the button's painted border pixels against the colors in ThreeDPrefs. The look
 * and feel is set before any component is created, because delegates are picked when a component
 * is built, and the After method switches back to Metal.
 */
package de.melsatix.swing.plaf.threeD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Test;

/** Swing components built and painted under the ThreeD look and feel. */
public class ThreeDLookAndFeelTest {

    @After
    public void back() throws Exception {
        // Runs after every test, even a failing one, so later tests in the same JVM do not build
        // components under the ThreeD look and feel.
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }

    @Test
    public void componentsGetTheThreeDDelegatesAndPaintTheirBorders() throws Exception {
        UIManager.setLookAndFeel(new ThreeDLookAndFeel());
        // All building and painting run on the event dispatch thread; invokeAndWait blocks until
        // they finish and rethrows a failed assertion wrapped in InvocationTargetException, which
        // fails the test.
        SwingUtilities.invokeAndWait(() -> {
            JButton button = new JButton("Press");
            JComboBox<String> combo = new JComboBox<String>(new String[] {"a", "b"});
            // Only an editable combo box shows its editor, which is checked below to be
            // ThreeD_ComboBoxEditor.
            combo.setEditable(true);
            JTextField disabled = new JTextField("off");
            // A disabled field makes the disabled painting path run as well.
            disabled.setEnabled(false);
            JDesktopPane desktop = new JDesktopPane();
            // The four flags (resizable, closable, maximizable, iconifiable) are all on, so the
            // title pane carries all of its buttons.
            JInternalFrame inner = new JInternalFrame("inner", true, true, true, true);
            // A JDesktopPane lays out nothing itself, so the inner frame needs explicit bounds and
            // visibility to be painted.
            inner.setBounds(0, 0, 120, 80);
            inner.setVisible(true);
            desktop.add(inner);
            JToolBar toolbar = new JToolBar();
            toolbar.add(new JButton("t"));
            toolbar.addSeparator();
            // Zero rows means as many rows as needed, with three columns.
            JPanel panel = new JPanel(new GridLayout(0, 3));
            panel.add(button);
            panel.add(new JToggleButton("toggle", true));
            panel.add(new JCheckBox("check", true));
            panel.add(new JRadioButton("radio", true));
            panel.add(combo);
            panel.add(disabled);
            panel.add(new JScrollPane(new JTextArea("area")));
            panel.add(new JScrollPane(new JEditorPane("text/plain", "editor")));
            panel.add(new JScrollPane(new JList<String>(new String[] {"x", "y"})));
            panel.add(new JScrollPane(new JTable(new Object[][] {{"1", Boolean.TRUE}}, new String[] {"n", "b"})));
            panel.add(new JScrollPane(new JTree()));
            panel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel()));
            panel.add(new JProgressBar(0, 10));
            panel.add(desktop);
            panel.add(new JColorChooser());
            panel.add(new JFileChooser());
            JFrame frame = new JFrame();
            JMenuBar bar = new JMenuBar();
            JMenu menu = new JMenu("Menu");
            menu.add("item");
            bar.add(menu);
            frame.setJMenuBar(bar);
            frame.add(toolbar, BorderLayout.NORTH);
            frame.add(panel);
            // pack lays out and sizes every component without showing the frame, giving the button
            // a non-zero width and height for the pixel checks.
            frame.pack();
            // Selecting the inner frame paints its title in the selected state; the veto exception
            // setSelected declares is turned into a test failure.
            try { inner.setSelected(true); } catch (java.beans.PropertyVetoException x) { throw new AssertionError(x); }
            // The image takes the packed frame's size; the root pane paints the menu bar, tool bar
            // and panel into it.
            BufferedImage all = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = all.getGraphics();
            frame.getRootPane().paint(g);
            g.dispose();

            assertTrue(button.getUI() instanceof ThreeD_ButtonUI);
            assertTrue(combo.getUI() instanceof ThreeD_ComboBoxUI);
            assertTrue(combo.getEditor() instanceof ThreeD_ComboBoxEditor);

            // a raised thick border: light top edge, dark bottom edge
            int w = button.getWidth();
            int h = button.getHeight();
            // The button is painted alone into an image of its own size, so the coordinates below
            // are relative to the button.
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            g = img.getGraphics();
            button.paint(g);
            g.dispose();
            // The middle column avoids the corners; row 0 is the top edge and row h - 1 the bottom
            // edge, for example row 24 when the button is 25 pixels high.
            assertEquals(ThreeDPrefs.lightEdgeColor.getRGB(), img.getRGB(w / 2, 0));
            assertEquals(ThreeDPrefs.darkEdgeColor.getRGB(), img.getRGB(w / 2, h - 1));
            // Frees the window resources that pack created.
            frame.dispose();
        });
    }
}
