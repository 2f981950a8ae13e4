/*
 * Formats a timestamp as day.month.year and the span between two calendars as h:mm:ss.mmm.
 */
package de.melsatix.util;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Each format zero-pads to at least one, two or three digits; 5 prints as 5, 05 and 005.
     */
    protected static final DecimalFormat oneDigitFormat = new DecimalFormat("####0");
    protected static final DecimalFormat twoDigitFormat = new DecimalFormat("###00");
    protected static final DecimalFormat threeDigitFormat = new DecimalFormat("##000");

    private DateUtils() {
    }

    public static String getDate() {
        return getDate(0);
    }

    /**
     * Zero means now; any other value is read as epoch milliseconds. Calendar months start at 0,
     * hence the +1, and no field is zero-padded.
     */
    public static String getDate(long lastModified) {
        Calendar date = Calendar.getInstance();
        date.setTime(lastModified != 0 ? new Date(lastModified) : new Date());
        return date.get(Calendar.DAY_OF_MONTH) + "." + (date.get(Calendar.MONTH) + 1) + "."
                + date.get(Calendar.YEAR);
    }

    public static String calculateTime(Calendar startTime, Calendar endTime) {

        if ((endTime == null) || (startTime == null)) {
            return "n/a";
        }

        // Example: 3723045 ms splits into 3723 s and 45 ms, then 62 min and 3 s, then 1 h and 2
        // min, giving 1:02:03.045.
        long millis = endTime.getTimeInMillis() - startTime.getTimeInMillis();
        long seconds = millis / 1000;
        millis = millis % 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        long hours = minutes / 60;
        minutes = minutes % 60;

        return oneDigitFormat.format(hours) + ":"
                + twoDigitFormat.format(minutes) + ":"
                + twoDigitFormat.format(seconds) + "."
                + threeDigitFormat.format(millis);
    }
}
