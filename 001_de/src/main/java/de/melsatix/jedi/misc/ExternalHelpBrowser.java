package de.melsatix.jedi.misc;

import de.melsatix.io.FileAccess;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.JReqTools;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class ExternalHelpBrowser implements HelpBrowser {

    private static final Logger LOGGER = Logger
        .getLogger("de.melsatix.jedi.misc.ExternalHelpBrowser");

    /**
     * args is a MessageFormat pattern whose {0} is replaced by the URL; for example, the pattern
     * "{0}" passes the bare URL.
     */
    private final String cmd, args;

    public ExternalHelpBrowser(String cmd, String args) {
        this.cmd = cmd;
        this.args = args;
    }

    public void setFilename(String filename) {
        setURL("file://" + filename);
    }

    public void setText(String text) {
        // Every call writes to the same fixed file name in the temp directory; if writing fails,
        // the exception is shown and the file is still opened.
        final String filename = JediPrefs.getTmpDirectory() + File.separator
                + "ExternalHelpBrowser_tmp.html";

        try {
            final FileAccess fa = new FileAccess(filename, 2);
            fa.writeLine(text);
            fa.close();
        } catch (Exception e) {
            JReqTools.showException(Jedi.getEditor(), e);
        }

        setFilename(filename);
    }

    public void setURL(String url) {
        final String c = MessageFormat.format(args, url);

        try {
            // The formatted string goes to exec as one array element, so any spaces in it do not
            // split it into several arguments.
            Runtime.getRuntime().exec(new String[] {cmd, c});
        } catch (Exception e) {
            JReqTools.showException(Jedi.getEditor(), e);
        }
    }

    public void setURL(URL url) {
        setURL(url.toString());
    }

    public void setVisible(boolean visible) {
        JReqTools.showError(Jedi.getEditor(), Helper
                .GRS("ExternalHelpBrowser.Error1"));
    }
}
