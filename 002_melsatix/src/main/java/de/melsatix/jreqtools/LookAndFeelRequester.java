package de.melsatix.jreqtools;

import de.melsatix.system.UIPreferences;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Shows the installed look and feels for selection. On OK the chosen one is set through
 * UIPreferences.setLookAndFeel, and the frame given by setAfterSelection is updated to it.
 * <p>Example:</p>
 * <pre>
 *   LookAndFeelRequester req = new LookAndFeelRequester("Please select a look and feel:");
 *   req.setAfterSelection(frame);
 *   if (req.request(frame) == AbstractRequester.OK) {
 *     System.out.println(req.getLookAndFeel());
 *   }
 * </pre>
 *
 * @see SelectRequester
 */
public class LookAndFeelRequester extends SelectRequester
{
    /** The frame whose components are updated after a look and feel was chosen. */
    private JFrame afterSelection = null;

    /** The class name of the chosen look and feel. */
    private String lookAndFeel = null;

    /**
     * Creates a LookAndFeelRequester.
     *
     * @param message description of the requester
     */
    public LookAndFeelRequester(String message)
    {
        super("JReqTools: LookAndFeelRequester", message, new Object[0], (Object) null);
    }

    /**
     * Returns the class name of the chosen look and feel, or null if none was chosen yet.
     */
    public String getLookAndFeel()
    {
        return (lookAndFeel);
    }

    /**
     * Sets the frame that is updated to the new look and feel after OK, together with the windows
     * it owns.
     */
    public void setAfterSelection(JFrame frame)
    {
        this.afterSelection = frame;
    }

    @Override
    protected void ok()
    {
        super.ok();
        UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < infos.length; i++)
        {
            if (infos[i].getName().equals(getSelectedValue()))
            {
                lookAndFeel = infos[i].getClassName();
            }
        }
        if (lookAndFeel != null && UIPreferences.setLookAndFeel(lookAndFeel) && afterSelection != null)
        {
            SwingUtilities.updateComponentTreeUI(afterSelection);
            Window[] owned = afterSelection.getOwnedWindows();
            for (int i = 0; i < owned.length; i++)
            {
                SwingUtilities.updateComponentTreeUI(owned[i]);
            }
        }
    }

    /**
     * Lists the installed look and feels by name and preselects the one stored in UIPreferences.
     */
    @Override
    protected void prepareForRequest()
    {
        String current = UIPreferences.getLookAndFeel();
        UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
        String[] names = new String[infos.length];
        for (int i = 0; i < infos.length; i++)
        {
            names[i] = infos[i].getName();
            if (infos[i].getClassName().equals(current))
            {
                setSelectedValue(names[i]);
            }
        }
        setValues(names);
        super.prepareForRequest();
    }
}
