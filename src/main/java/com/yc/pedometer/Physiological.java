/*
 * Menstrual cycle start date screen. onCreate shows the date stored in SPUtil and wires the
 * calendar button to CalendarDialogMenstruation. When the dialog broadcasts, the receiver turns
 * GlobalVariable.menstruationDayPageCount into a date, stores its year, month and day as strings,
 * and refreshes the label. The receiver is registered from onCreate until onDestroy.
 */
package com.yc.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.calendar.CalendarDialogMenstruation;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

/**
 * The menstrual cycle: shows the stored start date, and the calendar button picks a new one.
 */
public class Physiological extends BaseActivity {
    /**
     * The label that showStartDate fills from the stored date.
     */
    private TextView tvStartDate;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog's count is how many days back the picked day lies; SPUtil keeps numbers, month 1-based.
            String day = CalendarUtil.getCalendar(-GlobalVariable.menstruationDayPageCount);
            SPUtil sp = SPUtil.getInstance();
            sp.setMenstruationStartTimeYear(day.substring(0, 4));
            // parseInt drops the leading zero: a day string whose month digits are "03" and day
            // digits "05" stores month "3" and day "5".
            sp.setMenstruationStartTimeMonth(String.valueOf(Integer.parseInt(day.substring(4, 6))));
            sp.setMenstruationStartTimeDay(String.valueOf(Integer.parseInt(day.substring(6))));
            showStartDate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physiological);
        tvStartDate = findViewById(R.id.tv_start_date);
        findViewById(R.id.iv_calendar).setOnClickListener(
                v -> new CalendarDialogMenstruation(this).show(getFragmentManager(), "calendar"));
        // The receiver stays registered until onDestroy, so a pick made while this screen is
        // behind the dialog still updates it.
        registerReceiver(receiver, new IntentFilter("menstruation_calendar_action_heroband7"));
        showStartDate();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void showStartDate() {
        SPUtil sp = SPUtil.getInstance();
        // %02d pads the stored numbers back, so month "3" and day "5" show as "03" and "05"; a
        // stored value that is not a number makes parseInt throw.
        tvStartDate.setText(String.format("%s-%02d-%02d", sp.getMenstruationStartTimeYear(),
                Integer.parseInt(sp.getMenstruationStartTimeMonth()), Integer.parseInt(sp.getMenstruationStartTimeDay())));
    }
}
