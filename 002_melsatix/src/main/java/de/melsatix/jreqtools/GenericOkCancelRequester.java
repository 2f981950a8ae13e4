/*
 * Builds a data-entry dialog from an array of TypeConfig entries, one labelled input row per
 * entry. getUserPanel walks the array, asks createJComponent for a widget that fits each entry's
 * type constant and default value, and lays the widgets out in GridBag rows; Tab entries start a
 * new tab page instead of a row. The components array runs parallel to types and is filled only by
 * getUserPanel, so validateData and getResult need that call first. validateData checks the
 * numeric text fields, and getResult turns each widget's content back into a typed value, often
 * matching the class of the entry's default value.
 */
package de.melsatix.jreqtools;

import com.toedter.calendar.JDateChooser;

import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HFormattedTextField;
import de.melsatix.swing.HPasswordField;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.HTimeField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.swing.text.RegexFormatter;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.ArrayUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

public class GenericOkCancelRequester extends OkCancelRequester {
    /**
     * Marker entry that starts a new tab page in getUserPanel; it gets no widget, so its slot in
     * components stays null and getResult returns null for it. Its title is stored as the label,
     * and TYPE_STRING is only a placeholder type.
     */
    public static class Tab extends TypeConfig {
        public Tab(String title) {
            super(title, TYPE_STRING);
        }
    }

    /**
     * The type constants also serve as indices into WEIGHTY and FILL, so they must stay contiguous
     * from 0 to 22; a new constant needs an entry in both arrays, or getUserPanel throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static int TYPE_STRING = 0;
    public final static int TYPE_SHORT = 1;
    public final static int TYPE_INTEGER = 2;
    public final static int TYPE_LONG = 3;
    public final static int TYPE_FLOAT = 4;
    public final static int TYPE_DOUBLE = 5;
    public final static int TYPE_PASSWORD = 6;
    public final static int TYPE_CHOICE = 7;
    public final static int TYPE_EDITABLE_CHOICE = 8;
    public final static int TYPE_TEXT = 9;
    public final static int TYPE_SINGLE_SELECTION = 10;
    public final static int TYPE_MULTI_SELECTION = 11;
    public final static int TYPE_EDITABLE_LIST = 12;
    public final static int TYPE_BYTE = 13;
    public final static int TYPE_DATE = 14;
    public final static int TYPE_FILE = 15;
    public final static int TYPE_DIRECTORY = 16;
    public final static int TYPE_TIME_HHMM = 17;
    public final static int TYPE_TIME_HHMMSS = 18;
    public final static int TYPE_TIME_HHMMSSmmm = 19;
    public final static int TYPE_BOOLEAN = 20;
    public final static int TYPE_URI = 21;
    public final static int TYPE_PHONE = 22;
    /**
     * Vertical weight per type, indexed by the type constant: only TEXT, SINGLE_SELECTION,
     * MULTI_SELECTION and EDITABLE_LIST (indices 9 to 12) get 1.0, so those rows take the extra
     * height when the dialog grows.
     */
    private final static float[] WEIGHTY = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
    /**
     * Fill mode per type, indexed by the type constant: BOTH for the four list and text types (9
     * to 12), NONE for INTEGER (2) and BOOLEAN (20) so the spinner and checkbox keep their
     * preferred size, and HORIZONTAL for all others.
     */
    private final static int[] FILL = { GridBagConstraints.HORIZONTAL,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.NONE,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.BOTH, GridBagConstraints.BOTH,
            GridBagConstraints.BOTH, GridBagConstraints.BOTH,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.NONE,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.HORIZONTAL };
    // PRIVATE
    private final TypeConfig[] types;
    /**
     * One widget per entry at the same index as types; Tab slots stay null, and every slot is null
     * until getUserPanel has run.
     */
    private final JComponent[] components;
    /**
     * Holds one page per Tab entry; it is shown only when at least one Tab entry exists, but the
     * setTab methods can configure it at any time.
     */
    private final JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * The components array is only sized here; the widgets are created later in getUserPanel, so
     * the default values in types are read at that point, not at construction.
     */
    public GenericOkCancelRequester(String title, String msg, TypeConfig[] types) {
        super(title, msg, UIManager.getIcon("de.melsatix.icon.enterdata"));
        this.types = types;
        components = new JComponent[types.length];
        setSize(640, 480);
    }

    public GenericOkCancelRequester(String msg, TypeConfig[] types) {
        this("JReqTools: Generic Requester", msg, types);
    }

    /**
     * Returns null when the checker accepts the input, otherwise the checker's failure message;
     * validateData treats a non-null result as the error to report.
     */
    protected String check(String input, StringChecker checker) {
        if (checker.accept(input)) {
            return null;
        } else {
            return checker.getFailMessage();
        }
    }

    /**
     * Unboxes an Integer[] into an int[] for JList.setSelectedIndices; any other array type throws
     * ClassCastException, and a null element throws NullPointerException, which createJComponent's
     * catch turns into the fallback label.
     */
    protected static int[] convertToIntArray(Object data) {
        Integer[] input = (Integer[]) data;
        int[] result = new int[input.length];
        for (int i = 0; i < input.length; i++) {
            result[i] = input[i].intValue();
        }
        return result;        
    }
    
    /**
     * Each case returns a widget or breaks; a break, a thrown exception or an unknown type all end
     * in the fallback JLabel at the bottom. So a default value of the wrong class (for example an
     * Integer for TYPE_SHORT) yields a label, and getResult later fails its cast on that slot.
     */
    protected JComponent createJComponent(TypeConfig tc) {
        try {
            Object value = tc.getValue();
            Object options = tc.getOptions();
            Object renderer = tc.getRenderer();
            switch (tc.getType()) {
            case TYPE_STRING:
                if (value instanceof String) {
                    final HTextField result = new HTextField((String) value);
                    // Options may be null, a String, a String[] or an Object[]; each becomes one
                    // popup menu entry below a separator.
                    String[] stringOptions = toStringArray(options);
                    
                    JPopupMenu menu = result.getJPopupMenu();
                    menu.addSeparator();
                    SwingUtils.addMenuItemsFromStringArray(stringOptions, "'",
                            "'", menu, new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    // Choosing a popup entry replaces the whole field text with
                                    // that entry, unlike TYPE_TEXT, which appends.
                                    result.setText(e.getActionCommand());
                                }
                            });
                    return result;
                }
                break;
            case TYPE_SHORT:
                if (value instanceof Short) {
                    return new HTextField("" + ((Short) value));
                } else if (value instanceof String) {
                    return new HTextField((String) value);
                }
                break;
            case TYPE_INTEGER:{
                    Integer[] integerOptions = toIntegerArray(options);
                    // Options give min, max and step in that order, as Integer[] or as numeric
                    // strings; missing ones default to the full int range and step 1. Example:
                    // options {"0","100","5"} with value "20" gives a spinner from 0 to 100 in
                    // steps of 5 starting at 20, and a null value starts at 0. An initial value
                    // outside min and max makes SpinnerNumberModel throw, which ends in the
                    // fallback label.
                    int initial = (value instanceof Integer)?((Integer)value).intValue():((value instanceof String)?Integer.parseInt((String)value):0);
                    int min = (integerOptions.length>0)?integerOptions[0]:Integer.MIN_VALUE;
                    int max = (integerOptions.length>1)?integerOptions[1]:Integer.MAX_VALUE;
                    int step = (integerOptions.length>2)?integerOptions[2]:1;
                    SpinnerModel integerModel = new SpinnerNumberModel(initial, min, max, step);
                    final JSpinner integerSpinner = new JSpinner(integerModel);
                    // The "#" pattern shows the number without grouping separators, so 12000
                    // displays as 12000.
                    integerSpinner.setEditor(new JSpinner.NumberEditor(integerSpinner,"#"));
                    // The tooltip states the allowed range using the resource text and the
                    // effective min and max.
                    integerSpinner.setToolTipText(
                            JReqTools.getResourceString(
                                    "GenericRequester.Integer",
                                    Integer.valueOf(min),
                                    Integer.valueOf(max)
                             )
                    );
                    // This block always returns, so control never falls through into TYPE_LONG.
                    return integerSpinner;
                }
            case TYPE_LONG:
                if (value instanceof Long) {
                    return new HTextField("" + ((Long) value));
                } else if (value instanceof String) {
                    return new HTextField((String) value);
                }
                break;
            case TYPE_FLOAT:
                if (value instanceof Float) {
                    return new HTextField("" + ((Float) value));
                } else if (value instanceof String) {
                    return new HTextField((String) value);
                }
                break;
            case TYPE_DOUBLE:
                if (value instanceof Double) {
                    return new HTextField("" + ((Double) value));
                } else if (value instanceof String) {
                    return new HTextField((String) value);
                }
                break;
            case TYPE_PASSWORD:
                if (value instanceof char[]) {
                    return new HPasswordField(new String((char[]) value));
                } else if (value instanceof String) {
                    return new HPasswordField((String) value);
                }
                break;
            case TYPE_CHOICE: {
                if (value instanceof Object[]) {
                    HComboBox<Object> c = new HComboBox<Object>((Object[]) value);
                    if (options != null) {
                        // For the choice types, options must be an Integer holding the index to
                        // preselect; another class throws ClassCastException and the entry becomes
                        // the fallback label.
                        c.setSelectedIndex((Integer) options);
                    }
                    // The renderer is used only when it implements ListCellRenderer; any other
                    // object is ignored without notice.
                    if (renderer != null && renderer instanceof ListCellRenderer) {
                        c.setRenderer((ListCellRenderer)renderer);
                    }
                    return c;
                }
                break;
            }
            case TYPE_EDITABLE_CHOICE: {
                if (value instanceof Object[]) {
                    HComboBox<Object> c = new HComboBox<Object>((Object[]) value);
                    if (options != null) {
                        c.setSelectedIndex((Integer) options);
                    }
                    if (renderer != null && renderer instanceof ListCellRenderer) {
                        c.setRenderer((ListCellRenderer)renderer);
                    }
                    // Identical to TYPE_CHOICE except for this call, which lets the user type a
                    // value that is not in the list; getResult then returns that typed value as
                    // the selected item.
                    c.setEditable(true);
                    return c;
                }
                break;
            }
            case TYPE_TEXT: {
                if (value instanceof String) {
                    final HTextArea result = new HTextArea((String) value);
                    String[] stringOptions = toStringArray(options);
                    JPopupMenu menu = result.getJPopupMenu();
                    menu.addSeparator();
                    SwingUtils.addMenuItemsFromStringArray(stringOptions, "'",
                            "'", menu, new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    String text = result.getText();
                                    // Appends the chosen entry as a new line: a newline is
                                    // inserted first unless the text is empty or already ends with
                                    // one. Example: text "abc" and entry "x" give "abc\nx", while
                                    // text "abc\n" gives "abc\nx".
                                    result.append(((text.endsWith("\n"))||(text.length()==0))?e.getActionCommand():"\n" + e.getActionCommand());
                                }
                            });
                    // The text area is wrapped in a scroll pane, so getResult must unwrap the
                    // viewport view to read it; the selection lists below follow the same pattern.
                    return new JScrollPane(result);
                }
                break;
            }
            case TYPE_SINGLE_SELECTION: {
                if (value instanceof Object[]) {
                    JList<Object> c= new JList<Object>((Object[]) value);
                    c.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    if (options != null) {
                        c.setSelectedIndex((Integer) options);
                    }
                    if (renderer != null && renderer instanceof ListCellRenderer) {
                        c.setCellRenderer((ListCellRenderer)renderer);
                    }
                    return new JScrollPane(c);
                }
                break;
            }
            case TYPE_MULTI_SELECTION: {
                if (value instanceof Object[]) {
                    JList<Object> c= new JList<Object>((Object[]) value);
                    c.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    if (options != null) {
                        // For multi-selection, options must be an Integer[] of indices to
                        // preselect, unlike the single Integer used by the other list and choice
                        // types.
                        c.setSelectedIndices(convertToIntArray(options));
                    }
                    if (renderer != null && renderer instanceof ListCellRenderer) {
                        c.setCellRenderer((ListCellRenderer)renderer);
                    }
                    return new JScrollPane(c);                    
                }
                break;
            }
            case TYPE_EDITABLE_LIST: {
                if (value instanceof String[]) {
                    HEditableList edlist =  new HEditableList((String[]) value);
                    // Only a String[] of options is used to build the list's popup menu; any other
                    // options object is ignored.
                    if (options!=null && options instanceof String[]) {
                        edlist.createPopupMenuFromStringArray((String[])options,"hotlistadd");
                    }
                    return edlist;
                }
                break;
            }
            case TYPE_BYTE:
                if (value instanceof Byte) {
                    return new HTextField(""+((Byte) value));
                } else if (value instanceof String) {
                    return new HTextField((String) value);
                }
                break;
            case TYPE_DATE:
                // The chooser is created before the type check, but only a Date or Calendar
                // default yields it; any other value reaches the throw, which the catch below
                // turns into the fallback label.
                JDateChooser comp = new JDateChooser();
                if (value instanceof java.util.Date){
                    comp.setDate((java.util.Date)value);
                    return comp;
                } else if (value instanceof java.util.Calendar) {
                    comp.setDate(((Calendar)value).getTime());
                    return comp;
                } 
                throw new RuntimeException("Wrong type for type config. Must be Date or Calendar");                
            case TYPE_FILE: {
                    // A File default is passed on as a File; any other value is cast to String, so
                    // a null default is accepted but another class throws ClassCastException and
                    // yields the fallback label.
                    HFileString fsfile = (value instanceof File)?new HFileString((File) value, HFileString.FILES_AND_DIRECTORIES)
                            : new HFileString((String) value, HFileString.FILES_AND_DIRECTORIES);
                    // A single String option adds one suffix filter and a String[] adds one per
                    // element, each built with the suffix passed as both constructor arguments;
                    // with no options the chooser gets no extra filters.
                    if (options instanceof String) {
                        FileFilter.SuffixFileFilter ff = new FileFilter.SuffixFileFilter((String) options, (String) options);  
                        fsfile.addChoosableFileFilter(ff);
                        return fsfile;
                    } else if (options instanceof String[]) {
                        String[] suffixes = (String[]) options;
                        for (int i = 0; i < suffixes.length; i++) {
                            FileFilter.SuffixFileFilter ff = new FileFilter.SuffixFileFilter(suffixes[i], suffixes[i]);  
                            fsfile.addChoosableFileFilter(ff);                            
                        }
                    } 
                    return fsfile;
                } 
            case TYPE_DIRECTORY:
                if (value instanceof File) {
                    return new HFileString((File) value, HFileString.DIRECTORIES_ONLY);
                } else if (value instanceof String) {
                    return new HFileString((String) value, HFileString.DIRECTORIES_ONLY);
                }                
                break;
            case TYPE_TIME_HHMM:        
                if (value instanceof String) {
                    return new HTimeField(HTimeField.TimeFormat.HHMM, (String) value);
                } else if (value instanceof java.sql.Time) {
                    // java.sql.Time.toString gives "hh:mm:ss", so the first five characters keep
                    // hours and minutes. Example: 09:30:15 becomes "09:30".
                    return new HTimeField(HTimeField.TimeFormat.HHMM, value.toString().substring(0,5));
                } else if (AXIS_TIME_AVAILABLE && (value instanceof org.apache.axis.types.Time)) {
                    return new HTimeField(HTimeField.TimeFormat.HHMM, value.toString().substring(0,5));
                }
                break;
            case TYPE_TIME_HHMMSS:        
                if (value instanceof String) {
                    return new HTimeField(HTimeField.TimeFormat.HHMMSS, (String) value);
                } else if (value instanceof java.sql.Time) {
                    return new HTimeField(HTimeField.TimeFormat.HHMMSS, value.toString());
                } else if (AXIS_TIME_AVAILABLE && (value instanceof org.apache.axis.types.Time)) {
                    return new HTimeField(HTimeField.TimeFormat.HHMMSS, value.toString().substring(0,8));
                }
                break;
            case TYPE_TIME_HHMMSSmmm:
                if (value instanceof String) {
                    return new HTimeField(HTimeField.TimeFormat.HHMMSSmmm, (String) value);
                } else if (value instanceof java.sql.Time) {
                    // The field's millisecond form has a colon before the milliseconds;
                    // java.sql.Time carries no milliseconds here, so ":000" is appended, turning
                    // "09:30:15" into "09:30:15:000".
                    return new HTimeField(HTimeField.TimeFormat.HHMMSSmmm, value.toString()+":000");
                } else if (AXIS_TIME_AVAILABLE && (value instanceof org.apache.axis.types.Time)) {
                    // The first twelve characters of the Axis time string are taken and every '.'
                    // is replaced with ':' to reach the same colon-separated form used for
                    // java.sql.Time above.
                    return new HTimeField(HTimeField.TimeFormat.HHMMSSmmm, value.toString().substring(0,12).replace('.', ':'));
                }
                break;
            case TYPE_BOOLEAN:
                if (value instanceof Boolean){
                    return new JCheckBox("",((Boolean)value).booleanValue());
                } 
                break;
            case TYPE_URI:
                // The field is built with a formatter for the pattern letters, then "://", then
                // anything; the default value is shown through its string form.
                RegexFormatter formatter = new RegexFormatter("[a-zA-Z]*://.*");
                HFormattedTextField result =   new HFormattedTextField(formatter);
                result.setText(""+value);
                return result;
            case TYPE_PHONE:
                // Same construction as TYPE_URI but with a phone-number pattern; getResult returns
                // the text as is, without conversion.
                RegexFormatter phoneformatter = new RegexFormatter("\\+?[0-9]*?[-,/]?\\(?[0]?\\)?[0-9]*[-,/,.]?[0-9]*[-,/,.]?[0-9]*[-,/,.]?[0-9]*$");
                HFormattedTextField phoneresult =   new HFormattedTextField(phoneformatter);
                phoneresult.setText(""+value);
                return phoneresult;                         
            } // end of switch

        } catch (Exception x) {
            // Any exception while building a widget is printed to standard error and replaced by
            // the fallback label, so one bad entry does not stop the rest of the panel from being
            // built.
            System.err.println(x);
        }
        return new JLabel("Cannot create component for type " + tc.getType());
    }
    
    /**
     * Converts the widget at index back to a value; for several types the class of the entry's
     * default value decides what is returned. Any exception inside, such as a ClassCastException,
     * a NumberFormatException from the numeric parsers or a URISyntaxException, is printed and
     * turned into the RuntimeException at the end, as is an unknown type.
     */
    public Object getResult(int index) {
        try {
            String text = null;
            File file = null;
            Object spinnerValue=null;
            Component view=null;
            // Tab entries have no widget, so null is returned before the null slot in components
            // could be cast.
            if (types[index] instanceof Tab) return null;
            switch (types[index].getType()) {
                case TYPE_STRING:
                    text = ((HTextField)components[index]).getText();
                    return text;
                case TYPE_SHORT:
                    text = ((HTextField)components[index]).getText();                
                    // The text has already passed validateData in the normal flow; here it is
                    // parsed with no further checks, and bad text throws NumberFormatException,
                    // which ends in the RuntimeException below.
                    return new Short(text);
                case TYPE_INTEGER:
                    spinnerValue = ((JSpinner)components[index]).getValue(); 
                    // The spinner was built on a SpinnerNumberModel with int arguments, so its
                    // value is an Integer and the cast holds.
                    return (Integer)spinnerValue;
                case TYPE_LONG:
                    text = ((HTextField)components[index]).getText();                
                    return new Long(text);
                case TYPE_FLOAT:
                    text = ((HTextField)components[index]).getText();                
                    return new Float(text);
                case TYPE_DOUBLE:
                    text = ((HTextField)components[index]).getText();                
                    return new Double(text);
                case TYPE_PASSWORD:
                    return ((HPasswordField)components[index]).getPassword();
                case TYPE_CHOICE:
                case TYPE_EDITABLE_CHOICE: {
                    return ((HComboBox)components[index]).getSelectedItem();
                } 
                case TYPE_TEXT: {
                    view = ((JScrollPane)components[index]).getViewport().getView();
                    return ((JTextArea)view).getText();
                }
                case TYPE_SINGLE_SELECTION:
                    view = ((JScrollPane)components[index]).getViewport().getView();
                    return ((JList)view).getSelectedValue();
                case TYPE_MULTI_SELECTION:
                    view = ((JScrollPane)components[index]).getViewport().getView(); 
                    // Returns an Object[] of every selected item in list order, or an empty array
                    // when nothing is selected.
                    return ((JList)view).getSelectedValues();
                case TYPE_EDITABLE_LIST:
                    return ((HEditableList)components[index]).get();
                case TYPE_BYTE:
                    text = ((HTextField)components[index]).getText();                
                    return new Byte(text);
                case TYPE_DATE: {
                    Date time =((JDateChooser)components[index]).getDate();
                    // The result follows the default value's class: a Calendar default gives a new
                    // Calendar, a java.sql.Date default gives a java.sql.Date with the same
                    // millisecond time, and anything else gives the chooser's java.util.Date.
                    if (types[index].value instanceof Calendar ) {
                        Calendar res = Calendar.getInstance();
                        res.setTime(time);
                        return res;
                    } else if (types[index].value instanceof java.sql.Date ) {
                        return new java.sql.Date(time.getTime());
                    } else {
                        return time;
                    }    
                }
                case TYPE_FILE:
                case TYPE_DIRECTORY:
                    file = ((HFileString)components[index]).getFile();                    
                    // A String default gives the path as a String, while any other default,
                    // including null, gives the File itself.
                    if (types[index].value instanceof String ) {
                        return file.toString();
                    } else {
                        return file;
                    } 
                case TYPE_TIME_HHMM:
                    text = ((HTimeField)components[index]).getText();                
                    if (types[index].value instanceof java.sql.Time ) {
                        // The HH:MM field lacks seconds, so ":00" is appended before parsing.
                        // Example: "09:30" becomes Time.valueOf("09:30:00").
                        return java.sql.Time.valueOf(text+":00");
                    } else if (AXIS_TIME_AVAILABLE && (types[index].value instanceof org.apache.axis.types.Time)) {
                        return new org.apache.axis.types.Time(text+":00");
                    } else {
                        return text;
                    }    
                case TYPE_TIME_HHMMSS:
                    text = ((HTimeField)components[index]).getText();                
                    if (types[index].value instanceof java.sql.Time ) {
                        return java.sql.Time.valueOf(text);
                    } else if (AXIS_TIME_AVAILABLE && (types[index].value instanceof org.apache.axis.types.Time)) {
                        return new org.apache.axis.types.Time(text);
                    } else {
                        return text;
                    }    
                case TYPE_TIME_HHMMSSmmm:
                    text = ((HTimeField)components[index]).getText();                
                    if (types[index].value instanceof java.sql.Time ) {
                        // java.sql.Time keeps only the first eight characters ("hh:mm:ss"), so the
                        // milliseconds are dropped. Example: "09:30:15:250" gives 09:30:15.
                        return java.sql.Time.valueOf(text.substring(0,8));
                    } else if (AXIS_TIME_AVAILABLE && (types[index].value instanceof org.apache.axis.types.Time)) {
                        // Restores the dot before the milliseconds that createJComponent replaced
                        // with a colon. Example: "09:30:15:250" becomes "09:30:15.250".
                        return new org.apache.axis.types.Time(text.substring(0,8)+"."+(text.substring(9,12)));
                    } else {
                        return text;
                    }    
                case TYPE_BOOLEAN:
                    return Boolean.valueOf(((JCheckBox)components[index]).isSelected());
                case TYPE_URI:
                    text = ((HFormattedTextField)components[index]).getText();
                    // The URI constructor throws URISyntaxException on text it cannot parse, which
                    // ends in the RuntimeException below.
                    return new URI(text);
                case TYPE_PHONE:
                    text = ((HFormattedTextField)components[index]).getText();
                    return text;
            } // end of switch
        } catch (Exception x) {
            System.err.println(x);
        }
        // Reached for a type outside the switch and after any caught exception; an index outside
        // the array throws ArrayIndexOutOfBoundsException inside the try and also ends here.
        throw new RuntimeException("Wrong index or type.");
    }

    /**
     * Builds the form and fills components as it goes, so it must run before validateData and
     * getResult. Each ordinary entry adds a label in column 0 and its widget in column 1; both
     * share one constraints object, so every field is set again for each cell.
     */
    protected JPanel getUserPanel() {
        boolean useTabbedPane = false;
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = UIPreferences.getGridBagConstraints();
        for (int i = 0; i < types.length; i++) {
            if (types[i] instanceof Tab) {
                useTabbedPane = true;
                // From a Tab entry on, later rows go into a fresh panel that becomes the tab's
                // page; the variable is simply pointed at the new panel.
                panel = new JPanel(new GridBagLayout());
                panel.setBorder(UIPreferences.getFrameBorder());
                tabbedPane.addTab(types[i].getLabel(), panel);
            } else {
                components[i] = createJComponent(types[i]);
                c.gridx = 0;
                // The row uses the overall index i, so rows keep the order of the types array, and
                // a Tab entry leaves an empty row number that GridBagLayout gives no height.
                c.gridy = i;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.weightx = 0.0;
                c.weighty = 0.0;
                c.fill = GridBagConstraints.HORIZONTAL;
                panel.add(new JLabel(types[i].getLabel(), JLabel.LEFT), c);
                c.anchor = GridBagConstraints.WEST;
                c.gridx = 1;
                c.gridy = i;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.weightx = 1.0;
                // Weight and fill come from the per-type tables, so list and text rows stretch in
                // both directions while a spinner or checkbox keeps its preferred size.
                c.weighty = WEIGHTY[types[i].getType()];
                c.fill = FILL[types[i].getType()];
                panel.add(components[i], c);
            }
        }
        // With tabs, the tabbed pane alone fills a new outer panel, stretched in both directions,
        // and that panel is returned instead of the last page.
        if (useTabbedPane) {
            panel = new JPanel(new GridBagLayout());
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.fill = GridBagConstraints.BOTH;
            panel.add(tabbedPane, c);
            return panel;
        }
        return panel;
    }

    protected void ok() {
    }

    protected void prepareForRequest() {
    }

    /**
     * Stores the renderer in the entry only; it takes effect when getUserPanel next builds the
     * widget, and createJComponent uses it only for the choice and selection types.
     */
    public void setRenderer(int i, Object renderer) {
        types[i].setRenderer(renderer);
    }

    /**
     * These three methods pass their argument straight to the shared tabbed pane, which is shown
     * only when the types array holds a Tab entry.
     */
    public void setTabFont(Font f) {
        tabbedPane.setFont(f);
    }

    public void setTabLayoutPolicy(int policy) {
        tabbedPane.setTabLayoutPolicy(policy);
    }

    public void setTabPlacement(int placement) {
        tabbedPane.setTabPlacement(placement);
    }

    /**
     * Changes the stored default; the widget picks it up only when it is created, but getResult
     * also reads this value to choose the result class for the date, file, directory and time
     * types.
     */
    public void setValue(int index, Object value) {
        types[index].setValue(value);
    }

    /**
     * Turns the spinner options into an Integer[]: null gives an empty array so every bound takes
     * its default, a String[] is parsed element by element (a non-numeric string throws
     * NumberFormatException into createJComponent's catch), and any other class is logged and
     * treated as empty.
     */
    private Integer[] toIntegerArray(Object option) {
        if (option == null) {
            return new Integer[0];
        } else if (option instanceof Integer[]) {
            return (Integer[]) option;
        } else if (option instanceof String[]) {
            Integer[] result = new Integer[((String[])option).length];
            for (int i = 0; i < ((String[])option).length; i++) {
                result[i] = Integer.parseInt(((String[])option)[i]);
            }
            return result;
        } else {
            System.err.println("Wrong integer array type: " + option.getClass().getCanonicalName());
            return new Integer[0];
        }
    }

    /**
     * Normalises popup options to a String[]: null gives an empty menu, a single String becomes
     * one entry, and a general Object[] is converted element by element through string
     * concatenation.
     */
    private String[] toStringArray(Object option) {
        if (option == null) {
            return new String[0];
        } else if (option instanceof String) {
            return ArrayUtils.toArray(new String[] { (String) option });
        } else if (option instanceof String[]) {
            // String[] is tested before Object[] because every String[] is also an Object[]; in
            // this order it is returned as is rather than copied element by element.
            return (String[]) option;
        } else if (option instanceof Object[]) {
            String[] result = new String[((Object[])option).length];
            for (int i = 0; i < ((Object[])option).length; i++) {
                result[i] = "" + ((Object[])option)[i];
            }
            return result;
        } else {
            System.err.println("Wrong string array type: " + option.getClass().getCanonicalName());
            return new String[0];
        }    	
    }
    
    /**
     * Checks only the SHORT, LONG, FLOAT, DOUBLE and BYTE text fields, in entry order, and returns
     * the first failure message, or null when all pass. Every other type, Tab entries included, is
     * skipped, so their null or non-text slots are never cast here.
     */
    protected String validateData() {
        for (int i = 0; i < types.length; i++) {
            String failure = null;
            switch (types[i].getType()) {
            case TYPE_SHORT:
                failure = check(((HTextField)components[i]).getText(), StringCheckers.getShortChecker());
                break;
            case TYPE_LONG:
                failure = check(((HTextField)components[i]).getText(), StringCheckers.getLongChecker());
                break;
            case TYPE_FLOAT:
                failure = check(((HTextField)components[i]).getText(), StringCheckers.getFloatChecker());
                break;
            case TYPE_DOUBLE:
                failure = check(((HTextField)components[i]).getText(), StringCheckers.getDoubleChecker());
                break;
            case TYPE_BYTE:
                failure = check(((HTextField)components[i]).getText(), StringCheckers.getByteChecker());
                break;
            }
            // Stops at the first failing field, so only one message is reported even when several
            // fields are invalid.
            if (failure != null) {
                return failure;
            }
        }
        return null;
    }
    
    // Axis time values are only supported when the Axis library is on the classpath
    private static final boolean AXIS_TIME_AVAILABLE = checkForClass("org.apache.axis.types.Time");
    
    /**
     * One form entry: a label, a type constant, a default value, type-specific options and an
     * optional list renderer. The default value sets the widget's initial content and, for several
     * types, the class getResult returns.
     */
    public static class TypeConfig {
        protected String label = "Label";
        protected int type = TYPE_STRING;
        protected Object value = null;
        /**
         * Its meaning depends on the type: popup texts for STRING and TEXT, min/max/step for
         * INTEGER, a preselected index or indices for the choice and selection types, popup
         * entries for EDITABLE_LIST, and file suffixes for FILE.
         */
        protected Object options =null;
        /**
         * Used only when it implements ListCellRenderer, and only for the choice and selection
         * types.
         */
        protected Object renderer =null;
        public TypeConfig(String label, int type) {
            this.label = label;
            this.type = type;
        }
        public TypeConfig(String label, int type, Object defaultValue) {
            this.label = label;
            this.type = type;
            value = defaultValue;
        }
        public TypeConfig(String label, int type, Object defaultValue, Object options) {
            this.label = label;
            this.type = type;
            value = defaultValue;
            this.options = options;
        }
        public TypeConfig(String label, int type, Object defaultValue, Object options,Object renderer) {
            this.label = label;
            this.type = type;
            value = defaultValue;
            this.options = options;
            this.renderer = renderer;
        }
        public String getLabel() {
            return label;
        }
        public Object getOptions() {
            return options;
        }
        public Object getRenderer() {
            return renderer;
        }
        public int getType() {
            return type;
        }
        public Object getValue() {
            return value;
        }
        public void setLabel(String label) {
            this.label = label;
        }
        public void setOptions(Object options) {
            this.options = options;
        }
        public void setRenderer(Object renderer) {
            this.renderer = renderer;
        }
        public void setType(int type) {
            this.type = type;
        }
        public void setValue(Object value) {
            this.value = value;
        }
    };
}
