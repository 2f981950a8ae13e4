/*
 * Shows the Apache Axis TCP monitor, which listens on one port and forwards to a target host and
 * port. Its content is re-wrapped with the application's standard border and layout, and closing
 * the window only hides it.
 */
package de.melsatix.jedi.tools;

import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

import org.apache.axis.utils.tcpmon;
import org.apache.log4j.Logger;

/**
 * A simple TCPMon.
 */
public class AxisTCPMon extends tcpmon
{
    //~ Static fields/initializers -----------------------------------------------------------------

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.tools.AxisTCPMon");

    //~ Constructors -------------------------------------------------------------------------------

    public AxisTCPMon(int listenPort,
                      String targetHost,
                      int targetPort)
    {
        super(listenPort,
              targetHost,
              targetPort,
              true);

        // createPanel() is evaluated before the content pane is replaced, so it can still take the
        // first component from the pane the superclass built. Adding that component to the new
        // panel removes it from the old pane.
        setContentPane(createPanel());
    }

    //~ Methods ------------------------------------------------------------------------------------

    private JPanel createPanel()
    {
        JPanel panel = new JPanel();
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        panel.setBorder(UIPreferences.getFrameBorder());
        panel.setLayout(new GridBagLayout());

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        // Weights of 1 with BOTH fill let the monitor grow with the frame.
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel.add(getContentPane()
                      .getComponent(0),
                  gridBagConstraints);

        return panel;
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // super is not called, so registered window listeners receive no window events, and
        // closing hides the frame whatever its default close operation is.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            setVisible(false);
        }
    }
}
