/*
 * Serves the temperature page of the shared day-details screen. The constructor hands the base
 * class the temperature calendar type and the key "temperature". latest() overrides the base
 * class's hook for a "yyyyMMdd" day. It loads that day's readings from the database and takes the
 * last one. It converts that reading to Fahrenheit when the stored unit setting is 1, rounds it to
 * one decimal and pairs it with its time as "HH:mm".
 */
package com.yc.pedometer.temperature;

import com.yc.gloryfit.R;
import com.yc.pedometer.DayDetailsActivity;
import com.yc.pedometer.calendar.CalendarDialogCommon;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;

public class TemperatureDetailsActivity extends DayDetailsActivity {
    public TemperatureDetailsActivity() {
        super(CalendarDialogCommon.TYPE_TEMPERATURE, "temperature");
    }

    /** The day's last temperature in the chosen unit (stored in °C; 0 is no reading). */
    @Override
    protected String[] latest(String calendar) {
        List<TemperatureInfo> list = UTESQLOperate.getInstance(this).queryTemperatureDate(calendar);
        // Only the last reading is checked, so a day whose final reading is 0 gives null even when
        // earlier readings are non-zero.
        if (list.isEmpty() || list.get(list.size() - 1).getBodyTemperature() == 0f) return null;
        TemperatureInfo last = list.get(list.size() - 1);
        float temperature = last.getBodyTemperature();
        boolean fahrenheit = SPUtil.getInstance().getTemperatureUnitStatus() == 1;
        if (fahrenheit) temperature = TemperatureUtil.getInstance().celsiusToFahrenheitF(temperature);
        String unit = getString(fahrenheit ? R.string.fahrenheit_unit : R.string.celsius_unit);
        // For example, 36.7 °C in Fahrenheit is 36.7 * 9 / 5 + 32 = 98.06, shown as 98.1 plus the
        // unit. A secondTime of 32700 is 545 minutes, shown as "09:05".
        return new String[]{TemperatureUtil.getInstance().roundingToFloatDisplay(1, temperature) + unit,
                CalendarUtil.displayCalendarTime(last.getSecondTime() / 60)};
    }
}
