/*
 * Renders the source of a class, or of one method, as text in a read-only preview and sends that
 * same text to a printer or into a PostScript file. The radio buttons choose which stored object
 * is rendered. setClass, setMethod and every radio click rebuild the preview through updateText.
 * Both print paths read the preview's text area, so the output always matches the preview.
 */
package de.melsatix.jedi.frames;

import de.melsatix.io.HWriter;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import javax.print.StreamPrintServiceFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Shows the source of a class or of one of its methods as it will be printed, and prints it on a
 * printer or into a PostScript file.
 */
public class PrintFrame extends HFrame {

    private static final Logger LOGGER = Logger.getLogger(PrintFrame.class.getName());

    /**
     * Either field may stay null, and updateText then shows an empty preview for that choice.
     */
    private JediClass klasse = null;
    private JediMethod method = null;

    private final JRadioButton rb_class = new JRadioButton(Helper.GRS("PrintFrame.Radio.Class"), false);
    /**
     * The method choice starts selected, so a frame given only a class shows nothing until the
     * class button is clicked.
     */
    private final JRadioButton rb_method = new JRadioButton(Helper.GRS("PrintFrame.Radio.Method"), true);
    private final JTextArea text = new JTextArea(30, 80);
    private final JButton print = new JButton(Helper.GRS("PrintFrame.Button.Print"), HIconFactory.getButtonIcon("fileprint"));
    private final JButton printToFile = new JButton(Helper.GRS("PrintFrame.Button.PrintToFile"), HIconFactory.getButtonIcon("filesave"));
    private final JButton close = new JButton(JReqTools.getResourceString("Close"), HIconFactory.getButtonIcon("close"));
    private final FileRequester fileRequester = new FileRequester();

    public PrintFrame() {
        super(Helper.GRS("PrintFrame.Title"));

        // The group makes the two buttons exclusive, so exactly one of them is selected at any
        // time.
        ButtonGroup group = new ButtonGroup();
        group.add(rb_class);
        group.add(rb_method);
        text.setEditable(false);
        // A fixed-width font keeps the source's indentation aligned, and the text area prints with
        // its own font, so the printout looks like the preview.
        text.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // Both radio buttons share this listener, so a click re-renders the preview for the new
        // choice.
        ActionListener update = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                updateText();
            }

        };
        rb_class.addActionListener(update);
        rb_method.addActionListener(update);

        print.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                print();
            }

        });

        printToFile.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                printToFile();
            }

        });

        close.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }

        });

        // Closing the window only hides it, like the close button, so the same frame can be
        // refilled and shown again.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent we) {
                setVisible(false);
            }

        });

        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(UIPreferences.getFrameBorder());

        // what to print
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(rb_class, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(rb_method, gbc);

        // preview
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        // Only the preview has vertical weight, so it takes all the extra height when the window
        // grows.
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPanel.add(new JScrollPane(text), gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new HSeparator(), gbc);

        // The empty panel takes all spare width, so the buttons stay at the right edge.
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new JPanel(), gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(print, gbc);
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(printToFile, gbc);
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(close, gbc);

        setContentPane(contentPanel);
        // pack sizes the window from the preferred sizes, chiefly the text area's 30 rows by 80
        // columns.
        pack();

        Jedi.addPrefs("PrintFrame", this);
        Jedi.addPrefs("PrintFrame.FileRequester", fileRequester);
        // The class name is used as the help ID for the help key in this window.
        Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
    }

    /**
     * The page header is the full name of the class or method, the footer the page number.
     */
    private MessageFormat getHeader() {
        // The choice follows the radio state, not which field is set, so the selected object must
        // be non-null when printing. Its name is used as a MessageFormat pattern.
        return new MessageFormat(rb_class.isSelected() ? klasse.getFullName() : method.getFullName());
    }

    private MessageFormat getFooter() {
        // JTextArea printing passes the page number to this pattern as argument {0}.
        return new MessageFormat(Helper.GRS("PrintFrame.Footer"));
    }

    /**
     * Prints through the print dialog. Without any printer the dialog reports the error.
     */
    public void print() {
        try {
            // This overload shows the print dialog and returns false if the user cancels. The
            // result is not used.
            text.print(getHeader(), getFooter());
        } catch (PrinterException e) {
            LOGGER.error(e);
            JReqTools.showException(this, e);
        }
    }

    /**
     * Asks for a file and prints the shown source into it as PostScript.
     */
    public void printToFile() {
        fileRequester.setTitle(Helper.GRS("PrintFrame.FileRequester.Title"));
        fileRequester.setSaveMode();
        // Any answer except approve, such as cancel, ends the action without writing.
        if (fileRequester.request(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = fileRequester.getFile();
        if (file.exists() && !JReqTools.showQuestion(this, Helper.GRS("PrintFrame.Question.Override", file.getAbsolutePath()))) {
            return;
        }
        try {
            printToFile(file);
        } catch (Exception e) {
            LOGGER.error(e);
            JReqTools.showException(this, e);
        }
    }

    /**
     * Prints the shown source as PostScript into the file, with the same pages as on a printer.
     */
    void printToFile(File file) throws IOException, PrinterException {
        // Asks the runtime for factories that write PostScript to a stream, and the first one is
        // used.
        StreamPrintServiceFactory[] factories = PrinterJob.lookupStreamPrintServices("application/postscript");
        FileOutputStream out = new FileOutputStream(file);
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintService(factories[0].getPrintService(out));
            // getPrintable takes the same header and footer as print(), so the file gets the same
            // pages. job.print() then runs without a dialog.
            job.setPrintable(text.getPrintable(getHeader(), getFooter()));
            job.print();
        } finally {
            // The stream is closed even when printing fails, which can leave a partial file
            // behind.
            out.close();
        }
    }

    public void setClass(JediClass klasse) {
        this.klasse = klasse;
        // The preview refreshes at once, but it shows the class only while the class button is
        // selected.
        updateText();
    }

    public void setMethod(JediMethod method) {
        this.method = method;
        updateText();
    }

    /**
     * Writes the source of the chosen class or method, with its JavaDoc, into the preview. The
     * class is printed as a whole, inner classes and methods included.
     */
    private void updateText() {
        // The variable is final so the anonymous writer can append to it. Everything the writer
        // receives goes only into this buffer.
        final StringBuffer sb = new StringBuffer();
        HWriter writer = new HWriter() {

            public void print(String s) {
                sb.append(s);
            }

            public void println(String s) {
                // Lines end with '\n', which is the separator a JTextArea uses on every platform.
                sb.append(s).append('\n');
            }

        };
        // If the selected object is null, sb stays empty and the preview is cleared.
        if (rb_class.isSelected() && klasse != null) {
            klasse.export(writer, true);
        } else if (rb_method.isSelected() && method != null) {
            method.export(writer, true);
        }
        text.setText(sb.toString());
        // setText can leave the caret at the end, so moving it to 0 scrolls the preview back to
        // the top.
        text.setCaretPosition(0);
    }

}
