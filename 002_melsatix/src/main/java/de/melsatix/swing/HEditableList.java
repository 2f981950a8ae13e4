package de.melsatix.swing;

import de.melsatix.io.FileAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The class HEditableList represents a text list with an associated
 * text field and buttons for insert, delete or move. A popup menu 
 * contains menu items for clear and sort, plus any that may be added 
 * with add() method.
 * 
 * If there is no selected item, and one enters something into the field,
 * then a new item will be appended after pressing enter. If there is a 
 * selected item, and one enters something into the field, then that
 * item will be replaced after pressing enter.
 * 
 * New items are always appended to the end of the list.
 * 
 * Use the setToolTipText for showing a tool tip on the list.
 * 
 *
 */
public class HEditableList extends JPanel {
   
   // constants
   private final String NEW_ITEM = Helper.GRS("HEditableList.NewItem");
      
   // initialization
   private final JList list = new JList();
   private final HTextField textfield = new HTextField();
   private final JButton add = 
      new JButton(UIManager.getIcon("de.melsatix.icon.button.add"));
   private final JButton sub = 
      new JButton(UIManager.getIcon("de.melsatix.icon.button.remove"));
   private final JButton up = 
      new JButton(UIManager.getIcon("de.melsatix.icon.button.moveup"));
   private final JButton down = 
      new JButton(UIManager.getIcon("de.melsatix.icon.button.movedown"));
   private final JScrollPane scrollPane = 
       new JScrollPane(list, 
                       ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
                       ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    
   private JPopupMenu menu = null;
   private JComponent nextComponent = null;
   private final Vector<String> items = new Vector<String>(10, 10);
   private final Vector<ListSelectionListener> listeners = new Vector<>();
   private final Vector<MouseListener> mouseListeners = new Vector<>();
   private final Vector<ChangeListener> changeListeners = new Vector<>();
   
   /**
    * This is the selection that updateJList applies next; -1 means nothing is selected.
    */
   private int index = -1;
   /**
    * This records whether the separator in front of custom menu items has already been added.
    */
   private boolean added = false;
   
   
   /**
    * The inner class ListMouseListener implements the MouseListener
    * interface. It defines a mouse selection listener for the list
    * contained in the outer class.
    * </br>
    * On mouse click the selected value of the list is set to the
    * list item which was clicked.
    */
   public class ListMouseListener implements MouseListener {
  
      public void mouseClicked(MouseEvent event) {
         // The click selects the item before the event is forwarded, so a forwarded listener can
         // already read getSelectedIndex or getSelectedItem. locationToIndex gives -1 only for an
         // empty list; a click below the last item selects the nearest item.
         setSelectedIndex(list.locationToIndex(event.getPoint()));
         // The event is rebuilt with this panel as its source, so listeners registered through
         // addMouseListener see the panel. The x and y values stay in the list's coordinate space.
         event = new MouseEvent(HEditableList.this,
                      event.getID(), event.getWhen(), event.getModifiers(), 
                      event.getX(), event.getY(), event.getClickCount(),
                      event.isPopupTrigger());
         Enumeration e = mouseListeners.elements();
         while (e.hasMoreElements()) {
            ((MouseListener) e.nextElement()).mouseClicked(event);
         }
      }
      public void mouseEntered(MouseEvent event) {
         event = new MouseEvent(HEditableList.this,
                   event.getID(), event.getWhen(), event.getModifiers(), 
                   event.getX(), event.getY(), event.getClickCount(),
                   event.isPopupTrigger());
         Enumeration e = mouseListeners.elements();
         while (e.hasMoreElements()) {
            ((MouseListener) e.nextElement()).mouseEntered(event);
         }
      }
      public void mouseExited(MouseEvent event) {
         event = new MouseEvent(HEditableList.this,
                   event.getID(), event.getWhen(), event.getModifiers(), 
                   event.getX(), event.getY(), event.getClickCount(),
                   event.isPopupTrigger());
         Enumeration e = mouseListeners.elements();
         while (e.hasMoreElements()) {
            ((MouseListener) e.nextElement()).mouseExited(event);
         }
      }
      public void mousePressed(MouseEvent event) {
         event = new MouseEvent(HEditableList.this,
                   event.getID(), event.getWhen(), event.getModifiers(), 
                   event.getX(), event.getY(), event.getClickCount(),
                   event.isPopupTrigger());
         Enumeration e = mouseListeners.elements();
         while (e.hasMoreElements()) {
            ((MouseListener) e.nextElement()).mousePressed(event);
         }
      }
      public void mouseReleased(MouseEvent event) {
         event = new MouseEvent(HEditableList.this,
                   event.getID(), event.getWhen(), event.getModifiers(), 
                   event.getX(), event.getY(), event.getClickCount(),
                   event.isPopupTrigger());
         Enumeration e = mouseListeners.elements();
         while (e.hasMoreElements()) {
            ((MouseListener) e.nextElement()).mouseReleased(event);
         }
      }
   } // class ListMouseListener 

   /**
    * Constructor, sets GridBagLayout to add components. The list takes
    * all the space available. In the bottom line there is the text
    * field which expands across all available space, followed by the
    * buttons to the right.
    * 
    */
   public HEditableList() {
      this(null);
   }
   
   /**
    * Constructor, sets GridBagLayout to add components. The list takes
    * all the space available. In the bottom line there is the text
    * field which expands across all available space, followed by the
    * buttons to the right.
    *  
    * @param    data           items added to list
    */
   public HEditableList(String[] data) {
      super(new GridBagLayout());
   
      // One-pixel margins keep the icon buttons small next to the text field.
      up.setMargin(new Insets(1, 1, 1, 1));
      down.setMargin(new Insets(1, 1, 1, 1));
      add.setMargin(new Insets(1, 1, 1, 1));
      sub.setMargin(new Insets(1, 1, 1, 1));
      add.setToolTipText(Helper.GRS("HEditableList.ToolTip.Add"));
      sub.setToolTipText(Helper.GRS("HEditableList.ToolTip.Remove"));
      up.setToolTipText(Helper.GRS("HEditableList.ToolTip.Up"));
      down.setToolTipText(Helper.GRS("HEditableList.ToolTip.Down"));
   
      add.addActionListener( new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The placeholder is appended and selected, so the user can type its text straight
            // away.
            addItem(NEW_ITEM);
         }
      }); 
   
      sub.addActionListener( new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            removeSelectedItem();
         }
      }); 
   
      up.addActionListener( new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            moveSelectedItemUp();
         }
      });
    
      down.addActionListener( new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            moveSelectedItemDown();
         }
      });
    
      list.addMouseListener(new ListMouseListener());
      list.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            HEditableList.this.valueChanged(e);
         }
      });
    
      textfield.addActionListener( new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Enter appends the field text when nothing is selected, and otherwise overwrites the
            // selected item.
            if (list.getSelectedIndex() == -1) {
               addItem(textfield.getText());
            }
            else {
               changeSelectedItem(textfield.getText());
            }
         } 
      });
    
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(0, 0, 0, 0);
      c. fill = GridBagConstraints.BOTH;
      // The scrolled list spans all five columns of the bottom row. Its weighty of 1 gives it all
      // spare height.
      c.gridx = 0; c.gridy = 0; c.gridwidth = 5; c.gridheight = 1;
      c.weightx = 1.0; c.weighty = 1.0;
       add(new JScrollPane(list, 
                           ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
                           ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), c);
       c. fill = GridBagConstraints.BOTH;
      c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      // Only the text field takes extra width; the buttons keep their preferred size.
      c.weightx = 1.0; c.weighty = 0.0;
      add(textfield, c);
      c. fill = GridBagConstraints.NONE;
      c.gridx = 1; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 0.0; c.weighty = 0.0;
      add(add, c);
      c.gridx = 2; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 0.0; c.weighty = 0.0;
      add(sub, c);
      c.gridx = 3; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 0.0; c.weighty = 0.0;
      add(up, c);
      c.gridx = 4; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
      c.weightx = 0.0; c.weighty = 0.0;
      add(down, c);
    
      // build popup menu
      menu = SwingUtils.createPopupMenu(list, "Items");
      JMenuItem item = menu.add(new JMenuItem(
                                     Helper.GRS("HEditableList.Sort"),
                                     UIManager.getIcon("de.melsatix.icon.menu.sort")));
      item.addActionListener( new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            sortItems();
         }
      });
    
      item = menu.add(new JMenuItem(
                                    Helper.GRS("HEditableList.Clear"),
                                    UIManager.getIcon("de.melsatix.icon.menu.clear")));
      item.addActionListener( new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            removeAllItems();
         }
      });
    
      if (data != null) {
         set(data);
      }
   }
   
    
   /** 
    * Add a menu item to the popup menu.
    * @param item a menu item to add.
    * 
    * @return a menu item referring to the added menu item.
    */
   public synchronized JMenuItem add(JMenuItem item) {
      // Only the first custom item gets a separator in front of it; later ones follow directly.
      if (!added) {
         menu.addSeparator();
         added = true;
      }
      menu.add(item);
      return item;
   }
    
   /**
    * Adds a listener to the ChangeListeners.
    * Whenever the items of the list change, all
    * the registered ChangeListeners are notified. 
    * 
    * @param l listener which gets the change action;
    */
   public void addChangeListener(ChangeListener l) {
      changeListeners.addElement(l);
   }
    
   /**
    * Add an item to the end of the list.
    * 
    * @param text item text which gets appended to the list
    */
   public synchronized void addItem(String text) {
      // text must not be null, because equals is called on it below.
      items.addElement(text);
      // Only the placeholder from the add button stays selected after appending, so updateJList
      // empties the field for typing its real text. Any other text leaves nothing selected, and
      // the next Enter appends again.
      index = (text.equals(NEW_ITEM) ? items.size() - 1 : -1);
      updateJList();
      sendChangeEvent();
   }
    
   /**
    * Add an array of items to the list.
    * 
    * @param texts items which get appended to the list
    */
   public synchronized void addItems(String[] texts) {
      // texts must not be null. The whole batch causes one list update and one change event, and
      // clears the selection.
      for (int i = 0; i < texts.length; i++) {
         items.addElement(texts[i]);
      }
      index = -1;
      updateJList();
      sendChangeEvent();
   }
   
   /**
    * Adds a listener to the ListSelectionListeners.
    * When the list is used, all the registered ListSelectionListeners are
    * notified.
    * 
    * @param l listener which gets ListSelection notifications
    */
   public void addListSelectionListener(ListSelectionListener l) {
      listeners.addElement(l);
   }
    
   /**
    * Adds a listener to the MouseListeners.
    * When a mouse action on the list happens, all the registered 
    * MouseListeners are notified.
    * 
    * @param l mouse listener
    */
   @Override
   public void addMouseListener(MouseListener l) {
      // Mouse listeners are kept here and not on the panel itself. They receive only events from
      // the list, forwarded by ListMouseListener.
      mouseListeners.addElement(l);
   }
    
   /**
    * Change the selected item of the list. If there is a
    * current selected index, then the information in the
    * <code>text</code> replaces the item at the current index.
    * 
    * @param text item text which replaces the item 
    *             at the currently selected list index (if any selected)
    */
   public synchronized void changeSelectedItem(String text) {
      // The stored selection follows the list's selection, so the changed item stays selected.
      // With nothing selected the call does nothing.
      int index = list.getSelectedIndex();
      if (index == -1) {
         return;
      }
      items.setElementAt(text, index);
      this.index = index;
      updateJList();
      sendChangeEvent();
   }
    
   /**
    * Determines whether this list contains the specified string.
    * Returns <code>true</code> if and only if this list contains
    * at least one string <code>str</code> such that 
    * <code>text.equals(str)</code>.
    * 
    * @param   text   a string.
    * @return  <code>true</code> if the specified string is an item
    *          in this list; <code>false</code> otherwise.
    */
   public synchronized boolean contains(String text) {
      return items.contains(text);
   }
    
   /**
    * Add the content of the specified file as menu items in the popup menu,
    * after a separator. Choosing one of these menu items adds its action
    * command as text to the list.
    * 
    * @param file         name of the file which has the
    *                     menu items
    * @param iconname     name of UIManager icon used for creating the
    *                     menu items
    */
   public void createPopupMenuFromFile(String file, String iconname) {
      // Each call adds a new separator, so every file's items form their own group.
      menu.addSeparator();
      SwingUtils.addMenuItemsFromFile(file, "", "", iconname, menu, new
                                 ActionListener() {
         public void actionPerformed(ActionEvent e) {
            addItem(e.getActionCommand());
         }
      });
   }
    
   /**
    * Add the content of the specified string array as menu items in the
    * popup menu, after a separator. Choosing one of these menu items adds
    * its action command as text to the list.
    * 
    * @param data         the menu items
    * @param iconname     name of UIManager icon used for creating the
    *                     menu items
    */
   public void createPopupMenuFromStringArray(String[] data, 
                                              String iconname) {
      // Each call adds a new separator, so every array's items form their own group.
      menu.addSeparator();
      SwingUtils.addMenuItemsFromStringArray(data, "", "", iconname, 
                                        menu, new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            addItem(e.getActionCommand());
         }
      });
   }
    
   /**
    * Puts the current list entries into a string array.
    * 
    * @return    array containing the text items in the list
    */
   public synchronized String[] get() {
      int len = items.size();
      String[] result = new String[len];
      for (int i = 0; i < len; i++) {
         result[i] = items.elementAt(i);
      }
      return result;
   }
    
   /**
    * Returns the local JPopupMenu.
    * 
    * @return    the JPopupMenu to associate additional menu items.
    */
   public JPopupMenu getPopupMenu() {
      return menu;
   }
   
   /** 
    * Returns the index of the selected item.
    * When nothing is selected, returns -1.
    * When multiple items are selected, it is simply the first one.
    * 
    * @return the index of the first selected item 
    */
   public synchronized int getSelectedIndex() {
      return list.getSelectedIndex();
   }
    
   /**
    * Returns the current item which is selected.
    * 
    * @return  selected item in the list, or null if none is selected
    */
   public synchronized String getSelectedItem() {
      int index = getSelectedIndex();
      // Selection is read from the JList, not from the stored index field.
      if (index == -1) {
         return null;
      }
      return items.elementAt(index);
   }
   
   /**
    * Returns the text field of the class.
    * 
    * @return textfield of the list
    */
   public synchronized HTextField getTextField() {
      return textfield;
   }
    
   /**
    * Returns the number of items in this list.
    * 
    * @return  the number of items in this list.
    */
   public synchronized int length() {
      return items.size();
   }
    
   /**
    * Moves the currently selected item one step towards the end of the list.
    * </p>
    * If no item is selected, or the item is already at the end, an
    * beep signal is sent, but nothing else is done.
    */
   public synchronized void moveSelectedItemDown() {
      int index = list.getSelectedIndex();

      // The last item cannot move further down, and with nothing selected there is nothing to
      // move.
      if ((index == -1) || (index == (items.size() - 1))) {
         SwingUtils.beep();
         return;
      }
      String s = items.elementAt(index);
      items.removeElementAt(index);
      // The pre-increment makes index the new position, for example 1 becomes 2. Storing it in the
      // field keeps the moved item selected after updateJList.
      items.insertElementAt(s, ++index);
      this.index = index;
      updateJList();
      sendChangeEvent();
   }
    
   /**
    * Moves the currently selected item one step towards the beginning
    * of the list.
    * </p>
    * If no item is selected, or the item is already at the beginning,
    * an beep signal is sent, but nothing else is done.
    */
   public synchronized void moveSelectedItemUp() {
      int index = list.getSelectedIndex();
      if ((index == -1) || (index == 0)) {
         SwingUtils.beep();
         return;
      }
      String s = items.elementAt(index);
      items.removeElementAt(index);
      // The pre-decrement makes index the new position, for example 2 becomes 1, so the moved item
      // stays selected.
      items.insertElementAt(s, --index);
      this.index = index;
      updateJList();
      sendChangeEvent();
   }
    
   /**
    * Creates a list of items by reading from the specified file.
    * 
    * @param file filename which has items, one per line
    * @exception    IOException if some file error happens.
    */
   public void readFrom(String file) throws IOException {
      String line;
      // Reading replaces the old contents. Each line goes through addItem, so listeners get one
      // change event for the clear and one per line.
      removeAllItems();
      FileAccess fa = new FileAccess(file);
      try {
         while ((line = fa.readLine()) != null) {
            addItem(line);
         }
      } finally {
         fa.close();
      }
   }
    
   /**
    * Removes all of the items from the list and updates the display.
    */
   public synchronized void removeAllItems() {
      // setSize(0) drops every element but keeps the Vector's capacity.
      items.setSize(0);
      index = -1;
      updateJList();
      sendChangeEvent();
   }
    
   /**
    * Removes the item from the list, shortening the list.
    * If no item is selected, a beep signal is sent, and
    * nothing happens. If the index is the last item, automatically
    * the preceding index is selected.
    */
   public synchronized void removeSelectedItem() {
      int index = list.getSelectedIndex();
      String s = "";
      if (index == -1) {
         SwingUtils.beep();
         return;
      }
      s = items.elementAt(index);
      items.removeElementAt(index);
      // The same position stays selected, or the one before it when the last item was removed. For
      // example, with 3 items, removing index 2 leaves 2 items and selects index 1. Removing the
      // only item gives -1, so nothing is selected.
      this.index = Math.min(index, items.size() - 1);
      updateJList();
      sendChangeEvent();
   }
   
   /**
    * Writes the content of the list into a file on disk
    * with the given filename by creating first the specified
    * directory as necessary.
    * 
    * @param  directory target directory of the file
    * @param  filename  name of the file without directory
    * @exception    IOException          if some file error happens.
    */
   public void saveToFile(String directory, String filename) 
                          throws IOException {
      File dir = new File(directory);
      // Missing parent directories are created; an existing directory is left as it is.
      dir.mkdirs();
      // mode 2 opens the file for writing
      FileAccess fa = 
         new FileAccess(directory + File.separator + filename, 
                        2);
      // Lines are written in list order from a snapshot array.
      String[] data = get();
      try {
         for (int i = 0; i < data.length; i++) {
            fa.writeLine(data[i]);
         }
      } finally {
         fa.close();
      }
   }
    
   /**
    * Send Change Events to all the listeners.
    */
   private void sendChangeEvent() {
      // Listeners are called in the order they were added, synchronously, and usually while the
      // caller still holds this object's lock.
      Enumeration e = changeListeners.elements();
      while (e.hasMoreElements()) {
         ((ChangeListener) e.nextElement()).stateChanged(new ChangeEvent(this));
      }
   }

   /**
    * Does nothing.
    */
   public void setChangeEvent() {
   }
    
   /**
    * Defines the list data, by replacing any
    * existing contents with the objects in the
    * given array.
    * 
    * @param texts the list items.
    */
   public synchronized void set(String[] texts) {
      // null is treated like an empty array, so the list is cleared.
      if (texts == null) texts = new String[0];
      items.setSize(0);
      for (int i = 0; i < texts.length; i++) {
         items.addElement(texts[i]);
      }
      // After a full replacement the first item is selected and shown in the field. An empty array
      // leaves nothing selected.
      index = (texts.length == 0) ? -1 : 0;
      updateJList();
      sendChangeEvent();
   }
    
   /**
    * Defines Label for the list by adding it as
    * the first component of this panel.
    * 
    * @param text label of the list
    */
   public void setLabel(String text) {
      // The label is placed first in the component order and uses default constraints.
      add(new JLabel(text), 0);
   }
    
   /** 
    * Sets the selected item in the JList to index.
    * If -1 is given, nothing gets selected.
    * 
    * @param value index of the item which gets selected.
    */
   public synchronized void setSelectedIndex(int value) {
      // value must be -1 or a valid index, because updateJList reads the item at that position.
      // The text field is reset to match.
      index  = value;
      updateJList();
   }
    
   /** 
    * Selects the given item in the list. 
    * If the item does not exist in the
    * list, then nothing gets selected.
    * 
    * @param text content of the item which gets selected.
    */
   public synchronized void setSelectedItem(String text) {
      // indexOf selects the first of any duplicates, and gives -1, meaning no selection, for text
      // that is not in the list.
      index  = items.indexOf(text);
      updateJList();
   }
    
   /**
    * Sets tool tip for the list.
    * 
    * @param text tool tip text for the list.
    */
   @Override
   public void setToolTipText(String text) {
      list.setToolTipText(text);
   }
   
   /**
    * Sort the list items alphabetically.
    */
   private synchronized void sortItems() {
      // get returns a fresh array, so it can be sorted without touching items. Arrays.sort orders
      // Strings by char values, so upper case comes before lower case. set then selects the first
      // item.
      String[] items = get();
      Arrays.sort(items);
      set(items);
   }
    
   /**
    * Updates the list and selected values.
    */
   private void updateJList() {

      // Any change to items goes through here, so the list, the selection and the text field stay
      // in step.
      list.setListData(items);
      list.repaint();
      // index must be -1 or less than items.size(); a larger value makes elementAt throw.
      if (index != -1) {
         list.setSelectedIndex(index);
         String text = items.elementAt(index);
         // The placeholder is shown as an empty field, so typing and pressing Enter replaces it
         // through changeSelectedItem.
         if (text.equals(NEW_ITEM)) {
            text = "";
         }
         textfield.setText(text);
      }
      else {
         textfield.setText("");
      }
      scrollPane.validate();
      // Focus goes back to the text field after every update, so the user can type straight into
      // the selected or new item.
      textfield.requestFocus();
   }

  /**
   * valueChanged is called whenever the value of the selection changed.
   * 
   * @param ev information of the selected list
   */
  public void valueChanged(ListSelectionEvent ev) {
     // The event is rebuilt with this panel as its source, keeping the same index range and
     // adjusting flag.
     ev = new ListSelectionEvent(this, 
	            ev.getFirstIndex(), ev.getLastIndex(), 
	       ev.getValueIsAdjusting());
     Enumeration e = listeners.elements();
     while (e.hasMoreElements()) {
      ((ListSelectionListener) e.nextElement()).valueChanged(ev);
     }
  }
  
 
} // class HEditableList
