/*
 * Sleep details screen. The base handles the TYPE_SLEEP calendar over the "sleep" table, and
 * latest formats the day's sleep total.
 */
package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.calendar.CalendarDialogCommon;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.sdk.UTESQLOperate;

public class SleepDetailsActivity extends DayDetailsActivity {
    public SleepDetailsActivity() {
        super(CalendarDialogCommon.TYPE_SLEEP, "sleep");
    }

    /** The day's sleep total in hours and minutes; sleep has no reading time. */
    @Override
    protected String[] latest(String calendar) {
        SleepTimeInfo info = UTESQLOperate.getInstance(this).querySleepInfo(calendar);
        if (info == null) return null;
        int total = info.getSleepTotalTime();
        // The minute total is split into hours and minutes, for example 455 gives 7 and 35; the
        // empty second element leaves the time line blank.
        return new String[]{getString(R.string.calendar_sleep_value, total / 60, total % 60), ""};
    }
}
