/*
 * Builds an HTML page that links to the start page of each documentation directory listed in the
 * preferences, and shows it in the help browser. getTitle reads a title out of such a start page
 * and falls back to the file path on any failure.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.util.NetUtils;
import de.melsatix.util.StringUtils;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * <p>Generates index for API documentation and displays it.</p>
 * 
 */

public class ShowAPIIndex extends AbstractAction {
  
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.ShowAPIIndex");
  
  /**
   * <p>Creates Action.</p>
   */
  
  public ShowAPIIndex() {
    super("jedi-help-api-index");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("ShowAPIIndex.Description")); 
  }
  
  /**
   * <p>Shows a page linking to the index of each
   * documentation directory.</p>
   * 
   * @param ev unused.
   */      
  
  public void actionPerformed(ActionEvent ev) {
    
    String[] dirs = 
       StringUtils.parseArrayFromString( JediPrefs.getProperty("DocumentationDirectories") );
    
    // With no directories configured, an error is shown and the preferences action for
    // documentation directories is opened instead.
    if(dirs.length == 0) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("ShowAPIIndex.Error1"));
      Jedi.getAction("jedi-prefs-documentation-directories").actionPerformed(null);
      return;
    }
    
    StringBuffer b = new StringBuffer();
    
    b.append("<HTML>");
    b.append("<HEAD><TITLE>" + Helper.GRS("ShowAPIIndex.Title") + "</TITLE></HEAD>");
    b.append("<BODY>");
    b.append("<H1>" + Helper.GRS("ShowAPIIndex.Header") + "</H1>");
    b.append("<P><UL>");
    
    String index;
    for(int i=0; i<dirs.length; i++) {
      index = dirs[i] + File.separator + "overview-summary.html";
      // overview-summary.html is preferred. packages.html is linked whenever it is missing,
      // without checking that packages.html exists.
      if(!(new File(index)).exists()) {
        index = dirs[i] + File.separator + "packages.html";
      }
      b.append("<LI><A HREF=\"" + NetUtils.makeFileURL(index) + "\">" + dirs[i] + "</A></LI>");
    }        
    
    b.append("</UL>");
    b.append("</BODY>");
    b.append("</HTML>");
    JediPrefs.getHelpBrowser().setText(b.toString());
  } 
  
  
  /*
   * <p>Gets title from index file.</p>
   */
  
  final static String getTitle(String f) {
    
    BufferedReader in = null;
    try {
      in = new BufferedReader(new FileReader(f));
      String s;
      
      // For packages.html, the first line that begins with <h1> is returned without that tag and
      // without its last five chars. Otherwise, the line after the first one that begins with <H2>
      // is returned without its last five chars.
      if(f.endsWith("packages.html")) {
        do {s = in.readLine();}while(!s.startsWith("<h1>"));
        in.close();
        return s.substring(4, s.length() - 5);
      }
      else {
        do {s = in.readLine();}while(!s.startsWith("<H2>"));
        s = in.readLine();
        in.close();
        return s.substring(0, s.length() - 5);
      }
    }
    catch(Exception ex) {return f;}
    finally {
      if(in != null) {
        try {in.close();} catch(Exception ex) {}
      }
    }
  }
  
}
