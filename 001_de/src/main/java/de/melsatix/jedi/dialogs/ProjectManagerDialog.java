package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The ProjectManagerDialog is used to create new projects, delete already exist
 * projects, or to load a project.
 *
 */
public class ProjectManagerDialog extends JDialog {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.dialogs.ProjectManagerDialog");

    /** Returns to be checked in request(). */
    public static final int OK = 1;

    /** Member for request(). */
    private int answer = OK - 1;

    private String projectName = Jedi.getLastProject();

    private JButton loadProject = new JButton(Helper.GRS("ProjectManagerDialog.Load"), HIconFactory
            .getButtonIcon("ok"));

    private JButton newProject = new JButton(Helper.GRS("ProjectManagerDialog.New"), HIconFactory
            .getButtonIcon("apply"));

    private JButton deleteProject = new JButton(Helper.GRS("ProjectManagerDialog.Delete"), HIconFactory
            .getButtonIcon("cancel"));

    private JButton dismiss = new JButton(Helper.GRS("ProjectManagerDialog.Close"), HIconFactory
            .getButtonIcon("close"));

    private JList list = new JList();

    private HTextField author = new HTextField();

    private JLabel creationDate = new JLabel("");

    private JLabel modificationDate = new JLabel("");

    private HTextField comment = new HTextField();

    private HComboBox license = new HComboBox(new String[] {Helper.GRS("ProjectManagerDialog.License.None"),
            Helper.GRS("ProjectManagerDialog.License.GPL"), Helper.GRS("ProjectManagerDialog.License.LGPL")});

    // True while setProjectData shows a project's license, which is no edit to be saved.
    private boolean showingData = false;

    public ProjectManagerDialog(JFrame owner) {
        super(owner, Helper.GRS("ProjectManagerDialog.Title"), true);

        loadProject.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                loadProject();
            }
        });
        newProject.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                newProject();
            }
        });
        deleteProject.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                deleteProject();
            }
        });
        dismiss.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        author.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveProjectData();
            }
        });
        comment.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveProjectData();
            }
        });
        license.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (!showingData) saveProjectData();
            }
        });

        list.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    setProjectData();
                }
            }
        });
        list.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() > 1) {
                    loadProject();
                }
            }
        });
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(UIPreferences.getFrameBorder());

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        mainPanel.add(new JScrollPane(list), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        mainPanel.add(createInfoPanel(), gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(new HSeparator(), gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(new JPanel(), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(new JPanel(), gridBagConstraints);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(loadProject, gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(newProject, gridBagConstraints);
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(deleteProject, gridBagConstraints);
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(dismiss, gridBagConstraints);

        setContentPane(mainPanel);
        pack();
        setData();
        setBounds(100, 100, 600, 400);
        Jedi.addPrefs("ProjectManagerDialog", this);
    }

    /**
     * Erzeugt das Info-Panel, das die Projkt-Infos über das selektierte Projekt
     * enthält.
     * 
     * @return JPanel
     */
    private JPanel createInfoPanel() {
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(Helper.GRS("ProjectManagerDialog.Separator")));

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("ProjectManagerDialog.Label1"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(author, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("ProjectManagerDialog.Label2"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(creationDate, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("ProjectManagerDialog.Label3"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(modificationDate, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("ProjectManagerDialog.Label4"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(comment, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("ProjectManagerDialog.Label5"), SwingConstants.LEFT), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(license, gridBagConstraints);

        return panel;
    }

    /**
     * DeleteProject deletes the selected project.
     */
    void deleteProject() {
        String name = (String) list.getSelectedValue();
        JediProject p = Jedi.getEditor().getProject();
        if (p != null && p.getName().equals(name)) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.Error1"));
            return;
        }
        if (name == null) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.Error2"));
        } else {
            File f = new File(JediProject.projectDir, name);
            f.delete();
            setData();
        }
    }

    /**
     * Nach dem Dialog-Aufruf wird geschaut, ob der Dialog abgebrochen wurde
     * oder ein gültiges Projekt selektiert wurde. Im letzteren Fall wird der
     * Auswahl-Name mit dieser Methode geliefert.
     *
     * @return String den selektierten (gültigen) Projekt-Namen zurück.
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * loadProject attempts to load the selected project.
     */
    void loadProject() {
        String name = (String) list.getSelectedValue();
        JediProject p = Jedi.getEditor().getProject();
        if (p != null && p.getName().equals(name)) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.Error3"));
            return;
        }
        if (name == null) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.Error2"));
        } else {
            projectName = name;
            answer = OK;
            setVisible(false);
        }
    }

    /**
     * newProject creates a new project.
     */
    void newProject() {
        int answer = -1;
        StringRequester requester = new StringRequester(Helper.GRS("ProjectManagerDialog.New.DialogTitle"), Helper
                .GRS("ProjectManagerDialog.New.DialogMessage"), "");
        requester.setStringChecker(new StringChecker() {
            /*
             * (non-Javadoc)
             * 
             * @see de.melsatix.jreqtools.StringChecker#accept(java.lang.String)
             */
            public boolean accept(String input) {
                return StringCheckers.getJavaPackageChecker().accept(input);
            }

            /*
             * (non-Javadoc)
             * 
             * @see de.melsatix.jreqtools.StringChecker#getFailMessage()
             */
            public String getFailMessage() {
                return Helper.GRS("ProjectManagerDialog.FailMessage");
            }
        });
        answer = requester.request(Jedi.getEditor());
        if (answer != JOptionPane.OK_OPTION) {
            return;
        } else {
            String value = requester.getString();
            boolean create = true;
            if (StringUtils.indexOf(JediProject.getProjectList(), value) != -1) {
                if (JReqTools.showQuestion(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.New.Question1",
                        value))) {
                    create = false;
                } else {
                    return;
                }
            }
            if (create) {
                JediProject project = new JediProject(value);
                project.saveProperties();
                setData();
                list.setSelectedValue(value, true);
                author.requestFocus();
            } else {
                list.setSelectedValue(value, true);
                loadProject();
            }
        }
    }

    /**
     * request.查询对话框, 暂停调用程序直到用户取消或确定对话框.
     *
     * @return <code>OK</code> wenn ein Projekt ausgewählt wurde.
     */
    public int request() {
        answer = OK - 1;
        setVisible(true);
        return answer;
    }

    /**
     * saveProjectData saves the modified project data.
     */
    void saveProjectData() {
        Properties props = null;
        String name = (String) list.getSelectedValue();
        if (name != null) {
            props = new Properties();
            JediProject p = Jedi.getEditor().getProject();
            if (p != null && p.getName().equals(name)) {
                p.putProperty("author", author.getText());
                p.putProperty("comment", comment.getText());
                p.putProperty("lastModified", new Date().toString());
                p.putProperty("license", "" + license.getSelectedIndex());
            } else {
                try {
                    FileInputStream fis = new FileInputStream(new File(JediProject.projectDir, name));
                    try {
                        props.load(fis);
                    } finally {
                        fis.close();
                    }
                    props.put("author", author.getText());
                    props.put("comment", comment.getText());
                    props.put("lastModified", new Date().toString());
                    props.put("license", "" + license.getSelectedIndex());
                    FileOutputStream fos = new FileOutputStream(new File(JediProject.projectDir, name));
                    try {
                        props.store(fos, "Please do not edit manually");
                    } finally {
                        fos.close();
                    }
                } catch (FileNotFoundException ignore) {
                } catch (IOException e) {
                    JReqTools.showException(Jedi.getEditor(), e);
                }
            }
        } else {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.Error2"));
        }
    }

    /**
     * Sets the dialog data. E.g. used to load current values.
     */
    void setData() {
        String[] names = JediProject.getProjectList();
        projectName = Jedi.getLastProject();
        list.setListData(names);
        list.setSelectedValue(projectName, true);
        setProjectData();
    }

    /**
     * setProjectData sets the data of the selected project into the appropiate
     * text fields.
     */
    void setProjectData() {
        Properties props = null;
        String name = (String) list.getSelectedValue();
        if (name != null) {
            props = new Properties();
            JediProject p = Jedi.getEditor().getProject();
            if (p != null && p.getName().equals(name)) {
                props = p.getProperties();
            } else {
                try {
                    FileInputStream fis = new FileInputStream(new File(JediProject.projectDir, name));
                    try {
                        props.load(fis);
                    } finally {
                        fis.close();
                    }
                } catch (FileNotFoundException ignore) {
                } catch (IOException e) {
                    JReqTools.showException(Jedi.getEditor(), e);
                }
            }
            author.setText(props.getProperty("author", "n/a"));
            creationDate.setText(props.getProperty("creationDate", "n/a"));
            modificationDate.setText(props.getProperty("lastModified", "n/a"));
            comment.setText(props.getProperty("comment", "n/a"));
            showingData = true;
            license.setSelectedIndex(Integer.parseInt(props.getProperty("license", "0")));
            showingData = false;
        }

    }
}
