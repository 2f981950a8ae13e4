package de.melsatix.swing;

import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel with a list and add, remove, up and down buttons. The items Vector is the model, and every
 * change rebuilds the JList from it through updateJList.
 */
public class HItemList<T> extends JPanel {
	//--------------//
	// static class //
	//--------------//

	public interface Editor<T> {
		public T[] addItems(JComponent component);

		public T editItem(JComponent component, T item);

		public T parseFrom(String string);
	}

	/**
	 * One FileRequester is shared by adding and editing, so each call sets the multi-selection
	 * flag again before opening it.
	 */
	public static class FileItemEditor implements Editor<File> {
		final FileRequester f = new FileRequester();

		public FileItemEditor() {
			f.setOkButtonText("Select");
		}

		public File[] addItems(final JComponent component) {
			f.setMultiSelection(true);
			// A result of 0 means the dialog was accepted. Otherwise an empty array is returned,
			// so the caller adds nothing.
			return f.request(component) == 0 ? f
					.getFiles() : new File[0];
		}

		public File editItem(final JComponent component, final File item) {
			f
					.setMultiSelection(false);
			if (item != null) {
				f.setFile(item);
			}
			// On cancel the original item comes back unchanged.
			return f.request(component) == 0 ? f
					.getFile() : item;
		}

		public File parseFrom(final String string) {
			return new File(string);
		}
	}

	/**
	 * Uses the same requester as FileItemEditor, restricted to directories.
	 */
	public static class DirectoryItemEditor extends FileItemEditor {
		public DirectoryItemEditor() {
			super();
			f.setDirectoriesOnly(true);
		}
	}

	/**
	 * Re-sends each mouse event from the list with this panel as source, to the listeners
	 * registered through the overridden addMouseListener.
	 */
	public class ListMouseListener implements MouseListener {
		public void mouseClicked(MouseEvent event) {
			// The row under the pointer is selected first, so listeners already see the new
			// selection.
			HItemList.this.setSelectedIndex(list.locationToIndex(event
					.getPoint()));
			// x and y are copied unchanged, so they stay relative to the list, not to this panel.
			event = new MouseEvent(HItemList.this, event.getID(), event
					.getWhen(), event.getModifiers(), event.getX(),
					event.getY(), event.getClickCount(), event
							.isPopupTrigger());
			final Enumeration e = mouseListeners.elements();
			while (e.hasMoreElements()) {
				((MouseListener) e.nextElement()).mouseClicked(event);
			}
		}

		public void mouseEntered(MouseEvent event) {
			event = new MouseEvent(HItemList.this, event.getID(), event
					.getWhen(), event.getModifiers(), event.getX(),
					event.getY(), event.getClickCount(), event
							.isPopupTrigger());
			final Enumeration e = mouseListeners.elements();
			while (e.hasMoreElements()) {
				((MouseListener) e.nextElement()).mouseEntered(event);
			}
		}

		public void mouseExited(MouseEvent event) {
			event = new MouseEvent(HItemList.this, event.getID(), event
					.getWhen(), event.getModifiers(), event.getX(), event
					.getY(), event.getClickCount(), event.isPopupTrigger());
			final Enumeration e = mouseListeners.elements();
			while (e.hasMoreElements()) {
				((MouseListener) e.nextElement()).mouseExited(event);
			}
		}

		public void mousePressed(MouseEvent event) {
			event = new MouseEvent(HItemList.this, event.getID(), event
					.getWhen(), event.getModifiers(), event.getX(),
					event.getY(), event.getClickCount(), event
							.isPopupTrigger());
			final Enumeration e = mouseListeners.elements();
			while (e.hasMoreElements()) {
				((MouseListener) e.nextElement()).mousePressed(event);
			}
		}

		public void mouseReleased(MouseEvent event) {
			event = new MouseEvent(HItemList.this, event.getID(), event
					.getWhen(), event.getModifiers(), event.getX(),
					event.getY(), event.getClickCount(), event
							.isPopupTrigger());
			final Enumeration e = mouseListeners.elements();
			while (e.hasMoreElements()) {
				((MouseListener) e.nextElement()).mouseReleased(event);
			}
		}
	}

	// ------------------------- //
	// private member variables //
	// ------------------------- //
	private final JList list = new JList();
	private final JButton add = new JButton(UIManager
			.getIcon("de.melsatix.icon.button.add"));
	private final JButton sub = new JButton(UIManager
			.getIcon("de.melsatix.icon.button.remove"));
	private final JButton up = new JButton(UIManager
			.getIcon("de.melsatix.icon.button.moveup"));
	private final JButton down = new JButton(UIManager
			.getIcon("de.melsatix.icon.button.movedown"));
	private final JScrollPane scrollPane = new JScrollPane(list,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	private JPopupMenu menu = null;
	private final Vector<T> items = new Vector<T>();
	private final Vector<ListSelectionListener> listeners = new Vector<ListSelectionListener>();
	private final Vector<MouseListener> mouseListeners = new Vector<MouseListener>();
	private final Vector<ChangeListener> changeListeners = new Vector<ChangeListener>();
	/**
	 * Default order compares toString values. sortItems uses it only when the first item is not
	 * Comparable.
	 */
	private Comparator<T> comparator = new Comparator<T>() {
		public int compare(final T a, final T b) {
			return a.toString().compareTo(b.toString());
		}
	};
	/**
	 * Row to select after the next updateJList. -1 means no row is reselected after the rebuild.
	 */
	private int index = -1;
	/**
	 * Whether the separator between the built-in entries and added menu items exists yet.
	 */
	private boolean added = false;
	protected Editor<T> itemEditor = null;

	/**
	 * Create a HItemList.
	 */
	public HItemList() {
		this(null);
	}

	/**
	 * Create a HItemList.
	 * 
	 * @param data
	 */
	public HItemList(final T[] data) {
		// Row 0 holds the list across all five columns. Row 1 holds an empty filler panel that
		// takes the spare width, then the four buttons.
		super(new GridBagLayout());

		up.setMargin(new Insets(1, 1, 1, 1));
		down.setMargin(new Insets(1, 1, 1, 1));
		add.setMargin(new Insets(1, 1, 1, 1));
		sub.setMargin(new Insets(1, 1, 1, 1));

		add.setToolTipText(Helper.GRS("HEditableList.ToolTip.Add"));
		sub.setToolTipText(Helper.GRS("HEditableList.ToolTip.Remove"));
		up.setToolTipText(Helper.GRS("HEditableList.ToolTip.Up"));
		down.setToolTipText(Helper.GRS("HEditableList.ToolTip.Down"));

		add.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				action_addItem();
			}
		});
		sub.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				removeSelectedItem();
			}
		});
		up.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				moveSelectedItemUp();
			}
		});
		down.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				moveSelectedItemDown();
			}
		});
		list.addMouseListener(new ListMouseListener());
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e) {
				HItemList.this.valueChanged(e);
			}
		});

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 0, 0);

		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0; // begin at cell 0
		c.gridy = 0;
		c.gridwidth = 5; // use all five cells
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		add(new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), c);

		c.fill = GridBagConstraints.BOTH;
		c.gridx =0; // begin at cell 0
		c.gridy = 1;
		c.gridwidth = 1; // use only this cell
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		// The filler takes all extra horizontal space, which keeps the buttons at the right edge.
		add(new JPanel(), c);

		c.fill = GridBagConstraints.NONE;
		c.gridx = 1; // begin at cell 1
		c.gridy = 1;
		c.gridwidth = 1; // use only this cell
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		add(add, c);

		c.gridx = 2; // begin at cell 2
		c.gridy = 1;
		c.gridwidth = 1; // use only this cell
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		add(sub, c);

		c.gridx = 3; // begin at cell 3
		c.gridy = 1;
		c.gridwidth = 1; // use only this cell
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		add(up, c);

		c.gridx = 4; // begin at cell 4
		c.gridy = 1;
		c.gridwidth = 1; // use only this cell
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		add(down, c);

		// create the popup menu for the list
		menu = SwingUtils.createPopupMenu(list, "Items");
		// Sort and clear are the first two menu entries; removeAllMenuItems keeps exactly two.
		JMenuItem item = menu.add(new JMenuItem(Helper
				.GRS("HEditableList.Sort"), UIManager
				.getIcon("de.melsatix.icon.menu.sort")));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				sortItems();
			}
		});
		item = menu.add(new JMenuItem(Helper.GRS("HEditableList.Clear"),
				UIManager.getIcon("de.melsatix.icon.menu.clear")));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				removeAllItems();
			}
		});

		// if required add all initial data
		if (data != null) {
			// A null array leaves the list empty.
			setItems(data);
		}

	}

	/**
	 * Without an editor nothing is added and an error dialog is shown instead.
	 */
	private void action_addItem() {
		if (itemEditor != null) {
			final T[] result = itemEditor.addItems(this);
			for (final T i : result) {
				addItem(i);
			}
		} else {
			JReqTools.showError(SwingUtils.getJFrame(this),
					"No editor available.");
		}

	}

	public void addChangeListener(final ChangeListener l) {
		changeListeners.addElement(l);
	}

	/**
	 * Add an item to the list box.
	 * 
	 * @param item The item.
	 */
	public synchronized void addItem(final T item) {
		// index is left as it is, so after the rebuild the same row number is selected again.
		items.addElement(item);
		updateJList();
		sendChangeEvent();
	}

	/**
	 * Add a set of items to the list box.
	 * 
	 * @param data The items.
	 */
	public synchronized void addItems(final Collection<T> data) {
		for (final T t : data) {
			items.addElement(t);
		}
		// Bulk adds clear the selection.
		index = -1;
		updateJList();
		sendChangeEvent();
	}

	/**
	 * Add a set of items to the list box.
	 * 
	 * @param data The items.
	 */
	public synchronized void addItems(final T[] data) {
		for (final T t : data) {
			items.addElement(t);
		}
		index = -1;
		updateJList();
		sendChangeEvent();
	}

	public void addListSelectionListener(final ListSelectionListener l) {
		listeners.addElement(l);
	}

	/**
	 * Add a menu item to the popup menu.
	 * 
	 * @param item
	 * @return The given menu item.
	 */
	public synchronized JMenuItem addMenuItem(final JMenuItem item) {
		// The separator is added only once, before the first caller-supplied item.
		if (!added) {
			menu.addSeparator();
			added = true;
		}
		menu.add(item);
		return item;
	}

	/**
	 * Add a menu item to the popup menu.
	 * 
	 * @param item The item will be shown as the menu item's label.
	 * @param icon The icon will be put on the menu item.
	 * @return The menu item.
	 */
	// CHECKME: I guess addMenuItem(item.toString(), icon) would be a better decision.
	public synchronized JMenuItem addMenuItem(final T item, final Icon icon) {
		// Each click on this entry appends the same item instance again.
		final JMenuItem menuItem = new JMenuItem(item.toString(), icon);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				addItem(item);
			}
		});
		addMenuItem(menuItem);
		return menuItem;
	}

	@Override
	public void addMouseListener(final MouseListener l) {
		mouseListeners.addElement(l);
	}

	/**
	 * Change the currently selected item.
	 * 
	 * @param item
	 */
	public synchronized void changeSelectedItem(final T item) {
		// Uses the JList's selection. With nothing selected this is a no-op and no change event is
		// sent.
		final int idx = list.getSelectedIndex();
		if (idx == -1) {
			return;
		}
		items.setElementAt(item, idx);
		index = idx;
		updateJList();
		sendChangeEvent();
	}

	/**
	 * Check if item is in the list.
	 * 
	 * @param item
	 * @return True if item contains in the list
	 */
	public synchronized boolean contains(final T item) {
		return items.contains(item);
	}

	public ListCellRenderer getCellRenderer() {
		return list.getCellRenderer();
	}

	public Editor<T> getItemEditor() {
		return itemEditor;
	}

	/**
	 * Return the items as a new array with the element class of the given array.
	 * 
	 * @param a The array with the desired element class.
	 * @return The items.
	 */
	public synchronized T[] getItems(final T[] a) {
		// CHECKME: Why not (T[]) items.toArray(); ?
		final T[] result = (T[]) Array.newInstance(a.getClass().getComponentType(), items.size());
		for (int i = 0; i < result.length; i++) {
			result[i] = items.elementAt(i);
		}
		return result;
	}

	public JPopupMenu getPopupMenu() {
		return menu;
	}

	// CHECKME: Why are these methods synced?
	public synchronized int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	/**
	 * Returns null when nothing is selected.
	 */
	public synchronized T getSelectedItem() {
		final int idx = getSelectedIndex();
		if (idx == -1) {
			return null;
		}
		return items.elementAt(idx);
	}

	/**
	 * Get number of items in list.
	 * 
	 * @return Number of items.
	 */
	public synchronized int length() {
		return items.size();
	}

	public synchronized void moveSelectedItemDown() {
		// Beeps with no selection or on the last row. index follows the moved item, so it stays
		// selected.
		int idx = list.getSelectedIndex();
		if ((idx == -1) || (idx == items.size() - 1)) {
			SwingUtils.beep();
			return;
		}
		final T s = items.elementAt(idx);
		items.removeElementAt(idx);
		items.insertElementAt(s, ++idx);
		index = idx;
		updateJList();
		sendChangeEvent();
	}

	public synchronized void moveSelectedItemUp() {
		// Beeps with no selection or on the first row. index follows the moved item upward.
		int idx = list.getSelectedIndex();
		if ((idx == -1) || (idx == 0)) {
			SwingUtils.beep();
			return;
		}
		final T s = items.elementAt(idx);
		items.removeElementAt(idx);
		items.insertElementAt(s, --idx);
		index = idx;
		updateJList();
		sendChangeEvent();
	}

	/**
	 * Remove all items from list.
	 */
	public synchronized void removeAllItems() {
		items.setSize(0);
		index = -1;
		updateJList();
		sendChangeEvent();
	}

	/**
	 * Remove all items from popup menu.
	 */
	public synchronized void removeAllMenuItems() {
		// remove all but the first two elements which are sort and clear
		while (menu.getComponentCount() > 2) {
			// Removing index 2 repeatedly works because later entries shift down each time.
			menu.remove(2);
		}
	}

	/**
	 * Remove selected item from the list.
	 */
	public synchronized void removeSelectedItem() {
		final int idx = list.getSelectedIndex();
		if (idx == -1) {
			SwingUtils.beep();
			return;
		}
		items.elementAt(idx);
		items.removeElementAt(idx);
		// Selection moves to the item that followed, or to the new last row. With 5 items,
		// removing row 4 selects row 3 and removing row 2 selects row 2. Removing the only item
		// gives -1.
		index = Math.min(idx, items.size() - 1);
		updateJList();
		sendChangeEvent();
	}

	/**
	 * A separate ChangeEvent with this panel as source is sent to each listener.
	 */
	private void sendChangeEvent() {
		final Enumeration e = changeListeners.elements();
		while (e.hasMoreElements()) {
			((ChangeListener) e.nextElement()).stateChanged(new ChangeEvent(
					this));
		}
	}

	public void setCellRenderer(final ListCellRenderer arg) {
		list.setCellRenderer(arg);
	}

	public void setChangeEvent() {
	}

	public void setComparator(final Comparator<T> comp) {
		comparator = comp;
	}

	public void setItemEditor(final Editor<T> arg) {
		itemEditor = arg;
	}

	/**
	 * Set the items to the list box. All old items will be erased.
	 * 
	 * @param data The items.
	 */
	public synchronized void setItems(final Collection<T> data) {
		if (data != null) {
			items.setSize(0);
			for (final T t : data) {
				items.addElement(t);
			}
			// After a replace the first row is selected, or nothing if the collection is empty.
			index = data.size() == 0 ? -1 : 0;
			updateJList();
			sendChangeEvent();
		} else {
			// Null is treated like clearing, and a change event is still sent.
			removeAllItems();
		}
	}

	// ------------------------------------ //
	// implementation of public methods //
	// ------------------------------------ //
	/**
	 * Set the items to the list box. All old items will be erased.
	 * 
	 * @param data The items.
	 */
	public synchronized void setItems(final T[] data) {
		if (data != null) {
			items.setSize(0);
			for (final T t : data) {
				items.addElement(t);
			}
			index = data.length == 0 ? -1 : 0;
			updateJList();
			sendChangeEvent();
		} else {
			removeAllItems();
		}
	}

	public void setLabel(final String text) {
		add(new JLabel(text), 0);
	}

	/**
	 * Only the selection changes, so no change event is sent.
	 */
	public synchronized void setSelectedIndex(final int value) {
		index = value;
		updateJList();
	}

	public synchronized void setSelectedItem(final String text) {
		// Vector.indexOf calls String.equals on each item, so only an equal String element
		// matches. Otherwise index becomes -1 and no row is reselected.
		index = items.indexOf(text);
		updateJList();
	}

	@Override
	public void setToolTipText(final String text) {
		list.setToolTipText(text);
	}

	/**
	 * Sort the items in the list box.
	 */
	public synchronized void sortItems() {
		// Only the first element is checked. If it is Comparable, natural ordering is used;
		// otherwise the comparator is. setItems then selects row 0.
		if ((items.size() > 0) && (items.elementAt(0) instanceof Comparable)) {
			final Object[] toSort = items.toArray();
			Arrays.sort(toSort);
			setItems((T[]) toSort);
		} else {
			final Object[] toSort = items.toArray();
			Arrays.sort((T[]) toSort, comparator);
			setItems((T[]) toSort);
		}
	}

	private void updateJList() {
		// setListData replaces the model, so the old selection is gone and index has to be applied
		// again below.
		list.setListData(items);
		list.repaint();
		if (index != -1) {
			list.setSelectedIndex(index);
		}
		scrollPane.validate();
	}

	// ------------------------------------------------------ //
	// start implementation of ListSelectionListener methods //
	// ------------------------------------------------------ //
	public void valueChanged(ListSelectionEvent ev) {
		// Forwards the event with this panel as source and the original range and adjusting flag.
		ev = new ListSelectionEvent(this, ev.getFirstIndex(), ev
				.getLastIndex(), ev.getValueIsAdjusting());
		final Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			((ListSelectionListener) e.nextElement()).valueChanged(ev);
		}
	}

	/**
	 * Get all items from list box as an array of strings.
	 * 
	 * @return All items.
	 */
	// TODO Nice to have an encoding with the editor class
	public String[] getItemsAsStringArray() {
		final ArrayList<String> result = new ArrayList<String>();
		for (final T item : items) {
			// Every item's toString is used, so a null item throws a NullPointerException.
			result.add(item.toString());
		}
		return result.toArray(new String[0]);
	}

	/**
	 * Set a parsed list of items to this HItemList.
	 * 
	 * @param items The items passed as list.
	 */
	// TODO find a good code to encode/decode this items
	public synchronized void setItemsAsStringArray(final String[] items) {
		// Throws before clearing, so the existing items stay when there is no editor.
		if (itemEditor == null) {
			throw new IllegalArgumentException(
					"No item editor for converting from String to T available.");
		}
		removeAllItems();
		for (final String item : items) {
			// Each addItem sends its own change event, so n strings give n + 1 events, counting
			// the one from removeAllItems.
			addItem(itemEditor.parseFrom(item));
		}
	}

}
