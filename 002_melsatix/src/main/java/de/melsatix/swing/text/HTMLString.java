/*
 * Holds mutable text in a StringBuffer: append extends it, set replaces it with a fresh buffer,
 * and toString returns the current content.
 */
package de.melsatix.swing.text;

/**
 * HTMLString store an arbitrary text, optional in html format.
 */
public class HTMLString {

    private StringBuffer text;

    public HTMLString() {
        text = new StringBuffer();
    }

    public HTMLString( String html ) {
        this.text = new StringBuffer(html);
    }

    public void append(String s) {
        text.append(s);
    }

    public void set(String s) {
        text = new StringBuffer(s);
    }

    @Override
    public String toString() {
        return text.toString();
    }

}
