/*
 * Swing action that reports resource entries missing from translations. actionPerformed first
 * shows LanguageSelectionDialog, which stores the chosen locale codes in the project property
 * SelectedLanguages. After the dialog returns 0, every package's resource text for locale index 0
 * is turned into a key-to-line table. For each other selected locale, the lines whose keys that
 * locale lacks are listed in the shared text area ta. The report appears in a frame whose buttons
 * save ta to a chosen file or hide the frame; the dialog, frame and file requester are built once
 * and reused.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HTextArea;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

///////////////////////////////////////////////////////////////////////////
public class CheckResources extends AbstractAction
{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CheckResources");

	/**
	 * Holds the report text; it is refilled on each run and is what save writes out.
	 */
	private HTextArea 				ta = new HTextArea();
	/**
	 * Created on first use, registered with Jedi.addPrefs at that moment, and reused by every
	 * later run.
	 */
	private JFrame						f = null;
	private FileRequester		 	fr = null;
	private LanguageSelectionDialog langResDialog = null;
	
	
	/*-----------------------------------------------------------------------
	  .-------------------------------------------------------------------.
	  | LanguageSelectionDialog klasse                                    |
	  `-------------------------------------------------------------------' */
	static final class LanguageSelectionDialog extends OkCancelRequester
		{
		private JediClass						klasse = null;
		private boolean							events = false;
		private StringChecker				checker = StringCheckers.getJavaIdentifierChecker();

		/**
		 * Locale display names kept sorted by the TreeSets; a double-click moves an entry between
		 * the two sets, and both JLists are refilled from them after every move.
		 */
		private TreeSet<String> 				selectedLanguages  = new TreeSet<String>();
		private TreeSet<String> 				availableLanguages = new TreeSet<String>();		

		private JList 							selected  = new JList();
		private JList 							available = new JList();		

		/*---------------------------------------------------------
		  | Block Constructor                                     |
		  `---------------------------------------------------------*/
		public LanguageSelectionDialog()
			{
			super(Helper.GRS("CheckResources.DialogTitle"),Helper.GRS("CheckResources.DialogMessage"));
						
			// A double-click on an available entry moves it to the selected list; single clicks,
			// and clicks when nothing is selected, are ignored.
			available.addMouseListener
				(
				new MouseAdapter()
					{
					public void mouseClicked(MouseEvent e)
						{
						if (e.getClickCount() < 2)
							return;
						
						String s = (String)available.getSelectedValue();
						
						if (s == null)
							return;
						
						availableLanguages.remove(s);
						selectedLanguages.add(s);
						
						available.setListData(availableLanguages.toArray());
						selected.setListData (selectedLanguages.toArray());
						}
					}
				);
		
			// Counterpart of the listener above, moving a double-clicked selected entry back to
			// the available list.
			selected.addMouseListener
				(
				new MouseAdapter()
					{
					public void mouseClicked(MouseEvent e)
						{
						if (e.getClickCount() < 2)
							return;
						
						String s = (String)selected.getSelectedValue();
						
						if (s == null)
							return;
						
						availableLanguages.add(s);
						selectedLanguages.remove(s);
						
						available.setListData(availableLanguages.toArray());
						selected.setListData (selectedLanguages.toArray());
						}
					}
				);
			}
		
		/*---------------------------------------------------------
		  | checkLanguage                                         |
		  `---------------------------------------------------------*/
		private boolean checkLanguage(String s)
			{
			// Reads the project property afresh on each call, so it reflects the codes last stored
			// by ok; the result is true when s equals one of them.
			String[] 	langs;
			int			inx;
			
			langs = StringUtils.parseArrayFromString(Jedi.getEditor().getProject().getProperty("SelectedLanguages"));
			inx = StringUtils.indexOf(langs,s);
			
			return inx != -1;
			}
			
		protected JPanel getUserPanel()
			{
			// Lays out two equal columns, selected on the left and available on the right; each
			// has a centred heading above a scroll pane that takes all the extra height, and the
			// column gap reuses the shared constraint insets.
			GridBagConstraints		gbc	 = UIPreferences.getGridBagConstraints();
			JPanel 							userPanel = null;
			JPanel							a,b;

			///////////////////////////////////////////////////////////////////////
			a = new JPanel(new GridBagLayout());

			gbc.gridx 		= 0;
			gbc.gridy 		= 0;
			gbc.gridwidth 	= 1;
			gbc.gridheight = 1;			
			gbc.weightx		= 1.0;
			gbc.weighty		= 0.0;
			gbc.fill 		= gbc.HORIZONTAL;			
			a.add(new JLabel(Helper.GRS("CheckResources.Selected"), JLabel.CENTER), gbc);

			gbc.gridx 		= 0;
			gbc.gridy 		= 1;
			gbc.gridwidth 	= 1;
			gbc.gridheight = 1;
			gbc.weightx		= 1.0;
			gbc.weighty		= 1.0;
			gbc.fill 		= gbc.BOTH;			
			a.add(new JScrollPane(selected), gbc);					

			///////////////////////////////////////////////////////////////////////
			b = new JPanel(new GridBagLayout());

			gbc.gridx 		= 0;
			gbc.gridy 		= 0;
			gbc.gridwidth 	= 1;
			gbc.gridheight = 1;
			gbc.weightx		= 1.0;
			gbc.weighty		= 0.0;
			gbc.fill 		= gbc.HORIZONTAL;			
			b.add(new JLabel(Helper.GRS("CheckResources.Available"), JLabel.CENTER), gbc);

			gbc.gridx 		= 0;
			gbc.gridy 		= 1;
			gbc.gridwidth 	= 1;
			gbc.gridheight = 1;
			gbc.weightx		= 1.0;
			gbc.weighty		= 1.0;
			gbc.fill 		= gbc.BOTH;			
			b.add(new JScrollPane(available), gbc);					

			///////////////////////////////////////////////////////////////////////
			userPanel = new JPanel(new GridLayout(1, 2, gbc.insets.left, gbc.insets.top));
			userPanel.add(a);
			userPanel.add(b);

			///////////////////////////////////////////////////////////////////////
			return userPanel;
			}
		
		/*---------------------------------------------------------
		  | ok                                                    |
		  `---------------------------------------------------------*/
		protected void ok()
			{
			// Turns each selected display name back into a code by keeping the text after the last
			// "[" and dropping the final character, so "Foo [ab]" becomes "ab"; display names must
			// therefore end in a bracketed code.
			String[] all = selectedLanguages.toArray(new String[] { });
			String[] sel = new String[all.length];
						
			for (int i = 0; i < all.length; i ++)
				{
				String s = all[i];
				
				s = s.substring(s.lastIndexOf("[") + 1);
				s = s.substring(0,s.length() - 1);
				
				sel[i] = s;
				}
			
			// The codes are stored in sorted display-name order, not in the order of the supported
			// locales.
			Jedi.getEditor().getProject().putProperty("SelectedLanguages", StringUtils.convertToString(sel));
			}
		
		protected void prepareForRequest()
			{
			//
			// zuerst alle vorhandenen Sprachen holen,
			// dann gegen die gewünschten prüfen und
			// die Listen füllen
			//
			JediProject  project = Jedi.getEditor().getProject();
			String[] 	 sel = null;
			String[] 	 cod = null;
			String[] 	 mf  = null;
			
			// Both sets are cleared first so that a new showing does not keep entries from an
			// earlier one.
			selectedLanguages.clear();
			availableLanguages.clear();

			sel = StringUtils.parseArrayFromString(project.getProperty("SelectedLanguages"));
			cod = JediPackage.getSupportedLocales();
			mf  = JediPackage.getSupportedLocalesAsDisplayNames();
						
			// Index 0 is the reference that actionPerformed compares the other locales against, so
			// it is never offered. cod and mf are read in parallel, so entry i of one must belong
			// to entry i of the other.
			for (int i = 1; i < cod.length; i ++)
				{
				String c = cod[i];
				
				if (StringUtils.indexOf(sel, c) != -1)
					{
					selectedLanguages.add(mf[i]);
					}
				else
					{
					availableLanguages.add(mf[i]);
					}									
				}						
			
			selected.setListData(selectedLanguages.toArray());
			available.setListData(availableLanguages.toArray());
			}		
		
		} // LanguageSelectionDialog

	/*-----------------------------------------------------------------------
	  .-------------------------------------------------------------------.
	  | Block konstructor                                                 |
	  `-------------------------------------------------------------------' */
	public CheckResources()

	{
		super("jedi-check-resources");
		
		putValue("ShortDescription",Helper.GRS("CheckResources.Description"));
	}
	
	public void actionPerformed(ActionEvent e)
		{
		// The dialog is built and registered with Jedi.addPrefs once, then reused by later runs.
		if (langResDialog == null)
			{
			langResDialog = new LanguageSelectionDialog();
			Jedi.addPrefs("Action.CheckResources.LanguageDialog",langResDialog);
			}
		
		// Any result other than 0 ends the action before the report is touched, leaving the
		// previous report and frame as they were.
		if (langResDialog.request(Jedi.getEditor()) != 0)
			return;
		
		// setText discards the previous report before the new sections are appended.
		ta.setText("### " + Helper.GRS("CheckResources.ToTranslate") + "\n\n");		

		JediPackage 	p[] = Jedi.getEditor().getProject().getPackages();
		
		for (int i = 0; i < p.length; i ++)
			{
			// The keys for locale index 0 form the reference set that each other locale is checked
			// against.
			Hashtable res1 = getIDs(p[i],0);
			
			if (res1 == null)
				continue;
					
			// Locale indices start at 1 to skip the reference; only locales whose code the dialog
			// stored get a section, headed by the package name and the code.
			for (int j = 1; j < JediPackage.getSupportedLocales().length; j ++)
				{
				String lang  = JediPackage.getSupportedLocales()[j];
				
				if (langResDialog.checkLanguage(lang))
					{
					Hashtable 		res2 = getIDs(p[i],j);

					ta.append("### " + p[i].getName() + ": " + lang + "\n");
					check(res1,res2, ta);
					ta.append("\n");
					}
				}
			}
		
		
		// The frame is built on the first run only; later runs just refresh ta and show the frame
		// again.
		if (f == null)
			{
			initFrame();
			Jedi.addPrefs("Action.CheckResources",f);
			}
		
		f.setVisible(true);	
		}
		
		
	private void check(Hashtable res1, Hashtable res2, HTextArea ta)
		{
		// Appends, one per line, the full original line of every key in res1 that res2 lacks. The
		// order follows the Hashtable enumeration, not the resource text, and keys found only in
		// res2 are not reported.
		Enumeration i;
		
		i = res1.keys();
		
		while (i.hasMoreElements())
			{
			String o = (String)i.nextElement();
			
			if (res2.containsKey(o) == false)
				{
				ta.append((String)res1.get(o) + "\n");
				}
			}
		}
		
	private Hashtable getIDs(JediPackage p, int lang)
		{
		// Maps each key to its whole line, where the key is everything before the first "=", so
		// "a.b=Text" is stored as a.b -> "a.b=Text". Lines without "=" are skipped, and a null
		// resource text yields an empty table. For a repeated key the last line wins. Keys are not
		// trimmed, so "a = x" gets the key "a ".
		String 		tx;
		Hashtable 	h = new Hashtable();
		
		tx = p.getResourceAsPlainText(lang);
		
		if (tx == null)
			tx = "";
		
		StringTokenizer tk = new StringTokenizer(tx,"\n");
		
		while (tk.hasMoreTokens())
			{
			String s = tk.nextToken();
			int 	 i = s.indexOf("=");
			
			if (i == -1)
				continue;
			
			h.put(s.substring(0,i),s);
			}
		
		return h;
		}
		
	private void initFrame()
		{
		// Builds the report window: the text area fills the top and a separator follows. In the
		// bottom row a stretching empty panel pushes the save and close buttons to the right.
		JPanel   p;
		JButton 	okButton 	 = new JButton(JReqTools.getResourceString("Save"),   HIconFactory.getButtonIcon("save"));
		JButton 	cancelButton = new JButton(JReqTools.getResourceString("Close"), HIconFactory.getButtonIcon("close"));
		GridBagConstraints		gbc	 = UIPreferences.getGridBagConstraints();
		
		okButton.addActionListener
			(
			new ActionListener()
				{
				public void actionPerformed(ActionEvent e)
					{
					save();
					}
				}
			);
			
		cancelButton.addActionListener
			(
			new ActionListener()
				{
				public void actionPerformed(ActionEvent e)
					{
					// Close only hides the frame, so the frame and ta can be shown again by the
					// next run.
					f.setVisible(false);
					}
				}
			);	
			
		p = new JPanel(new GridBagLayout());
		p.setBorder(UIPreferences.getFrameBorder());
	
		gbc.gridx 		= 0;
		gbc.gridy 		= 0;
		gbc.gridwidth 	= 3;
		gbc.gridheight = 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 1.0;			
		gbc.fill 		= gbc.BOTH;
		p.add(new JScrollPane(ta), gbc);
	
		gbc.gridx 		= 0;
		gbc.gridy 		= 1;
		gbc.gridwidth 	= 3;
		gbc.gridheight = 1;				
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.fill 		= gbc.HORIZONTAL;
		p.add(new HSeparator(), gbc);

		gbc.gridx 		= 0;
		gbc.gridy 		= 2;
		gbc.gridwidth 	= 1;
		gbc.gridheight = 1;				
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;		
		gbc.fill 		= gbc.HORIZONTAL;
		p.add(new JPanel(), gbc);
	
		gbc.gridx 		= 1;					
		gbc.gridy 		= 2;
		gbc.gridwidth 	= 1;
		gbc.gridheight = 1;				
		gbc.weightx		= 0.0;
		gbc.weighty		= 0.0;						
		gbc.fill 		= gbc.HORIZONTAL;
		p.add(okButton, gbc);


		gbc.gridx 		= 2;
		gbc.gridy 		= 2;
		gbc.gridwidth 	= 1;
		gbc.gridheight = 1;								
		gbc.weightx		= 0.0;												
		gbc.weighty		= 0.0;		
		gbc.fill 		= gbc.HORIZONTAL;
		p.add(cancelButton, gbc);
				
		f = new HFrame(Helper.GRS("CheckResources.Title"));
		f.setContentPane(p);
		f.setBounds(100, 100, 400, 300);
		}
		
	private void save()
	    {
	    // The save-mode file requester is built and registered once; a request result other than 0
	    // cancels the save.
	    if (fr == null)
	    	{
	    	fr = new FileRequester();
	    	fr.setSaveMode();
	    	fr.setTitle(Helper.GRS("CheckResources.FileRequester.Title"));
	    	Jedi.addPrefs("Action_CheckResources.FileRequester",fr);
	    	}
	    		
		if (fr.request(f) != 0)
			return;
		
		try
			{
			// PrintWriter does not throw on write errors, so checkError is tested after close and
			// turned into an IOException naming the file; that and any other exception are shown
			// in a dialog.
			PrintWriter pw = new PrintWriter(new FileWriter(fr.getFile()));
			
			pw.write(ta.getText());
			pw.close();
			
			if (pw.checkError())
				throw new IOException(String.valueOf(fr.getFile()));
			}
		catch (Exception x) { JReqTools.showException(Jedi.getEditor(),x); }
		}
		
} // CheckResources
