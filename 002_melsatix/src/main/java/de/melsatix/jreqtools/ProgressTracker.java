/*
 * Runs a ProgressTask on a low-priority background thread while a dialog polls it once a second
 * and shows its value and text on a progress bar. Each start method resolves the parent window,
 * starts the worker thread and then calls request; the dialog itself is built in prepareForRequest
 * and handed to the task. The worker and the dialog's Swing timer share only the volatile done
 * flag. The worker sets it after run returns or throws, and the next timer tick stops polling and
 * hides the dialog.
 */
package de.melsatix.jreqtools;

import de.melsatix.swing.HDialog;
import de.melsatix.swing.HGridBagConstraints;
import de.melsatix.swing.HMultiLineLabel;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Shows the progress of an iterative task on a JProgressbar.
 * 
 * @see ProgressTask
 */
public class ProgressTracker extends AbstractRequester
{
    /**
     * Lays out a separator, the icon and message, the progress bar, and then a status line with an
     * optional cancel button. The layout reads cancelButton when this dialog is constructed, so
     * addCancelButton only takes effect if it is called before prepareForRequest.
     */
    private class ProgressTrackerDialog extends HDialog
    {
        private JProgressBar progressbar = new JProgressBar(0);
        private JLabel text = new JLabel("-");
        private Timer timer = null;
        private HMultiLineLabel message = new HMultiLineLabel(ProgressTracker.this.getMessage(), HMultiLineLabel.LEFT);
        private JButton cancel = new JButton(JReqTools.getResourceString("Cancel"), UIManager
                .getIcon("de.melsatix.icon.button.cancel"));

        public ProgressTrackerDialog(JDialog parent)
        {
            super(parent, "JReqTools: ProgressTracker");
            init();
        }

        public ProgressTrackerDialog(JFrame parent)
        {
            super(parent, "JReqTools: ProgressTracker");
            init();
        }

        private void init()
        {
            progressbar.setStringPainted(true);
            message.setFont(UIPreferences.getMessageFont());
            cancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Disabled first so that repeated clicks call task.cancel only once.
                    cancel.setEnabled(false);

                    task.cancel();
                };
            });

            HGridBagConstraints c = UIPreferences.getGridBagConstraints();
            JLabel label = new JLabel(UIManager.getIcon("de.melsatix.icon.working"));
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setVerticalAlignment(SwingConstants.TOP);

            JPanel pbpanel = new JPanel(new GridBagLayout());
            c.set(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
            pbpanel.add(new HSeparator(), c);
            c.set(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE);
            pbpanel.add(label, c);
            c.set(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
            pbpanel.add(message, c);
            c.set(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
            pbpanel.add(new HSeparator(), c);
            c.set(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
            pbpanel.add(progressbar, c);

            JPanel panel = new JPanel(new GridBagLayout());
            panel.setBorder(UIPreferences.getFrameBorder());
            c.insets = new Insets(0, 0, 0, 0);
            c.set(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.BOTH);
            panel.add(pbpanel, c);
            c = UIPreferences.getGridBagConstraints();
            c.set(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
            panel.add(new HSeparator(), c);
            // Without a cancel button the status text spans both columns. With one, the text
            // shares row 2 with the button in column 1.
            c.set(0, 2, cancelButton ? 1 : 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
            panel.add(text, c);
            if (cancelButton)
            {
                c.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL);
                panel.add(cancel, c);
            }
            setContentPane(panel);
            pack();
            // pack sizes the dialog to its content, and then the width is raised to at least 400
            // pixels with the packed height kept; for example, 320x150 becomes 400x150.
            if (getWidth() < 400)
            {
                setSize(400, getHeight());
            }
        }

        /**
         * Hiding skips all timer setup. Showing first copies the task's range and value to the bar
         * so it is correct before the first tick. It then starts a timer that refreshes text,
         * range and value every 1000 ms, re-reading the range each time so a task may change its
         * bounds while running.
         */
        public void setVisible(boolean b)
        {
            if (!b)
            {
                super.setVisible(false);
                return;
            }
            progressbar.setMinimum(task.getMinimum());
            progressbar.setMaximum(task.getMaximum());
            progressbar.setValue(task.getCurrent());
            ActionListener l = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (done)
                    {
                        // Once done is seen, the timer is stopped and dropped, and
                        // setVisible(false) takes the hiding branch. The task's final values are
                        // not copied to the bar on this tick.
                        timer.stop();
                        timer = null;
                        setVisible(false);
                    }
                    else
                    {
                        text.setText(task.getCurrentText());
                        progressbar.setMinimum(task.getMinimum());
                        progressbar.setMaximum(task.getMaximum());
                        progressbar.setValue(task.getCurrent());
                    }
                }
            };

            timer = new Timer(1000, l);
            timer.start();
            super.setVisible(true);
        }
    }

    private class UserThread extends Thread
    {
        public UserThread()
        {
            // A named worker at minimum priority, so polling and painting on the Swing thread are
            // favoured over the task.
            setName("JavaGPE-ProgressTracker");
            setPriority(Thread.MIN_PRIORITY);
        }

        @Override
        public void run()
        {
            try
            {
                // The task starts only after a pause of about 100 ms; an interrupt cuts the pause
                // short and is ignored. The task's show helpers need the dialog set in
                // prepareForRequest.
                sleep(100);
            }
            catch (InterruptedException x)
            {}
            // Cleared right before run, so a value of true left from an earlier start cannot make
            // the new dialog close while this run is still going.
            done = false;
            try
            {
                task.run();
            }
            catch (Exception x)
            {
                // The exception is only printed and is not stored with setException. done is still
                // set below, so the dialog closes on failure too.
                System.err.println(x);
            }
            done = true;
        }
    }

    private ProgressTask task = null;
    /**
     * volatile because it is written by the worker thread and read by the timer on the Swing event
     * thread.
     */
    private volatile boolean done = false;
    private boolean cancelButton = false;
    private JFrame parentFrame = null;
    private JInternalFrame parentInternalFrame;

    /**
     * Creates a ProgressTracker and sets the message. The dialog's title is set to
     * JReqTools: ProgressTracker.
     * 
     * @param message the message to show
     * @param task the task to process
     */
    public ProgressTracker(String message, ProgressTask task)
    {
        this("JReqTools: ProgressTracker", message, task);
    }

    /**
     * Creates a ProgressTracker and sets the message.
     * 
     * @param title the dialog's title
     * @param message message to show
     * @param task the task to process
     */
    public ProgressTracker(String title, String message, ProgressTask task)
    {
        super(title, message);
        this.task = task;
    }

    public void addCancelButton(boolean bool)
    {
        cancelButton = bool;
    }

    @Override
    protected JPanel createContentPane()
    {
        return new JPanel();
    }

    @Override
    protected int getReturnValue()
    {
        return 0;
    }

    @Override
    protected void prepareForRequest()
    {
        // Built here rather than in the constructor, so the current cancelButton setting is used.
        // Handing the dialog to the task makes its show helpers usable.
        dialog = new ProgressTrackerDialog(parentFrame);
        task.setDialog(dialog);
    }

    /**
     * Starts processing the task in a background thread and shows the progress dialog.
     */
    public void start(JComponent parentComponent)
    {
        // An enclosing internal frame takes precedence, and parentFrame is then null.
        parentInternalFrame = SwingUtils.getJInternalFrame(parentComponent);
        if (parentInternalFrame != null)
        {
            parentFrame = null;
        }
        else
        {
            parentFrame = SwingUtils.getJFrame(parentComponent);
        }
        // The worker starts before request, so the task's pause is what separates its run from the
        // building of the dialog.
        Thread t = new UserThread();
        t.start();
        request(parentFrame);
    }

    /**
     * Starts processing the task in a background thread and shows the progress dialog.
     */
    public void start(JFrame parent)
    {
        parentFrame = parent;
        parentInternalFrame = null;
        Thread t = new UserThread();
        t.start();
        request(parentFrame);
    }

    /**
     * Starts processing the task in a background thread and shows the progress dialog.
     */
    public void start(JInternalFrame parent)
    {
        parentFrame = null;
        parentInternalFrame = parent;
        Thread t = new UserThread();
        t.start();
        // request receives parentFrame, which is null here; the internal frame is only kept in
        // parentInternalFrame.
        request(parentFrame);
    }
}
