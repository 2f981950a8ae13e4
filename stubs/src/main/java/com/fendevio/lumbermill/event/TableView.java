/*
 * Stand-in for com.fendevio.lumbermill.event.TableView of Lumbermill (the Log4J/JSR47 log viewer,
 * not served by any package registry): the table of the received events that pass the mill's
 * filter, with columns that can be switched on and off.
 */
package com.fendevio.lumbermill.event;

import com.fendevio.lumbermill.filter.FilterSetView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class TableView extends JTable
{
  /** Column names, also the texts of the menu items that switch them. */
  private static final String[] COLUMNS = {
    "Severity", "Timestamp", "Elapsed Time", "Has Thrown", "Short Source", "Source", "Message", "NDC (Log4J)"
  };
  private static final boolean[] SHOWN = { true, true, false, false, true, false, true, false };

  private final FilterSetView filter;
  private final List<Event> events = new ArrayList<Event>();
  private final List<Event> shown = new ArrayList<Event>();
  private final TableColumn[] columns = new TableColumn[COLUMNS.length];
  private final boolean[] visible = SHOWN.clone();

  private final AbstractTableModel model = new AbstractTableModel()
  {
    public int getRowCount()
    {
      return shown.size();
    }

    public int getColumnCount()
    {
      return COLUMNS.length;
    }

    public String getColumnName(int column)
    {
      return COLUMNS[column];
    }

    public Object getValueAt(int row, int column)
    {
      Event event = shown.get(row);
      switch (column)
      {
        case 0: return event.getSeverity();
        case 1: return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(event.getTimeStamp()));
        case 2: return event.getElapsedTime() + " ms";
        case 3: return event.getThrown() == null ? "" : "yes";
        case 4:
          String source = event.getSource();
          return source.substring(source.lastIndexOf('.') + 1);
        case 5: return event.getSource();
        case 6: return event.getMessage();
        default: return event.getNDC();
      }
    }
  };

  public TableView(FilterSetView filter)
  {
    this.filter = filter;
    setModel(model);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    for (int i = 0; i < columns.length; i++)
    {
      columns[i] = getColumnModel().getColumn(i);
    }
    showColumns();

    filter.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        refilter();
      }
    });
  }

  /** The event of the first selected row, or null when no row is selected. */
  public Event getFirstSelectedEvent()
  {
    int row = getSelectedRow();
    return row < 0 ? null : shown.get(convertRowIndexToModel(row));
  }

  /** Adds a received event; call it on the event dispatch thread. */
  public void addEvent(Event event)
  {
    events.add(event);
    if (filter.accepts(event))
    {
      shown.add(event);
      model.fireTableRowsInserted(shown.size() - 1, shown.size() - 1);
      scrollRectToVisible(getCellRect(shown.size() - 1, 0, true));
    }
  }

  /** Forgets all events received so far. */
  public void clear()
  {
    events.clear();
    shown.clear();
    model.fireTableDataChanged();
  }

  /** A menu with one check box item a column, named like the column. */
  public JMenu createColumnMenu(String title)
  {
    JMenu menu = new JMenu(title);
    for (int i = 0; i < COLUMNS.length; i++)
    {
      final int column = i;
      final JCheckBoxMenuItem item = new JCheckBoxMenuItem(COLUMNS[i], visible[i]);
      item.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          visible[column] = item.isSelected();
          showColumns();
        }
      });
      menu.add(item);
    }
    return menu;
  }

  private void showColumns()
  {
    while (getColumnModel().getColumnCount() > 0)
    {
      getColumnModel().removeColumn(getColumnModel().getColumn(0));
    }
    for (int i = 0; i < columns.length; i++)
    {
      if (visible[i])
      {
        getColumnModel().addColumn(columns[i]);
      }
    }
  }

  private void refilter()
  {
    shown.clear();
    for (Event event : events)
    {
      if (filter.accepts(event))
      {
        shown.add(event);
      }
    }
    model.fireTableDataChanged();
  }
}
