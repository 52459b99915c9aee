/*
 * Blood pressure details screen. DayDetailsActivity handles the day label and the TYPE_BP
 * calendar, marking days from the "blood_pressure" table, and latest supplies the reading to show.
 */
package com.yc.pedometer;

import com.yc.pedometer.calendar.CalendarDialogCommon;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.List;

public class BpDetailsActivity extends DayDetailsActivity {
    public BpDetailsActivity() {
        super(CalendarDialogCommon.TYPE_BP, "blood_pressure");
    }

    /** The day's last blood pressure as high/low, for example "120/80". */
    @Override
    protected String[] latest(String calendar) {
        // Ascending order makes the final element the one shown; a null or empty list returns
        // null, so the base shows its placeholder texts.
        List<BPVOneDayInfo> list = UTESQLOperate.getInstance(this).queryBloodPressureOneDayInfo(calendar, " ASC");
        if (list == null || list.isEmpty()) return null;
        BPVOneDayInfo last = list.get(list.size() - 1);
        return new String[]{last.getBPV_H() + "/" + last.getBPV_L(), CalendarUtil.displayCalendarTime(last.getBPV_time())};
    }
}
