/*
 * Adds a method to the editor's current class, either from a typed name or by copying the
 * signatures of methods picked from the class's reflected methods. AddMethodDialog has two tabs:
 * tab 0 holds an editable name combo, and tab 1 holds a list of java.lang.reflect.Method objects
 * sorted by one of three exclusive options. The selected tab decides both what validateData checks
 * and what getResult returns, a String or an Object[]. actionPerformed branches on that type: a
 * name creates one method and opens its properties frame, while a list selection creates one
 * method per entry and copies over its return type, modifiers, parameters and exceptions.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediClassLoader;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.misc.JavaMethodComparator;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.SwingUtils;
import de.melsatix.swing.renderer.HJavaMethodListCellRenderer;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * Add a new method to the current class.
 * 
 */
public class AddMethod extends AbstractAction {

	/**
	 * Both getResult and validateData key on the selected tab index, so the tab the user leaves
	 * open decides which input counts.
	 */
	final class AddMethodDialog extends OkCancelRequester {
		/**
		 * getClass().getName() yields the runtime name of this inner class, so the frame and combo
		 * preference keys share one prefix.
		 */
		private final String PREFS_PREFIX = getClass().getName();

		private final StringChecker checker = StringCheckers
				.getJavaIdentifierChecker();

		private final JTabbedPane tabbedPane = new JTabbedPane();

		private final JComboBox methodname = new HComboBox();

		private final JList methodlist = new JList();

		private final JCheckBox sortByName = new JCheckBox(Helper
				.GRS("AddMethod.Overwrite.SortByName"), false);

		private final JCheckBox sortByDeclaringClass = new JCheckBox(Helper
				.GRS("AddMethod.Overwrite.SortByDeclaringClass"), false);

		/**
		 * Hierarchy order starts selected, and setListData also falls back to it when neither of
		 * the other two boxes is selected.
		 */
		private final JCheckBox sortByHierarchy = new JCheckBox(Helper
				.GRS("AddMethod.Overwrite.SortByClassHierarchy"), true);

		/**
		 * Initialize the dialog. After initialization the dialog will not be
		 * shown.
		 * 
		 * Create all JComponents
		 * 
		 */
		public AddMethodDialog() {
			super(Helper.GRS("AddMethod.DialogTitle"), Helper
					.GRS("AddMethod.DialogMessage"));

			methodname.setEditable(true);

			methodlist
					.setCellRenderer(new HJavaMethodListCellRenderer());

			// The ButtonGroup keeps the three boxes mutually exclusive, and every click rebuilds
			// the list in the newly chosen order.
			final ButtonGroup group = new ButtonGroup();
			group.add(sortByName);
			group.add(sortByDeclaringClass);
			group.add(sortByHierarchy);

			sortByName.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setListData();
				}
			});
			sortByDeclaringClass.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setListData();
				}
			});
			sortByHierarchy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setListData();
				}
			});

			tabbedPane.addTab(Helper.GRS("AddMethod.TabbedPane.MethodName"),
					createPanel_MethodName());
			tabbedPane.addTab(Helper.GRS("AddMethod.TabbedPane.Overwrite"),
					createPanel_Overwrite());

			Jedi.addPrefs(PREFS_PREFIX + ".Frame", this);
			Jedi.addPrefs(PREFS_PREFIX + ".MethodName", methodname);
		}

		private JPanel createPanel_MethodName() {
			final JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
			GridBagConstraints constr = UIPreferences.getGridBagConstraints();

			constr.gridx = 0;
			constr.gridy = 0;
			constr.gridwidth = 1;
			constr.gridheight = 1;
			constr.weightx = 0.0;
			constr.weighty = 0.0;
			constr.fill = GridBagConstraints.HORIZONTAL;
			panel
					.add(new JLabel(Helper.GRS("AddMethod.MethodName.Label"),
							JLabel.LEFT), constr);

			constr.gridx = 1;
			constr.gridy = 0;
			constr.gridwidth = 2;
			constr.gridheight = 1;
			constr.weightx = 1.0;
			constr.weighty = 0.0;
			constr.fill = GridBagConstraints.HORIZONTAL;
			panel.add(methodname, constr);

			return panel;
		}

		private JPanel createPanel_Overwrite() {
			final JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
			GridBagConstraints constr = UIPreferences.getGridBagConstraints();

			/*
			 * ListData is dynamically set by method setListData()
			 */
			constr.gridx = 0;
			constr.gridy = 0;
			constr.gridwidth = 3;
			constr.gridheight = 1;
			constr.weightx = 1.0;
			constr.weighty = 1.0;
			constr.fill = GridBagConstraints.BOTH;
			panel.add(new JScrollPane(methodlist), constr);

			constr.gridx = 0;
			constr.gridy = 1;
			constr.gridwidth = 1;
			constr.gridheight = 1;
			constr.weightx = 1.0;
			constr.weighty = 0.0;
			constr.fill = GridBagConstraints.HORIZONTAL;
			panel.add(sortByName, constr);

			constr.gridx = 1;
			constr.gridy = 1;
			constr.gridwidth = 1;
			constr.gridheight = 1;
			constr.weightx = 1.0;
			constr.weighty = 0.0;
			constr.fill = GridBagConstraints.HORIZONTAL;
			panel.add(sortByDeclaringClass, constr);

			constr.gridx = 2;
			constr.gridy = 1;
			constr.gridwidth = 1;
			constr.gridheight = 1;
			constr.weightx = 1.0;
			constr.weighty = 0.0;
			constr.fill = GridBagConstraints.HORIZONTAL;
			panel.add(sortByHierarchy, constr);

			return panel;
		}

		/**
		 * Loads the class through a new JediClassLoader. If the class cannot be found, its fully
		 * qualified superclass is loaded instead, or java.lang.Object when the extends name is
		 * null or empty. A failure of that second load, or any other Exception or Error in the
		 * block, is logged and yields an empty array, so the Overwrite tab then shows an empty
		 * list instead of failing.
		 */
		protected Method[] getMethods(JediClass jc) {
			LOGGER.debug("getMethods(" + jc.getName() + ")");
			try {
				// load the class itself, or its super class if it is not available
				final ClassLoader cl = new JediClassLoader();
				Class c = null;
				try {
					LOGGER.debug("trying to load ("
							+ jc.getFullName_JavaStyle() + ")");
					c = cl.loadClass(jc.getFullName_JavaStyle());
				} catch (ClassNotFoundException e) {
					LOGGER.debug("" + e);
					String extendName = jc.getExtendsFullyQualified();
					if ((extendName == null) || (extendName.length() == 0)) {
						extendName = "java.lang.Object";
					}
					LOGGER.debug("super class is " + extendName);
					c = cl.loadClass(extendName);
				}
				// Declared methods come first, then the public ones not declared here; a public
				// declared method is in both arrays but listed once.
				Vector v = new Vector();
				final Method[] ma = c.getDeclaredMethods();
				for (Method element : ma) {
					v.add(element);
				}
				final Method[] ma2 = c.getMethods();
				for (Method element : ma2) {
					// Example: a class declaring public foo() and private bar() gives foo and bar
					// from getDeclaredMethods, and then Object's public methods from getMethods;
					// foo comes up again there but Method.equals matches it, so it is skipped.
					if (!v.contains(element)) v.add(element);
				}

				return (Method[]) v.toArray(new Method[0]);
			} catch (Exception e) {
				LOGGER.error(e);
			} catch (Error e) {
				LOGGER.error(e);
			}

			// Exception
			return new Method[0];
		}

		protected JComponent getOkTriggerComponent() {
			return methodname;
		}

		/**
		 * Returns the result of a successful method name request.
		 * 
		 * @return null means cancel, String means method name, Object[] means
		 *         Method[]
		 */
		public Object getResult() {
			// On tab 1 getSelectedValues can return an empty array; actionPerformed then loops
			// zero times and adds nothing.
			if (tabbedPane.getSelectedIndex() == 0) {
				return methodname.getSelectedItem();
			} else {
				return methodlist.getSelectedValues();
			}
		}

		protected JPanel getUserPanel() {
			GridBagConstraints constr = UIPreferences.getGridBagConstraints();

			final JPanel up = new JPanel(new GridBagLayout());

			constr.gridx = 0;
			constr.gridy = 0;
			constr.gridwidth = 1;
			constr.gridheight = 1;
			constr.weightx = 1.0;
			constr.weighty = 1.0;
			constr.fill = GridBagConstraints.BOTH;
			up.add(tabbedPane, constr);

			return up;
		}

		protected void prepareForRequest() {
			// Assumes a current class exists; actionPerformed checks for null before requesting
			// the dialog.
			final String[] ma = Jedi.getEditor().getCurrentClass()
					.getMethodList();
			// The typed text is saved before the model is replaced and restored afterwards, so the
			// previous entry survives the refresh.
			final String old = (String) methodname.getSelectedItem();
			methodname.setModel(new DefaultComboBoxModel(ma));
			methodname.setSelectedItem(old);

			setListData();

			// The dialog always reopens on the name tab with its text fully selected, so typing
			// replaces the old name.
			tabbedPane.setSelectedIndex(0);
			methodname.requestFocus();
			methodname.getEditor().selectAll();
		}

		protected void setListData() {
			Method[] ma = getMethods(Jedi.getEditor().getCurrentClass());
			JavaMethodComparator comparator = null;
			if (sortByName.isSelected()) {
				comparator = new JavaMethodComparator(
						JavaMethodComparator.Mode.Name);
			} else if (sortByDeclaringClass.isSelected()) {
				comparator = new JavaMethodComparator(
						JavaMethodComparator.Mode.DeclaringClass);
			} else {
				comparator = new JavaMethodComparator(
						JavaMethodComparator.Mode.ClassHierarchy);
			}
			// A TreeSet treats elements its comparator ranks equal as duplicates, so two methods
			// comparing to 0 appear only once in the list.
			final TreeSet sortedSet = new TreeSet(comparator);
			for (Method element : ma) {
				sortedSet.add(element);
			}
			methodlist.setListData(sortedSet.toArray());
		}

		public void setVisible(boolean flag) {
			super.setVisible(flag);
		}

		public String validateData() {
			// Only a typed name is checked; any selection on the method-list tab, including none,
			// passes. Null means valid, and otherwise the checker's message is returned with focus
			// moved back to the combo.
			if (tabbedPane.getSelectedIndex() == 0) {
				final String s = (String) methodname.getSelectedItem();
				if (!(checker.accept(s))) {
					methodname.requestFocus();
					return checker.getFailMessage();
				}
			}
			return null;
		}
	}

	private static final Logger LOGGER = Logger
			.getLogger("de.melsatix.jedi.actions.AddMethod");

	private StringRequester requester = null;

	/**
	 * Built once per action instance, so the sort choice and last typed name persist across
	 * invocations.
	 */
	final AddMethodDialog dialog = new AddMethodDialog();

	public AddMethod() {
		super("jedi-add-method");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddMethod.Description"));
	}

	/**
	 * Add a new method to the current class.
	 */
	public void actionPerformed(ActionEvent e) {

		final JediClass jc = Jedi.getEditor().getCurrentClass();

		// Without a current class the action only beeps.
		if (jc == null) {
			SwingUtils.beep();
			return;
		}

		if (jc.isAnnotation()) {
			// not yet supported
			JReqTools.showMessage(Jedi.getEditor(), Helper
					.GRS("Message.LimitedAnnotationSupport"));
			return;
		}

		// Any dialog result other than 0 aborts before getResult is read.
		if (dialog.request(Jedi.getEditor()) != 0)
			return;
		Object result = dialog.getResult();
		if (result == null)
			return;

		LOGGER.debug("result if of type " + result.getClass().getName());

		// A typed name creates one method and opens its properties frame for further editing.
		if (result instanceof String) {
			final String s = (String) result;
			Jedi.getEditor().makeNewMethod(s, null).getPropertiesFrame()
					.setVisible(true);
			return;
		}
		// Methods created from the list get no properties frame; each selected Method becomes one
		// new method in the current class.
		if (result instanceof Object[]) {
			final Object[] oa = (Object[]) result;
			for (Object element : oa) {
				final Method m = (Method) element;
				final JediMethod jm = Jedi.getEditor().makeNewMethod(
						m.getName(), null);
	
				// type
				jm.setResultType(m.getReturnType().getCanonicalName());
	
				// modifiers
				final int mod = m.getModifiers();
				// All nine flags are set explicitly, so whatever makeNewMethod defaulted to is
				// overwritten by the reflected modifiers; abstract and native are not taken over, since the
				// overriding method has a body.
				jm.setPublic(Modifier.isPublic(mod));
				jm.setProtected(Modifier.isProtected(mod));
				jm.setPrivate(Modifier.isPrivate(mod));
				jm.setStatic(Modifier.isStatic(mod));
				jm.setStrict(Modifier.isStrict(mod));
				jm.setSynchronized(Modifier.isSynchronized(mod));
				jm.setAbstract(false);
				jm.setFinal(Modifier.isFinal(mod));
				jm.setNative(false);
	
				// parameters
				final Class[] paramTypes = m.getParameterTypes();
				// Parameters are named by position: a method taking (int, String[]) gets "int
				// arg0" and "java.lang.String[] arg1".
				for (int i = 0; i < paramTypes.length; i++) {
					jm.addParameter(paramTypes[i].getCanonicalName() + " arg" + i);
				}
	
				// exceptions
				final Class[] excTypes = m.getExceptionTypes();
				// Each declared exception type is added as a throws entry in declaration order;
				// unchecked exceptions appear only if the reflected method declares them.
				for (int i = 0; i < excTypes.length; i++) {
					jm.addThrows(excTypes[i].getCanonicalName());
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void actionPerformed_20050724(ActionEvent e) {

		final JediClass jc = Jedi.getEditor().getCurrentClass();

		if (jc == null) {
			SwingUtils.beep();
			return;
		}

		if (jc.isAnnotation()) {
			// not yet supported
			JReqTools.showMessage(Jedi.getEditor(), Helper
					.GRS("Message.LimitedAnnotationSupport"));
			return;
		}

		if (requester == null) {
			requester = new StringRequester(Helper.GRS("AddMethod.DialogTitle"),
				Helper.GRS("AddMethod.DialogMessage"), "");
			// what ever the user typed, it must be a valid java identifier
			requester.setStringChecker(StringCheckers
					.getJavaIdentifierChecker());
		}

		// init
		requester.setString("");

		// method list of selected class
		requester.setDefaultChoices(jc.getMethodList());

		// if the method name does not start with a lowercase letter, a
		// question appears.
		boolean loop = true;
		while (loop) {

			//
			// Request method name
			//
			if (requester.request(Jedi.getEditor()) != 0)
				return;

			// eventually ask user if she really wants an uppercase method name
			// and request method name again if necessary
			if (Character.isLowerCase(requester.getString().charAt(0))) {
				loop = false;
			} else {
				loop = !JReqTools.showQuestion(Jedi.getEditor(), Helper
						.GRS("AddMethod.Question"));
			}
		}

		Jedi.getEditor().makeNewMethod(requester.getString(), null)
				.getPropertiesFrame().setVisible(true);
	}
}
