/*
 * Extends the Swing editor pane with an undo-aware document, Ctrl+Z and Ctrl+Shift+Z handling, and
 * a right-click popup menu for undo, redo, clipboard, delete, select-all and line sorting. Inner
 * action classes supply auto-indenting line breaks, undo, redo and ascending or descending sorts
 * of the selected lines. getActions merges Swing's own actions with the built-in array and with
 * actions added through addAction, and getAction looks names up in that merged list. A static font
 * and tab size are pushed to every pane held in a static set ordered by creation serial, which the
 * constructor, addNotify and removeNotify keep current under the class lock.
 */
package de.melsatix.swing;

import de.melsatix.swing.text.UndoableDocument;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
* <p>
* The <code>HEditorPane</code> is a version of the Java
* Swing <code>JEditorPane</code>. It provides a popup Menu with
* a number of useful menu items. It also provides redo/undo
* support and allows increasing/decreasing sorting of texts in
* the edit pane. It can also create tool bars. <P>
**/
public class HEditorPane extends JEditorPane implements Comparable {

  private static final boolean DEBUG = false;

  /**
   * Inserts a line break that copies the leading whitespace of the text before the caret, adding
   * one tab after a trailing "{" and dropping one whitespace character after a trailing "}"; for
   * example, a caret at the end of "\tif (x) {" inserts "\n\t\t".
   */
  public class AutoIndentAction1 extends AbstractAction {

    public AutoIndentAction1() {
      super("insert-break (auto-indent mode 1)");
      putValue(SHORT_DESCRIPTION, Helper.GRS(
      "HEditorPane.AutoIndentAction1.Description"));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        JTextComponent source = (JTextComponent)event.getSource();
        Document d = source.getDocument();
        int pos = source.getCaretPosition();

        StringBuffer line = new StringBuffer(50);
        int offset;

        // collect the text of the line in front of the caret
        for(offset = pos - 1; offset != -1; offset--) {
          String s = d.getText(offset, 1);
          if(s.equals("\n")) break;
          line.insert(0, s);
        }

        String lastLine = line.toString();

        // leading whitespace of that line becomes the new indentation
        String toAdd = "";
        for(offset = 0; offset < lastLine.length() &&
            Character.isWhitespace(lastLine.charAt(offset)); offset++) {
          toAdd += lastLine.charAt(offset);
        }
        String trimmed = lastLine.trim();

        if(trimmed.endsWith("{")) {
          d.insertString(pos, "\n" + toAdd + "\t", null);
          return;
        }
        else if(trimmed.endsWith("}") && toAdd.length() > 0) {
          // Removes only the last indentation character, so "\t\t}" yields "\n\t"; with no
          // indentation the plain branch below inserts a bare newline.
          toAdd = toAdd.substring(0, toAdd.length() - 1);
          d.insertString(pos, "\n" + toAdd, null);
          return;
        }

        d.insertString(pos, "\n" + toAdd, null);
      }
      catch(Exception x) {
        System.err.println(x);
      }
    }
  }

  /**
   * Same as mode 1, but without the extra tab after "{"; only the "}" dedent rule applies.
   */
  public class AutoIndentAction2 extends AbstractAction {

    public AutoIndentAction2() {
      super("insert-break (auto-indent mode 2)");
      putValue(SHORT_DESCRIPTION, Helper.GRS(
      "HEditorPane.AutoIndentAction2.Description"));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        JTextComponent source = (JTextComponent)event.getSource();
        Document d = source.getDocument();
        int pos = source.getCaretPosition();

        StringBuffer line = new StringBuffer(50);
        int offset;

        // collect the text of the line in front of the caret
        for(offset = pos - 1; offset != -1; offset--) {
          String s = d.getText(offset, 1);
          if(s.equals("\n")) break;
          line.insert(0, s);
        }

        String lastLine = line.toString();

        // leading whitespace of that line becomes the new indentation
        String toAdd = "";
        for(offset = 0; offset < lastLine.length() &&
            Character.isWhitespace(lastLine.charAt(offset)); offset++) {
          toAdd += lastLine.charAt(offset);
        }
        String trimmed = lastLine.trim();

        if(trimmed.endsWith("}") && toAdd.length() > 0) {
          toAdd = toAdd.substring(0, toAdd.length() - 1);
          d.insertString(pos, "\n" + toAdd, null);
          return;
        }

        d.insertString(pos, "\n" + toAdd, null);
      }
      catch(Exception x) {
        System.err.println(x);
      }
    }
  }

  /**
   * Acts on the enclosing pane's document, not on the focused component as a TextAction usually
   * would.
   */
  class RedoAction extends TextAction {

    public RedoAction() {
      super("redo");
      putValue(SHORT_DESCRIPTION, Helper.GRS("HEditorPane.RedoAction.Description"));
    }

    public void actionPerformed(ActionEvent event) {
      HEditorPane.this.redo();
    }
  }

  /**
   * Reuses the parent's selection handling; only the output order of the sorted lines differs.
   */
  class SortDecreasingAction extends SortIncreasingAction {

    public SortDecreasingAction() {
      super();
      // Overrides the "sort-increasing" name that the parent constructor set, so both actions can
      // coexist in getActions and be found by name.
      putValue("Name", "sort-decreasing");
      putValue(SHORT_DESCRIPTION, Helper.GRS(
      "HEditorPane.SortDecreasingAction.Description"));
    }

    @Override
    protected String sort(String text) {
      StringTokenizer tok = new StringTokenizer(text, "\n");
      String[] data = new String[tok.countTokens()];

      for(int i = 0; i < data.length; i++)
        data[i] = tok.nextToken();

      Arrays.sort(data);

      StringBuffer res = new StringBuffer(text.length());
      // Appends the ascending result from the end, e.g. "a\nc\nb" becomes "c\nb\na".
      for(int i = data.length; i > 0; i--)
        res.append(data[i - 1]).append("\n");
      if(!text.endsWith("\n")) res.setLength(res.length() -1);

      return res.toString();
    }
  }

  class SortIncreasingAction extends TextAction {

    public SortIncreasingAction() {
      super("sort-increasing");
      putValue(SHORT_DESCRIPTION, Helper.GRS(
      "HEditorPane.SortIncreasingAction.Description"));
    }

    /**
     * Uses the last focused text component, which may be another pane; it beeps if there is none
     * or the selection is empty.
     */
    public void actionPerformed(ActionEvent e) {
      JTextComponent t = getFocusedComponent();
      if(t != null) {
        int start = t.getSelectionStart();
        if(start < 0) {
          SwingUtils.beep();
          return;
        }
        int end = t.getSelectionEnd();
        if(end >= 0 && end > start) {
          int caretPos = t.getCaretPosition();
          // The whole text is rebuilt and set again, with only the selected range replaced by its
          // sorted form.
          String text = t.getText();
          String t1 = text.substring(0, start);
          String t2 = sort(text.substring(start, end));
          String t3 = text.substring(end);

          try {
            t.setText(t1+t2+t3);
            // Sorting drops blank lines, so the text can shrink; the caret is clamped to the new
            // length and the old range is reselected.
            t.setCaretPosition(Math.min(caretPos, t.getDocument().getLength()));
            t.select(start, end);
          }
          catch(Exception x) {}
        }
        else
          SwingUtils.beep();
      }
      else
        SwingUtils.beep();
    }

    /**
     * StringTokenizer skips empty tokens, so blank lines vanish: "b\n\na" yields the tokens b and
     * a and returns "a\nb". Arrays.sort uses natural String order, so "B" comes before "a".
     */
    protected String sort(String text) {
      StringTokenizer tok = new StringTokenizer(text, "\n");
      String[] data = new String[tok.countTokens()];

      for(int i = 0; i < data.length; i++)
        data[i] = tok.nextToken();

      Arrays.sort(data);

      StringBuffer res = new StringBuffer(text.length());
      for(int i = 0; i < data.length; i++)
        res.append(data[i]).append("\n");
      // The setLength cannot go negative: text not ending in "\n" ends in another character, which
      // forms at least one token.
      if(!text.endsWith("\n")) res.setLength(res.length() -1);

      return res.toString();
    }
  }

  class UndoAction extends TextAction {

    public UndoAction() {
      super("undo");
      putValue(SHORT_DESCRIPTION, Helper.GRS("HEditorPane.UndoAction.Description"));
    }

    public void actionPerformed(ActionEvent event) {
      HEditorPane.this.undo();
    }
  }

  /**
   * Built-in actions, found by name through getAction and used by createDefaultToolBar; the popup
   * menu creates its own sort action instances.
   */
  private Action[] actions = {
    new AutoIndentAction1(),
    new AutoIndentAction2(),
    new UndoAction(),
    new RedoAction(),
    new SortDecreasingAction(),
    new SortIncreasingAction()
  };

  /**
   * Replaced by a one-longer copy on each addAction.
   */
  private Action[] userActions = new Action[0];

  private HPopupMenu popupmenu = null;

  private MouseListener mouselistener = null;

  /**
   * -1 means no default; setDocument and setDefaultPrefs apply only positive sizes.
   */
  private static int defaultTabSize = -1;

  private static Font defaultFont = null;

  /**
   * Ordered by compareTo. The constructor and addNotify add a pane and removeNotify removes it, so
   * the static setters reach every pane that is not detached from its window.
   */
  private static final TreeSet<HEditorPane> editors = new TreeSet<>();

  /**
   * Guarded by the synchronized newSerial, so each pane gets a distinct serial even when panes are
   * built on several threads.
   */
  private static long nextSerial = 0;

  private final long serial = newSerial();

  private static synchronized long newSerial() {
    return nextSerial++;
  }

  public HEditorPane() {
    setDocument(new UndoableDocument());

    // The modifier test is exact equality, so Ctrl+Alt+Z or similar combinations do nothing here.
    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_Z &&
           e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
          undo();
        }
        else if(e.getKeyCode() == KeyEvent.VK_Z &&
          e.getModifiersEx() == (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)) {
          redo();
        }
      }
    });

    // The menu title and item labels use the HTextField resource keys.
    popupmenu = new HPopupMenu(Helper.GRS("HTextField.PopupMenu.Title"));
    mouselistener = SwingUtils.createMouseListenerForPopupMenu(this, popupmenu);
    addMouseListener(mouselistener);

    JMenuItem item;

    item = popupmenu.add(new JMenuItem(
      Helper.GRS("HTextField.PopupMenu.Undo"),
      UIManager.getIcon("de.melsatix.icon.menu.undo")));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        undo();
      }
    });
    item.setAccelerator(KeyStroke.getKeyStroke("control Z"));

    item = popupmenu.add(new JMenuItem(
      Helper.GRS("HTextField.PopupMenu.Redo"),
      UIManager.getIcon("de.melsatix.icon.menu.redo")));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        redo();
      }
    });
    item.setAccelerator(KeyStroke.getKeyStroke("control shift Z"));

    popupmenu.addSeparator();

    item = popupmenu.add(new JMenuItem(
      Helper.GRS("HTextField.PopupMenu.Cut"),
      UIManager.getIcon("de.melsatix.icon.menu.cut")));
    item.addActionListener(getAction("cut-to-clipboard"));
    item.setAccelerator(getKeyStrokeForAction("cut-to-clipboard"));

    item = popupmenu.add(new JMenuItem(
      Helper.GRS("HTextField.PopupMenu.Copy"),
      UIManager.getIcon("de.melsatix.icon.menu.copy")));
    item.addActionListener(getAction("copy-to-clipboard"));
    item.setAccelerator(getKeyStrokeForAction("copy-to-clipboard"));

    item = popupmenu.add(new JMenuItem(
      Helper.GRS("HTextField.PopupMenu.Paste"),
      UIManager.getIcon("de.melsatix.icon.menu.paste")));
    item.addActionListener(getAction("paste-from-clipboard"));
    item.setAccelerator(getKeyStrokeForAction("paste-from-clipboard"));

    item = popupmenu.add(new JMenuItem(
      Helper.GRS("HTextField.PopupMenu.Delete"),
      UIManager.getIcon("de.melsatix.icon.menu.delete")));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Clears the whole text, not just the selection.
        setText("");
      }
    });

    popupmenu.addSeparator();

    item = popupmenu.add(new JMenuItem(
      Helper.GRS("HTextField.PopupMenu.SelectAll"),
      UIManager.getIcon("de.melsatix.icon.menu.selectall")));
    item.addActionListener(getAction("select-all"));
    item.setAccelerator(getKeyStrokeForAction("select-all"));

    popupmenu.addSeparator();

    item = popupmenu.add(new JMenuItem(
      Helper.GRS("HEditorPane.SortIncreasingAction.Description"),
      UIManager.getIcon("de.melsatix.icon.menu.sort")));
    item.addActionListener(new SortIncreasingAction());

    item = popupmenu.add(new JMenuItem(
      Helper.GRS("HEditorPane.SortDecreasingAction.Description"),
      UIManager.getIcon("de.melsatix.icon.menu.sort")));
    item.addActionListener(new SortDecreasingAction());

    setDefaultPrefs();
    // Registering here makes a later addNotify find the pane already present, so defaults are not
    // applied a second time.
    editors.add(this);
  }

  /**
   * Rejects null and any name getAction already resolves, including Swing's own and the built-in
   * names, so a user action cannot replace "undo" or "cut-to-clipboard".
   */
  public synchronized void addAction(Action action) {
    if(action == null) return;

    Action a = getAction((String)action.getValue("Name"));
    if(a != null) {
      System.err.println(getClass().getName() +
      ".addAction(): action '" + action.getValue("Name") +
      "' already present in " + this);
      return;
    }

    Action[] newActions = new Action[userActions.length +1];
    System.arraycopy(userActions, 0, newActions, 0, userActions.length);
    newActions[userActions.length] = action;
    userActions = newActions;
  }

  public void addActions(Action[] actionList) {
    if(actionList == null) return;

    for(int i = 0; i < actionList.length; i++)
    addAction(actionList[i]);
  }

  /**
   * Orders by creation serial, so that distinct panes can sit in the TreeSet.
   */
  public int compareTo(Object o) {
    if(this == o) return 0;
    // Distinct serials keep two panes from ever comparing equal, which the TreeSet would otherwise
    // treat as duplicates and drop.
    return Long.compare(serial, ((HEditorPane)o).serial);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    synchronized(HEditorPane.class) {
      // A pane that was detached missed the default updates meanwhile, so they are applied again.
      if(editors.add(this)) setDefaultPrefs();
    }
  }

  @Override
  public void removeNotify() {
    synchronized(HEditorPane.class) {
      editors.remove(this);
    }
    super.removeNotify();
  }

  /**
   * Looks up each button's action by name; undo, redo and the two sorts come from the built-in
   * array.
   */
  public HToolBar createDefaultToolBar() {
    HToolBar toolbar = new HToolBar();

    toolbar.add(getAction("cut-to-clipboard"), HIconFactory.getToolbarIcon("editcut"));
    toolbar.add(getAction("copy-to-clipboard"), HIconFactory.getToolbarIcon("editcopy"));
    toolbar.add(getAction("paste-from-clipboard"), HIconFactory.getToolbarIcon("editpaste"));
    toolbar.addSeparator();

    toolbar.add(getAction("undo"), HIconFactory.getToolbarIcon("undo"));
    toolbar.add(getAction("redo"), HIconFactory.getToolbarIcon("redo"));
    toolbar.addSeparator();

    toolbar.add(getAction("sort-increasing"), HIconFactory.getToolbarIcon("sort-increasing"));
    toolbar.add(getAction("sort-decreasing"), HIconFactory.getToolbarIcon("sort-decreasing"));
    toolbar.addSeparator();

    return toolbar;
  }

  /**
   * A linear search of the merged list that returns the first action whose Name equals the
   * argument, or null.
   */
  public final Action getAction(String name) {
    Action[] all = getActions();

    for(int i = 0; i < all.length; i++)
    if(all[i].getValue("Name").equals(name)) return all[i];

    return null;
  }

  @Override
  public Action[] getActions() {
    Action[] base = super.getActions();
    // When this runs from the superclass constructor, the field initializers have not run yet, so
    // the arrays fall back to empty ones.
    Action[] builtIn = (actions != null ? actions : new Action[0]);
    Action[] user = (userActions != null ? userActions : new Action[0]);

    // augmentList lets the second list win on equal names, so built-in actions override Swing's
    // and user actions override both.
    return TextAction.augmentList(TextAction.augmentList(base, builtIn), user);
  }

  public static synchronized Font getDefaultFont() {
    return defaultFont;
  }

  public static synchronized int getDefaultTabSize() {
    return defaultTabSize;
  }

  public JPopupMenu getJPopupMenu() {
    return popupmenu;
  }

  public HPopupMenu getHPopupMenu() {
    return popupmenu;
  }

  /**
   * Scans the look-and-feel's shared focus input map, not this pane's own map, and returns null if
   * there is no map or no binding; the menu items then show no accelerator.
   */
  public final KeyStroke getKeyStrokeForAction(String action) {
    InputMap im = (InputMap)UIManager.get("EditorPane.focusInputMap");
    if(im == null) return null;

    KeyStroke result1 = null, result2 = null;
    KeyStroke[] keys = im.allKeys();

    for(int i = 0; i < keys.length; i++) {
      String s = (String)im.get(keys[i]);

      // Only the first two bindings found are kept; allKeys has no defined order.
      if(result1 == null && s != null && s.equals(action))
      result1 = keys[i];
      else
      if(result2 == null && s != null && s.equals(action))
      result2 = keys[i];
    }

    // prefer a binding with modifiers over one without
    if(result1 != null && result2 != null && result1.getModifiers() == 0)
    return result2;
    else
    return result1;
  }

  public void insertText(String text) {
    // Replaces the selection, or inserts at the caret if nothing is selected.
    replaceSelection(text);
  }

  public void redo() {
    try {
      // A document that is not an UndoableDocument causes a ClassCastException, which is caught
      // and printed.
      UndoableDocument d = (UndoableDocument)getDocument();
      if(d.canRedo()) {
        d.redo();
      }
      else
      SwingUtils.beep();
    }
    catch(Exception x) {
      System.err.println(x);
    }
  }

  public static synchronized void
    setDefaultFont(Font f) {
    defaultFont = f;

    // Runs under the class lock that addNotify and removeNotify also take, so the set does not
    // change during the loop.
    Iterator i = editors.iterator();
    while(i.hasNext())
      ((HEditorPane)i.next()).setDefaultPrefs();
  }

  /**
   * Applies only a positive tab size and a non-null font, so setting the defaults back to -1 or
   * null leaves existing panes unchanged.
   */
  private void setDefaultPrefs() {
    Document doc = getDocument();

    if(doc != null && defaultTabSize > 0)
    doc.putProperty("tabSize", new Integer(defaultTabSize));
    if(defaultFont != null) setFont(defaultFont);

    // Repaints so that a changed tab size is redrawn.
    repaint();
  }

  /**
   * Applies to this pane only; a later setDefaultTabSize or setDefaultFont overwrites it whenever
   * the default size is positive.
   */
  public void setTabSize(int tabSize) {
    Document doc = getDocument();

    if(doc != null)
    doc.putProperty("tabSize", new Integer(tabSize));
  }

  public static synchronized void setDefaultTabSize(int tabSize) {
    defaultTabSize = tabSize;

    Iterator i = editors.iterator();
    while(i.hasNext())
      ((HEditorPane)i.next()).setDefaultPrefs();
  }

  @Override
  public final void setDocument(Document doc) {
    // The current default is stored only once a positive size has been set.
    if(defaultTabSize > 0) doc.putProperty("tabSize", new Integer(defaultTabSize));
    // The tab size is written before the document is installed, so the first layout already uses
    // it.
    super.setDocument(doc);
  }

  @Override
  public void setEditable(boolean b) {
    if(b) {
      // Removing before adding keeps the popup listener registered only once; a read-only pane
      // gets no popup menu.
      if(mouselistener != null) {
        removeMouseListener(mouselistener);
        addMouseListener(mouselistener);
      }
    }
    else {
      if(mouselistener != null) removeMouseListener(mouselistener);
    }
    super.setEditable(b);
  }

  @Override
  public void setEnabled(boolean b) {
    if(b) {
      // Disabling removes the popup listener, and enabling restores it, again only once.
      if(mouselistener != null) {
        removeMouseListener(mouselistener);
        addMouseListener(mouselistener);
      }
    }
    else {
      if(mouselistener != null) removeMouseListener(mouselistener);
    }
    super.setEnabled(b);
  }

  public void undo() {
    try {
      // Beeps instead of throwing when there is nothing to undo.
      UndoableDocument d = (UndoableDocument)getDocument();
      if(d.canUndo()) {
        d.undo();
      }
      else
      SwingUtils.beep();
    }
    catch(Exception x) {
      System.err.println(x);
    }
  }

  public void clearUndoRedo() {
    // Unlike undo and redo, this has no catch, so a document of another type throws to the caller.
    UndoableDocument d = (UndoableDocument)getDocument();
    d.discardAllEdits();
  }
}
