/*
 * A word-wrapping JTextArea backed by an UndoableDocument, with Ctrl+Z and Ctrl+Shift+Z bound to
 * undo and redo and a popup offering undo, redo, clipboard, delete and select-all. init installs
 * the document, key listener and popup; undo and redo cast the current document back to
 * UndoableDocument. The popup's mouse listener is kept in a field so setEditable and setEnabled
 * can detach and reattach it.
 */
package de.melsatix.swing;

import de.melsatix.swing.text.UndoableDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * This is the abstraction of a JTextArea. It adds undo/redo functionality.
 *
 */

public class HTextArea extends JTextArea
{
  private HPopupMenu          popupmenu;
  private MouseListener       mouselistener;

  public HTextArea()
  {
    this.popupmenu     = null;
    this.mouselistener = null;

    init();
  }

  public HTextArea(String s)
  {
    this.popupmenu     = null;
    this.mouselistener = null;

    // init runs first because it replaces the document; text set earlier would go into the
    // discarded default document.
    init();
    super.setText(s);
  }

  public HTextArea(String s, int rows, int columns)
  {
    this.popupmenu     = null;
    this.mouselistener = null;

    init();
    super.setText(s);
    super.setRows(rows);
    super.setColumns(columns);
  }

  /**
   * Scans the component's actions linearly by Action.NAME and returns null when none matches.
   */
  public Action getAction(String action)
  {
    Action[] actions = this.getActions();

    for (int i = 0; i < actions.length; i++)
      if (actions[i].getValue(Action.NAME).equals(action))
        return actions[i];

    return null;
  }

  /**
   * Support for nested JPopupMenu objects
   *
   */

  public JPopupMenu getJPopupMenu()
  {
    return this.popupmenu;
  }

  public HPopupMenu getHPopupMenu()
  {
    return this.popupmenu;
  }

  /**
   * Reads the look and feel's shared TextArea key map, not this component's own map, and returns
   * null when that map is absent or nothing is bound to the action.
   */
  public KeyStroke getKeyStrokeForAction(String action)
  {
    // GUIs may use a key different from the default one, so look for it and find it

	  InputMap im = (InputMap)UIManager.get("TextArea.focusInputMap");

    if (im == null)
      return null;

    KeyStroke result1 = null;
    KeyStroke result2 = null;

    KeyStroke[] keys = im.allKeys();

    // Only the first two keystrokes bound to the action are recorded; later ones are ignored.
    for (int i = 0; i < keys.length; i++)
    {
      String s = (String)im.get(keys[i]);

      if (result1 == null)
      {
        if (s != null && s.equals(action))
          result1 = keys[i];
      }
      else
      if (result2 == null)
      {
        if (s != null && s.equals(action))
          result2 = keys[i];
      }
    }

    // some keys may be registered twice - the first registered key may not be the one
    // set in the GUI. in that case, use the second one.

    if (result1 != null && result2 != null)
    {
      // A modifier-free first binding yields to the second, so with a plain key and Ctrl+X both
      // bound to cut, Ctrl+X is returned in either order.
      if (result1.getModifiers() == 0)
        return result2;
    }

    return result1;
  }

  private void init()
  {
    setLineWrap(true);
    setWrapStyleWord(true);
    // undo and redo cast getDocument() to UndoableDocument, so another document set later makes
    // them fall into their catch blocks.
    setDocument(new UndoableDocument());

    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        // Exact equality on getModifiersEx means an extra modifier, as in Ctrl+Alt+Z, matches
        // neither branch.
        if (e.getKeyCode() == KeyEvent.VK_Z && e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK)
          undo();
        else
        if (e.getKeyCode() == KeyEvent.VK_Z && e.getModifiersEx() == (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK))
          redo();
      }
    });

    popupmenu = new HPopupMenu(Helper.GRS("HTextField.PopupMenu.Title"));
    mouselistener = SwingUtils.createMouseListenerForPopupMenu(this, popupmenu);
    addMouseListener(mouselistener);

    JMenuItem item;

    item = this.popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Undo"), UIManager.getIcon("de.melsatix.icon.menu.undo")));
    item.addActionListener(new ActionListener()
	  {
	    public void actionPerformed(ActionEvent e)
		  {
		    undo();
		  }
	  });
    item.setAccelerator(KeyStroke.getKeyStroke("control Z"));

    item = this.popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Redo"), UIManager.getIcon("de.melsatix.icon.menu.redo")));
    item.addActionListener(new ActionListener()
	  {
	    public void actionPerformed(ActionEvent e)
	    {
		    redo();
		  }
	  });
    item.setAccelerator(KeyStroke.getKeyStroke("control shift Z"));

    this.popupmenu.addSeparator();

    item = this.popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Cut"), UIManager.getIcon("de.melsatix.icon.menu.cut")));
    // When getAction or getKeyStrokeForAction returns null, the item ends up with no listener or
    // no accelerator.
    item.addActionListener(getAction("cut-to-clipboard"));
    item.setAccelerator(getKeyStrokeForAction("cut-to-clipboard"));

    item = this.popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Copy"), UIManager.getIcon("de.melsatix.icon.menu.copy")));
    item.addActionListener(getAction("copy-to-clipboard"));
    item.setAccelerator(getKeyStrokeForAction("copy-to-clipboard"));

    item = this.popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Paste"), UIManager.getIcon("de.melsatix.icon.menu.paste")));
    item.addActionListener(getAction("paste-from-clipboard"));
    item.setAccelerator(getKeyStrokeForAction("paste-from-clipboard"));

    item = this.popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.Delete"), UIManager.getIcon("de.melsatix.icon.menu.delete")));
    item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
        // Clears the whole text, not only the selection.
        setText("");
			}
		});

    this.popupmenu.addSeparator();

    item = this.popupmenu.add(new JMenuItem(Helper.GRS("HTextField.PopupMenu.SelectAll"), UIManager.getIcon("de.melsatix.icon.menu.selectall")));
    item.addActionListener(getAction("select-all"));
    item.setAccelerator(getKeyStrokeForAction("select-all"));
  }

  public void redo()
  {
    try
	  {
      UndoableDocument document = (UndoableDocument)getDocument();

      // With nothing to redo the user hears a beep instead of an exception.
      if (document.canRedo())
        document.redo();
      else
        SwingUtils.beep();
    }
    catch (Exception x)
	  {
      // Failures, such as a ClassCastException from another document type, are printed and
      // swallowed.
      System.err.println(x);
    }
  }

  public void setEditable(boolean b)
  {
    if (b)
    {
      // Removing before adding keeps exactly one registration, since addMouseListener alone would
      // add a duplicate on each call; the null check skips calls made before init assigned the
      // listener.
      if (this.mouselistener != null)
      {
        removeMouseListener(this.mouselistener);
        addMouseListener(this.mouselistener);
      }
    }
    else
    {
      // The popup listener stays detached until setEditable(true) reattaches it.
      if (this.mouselistener != null)
        removeMouseListener(this.mouselistener);
    }

    super.setEditable(b);
  }

  public void setEnabled(boolean b)
  {
    if (b)
    {
      // Same remove-then-add pattern as setEditable, so repeated enabling still leaves one
      // listener.
      if (this.mouselistener != null)
      {
        removeMouseListener(this.mouselistener);
        addMouseListener(this.mouselistener);
      }
    }
    else
    {
      if (this.mouselistener != null)
        removeMouseListener(this.mouselistener);
    }

    super.setEnabled(b);
  }

  public void undo()
  {
    try
    {
      UndoableDocument document = (UndoableDocument)getDocument();

      if (document.canUndo())
        document.undo();
      else
        SwingUtils.beep();
    }
    catch (Exception x)
    {
      System.err.println(x);
    }
  }
}
