/*
 * Keeps a user's library of method templates in a list window and can insert the selected template
 * as a new method into the editor's current class. Each template holds a dotted name, modifier
 * flags, result type, parameters, throws list, body and javadoc. The whole TreeSet is stored with
 * Java serialization in a file named "methodWizard" under the preferences home directory. The
 * constructor loads the set and then shows it. Each add, edit, copy or delete changes the set,
 * refreshes the list through setData and rewrites the file through save. The inner requester fills
 * one template's fields, and edit and add reuse the same instance.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * The list never tracks the set by itself: after any change to data, setData must be called, or
 * the window keeps showing the old contents.
 */
public class MethodWizardFrame extends HFrame
{

	/** log4j logger */
	private static final Logger LOGGER = Logger
	    .getLogger("de.melsatix.jedi.frames.MethodWizardFrame");
	/** source selection */
	private JList          list             = new JList();
	/** popup menu */
	private JPopupMenu     menu             = new JPopupMenu();
	/** add */
	private JMenuItem      add              = new JMenuItem(
	    Helper.GRS("MethodWizardFrame.PopupMenu.Add"), HIconFactory
	                                       .getMenuIcon("hotlistadd"));
	/** edit */
	private JMenuItem      edit             = new JMenuItem(
	    Helper.GRS("MethodWizardFrame.PopupMenu.Edit"), HIconFactory
	                                       .getMenuIcon("edit"));
	/** copy */
	private JMenuItem      copy             = new JMenuItem(
	    Helper.GRS("MethodWizardFrame.PopupMenu.Copy"), HIconFactory
	                                       .getMenuIcon("editcopy"));
	/** delete */
	private JMenuItem      delete           = new JMenuItem(
	    Helper.GRS("MethodWizardFrame.PopupMenu.Delete"), HIconFactory
	                                       .getMenuIcon("hotlistdel"));
	/** addToClass */
	private JMenuItem      addToClass       = new JMenuItem(
	    Helper.GRS("MethodWizardFrame.PopupMenu.AddToClass"), HIconFactory
	                                       .getMenuIcon("down"));
	/** close button */
	private JButton        close            = new JButton(JReqTools
	                                       .getResourceString("Close"), HIconFactory
	                                       .getButtonIcon("close"));
	/** tree of data */
	private TreeSet<MethodWizardData> data             = new TreeSet<MethodWizardData>();
	/** flag to prevent saving when loading failed */
	private boolean        loaded           = false;
	/** add requester */
	private AddMethodRequester addRequester    = new AddMethodRequester();

	/**
	 * inner class AddMethodRequester
	 */
	class AddMethodRequester extends OkCancelRequester
	{
		/** name */
		private HTextField      name          = new HTextField();
		/** result type */
		private HComboBox       resultType    = new HComboBox(StringUtils
		                                      .parseArrayFromString(JediPrefs
		                                          .getProperty("ContextMenu.ResultType")));
		/** public */
		private JToggleButton   pub           = new JToggleButton("public", true);
		/** protected */
		private JToggleButton   pro           = new JToggleButton("protected", false);
		/** private */
		private JToggleButton   pri           = new JToggleButton("private", false);
		/** abstract */
		private JToggleButton   abs           = new JToggleButton("abstract", false);
		/** static */
		private JToggleButton   sta           = new JToggleButton("static", false);
		/** final */
		private JToggleButton   fin           = new JToggleButton("final", false);
		/** native */
		private JToggleButton   nat           = new JToggleButton("native", false);
		/** synchronized */
		private JToggleButton   syn           = new JToggleButton("synchronized", false);
		/** parameters */
		private HEditableList   parameters    = new HEditableList();
		/** throws list */
		private HEditableList   throwslist    = new HEditableList();

		/**
		 * Creates a new AddMethodRequester object.
		 */
		public AddMethodRequester()
		{
			// The requester is built once and reused by add and edit, so setMethodData must refill
			// every widget before each request; otherwise the previous entry's values would show.
			super(
			    Helper.GRS("MethodWizardFrame.AddMethodRequester.Title"), Helper
			        .GRS("MethodWizardFrame.AddMethodRequester.Message")); //$NON-NLS-1$ //$NON-NLS-2$
			// Editable so a result type outside the preference-defined choices can be typed;
			// getMethodData then reads the typed text as the selected item.
			resultType.setEditable(true);
			// The visibility toggles exclude each other: choosing public clears protected and
			// private, and clearing all three is allowed. These listeners react only to user
			// clicks, not to setSelected in setMethodData, so a stored entry is shown exactly as
			// saved.
			pub.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event)
					{
						if (pub.isSelected())
						{
							pro.setSelected(false);
							pri.setSelected(false);
						}
					}
				});
			pro.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event)
					{
						if (pro.isSelected())
						{
							pub.setSelected(false);
							pri.setSelected(false);
						}
					}
				});
			// Private also clears abstract, since an abstract method cannot be private.
			pri.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event)
					{
						if (pri.isSelected())
						{
							pro.setSelected(false);
							pub.setSelected(false);
							abs.setSelected(false);
						}
					}
				});
			// Abstract clears private, static, final, native and synchronized, and each of those
			// four clears abstract in turn. For example, clicking abstract while static is on
			// leaves only abstract and any visibility toggle other than private.
			abs.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event)
					{
						if (abs.isSelected())
						{
							pri.setSelected(false);
							sta.setSelected(false);
							fin.setSelected(false);
							nat.setSelected(false);
							syn.setSelected(false);
						}
					}
				});
			sta.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event)
					{
						if (sta.isSelected())
						{
							abs.setSelected(false);
						}
					}
				});
			fin.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event)
					{
						if (fin.isSelected())
						{
							abs.setSelected(false);
						}
					}
				});
			nat.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event)
					{
						if (nat.isSelected())
						{
							abs.setSelected(false);
						}
					}
				});
			syn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event)
					{
						if (syn.isSelected())
						{
							abs.setSelected(false);
						}
					}
				});
			// The popup menus of both lists are filled from arrays parsed from preference values,
			// offering ready-made entries.
			parameters.createPopupMenuFromStringArray(StringUtils
			    .parseArrayFromString(JediPrefs.getProperty("ContextMenu.Parameters")),
			    "hotlistadd");
			throwslist.createPopupMenuFromStringArray(StringUtils
			    .parseArrayFromString(JediPrefs.getProperty("ContextMenu.Throws")),
			    "hotlistadd");
			Jedi.addPrefs("MethodWizardFrame.AddMethodRequester", this);
			enableHelpKey4JavaHelp(Jedi.getHelpBroker(), getClass().getName(), null);
		}

		/**
		 * get method data
		 * 
		 * @return method data
		 */
		public MethodWizardData getMethodData()
		{
			// Builds a fresh object on each call, so the stored entry is untouched until edit
			// swaps it in. Body and javadoc are not set here: edit copies them from the old entry,
			// and add keeps whatever MethodWizardData starts with.
			MethodWizardData data = new MethodWizardData();
			data.name = name.getText();
			data.result = (String) resultType.getSelectedItem();
			data.pub = pub.isSelected();
			data.pro = pro.isSelected();
			data.pri = pri.isSelected();
			data.abs = abs.isSelected();
			data.sta = sta.isSelected();
			data.fin = fin.isSelected();
			data.nat = nat.isSelected();
			data.syn = syn.isSelected();
			data.parameters = parameters.get();
			data.throwslist = throwslist.get();
			return data;
		}

		/**
		 * inherits from OkCancelRequester
		 * 
		 * @return the main panel
		 */
		protected JPanel getUserPanel()
		{
			// Six-column grid: column 0 holds labels, and columns 1-4 hold the toggles in two rows
			// of four. Column 5 is an empty panel with weightx 1.0 that takes extra width, so the
			// toggles stay packed to the left. Text fields span columns 1-5. Only the parameter
			// and throws lists get weighty 1.0 with fill BOTH, so they share all vertical growth.
			// Every block resets all six settings because one constraints object is reused.
			GridBagConstraints outerConstraints = UIPreferences.getGridBagConstraints();
			JPanel panel = new JPanel(new GridBagLayout());
			// labels
			outerConstraints.gridx = 0;
			outerConstraints.gridy = 0;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper
			        .GRS("MethodWizardFrame.AddMethodRequester.MethodName"), JLabel.LEFT),
			    outerConstraints);
			// fields
			outerConstraints.gridx = 1;
			outerConstraints.gridy = 0;
			outerConstraints.gridwidth = 5;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 1.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(name, outerConstraints);
			// labels
			outerConstraints.gridx = 0;
			outerConstraints.gridy = 1;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper
			        .GRS("MethodWizardFrame.AddMethodRequester.Modifiers"),
			        JLabel.LEFT), outerConstraints);
			// flags
			outerConstraints.gridx = 1;
			outerConstraints.gridy = 1;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(pub, outerConstraints);
			outerConstraints.gridx = 2;
			outerConstraints.gridy = 1;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(pro, outerConstraints);
			outerConstraints.gridx = 3;
			outerConstraints.gridy = 1;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(pri, outerConstraints);
			outerConstraints.gridx = 4;
			outerConstraints.gridy = 1;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(abs, outerConstraints);
			outerConstraints.gridx = 5;
			outerConstraints.gridy = 1;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 1.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JPanel(), outerConstraints);
			outerConstraints.gridx = 1;
			outerConstraints.gridy = 2;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(sta, outerConstraints);
			outerConstraints.gridx = 2;
			outerConstraints.gridy = 2;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(fin, outerConstraints);
			outerConstraints.gridx = 3;
			outerConstraints.gridy = 2;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(nat, outerConstraints);
			outerConstraints.gridx = 4;
			outerConstraints.gridy = 2;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(syn, outerConstraints);
			outerConstraints.gridx = 5;
			outerConstraints.gridy = 2;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 1.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JPanel(), outerConstraints);
			// labels
			outerConstraints.gridx = 0;
			outerConstraints.gridy = 3;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper
			        .GRS("MethodWizardFrame.AddMethodRequester.ResultType"),
			        JLabel.LEFT), outerConstraints);
			// fields
			outerConstraints.gridx = 1;
			outerConstraints.gridy = 3;
			outerConstraints.gridwidth = 5;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 1.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(resultType, outerConstraints);
			// labels
			outerConstraints.gridx = 0;
			outerConstraints.gridy = 4;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper
			        .GRS("MethodWizardFrame.AddMethodRequester.ParameterList"),
			        JLabel.LEFT), outerConstraints);
			// fields
			outerConstraints.gridx = 1;
			outerConstraints.gridy = 4;
			outerConstraints.gridwidth = 5;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 1.0;
			outerConstraints.weighty = 1.0;
			outerConstraints.fill = GridBagConstraints.BOTH;
			panel.add(parameters, outerConstraints);
			// labels
			outerConstraints.gridx = 0;
			outerConstraints.gridy = 5;
			outerConstraints.gridwidth = 1;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 0.0;
			outerConstraints.weighty = 0.0;
			outerConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper
			        .GRS("MethodWizardFrame.AddMethodRequester.ThrowsList"),
			        JLabel.LEFT), outerConstraints);
			// fields
			outerConstraints.gridx = 1;
			outerConstraints.gridy = 5;
			outerConstraints.gridwidth = 5;
			outerConstraints.gridheight = 1;
			outerConstraints.weightx = 1.0;
			outerConstraints.weighty = 1.0;
			outerConstraints.fill = GridBagConstraints.BOTH;
			panel.add(throwslist, outerConstraints);
			return panel;
		}

		/**
		 * set method data
		 * 
		 * @param data method data
		 */
		public void setMethodData(MethodWizardData data)
		{
			// Fills every widget from the given entry, including body-less blank entries that add
			// passes in to clear the form.
			name.setText(data.name);
			resultType.setSelectedItem(data.result);
			pub.setSelected(data.pub);
			pro.setSelected(data.pro);
			pri.setSelected(data.pri);
			abs.setSelected(data.abs);
			sta.setSelected(data.sta);
			fin.setSelected(data.fin);
			nat.setSelected(data.nat);
			syn.setSelected(data.syn);
			parameters.set(data.parameters);
			throwslist.set(data.throwslist);
		}

		/**
		 * check possible validation errors
		 * 
		 * @return error mesage or null, if no error occurred.
		 */
		protected String validateData()
		{
			// A name must contain at least one dot, because addToClass keeps only the part after
			// the last dot. For example, "Strings.trim" becomes the method "trim".
			if (name.getText().equals("") || name.getText().lastIndexOf('.') == -1)
			{
				return Helper.GRS("MethodWizardFrame.Error6"); //$NON-NLS-1$
			}
			// An empty result type is rejected. A null return value lets the requester accept the
			// input.
			if (((String) resultType.getSelectedItem()).equals(""))
			{
				return Helper.GRS("MethodWizardFrame.Error5"); //$NON-NLS-1$
			}
			return null;
		}
	}

	/**
	 * Creates a new MethodWizardFrame object.
	 */
	public MethodWizardFrame()
	{
		// Setup order matters: menu, listeners, layout and pack come first, then load fills data
		// before setData shows it.
		super(Helper.GRS("MethodWizardFrame.Title"));
		menu.add(addToClass);
		menu.addSeparator();
		menu.add(add);
		menu.add(edit);
		menu.add(copy);
		menu.add(delete);
		// add the event handlers
		list.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(list, menu));
		// A double click edits the selected entry. The popup listener added just before handles
		// the context menu on the same list.
		list.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event)
				{
					if (event.getClickCount() > 1)
					{
						edit();
					}
				}
			});
		addToClass.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					addToClass();
				}
			});
		add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					add();
				}
			});
		edit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					edit();
				}
			});
		copy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					copy();
				}
			});
		delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					delete();
				}
			});
		// Close only hides the frame. The data is already on disk, because every change saves at
		// once.
		close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					setVisible(false);
				}
			});
		// create GUI
		GridBagConstraints outerConstraints = UIPreferences.getGridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getFrameBorder());
		// source selection
		outerConstraints.gridx = 0;
		outerConstraints.gridy = 1;
		outerConstraints.gridwidth = 2;
		outerConstraints.gridheight = 1;
		outerConstraints.weightx = 1.0;
		outerConstraints.weighty = 1.0;
		outerConstraints.fill = GridBagConstraints.BOTH;
		panel.add(new JScrollPane(list), outerConstraints);
		// separator
		outerConstraints.gridx = 0;
		outerConstraints.gridy = 2;
		outerConstraints.gridwidth = 2;
		outerConstraints.gridheight = 1;
		outerConstraints.weightx = 1.0;
		outerConstraints.weighty = 0.0;
		outerConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new HSeparator(), outerConstraints);
		// buttons
		// button fill
		outerConstraints.gridx = 0;
		outerConstraints.gridy = 3;
		outerConstraints.gridwidth = 1;
		outerConstraints.gridheight = 1;
		outerConstraints.weightx = 1.0;
		outerConstraints.weighty = 0.0;
		outerConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JPanel(), outerConstraints);
		// close
		outerConstraints.gridx = 1;
		outerConstraints.gridy = 3;
		outerConstraints.gridwidth = 1;
		outerConstraints.gridheight = 1;
		outerConstraints.weightx = 0.0;
		outerConstraints.weighty = 0.0;
		outerConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(close, outerConstraints);
		// set panel
		setContentPane(panel);
		pack();
		// load may replace the data field with the deserialized set, so setData has to run after
		// it.
		load();
		setData();
		Jedi.addPrefs("MethodWizardFrame", this);
		Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
	}

	/**
	 * ask for a new method and add it to the list
	 */
	void add()
	{
		// Resets the shared requester to a blank entry. Any return value other than 0 from request
		// is treated as cancel.
		addRequester.setMethodData(new MethodWizardData());
		if (addRequester.request(this) != 0)
		{
			return;
		}
		MethodWizardData data = addRequester.getMethodData();
		// TreeSet.add keeps the existing element when a new one compares equal, so such a
		// duplicate is silently dropped.
		this.data.add(data);
		setData();
		save();
	}

	/**
	 * add a method
	 */
	public void add(
			boolean pub, boolean pro, boolean pri, boolean abs,
			boolean sta, boolean fin, boolean nat, boolean syn,
			String result,
			String name,
			String[] parameters,
			String[] throwslist,
			String body,
			String javadoc)
	{
		// Adds a template supplied by a caller, without the requester's validation, and with body
		// and javadoc included. It saves before refreshing the list, unlike the menu handlers, but
		// both steps read only data, so the order has no effect.
		MethodWizardData data = new MethodWizardData();
		data.pub = pub;
		data.pro = pro;
		data.pri = pri;
		data.abs = abs;
		data.sta = sta;
		data.fin = fin;
		data.nat = nat;
		data.syn = syn;
		data.result = result;
		data.name = name;
		data.parameters = parameters;
		data.throwslist = throwslist;
		data.body = body;
		data.javadoc = javadoc;
		this.data.add(data);
		save();
		setData();
	}

	/**
	 * Runs three checks in turn: a selected entry, an open class, and a non-null method from the
	 * editor. Each check shows its own error and stops. The method name is the text after the last
	 * dot, and a name with no dot is used whole because lastIndexOf returns -1.
	 */
	void addToClass()
	{
		MethodWizardData md = (MethodWizardData) list.getSelectedValue();
		if (md == null)
		{
			JReqTools.showError(this, Helper.GRS("MethodWizardFrame.Error4")); //$NON-NLS-1$
			return;
		}
		if (Jedi.getEditor().getCurrentClass() == null)
		{
			JReqTools.showError(this, Helper.GRS("MethodWizardFrame.Error3")); //$NON-NLS-1$
			return;
		}
		JediMethod method = Jedi.getEditor().addMethod(
		    md.name.substring(md.name.lastIndexOf('.') + 1));
		if (method == null)
		{
			JReqTools.showError(this, Helper.GRS("MethodWizardFrame.Error2")); //$NON-NLS-1$
			return;
		}
		// The flags are copied as stored, with no exclusivity check, so an entry added through the
		// public add method with conflicting flags passes them on unchanged.
		method.setPublic(md.pub);
		method.setProtected(md.pro);
		method.setPrivate(md.pri);
		method.setAbstract(md.abs);
		method.setFinal(md.fin);
		method.setStatic(md.sta);
		method.setNative(md.nat);
		method.setSynchronized(md.syn);
		method.setResultType(md.result);
		method.setParameters(md.parameters);
		method.setThrows(md.throwslist);
		method.setText(md.body);
		method.setJavaDoc(md.javadoc);
		// Refreshing comes last so the editor shows every property set above.
		Jedi.getEditor().refreshMethod(method);
	}

	void copy()
	{
		MethodWizardData oldData = (MethodWizardData) list.getSelectedValue();
		if (oldData == null)
		{
			JReqTools.showError(this, Helper.GRS("MethodWizardFrame.Error4")); //$NON-NLS-1$
			return;
		}
		// The "Copy.of." prefix keeps at least one dot and the same last segment. For example,
		// "Strings.trim" becomes "Copy.of.Strings.trim", which still passes validateData and still
		// inserts a method named "trim".
		MethodWizardData data = (MethodWizardData) oldData.clone();
		data.name = "Copy.of." + oldData.name; //$NON-NLS-1$
		this.data.add(data);
		setData();
		save();
	}

	void delete()
	{
		MethodWizardData oldData = (MethodWizardData) list.getSelectedValue();
		if (oldData == null)
		{
			JReqTools.showError(this, Helper.GRS("MethodWizardFrame.Error4")); //$NON-NLS-1$
			return;
		}
		// Removal finds the entry through the set's ordering of MethodWizardData.
		data.remove(oldData);
		setData();
		save();
	}

	void edit()
	{
		MethodWizardData oldData = (MethodWizardData) list.getSelectedValue();
		if (oldData == null)
		{
			JReqTools.showError(this, Helper.GRS("MethodWizardFrame.Error4")); //$NON-NLS-1$
			return;
		}
		addRequester.setMethodData(oldData);
		if (addRequester.request(this) != 0)
		{
			return;
		}
		MethodWizardData newData = addRequester.getMethodData();
		// Body and javadoc are not editable in the requester, so they are carried over from the
		// entry being replaced.
		newData.body = oldData.body;
		newData.javadoc = oldData.javadoc;
		// The entry is replaced with remove and add rather than changed in place, because changing
		// compared fields of an element inside a sorted set can leave it in the wrong position.
		data.remove(oldData);
		data.add(newData);
		setData();
		save();
	}

	/**
	 * loaded becomes true when the read succeeds, when the file does not exist yet, or after a
	 * message about an incompatible serialized class. In that last case data stays empty, and the
	 * next save overwrites the old file. Any other failure leaves loaded false, so save will never
	 * overwrite a file that could not be read.
	 */
	void load()
	{
		FileInputStream fileIn = null;
		try
		{
			fileIn = new FileInputStream(new File(JediPrefs
			    .getHomeDirectory(), "methodWizard"));
			ObjectInputStream objectIn = new ObjectInputStream(fileIn);
			// Unchecked cast: the file is expected to contain exactly the serialized TreeSet that
			// save writes.
			data = (TreeSet<MethodWizardData>) objectIn.readObject();
			objectIn.close();
			loaded = true;
		}
		catch (FileNotFoundException e)
		{
			loaded = true;
		}
		catch (InvalidClassException e)
		{
			JReqTools.showMessage(Jedi.getEditor(), Helper
			    .GRS("MethodWizardFrame.InvalidClassException"));
			loaded = true;
		}
		catch (Throwable e)
		{
			JReqTools.showException(this, e);
		}
		finally
		{
			// Closing the raw stream in finally covers failures such as a corrupt header in the
			// ObjectInputStream constructor, where objectIn is never assigned. Closes that fail
			// are ignored.
			if (fileIn != null)
			{
				try
				{
					fileIn.close();
				}
				catch (Throwable ignored)
				{
				}
			}
		}
	}

	/**
	 * Writes the whole set and replaces the file's contents. It does nothing until load has set
	 * loaded.
	 */
	void save()
	{
		if (!loaded)
		{
			return;
		}
		FileOutputStream fileOut = null;
		try
		{
			fileOut = new FileOutputStream(new File(JediPrefs
			    .getHomeDirectory(), "methodWizard"));
			ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(data);
			objectOut.flush();
			objectOut.close();
		}
		catch (Throwable e)
		{
			JReqTools.showException(this, e);
		}
		finally
		{
			if (fileOut != null)
			{
				try
				{
					fileOut.close();
				}
				catch (Throwable ignored)
				{
				}
			}
		}
	}

	void setData()
	{
		// Passes an array snapshot in set order. Later changes to data stay invisible until this
		// runs again.
		list.setListData(data.toArray());
	}
}
