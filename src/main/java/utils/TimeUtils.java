/*
 * Formats dates as yyyy-MM-dd in the default time zone. Each call creates a new SimpleDateFormat,
 * so no formatter is shared between threads. formatTimestamp parses to a long, formatTime wraps it
 * in a Date, and formatDate formats it.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates shown on the activity forms, as yyyy-MM-dd.
 */
public class TimeUtils {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String formatTime(long millis) {
        return formatDate(new Date(millis));
    }

    public static String formatTimestamp(String millis) {
        // Expects decimal milliseconds; anything else, including null, throws
        // NumberFormatException.
        return formatTime(Long.parseLong(millis));
    }

    public static Date addDays(int days, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Negative days go back in time, and Calendar carries over month and year ends, so the
        // 31st plus 1 day is the 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
