package de.melsatix.jreqtools;

import de.melsatix.swing.HGridBagConstraints;
import de.melsatix.system.UIPreferences;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * {@code TextRequester} lets the user enter a text in a text area.
 */
public class TextRequester extends OkCancelRequester {

    private String text = "";
    /**
     * The area starts empty; prepareForRequest fills it from text on each request.
     */
    private JTextArea textfield = new JTextArea(text);
    private JScrollPane scrollpane =
            new JScrollPane(textfield,
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    /**
     * Creates a new TextRequester with a text area and a message above
     * the text field.
     * @param message the text above the text area
     * @param defaultText the default text in the text area
     */
    public TextRequester(String message, String defaultText) {
        this("JReqTools: TextRequester", message, defaultText);
    }

    /**
     * Creates a new TextRequester with a text area and a message above
     * the text field.
     * @param title the window title
     * @param message the text above the text area
     * @param defaultstring the default string in the text area
     */
    public TextRequester(String title, String message, String defaultstring) {

        super(title, message, UIManager.getIcon("de.melsatix.icon.enterdata"));

        textfield.setLineWrap(true);
        // Wraps at word boundaries instead of at any character.
        textfield.setWrapStyleWord(true);
        
        // setText is final, so this constructor call cannot reach a subclass override before the
        // subclass is initialised.
        this.setText(defaultstring);
        
        // Without this preferred size, the scroll pane would size itself to the text, which is
        // empty or arbitrarily long.
        scrollpane.setPreferredSize(new Dimension(200,200));
    }

    public int getTabSize() {
        return textfield.getTabSize();
    }

    /**
     * Returns the text which was entered by the user after a
     * successful request.
     * @return the entered string
     */
    public String getText() {
        return text;
    }

    @Override
    protected JPanel getUserPanel() {

        HGridBagConstraints c = UIPreferences.getGridBagConstraints();

        JPanel panel = new JPanel(new GridBagLayout());

        // Row 0

        c.set(0,0,1,1,
                1.0,
                1.0,
                HGridBagConstraints.BOTH);

        panel.add(scrollpane, c);

        return panel;
    }

    public boolean getWrapStyleWord() {
        return textfield.getWrapStyleWord();
    }

    @Override
    protected void ok() {
        // text changes only on OK, so a cancelled request leaves the previous value.
        text = textfield.getText();
    }

    @Override
    protected void prepareForRequest() {

        // Reloading on each request discards edits left over from a cancelled one.
        textfield.setText(text);        
    }

    public void setLineWrap(boolean b) {
        textfield.setLineWrap(b);
    }

    public void setTabSize(int i) {
        textfield.setTabSize(i);
    }

    /**
     * Sets the String which appears in the text area initially.
     * @param newText the new text
     */
    public final void setText(String newText) {
        this.text = newText;
    }

    public void setWrapStyleWord(boolean b) {
        textfield.setWrapStyleWord(b);
    }
    
    public void setFont(Font f) {
        textfield.setFont(f);
    }

}
