/*
 * Swing action that opens one read-only window for each method selected in the editor, each
 * showing that method's body in a Java editor pane inside a scroll pane. actionPerformed walks the
 * selection and hands each method to makeNewFrame, which builds and places a frame, then advances
 * the offset field. Because offset belongs to the action instance, the diagonal cascade of windows
 * continues across runs until it wraps.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HJavaEditorPane;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * JEdI INTERNAL API
 * 
 * 
 * Open new view
 * 
 */
public class OpenNewView extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger(OpenNewView.class
            .getName());
    /**
     * Pixel shift added to both x and y of the next window; it starts at 0, grows by 40 per window
     * and wraps, giving positions 100 to 500.
     */
    private int offset = 0;

    /**
     * Create action
     */
    public OpenNewView() {
        super("jedi-add-new-view");
        putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenNewView.Description"));
    }

    /**
     * Run action
     */
    public void actionPerformed(ActionEvent ev) {
        // An empty selection opens no window and gives no feedback.
        final JediMethod[] method = Jedi.getEditor().getSelectedMethods();
        for (int i = 0; i < method.length; i++) {
            makeNewFrame(method[i]);
        }
    }

    /**
     * Single-method variant: it uses the editor's current method instead of the selection, beeps
     * when there is none, and always places its window at 100,100 without touching offset.
     */
    private void actionPerformed_20040428(ActionEvent ev) {
        final JediMethod method = Jedi.getEditor().getCurrentMethod();
        if (method == null) {
            SwingUtils.beep();
        } else {
            final HFrame frame = new HFrame(method.getFullName());
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            final HJavaEditorPane pane = new HJavaEditorPane();
            pane.setEditable(false);
            pane.setDocument(method.getBodyAsJavaDocument());
            final JPanel panel = new JPanel(new GridBagLayout());
            final GridBagConstraints c = UIPreferences.getGridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.fill = GridBagConstraints.BOTH;
            panel.add(new JScrollPane(pane), c);
            frame.setContentPane(panel);
            frame.setLocation(100, 100);
            frame.setSize(500, 400);
            frame.setVisible(true);
        }
    }

    /**
     * Make new frame
     */
    protected void makeNewFrame(JediMethod method) {
        // Title is the method's full name; DISPOSE_ON_CLOSE frees each window when it is closed
        // instead of just hiding it.
        final HFrame frame = new HFrame(method.getFullName());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        final HJavaEditorPane pane = new HJavaEditorPane();
        pane.setEditable(false);
        pane.setDocument(method.getBodyAsJavaDocument());
        final JPanel panel = new JPanel(new GridBagLayout());
        // Starts from the constraints UIPreferences supplies, then sets one cell with weight 1.0
        // and fill BOTH so the scroll pane takes all space on resize.
        final GridBagConstraints c = UIPreferences.getGridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        panel.add(new JScrollPane(pane), c);
        frame.setContentPane(panel);
        // Cascade from 100,100: the third window of a cycle has offset 80 and lands at 180,180.
        frame.setLocation(100 + offset, 100 + offset);
        frame.setSize(500, 400);
        frame.setVisible(true);
        // Advanced after showing, so it affects only the next window; after the window at 500,500
        // it reaches 440, which is above 400, so it wraps to 0.
        offset = offset + 40;
        if (offset > 400) {
            offset = 0;
        }
    }

}
