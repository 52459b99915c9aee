/*
 * A day-details screen for blood oxygen. It passes the oxygen calendar type and the name "oxygen"
 * to DayDetailsActivity and supplies the day's latest reading.
 */
package com.yc.pedometer.oxygen;

import com.yc.pedometer.DayDetailsActivity;
import com.yc.pedometer.calendar.CalendarDialogCommon;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.List;

public class OxygenDetailsActivity extends DayDetailsActivity {
    public OxygenDetailsActivity() {
        super(CalendarDialogCommon.TYPE_OXYGEN, "oxygen");
    }

    /** The day's last blood oxygen; 0 is no reading. */
    @Override
    protected String[] latest(String calendar) {
        List<OxygenInfo> list = UTESQLOperate.getInstance(this).queryOxygenDate(calendar, " ASC");
        // The query asks for ascending order and the last entry is taken as the latest. If that
        // entry is 0 the method returns null even when earlier readings exist.
        if (list.isEmpty() || list.get(list.size() - 1).getOxygenValue() == 0) return null;
        OxygenInfo last = list.get(list.size() - 1);
        return new String[]{last.getOxygenValue() + "%", CalendarUtil.displayCalendarTime(last.getTime())};
    }
}
