/*
 * Provides an in-editor help window: a URL field on top, an HTML pane in the center and a status
 * line at the bottom. All navigation goes through setURL(URL), whether it comes from a typed URL,
 * a clicked hyperlink or a file name. setURL(URL) swaps an image label in for .gif/.jpg targets
 * and otherwise loads the page on a background thread while it updates the status text and cursor.
 * setText shows raw HTML in the same pane.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.NiceThread;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

public class InternalHelpBrowser extends HFrame implements HelpBrowser,
        HyperlinkListener {

    private static final Logger LOGGER = Logger
        .getLogger("de.melsatix.jedi.misc.InternalHelpBrowser");

    /**
     * Center slot of the content pane; setURL and setText swap sp_html and sp_label in and out of
     * it.
     */
    private final javax.swing.JPanel contentPane = new JPanel(new BorderLayout());

    private final HTextField url = new HTextField();

    private final JEditorPane html = new JEditorPane();

    private final JScrollPane sp_html = new JScrollPane(html);

    private final JLabel label = new JLabel();

    private final JScrollPane sp_label = new JScrollPane(label);

    private final JLabel message = new JLabel(Helper.GRS("JediHelpBrowser.Message2"),
            JLabel.LEFT);

    public InternalHelpBrowser() {
        super(Helper.GRS("JediHelpBrowser.Title"));

        // Hiding rather than disposing keeps the frame for later help requests.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        html.setFont(UIPreferences.getFont());
        html.setEditable(false);
        html.setContentType("text/html");

        // Add Listeners
        url.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Pressing Enter in the URL field navigates to the typed text.
                setURL(url.getText());
            }
        });
        html.addHyperlinkListener(this);

        // Create Panels
        contentPane.add(url, BorderLayout.NORTH);
        contentPane.add(sp_html, BorderLayout.CENTER);
        contentPane.add(message, BorderLayout.SOUTH);

        setContentPane(contentPane);
        setBounds(100, 100, 300, 600);

        // Registers this frame with Jedi.addPrefs under the name "InternalHelpBrowser".
        Jedi.addPrefs("InternalHelpBrowser", this);
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only activated links navigate; entered and exited events are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            setURL(e.getURL());
        }
    }

    public void setFilename(String filename) {

        try {
            if (File.separatorChar == '\\') {
                filename = filename.replace('\\', '/');
                setURL("file://localhost/" + filename);
            } else {
                setURL(new URL("file://" + filename));
            }
        } catch (Exception e) {
            JReqTools.showException(this, e);
        }
    }

    public void setText(String text) {
        // Clears the URL field and puts the HTML pane back in case an image was shown last.
        url.setText("");
        contentPane.remove(sp_label);
        contentPane.add(sp_html, BorderLayout.CENTER);
        contentPane.revalidate();
        contentPane.repaint();
        html.setText(text);
        setVisible(true);
    }

    public void setURL(String url) {

        try {
            // A malformed string is reported in an exception dialog and causes no navigation.
            setURL(new URL(url));
        } catch (Exception e) {
            JReqTools.showException(this, e);
        }

    }

    public void setURL(final URL url) {
        // The window is shown before the null check, so a null URL still brings the frame up.
        setVisible(true);

        if (url == null) {
            LOGGER.error("URL was null ?!?");
            return;
        }

        html.setCursor(SwingUtils.WAIT_CURSOR);
        this.url.setText(url.toString());

        // Targets whose URL text ends in .gif or .jpg are shown as an ImageIcon in the label
        // instead of being loaded into the editor pane.
        if (url.toString().endsWith(".gif")
                || url.toString().endsWith(".jpg")) {
            contentPane.remove(sp_html);
            contentPane.add(sp_label, BorderLayout.CENTER);
            contentPane.revalidate();
            contentPane.repaint();
            label.setIcon(new ImageIcon(url));
            return;
        }

        contentPane.remove(sp_label);
        contentPane.add(sp_html, BorderLayout.CENTER);
        contentPane.revalidate();
        contentPane.repaint();

        // setPage runs on a NiceThread so the caller returns at once; the status line shows the
        // loading URL, then the ready message or an error.
        new NiceThread() {

            @Override
            public void runNice() {
                try {
                    message.setText(Helper.GRS("JediHelpBrowser.Message1", url
                            .toString()));
                    html.setPage(url);
                    message.setText(Helper.GRS("JediHelpBrowser.Message2"));
                } catch (Exception e) {
                    message.setText(Helper.GRS("JediHelpBrowser.Error1"));
                    JReqTools.showException(InternalHelpBrowser.this, e);
                }

                // The wait cursor set above is reset here after either success or failure.
                html.setCursor(SwingUtils.NORMAL_CURSOR);
            }
        }.start();
    }

}
