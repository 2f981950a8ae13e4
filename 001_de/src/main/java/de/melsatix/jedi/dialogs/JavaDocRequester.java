/*
 * Dialog for editing the javadoc text of a Java object, split into an Edit tab with an editor and
 * toolbar and a View tab showing a rough HTML rendering. setJavaObject stores the object, sets the
 * message and loads its javadoc. The toolbar's extra button inserts parameter tags generated from
 * that object when it is a method. Selecting the View tab rebuilds the HTML from the current
 * editor text, and prepareForRequest returns to the Edit tab before each request.
 */
package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediJavaObject;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HIconButton;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HToolBar;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class JavaDocRequester extends OkCancelRequester {
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.dialogs.JavaDocRequester");

  /**
   * Null until setJavaObject is called; until then the generate button reports an error, because
   * null fails the instanceof test.
   */
  private JediJavaObject jjo = null;

  private final JTabbedPane tabbedPane = new JTabbedPane();

  private final HEditorPane editorPane = new HEditorPane();

  private final HToolBar editorToolBar = editorPane.createDefaultToolBar();

  private final HIconButton generateParams =
      new HIconButton(HIconFactory.getToolbarIcon("paren"));

  /**
   * Read-only HTML display whose content is set only by the tab change listener.
   */
  private final JEditorPane viewPane = new JEditorPane();

  public JavaDocRequester() {
    super(Helper.GRS("JavaDocRequester.Title"), Helper.GRS("JavaDocRequester.Message", ""));

    viewPane.setEditable(false);
    viewPane.setContentType("text/html");

    editorToolBar.add(generateParams);

    tabbedPane.addTab(Helper.GRS("JavaDocRequester.TabbedPane.Edit"), createPanel_Edit());
    // The order of these two calls fixes the indexes: Edit is 0 and View is 1, which the change
    // listener and prepareForRequest rely on.
    tabbedPane.addTab(Helper.GRS("JavaDocRequester.TabbedPane.View"), createPanel_View());

    generateParams.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent aE) {
        // Parameter tags can only be generated for methods; any other object type, or none, shows
        // an error instead of changing the text.
        if (jjo instanceof JediMethod) {
          editorPane.insertText(JediUtils.generateJavaDocParams((JediMethod) jjo));
        }
        else {
          showError("This action is only applicable to methods.");
        }
      }
    });

    // render the javadoc tags as simple HTML when the view tab is selected
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(final ChangeEvent aE) {
        // Only selecting the View tab triggers rendering; switching back to Edit leaves the last
        // HTML in place.
        if (tabbedPane.getSelectedIndex() != 1) {
          return;
        }
        String s = editorPane.getText();
        // Each tag becomes a bold heading on a new paragraph followed by an indent; for example
        // "@return the name" turns into two line breaks, a bold "Returns:", a line break, three
        // non-breaking spaces and then "the name".
        s = StringUtils.replace(s, "@author", "<br><br><b>Author:</b><br>&nbsp;&nbsp;&nbsp;");
        s = StringUtils.replace(s, "@version", "<br><br><b>Version:</b><br>&nbsp;&nbsp;&nbsp;");
        s = StringUtils.replace(s, "@param", "<br><br><b>Parameter:</b><br>&nbsp;&nbsp;&nbsp;");
        s = StringUtils.replace(s, "@return", "<br><br><b>Returns:</b><br>&nbsp;&nbsp;&nbsp;");
        s = StringUtils.replace(s, "@exception", "<br><br><b>Throws:</b><br>&nbsp;&nbsp;&nbsp;");
        // @seealso must be replaced before @see; otherwise "@seealso" would become the See Also
        // heading followed by a stray "also".
        s = StringUtils.replace(s, "@seealso", "<br><br><b>See Also:</b><br>&nbsp;&nbsp;&nbsp;");
        s = StringUtils.replace(s, "@see", "<br><br><b>See Also:</b><br>&nbsp;&nbsp;&nbsp;");
        s = StringUtils.replace(s, "@since", "<br><br><b>Since:</b><br>&nbsp;&nbsp;&nbsp;");
        // Inline @link tags get only an arrow marker; any surrounding braces stay in the text.
        s = StringUtils.replace(s, "@link", "-&gt;&nbsp;");
        // The converted editor text goes into the body as it is, so any HTML it contains is
        // rendered as markup.
        viewPane.setText("<html><head><title>Jedi</title></head><body>" + s + "</body></html>");
      }
    });
  }

  /**
   * 
   * @return JPanel
   */
  private JPanel createPanel_Edit() {
    final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    // The toolbar row has no vertical weight, so the scrolled editor fills the remaining height of
    // the tab.
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(editorToolBar, gbc);
    
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(editorPane), gbc);
    return panel;
  }

  private JPanel createPanel_View() {
    final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
    
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    // The view pane is the only component in this panel and stretches in both directions.
    panel.add(new JScrollPane(viewPane), gbc);
    return panel;
  }

  /**
   * 
   * @return String the javadoc
   */
  public String getJavaDoc() {
    return editorPane.getText();
  }

  protected JPanel getUserPanel() {
    final JPanel panel = new JPanel(new GridBagLayout());
    final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(tabbedPane, gbc);
    return panel;
  }

  protected void prepareForRequest() {
    // Resets to Edit so each opening starts in the editor instead of showing a rendering from an
    // earlier request.
    tabbedPane.setSelectedIndex(0);
  }

  public void setJavaObject(final JediJavaObject jjo) {
    // The stored object is what the generate button later checks and uses.
    this.jjo = jjo;
    setMessage(Helper.GRS("JavaDocRequester.Message", jjo.getFullName()));
    editorPane.setText(jjo.getJavaDoc());
  }
}
