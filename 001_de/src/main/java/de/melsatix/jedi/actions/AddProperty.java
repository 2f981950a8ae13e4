/*
 * Adds properties to the editor's current class. For each property it can append a protected
 * field, create a get method (is for boolean) and create a set method. A dialog, built on first
 * use, collects either one type and name with two checkboxes, or many lines of the form type, name
 * and an optional noget or noset. validateData parses the multi-line text through
 * checkMultipleSyntax, which fills four parallel arrays that actionPerformed then reads;
 * prepareForRequest clears these arrays before each request. Interfaces get only method
 * declarations, with no field and no bodies, and annotations are refused.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/** The action that adds properties with get and set methods to the current class. */
public class AddProperty extends AbstractAction {

	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddProperty");
	
	/**
	 * Dialog zur Eingabe des neuen Properties.
	 */
	final class AddPropertyDialog extends OkCancelRequester {
		
		/**
		 * These values equal the tab indices, because the single tab is added first and the
		 * multiple tab second; getPropertyMode returns the selected index directly.
		 */
		public static final int SINGLE_PROPERTY		= 0;
		public static final int MULTIPLE_PROPERTIES	= 1;
		
		/**
		 * Parallel arrays filled by checkMultipleSyntax, one slot per parsed line, where index i
		 * of each array describes the same property. They stay null in single mode.
		 */
		private String[]	propertyTypes			= null;
		private String[]	propertyNames			= null;
		private boolean[]	addGetMethods			= null;
		private boolean[]	addSetMethods			= null;
		
		private StringChecker checker				= StringCheckers.getJavaIdentifierChecker();
		
		private JTabbedPane tabbedPane				= new JTabbedPane();
		
		/**
		 * Offers the configured types as choices but is editable, so any type text is accepted;
		 * only the name is validated.
		 */
		private HComboBox proptype					= new HComboBox(getTypes());
		private HTextField propname					= new HTextField();
		private JCheckBox addGetMethod				= new JCheckBox(Helper.GRS("AddProperty.Checkbox1"), true);
		private JCheckBox addSetMethod				= new JCheckBox(Helper.GRS("AddProperty.Checkbox2"), true);
		private HTextArea properties				= new HTextArea();
		private JButton delete						= new JButton(Helper.GRS("AddProperty.Delete"));
		
		public AddPropertyDialog() {
			super(Helper.GRS("AddProperty.DialogTitle"), Helper.GRS("AddProperty.DialogMessage"));
			
			proptype.setEditable(true);
			
			tabbedPane.addTab(Helper.GRS("AddProperty.TabbedPane.Single"), createPanel_SingleProperty());
			tabbedPane.addTab(Helper.GRS("AddProperty.TabbedPane.Multiple"), createPanel_MultipleProperty());
			
			// The delete button clears the whole multi-line area and returns focus to it.
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					properties.setText("");
					properties.requestFocus();
				}
			});
		}

		/** Prüft die Syntax im mehrzeiligen Eingabebereich.
		 * 
		 * Jede Zeile hat folgendes Format:
		 * &lt;Type&gt; &lt;Name&gt; &lt;optional: noget|noset&gt;
		 */
		private boolean checkMultipleSyntax() {
			// A malformed line, such as one holding only a type and no name, makes nextToken
			// throw; the catch turns this into a syntax failure.
			try {
				// Consecutive newlines yield no token, so empty lines are skipped and countTokens
				// sizes the arrays to the remaining lines. A line of spaces alone is still a token
				// and fails at the type.
				StringTokenizer st = new StringTokenizer(properties.getText(), "\n");
				
				int count = st.countTokens();				
				propertyNames = new String[count];
				propertyTypes = new String[count];
				addGetMethods = new boolean[count];
				addSetMethods = new boolean[count];
				
				int index = 0;
				while (st.hasMoreTokens()) {
					String line = st.nextToken();
					StringTokenizer st1 = new StringTokenizer(line);
					
					// The first two whitespace-separated tokens are the type and the name, in that
					// order.
					propertyTypes[index] = st1.nextToken();
					propertyNames[index] = st1.nextToken();

					// As in single mode, only the name is tested; the type may be qualified, an array or generic.
					if (checker.accept(propertyNames[index]) == false) return false;
					
					// Both accessors default to on, and a third token may switch one off. For
					// example, 'int count noset' gives type int, name count, get true and set
					// false. Any other third token fails the check, and tokens after the third are
					// not read.
					addSetMethods[index] = true;
					addGetMethods[index] = true;
					if (st1.hasMoreTokens()) {
						String s = st1.nextToken();
						if (s.equals("noset")) addSetMethods[index] = false;
						else if (s.equals("noget")) addGetMethods[index] = false;
						else return false;
					}
					index++;
				}
				
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		
		private JPanel createPanel_MultipleProperty() {
			final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
			
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper.GRS("AddProperty.Label3"), SwingConstants.LEFT), gridBagConstraints);
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 1.0d;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			panel.add(new JScrollPane(properties, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
					  gridBagConstraints);
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper.GRS("AddProperty.MultipleExample"), SwingConstants.LEFT), gridBagConstraints);
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 0.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			// With weight 0 the delete button stays at its preferred size, while the example label
			// beside it takes the spare width.
			panel.add(delete, gridBagConstraints);
			
			return panel;
		}
		
		private JPanel createPanel_SingleProperty() {
			final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
			
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 0.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper.GRS("AddProperty.Label1"), SwingConstants.LEFT), gridBagConstraints);
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(proptype, gridBagConstraints);
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 0.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper.GRS("AddProperty.Label2"), SwingConstants.LEFT), gridBagConstraints);
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(propname, gridBagConstraints);
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(addGetMethod, gridBagConstraints);
			
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 0.0d;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(addSetMethod, gridBagConstraints);
			
			return panel;
		}

		public boolean[] getAddGetMethods() {
			return addGetMethods;
		}

		public boolean[] getAddSetMethods() {
			return addSetMethods;
		}

		protected JComponent getOkTriggerComponent() { return propname; }

		public int getPropertyMode() {
			return tabbedPane.getSelectedIndex();
		}
		
		public String getPropertyName() { return propname.getText(); }

		public String[] getPropertyNames() { return propertyNames; }
		
		public String getPropertyType() { return (String)proptype.getSelectedItem(); }

		public String[] getPropertyTypes() { return propertyTypes; }

		private String[] getTypes() {
			// Builds the type choices from the ContextMenu.ResultType preference with void
			// removed, since a property needs a value type.
			return StringUtils.removeFromArray(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.ResultType")), "void");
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
			// Clears the results of an earlier multi-line run so that a stale set cannot be read;
			// the arrays are filled again only when validateData parses the multiple tab.
			propertyNames = null;
			propertyTypes = null;
			addGetMethods = null;
			addSetMethods = null;
			
			// Focus goes to the input of whichever tab is selected; unlike the package dialog, the
			// selected tab is not reset here.
			if (tabbedPane.getSelectedIndex() == 0) propname.requestFocus();
			else properties.requestFocus();
		}

		public void setPropertyMode(int newMode) {
			tabbedPane.setSelectedIndex(newMode);
		}
		
		public String validateData() {
			if (getPropertyMode() == SINGLE_PROPERTY) {
				if (checker.accept(propname.getText()) == false) {
					propname.requestFocus();
					return checker.getFailMessage();
				}
			} else {
				// An empty area fails before parsing. Text made only of newline characters passes,
				// which gives empty arrays and no properties. Every failure reports the identifier
				// checker's message.
				if ((properties.getText().length() == 0) || (checkMultipleSyntax() == false)) {
					properties.requestFocus();
					return checker.getFailMessage();
				}
			}
			
			return null;
		}
	}

	private AddPropertyDialog dialog = null;

	/** Creates a new <CODE>AddProperty</CODE> object. */
	public AddProperty() {
		super("jedi-add-property");
		
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddProperty.Description"));
	}

	/** Performs this action. */
	public void actionPerformed(ActionEvent e) {
		// If more than one method is selected in the editor, the action stops with an error before
		// doing anything else.
		if (Jedi.getEditor().getSelectedMethods().length > 1) {
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.MultipleSelection"));
			return;
		}

		JediEditorFrame editor = Jedi.getEditor();
		JediClass cls = editor.getCurrentClass();
		
		// Without a current class, the action only beeps.
		if (cls == null) {
			SwingUtils.beep();
			return;
		}
		
		if (cls.isAnnotation()) {
			JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Message.LimitedAnnotationSupport"));
			return;
		}
		
		// For interfaces no field is appended and no method bodies are set, so only the
		// signatures, result types, parameters and JavaDoc are created.
		boolean isNotInterface = cls.isInterface() == false;
		
		// The dialog is made on first use and then kept. Its window, both checkboxes, the tab
		// selection, the name field, the multi-line area and the type box are registered with the
		// preference store once, under fixed keys.
		if (dialog == null) {
			dialog = new AddPropertyDialog();
			
			Jedi.addPrefs("Action.AddProperty.Dialog", dialog);
			Jedi.addPrefs("Action.AddProperty.Dialog.Get", dialog.addGetMethod);
			Jedi.addPrefs("Action.AddProperty.Dialog.Mode", dialog.tabbedPane);
			Jedi.addPrefs("Action.AddProperty.Dialog.Name", dialog.propname);
			Jedi.addPrefs("Action.AddProperty.Dialog.Properties", dialog.properties);
			Jedi.addPrefs("Action.AddProperty.Dialog.Set", dialog.addSetMethod);
			Jedi.addPrefs("Action.AddProperty.Dialog.Type", dialog.proptype);
		}
		
		if (dialog.request(Jedi.getEditor()) != 0) return;
		
		String[] proptypes;
		String[] propnames;
		boolean[] addSets;
		boolean[] addGets;
		
		// Parse the input and prepare data
		if (dialog.getPropertyMode() == AddPropertyDialog.SINGLE_PROPERTY) {
			proptypes = new String[] { dialog.getPropertyType() };
			propnames = new String[] { dialog.getPropertyName() };
			addSets = new boolean[] { dialog.addSetMethod.isSelected() };
			addGets = new boolean[] { dialog.addGetMethod.isSelected() };
		} else {
			proptypes = dialog.getPropertyTypes();
			propnames = dialog.getPropertyNames();
			addSets = dialog.getAddSetMethods();
			addGets = dialog.getAddGetMethods();
		}
		
		// create the field and the accessor methods for each property
		for (int i=0; i<proptypes.length; i++) {
			String proptype = proptypes[i];
			String propname = propnames[i];
			// Capitalizes the first character for the accessor names: 'count' gives 'Count', hence
			// getCount and setCount, or isCount when the type is boolean.
			String methodName = propname.substring(0, 1).toUpperCase() + propname.substring(1);
			
			if (isNotInterface) {
				cls.appendVariablesText("// Property: "+propname);
				// The field is protected and named exactly like the property, which is the name
				// the generated bodies refer to.
				cls.appendVariablesText("protected "+proptype+" "+propname+";");
			}
			
			if (addGets[i]) {
				// Only the exact type 'boolean' gets the is prefix; 'Boolean' still gets get.
				JediMethod method = editor.makeNewMethod((proptype.equals("boolean") ? "is" : "get")+methodName, null);
				method.setResultType(proptype);
				if (isNotInterface) method.setText("return "+propname+";\n");
				method.setJavaDoc("Returns the value of the "+propname+" property.");
			}
			
			if (addSets[i]) {
				JediMethod method = editor.makeNewMethod("set"+methodName, null);
				method.setResultType("void");
				// The setter always takes one parameter named arg, typed with the property's type.
				method.addParameter(proptype+" arg");
				if (isNotInterface) method.setText(propname+" = arg;\n");
				method.setJavaDoc("Assigns the value of the "+propname+" property.");
			}
		}
		
		// Runs once, after all properties are added, and hands the current class back to the
		// editor.
		editor.setClass(editor.getCurrentClass());
	}
}
