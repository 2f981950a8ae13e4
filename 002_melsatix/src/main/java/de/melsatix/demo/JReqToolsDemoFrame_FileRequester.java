/*
 * Shows five buttons, each of which configures one shared FileRequester for a combination of
 * single or multiple selection, load or save mode, and files or directories only. Each button then
 * calls request(), which shows the chosen file or files in a message dialog. The frame and the
 * requester are registered with a static ApplicationPreferences store. Closing the window saves
 * that store and exits without asking.
 */
package de.melsatix.demo;

import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;

public class JReqToolsDemoFrame_FileRequester extends HFrame
{
  private final static ApplicationPreferences prefs = new ApplicationPreferences("JavaGPE");
  /**
   * One requester serves all five buttons, so its settings persist between clicks. Each handler
   * therefore sets all three options before requesting.
   */
  private final FileRequester fileRequester = new FileRequester();
  private final JButton[] buttons = new JButton[]{
      new JButton("request file or directory (load mode)" ),
      new JButton("request file or directory (save mode)" ),
      new JButton("request multiple files (load mode)" ),
      new JButton("request directories only (load mode)" ),
      new JButton("request directories only (save mode)" ),
  };

  public JReqToolsDemoFrame_FileRequester()
  {
    super("JavaGPE: FileRequester Demo");

    setContentPane( createPanel());
    // Handlers are bound to buttons by array index, so reordering the buttons array changes which
    // configuration each label triggers.
    buttons[0].addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e)
      {
        fileRequester.setMultiSelection( false);
        fileRequester.setLoadMode();
        fileRequester.setDirectoriesOnly( false);

        request();
      }
    });
    buttons[1].addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e)
      {
        fileRequester.setMultiSelection( false);
        fileRequester.setSaveMode();
        fileRequester.setDirectoriesOnly( false);

        request();
      }
    });
    buttons[2].addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e)
      {
        fileRequester.setMultiSelection( true);
        fileRequester.setLoadMode();
        fileRequester.setDirectoriesOnly( false);

        request();
      }
    });
    buttons[3].addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e)
      {
        fileRequester.setMultiSelection( false);
        fileRequester.setLoadMode();
        fileRequester.setDirectoriesOnly( true);

        request();
      }
    });
    buttons[4].addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e)
      {
        fileRequester.setMultiSelection( false);
        fileRequester.setSaveMode();
        fileRequester.setDirectoriesOnly( true);

        request();
      }
    });

    setLocation( 100,100);
    pack();


    prefs.add("JReqToolsDemoFrame_FileRequester", this);
    prefs.add("JReqToolsDemoFrame_FileRequester.FileRequester", fileRequester);
  }
  private JPanel createPanel()
  {
    JPanel panel = new JPanel();
    panel.setBorder( UIPreferences.getFrameBorder());
    panel.setLayout( new GridBagLayout());

    GridBagConstraints c = UIPreferences.getGridBagConstraints();

    // The same constraints object is reused for every button. GridBagLayout stores a copy on add,
    // so changing gridy for the next row does not move earlier buttons. weightx 1.0 with
    // horizontal fill stretches each button to the column's width.
    for (int i=0; i<buttons.length; i++)
    {
      c.gridx           = 0;
      c.gridy           = i;
      c.gridwidth       = 1;
      c.gridheight      = 1;
      c.weightx         = 1.0;
      c.weighty         = 0.0;
      c.fill            = GridBagConstraints.HORIZONTAL;

      panel.add( buttons[i], c);
    }
    return panel;
  }
  public static void main( String[] args)
  {
    UIPreferences.init();

    final JReqToolsDemoFrame_FileRequester test = new JReqToolsDemoFrame_FileRequester();
    test.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        // Saves the registered frame and requester state, then exits with no confirmation
        // question.
        prefs.save();
        System.exit( 0);
      }
    });

    test.setVisible( true);    
  }
  private void request()
  {
    // Only a return of 0 goes on to show the selection. Any other value ends here without a
    // message.
    if( fileRequester.request( this) != 0)
      return;

    // For example, two selected files a.txt and b.txt give "You have selected:", a blank line, and
    // then one line per file. An empty array leaves just the header.
    if( fileRequester.isMultiSelection())
    {
      File[] files = fileRequester.getFiles();
      String message = "You have selected:\n\n";
      for( int i=0; i<files.length; i++)
        message += files[i] + "\n";

      JReqTools.showMessage( this, message);
    }
    else
    {
      JReqTools.showMessage( this, "You have selected:\n" + fileRequester.getFile());
    }
  }
}
