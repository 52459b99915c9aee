/*
 * Heart rate details screen. DayDetailsActivity shows the day and opens the TYPE_RATE calendar
 * over the "rate" table, and latest gives the day's final rate with its time.
 */
package com.yc.pedometer;

import com.yc.pedometer.calendar.CalendarDialogCommon;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.List;

public class RateDetailsActivity extends DayDetailsActivity {
    public RateDetailsActivity() {
        super(CalendarDialogCommon.TYPE_RATE, "rate");
    }

    /** The day's last heart rate; 0 is no reading. */
    @Override
    protected String[] latest(String calendar) {
        List<RateDataInfo> list = UTESQLOperate.getInstance(this).queryHeartRateDayInfo(calendar);
        // Only the last record is checked: if its rate is 0, null is returned even when earlier
        // records hold real rates.
        if (list.isEmpty() || list.get(list.size() - 1).getRate() == 0) return null;
        RateDataInfo last = list.get(list.size() - 1);
        return new String[]{"" + last.getRate(), CalendarUtil.displayCalendarTime(last.getTime())};
    }
}
