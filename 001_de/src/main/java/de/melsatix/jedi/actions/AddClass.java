/*
 * Prompts for a top-level class name in the current package, plus optional stub methods, then
 * creates or selects that class and opens its properties frame. One nested Requester dialog per
 * action is registered with Jedi's preferences in the constructor and reused. Before each showing,
 * the dialog reloads its combo box from the current package's getCIEAList and keeps the previously
 * typed text. It accepts the entry only if it passes the Java identifier checker. AddInnerClass
 * builds its own instance of the same Requester type.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class AddClass extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddClass");
	/**
	 * One dialog per action instance, so the typed text and check box states carry over between
	 * uses.
	 */
	private final Requester requester = new Requester();

	// constructors *****************************************************
	public AddClass()
		{
		super("jedi-add-class");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddClass.Description"));

		// Done in the constructor, so the dialog is registered once per AddClass instance.
		Jedi.addPrefs("Actions.AddClass.Dialog", this.requester);
		}

	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
		{
		// Both prepareForRequest and the new class depend on a current package; without one the
		// action only beeps and no dialog opens.
		if (Jedi.getEditor().getCurrentPackage() == null)
			{
			SwingUtils.beep();
			return;
			}

		// 0 is the confirming result; any other value leaves the package unchanged.
		if (this.requester.request(Jedi.getEditor()) == 0)
			{
			// A name already in the package selects that class, which keeps its methods.
			final boolean exists = Jedi.getEditor().getCurrentPackage().get(this.requester.getClassName()) != null;
			// makeNewClass gets the same name whether or not it exists; the exists flag, read
			// before this call, is what decides below whether stubs are added.
			final JediClass jc = Jedi.getEditor().makeNewClass(this.requester.getClassName(), null);

			// Example: with a new name and equals and main ticked, the class gets equals, hashCode
			// and main; with an existing name nothing is added, whatever the check boxes say.
			if (!exists && this.requester.createEquals.isSelected())
				{
				jc.addMethod("equals");
				jc.addMethod("hashCode");
				}

			if (!exists && this.requester.createFinalize.isSelected())
				{
				jc.addMethod("finalize");
				}

			if (!exists && this.requester.createMain.isSelected())
				{
				jc.addMethod("main");
				}

			if (!exists && this.requester.createToString.isSelected())
				{
				jc.addMethod("toString");
				}

			// Reached for new and existing names alike, so an existing class also has its
			// properties frame opened.
			jc.getPropertiesFrame().setVisible(true);
			}
		}

	// associated inner classes *****************************************
	static class Requester extends OkCancelRequester
		{
		/**
		 * Static, so every Requester instance, including the one AddInnerClass holds, shares one
		 * checker created when the class is loaded.
		 */
		private static final StringChecker checker;
		
		static
			{
			checker = StringCheckers.getJavaIdentifierChecker();
			}
		
		/**
		 * Editable so the user can type a new name as well as pick one from the list.
		 */
		protected HComboBox classname;
		/**
		 * Protected fields are visible within this package, which lets AddClass and AddInnerClass
		 * read the ticks after the dialog closes; every box starts unchecked.
		 */
		protected JCheckBox createEquals, createFinalize, createMain, createToString;

		// constructors *****************************************************
		public Requester()
			{
			super(Helper.GRS("AddClass.Title"), Helper.GRS("AddClass.Message"), HIconFactory.getIcon("enterdata"));

			this.classname = new HComboBox();
			this.classname.setEditable(true);

			this.createEquals = new JCheckBox("equals(Object) & hashCode()", false);
			this.createFinalize = new JCheckBox("finalize()", false);
			this.createMain = new JCheckBox("main(String [])", false);
			this.createToString = new JCheckBox("toString()", false);
			}

		// public  methods **************************************************
		public String getClassName()
			{
			// For an editable combo box the selected item is the typed text; the cast relies on
			// the model holding strings, as prepareForRequest sets it.
			return (String) this.classname.getSelectedItem();
			}

		// implementation of remaining abstract methods of associated
		// tasks **********************************************************
		protected JComponent getOkTriggerComponent()
			{
			return this.classname;
			}

		protected JPanel getUserPanel()
			{
			// Grid: the name label at column 0 row 0, the name field across columns 1 and 2, the
			// methods label at column 0 row 1, and the four check boxes as a two-by-two block in
			// columns 1–2, rows 1–2. Each cell resets every constraint it uses, so no value
			// carries over from the previous cell.
			final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
			final JPanel userPanel = new JPanel(new GridBagLayout());

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			// Labels get weightx 0, so any extra width goes to the field and check box columns.
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.weighty = 0.0;
			userPanel.add(new JLabel(Helper.GRS("AddClass.Label.ClassName"), SwingConstants.LEFT), gridBagConstraints);

			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			// gridwidth 2 lets the name field span both check box columns.
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0.0;
			userPanel.add(this.classname, gridBagConstraints);

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.weighty = 0.0;
			userPanel.add(new JLabel(Helper.GRS("AddClass.Label.Methods"), SwingConstants.LEFT), gridBagConstraints);

			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0.0;
			userPanel.add(this.createEquals, gridBagConstraints);

			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0.0;
			userPanel.add(this.createFinalize, gridBagConstraints);

			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0.0;
			userPanel.add(this.createMain, gridBagConstraints);

			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0.0;
			userPanel.add(this.createToString, gridBagConstraints);

			return userPanel;
			}

		/**
		 * Runs before each showing. Replacing the model would drop the typed text, so that text is
		 * read first and then restored; it is focused and fully selected so that typing replaces
		 * it. The package is dereferenced without a check, so a current package must exist.
		 */
		protected void prepareForRequest()
			{
			final JediPackage p = Jedi.getEditor().getCurrentPackage();
			final String oldText = (String) this.classname.getSelectedItem();

			this.classname.setModel(new DefaultComboBoxModel<String>(p.getCIEAList()));

			this.classname.setSelectedItem(oldText);
			this.classname.requestFocus();
			this.classname.getEditor().selectAll();
			}

		protected String validateData()
			{
			// Returns null to accept, or the checker's fail message to reject; the final return
			// covers a null checker.
			if (AddClass.Requester.checker != null) { return AddClass.Requester.checker.accept((String) this.classname.getSelectedItem()) ? null
					: AddClass.Requester.checker.getFailMessage(); }
			return null;
			}
		}
	}
