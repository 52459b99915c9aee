package com.yc.pedometer;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.calendar.CalendarDialog24HourRate;
import com.yc.pedometer.calendar.CalendarDialogCommon;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.List;

/**
 * A details screen: one day's latest reading from the band database, starting on today. Its calendar
 * button opens the CalendarDialogCommon of the given type, whose broadcast brings the chosen day.
 */
public abstract class DayDetailsActivity extends BaseActivity {
    /** CalendarDialogCommon's actions, indexed by its TYPE_* values. */
    private static final String[] ACTIONS = {"step_calendar_action_heroband7", "sleep_calendar_action_heroband7",
            "rate_calendar_action_heroband7", "Bp_calendar_action_heroband7",
            "temperature_calendar_action_heroband7", "oxygen_calendar_action_heroband7"};
    private static final String ACTION_24_HOUR_RATE = "rate_24_hour_calendar_action_heroband7";
    private final int dialogType;
    private final String table;
    private TextView tvDay, tvValue, tvTime;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each dialog writes its own GlobalVariable count: the 24-hour rate one the step
            // count, temperature and oxygen the rate count.
            int daysBack;
            if (ACTION_24_HOUR_RATE.equals(intent.getAction())) {
                daysBack = GlobalVariable.stepDayPageCount;
            } else if (dialogType == CalendarDialogCommon.TYPE_SLEEP) {
                daysBack = GlobalVariable.sleepDayPageCount;
            } else if (dialogType == CalendarDialogCommon.TYPE_BP) {
                daysBack = GlobalVariable.bpDayPageCount;
            } else {
                daysBack = GlobalVariable.rateDayPageCount;
            }
            showDay(CalendarUtil.getCalendar(-daysBack));
        }
    };

    /** table is the band database table whose days the calendar marks. */
    protected DayDetailsActivity(int dialogType, String table) {
        this.dialogType = dialogType;
        this.table = table;
    }

    /** The day's latest reading as {value, time}, or null when the day has none. */
    protected abstract String[] latest(String calendar);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        tvDay = findViewById(R.id.tv_day);
        tvValue = findViewById(R.id.tv_value);
        tvTime = findViewById(R.id.tv_time);
        findViewById(R.id.iv_calendar).setOnClickListener(v -> showCalendar());
        IntentFilter filter = new IntentFilter(ACTIONS[dialogType]);
        if (dialogType == CalendarDialogCommon.TYPE_RATE) filter.addAction(ACTION_24_HOUR_RATE);
        registerReceiver(receiver, filter);
        showDay(CalendarUtil.getCalendar(0));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void showCalendar() {
        List<String> dates = UTESQLOperate.getInstance(this).queryCalendarList(table);
        DialogFragment dialog;
        // Bands with 24-hour heart rate get its own calendar, the rule the home card uses.
        if (dialogType == CalendarDialogCommon.TYPE_RATE && GetFunctionList.isSupportFunction_Second(16384)) {
            dialog = new CalendarDialog24HourRate(this, dates);
        } else {
            CalendarDialogCommon common = new CalendarDialogCommon(this, dates, 0xff1fd36d);
            common.setDialogType(dialogType);
            dialog = common;
        }
        dialog.show(getFragmentManager(), "calendar");
    }

    private void showDay(String calendar) {
        tvDay.setText(calendar.substring(0, 4) + "-" + calendar.substring(4, 6) + "-" + calendar.substring(6));
        String[] reading = latest(calendar);
        tvValue.setText(reading != null ? reading[0] : StringUtil.getInstance().getStringResources(R.string.gang_gang));
        tvTime.setText(reading != null ? reading[1] : StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
    }
}
