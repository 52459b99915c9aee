package com.yc.pedometer.sports.device;

import com.yc.pedometer.utils.CalendarUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {

    /** Today as "yyyyMMdd". */
    public static String getCurrentDate() {
        return CalendarUtil.getCalendar(0);
    }

    /** At most two decimals, e.g. 2.5f gives "2.5" and 1.234f gives "1.23". */
    public static String formatSimpleData(float value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** Kilometres to miles. */
    public static float km2yl(float km) {
        return km * 0.621371f;
    }
}
