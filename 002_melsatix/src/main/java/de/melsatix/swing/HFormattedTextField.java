package de.melsatix.swing;

import de.melsatix.swing.text.UndoableDocument;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.text.Format;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JFormattedTextField;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
* Enhanced JFormattedTextField.
*/
public class HFormattedTextField<T> extends JFormattedTextField
{
	private JPopupMenu popupmenu = null;
	private MouseListener mouselistener = null;
	
	/*
	* Constructors
	*/
	public HFormattedTextField()
	{
		super();
		init();
	}

	public HFormattedTextField(Format  format)
	{
		super(format);
		init();
	}

	public HFormattedTextField(JFormattedTextField.AbstractFormatter  formatter)
	{
		super(formatter);
		init();
	}

	public HFormattedTextField(JFormattedTextField.AbstractFormatterFactory  factory)
	{
		super(factory);
		init();
	}

	/**
	 * init() installs a new UndoableDocument, so the value is set again to show its text in that
	 * document.
	 */
	public HFormattedTextField(T value)
	{
		super(value);
		init();
		setValue(value);
	}

	/**
	 * super(factory) takes no value; it is set after init() so it is shown in the
	 * UndoableDocument.
	 */
	public HFormattedTextField(JFormattedTextField.AbstractFormatterFactory factory, T currentValue)
	{
		super(factory);
		init();
		setValue(currentValue);
	}
	
	/**
	 * Returns the first editor action whose "Name" value equals the given name, or null if none
	 * matches.
	 */
	public Action getAction(String name)
	{
		Action[] actions = getActions();
		
		for (int i=0; i<actions.length; i++)
		{
			if (actions[i].getValue("Name").equals(name))
			{
				return actions[i];
			}
		}
		
		return null;
	}
	
	/**
	* Returns the JPopupMenu that is used as popup menu.
	*/
	public JPopupMenu getJPopupMenu()
	{
		return popupmenu;
	}
	
	/**
	* Returns the key stroke for a certain action. If there are multiple key
	* strokes defined and the first one has no modifiers, the second one will
	* be returned.
	*
	* @param	action		Name of the action.
	*/
	public KeyStroke getKeyStrokeForAction(String action)
	{
		InputMap im = (InputMap)UIManager.get("TextField.focusInputMap");
		
		if (im == null)
		{
			return null;
		}
		
		KeyStroke result1 = null;
		KeyStroke result2 = null;
		KeyStroke[] keys = im.allKeys();
		
		for(int i=0; i<keys.length; i++)
		{
			String s = (String)im.get(keys[i]);
		
			if ( (result1 == null) && (s != null) && (s.equals(action)) )
			{
				result1 = keys[i];
			}
			else if ( (result2 == null) && (s != null) && (s.equals(action)) )
			{
				result2 = keys[i];
			}
		}
		
		if ((result1 != null) && (result2 != null) && (result1.getModifiers() == 0))
		{
			return result2;
		}
		else
		{
			return result1;
		}
	}
	
	/**
	 * Red background while the current text is not a valid edit value; otherwise the look-and-feel
	 * default.
	 */
	protected void _colorize()
	{
		setBackground( isEditValid() ? UIManager.getColor("TextField.background") : Color.red);
	}
	
	private void init()
	{
		// Use an instance of a special class as document which supports
		// undo/redo.
		setDocument(new UndoableDocument());
		// The formatter put its DocumentFilter on the previous document; installing it again puts
		// the filter on this one, so that typing updates isEditValid().
		setFormatter(getFormatter());

		// Add a KeyListener to mark the edit background if the edit value
		// is invalid and to handle the undo/redo keys.
		addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent e)
				{
					_colorize();
				}
				
				public void keyPressed(KeyEvent e)
				{
					// Modifiers must match exactly, so Ctrl+Alt+Z does nothing and Ctrl+Shift+Z is
					// redo.
					if ((e.getKeyCode() == KeyEvent.VK_Z) && (e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK))
					{
						undo();
					}
					else if ((e.getKeyCode() == KeyEvent.VK_Z) && (e.getModifiersEx() == (KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK)))
					{
						redo();
					}
				}
			}
		);
		
		// Create default popup menu and attach mouse listener.
		popupmenu = new JPopupMenu(Helper.GRS("HTextField.PopupMenu.Title"));
		// Kept in a field so setEditable and setEnabled can remove and re-add this same listener.
		mouselistener = SwingUtils.createMouseListenerForPopupMenu(this,popupmenu);
		addMouseListener(mouselistener);
		
		// Add some menu items.
		JMenuItem item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Undo"),UIManager.getIcon("de.melsatix.icon.menu.undo")));
		item.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					undo();
				}
			});
		item.setAccelerator(KeyStroke.getKeyStroke("control Z"));
		
		item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Redo"),UIManager.getIcon("de.melsatix.icon.menu.redo")));
		item.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					redo();
				}
			});
		item.setAccelerator(KeyStroke.getKeyStroke("control shift Z"));
		
		popupmenu.addSeparator();
		
		item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Cut"),UIManager.getIcon("de.melsatix.icon.menu.cut")));
		// Cut, copy, paste and select-all reuse the field's own editor actions, looked up by name.
		// The accelerator shows the key bound in the look-and-feel map.
		item.addActionListener(getAction("cut-to-clipboard"));
		item.setAccelerator(getKeyStrokeForAction("cut-to-clipboard"));
		
		item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Copy"),UIManager.getIcon("de.melsatix.icon.menu.copy")));
		item.addActionListener(getAction("copy-to-clipboard"));
		item.setAccelerator(getKeyStrokeForAction("copy-to-clipboard"));
		
		item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Paste"),UIManager.getIcon("de.melsatix.icon.menu.paste")));
		item.addActionListener(getAction("paste-from-clipboard"));
		item.setAccelerator(getKeyStrokeForAction("paste-from-clipboard"));
		
		item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Delete"),UIManager.getIcon("de.melsatix.icon.menu.delete")));
		item.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Clears the whole text, not only the selection.
					setText("");
				}
			});
		
		popupmenu.addSeparator();
		
		item = popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.SelectAll"),UIManager.getIcon("de.melsatix.icon.menu.selectall")));
		item.addActionListener(getAction("select-all"));
		item.setAccelerator(getKeyStrokeForAction("select-all"));
		
		// Sets the initial background before any key is typed.
		_colorize();
	}
	
	/**
	* Performs a redo on the text field. If it is not possible to do a redo, a
	* beep is played.
	*/
	public void redo()
	{
		try
		{
			// The cast fails if the document was replaced after init(); the exception is printed
			// and nothing is undone.
			UndoableDocument document = (UndoableDocument)getDocument();

			if (document.canRedo())
			{
				document.redo();
			}
			else
			{
				SwingUtils.beep();
			}
		}
		catch(Exception x)
		{
			System.err.println(x);
		}
	}
	
	/**
	 * The popup menu is only reachable while the field is editable. mouselistener is null until
	 * init() has run.
	 */
	public void setEditable(boolean editable)
	{
		if (editable)
		{
			// The editable property now gets true, add the popup menu mouse
			// listener to allow popup menu usage.
			if (mouselistener != null)
			{
				// Removing first keeps a single copy registered.
				removeMouseListener(mouselistener);
				addMouseListener(mouselistener);
			}
		}
		else
		{
			// The editable property now gets false, remove the popup menu
			// mouse listener to avoid popup menu usage.
			if (mouselistener != null)
			{
				removeMouseListener(mouselistener);
			}
		}
		
		super.setEditable(editable);
	}
	
	/**
	 * The popup menu is only reachable while the field is enabled.
	 */
	public void setEnabled(boolean enabled)
	{
		if (enabled)
		{
			// The enabled property now gets true, add the popup menu mouse
			// listener to allow popup menu usage.
			if (mouselistener != null)
			{
				// Removing first keeps a single copy registered.
				removeMouseListener(mouselistener);
				addMouseListener(mouselistener);
			}
		}
		else
		{
			// The enabled property now gets false, remove the popup menu
			// mouse listener to avoid popup menu usage.
			if (mouselistener != null)
			{
				removeMouseListener(mouselistener);
			}
		}
		
		super.setEnabled(enabled);
	}
	
	/**
	* Performs an undo on the text field. If it is not possible to do an undo, a
	* beep is played.
	*/
	public void undo()
	{
		try
		{
			UndoableDocument document = (UndoableDocument)getDocument();

			if (document.canUndo())
			{
				document.undo();
			}
			else
			{
				SwingUtils.beep();
			}
		}
		catch(Exception x)
		{
			System.err.println(x);
		}
	}
	
	/**
	 * Unchecked cast: the real type comes from the formatter, so a mismatch shows up as a
	 * ClassCastException at the caller.
	 */
	public T getValue()
	{
		return (T)super.getValue();
	}
}
