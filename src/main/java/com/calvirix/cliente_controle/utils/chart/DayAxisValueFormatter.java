/*
 * Chart X-axis formatter that reads each axis value as a day count starting from early 2016. It
 * turns that count into a month and a day of the month by walking month lengths, with a leap
 * February where the year calls for one. Wide views (over 180 visible days) are labelled "month
 * year", and narrower ones "day-with-suffix month". The constructor sorts the given date strings
 * in place and parses the first and last ones as the start and end dates.
 */
package com.calvirix.cliente_controle.utils.chart;

import android.content.Context;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Months;

public class DayAxisValueFormatter implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;
    /**
     * Month abbreviations from resources, indexed modulo the array length.
     */
    protected String[] mMonths;
    private DateTime dateStart;
    private DateTime dateEnd;

    public DayAxisValueFormatter(Context context, BarLineChartBase<?> chart, List<String> list) {
        this.chart = chart;
        this.mMonths = context.getResources().getStringArray(R.array.material_calendar_months_array_abrv);
        // Sorted as strings, in the caller's own list; an empty list makes list.get(0) throw.
        Collections.sort(list);

        dateStart = DateTime.parse(list.get(0), DateUtilsJoda.formatDate);
        dateEnd = DateTime.parse(list.get(list.size() - 1), DateUtilsJoda.formatDate);

        Duration duration = new Duration(dateStart, dateEnd);
        int days = (int) duration.getStandardDays();

        int months = Months.monthsBetween(dateStart, dateEnd).getMonths();
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Truncated to whole days, e.g. 45.7 becomes 45.
        int days = (int) value;
        int year = determineYear(days);
        int month = determineMonth(days);
        String monthName = mMonths[month % mMonths.length];
        String yearName = String.valueOf(year);

        if (chart.getVisibleXRange() > 30 * 6) {
            return monthName + " " + yearName;
        } else {
            // Passes months elapsed since January 2016. For day 45, determineMonth gives 1 (31
            // then 60 counted), and determineDayOfMonth(45, 1) gives 45 − 31 = 14, so the label is
            // "14th" plus the second abbreviation.
            int dayOfMonth = determineDayOfMonth(days, month + 12 * (year - 2016));
            String appendix;
            // 1, 21 and 31 take "st", 2 and 22 take "nd", and 3 and 23 take "rd"; 11–13 and
            // everything else fall to "th".
            switch (dayOfMonth) {
                case 1:
                    appendix = "st";
                    break;
                case 21:
                    appendix = "st";
                    break;
                case 31:
                    appendix = "st";
                    break;
                case 2:
                    appendix = "nd";
                    break;
                case 22:
                    appendix = "nd";
                    break;
                case 3:
                    appendix = "rd";
                    break;
                case 23:
                    appendix = "rd";
                    break;
                default:
                    appendix = "th";
            }

            // Day 0 (axis value 0) yields an empty label; day 31 is "31st" of the first month, and
            // day 32 is "1st" of the second.
            return dayOfMonth == 0 ? "" : dayOfMonth + appendix + " " + monthName;
        }
    }

    /**
     * month uses Calendar's 0-based constants. The Gregorian leap rule applies from 1582 on, and
     * plain divisible-by-4 before that, with years below 1 shifted up by one. For example, 2016
     * gives 29 and 1900 gives 28.
     */
    private int getDaysForMonth(int month, int year) {
        boolean isLeapYear;
        if (month == Calendar.FEBRUARY) {
            if (year < 1582) {
                if (year < 1) {
                    year++;
                }
                isLeapYear = year % 4 == 0;
            } else {
                isLeapYear = (year % 4 == 0) && (year % 100 != 0 || year % 400 == 0);
            }
            return isLeapYear ? 29 : 28;
        }
        return (month == Calendar.APRIL || month == Calendar.JUNE || month == Calendar.SEPTEMBER || month == Calendar.NOVEMBER)
                ? 30
                : 31;
    }

    /**
     * The argument is a running day count rather than a day within a year, so months wrap after
     * December. A count of 0 never enters the loop and clamps to 0.
     */
    private int determineMonth(int dayOfYear) {
        int month = -1;
        int count = 0;
        // Advance month by month (wrapping after December) until the day index is reached
        while (count < dayOfYear) {
            month++;
            if (month >= 12) {
                month = 0;
            }
            // The year is taken from the days counted so far, so each February's length follows
            // its own year.
            count += getDaysForMonth(month, determineYear(count));
        }

        return Math.max(month, 0);

    }

    /**
     * Subtracts the lengths of all whole months before the given month index from the day count.
     */
    private int determineDayOfMonth(int days, int month) {
        int i = 0;
        int count = 0;
        while (i < month) {
            int year = determineYear(count);
            int daysForMonth = getDaysForMonth(i % 12, year);
            count += daysForMonth;
            i++;
        }
        return days - count;
    }

    /**
     * Fixed cutoffs: up to 366 is 2016, up to 730 is 2017, up to 1094 is 2018, up to 1458 is 2019,
     * and every larger count is 2020.
     */
    private int determineYear(int days) {
        if (days <= 366) {
            return 2016;
        } else if (days <= 730) {
            return 2017;
        } else if (days <= 1094) {
            return 2018;
        } else if (days <= 1458) {
            return 2019;
        }

        return 2020;
    }

}
