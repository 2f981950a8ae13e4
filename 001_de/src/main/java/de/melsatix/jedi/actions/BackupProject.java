/*
 * Swing action that exports the current project as a JPF file into JediProject.backupDir, under a
 * name that does not exist yet. The name joins the project name, today's date as yyyy-MM-dd and a
 * counter padded to four digits.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class BackupProject extends AbstractAction
{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.BackupProject");

	public BackupProject()
	{
		super("jedi-backup-project");
		
		putValue("ShortDescription",Helper.GRS("BackupProject.Description"));
	}
		
	public void actionPerformed(ActionEvent e)
		{
		Calendar 						c;
		int 								i;
		SimpleDateFormat 			df;
		String							name;
		File								f = null;
		
		i 			= 1;			
		c 			= Calendar.getInstance();
		df 		= new SimpleDateFormat("yyyy-MM-dd");
		
		name 	= Jedi.getEditor().getProject().getName() ;
		name 	+= "-" + df.format(c.getTime());

		// Counts up from 1 until no file with that name exists. For example, i = 7 is padded three
		// times to 0007.jpf and i = 42 twice to 0042.jpf; counters from 10000 on keep all their
		// digits.
		while (true)
			{			
			String namex;
						
			namex = "" + i + ".jpf";
						
			if (i < 10)
				namex = "0" + namex;
										
			if (i < 100)
				namex = "0" + namex;
										
			if (i < 1000)
				namex = "0" + namex;
 										
			f = new File(JediProject.backupDir,name + "-" + namex);
	
			if (f.exists())
				{
				i ++;
				}
			else
				break;
			}
			
		Jedi.getExportDialog().doExport_JPF(f);		
		}
		
} // BackupProject
