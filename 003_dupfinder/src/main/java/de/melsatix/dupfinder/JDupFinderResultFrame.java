/*
 * Presents the search result as two linked lists. The left list holds the first file of every
 * duplicate set. Selecting one fills the right list with all files of that set, every one but the
 * last preselected. The left list's selected index is used directly as the index into the
 * duplicates vector, so both must keep the same order. Show, or a double-click, opens a viewer
 * frame per selected file and records it on the file object. Delete removes the selected files
 * from disk and from their set, hides their viewer, and moves on once a set falls below two files.
 */
package de.melsatix.dupfinder;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A frame showing the duplicates that were found.
 */
class JDupFinderResultFrame extends HFrame {
	
	/**
	 * The application preferences.
	 */
	private ApplicationPreferences prefs = null;

	/**
	 * A vector of TreeSets, containing the duplicate files
	 */
	private Vector<TreeSet<JDupFinderFile>> duplicates = null;

	/**
	 * The list showing all duplicate sets.
	 */
	private final JList list1 = new JList();

	/**
	 * The list showing the duplicates in the selected set.
	 */
	private final JList list2 = new JList();

	/**
	 * The show-button.
	 */
	private final JButton showButton = new JButton(
		Helper.GRS("ResultFrame.Button.Show"),
		HIconFactory.getButtonIcon("apply"));

	/**
	 * The delete-button.
	 */
	private final JButton deleteButton = new JButton(
		Helper.GRS("ResultFrame.Button.Delete"),
		HIconFactory.getButtonIcon("cancel"));

	/**
	 * Constructs a new frame with the result of the search.
	 */
	public JDupFinderResultFrame(
			Vector<TreeSet<JDupFinderFile>> duplicates) {
		super(Helper.GRS("ResultFrame.Title"));

		this.duplicates = duplicates;

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.list1.setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		this.list2.setSelectionMode(
			ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.list1.addListSelectionListener(
			new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				updateList2(event);
			}});
		this.list2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() == 2) {
					showFiles();
				}
			}});
		this.showButton.addActionListener(
			new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showFiles();
			}});
		this.deleteButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						deleteFiles();
					}});

		JPanel content = createContentPanel();
		content.setBorder(UIPreferences.getFrameBorder());
		this.setContentPane(content);

		// The first element of each set stands for the whole set in the left list; collecting them
		// in a TreeSet sorts them by their natural order.
		TreeSet first = new TreeSet();
		for (TreeSet ts : this.duplicates) {
			first.add(ts.first());
		}
		this.list1.setListData(first.toArray());

		// Selecting the first entry fires the selection listener, which runs updateList2 and fills
		// the right list before the frame is packed.
		this.list1.setSelectedIndex(0);

		this.pack();
		JDupFinder.addPrefs("ResultFrame", this);
	}

	/**
	 * Creates and returns the content panel.
	 */
	JPanel createContentPanel() {
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gridbag = UIPreferences.getGridBagConstraints();

		// The same constraints object is reused for every cell, so each field is set again before
		// each add.
		gridbag.fill = GridBagConstraints.BOTH;
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.gridwidth = 1;
		gridbag.gridheight = 1;
		gridbag.weightx = 1;
		gridbag.weighty = 1;
		p.add(new JScrollPane(this.list1,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), gridbag);

		gridbag.gridx = 1;
		gridbag.gridy = 0;
		gridbag.gridwidth = 3;
		gridbag.gridheight = 1;
		gridbag.weightx = 1;
		gridbag.weighty = 1;
		p.add(new JScrollPane(this.list2,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), gridbag);

		// Row 1 holds an empty panel with all the horizontal weight in column 1, which pushes the
		// delete and show buttons to the right under the file list.
		gridbag.fill = GridBagConstraints.HORIZONTAL;
		gridbag.gridx = 1;
		gridbag.gridy = 1;
		gridbag.gridwidth = 1;
		gridbag.gridheight = 1;
		gridbag.weightx = 1;
		gridbag.weighty = 0;
		p.add(new JPanel(), gridbag);
		gridbag.gridx = 2;
		gridbag.gridy = 1;
		gridbag.gridwidth = 1;
		gridbag.gridheight = 1;
		gridbag.weightx = 0;
		gridbag.weighty = 0;
		p.add(this.deleteButton, gridbag);
		gridbag.gridx = 3;
		gridbag.gridy = 1;
		gridbag.gridwidth = 1;
		gridbag.gridheight = 1;
		gridbag.weightx = 0;
		gridbag.weighty = 0;
		p.add(this.showButton, gridbag);

		return p;
	}

	/**
	 * Deletes the selected files.
	 */
	void deleteFiles() {
		Object[] Objs = this.list2.getSelectedValues();
		if (Objs == null) { return; }
		int idx1 = 0;
		for (int t = 0; t < Objs.length; t++) {
			JDupFinderFile dff = (JDupFinderFile)Objs[t];
			// Only a successful delete changes the set; a failed one leaves it intact and reports
			// the file name.
			if (new File(dff.filename).delete()) {
				if ((dff.frame != null) && dff.frame.isVisible()) {
					dff.frame.setVisible(false);
				}
				// The left selection does not change inside the loop, so this reads the same set
				// each time; refreshing the right list resets its selection, but the loop works on
				// the values captured above.
				idx1 = this.list1.getSelectedIndex();
				TreeSet ts = this.duplicates.elementAt(idx1);
				ts.remove(dff);
				this.list2.setListData(ts.toArray());
			} else {
				JReqTools.showError(
					this, Helper.GRS("Error.CouldNotDelete",
					dff.filename));
			}
		}
		// A set with fewer than two files is no longer a duplicate, so the next set is selected,
		// which refills the right list; e.g. a set of three with two deleted leaves one file and
		// advances. On the last set the selection stays.
		if (this.list2.getModel().getSize() < 2) {
			idx1 = this.list1.getSelectedIndex();
			if (idx1 < (this.list1.getModel().getSize() - 1)) {
				Object obj = this.list1.getModel().
					getElementAt(idx1 + 1);
				this.list1.setSelectedValue(obj, true);
			}
		}
	}

	/**
	 * Shows the selected files.
	 */
	void showFiles() {
		Object[] Objs = this.list2.getSelectedValues();
		if (Objs == null) { return; }
		for (int t = 0; t < Objs.length; t++) {
			JDupFinderFile dff = ((JDupFinderFile)Objs[t]);
			// Overwrites any earlier frame reference for this file, so deleteFiles can only hide
			// the viewer opened last.
			dff.frame = new JDupFinderShowFrame(dff.filename);
			dff.frame.setVisible(true);
		}
	}

	/**
	 * Updates list2 when the selection of list1 changes.
	 */
	void updateList2(ListSelectionEvent event) {
		// Skips intermediate events while the selection is still being dragged; a null event is
		// accepted so the method can be called directly.
		if ((event != null) && event.getValueIsAdjusting()) { return; }
		int idx = this.list1.getSelectedIndex();
		if (idx < 0) {
			this.list2.setListData(new Vector());
			return;
		} 
		TreeSet t = this.duplicates.elementAt(idx);
		this.list2.setListData(t.toArray());
		// select all files of the set except the last one
		int[] indices = new int[Math.max(0, t.size() - 1)];
		for (int t2 = 0; t2 < indices.length; t2++) {
			indices[t2] = t2;
		} 
		this.list2.setSelectedIndices(indices);
	}
}
