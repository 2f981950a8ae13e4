/*
 * Lists the project classes whose implements clause names the editor's current interface and shows
 * them in a frame where a click opens that class in the editor. actionPerformed checks the
 * selection and the class kind, calls getImplementingClasses, and passes a non-empty result to
 * createResultFrame. The frame is registered with Jedi.addPrefs under a fixed key before it is
 * made visible. getImplementingClasses reads the editor's project directly, so the editor must
 * already hold a project when it is called.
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
 * Find all implementing classes for current interface.
 */
public class FindImplementingClasses extends AbstractAction {
	/**
	 * logger
	 */
	private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.FindImplementingClasses");
	
	/**
	 * constructor
	 */
	public FindImplementingClasses() {
		super("jedi-find-implementing-classes");
		this.putValue(AbstractAction.SHORT_DESCRIPTION,Helper.GRS("FindImplementingClasses.Description"));
	}
	
	/**
	 * The action performed.<br>
	 *  
	 * @param 		evt 		the action event
	 */
	public void actionPerformed(ActionEvent evt) {
		// Only one interface can be searched, so more than one selected class is reported as an
		// error.
		if(Jedi.getEditor().getSelectedClasses().length > 1) {
			JReqTools.showError(Jedi.getEditor(),Helper.GRS("Error.MultipleSelection"));
			return;
		}
		
		JediClass cc = Jedi.getEditor().getCurrentClass();
		// Having no current class only beeps.
		if(cc == null) {
			SwingUtils.beep();
			return;
		}
		
		// Non-interfaces get a message here; getImplementingClasses would otherwise just return an
		// empty array.
		if(!cc.isInterface()) {
			JReqTools.showError(Jedi.getEditor(),Helper.GRS("FindImplementingClasses.ErrorNoInterface"));
			return;
		}
		
		JediClass[] resultClasses = FindImplementingClasses.getImplementingClasses(cc);
		if(resultClasses.length == 0) {
			JReqTools.showError(Jedi.getEditor(),Helper.GRS("FindImplementingClasses.ErrorNothingFound"));
			return;
		}
		
		// open window
		JFrame resultWindow = 
			FindImplementingClasses.createResultFrame(resultClasses,cc.getFullName());
		
		Jedi.addPrefs("Action.FindImplementingClasses.ResultFrame",resultWindow);
		resultWindow.setVisible(true);
	}

	/**
	 * Create result frame.<br>
	 * 
	 * @param 		jcs 				the classes
	 * @param		jcName				the name of the interface
	 */
	private final static JFrame createResultFrame(final JediClass[] jcs, String jcName) {
		final HFrame frame = new HFrame(Helper.GRS("FindImplementingClasses.ResultFrame.Title",jcName));
		// Closing snapshots the application preferences, then hides and disposes the frame.
		frame.addWindowListener(new WindowAdapter() {
			/**
			 * The windowClosing.<br>
			 * 
			 * @param 		evt		the event
			 */
			public void windowClosing(WindowEvent evt) {
				Jedi.getApplicationPreferences().snapshot();
				frame.setVisible(false);
				frame.dispose();
			}
		});
		
		// jlist
		final JList list = new JList(jcs);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// actionPerformed only builds this frame for a non-empty array, so index 0 always names a
		// class.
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
	
	/**
	 * Get all classes implementing the specified interface.<br>
	 * 
	 * @param		interfaceClass		the interface
	 * 
	 * @return							the implementing classes
	 */
	public static JediClass[] getImplementingClasses(JediClass interfaceClass) {
		// A non-interface yields an empty array, which callers see the same way as "nothing
		// found".
		if(!interfaceClass.isInterface())
			return new JediClass[0];
		
		String shortName = interfaceClass.getName();
		String fullName = interfaceClass.getFullName(); 
		
		// A TreeSet without a comparator orders the classes by their natural ordering and drops
		// duplicates. A class whose implements string names the interface twice, for example "Foo,
		// p.Foo", is therefore listed once.
		SortedSet resultClasses = Collections.synchronizedSortedSet(new TreeSet());
	
		JediPackage[] pcs = Jedi.getEditor().getProject().getPackages();
		for(int i = 0; i < pcs.length; i++) {
			for(Enumeration eum = pcs[i].getClasses().elements(); eum.hasMoreElements(); ) {
				JediClass jc = (JediClass)eum.nextElement();
				String impStr = jc.getImplements();
			
				// The implements string is split on commas and spaces, so "Runnable,
				// java.io.Serializable" yields two tokens. A token matches if it equals either the
				// interface's short name or its full name.
				StringTokenizer st = new StringTokenizer(impStr,", ");
				while(st.hasMoreTokens()) {
					String className = st.nextToken();
					if(className.equals(shortName) || className.equals(fullName)) {
						resultClasses.add(jc);
					}
				}
			}
		}
		
		// The array keeps the sorted order of the set.
		return (JediClass[])resultClasses.toArray(new JediClass[0]);
	}			
}
