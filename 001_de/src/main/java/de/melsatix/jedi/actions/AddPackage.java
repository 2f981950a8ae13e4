/*
 * Lets the user add packages to the project through a reusable dialog with two tabs: an editable
 * combo box for typing one package name, and a list for picking several existing ones. Each time
 * the dialog opens, prepareForRequest refills both from JediProject.getPackageList() and switches
 * back to the single tab. validateData checks only the single tab's name, using the Java package
 * checker. After an OK, actionPerformed reads the names from whichever tab is selected and passes
 * each one to the editor's makeNewPackage. A separate private method asks for one name through a
 * StringRequester instead.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/** The action that adds one or more new packages. */
public class AddPackage extends AbstractAction {

	final class AddPackageDialog extends OkCancelRequester {
		
		/**
		 * Key prefix for the two preferences registered in the constructor; it is the runtime name
		 * of this nested dialog class, so both keys share it.
		 */
		private final String	PREFS_PREFIX 	= getClass().getName();		
	
		private final StringChecker checker			= StringCheckers.getJavaPackageChecker();
		
		private final JTabbedPane tabbedPane			= new JTabbedPane();
		/**
		 * Editable so that a new name can be typed; its model is replaced with the project's
		 * packages on every request.
		 */
		private final JComboBox packagename				= new HComboBox();
		/**
		 * Allows several separate ranges to be selected, so getPackageNames may return any number
		 * of names, including none.
		 */
		private final JList packagelist 				= new JList();
		
		public AddPackageDialog() {
			super(Helper.GRS("AddPackage.DialogTitle"), Helper.GRS("AddPackage.DialogMessage"));
			
			packagename.setEditable(true);
			
			packagelist.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			
			tabbedPane.addTab(Helper.GRS("AddPackage.TabbedPane.Single"), createPanel_SinglePackage());
			tabbedPane.addTab(Helper.GRS("AddPackage.TabbedPane.Multiple"), createPanel_MultiplePackages());
			
			Jedi.addPrefs(PREFS_PREFIX+".Frame", this);
			Jedi.addPrefs(PREFS_PREFIX+".PackageName", packagename);			
		}
		
		private JPanel createPanel_MultiplePackages() {
			GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 1.0d;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			panel.add(new JScrollPane(packagelist), gridBagConstraints);

			return panel;
		}
	
		private JPanel createPanel_SinglePackage() {
			GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			// Zero weight keeps the label at its preferred width; the combo box in column 1, with
			// weight 1, takes the extra space.
			gridBagConstraints.weightx = 0.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper.GRS("AddPackage.Single.PackageName"),
								 SwingConstants.LEFT), gridBagConstraints);

			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(packagename, gridBagConstraints);

			return panel;
		}
	
		protected JComponent getOkTriggerComponent() { return packagename; }
		
		public String[] getPackageNames() {
			// Tab index 0 is the single-package tab, which the constructor adds first; any other
			// index reads the list.
			if (tabbedPane.getSelectedIndex() == 0)
				return new String[] { (String)packagename.getSelectedItem() };
			else {
				// An empty selection yields an empty array, and the action then creates no
				// package. The per-element cast holds because the list data is set from a String
				// array.
				Object[] selection = packagelist.getSelectedValues();
				String[] result = new String[selection.length];
				
				for (int i=0; i<selection.length; i++)
					result[i] = (String)selection[i];
				
				return result;
			}
		}

		protected JPanel getUserPanel() {
			final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
	
			final JPanel panel = new JPanel(new GridBagLayout());
	
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 1.0d;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			panel.add(tabbedPane, gridBagConstraints);
	
			return panel;
		}
	
		protected void prepareForRequest() {
			String[] packages = JediProject.getPackageList();
			// The current entry is saved before the model is replaced, because the new model drops
			// it; setting it back keeps what the user entered last time.
			String oldName = (String)packagename.getSelectedItem();
			
			packagename.setModel(new DefaultComboBoxModel(packages));			
			packagename.setSelectedItem(oldName);
			
			packagelist.setListData(packages);
			
			// The dialog always opens on the single tab, with the name selected in the editor so
			// that typing replaces it.
			tabbedPane.setSelectedIndex(0);			
			packagename.requestFocus();
			packagename.getEditor().selectAll();
		}
	
		public String validateData() {
			// An empty field leaves the selection null; it gets the checker's message like any invalid name.
			if (tabbedPane.getSelectedIndex() == 0)
				if ((packagename.getSelectedItem() == null) || (checker.accept((String)packagename.getSelectedItem()) == false)) {
					// Focus goes back to the invalid field before the checker's message is
					// returned.
					packagename.requestFocus();
					return checker.getFailMessage();
				}
			
			// A null result means the input is valid; the multiple tab is not checked, because its
			// entries come from the existing package list.
			return null;
		}
	}

	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddPackage");
	
	/**
	 * Built once per action instance and reused, so the combo box keeps its last entry between
	 * requests.
	 */
	final AddPackageDialog dialog = new AddPackageDialog();
	
	/** Creates a new <CODE>AddPackage</CODE> object. */
	public AddPackage() {
		super("jedi-add-package");
		
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddPackage.Description"));
	}

	/** Performs this action. */
	public void actionPerformed(ActionEvent e) {
		// Any result other than 0 from request ends the action without creating anything.
		if (dialog.request(Jedi.getEditor()) != 0)
			return;
		
		Jedi.getEditor().getProject();
		
		String[] packages = dialog.getPackageNames();
		
		// Names are created one at a time in array order, each with null as the second argument.
		for (String p : packages)
			Jedi.getEditor().makeNewPackage(p, null);
	}
	
	
	private void actionPerformed_20050724(ActionEvent e) {
		Jedi.getEditor().getProject();

		StringRequester newpkgname = new StringRequester(Helper.GRS("AddPackage.DialogTitle"),
				 										 Helper.GRS("AddPackage.DialogMessage"),
				 										 "");
		// The requester validates the input as a Java package name and offers the existing
		// packages as choices.
		newpkgname.setStringChecker(StringCheckers.getJavaPackageChecker());
		newpkgname.setDefaultChoices(JediProject.getPackageList());
		
		boolean done = false;
		// Loops until a name is accepted. An all-lower-case name is taken at once, while a name
		// with capitals is taken only if the user answers yes to the question; otherwise the
		// request is shown again. Cancelling at any point returns without creating a package.
		while (!done) {
			if (newpkgname.request(Jedi.getEditor()) != 0) return;
			String choice = newpkgname.getString();
			// Comparing with toLowerCase flags any capital letter: 'util' passes, while 'Util'
			// triggers the question.
			if (!choice.toLowerCase().equals(choice)) {
				if (JReqTools.showQuestion(Jedi.getEditor(), Helper.GRS("AddPackage.Question"))) done = true;
				continue;
			}
			done = true;
		}
		
		Jedi.getEditor().makeNewPackage(newpkgname.getString(), null);
	}
}
