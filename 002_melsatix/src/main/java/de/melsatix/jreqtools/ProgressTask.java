/*
 * Base for work run by ProgressTracker. A subclass reports its range, current value and status
 * text for polling, and does its work in run. It can reach the user through the show helpers,
 * which forward to the dialog that ProgressTracker attaches with setDialog.
 */
package de.melsatix.jreqtools;

import de.melsatix.swing.HDialog;

import javax.swing.Icon;

/**
 * Base class for tasks processed in the ProgressTracker.
 * 
 * @see ProgressTracker
 */
public abstract class ProgressTask
{
    private HDialog dialog;
    private Exception exception;

    public Exception getException()
    {
        return (exception);
    }

    public void setException(Exception exception)
    {
        this.exception = exception;
    }

    /**
     * Does nothing here. The tracker's cancel button calls it, so a subclass must override it and
     * make run stop for cancelling to have any effect.
     */
    public void cancel()
    {}

    abstract public int getCurrent();

    abstract public String getCurrentText();

    public HDialog getDialog()
    {
        return (dialog);
    }

    abstract public int getMaximum();

    abstract public int getMinimum();

    abstract public void run();

    /**
     * Package-private. Until this is called, dialog is null and every show helper fails with a
     * NullPointerException.
     */
    void setDialog(HDialog dialog)
    {
        this.dialog = dialog;
    }

    public void showError(String message)
    {
        dialog.showMessage(message);
    }

    public void showException(Exception exc)
    {
        dialog.showException(exc);
    }

    public boolean showQuestion(String message)
    {
        return ((dialog).showQuestion(message));
    }

    public int showQuestion(String message, String[] answers, int defaultAnswer)
    {
        return ((dialog).showQuestion(JReqTools.getResourceString("Question"), message, answers,
                defaultAnswer));
    }

    public int showQuestion(String message, String[] answers, Icon[] icons, int defaultAnswer)
    {
        return ((dialog).showQuestion(JReqTools.getResourceString("Question"), message, answers,
                icons, defaultAnswer));
    }
}
