/*
 * Lists the project classes whose extends clause names the editor's current class and shows them,
 * sorted, in a frame where a click opens that class in the editor. actionPerformed scans every
 * package of the editor's project itself and passes the collected set to createResultFrame. The
 * frame is registered with Jedi.addPrefs under a fixed key before it is made visible.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Find all sub classes for current class.
 */
public class FindSubClasses extends AbstractAction {
	/**
	 * logger
	 */
	private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.FindSubClasses");
	
	/**
	 * constructor
	 */
	public FindSubClasses() {
		super("jedi-find-sub-classes");
		this.putValue(AbstractAction.SHORT_DESCRIPTION,Helper.GRS("FindSubClasses.Description"));
	}
	
	/**
	 * The action performed.<br>
	 *  
	 * @param 		evt 		the action event
	 */
	public void actionPerformed(ActionEvent evt) {
		// Only one base class can be searched at a time.
		if(Jedi.getEditor().getSelectedClasses().length > 1) {
			JReqTools.showError(Jedi.getEditor(),Helper.GRS("Error.MultipleSelection"));
			return;
		}
		
		// The packages are fetched before the current class is checked, so the editor must already
		// hold a project here.
		JediPackage[] pcs = Jedi.getEditor().getProject().getPackages();
		JediClass cc = Jedi.getEditor().getCurrentClass();
		// Having no current class only beeps.
		if(cc == null) {
			SwingUtils.beep();
			return;
		}
		String shortName = cc.getName();
		String fullName = cc.getFullName(); 
		
		// The TreeSet sorts by the classes' natural ordering and drops duplicates, so a class
		// whose extends string names the base class twice appears once.
		SortedSet resultClasses = Collections.synchronizedSortedSet(new TreeSet());
		for(int i = 0; i < pcs.length; i++) {
			for(Enumeration eum = pcs[i].getClasses().elements(); eum.hasMoreElements(); ) {
				JediClass jc = (JediClass)eum.nextElement();
				String extStr = jc.getExtends();
			
				// The extends string is split on commas and spaces, so an interface declaring "A,
				// B" yields two tokens. A token matches on either the short name, such as "Base",
				// or the full name, such as "p.Base".
				StringTokenizer st = new StringTokenizer(extStr,", ");
				while(st.hasMoreTokens()) {
					String className = st.nextToken();
					if(className.equals(shortName) || className.equals(fullName)) {
						resultClasses.add(jc);
					}
				}
			}
		}
		
		// An empty result shows a message and opens no frame.
		if(resultClasses.isEmpty()) {
			JReqTools.showError(Jedi.getEditor(),Helper.GRS("FindSubClasses.ErrorNothingFound"));
			return;
		}
		
		// open window
		JFrame resultWindow = FindSubClasses.createResultFrame(resultClasses,fullName);
		Jedi.addPrefs("Action.FindSubClasses.ResultFrame",resultWindow);
		resultWindow.setVisible(true);
	}
	
	/**
	 * Create result frame.<br>
	 * 
	 * @param 		jcs 					the classes
	 * @param		jcName				the name of the base class
	 */
	private final static JFrame createResultFrame(final SortedSet jcs, String jcName) {
		// Unlike the implementing-classes frame, closing only disposes the frame and does not call
		// setVisible(false) first.
		final HFrame frame = new HFrame(Helper.GRS("FindSubClasses.ResultFrame.Title",jcName));
		// Closing snapshots the application preferences and disposes the frame.
		frame.addWindowListener(new WindowAdapter() {
			/**
			 * The windowClosing.<br>
			 * 
			 * @param 		evt		the event
			 */
			public void windowClosing(WindowEvent evt) {
				Jedi.getApplicationPreferences().snapshot();
				frame.dispose();
			}
		});
		
		// jlist
		final JList list = new JList(jcs.toArray());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectedIndex(0);
		list.addMouseListener(new MouseAdapter() {
			/**
			 * Mouse clicked => select class.<br>
			 * 
			 * @param 		me 			the mouse event
			 */ 
			public void mouseClicked(MouseEvent me) {
				// The package is set before the class, so the editor switches to the class's own
				// package first.
				final JediClass jc = (JediClass)list.getSelectedValue();
				Jedi.getEditor().setPackage(jc.getParent());
				Jedi.getEditor().setClass(jc);					
			}
		});	
								
		// content panel
		JPanel content  = new JPanel(new GridBagLayout());
		// The single cell fills the panel in both directions, so the scrolled list grows with the
		// frame.
		GridBagConstraints c = UIPreferences.getGridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;			
		c.fill = GridBagConstraints.BOTH;			
		content.add(new JScrollPane(list),c);
		
		frame.setContentPane(content);
		frame.pack();
		return frame;
	}
}
