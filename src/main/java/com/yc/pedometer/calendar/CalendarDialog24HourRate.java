/*
 * Shows a month calendar in a dialog for picking a day of 24-hour heart-rate data, with month
 * arrows, a today button and a cancel button. onCreateDialog inflates the date layout, gives the
 * calendar view the dates that have data, and registers a date-click callback, while setOnlistener
 * wires the buttons. Choosing a valid day or pressing today writes a day offset into the shared
 * GlobalVariable.stepDayPageCount and broadcasts a fixed action through mContext. mRunnable then
 * closes the dialog after a short delay.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 心率
 */

public class CalendarDialog24HourRate extends DialogFragment {
    private Context mContext;

    private ImageView iv_left;
    private TextView tv_date;
    private MonthDateView monthDateView;
    private TextView tv_week;
    private ImageView iv_right;
    private Button tv_today;
    private Button cancel;
    private AlertDialog.Builder builder;
    /**
     * Date strings given to the calendar as days that have data; onSaveInstanceState writes this
     * list out and onCreateDialog reads it back after recreation.
     */
    private List<String> dateList = new ArrayList<>();
    /**
     * Made in the constructors, so it posts to the Looper of the thread that built the fragment;
     * its only use is the delayed dismissal.
     */
    private Handler mHandler;

    /**
     * The system uses this form when it recreates the dialog; the context is then the host screen
     * and the dates come back from the saved state.
     */
    public CalendarDialog24HourRate() {
        mHandler = new Handler();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so edits the caller makes before the
     * dialog is built still reach the calendar.
     */
    public CalendarDialog24HourRate(Context mContext, List<String> dateList) {
        this.mContext = mContext;
        mHandler = new Handler();
        this.dateList = dateList;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Four fixed day numbers for setDaysHasThingList; they do not depend on dateList or on the
        // saved state.
        List<Integer> lists = new ArrayList<>();
        lists.add(10);
        lists.add(12);
        lists.add(15);
        lists.add(16);
        // After recreation the no-argument constructor leaves mContext null, so the host activity
        // becomes the broadcast target.
        if (mContext == null) mContext = getActivity();
        // A saved state means the fragment was recreated, so the list comes from the bundle
        // instead of the constructor.
        if (savedInstanceState != null) dateList = savedInstanceState.getStringArrayList("dateList");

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
        monthDateView.setmCircleColor(getResources().getColor(R.color.blue));
        monthDateView.setDaysHasThingList(lists);
        monthDateView.setDaysHasDataList(dateList);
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
                // Day distance from the string CalendarUtil.getCalendar(0) returns to the picked
                // date; only zero or more is acted on, and it becomes the page count other screens
                // read.
                int currentDayCount = CalendarUtil.getDayDistance(currentDate, selectedDate);

                if (currentDayCount >= 0) {
                    GlobalVariable.stepDayPageCount = currentDayCount;
                    mContext.sendBroadcast(new Intent("rate_24_hour_calendar_action_heroband7"));
                    // The counter is set and the broadcast sent first; the dialog closes 100 ms
                    // later through mRunnable.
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
                // Today is offset 0, so the counter is reset without computing a distance; the
                // close here waits 200 ms, against 100 ms for a picked date.
                GlobalVariable.stepDayPageCount = 0;
                mContext.sendBroadcast(new Intent("rate_24_hour_calendar_action_heroband7"));
                mHandler.postDelayed(mRunnable, 200);
            }
        });

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Bundle stores only an ArrayList of strings, so the list is copied into one before
        // saving.
        outState.putStringArrayList("dateList", new ArrayList<>(dateList));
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
