package de.melsatix.jreqtools;

import de.melsatix.swing.HGridBagConstraints;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.ArrayUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Shows objects in a list for single or multiple selection; the choice is taken over only when OK
 * is pressed.
 */
public class SelectRequester<E> extends OkCancelRequester
{
    private Object[] objects = null;
    /**
     * Kept non-null by the setters, which map null to an empty array. JList.getSelectedValues also
     * returns an empty array when nothing is selected.
     */
    private Object[] selected = new Object[0];
    private JList list = new JList();
    private JScrollPane scrollpane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    protected boolean multiSelection = false;
    protected Comparator comparator = null;

    /**
     * Creates a SelectRequester for single selection.
     * 
     * @param data the objects to show
     */
    public SelectRequester(Object[] data)
    {
        this("JReqTools: SelectRequester", null, data, (Object) null);
    }

    /**
     * Creates a SelectRequester for single selection.
     * 
     * @param message description of the select requester
     * @param data the objects to show
     */
    public SelectRequester(String message, Object[] data)
    {
        this("JReqTools: SelectRequester", message, data, (Object) null);
    }

    /**
     * Creates a SelectRequester for single selection.
     * 
     * @param message description of the select requester
     * @param data the objects to show
     * @param selected the initially selected object
     */
    public SelectRequester(String message, Object[] data, Object selected)
    {
        this("JReqTools: SelectRequester", message, data, selected);
    }

    /**
     * Creates a SelectRequester for single selection.
     * 
     * @param title title of the dialog
     * @param message description of the select requester
     * @param data the objects to show
     */
    public SelectRequester(String title, String message, Object[] data)
    {
        this(title, message, data, (Object) null);
    }

    /**
     * Creates a SelectRequester for single selection.
     * 
     * @param title title of the dialog
     * @param message description of the select requester
     * @param data the objects to show
     * @param selected the initially selected object
     */
    public SelectRequester(String title, String message, Object[] data, Object selected)
    {
        super(title, message, UIManager.getIcon("de.melsatix.icon.enterdata"));
        // prepareForRequest sets the selection mode again from multiSelection, so a later
        // setMultiSelection() call still takes effect.
        setMultiSelection(false);
        setValues(data);
        setSelectedValue(selected);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollpane.setPreferredSize(new Dimension(200, 200));
    }

    /**
     * Creates a SelectRequester for multiple selection.
     * 
     * @param title title of the dialog
     * @param message description of the select requester
     * @param data the objects to show
     * @param selected the initially selected objects
     */
    public SelectRequester(String title, String message, Object[] data, Object[] selected)
    {
        super(title, message, UIManager.getIcon("de.melsatix.icon.enterdata"));
        setMultiSelection(true);
        setValues(data);
        setSelectedValues(selected);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scrollpane.setPreferredSize(new Dimension(200, 200));
    }

    /**
     * Returns the Comparator used by the <tt>ArrayUtils</tt> methods to show the selected values.
     * 
     * @see ArrayUtils
     */
    public Comparator getComparator()
    {
        return (comparator);
    }

    @Override
    protected JComponent getOkTriggerComponent()
    {
        return (list);
    }

    /**
     * Returns the value selected in single selection mode. Returns null if no value selected.
     */
    public Object getSelectedValue()
    {
        // In multi-selection mode, this returns the first selected value.
        return (selected == null || selected.length == 0 ? null : selected[0]);
    }

    /**
     * Returns the values selected in multi selection mode. Returns an empty array if no value
     * selected.
     */
    public Object[] getSelectedValues()
    {
        return (selected);
    }

    @Override
    protected JPanel getUserPanel()
    {
        HGridBagConstraints c = UIPreferences.getGridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        c.set(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH);
        panel.add(scrollpane, c);
        return (panel);
    }

    /**
     * Indicates whether multiple selection is allowed.
     */
    public boolean isMultiSelection()
    {
        return (multiSelection);
    }

    @Override
    protected void ok()
    {
        // Read only on OK. On cancel, selected keeps the initial values, and they are applied
        // again on the next request.
        selected = list.getSelectedValues();
    }

    @Override
    protected void prepareForRequest()
    {
        list.setSelectionMode(multiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
        // The list data is set again on every request, so setValues() between requests takes
        // effect.
        list.setListData(objects);
        if (isMultiSelection())
        {
            ListSelectionModel model = list.getSelectionModel();
            // Initial values are matched through the comparator. Values not found among the
            // objects are skipped.
            for (int i = 0; i < selected.length; i++)
            {
                int index = ArrayUtils.indexOf(objects, selected[i], comparator);
                if (index != -1)
                {
                    model.addSelectionInterval(index, index);
                }
            }
        }
        else
        {
            if (selected != null && selected.length > 0)
            {
                // Single mode matches via JList.setSelectedValue, which uses equals(); the
                // comparator is not used here.
                list.setSelectedValue(selected[0], true);
            }
            // Falls back to the first row if nothing matched. JList ignores index 0 when the list
            // is empty.
            if (objects != null && list.getSelectedValue() == null)
            {
                list.setSelectedIndex(0);
            }
        }
    }

    /**
     * Sets the comparator used by the <tt>ArrayUtils</tt> methods to select the set values.
     * 
     * @see ArrayUtils
     */
    public void setComparator(Comparator arg)
    {
        this.comparator = arg;
    }

    public void setListCellRenderer(ListCellRenderer lcr)
    {
        list.setCellRenderer(lcr);
    }

    /**
     * Specifies whether multiple selection is allowed or not.
     */
    public void setMultiSelection(boolean arg)
    {
        this.multiSelection = arg;
    }

    /**
     * Sets the value selected in single selection mode. Call this method before opening the
     * requester.
     */
    public void setSelectedValue(Object object)
    {
        // null clears the selection.
        selected = object == null ? new Object[0] : ArrayUtils.toArray(object);
    }

    /**
     * Sets the values which are initially selected if multi selection is allowed. Call this method
     * before opening the requester.
     */
    public void setSelectedValues(Object[] objects)
    {
        // The array is stored as given; ok() replaces the field rather than writing into this
        // array.
        selected = objects == null ? new Object[0] : objects;
    }

    public void setValues(Object[] data)
    {
        this.objects = data;
    }
}
