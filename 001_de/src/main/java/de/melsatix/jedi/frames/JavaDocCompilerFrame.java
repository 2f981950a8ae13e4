/*
 * Builds a window for generating API documentation: each entry of a fixed list of documentation
 * compilers gets a tab showing its own option panel, plus an output directory field, a read-only
 * message area and Generate/Close buttons. The selected tab index is the frame's key state. It
 * indexes directly into the compilers array, so tab order must match array order. It is also
 * mirrored as a compiler ID into the open project's "JavaDocCompiler" property, both when the user
 * switches tabs and when the editor reports a project change. Generating runs the selected
 * compiler on a background thread, with both buttons disabled until it returns.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.compiler.JavaDoc11Compiler;
import de.melsatix.jedi.compiler.JavaDoc2SDK12Compiler;
import de.melsatix.jedi.compiler.JavaDoc2SDK13Compiler;
import de.melsatix.jedi.compiler.JavaDoc2SDK14Compiler;
import de.melsatix.jedi.compiler.JavaDoc2SDK15Compiler;
import de.melsatix.jedi.compiler.JavaDoc2SDK16Compiler;
import de.melsatix.jedi.compiler.JavaDocCompiler;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HTextArea;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.NiceThread;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Listens for project events so that switching projects restores the compiler stored in that
 * project, or records the current one if none is stored.
 */
public class JavaDocCompilerFrame extends HFrame implements ProjectListener {

  /**
   * The Logger for this class.
   */
  private static final Logger LOGGER = Logger
      .getLogger("de.melsatix.jedi.frames.JavaDocCompilerFrame");

  /**
   * All known JavaDocCompilers.
   */
  private final JavaDocCompiler[] compilers = new JavaDocCompiler[] {
      new JavaDoc11Compiler(), new JavaDoc2SDK12Compiler(),
      new JavaDoc2SDK13Compiler(), new JavaDoc2SDK14Compiler(),
      new JavaDoc2SDK15Compiler(), new JavaDoc2SDK16Compiler(), };
      
  /**
   * A JTabbedPane to choose between different JavaDoc versions.
   */
  private final JTabbedPane tabbedPane = new JTabbedPane();

  private final HFileString outdir = new HFileString(
      JediPrefs.getHomeDirectory(), 1);

  /**
   * Receives the chosen compiler's output and is cleared at the start of each run, so only the
   * latest run's output is shown.
   */
  private final HTextArea messages = new HTextArea();

  private final JButton compile = new JButton(
      Helper.GRS("JavaDocCompilerFrame.Generate"), HIconFactory
          .getButtonIcon("ok"));

  private final JButton close = new JButton(JReqTools
      .getResourceString("Close"), HIconFactory.getButtonIcon("close"));

  /**
   * The change listener is attached before the tabs are added, so the initial selection of the
   * last tab already passes through it and, if a project is open, is written into that project.
   */
  public JavaDocCompilerFrame() {
    super(Helper.GRS("JavaDocCompilerFrame.Title"));

    // Registering here means projectChanged can run as soon as the constructor returns; the frame
    // is not unregistered anywhere in this class.
    Jedi.getEditor().addProjectListener(this);

    messages.setEditable(false);

    compile.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent evt) {
        compile();
      }
    });

    close.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent evt) {
        JavaDocCompilerFrame.this.setVisible(false);
      }
    });

    // catch the tab changes
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(final ChangeEvent e) {
        final JediProject project = Jedi.getEditor().getProject();
        // With no open project there is nowhere to store the choice, so the tab change only
        // affects the next generation run.
        if (project == null) {
          return;
        }
        // The compiler's ID is stored rather than the tab index, and selectTab maps it back to a
        // tab by searching the array.
        project.putProperty("JavaDocCompiler", compilers[tabbedPane
            .getSelectedIndex()].getID());
      }
    });

    // add all available compilers to tabs
    for (int i = 0; i < compilers.length; i++) {
      final JPanel panel = compilers[i].getOptionPanel();
      panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
      tabbedPane.addTab(compilers[i].getName(), panel);
    }
    // select the newest JDK, which is the last tab
    tabbedPane.setSelectedIndex(compilers.length - 1);
    
    final GridBagConstraints gridBagConstraints = UIPreferences
        .getGridBagConstraints();
    final JPanel superPanel = new JPanel(new GridBagLayout());
    superPanel.setBorder(UIPreferences.getFrameBorder());

    // Each component fills one full-width row, and pos counts rows from 0 to 7. The message scroll
    // pane is the only row with weighty 1.0, so it takes all extra height when the window grows.
    int pos = 0;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = pos;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    superPanel.add(new HSeparator(Helper
        .GRS("JavaDocCompilerFrame.Separator1")), gridBagConstraints);

    pos++;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = pos;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    superPanel.add(tabbedPane, gridBagConstraints);

    pos++;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = pos;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    superPanel.add(new HSeparator(Helper
        .GRS("JavaDocCompilerFrame.Separator2")), gridBagConstraints);

    pos++;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = pos;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    superPanel.add(outdir, gridBagConstraints);

    pos++;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = pos;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    superPanel.add(new HSeparator(Helper
        .GRS("JavaDocCompilerFrame.Separator3")), gridBagConstraints);

    pos++;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = pos;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    superPanel.add(new JScrollPane(messages), gridBagConstraints);

    pos++;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = pos;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    superPanel.add(new HSeparator(), gridBagConstraints);

    pos++;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = pos;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // This empty panel has weightx 1.0 while the two buttons have 0.0, so it absorbs all extra
    // width and pushes the buttons to the right edge.
    superPanel.add(new JPanel(), gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = pos;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    superPanel.add(compile, gridBagConstraints);

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = pos;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    superPanel.add(close, gridBagConstraints);

    setContentPane(superPanel);

    pack();

    Jedi.addPrefs("JavaDocCompilerFrame", this);
    Jedi.addPrefs("JavaDocCompilerFrame.OutputDirectory", outdir);
    Jedi.addPrefs("JavaDocCompilerFrame.TabbedPane", tabbedPane);

    Jedi.getHelpBroker().enableHelpKey(getRootPane(),
        getClass().getName(), null);
  }

  /**
   * Both buttons are disabled before the thread starts, so neither a second run nor closing can be
   * started while one is in progress. They are re-enabled after the try/catch, so a compiler that
   * throws an Exception still releases them once the error has been shown.
   */
  public void compile() {
    compile.setEnabled(false);
    close.setEnabled(false);
    new NiceThread() {
      public void runNice() {
        messages.setText("");
        try {
          // The tab index is read inside the thread when the run begins, not when the button was
          // clicked.
          compilers[tabbedPane.getSelectedIndex()].compile(messages, outdir
              .getFile());
        } catch (final Exception exception) {
          JReqTools.showException(JavaDocCompilerFrame.this, exception);
        }
        compile.setEnabled(true);
        close.setEnabled(true);
      }
    }.start();
  }

  /**
   * Returns the frame's own array, so changing its entries changes which compiler each tab index
   * uses.
   */
  public JavaDocCompiler[] getAllJavaDocCompilers() {
    return compilers;
  }

  public JavaDocCompiler getJavaDocCompiler() {
    return compilers[tabbedPane.getSelectedIndex()];
  }

  /**
   * Assumes the editor has a project when this is called; unlike the tab listener, there is no
   * null check. In both branches where the stored ID cannot be used, the current tab's ID is
   * written back. For example, a missing property or an ID that matches no entry leaves the tab
   * unchanged and records its compiler. As a result the project always ends up holding an ID that
   * exists in the array.
   */
  public void projectChanged(final ProjectEvent event) {
    final JediProject project = Jedi.getEditor().getProject();
    final String compiler = project.getProperty("JavaDocCompiler");
    if (compiler != null) {
      // A successful selectTab changes the tab, and the change listener then stores the same ID
      // again.
      if (!selectTab(compiler)) {
        project.putProperty("JavaDocCompiler",
            compilers[tabbedPane.getSelectedIndex()].getID());
      }
    } else {
      project.putProperty("JavaDocCompiler",
          compilers[tabbedPane.getSelectedIndex()].getID());
    }
  }

  /**
   * Searches the array in order and selects the first compiler whose ID equals the given one. It
   * returns false without changing the selection when nothing matches, for instance when a project
   * stored an ID that no entry in this array has.
   */
  boolean selectTab(final String id) {
    LOGGER.debug("selecting tab for " + id);
    for (int i = 0; i < compilers.length; i++) {
      if (compilers[i].getID().equals(id)) {
        tabbedPane.setSelectedIndex(i);
        return true;
      }
    }
    LOGGER
        .error("trying to select an unkown javadoc compiler (might be correct if Jedi version has changed)?!?");
    return false;
  }

  /**
   * The compiler must be non-null. The result of selectTab is ignored, so an unknown compiler only
   * produces a log entry and leaves the current tab selected.
   */
  public void setJavaDocCompiler(final JavaDocCompiler compiler) {
    selectTab(compiler.getID());
  }
}
