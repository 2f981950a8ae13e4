/*
 * Swing action bound to one tag and one editor pane: each trigger inserts a newline, the tag and a
 * tab through insertText, then hands focus back to the pane.
 */
package de.melsatix.jedi.actions;

import de.melsatix.swing.HEditorPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AddTag extends AbstractAction
{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddTag");
	
	private String			tag;
	private HEditorPane	editor;
	
	public AddTag(String tag, HEditorPane pane)
	{
	super(tag);
	
	this.tag = tag;
	editor = pane;
	}
	
public void actionPerformed(ActionEvent e)
	{
	editor.insertText("\n" + tag + "\t");
	editor.requestFocus();
	}
	
} // AddTag
