/*
 * Common contract for help viewers that display a file, raw HTML text or URL.
 */
package de.melsatix.jedi.misc;

import java.net.URL;

public interface HelpBrowser {

    public void setFilename(String filename);

    public void setText(String text);

    public void setURL(String url);

    public void setURL(URL url);

    public void setVisible(boolean visible);
}
