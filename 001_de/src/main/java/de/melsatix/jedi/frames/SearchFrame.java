/*
 * Provides a search-and-replace window over a project's packages, classes and methods. A search
 * fills a result table with one row per match, selecting a row opens the matching editor tab or
 * properties frame and selects the hit there, and the replace button overwrites that selection.
 * The project, package and class searches work from the outside in, each class search covering its
 * extends, implements, variables, javadoc, annotations and imports, then every method. Each row
 * carries, past its four visible columns, a tag object naming the field that matched plus the
 * match offsets, which selected() reads back. lastSelectedComponent and the two index fields are
 * shared state: every search sets the component to null and only selected() sets it again, so
 * replace works only after a row has been picked.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.jedi.misc.JediClassTableCellRenderer;
import de.melsatix.jedi.misc.JediMethodTableCellRenderer;
import de.melsatix.jedi.misc.JediPackageTableCellRenderer;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * the search/replace frame
 */
public class SearchFrame extends HFrame {

	/**
	 * logger for internal errors, such as an unknown column index or an unknown row tag
	 */
	private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.frames.SearchFrame");

	/**
	 * tags stored at index 4 of each result row to say which field matched; selected() compares
	 * them by reference, so each tag is its own object and two tags holding the same number still
	 * reach different branches
	 */
	private final Integer METHOD_BODY = new Integer(-1);
	private final Integer METHOD_RESULT = new Integer(-2);
	private final Integer METHOD_PARAMS = new Integer(-3);
	private final Integer METHOD_THROWS = new Integer(-4);
	private final Integer METHOD_JAVADOC = new Integer(-5);
	private final Integer METHOD_ANNOTATIONS = new Integer(-12);

	/**
	 * tags for matches in class-level fields; CLASS_IMPORT rows carry an extra list index before
	 * the offsets
	 */
	private final Integer CLASS_EXTENDS = new Integer(-6);
	private final Integer CLASS_IMPLEMENTS = new Integer(-7);
	private final Integer CLASS_IMPORT = new Integer(-8);
	private final Integer CLASS_VARIABLES = new Integer(-9);
	private final Integer CLASS_JAVADOC = new Integer(-10);
	private final Integer CLASS_ANNOTATIONS = new Integer(-12);

	/**
	 * tag for matches in a package's resource text; its rows carry the locale index before the
	 * offsets
	 */
	private final Integer PACKAGE_RESOURCES = new Integer(-11);

	// last selected component and the selected text range therein
	private Object lastSelectedComponent;
	/**
	 * set together with lastSelectedComponent in selected(); replace() selects from the first
	 * offset to the second before overwriting
	 */
	private int lastSelectedIndex1;
	private int lastSelectedIndex2;

	// reference to the editor
	private final JediEditorFrame editor;

	// compontents of the GUI
	private final HComboBox search;
	private final HComboBox replace;

	/**
	 * forward and backward sit in one ButtonGroup, so exactly one is on; search() flips them when
	 * a direction runs out of matches
	 */
	private final JCheckBox forward;
	private final JCheckBox backward;
	/**
	 * read at each search to decide whether key and text are both upper-cased before comparing
	 */
	private final JCheckBox sensitive;

	/**
	 * the four scope buttons; each scope search clears the table before filling it
	 */
	private final JButton searchproject;
	private final JButton searchpackage;
	private final JButton searchclass;
	private final JButton searchmethod;

	private final TableModel tableModel;
	private final JTable table;

	private final JButton bt_close;
	private final JButton bt_replace;

	// table model for the resulting table
	final class TableModel extends AbstractTableModel {

		/**
		 * header texts for the four visible columns; getColumnCount returns this length, so row
		 * values past index 3 are never shown
		 */
		private final String[] columnNames;
		// list of Object[]
		private final Vector<Object[]> entries;

		// constructor for this class
		TableModel() {
			// array of String for all columns
			columnNames = new String[] {
				Helper.GRS("SearchFrame.TableHeader.Package"),
				Helper.GRS("SearchFrame.TableHeader.Class"),
				Helper.GRS("SearchFrame.TableHeader.Method"),
				Helper.GRS("SearchFrame.TableHeader.Text")
			};
			// Vector for all Object[]
			entries = new Vector<Object[]>();
		}

		// add a new row
		public void add(Object[] values) {
			// each add fires a full data-changed event, so the view refreshes after every match
			// found
			entries.addElement(values);
			fireTableDataChanged();
		}

		// remove all rows
		public void clear() {
			// clearing also fires, so the view empties before a new search starts adding rows
			entries.clear();
			fireTableDataChanged();
		}

		// return the Class of a given column
		@Override
		public Class getColumnClass(int column) {
			// columns map to the renderers set up in the constructor: package, class, method, then
			// plain text; any other index is logged and falls back to Object
			switch (column) {
				case 0 :
					return JediPackage.class;
				case 1 :
					return JediClass.class;
				case 2 :
					return JediMethod.class;
				case 3 :
					return String.class;
				default:
					LOGGER.error("internal error, please report: column was " + column);
					return Object.class;
			}
		}

		// return the number of columns
		public int getColumnCount() {
			return columnNames.length;
		}

		// return the name of column
		@Override
		public String getColumnName(int column) {
			return columnNames[column];
		}

		// return the number of rows
		public synchronized int getRowCount() {
			return entries.size();
		}

		// return the value in row/column
		public Object getValueAt(int row, int column) {
			// returns the raw array element, so indices 4 and up, which the table never asks for,
			// are reachable by selected() through this same call
			return entries.elementAt(row)[column];
		}
	}

	// constructor for this class
	public SearchFrame() {

		// the title, labels and button texts all come from resource strings via Helper.GRS
		super(Helper.GRS("SearchFrame.Title"));

		lastSelectedComponent = null;

		editor = Jedi.getEditor(); // get a reference to the editor

		search = new HComboBox();
		replace = new HComboBox();

		forward = new JCheckBox(Helper.GRS("SearchFrame.SearchForward"));
		backward = new JCheckBox(Helper.GRS("SearchFrame.SearchBackward"));
		sensitive = new JCheckBox(Helper.GRS("SearchFrame.SearchCaseSensitive"));

		searchproject = new JButton(Helper.GRS("SearchFrame.SearchProject"));
		searchpackage = new JButton(Helper.GRS("SearchFrame.SearchPackage"));
		searchclass = new JButton(Helper.GRS("SearchFrame.SearchClass"));
		searchmethod = new JButton(Helper.GRS("SearchFrame.SearchMethod"));

		tableModel = new TableModel();
		table = new JTable(tableModel);
		// single selection means selected() always deals with exactly one row
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// the text column gets four times the preferred width of the package, class and method
		// columns
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		table.getColumnModel().getColumn(2).setPreferredWidth(50);
		table.getColumnModel().getColumn(3).setPreferredWidth(200);
		// renderers are bound by column class, matching what getColumnClass reports for columns 0
		// to 2
		table.setDefaultRenderer(JediPackage.class, new JediPackageTableCellRenderer());
		table.setDefaultRenderer(JediClass.class, new JediClassTableCellRenderer());
		table.setDefaultRenderer(JediMethod.class, new JediMethodTableCellRenderer());

		// editable combo boxes let the user type new search and replace strings, which the action
		// listeners below add to the history
		search.setEditable(true);
		replace.setEditable(true);

		// set default options
		forward.setSelected(true);
		backward.setSelected(false);

		// forward and backward are mutally exclusive
		ButtonGroup group = new ButtonGroup();
		group.add(forward);
		group.add(backward);

		bt_close = new JButton(Helper.GRS("SearchFrame.Buttons.Close"), HIconFactory.getButtonIcon("close"));
		bt_replace = new JButton(Helper.GRS("SearchFrame.Buttons.Replace"), HIconFactory.getButtonIcon("apply"));

		// close the frame
		bt_close.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// only hides the frame; the result table and history stay for the next time it
					// is shown
					setVisible(false);
				}
			}
		);

		// replace the last selected match with the contents of replace
		bt_replace.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// the replace box's current text is used as is; replace() treats null as an
					// empty replacement
					replace((String)replace.getSelectedItem());
				}
			}
		);

		// if an item is selected, show the selected class, method...
		table.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					// ignoring adjusting events keeps selected() from running for every
					// intermediate step of a drag
					if (event.getValueIsAdjusting()) {
						return;
					}
					selected();
				}
			}
		);

		// "mouseClicked" (staying on the selected line) should work too
		table.addMouseListener(
			new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent event) {
					// a click that also changes the row runs selected() twice, once here and once
					// from the selection listener
					selected();
				}
			}
		);

		// search the current method and add the selected search item to the combobox
		search.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// confirming the search box runs a search of the editor's current method,
					// replacing the table contents
					String item = (String) search.getSelectedItem();
					tableModel.clear();
					searchMethod(Jedi.getEditor().getCurrentMethod(), item, sensitive.isSelected());
					// afterwards the text joins the history unless an equal entry already exists
					final int count = search.getItemCount();
					for (int i = 0; i < count; i++) {
						if (search.getItemAt(i).equals(item)) {
							return;
						}
					}
					search.addItem(item);
				}
			}
		);

		// add the actual selected replace item to the combotbox
		replace.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					String item = (String) replace.getSelectedItem();
					// keeps the replace history free of duplicates by comparing against every
					// existing item
					final int count = replace.getItemCount();
					for (int i = 0; i < count; i++) {
						if (replace.getItemAt(i).equals(item)) {
							return;
						}
					}
					replace.addItem(item);
				}
			}
		);

		// search the current class
		searchclass.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// the busy state wraps the search; a missing or empty search text skips the
					// search but still clears the busy state
					SwingUtils.setBusy(SearchFrame.this, true);
					final String item = (String)search.getSelectedItem();
					if ((item != null) && (item.length() > 0)) {
						searchClass(item);
					}
					SwingUtils.setBusy(SearchFrame.this, false);
				}
			}
		);

		// search the current package (and all classes therein)
		searchpackage.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					SwingUtils.setBusy(SearchFrame.this, true);
					final String item = (String)search.getSelectedItem();
					if ((item != null) && (item.length() > 0)) {
						searchPackage(item);
					}
					SwingUtils.setBusy(SearchFrame.this, false);
				}
			}
		);

		// search the current project (and all classes/packages therein)
		searchproject.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					SwingUtils.setBusy(SearchFrame.this, true);
					final String item = (String)search.getSelectedItem();
					// the project scope walks every package; see searchProject for the order of
					// rows
					if ((item != null) && (item.length() > 0)) {
						searchProject(item);
					}
					SwingUtils.setBusy(SearchFrame.this, false);
				}
			}
		);

		// search the current method
		searchmethod.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					SwingUtils.setBusy(SearchFrame.this, true);
					final String item = (String)search.getSelectedItem();
					if ((item != null) && (item.length() > 0)) {
						searchMethod(item);
					}
					SwingUtils.setBusy(SearchFrame.this, false);
				}
			}
		);

		// the content panel is built after all components exist, then pack sizes the frame to fit
		// it
		setContentPane(createContentPanel());
		pack();

		Jedi.addPrefs("SearchFrame", this);

		// the class name serves as the help id for this frame's help key
		Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
	}

	// return content panel for this frame
	private JPanel createContentPanel() {

		// one constraints object is reused for every cell, so each cell below resets every field
		// it relies on
		final GridBagConstraints c = UIPreferences.getGridBagConstraints();

		// create the box with all options
		final Box b1 = Box.createHorizontalBox();
		// direction and case options in one row, with glue spreading them across the width
		b1.add(forward);
		b1.add(Box.createHorizontalGlue());
		b1.add(backward);
		b1.add(Box.createHorizontalGlue());
		b1.add(sensitive);

		// create the box with all search sources
		final Box b2 = Box.createHorizontalBox();
		b2.add(searchproject);
		b2.add(Box.createHorizontalGlue());
		b2.add(searchpackage);
		b2.add(Box.createHorizontalGlue());
		b2.add(searchclass);
		b2.add(Box.createHorizontalGlue());
		b2.add(searchmethod);

		// create the main content panel
		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getFrameBorder());

		// four-column grid: labels sit in column 0 with no extra width, inputs span columns 1 to 3
		// and take all the horizontal weight
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("SearchFrame.Label.Search"), JLabel.LEFT), c);

		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.weightx = 1.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(search, c);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("SearchFrame.Label.Replace"), JLabel.LEFT), c);

		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.weightx = 1.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(replace, c);

		// separators span all four columns
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 4;
		c.gridheight = 1;
		c.weightx = 1.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new HSeparator(), c);

		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("SearchFrame.Label.Options"), JLabel.LEFT), c);

		c.gridx = 1;
		c.gridy = 3;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.weightx = 1.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(b1, c);

		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("SearchFrame.Label.TextSource"), JLabel.LEFT), c);

		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.weightx = 1.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(b2, c);

		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth = 4;
		c.gridheight = 1;
		c.weightx = 1.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new HSeparator(), c);

		c.gridx = 0;
		c.gridy = 6;
		c.gridwidth = 4;
		c.gridheight = 1;
		c.weightx = 1.0d;
		// only the result table gets vertical weight, so it alone grows when the frame is resized
		c.weighty = 1.0d;
		c.fill = GridBagConstraints.BOTH;
		panel.add(new JScrollPane(table), c);

		c.gridx = 0;
		c.gridy = 7;
		c.gridwidth = 4;
		c.gridheight = 1;
		c.weightx = 1.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new HSeparator(), c);

		c.gridx = 0;
		c.gridy = 8;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		// bottom row: two empty panels fill columns 0 and 1, and the second, with weight 1, pushes
		// the replace and close buttons to the right edge
		panel.add(new JPanel(), c);

		c.gridx = 1;
		c.gridy = 8;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JPanel(), c);

		c.gridx = 2;
		c.gridy = 8;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(bt_replace, c);

		c.gridx = 3;
		c.gridy = 8;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0d;
		c.weighty = 0.0d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(bt_close, c);

		return panel;
	}

	// return the complete line that contains pos
	private String getLine(String text, int pos) {
		int from;
		int to;

		// the line end is the next newline at or after pos, or the end of the text
		to = text.indexOf('\n', pos);
		if (to == -1) {
			to = text.length();
		}

		// the start is the newline before pos, kept in the substring and dropped by trim; for the
		// text a, newline, "foo bar" and pos 4, from is 1 and to is 9, giving "foo bar"
		from = text.lastIndexOf('\n', pos);
		if (from == -1) {
			from = 0;
		}

		// inner tabs become spaces, and trim removes the leading newline and whitespace at both
		// ends
		return text.substring(from, to).replace('\t', ' ').trim();
	}

	// replace the last selected text with to
	void replace(String to) {

		// a missing replacement deletes the matched text
		if (to == null) {
			to = "";
		}

		// beeps when no row has been selected since the last search, because every search resets
		// the component
		if (lastSelectedComponent == null) {
			getToolkit().beep();
			return;
		} else if (lastSelectedComponent instanceof JTextComponent) {
			((JTextComponent)lastSelectedComponent).setCaretPosition(lastSelectedIndex1);
			((JTextComponent)lastSelectedComponent).moveCaretPosition(lastSelectedIndex2);
			((JTextComponent)lastSelectedComponent).replaceSelection(to);
		} else if (lastSelectedComponent instanceof HEditableList) {
			// list components are edited through their text field, then the edited text is written
			// back into the list's selected item so the list itself holds the change
			HTextField field = ((HEditableList)lastSelectedComponent).getTextField();
			field.setCaretPosition(lastSelectedIndex1);
			field.moveCaretPosition(lastSelectedIndex2);
			field.replaceSelection(to);
			((HEditableList)lastSelectedComponent).changeSelectedItem(field.getText());
		} else {
			// any other component type is only logged; nothing is replaced
			LOGGER.error("internal error (lastSelectedComponent of type " + lastSelectedComponent.getClass().getName() + ")");
		}
	}

	// search depending on the options in the current method
	void search(String from) {

		// clears the last match, so a replace right after this search has no target
		lastSelectedComponent = null;
		if ((from == null) || (from.equals(""))) {
			getToolkit().beep();
			return;
		}

		// case-insensitive search upper-cases the key here and the document text below, so both
		// compare in the same case
		if (!sensitive.isSelected()) {
			from = from.toUpperCase();
		}

		// the method body tab is brought up first, since this search always runs on that editor
		editor.toFront(JediEditorFrame.TAB_METHOD_BODY);

		try {
			int pos;
			int index;
			String text;
			Document document;

			// forward search starts at the caret, which after a hit sits at the match end, so
			// repeated searches move on to the next match
			pos = editor.getEditor_MethodBody().getCaretPosition();
			document = editor.getEditor_MethodBody().getDocument();

			// forward is pretty easy...
			if (forward.isSelected() == true) {
				// only the text from the caret on is copied, so the found index is relative and
				// pos is added back; for caret 10 and a hit at index 3 with a 4-character key, the
				// selection runs from 13 to 17
				text = document.getText(pos, document.getLength() - pos);
				if (!sensitive.isSelected()) {
					text = text.toUpperCase();
				}
				index = text.indexOf(from);
				if (index != -1) {
					editor.getEditor_MethodBody().setCaretPosition(pos + index + from.length());
					editor.getEditor_MethodBody().select(pos + index, pos + index + from.length());
				} else {
					// no match ahead: beep and switch to backward so the next search looks behind
					// the caret
					SwingUtils.beep();
					backward.setSelected(true);
				}
				// backward searches the text before the selection start
			} else {
				// backward search starts at the selection start so the current selection itself is
				// not found again
				pos = editor.getEditor_MethodBody().getSelectionStart();
				// at offset 0 nothing lies before, so the direction flips to forward without
				// searching
				if (pos == 0) {
					SwingUtils.beep();
					forward.setSelected(true);
					return;
				}
				// the copy starts at offset 0, so lastIndexOf gives the nearest earlier match as
				// an absolute document offset
				text = document.getText(0, pos);
				if (!sensitive.isSelected()) {
					text = text.toUpperCase();
				}
				pos = text.lastIndexOf(from);
				if (pos != -1) {
					editor.getEditor_MethodBody().setCaretPosition(pos + from.length());
					editor.getEditor_MethodBody().select(pos, pos + from.length());
				} else {
					SwingUtils.beep();
					forward.setSelected(true);
				}
			}
		} catch (Throwable t) {
			// any failure while reading or selecting is shown through JReqTools with the editor as
			// parent
			JReqTools.showException(Jedi.getEditor(), t);
		}
	}

	// search the current class
	void searchClass(String key) {

		JediClass c;

		// this entry point works on the editor's current class and beeps when there is none or the
		// key is empty
		c = editor.getCurrentClass();

		lastSelectedComponent = null;
		if ((c == null) || (key == null) || (key.equals(""))) {
			getToolkit().beep();
			return;
		}

		tableModel.clear();
		searchClass(c, key, sensitive.isSelected());
	}

	// search a given class
	private void searchClass(JediClass c, String key, boolean sensitive) {

		String text;
		int pos;
		int lastPos;
		JediMethod[] methods;
		String[] array;

		// appends rows for one class without clearing the table, so package and project searches
		// can call it once per class and collect every row
		lastSelectedComponent = null;

		// extends
		if (sensitive == false) {
			// the key is upper-cased once here and reused for every field below, including the
			// method searches
			key = key.toUpperCase();
		}
		// extends and implements rows show a fixed label instead of a line, with offsets into that
		// single string
		text = c.getExtends();
		if (sensitive == false) {
			text = text.toUpperCase();
		}
		lastPos = 0;
		// lastPos moves past each match, so overlapping hits are not reported: key AA in AAAA
		// gives offsets 0 and 2
		while ((pos = text.indexOf(key, lastPos)) != -1) {
			tableModel.add(
				new Object[] {
					c.getParent(),
					c,
					null,
					Helper.GRS("SearchFrame.Extends"),
					CLASS_EXTENDS,
					new Integer(pos),
					new Integer(pos + key.length())
				}
			);
			lastPos = pos + key.length();
		}

		// implements
		text = c.getImplements();
		if (sensitive == false) {
			text = text.toUpperCase();
		}
		lastPos = 0;
		while ((pos = text.indexOf(key, lastPos)) != -1) {
			tableModel.add(
				new Object[] {
					c.getParent(),
					c,
					null,
					Helper.GRS("SearchFrame.Implements"),
					CLASS_IMPLEMENTS,
					new Integer(pos),
					new Integer(pos + key.length())
				}
			);
			lastPos = pos + key.length();
		}

		// instance variables
		final String origVariables = c.getVariablesAsPlainText();
		// the upper-cased copy is searched, but the original goes to getLine so the table shows
		// the text as written
		String variables = origVariables;
		if (sensitive == false) {
			variables = variables.toUpperCase();
		}
		lastPos = 0;
		while ((pos = variables.indexOf(key, lastPos)) != -1) {
			tableModel.add(
				new Object[] {
					c.getParent(),
					c,
					null,
					getLine(origVariables, pos),
					CLASS_VARIABLES,
					new Integer(pos),
					new Integer(pos + key.length())
				}
			);
			lastPos = pos + key.length();
		}

		// classjavadoc
		final String origJavaDoc = c.getJavaDoc();
		String javaDoc = origJavaDoc;
		if (sensitive == false) {
			javaDoc = javaDoc.toUpperCase();
		}
		lastPos = 0;
		while ((pos = javaDoc.indexOf(key, lastPos)) != -1) {
			tableModel.add(
				new Object[] {
					c.getParent(),
					c,
					null,
					getLine(origJavaDoc, pos),
					CLASS_JAVADOC,
					new Integer(pos),
					new Integer(pos + key.length())
				}
			);
			lastPos = pos + key.length();
		}

		// classannotations
		final String origAnnotations = c.getAnnotations();
		String annotations = origAnnotations;
		if (sensitive == false) {
			annotations = annotations.toUpperCase();
		}
		lastPos = 0;
		while ((pos = annotations.indexOf(key, lastPos)) != -1) {
			tableModel.add(
				new Object[] {
					c.getParent(),
					c,
					null,
					getLine(origAnnotations, pos),
					CLASS_ANNOTATIONS,
					new Integer(pos),
					new Integer(pos + key.length())
				}
			);
			lastPos = pos + key.length();
		}

		// imported classes
		if (c.isInnerClass() == false) {
			// imports are searched only for classes that are not inner classes; each import entry
			// records only its first match, with the entry index stored before the offsets
			array = c.getImports();
			for (int i = 0; i < array.length; i++) {
				text = array[i];
				if (sensitive == false) {
					text = text.toUpperCase();
				}
				if ((pos = text.indexOf(key)) != -1) {
					tableModel.add(
						new Object[] {
							c.getParent(),
							c,
							null,
							Helper.GRS("SearchFrame.Imported"),
							CLASS_IMPORT,
							new Integer(i),
							new Integer(pos),
							new Integer(pos + key.length())
						}
					);
				}
			}
		}

		// search all methods
		methods = c.getMethods();
		// every method is searched after the class's own fields, so method rows follow the class
		// rows
		for (int i = 0; i < methods.length; i++) {
			searchMethod(methods[i], key, sensitive);
		}
	}

	// search the current method
	void searchMethod(String key) {

		JediMethod m;

		m = editor.getCurrentMethod();

		lastSelectedComponent = null;
		if ((m == null) || (key == null) || (key.equals(""))) {
			getToolkit().beep();
			return;
		}

		tableModel.clear();
		searchMethod(m, key, sensitive.isSelected());
	}

	// search a given method
	private void searchMethod(JediMethod m, String key, boolean sensitive) {

		String body;
		String text;
		String[] array;
		int pos;
		int lastPos;

		lastSelectedComponent = null;
		// rows are appended without clearing; a null method beeps, which is what happens when the
		// search box fires with no current method
		if ((m == null) || (key == null) || (key.equals(""))) {
			getToolkit().beep();
			return;
		}

		// body
		body = m.getBodyAsPlainText();
		text = body;
		if (sensitive == false) {
			// the key is upper-cased here, before any of the method's fields is searched
			key = key.toUpperCase();
			text = text.toUpperCase();
		}
		lastPos = 0;
		// lastPos is advanced before the row is built, so the row stores lastPos - key.length() as
		// start and lastPos as end. The shown line is looked up at the start of the match.
		while ((pos = text.indexOf(key, lastPos)) != -1) {
			lastPos = pos + key.length();
			// each method row names the package through the class that owns the method, so
			// selected() can switch all three levels
			tableModel.add(
				new Object[] {
					m.getParent().getParent(),
					m.getParent(),
					m,
					getLine(body, pos),
					METHOD_BODY,
					new Integer(lastPos - key.length()),
					new Integer(lastPos)
				}
			);
		}

		// methodjavadoc
		final String origJavaDoc = m.getJavaDoc();
		String javaDoc = origJavaDoc;
		if (sensitive == false) {
			javaDoc = javaDoc.toUpperCase();
		}
		lastPos = 0;
		while ((pos = javaDoc.indexOf(key, lastPos)) != -1) {
			tableModel.add(
				new Object[] {
					m.getParent().getParent(),
					m.getParent(),
					m,
					getLine(origJavaDoc, pos),
					METHOD_JAVADOC,
					new Integer(pos),
					new Integer(pos + key.length())
				}
			);
			lastPos = pos + key.length();
		}

		// methodannotations
		final String origAnnotations = m.getAnnotations();
		String annotations = origAnnotations;
		if (sensitive == false) {
			annotations = annotations.toUpperCase();
		}
		lastPos = 0;
		while ((pos = annotations.indexOf(key, lastPos)) != -1) {
			tableModel.add(
				new Object[] {
					m.getParent().getParent(),
					m.getParent(),
					m,
					getLine(origAnnotations, pos),
					METHOD_ANNOTATIONS,
					new Integer(pos),
					new Integer(pos + key.length())
				}
			);
			lastPos = pos + key.length();
		}

		// methodsresulttype
		text = m.getResultType();
		// result type rows show a fixed label, with offsets into the type string
		if (!sensitive) {
			text = text.toUpperCase();
		}
		lastPos = 0;
		while ((pos = text.indexOf(key, lastPos)) != -1) {
			tableModel.add(
				new Object[] {
					m.getParent().getParent(),
					m.getParent(),
					m,
					Helper.GRS("SearchFrame.ResultType"),
					METHOD_RESULT,
					new Integer(pos),
					new Integer(pos + key.length())
				}
			);
			lastPos = pos + key.length();
		}

		// methodparams
		array = m.getParameters();
		// parameters and throws are lists: each entry gives at most one row, for its first match,
		// with the entry index stored before the offsets
		for (int i = 0; i < array.length; i++) {
			text = array[i];
			if (!sensitive) {
				text = text.toUpperCase();
			}
			if ((pos = text.indexOf(key)) != -1) {
				tableModel.add(
					new Object[] {
						m.getParent().getParent(),
						m.getParent(),
						m,
						Helper.GRS("SearchFrame.ParameterList"),
						METHOD_PARAMS,
						new Integer(i),
						new Integer(pos),
						new Integer(pos + key.length())
					}
				);
			}
		}

		// methodsthrows
		array = m.getThrows();
		for (int i = 0; i < array.length; i++) {
			text = array[i];
			if (!sensitive) {
				text = text.toUpperCase();
			}
			if ((pos = text.indexOf(key)) != -1) {
				tableModel.add(
					new Object[] {
						m.getParent().getParent(),
						m.getParent(),
						m,
						Helper.GRS("SearchFrame.ThrowsList"),
						METHOD_THROWS,
						new Integer(i),
						new Integer(pos),
						new Integer(pos + key.length())
					}
				);
			}
		}
	}

	// search the current package
	void searchPackage(String key) {

		// searches every class of the current package, then the package's resources
		lastSelectedComponent = null;
		if ((editor.getCurrentPackage() == null) || (key == null) || (key.equals(""))) {
			SwingUtils.beep();
			return;
		}

		tableModel.clear();
		for (JediClass c : editor.getCurrentPackage().getClasses()) {
			searchClass(c, key, sensitive.isSelected());
		}
		searchResources(editor.getCurrentPackage(), key, sensitive.isSelected());
	}

	// search the current project
	void searchProject(String key) {

		JediProject p;
		JediPackage[] jp;

		p = editor.getProject();

		lastSelectedComponent = null;
		if ((p == null) || (key == null) || (key.equals(""))) {
			SwingUtils.beep();
			return;
		}

		tableModel.clear();
		// for each package its resources come before its classes, so project rows are ordered
		// differently from package rows
		jp = p.getPackages();
		for (int j = 0, n = jp.length; j < n; j++) {
			searchResources(jp[j], key, sensitive.isSelected());
			for (JediClass c : jp[j].getClasses()) {
				searchClass(c, key, sensitive.isSelected());
			}
		}
	}

	// search the resources of a given package
	private void searchResources(JediPackage p, String text, boolean sensitive) {

		int pos;
		int lastPos;
		String b;
		String[] locale;

		lastSelectedComponent = null;

		// the key is upper-cased unless the search is case-sensitive; each locale's resource text
		// is searched as a separate string
		text = (!sensitive ? text.toUpperCase() : text);

		// searching depends on the language
		locale = JediPackage.getSupportedLocales();
		// i is the locale index, stored in the row so selected() can load the same resource
		// document
		for (int i = 0; i < locale.length; i++) {
			b = p.getResourceAsPlainText(i);
			b = (!sensitive ? b.toUpperCase() : b);
			lastPos = 0;
			while ((pos = b.indexOf(text, lastPos)) != -1) {
				tableModel.add(
					new Object[] {
						p,
						null,
						null,
						Helper.GRS("SearchFrame.Resources"),
						PACKAGE_RESOURCES,
						new Integer(i),
						new Integer(pos),
						new Integer(pos + text.length())
					}
				);
				lastPos = pos + text.length();
			}
		}
	}

	// we found something and the user wants to select it
	// -> set all editor elements and the text to select
	private void selected() {

		int pos;
		int index;
		Integer i1;
		JediPackage p;
		JediClass c;
		JediMethod m;

		pos = table.getSelectedRow();
		if (pos == -1) {
			return;
		}
		// a selected index past the current rows is ignored
		if (pos >= tableModel.getRowCount()) {
			return;
		}

		// columns 0 to 2 may be null: class and method are null in resource rows, and the method
		// is null in class rows
		p = (JediPackage) tableModel.getValueAt(pos, 0);
		c = (JediClass) tableModel.getValueAt(pos, 1);
		m = (JediMethod) tableModel.getValueAt(pos, 2);
		// the tag at index 4 picks the branch below, compared by reference against the tag fields
		i1 = (Integer) tableModel.getValueAt(pos, 4);

		// handle MethodBody
		if (i1 == METHOD_BODY) {
			// single-string rows keep the start and end offsets at indices 5 and 6
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			// package, class and method are switched from outer to inner, each only when the
			// editor shows a different one
			if (p != editor.getCurrentPackage()) {
				editor.setPackage(p);
			}
			if (c != editor.getCurrentClass()) {
				editor.setClass(c);
			}
			if (m != editor.getCurrentMethod()) {
				editor.setMethod(m);
			}
			// the tab is raised before the caret is set; setting then moving the caret selects the
			// match, the same steps replace() repeats later
			editor.toFront(JediEditorFrame.TAB_METHOD_BODY);
			editor.getEditor_MethodBody().setCaretPosition(lastSelectedIndex1);
			editor.getEditor_MethodBody().moveCaretPosition(lastSelectedIndex2);
			lastSelectedComponent = editor.getEditor_MethodBody();
			// handle MethodJavaDoc
		} else if (i1 == METHOD_JAVADOC) {
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			if (p != editor.getCurrentPackage()) {
				editor.setPackage(p);
			}
			if (c != editor.getCurrentClass()) {
				editor.setClass(c);
			}
			if (m != editor.getCurrentMethod()) {
				editor.setMethod(m);
			}
			editor.toFront(JediEditorFrame.TAB_METHOD_JAVADOC);
			editor.getEditor_MethodJavaDoc().setCaretPosition(lastSelectedIndex1);
			editor.getEditor_MethodJavaDoc().moveCaretPosition(lastSelectedIndex2);
			lastSelectedComponent = editor.getEditor_MethodJavaDoc();
			// handle MethodAnnotations
		} else if (i1 == METHOD_ANNOTATIONS) {
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			if (p != editor.getCurrentPackage()) {
				editor.setPackage(p);
			}
			if (c != editor.getCurrentClass()) {
				editor.setClass(c);
			}
			if (m != editor.getCurrentMethod()) {
				editor.setMethod(m);
			}
			editor.toFront(JediEditorFrame.TAB_METHOD_ANNOTATIONS);
			editor.getEditor_MethodAnnotations().setCaretPosition(lastSelectedIndex1);
			editor.getEditor_MethodAnnotations().moveCaretPosition(lastSelectedIndex2);
			lastSelectedComponent = editor.getEditor_MethodAnnotations();
			// handle MethodResultType
		} else if (i1 == METHOD_RESULT) {
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			// result type, parameter and throws matches live in the method's properties frame,
			// which is shown before its field gets the selection
			MethodPropertiesFrame m_frame = m.getPropertiesFrame();
			m_frame.setVisible(true);
			((JTextComponent)m_frame.getComponent_ResultType().getEditor().getEditorComponent()).setCaretPosition(lastSelectedIndex1);
			((JTextComponent)m_frame.getComponent_ResultType().getEditor().getEditorComponent()).moveCaretPosition(lastSelectedIndex2);
			m_frame.getComponent_ResultType().getEditor().getEditorComponent().requestFocus();
			// the combo box's editor component is stored, the same text component that got the
			// selection
			lastSelectedComponent = m_frame.getComponent_ResultType().getEditor().getEditorComponent();
			// handle MethodParameterList
		} else if (i1 == METHOD_PARAMS) {
			// list rows keep the entry index at 5 and the offsets at 6 and 7; the entry is
			// selected in the list first so its text field holds the matched text
			index = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 7)).intValue();
			MethodPropertiesFrame m_frame = m.getPropertiesFrame();
			m_frame.setVisible(true);
			m_frame.getComponent_Parameters().setSelectedIndex(index);
			m_frame.getComponent_Parameters().getTextField().setCaretPosition(lastSelectedIndex1);
			m_frame.getComponent_Parameters().getTextField().moveCaretPosition(lastSelectedIndex2);
			m_frame.getComponent_Parameters().getTextField().requestFocus();
			// the list, not its text field, is stored so replace() writes the change back into the
			// list
			lastSelectedComponent = m_frame.getComponent_Parameters();
			// handle MethodThrows
		} else if (i1 == METHOD_THROWS) {
			index = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 7)).intValue();
			MethodPropertiesFrame m_frame = m.getPropertiesFrame();
			m_frame.setVisible(true);
			m_frame.getComponent_ThrowsList().setSelectedIndex(index);
			m_frame.getComponent_ThrowsList().getTextField().setCaretPosition(lastSelectedIndex1);
			m_frame.getComponent_ThrowsList().getTextField().moveCaretPosition(lastSelectedIndex2);
			m_frame.getComponent_ThrowsList().getTextField().requestFocus();
			lastSelectedComponent = m_frame.getComponent_ThrowsList();
			// handle ClassExtends
		} else if (i1 == CLASS_EXTENDS) {
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			// extends, implements and import matches open the class's properties frame instead of
			// an editor tab
			ClassPropertiesFrame c_frame = c.getPropertiesFrame();
			c_frame.setVisible(true);
			c_frame.getComponent_Extends().setCaretPosition(lastSelectedIndex1);
			c_frame.getComponent_Extends().moveCaretPosition(lastSelectedIndex2);
			c_frame.getComponent_Extends().requestFocus();
			lastSelectedComponent = c_frame.getComponent_Extends();
			// handle ClassImplements
		} else if (i1 == CLASS_IMPLEMENTS) {
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			ClassPropertiesFrame c_frame = c.getPropertiesFrame();
			c_frame.setVisible(true);
			c_frame.getComponent_Implements().setCaretPosition(lastSelectedIndex1);
			c_frame.getComponent_Implements().moveCaretPosition(lastSelectedIndex2);
			c_frame.getComponent_Implements().requestFocus();
			lastSelectedComponent = c_frame.getComponent_Implements();
			// handle ClassImportList
		} else if (i1 == CLASS_IMPORT) {
			index = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 7)).intValue();
			ClassPropertiesFrame c_frame = c.getPropertiesFrame();
			c_frame.setVisible(true);
			c_frame.getComponent_Import().setSelectedIndex(index);
			c_frame.getComponent_Import().getTextField().setCaretPosition(lastSelectedIndex1);
			c_frame.getComponent_Import().getTextField().moveCaretPosition(lastSelectedIndex2);
			c_frame.getComponent_Import().getTextField().requestFocus();
			lastSelectedComponent = c_frame.getComponent_Import();
			// handle ClassVariables
		} else if (i1 == CLASS_VARIABLES) {
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			// class-level tabs need only package and class switched; the current method is left as
			// it is
			if (p != editor.getCurrentPackage()) {
				editor.setPackage(p);
			}
			if (c != editor.getCurrentClass()) {
				editor.setClass(c);
			}
			editor.toFront(JediEditorFrame.TAB_CLASS_VARIABLES);
			editor.getEditor_ClassVariables().setCaretPosition(lastSelectedIndex1);
			editor.getEditor_ClassVariables().moveCaretPosition(lastSelectedIndex2);
			lastSelectedComponent = editor.getEditor_ClassVariables();
			// handle ClassJavaDoc
		} else if (i1 == CLASS_JAVADOC) {
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			if (p != editor.getCurrentPackage()) {
				editor.setPackage(p);
			}
			if (c != editor.getCurrentClass()) {
				editor.setClass(c);
			}
			editor.toFront(JediEditorFrame.TAB_CLASS_JAVADOC);
			editor.getEditor_ClassJavaDoc().setCaretPosition(lastSelectedIndex1);
			editor.getEditor_ClassJavaDoc().moveCaretPosition(lastSelectedIndex2);
			lastSelectedComponent = editor.getEditor_ClassJavaDoc();
			// handle ClassAnnotations
		} else if (i1 == CLASS_ANNOTATIONS) {
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			if (p != editor.getCurrentPackage()) {
				editor.setPackage(p);
			}
			if (c != editor.getCurrentClass()) {
				editor.setClass(c);
			}
			editor.toFront(JediEditorFrame.TAB_CLASS_ANNOTATIONS);
			editor.getEditor_ClassAnnotations().setCaretPosition(lastSelectedIndex1);
			editor.getEditor_ClassAnnotations().moveCaretPosition(lastSelectedIndex2);
			lastSelectedComponent = editor.getEditor_ClassAnnotations();
			// handle PackageResources
		} else if (i1 == PACKAGE_RESOURCES) {
			index = ((Integer) tableModel.getValueAt(pos, 5)).intValue();
			lastSelectedIndex1 = ((Integer) tableModel.getValueAt(pos, 6)).intValue();
			lastSelectedIndex2 = ((Integer) tableModel.getValueAt(pos, 7)).intValue();
			if (p != editor.getCurrentPackage()) {
				editor.setPackage(p);
			}
			editor.toFront(JediEditorFrame.TAB_PACKAGE_RESOURCES);
			// the resource editor gets the matching locale's document before the caret is set,
			// since the offsets refer to that text
			editor.getEditor_PackageResources().setDocument(p.getResource(index));
			editor.getEditor_PackageResources().setCaretPosition(lastSelectedIndex1);
			editor.getEditor_PackageResources().moveCaretPosition(lastSelectedIndex2);
			// the locale chooser is enabled and set to the same index, so it names the document
			// now shown
			editor.getEditor_PackageSelectResource().setEnabled(true);
			editor.getEditor_PackageSelectResource().setSelectedIndex(index);
			lastSelectedComponent = editor.getEditor_PackageResources();
			// unknown Integer
		} else {
			// a tag matching none of the branches is only logged; nothing is selected in the
			// editor
			LOGGER.error("internal error -> encountered an unknown Integer(" + i1.intValue() + ")");
		}
	}
}
