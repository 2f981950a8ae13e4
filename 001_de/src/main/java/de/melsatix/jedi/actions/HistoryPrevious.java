package de.melsatix.jedi.actions;

import de.melsatix.jedi.editor.ClassBrowserHistory;
import de.melsatix.swing.HIconFactory;
import de.melsatix.system.UIPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Go back in the class browser history.
 */
public class HistoryPrevious extends AbstractAction {
	/**
	 * logger
	 */
	private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.HistoryPrevious");

	/** button */
	private final JButton button = new JButton(HIconFactory.getToolbarIcon("back"));
	
	/** time of the last mouse press on the button, -1 if none */
	private long when = -1;
	
	/**
	 * constructor
	 */
	public HistoryPrevious() {
		super("jedi-history-previous");
		this.putValue(AbstractAction.SHORT_DESCRIPTION,Helper.GRS("History.Previous.Description"));
		button.addActionListener(this);
		// A press starts a one-second timer; release or click resets when to -1, so only a press
		// held past a second opens the popup.
		button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				when = me.getWhen();
				prepareToShowPopupMenu();
			}
			public void mouseReleased(MouseEvent me) {
				when = -1;
			}
			public void mouseClicked(MouseEvent me) {
				when = -1;
			}
		});
		
		ClassBrowserHistory.addPrevComponent(button);
	}
	
	/**
	 * The action performed.<br>
	 *  
	 * @param 		evt 		the action event
	 */
	public void actionPerformed(ActionEvent evt) {
		ClassBrowserHistory.previous();
	}
	
	/**
	 * Get button.<br>
	 * 
	 * @return						the button
	 */
	public JButton getButton() {
		return this.button;
	}
	
	/**
	 * Prepare to show popup menu.<br>
	 */
	void prepareToShowPopupMenu() {
		// show the popup if the button is still held after a second
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
					// when is checked and the menu shown on the event thread, where the mouse
					// listener sets when.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if(when != -1) {
								// Reset before showing, so one press opens the menu at most once.
								when = -1;
								showPopupMenu();
							}
						}
					});
				} catch(Exception e) {
					LOGGER.warn(e);
				}
			}
		}.start();
	}
	
	/**
	 * Show popup menu.<br>
	 */
	void showPopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		String[] values = ClassBrowserHistory.getPreviousList();
		// At most 30 history entries are listed.
		int numOfMenu = 30;
		for(int i = 0; i < Math.min(numOfMenu,values.length); i++) {
			final int offset = i;
			JMenuItem mi = new JMenuItem(values[i]);
			mi.setFont(UIPreferences.getAcceleratorFont());
			mi.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Entry i jumps i+1 steps, because the first listed entry is already one step
					// back.
					ClassBrowserHistory.previous(offset+1);
				}
			});
			popup.add(mi);
		}
		// The popup opens at (1,1) relative to the button, over its top-left corner.
		popup.show(button,1,1);
	}
}
