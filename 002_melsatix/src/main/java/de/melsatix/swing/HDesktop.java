package de.melsatix.swing;

import de.melsatix.jreqtools.JReqTools;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * <p>
 * A small class showing how to execute a file with linked application. This is
 * usually a html file opened in a browser.
 * </p>
 * 
 */
public class HDesktop {

    /**
     * <p>
     * Hide default constructor.
     * </p>
     */
    private HDesktop() {
    }

    /**
     * <p>
     * Exec a command on a Windows system.
     * </p>
     * 
     * @param cmd
     *            is a full system command, that is executed. For instance this
     *            is not a java class, but an operating system command.
     * @return a process handle to the launched application.
     */
    private static Process execWin(String cmd) throws IOException {
        // Runtime.exec(String) splits the command on whitespace into program and arguments.
        return Runtime.getRuntime().exec(cmd);
    }

    /**
     * <p>
     * Exec a command on a Unix system. As there is no equivalent on Unix. all
     * Elements of the Array commands are tried.
     * </p>
     * 
     * @param commands
     *            is an array of full system commands.
     * @return a process handle to the launched application.
     */
    private static Process execUnix(String... commands) throws IOException {
        // Tried in the given order; the first command whose program starts wins and later ones are
        // never run.
        for (String command : commands) {
            try {
                return Runtime.getRuntime().exec(command);
            } catch (IOException x) {
                // Try next program.
            }
        }
        // Reached only when every command failed to start, or when no command was given.
        throw new IOException("Can't find a program to handle your request.");
    }

    /**
     * <p>
     * Like execUnix, but each command is given as program and arguments, so
     * no argument is split on whitespace.
     * </p>
     * 
     * @param commands
     *            is an array of commands, each an array of program and arguments.
     * @return a process handle to the launched application.
     */
    private static Process execUnixArgs(String[]... commands) throws IOException {
        for (String[] command : commands) {
            try {
                return Runtime.getRuntime().exec(command);
            } catch (IOException x) {
                // Try next program.
            }
        }
        throw new IOException("Can't find a program to handle your request.");
    }

    /**
     * <p>
     * Edits the file given by the parameter file.
     * </p>
     * 
     * @param parent
     *            is the parent component.
     * @param file
     *            a native File to edit
     * @return a process handle or <code>null</code>, depending if JAVA system
     *         is able to open the program.
     */
    public static Process edit(JComponent parent, File file) {
        // The frame owning the component serves only as parent of the error dialog.
        return edit(SwingUtils.getJFrame(parent), file);
    }

    /**
     * <p>
     * Edits the file given by the parameter file.
     * </p>
     * 
     * @param parent
     *            is the parent JFrame.
     * @param file
     *            a native File to edit
     * @return a process handle or <code>null</code>, depending if JAVA system
     *         is able to open the program.
     */
    public static Process edit(JFrame parent, File file) {
        // Desktop.getDesktop throws UnsupportedOperationException where the desktop is
        // unsupported, so isDesktopSupported is tested first and short-circuits the second test.
        try {
            // Check for JAVA VM support:
            if (Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.EDIT)) {
                Desktop.getDesktop().edit(file);
                // Desktop.edit hands back no process, so a null return covers both a started
                // editor and a failure.
                return null;
            } else {
                // We do have no java.awt.Desktop, that is supported.
                // So we try some different steps:
                if (SwingUtils.isWindowsSystem()) {
                    // Let Windows pick the application associated with the file.
                    return execWin("rundll32 url.dll,FileProtocolHandler "
                            + file);
                }
                // The next settings are different on different
                // Linux distributions, this is a no-go.
                return execUnixArgs(new String[] { "gedit", file.toString() },
                        new String[] { "kate", file.toString() });
            }
        } catch (Exception x) {
            // Any failure, including a missing file or no usable program, is shown to the user and
            // yields null.
            JReqTools.showException(parent, x);
            return null;
        }
    }

    /**
     * <p>
     * Open a browser with the site given by the parameter url.
     * </p>
     * 
     * @param parent
     *            is the parent component.
     * @param url
     *            the uniform resource locator
     * @return a process handle or <code>null</code>, depending if JAVA system
     *         is able to open the program.
     */
    public static Process browse(JComponent parent, String url) {
        return browse(SwingUtils.getJFrame(parent), url);
    }

    /**
     * <p>
     * Open a browser with the site given by the parameter url.
     * </p>
     * 
     * @param parent
     *            is the parent JFrame.
     * @param url
     *            the uniform resource locator
     * @return a process handle or <code>null</code>, depending if JAVA system
     *         is able to open the program.
     */
    public static Process browse(JFrame parent, String url) {
        try {
            // Check for JAVA VM support:
            if (Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                // A malformed url makes new URI throw URISyntaxException, which ends in the error
                // dialog below.
                Desktop.getDesktop().browse(new URI(url));
                // As with edit, null covers both a started browser and a failure.
                return null;
            } else {
                // We do have no java.awt.Desktop, that is supported.
                // So we try some different steps:
                if (SwingUtils.isWindowsSystem()) {
                    // Lets Windows pick the browser registered for the url.
                    return execWin("rundll32 url.dll,FileProtocolHandler "
                            + url);
                }
                // The next settings are different on different
                // Linux distributions, this is a no-go.
                return execUnix("firefox -remoteURL" + url, "mozilla -remoteURL"
                        + url, "kfmclient exec " + url);
            }
        } catch (Exception x) {
            JReqTools.showException(parent, x);
            return null;
        }
    }
}
