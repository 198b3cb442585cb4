package com.calvirix.cliente_controle.utils;

import com.calvirix.cliente_controle.pojo.ServicoVO;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Date, hour and period formats shared by the app, and the day and work-time arithmetic on them.
 */
public class DateUtilsJoda {

    public static final DateTimeFormatter formatDate = DateTimeFormat.forPattern("yyyy-MM-dd");
    public static final DateTimeFormatter formatHour = DateTimeFormat.forPattern("HH:mm");
    /**
     * The time part uses '-' rather than ':', so "10:30:00" style text does not parse with this
     * format.
     */
    public static final DateTimeFormatter formatPeriodo = DateTimeFormat.forPattern("yyyy-MM-dd HH-mm-ss");

    public static boolean isToday(LocalDateTime dateTime) {
        return dateTime.toLocalDate().equals(LocalDate.now());
    }

    public static boolean isToday(DateTime dateTime) {
        return isToday(dateTime.toLocalDateTime());
    }

    /**
     * "Yesterday" is taken in the device's default time zone, like isToday.
     */
    public static boolean isYersTeday(LocalDateTime dateTime) {
        return dateTime.toLocalDate().equals(LocalDate.now().minusDays(1));
    }

    /**
     * Time from start until the service's duration ("HH:mm", periodo_final) times its quantity is
     * over; days appear when it reaches 24 hours.
     */
    public static Period calculateWorkTimeByService(String start, ServicoVO servico) {
        // Example: start "09:30", periodo_final "01:15" and qnt 2 give 09:30 to 12:00, a Period of
        // 2h30m. A qnt of 0 gives an empty period.
        LocalDateTime from = LocalDate.now().toLocalDateTime(LocalTime.parse(start, formatHour));
        Period duration = Period.parse(servico.getPeriodo_final(), GlobalValues.PERIOD_FORMATTER);
        return new Period(from, from.plus(duration.multipliedBy(servico.getQnt())));
    }

    /**
     * Clock time at which a duration ("HH:mm") started at start ("HH:mm") ends, as hours and minutes.
     */
    public static Period calculateTimeBetween(String start, String duration) {
        // The result is a clock time, not an elapsed time, and it wraps at midnight. "09:30" +
        // "01:15" gives 10h45m; "22:00" + "03:00" gives 1h0m.
        LocalTime end = LocalTime.parse(start, formatHour).plus(Period.parse(duration, GlobalValues.PERIOD_FORMATTER));
        return new Period(end.getHourOfDay(), end.getMinuteOfHour(), 0, 0);
    }
}
