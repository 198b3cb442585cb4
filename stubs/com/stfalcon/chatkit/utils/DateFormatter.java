// Stand-in for ChatKit's DateFormatter (com.stfalcon.chatkit.utils): day tests and date patterns.
package com.stfalcon.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    /**
     * This enum has only one template, while ChatKit's also has others, such as a time pattern.
     */
    public enum Template {
        STRING_DAY_MONTH_YEAR("d MMMM yyyy");

        private final String pattern;

        Template(String pattern) {
            this.pattern = pattern;
        }
    }

    public interface Formatter {
        String format(Date date);
    }

    public static String format(Date date, Template template) {
        return new SimpleDateFormat(template.pattern, Locale.getDefault()).format(date);
    }

    public static boolean isToday(Date date) {
        return isDaysAgo(date, 0);
    }

    public static boolean isYesterday(Date date) {
        return isDaysAgo(date, 1);
    }

    private static boolean isDaysAgo(Date date, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
