/*
 * Shows a month calendar dialog shared by the step, sleep, heart-rate, blood-pressure, temperature
 * and blood-oxygen screens, chosen by dialogType. onCreateDialog restores the date list, type and
 * color after recreation, paints the header and week row with BG_COLOR, and gives the calendar the
 * dates that have data. When a valid day or the today button is chosen, the type decides which
 * GlobalVariable day counter gets the offset and which broadcast action goes out through mContext.
 * mRunnable then closes the dialog after a short delay. The color is read only while the view is
 * built, but dialogType is read at each click.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *应用于：  步数，心率，血压，睡眠，温度，血氧
 *
 */

public class CalendarDialogCommon extends DialogFragment {
    private final String TAG = "CalendarDialogCommon";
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
     * Date strings given to the calendar as days that have data; saved in onSaveInstanceState and
     * read back in onCreateDialog after recreation.
     */
    private List<String> dateList = new ArrayList<>();
    private Handler mHandler;
    private RelativeLayout rl_bg;
    private WeekDayView mWeekDayView;
    /**
     * Picks the counter and broadcast action at each click; starts at 0, which is TYPE_STEP, and
     * is restored from the saved state.
     */
    private int dialogType = 0;
    /**
     * Background of rl_bg and the week row; the three-argument constructor or setBackgroundColor
     * replaces it, and the saved state restores it.
     */
    private int BG_COLOR = 0x1fd36d;


    /**
     * Type codes run 0 to 5 in this order, each one more than the last; a value outside them
     * matches no branch, so a click sends nothing yet still closes the dialog.
     */
    public static final int TYPE_STEP = 0;
    public static final int TYPE_SLEEP = TYPE_STEP + 1;
    public static final int TYPE_RATE = TYPE_SLEEP + 1;
    public static final int TYPE_BP = TYPE_RATE + 1;
    public static final int TYPE_TEMPERATURE = TYPE_BP + 1;
    public static final int TYPE_OXYGEN = TYPE_TEMPERATURE + 1;

    /**
     * The system uses this form when it recreates the dialog: the context is then the host screen,
     * and the dates, type and color come back from the saved state.
     */
    public CalendarDialogCommon() {
        mHandler = new Handler();
    }

    /**
     * typeColor goes straight into BG_COLOR; dialogType stays 0 unless setDialogType is called.
     */
    public CalendarDialogCommon(Context context, List<String> dateList, int typeColor) {
        this.mContext = context;
        this.BG_COLOR = typeColor;
        mHandler = new Handler();
        this.dateList = dateList;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Four fixed day numbers for setDaysHasThingList; they do not depend on dateList, the type
        // or the saved state.
        List<Integer> lists = new ArrayList<>();
        lists.add(10);
        lists.add(12);
        lists.add(15);
        lists.add(16);
        // After recreation the no-argument constructor leaves mContext null, so the host activity
        // becomes the broadcast target.
        if (mContext == null) mContext = getActivity();
        // Restoring type and color here lets a recreated dialog keep its look and its broadcast
        // action without the caller setting them again.
        if (savedInstanceState != null) {
            dateList = savedInstanceState.getStringArrayList("dateList");
            dialogType = savedInstanceState.getInt("dialogType");
            BG_COLOR = savedInstanceState.getInt("BG_COLOR");
        }

        builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_date, null);
        rl_bg = view.findViewById(R.id.rl_bg);
        mWeekDayView = view.findViewById(R.id.mWeekDayView);

        // Painted once while the view is built; a later setBackgroundColor call does not repaint a
        // dialog that already exists.
        rl_bg.setBackgroundColor(BG_COLOR);
        mWeekDayView.setBackgroundColor(BG_COLOR);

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
                // date; only zero or more is acted on.
                int currentDayCount = CalendarUtil.getDayDistance(currentDate, selectedDate);

                if (currentDayCount >= 0) {
                    // Each type writes one counter and sends its own action; temperature and
                    // oxygen write rateDayPageCount, the same counter as the heart-rate branch,
                    // but send different actions.
                    if (dialogType == TYPE_STEP) {
                        GlobalVariable.stepDayPageCount = currentDayCount;
                        mContext.sendBroadcast(new Intent("step_calendar_action_heroband7"));
                    } else if (dialogType == TYPE_SLEEP) {
                        GlobalVariable.sleepDayPageCount = currentDayCount;
                        mContext.sendBroadcast(new Intent("sleep_calendar_action_heroband7"));
                    } else if (dialogType == TYPE_RATE) {
                        GlobalVariable.rateDayPageCount = currentDayCount;
                        mContext.sendBroadcast(new Intent("rate_calendar_action_heroband7"));
                    } else if (dialogType == TYPE_BP) {
                        GlobalVariable.bpDayPageCount = currentDayCount;
                        mContext.sendBroadcast(new Intent("Bp_calendar_action_heroband7"));
                    } else if (dialogType == TYPE_TEMPERATURE) {
                        GlobalVariable.rateDayPageCount = currentDayCount;
                        mContext.sendBroadcast(new Intent("temperature_calendar_action_heroband7"));
                    } else if (dialogType == TYPE_OXYGEN) {
                        GlobalVariable.rateDayPageCount = currentDayCount;
                        mContext.sendBroadcast(new Intent("oxygen_calendar_action_heroband7"));
                    }
                    // Runs for any non-negative distance, even when no type branch matched.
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
                // Same type dispatch as a date click, but with offset 0 because the view has just
                // been moved to today.
                if (dialogType == TYPE_STEP) {
                    GlobalVariable.stepDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("step_calendar_action_heroband7"));
                } else if (dialogType == TYPE_SLEEP) {
                    GlobalVariable.sleepDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("sleep_calendar_action_heroband7"));
                } else if (dialogType == TYPE_RATE) {
                    GlobalVariable.rateDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("rate_calendar_action_heroband7"));
                } else if (dialogType == TYPE_BP) {
                    GlobalVariable.bpDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("Bp_calendar_action_heroband7"));
                } else if (dialogType == TYPE_TEMPERATURE) {
                    GlobalVariable.rateDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("temperature_calendar_action_heroband7"));
                } else if (dialogType == TYPE_OXYGEN) {
                    GlobalVariable.rateDayPageCount = 0;
                    mContext.sendBroadcast(new Intent("oxygen_calendar_action_heroband7"));
                }
                // The close waits 200 ms here, against 100 ms after a picked date.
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
        // Bundle stores only an ArrayList of strings, so the list is copied into one; type and
        // color are saved with it for onCreateDialog.
        outState.putStringArrayList("dateList", new ArrayList<>(dateList));
        outState.putInt("dialogType", dialogType);
        outState.putInt("BG_COLOR", BG_COLOR);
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

    /**
     * Takes effect on the next click; after recreation onCreateDialog replaces it with the saved
     * value.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Read only when onCreateDialog builds the view, so call it before the dialog is shown.
     */
    public void setBackgroundColor(int BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }
}
