/*
 * Demo that builds one GenericOkCancelRequester from an array of tab markers and typed field
 * configurations, covering text, dates and times, files, numbers and list choices. It shows the
 * requester repeatedly until request returns 0, then prints each result by its index in the same
 * array and exits. MyRenderer draws list entries with a fixed icon for the choice and selection
 * fields.
 */
package de.melsatix.demo;

import de.melsatix.jreqtools.GenericOkCancelRequester;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.system.UIPreferences;

import java.awt.Component;
import java.io.File;
import java.sql.Time;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

public class GenericRequester {

  /**
   * List renderer that shows each row's normal text next to one shared icon.
   */
  static class MyRenderer
      extends DefaultListCellRenderer {

    private final Icon icon;


    /**
     * Falls back to the "endturn" menu icon when no icon is given.
     */
    public MyRenderer() {
      icon = HIconFactory.getMenuIcon("endturn");
    }


    public MyRenderer(Icon i) {
      icon = i;
    }


    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // DefaultListCellRenderer returns itself as the component, so setting the icon on this
      // renderer afterwards decorates the returned row. Every row, selected or not, gets the same
      // icon.
      Component result = super.getListCellRendererComponent(list, value,
          index, isSelected, cellHasFocus);
      setIcon(icon);
      return result;
    }
  }


  public static void main(String[] args) {
    UIPreferences.init();
    String[] choices = {"One", "Two", "Three", "Four", "Five"};
    // Order matters: getResult is read by the same index as this array, Tab entries included.
    // Values are mixed on purpose, such as a Calendar, a Date or a java.sql.Date for date fields,
    // and a String or a Time for time fields. The last date uses Integer.MAX_VALUE * 1000L so the
    // multiplication is done in long, giving 2147483647000 ms without int overflow. Numbers start
    // at their type's maximum, and 0x7F is 127, the largest byte.
    GenericOkCancelRequester.TypeConfig[] types = {
      new GenericOkCancelRequester.Tab("Strings & Text"),
      new GenericOkCancelRequester.TypeConfig("String:", GenericOkCancelRequester.TYPE_STRING, "This is a default string.", new String[]{"Another String", "Yet another String"}),
      new GenericOkCancelRequester.TypeConfig("Password:", GenericOkCancelRequester.TYPE_PASSWORD, new char[]{'s', 'e', 'c', 'r', 'e', 't',}),
      new GenericOkCancelRequester.TypeConfig("Text:", GenericOkCancelRequester.TYPE_TEXT, "This is a text.\nIt has multiple lines."),
      new GenericOkCancelRequester.TypeConfig("URI:", GenericOkCancelRequester.TYPE_URI, "http://www.demo-site.example", null),
      new GenericOkCancelRequester.TypeConfig("Phone Number:", GenericOkCancelRequester.TYPE_PHONE, "+00-000/000-0000", null),
      new GenericOkCancelRequester.Tab("Date & Time"),
      new GenericOkCancelRequester.TypeConfig("Date:", GenericOkCancelRequester.TYPE_DATE, Calendar.getInstance()),
      new GenericOkCancelRequester.TypeConfig("Date:", GenericOkCancelRequester.TYPE_DATE, new Date(0)),
      new GenericOkCancelRequester.TypeConfig("Date:", GenericOkCancelRequester.TYPE_DATE, new java.sql.Date(Integer.MAX_VALUE * 1000L)),
      new GenericOkCancelRequester.TypeConfig("Time:", GenericOkCancelRequester.TYPE_TIME_HHMM, "13:30"),
      new GenericOkCancelRequester.TypeConfig("Time:", GenericOkCancelRequester.TYPE_TIME_HHMMSS, "14:30:23"),
      new GenericOkCancelRequester.TypeConfig("Time:", GenericOkCancelRequester.TYPE_TIME_HHMMSSmmm, "23:14:30:120"),
      new GenericOkCancelRequester.TypeConfig("Time:", GenericOkCancelRequester.TYPE_TIME_HHMM, new Time(System.currentTimeMillis())),
      new GenericOkCancelRequester.TypeConfig("Time:", GenericOkCancelRequester.TYPE_TIME_HHMMSS, new Time(System.currentTimeMillis())),
      new GenericOkCancelRequester.TypeConfig("Time:", GenericOkCancelRequester.TYPE_TIME_HHMMSSmmm, new Time(System.currentTimeMillis())),
      new GenericOkCancelRequester.Tab("Files & Directories"),
      new GenericOkCancelRequester.TypeConfig("Text File:", GenericOkCancelRequester.TYPE_FILE, new File("/tmp/1.txt"), ".txt"),
      new GenericOkCancelRequester.TypeConfig("Image File:", GenericOkCancelRequester.TYPE_FILE, "/tmp/1.jpg", new String[]{".jpg", ".gif"}),
      new GenericOkCancelRequester.TypeConfig("Directory:", GenericOkCancelRequester.TYPE_DIRECTORY, System.getProperty("user.home")),
      new GenericOkCancelRequester.Tab("Numbers"),
      new GenericOkCancelRequester.TypeConfig("Byte:", GenericOkCancelRequester.TYPE_BYTE, new Byte((byte)0x7F)),
      new GenericOkCancelRequester.TypeConfig("Short:", GenericOkCancelRequester.TYPE_SHORT, new Short(Short.MAX_VALUE)),
      new GenericOkCancelRequester.TypeConfig("Integer:", GenericOkCancelRequester.TYPE_INTEGER, new Integer(300572), new Integer[]{new Integer(-1), new Integer(600000), new Integer(100)}),
      new GenericOkCancelRequester.TypeConfig("Long:", GenericOkCancelRequester.TYPE_LONG, new Long(Long.MAX_VALUE)),
      new GenericOkCancelRequester.TypeConfig("Float:", GenericOkCancelRequester.TYPE_FLOAT, new Float(Float.MAX_VALUE)),
      new GenericOkCancelRequester.TypeConfig("Double:", GenericOkCancelRequester.TYPE_DOUBLE, new Double(Double.MAX_VALUE)),
      new GenericOkCancelRequester.Tab("Choices & Lists"),
      new GenericOkCancelRequester.TypeConfig("Boolean:", GenericOkCancelRequester.TYPE_BOOLEAN, Boolean.TRUE),
      new GenericOkCancelRequester.TypeConfig("Choice:", GenericOkCancelRequester.TYPE_CHOICE, choices, new Integer(0), new MyRenderer(HIconFactory.getMenuIcon("attach"))),
      new GenericOkCancelRequester.TypeConfig("Editable Choice:", GenericOkCancelRequester.TYPE_EDITABLE_CHOICE, choices, new Integer(1), new MyRenderer(HIconFactory.getMenuIcon("2rightarrow"))),
      new GenericOkCancelRequester.TypeConfig("Single Selection:", GenericOkCancelRequester.TYPE_SINGLE_SELECTION, choices, new Integer(2), new MyRenderer()),
      new GenericOkCancelRequester.TypeConfig("Multi Selection:", GenericOkCancelRequester.TYPE_MULTI_SELECTION, choices, new Integer[]{new Integer(1), new Integer(2), new Integer(3), new Integer(4)}, new MyRenderer(HIconFactory.getMenuIcon("bookmark"))),
      new GenericOkCancelRequester.Tab("Editable List"),
      new GenericOkCancelRequester.TypeConfig("Editable List:", GenericOkCancelRequester.TYPE_EDITABLE_LIST, choices)
    };
    try {
      while (true) {
        // A new requester is built on every pass, so each retry starts again from the configured
        // defaults.
        GenericOkCancelRequester req = new GenericOkCancelRequester("Title", "Please enter all data:", types);
        // The cast picks the HFrame overload of request. Any result other than 0 loops back and
        // shows the dialog again.
        if (req.request((HFrame)null) == 0) {
          for (int i = 0; i < types.length; i++) {
            // Arrays (password, multi selection, editable list) are printed by their contents.
            Object result = req.getResult(i);
            if (result instanceof char[]) result = new String((char[]) result);
            if (result instanceof Object[]) result = Arrays.asList((Object[]) result);
            System.out.println("Result[" + i + "]=" + result);
          }
          // Exiting is the only way out of the loop, apart from an Error.
          System.exit(0);
        }
      }
    } catch (Error x) {
      // Errors thrown while building or showing the dialog are printed with their stack trace, and
      // main then returns.
      System.err.println(x);
      x.printStackTrace();
    }
  }
}
