package com.yc.pedometer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Dates as the band's data keys them: "yyyyMMdd"; times of day in minutes. */
public class CalendarUtil {

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /** Today moved by days, e.g. -1 is yesterday. */
    public static String getCalendar(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyyMMdd").format(calendar.getTime());
    }

    /** from minus to, in days; both "yyyyMMdd". */
    public static int getDayDistance(String from, String to) {
        try {
            SimpleDateFormat f = format("yyyyMMdd");
            // Rounding keeps a daylight-saving hour from changing the day count.
            long diff = f.parse(from).getTime() - f.parse(to).getTime();
            return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Minutes of the day as "HH:mm", e.g. 545 gives "09:05". */
    public static String displayCalendarTime(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** "yyyyMMdd" and minutes of the day as "yyyy-MM-dd HH:mm". */
    public static String displayCalendarTime(String calendar, int minutes) {
        return calendar.substring(0, 4) + "-" + calendar.substring(4, 6) + "-" + calendar.substring(6, 8)
                + " " + displayCalendarTime(minutes);
    }

    /** Now, as "yyyy-MM-dd HH:mm". */
    public static String displayCurrentDateTime() {
        return format("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime());
    }
}
