/*
 * A preferences dialog for the editor with three tabs: tab width on a slider, an optional separate
 * editor font, and a table that binds key strokes to editor actions. prepareForRequest fills every
 * control from JediPrefs and from the editor's current keymap. ok writes tab width, font flag and
 * font text back to JediPrefs, while the key table is handed out separately by
 * getKeyStrokeHashtable as a KeyStroke-to-action-name Hashtable. Table rows are edited through the
 * selection: selecting a row loads its stroke and action into the capture field and combo box, and
 * changes in either are written back into that row. Key tables can also be saved to and loaded
 * from .kbd files holding a serialized Hashtable.
 */
package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jreqtools.FileFilter;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.FontRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;

import java.awt.AWTKeyStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Keymap;

import org.apache.log4j.Logger;

public class EditorPrefsRequester extends OkCancelRequester {
    /**
     * Receives the report for an unknown column index and for failures while closing streams.
     */
    private static final Logger LOGGER=Logger.getLogger("de.melsatix.jedi.dialogs.EditorPrefsRequester");

    /* Classes that make up a keymap file as written by action_saveToFile */
    private static final Set<String> KEYMAP_CLASSES = new HashSet<String>(Arrays.asList(
            Hashtable.class.getName(), KeyStroke.class.getName(), AWTKeyStroke.class.getName(), String.class.getName()));

    /**
     * Built on the first getUserPanel call and reused on every later call.
     */
    private JTabbedPane tabbedPane = null;

    /* Tab Width */
    private final JSlider tabwidth = new JSlider(0, 1, 16, 8);

    /* Font */
    private final JCheckBox differentFont = new JCheckBox(Helper.GRS("EditorPrefsRequester.Font.DifferentFont"));

    /**
     * Shows the chosen font as "name/size", drawn in that font, and is enabled only while
     * differentFont is checked. ok stores this text as Editor.Font, and prepareForRequest reads it
     * back through SwingUtils.createFontFromString in the same shape as the default "Serif/12".
     */
    private final JButton chooseFont = new JButton("---");

    /**
     * Holds the chosen font between requests; prepareForRequest resets it from the stored
     * preference and selectFont reads it after the user picks one.
     */
    private final FontRequester fontRequester = new FontRequester(Helper.GRS("EditorPrefsRequester.Font.Requester.Title"), UIPreferences.getFont());

    /* Actions */
    private final KeyStrokeComponent keystroke = new KeyStrokeComponent();

    /**
     * Lists the editor's actions by name in sorted order. It is built while the fields initialize,
     * so Jedi.getEditor() must already return the editor when this dialog is constructed. Picking
     * an item reassigns the action of the selected table row.
     */
    private final HComboBox actions = new HComboBox(createPrettyActions());

    private final JButton add = new JButton(Helper.GRS("EditorPrefsRequester.Actions.Add"));

    private final JButton remove = new JButton(Helper.GRS("EditorPrefsRequester.Actions.Remove"));

    /**
     * Read-only; shows the short description of the selected row's action, or a fallback text when
     * the action has none.
     */
    private final HTextField description = new HTextField();

    /**
     * Replaces the whole key table with the contents of a .kbd file; save writes the current rows
     * to such a file.
     */
    private final JButton load = new JButton(Helper.GRS("EditorPrefsRequester.Actions.Load"));

    private final JButton save = new JButton(Helper.GRS("EditorPrefsRequester.Actions.Save"));

    /**
     * Rows are two-element arrays {KeyStroke, PrettyAction}, and every handler below reads and
     * writes them as entry[0] and entry[1].
     */
    private final TableModel tableModel = new TableModel();

    /**
     * Single selection only; the selected row is the one the capture field and the combo box edit.
     */
    private final JTable keytable = new JTable(tableModel);

    /**
     * Shared by load and save, which set its title and mode before each request; offers a filter
     * for the kbd suffix.
     */
    private final FileRequester fileRequester = new FileRequester();

    /* KeyStroke-Component */
    class KeyStrokeComponent extends HTextField {
        private boolean hasFocus = false;

        /**
         * Last captured or assigned stroke; null is shown as "---".
         */
        private KeyStroke stroke = null;

        /**
         * Raised border while unfocused; the lowered b2 border marks the field as waiting for a
         * key.
         */
        private final Border b1 = BorderFactory.createRaisedBevelBorder();

        private final Border b2 = BorderFactory.createLoweredBevelBorder();

        /**
         * Notified in registration order on each key press.
         */
        private final Vector<ChangeListener> listeners = new Vector<ChangeListener>();

        public KeyStrokeComponent() {
            this(null);
        }

        /**
         * Non-editable field that captures a key stroke instead of text: a click gives it focus,
         * focus swaps the border, and each key press replaces the stroke and notifies listeners.
         * Because keyPressed fires for every key, pressing a modifier alone, such as Shift, also
         * records a stroke.
         */
        public KeyStrokeComponent(final KeyStroke stroke) {
            this.setEditable(false);
            this.stroke = stroke;
            setText(stroke != null ? stroke.toString() : "---");
            this.setBorder(this.b1);
            this.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(final MouseEvent event) {
                    // The field is not editable, so focus is requested explicitly to make key
                    // presses reach the key listener below.
                    KeyStrokeComponent.this.requestFocus();
                }
            });
            this.addFocusListener(new FocusListener() {
                public void focusGained(final FocusEvent event) {
                    KeyStrokeComponent.this.hasFocus = true;
                    KeyStrokeComponent.this.setBorder(KeyStrokeComponent.this.b2);
                    KeyStrokeComponent.this.repaint();
                }

                public void focusLost(final FocusEvent event) {
                    KeyStrokeComponent.this.hasFocus = false;
                    KeyStrokeComponent.this.setBorder(KeyStrokeComponent.this.b1);
                    KeyStrokeComponent.this.repaint();
                }
            });
            this.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(final KeyEvent event) {
                    // For a key-pressed event this yields a pressed stroke with the event's key
                    // code and modifiers; Ctrl+S, for example, shows as "ctrl pressed S".
                    KeyStrokeComponent.this.stroke = KeyStroke.getKeyStrokeForEvent(event);
                    setText(KeyStrokeComponent.this.stroke.toString());
                    final ChangeEvent changeEvent = new ChangeEvent(KeyStrokeComponent.this);
                    // Listeners run only after stroke and text are updated, so getKeyStroke inside
                    // stateChanged already returns the new stroke.
                    for (final Enumeration e = KeyStrokeComponent.this.listeners.elements(); e.hasMoreElements();)
                        ((ChangeListener) e.nextElement()).stateChanged(changeEvent);
                }
            });
        }

        /**
         * Vector.contains compares with equals, so a listener registered twice is still notified
         * once per key press.
         */
        public void addChangeListener(final ChangeListener listener) {
            if (this.listeners.contains(listener))
                return; // already added
            this.listeners.addElement(listener);
        }

        /* (non-Javadoc)
         * @see javax.swing.JComponent#isFocusable()
         */
        @Override
        public boolean isFocusable() {
            // Kept focusable despite being non-editable, since key strokes only arrive through
            // focus.
            return true;
        }

        /**
         * Returns the keyStroke.
         * @return the keyStroke
         */
        public KeyStroke getKeyStroke() {
            return this.stroke;
        }

        /* (non-Javadoc)
         * @see java.awt.Component#getMinimumSize()
         */
        @Override
        public Dimension getMinimumSize() {
            // Minimum and maximum both return the preferred size, so layouts that honor them keep
            // the field at one size.
            return getPreferredSize();
        }

        /* (non-Javadoc)
         * @see java.awt.Component#getPreferredSize()
         */
        @Override
        public Dimension getPreferredSize() {
            final Font font = getFont();
            final int i = font != null ? font.getSize() : 20;
            // Width is fixed at 200 and height is the font size plus 10: a 12-point font gives
            // 200x22, and no font gives 200x30.
            return new Dimension(200, i + 10);
        }

        /* (non-Javadoc)
         * @see java.awt.Component#getMaximumSize()
         */
        @Override
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        /**
         * Unlike a key press this notifies no listeners, so loading a row into the field in
         * action_listSelected does not write back into the table.
         */
        public void setKeyStroke(final KeyStroke stroke) {
            this.stroke = stroke;
            setText(stroke != null ? stroke.toString() : "---");
        }
    }

    // Wraps an action so that it is shown and sorted by its name
    @SuppressWarnings("unchecked")
    class PrettyAction implements Comparable {
        /**
         * The wrapped action; its Action.NAME value is the text shown by both the combo box and
         * the table's action column.
         */
        private Action action = null;

        public PrettyAction(final Action action) {
            this.action = action;
        }

        /* (non-Javadoc)
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
        public int compareTo(final Object object) {
            // Orders by name string, so a TreeSet of wrappers is sorted by name and keeps one
            // wrapper per name.
            return (toString().compareTo(object.toString()));
        }

        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(final Object object) {
            // Equality by name lets two different wrappers of same-named actions match, as when a
            // row's wrapper built in action_setValues is selected among the combo box's own
            // wrappers.
            return compareTo(object) == 0;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return (String) this.action.getValue(Action.NAME);
        }
    }

    /**
     * Backs keytable with a Vector of row arrays. Each mutating method fires a full data-changed
     * event, which makes JTable clear its selection, so callers that need a selected row set it
     * again afterwards.
     */
    final class TableModel extends AbstractTableModel {
        /**
         * Column 0 is the key stroke and column 1 the action, matching the indices of each row
         * array.
         */
        private final String[] columnNames = { Helper.GRS("EditorPrefsRequester.Actions.TableModel.KeyStroke"), Helper.GRS("EditorPrefsRequester.Actions.TableModel.Action") };

        @SuppressWarnings("unchecked")
        private final Vector entries = new Vector();

        @SuppressWarnings("unchecked")
        public void add(final Object[] entry) {
            // Appends at the end; action_add relies on this when it selects the last row.
            this.entries.addElement(entry);
            fireTableDataChanged();
        }

        public void clear() {
            this.entries.clear();
            fireTableDataChanged();
        }

        @SuppressWarnings("unchecked")
        public Enumeration elements() {
            return this.entries.elements();
        }

        @SuppressWarnings("unchecked")
        public Object[] get(final int index) {
            return (Object[]) this.entries.elementAt(index);
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnClass(int)
         */
        @SuppressWarnings("unchecked")
        @Override
        public Class getColumnClass(final int columnIndex) {
            // Column 0 holds KeyStroke values and column 1 PrettyAction values; any other index is
            // logged and answered with null.
            switch (columnIndex) {
                case 0:
                    return (KeyStroke.class);
                case 1:
                    return (PrettyAction.class);
                default:
                    LOGGER.error("internal error: column was "+columnIndex);
            }
            return (null);
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            return this.columnNames.length;
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(final int column) {
            return this.columnNames[column];
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getRowCount()
         */
        synchronized public int getRowCount() {
            return this.entries.size();
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            // The column index is used directly as the row array index, so every row must have as
            // many elements as there are column names.
            return ((Object[]) this.entries.elementAt(rowIndex))[columnIndex];
        }

        @SuppressWarnings("unchecked")
        public void remove(final int index) {
            // Rows after index shift down by one.
            this.entries.removeElementAt(index);
            fireTableDataChanged();
        }
    }

    public EditorPrefsRequester() {
        super(Helper.GRS("EditorPrefsRequester.DialogTitle"), Helper.GRS("EditorPrefsRequester.DialogMessage"));
        // With range 1 to 16 from the field, major ticks every 5 put labels at 1, 6, 11 and 16,
        // and snapping to the minor ticks keeps the value whole.
        this.tabwidth.setMajorTickSpacing(5);
        this.tabwidth.setMinorTickSpacing(1);
        this.tabwidth.setPaintTicks(true);
        this.tabwidth.setPaintLabels(true);
        this.tabwidth.setSnapToTicks(true);
        this.description.setEditable(false);
        this.description.setHorizontalAlignment(JTextField.CENTER);
        this.fileRequester.addChoosableFileFilter(new FileFilter.SuffixFileFilter("kbd", Helper.GRS("EditorPrefsRequester.Actions.KBD")));
        this.keytable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.differentFont.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                // The font button is usable only while a separate font is wanted.
                EditorPrefsRequester.this.chooseFont.setEnabled(EditorPrefsRequester.this.differentFont.isSelected());
            }
        });
        this.chooseFont.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                selectFont();
            }
        });
        this.add.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                action_add();
            }
        });
        this.remove.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                action_remove();
            }
        });
        this.load.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                action_load();
            }
        });
        this.save.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                action_save();
            }
        });
        this.actions.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                action_actionSelected();
            }
        });
        this.keytable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent event) {
                // Skips intermediate events while a selection is still being dragged, so the row
                // is loaded once per final selection.
                if (event.getValueIsAdjusting())
                    return;
                action_listSelected();
            }
        });
        this.keystroke.addChangeListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent arg0) {
                action_keyStrokeChanged();
            }
        });
    }

    /**
     * Assigns the combo box's current action to the selected row and updates the description; with
     * no row selected the choice changes nothing.
     */
    private void action_actionSelected() {
        final int rowIndex = this.keytable.getSelectedRow();
        if (rowIndex < 0)
            return;
        final Object[] entry = this.tableModel.get(rowIndex);
        // A null row gets a beep instead of an update.
        if (entry == null) {
            SwingUtils.beep();
            return;
        }
        entry[1] = this.actions.getSelectedItem();
        // The row array is changed in place without a model event, so the table is repainted
        // directly to show the new action.
        this.keytable.repaint();
        final String tips = (String) ((PrettyAction) entry[1]).action.getValue(Action.SHORT_DESCRIPTION);
        this.description.setText(tips == null ? Helper.GRS("EditorPrefsRequester.Actions.NoDescription") : tips);
    }

    private void action_add() {
        // A new row starts with the typed-character stroke for ' ' and the editor action named
        // "jedi-compile".
        final Object[] entry = { KeyStroke.getKeyStroke(' '), new PrettyAction(Jedi.getAction("jedi-compile")) };
        this.tableModel.add(entry);
        // Selecting the new last row runs action_listSelected through the selection listener,
        // loading the row into the capture field; focus then moves there so the next key press
        // replaces the stroke.
        this.keytable.setRowSelectionInterval(this.tableModel.getRowCount() - 1, this.tableModel.getRowCount() - 1);
        this.keystroke.requestFocus();
    }

    @SuppressWarnings("unchecked")
    private Hashtable<KeyStroke,String> action_createActionHashtable() {
        final Hashtable table = new Hashtable();
        for (final Enumeration e = this.tableModel.elements(); e.hasMoreElements();) {
            final Object[] entry = (Object[]) e.nextElement();
            table.put((KeyStroke) entry[0], ((PrettyAction) entry[1]).toString());
        }
        return (table);
    }

    /**
     * Runs from the capture field's change listener and writes the new stroke into the selected
     * row; with no row selected the stroke is only shown in the field.
     */
    private void action_keyStrokeChanged() {
        final int rowIndex = this.keytable.getSelectedRow();
        if (rowIndex < 0)
            return;
        final Object[] entry = this.tableModel.get(rowIndex);
        if (entry == null) {
            SwingUtils.beep();
            return;
        }
        entry[0] = this.keystroke.getKeyStroke();
        this.keytable.repaint();
    }

    /**
     * Loads the selected row into the capture field, the combo box and the description text, so
     * the editing controls always reflect the current row.
     */
    private void action_listSelected() {
        final int rowIndex = this.keytable.getSelectedRow();
        if (rowIndex < 0)
            return;
        final Object[] entry = this.tableModel.get(rowIndex);
        if (entry == null) {
            SwingUtils.beep();
            return;
        }
        this.keystroke.setKeyStroke((KeyStroke) entry[0]);
        this.actions.setSelectedItem(entry[1]);
        final String tips = (String) ((PrettyAction) entry[1]).action.getValue(Action.SHORT_DESCRIPTION);
        this.description.setText(tips == null ? Helper.GRS("EditorPrefsRequester.Actions.NoDescription") : tips);
    }

    private void action_load() {
        this.fileRequester.setTitle(Helper.GRS("EditorPrefsRequester.Actions.FileRequester.LoadTitle"));
        this.fileRequester.setLoadMode();
        // Any result other than 0 leaves the table unchanged.
        if (this.fileRequester.request(Jedi.getEditor()) != 0)
            return;
        // A failed read yields an empty Hashtable, so the key table ends up empty after an error.
        action_setValues(action_loadFromFile(this.fileRequester.getFile()));
    }

    @SuppressWarnings("unchecked")
    private Hashtable<KeyStroke,String> action_loadFromFile(final File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return ((Hashtable) (new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!KEYMAP_CLASSES.contains(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "unexpected class in keymap file");
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(final String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("proxy classes are not supported in keymap files");
                }
            }.readObject()));
        } catch (final Exception e) {
            JReqTools.showException(Jedi.getEditor(), e);
        } finally {
            closeQuietly(fis);
        }
        return (new Hashtable());
    }

    private void action_remove() {
        final int rowIndex = this.keytable.getSelectedRow();
        if (rowIndex < 0)
            return;
        // The model event clears the selection, so the first row is selected again when any
        // remain, which reloads the editing controls; after removing the only row nothing is
        // selected and the controls keep their old values.
        this.tableModel.remove(rowIndex);
        if (this.tableModel.getRowCount() > 0)
            this.keytable.getSelectionModel().setSelectionInterval(0, 0);
    }

    private void action_save() {
        // The table is built before the file dialog opens, from the rows as they are at the click.
        final Hashtable table = action_createActionHashtable();
        this.fileRequester.setTitle(Helper.GRS("EditorPrefsRequester.Actions.FileRequester.SaveTitle"));
        this.fileRequester.setSaveMode();
        if (this.fileRequester.request(Jedi.getEditor()) != 0)
            return;
        File file = this.fileRequester.getFile();
        final String path = file.getAbsolutePath();
        // The check is case-sensitive: "keys" becomes "keys.kbd", and "keys.KBD" becomes
        // "keys.KBD.kbd".
        if (!path.endsWith(".kbd")) {
            final String newPath = path + ".kbd";
            file = new File(newPath);
        }
        action_saveToFile(file, table);
    }

    @SuppressWarnings("unchecked")
    private void action_saveToFile(final File file, final Hashtable table) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            final ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(table);
            oos.flush();
            oos.close();
        } catch (final IOException e) {
            JReqTools.showException(Jedi.getEditor(), e);
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Accepts null for a stream whose constructor threw; a failing close is logged and not
     * rethrown.
     */
    private static void closeQuietly(final java.io.Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (final IOException e) {
            LOGGER.error("could not close stream", e);
        }
    }

    @SuppressWarnings("unchecked")
    private void action_setValues() {
        final Hashtable table = new Hashtable();
        final Keymap km = Jedi.getEditor().getEditor().getKeymap();
        final KeyStroke[] keyStrokes = km.getBoundKeyStrokes();
        for (int i = 0; i < keyStrokes.length; i++)
            table.put(keyStrokes[i], (String) km.getAction(keyStrokes[i]).getValue(Action.NAME));
        action_setValues(table);
    }

    @SuppressWarnings("unchecked")
    private void action_setValues(final Hashtable table) {
        this.tableModel.clear();
        final Hashtable t = table;
        for (final Enumeration e = t.keys(); e.hasMoreElements();) {
            final KeyStroke keyStroke = (KeyStroke) e.nextElement();
            final Action action = Jedi.getEditor().getEditor().getAction((String) t.get(keyStroke));
            if (action == null) {
                JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("EditorPrefsRequester.Actions.Error2", (String) t.get(keyStroke)));
                continue;
            }
            this.tableModel.add(new Object[] { keyStroke, new PrettyAction(action) });
        }
    }

    private JPanel createPanel_Actions() {
        final JPanel actionsPanel = new JPanel(new GridBagLayout());
        actionsPanel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
        // GridBagLayout copies the constraints on each add, so this one object is reused and every
        // field is set again before each component.
        final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionsPanel.add(new HSeparator(Helper.GRS("EditorPrefsRequester.Actions.KeyStrokes")), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The only cell with vertical weight, so the table takes all extra height of the tab.
        actionsPanel.add(new JScrollPane(this.keytable), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionsPanel.add(this.load, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionsPanel.add(this.save, gridBagConstraints);
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // An empty panel in column 2 separates the file buttons from the add and remove buttons.
        actionsPanel.add(new JPanel(), gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionsPanel.add(this.add, gridBagConstraints);
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionsPanel.add(this.remove, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionsPanel.add(new HSeparator(Helper.GRS("EditorPrefsRequester.Actions.Assignment")), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The capture field spans columns 0 to 1 and the action combo box columns 2 to 4 of the
        // same row.
        actionsPanel.add(this.keystroke, gridBagConstraints);
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionsPanel.add(this.actions, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionsPanel.add(this.description, gridBagConstraints);
        return (actionsPanel);
    }

    private JPanel createPanel_Font() {
        final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        final JPanel fontPanel = new JPanel(new GridBagLayout());
        fontPanel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Checkbox above the font button, both without horizontal weight.
        fontPanel.add(this.differentFont, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        fontPanel.add(this.chooseFont, gridBagConstraints);
        return (fontPanel);
    }

    private JPanel createPanel_TabWidth() {
        final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        final JPanel tabwidthPanel = new JPanel(new GridBagLayout());
        tabwidthPanel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Caption above the slider; both stretch across the tab.
        tabwidthPanel.add(new JLabel(Helper.GRS("EditorPrefsRequester.TabWidth.Label")), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        tabwidthPanel.add(this.tabwidth, gridBagConstraints);
        return (tabwidthPanel);
    }

    /**
     * Wraps every editor action and sorts the wrappers by name. When actions share a name only the
     * first one is kept, since TreeSet.add ignores an element that compares equal to one already
     * present.
     */
    private PrettyAction[] createPrettyActions() {
        final Action[] actions = Jedi.getEditor().getEditor().getActions();
        final TreeSet sortedPrettyActions = new TreeSet();
        for (int i = 0; i < actions.length; i++)
            sortedPrettyActions.add(new PrettyAction(actions[i]));
        return (PrettyAction[]) sortedPrettyActions.toArray(new PrettyAction[0]);
    }

    @SuppressWarnings("unchecked")
    public Hashtable<KeyStroke,String> getKeyStrokeHashtable() {
        return (action_createActionHashtable());
    }

    /**
     * Creates the three tabs on the first call only and passes the tabbed pane to Jedi.addPrefs at
     * that time; each call wraps the same tabbed pane in a new panel that fills all available
     * space.
     */
    protected JPanel getUserPanel() {
        if (this.tabbedPane == null) {
            this.tabbedPane = new JTabbedPane();
            this.tabbedPane.addTab(Helper.GRS("EditorPrefsRequester.TabbedPane.TabWidth"), createPanel_TabWidth());
            this.tabbedPane.addTab(Helper.GRS("EditorPrefsRequester.TabbedPane.Font"), createPanel_Font());
            this.tabbedPane.addTab(Helper.GRS("EditorPrefsRequester.TabbedPane.Actions"), createPanel_Actions());
            Jedi.addPrefs("EditorPrefsRequester.TabbedPane", this.tabbedPane);
        }
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel.add(this.tabbedPane, gridBagConstraints);
        return (panel);
    }

    protected void ok() {
        // Values are stored as strings: slider at 4, box checked and font Monospaced 14 give "4",
        // "true" and "Monospaced/14". The font text is stored even when the box is unchecked, and
        // the key table is not stored here.
        JediPrefs.putProperty("Editor.Tabwidth", "" + this.tabwidth.getValue());
        JediPrefs.putProperty("Editor.UseDifferentFont", "" + this.differentFont.isSelected());
        JediPrefs.putProperty("Editor.Font", "" + this.chooseFont.getText());
    }

    protected void prepareForRequest() {
        // Missing properties fall back to tab width 8, font "Serif/12" and no separate font; only
        // the exact text "true" checks the box.
        this.tabwidth.setValue(Integer.parseInt(JediPrefs.getProperty("Editor.Tabwidth", "8")));
        this.fontRequester.setFont(SwingUtils.createFontFromString(JediPrefs.getProperty("Editor.Font", "Serif/12")));
        this.differentFont.setSelected(JediPrefs.getProperty("Editor.UseDifferentFont", "false").equals("true"));
        this.chooseFont.setEnabled(this.differentFont.isSelected());
        this.chooseFont.setFont(this.fontRequester.getFont());
        this.chooseFont.setText(this.fontRequester.getFont().getName() + "/" + this.fontRequester.getFont().getSize());
        // Rebuilds the key table from the editor's current keymap, replacing any rows left from an
        // earlier request.
        action_setValues();
    }

    private void selectFont() {
        // Any result other than 0 keeps the previous font.
        if (this.fontRequester.request(Jedi.getEditor()) != 0)
            return;
        final Font font = this.fontRequester.getFont();
        this.chooseFont.setFont(font);
        this.chooseFont.setText(font.getName() + "/" + font.getSize());
    }
}
