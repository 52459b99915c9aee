/*
 * Shows a month calendar dialog for choosing a menstrual-cycle day, opening with a start date read
 * from SPUtil. A tapped day whose distance from CalendarUtil.getCalendar(0) lies from 0 to 365
 * sets isMenstruationChange and menstruationDayPageCount in GlobalVariable. It then broadcasts an
 * action through mContext, and mRunnable closes the dialog 100 ms later. The today button only
 * moves the view and resets the counter, leaving the dialog open with no broadcast. No state is
 * saved, so a recreated dialog rebuilds from SPUtil alone.
 */
package com.yc.pedometer.calendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 经期
 *
 */

public class CalendarDialogMenstruation extends DialogFragment {
    private String TAG = "Menstruation";
    private Context mContext;

    private ImageView iv_left;
    private TextView tv_date;
    private MonthDateView monthDateView;
    private TextView tv_week;
    private ImageView iv_right;
    private Button tv_today;
    private Button cancel;
    private AlertDialog.Builder builder;
    private Handler mHandler;

    /**
     * The system uses this form when it recreates the dialog; the context is then the host screen.
     * The Handler binds to the constructing thread's Looper, so construct this on the main thread.
     */
    public CalendarDialogMenstruation() {
        mHandler = new Handler();
    }

    /**
     * Takes only the context; this dialog has no list of data dates and never calls
     * setDaysHasDataList.
     */
    public CalendarDialogMenstruation(Context mContext) {
        this.mContext = mContext;
        mHandler = new Handler();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Though named dateList, this holds four fixed day numbers for setDaysHasThingList, not
        // date strings.
        List<Integer> dateList = new ArrayList<>();
        dateList.add(10);
        dateList.add(12);
        dateList.add(15);
        dateList.add(16);
        // After recreation the no-argument constructor leaves mContext null, so the host activity
        // becomes the broadcast target.
        if (mContext == null) mContext = getActivity();

        builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_date, null);
        iv_left = view.findViewById(R.id.iv_left);
        iv_right = view.findViewById(R.id.iv_right);
        monthDateView = view.findViewById(R.id.monthDateView);
        tv_date = view.findViewById(R.id.date_text);
        tv_week = view.findViewById(R.id.week_text);
        tv_today = view.findViewById(R.id.tv_today);
        cancel = view.findViewById(R.id.cancel);

        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDaysHasThingList(dateList);

        // The stored start date comes back as three strings; each must parse as an integer, or
        // Integer.valueOf throws NumberFormatException and the dialog is not built.
        int year = Integer.valueOf(SPUtil.getInstance().getMenstruationStartTimeYear());
        int month = Integer.valueOf(SPUtil.getInstance().getMenstruationStartTimeMonth());
        int day = Integer.valueOf(SPUtil.getInstance().getMenstruationStartTimeDay());

        // The parsed values go to the view unchanged, with no month adjustment, before the click
        // callback is set.
        monthDateView.setInitDate(year, month, day);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                /*点击天空白处无效*/
                if (monthDateView.getmSelDay() == 0) return;

                int year = monthDateView.getmSelYear();
                // The view's month is zero-based, so one is added before padding.
                int month = monthDateView.getmSelMonth() + 1;
                int day = monthDateView.getmSelDay();

                String monthStr = month < 10 ? "0" + month : "" + month;
                String dayStr = day < 10 ? "0" + day : "" + day;
                // Builds yyyyMMdd: month index 2 becomes 3 and pads to "03", day 7 pads to "07",
                // and both join the year with no separators.
                String selectedDate = year + monthStr + dayStr;

                // Only a four-digit year gives eight characters; any other length is dropped
                // before a distance is computed.
                if (selectedDate.length() != 8) return;

                String currentDate = CalendarUtil.getCalendar(0);
                int currentDayCount = CalendarUtil.getDayDistance(currentDate, selectedDate);

                // A distance below 0 or above 365 is ignored; inside that window the flag and the
                // counter are both written before the broadcast goes out.
                if (currentDayCount >= 0 && currentDayCount <= 365) {
                    GlobalVariable.isMenstruationChange = true;
                    GlobalVariable.menstruationDayPageCount = currentDayCount;
                    mContext.sendBroadcast(new Intent("menstruation_calendar_action_heroband7"));
                    mHandler.postDelayed(mRunnable, 100);
                }
            }
        });


        builder.setView(view);
        setOnlistener();
        return builder.create();
    }

    private void setOnlistener() {
        //上一月
        iv_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        //下一月
        iv_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });

        //设置到今天
        tv_today.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                monthDateView.setTodayToView();
                // Resets only the counter: no broadcast and no dismissal follow, and
                // isMenstruationChange keeps whatever value it had.
                GlobalVariable.menstruationDayPageCount = 0;
            }
        });

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Closes the dialog, then removes any further posts of itself still queued, so several taps
     * that each posted it do not dismiss again.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
            mHandler.removeCallbacks(mRunnable);
        }
    };

    /**
     * Replaces the broadcast target; onCreateDialog falls back to the activity only when this is
     * still null.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }
}
