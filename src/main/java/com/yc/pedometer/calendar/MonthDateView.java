/*
 * A month calendar view. onDraw lays out the selected month's days on a 7-column, 6-row grid,
 * circles the selected day and dots the days named in two lists, while onTouchEvent maps a tap to
 * a day and notifies DateClick. The selection lives in mSelYear, mSelMonth (0-based) and mSelDay.
 * setInitDate, moveMonth and taps change it and then call update, which refreshes the optional
 * date and weekday labels and repaints. Callers read the result through the getters.
 */
package com.yc.pedometer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month grid, 6 rows of 7 days starting on Sunday (the same order as WeekDayView). The shown month
 * is the selected month; mSelDay is 0 when no day of it is selected.
 */
public class MonthDateView extends View {
    /**
     * Six rows fit any month: at most 6 blank cells plus 31 days is 37 cells, under the grid's 42.
     */
    private static final int ROWS = 6;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converted once, from 14sp and 2dp, to pixels for the screen's density.
     */
    private final float mTextSize, mDotRadius;
    /**
     * The largest finger movement between down and up that still counts as a tap.
     */
    private final int mTouchSlop;
    private int mCircleColor = Color.BLUE;
    private int mSelYear, mSelMonth, mSelDay;
    private float mDownX, mDownY;
    private TextView mDateText, mWeekText;
    /**
     * Day numbers matched by day alone, so they mark the same days in whichever month is shown.
     */
    private List<Integer> mDaysHasThing = new ArrayList<>();
    /**
     * Full "yyyyMMdd" strings, so each marks a day only in its own month.
     */
    private List<String> mDaysHasData = new ArrayList<>();
    private DateClick mDateClick;

    public interface DateClick {
        void onClickOnDate();
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mDotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
        setTodayToView();
    }

    /** Number of blank cells before day 1 of the shown month. */
    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.set(mSelYear, mSelMonth, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month starting on a Wednesday
        // (4) gets 3 blank cells.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.set(mSelYear, mSelMonth, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f, cellH = getHeight() / (float) ROWS;
        int first = firstColumn();
        // yyyyMM as a number, so month*100+day has the digits of "yyyyMMdd"; for example, 0-based
        // month 2 with day 5 ends in ...0305.
        int month = mSelYear * 100 + mSelMonth + 1;
        for (int day = 1; day <= daysInMonth(); day++) {
            // Cells count from the top left: with 3 blanks, day 10 is cell 12, which is column 5
            // of row 1, and the next line centres it in that cell.
            int cell = first + day - 1;
            float x = (cell % 7 + 0.5f) * cellW, y = (cell / 7 + 0.5f) * cellH;
            if (day == mSelDay) {
                mPaint.setColor(mCircleColor);
                // A radius of 0.42 of the smaller cell side keeps the circle inside its cell.
                canvas.drawCircle(x, y, Math.min(cellW, cellH) * 0.42f, mPaint);
            }
            mPaint.setColor(day == mSelDay ? Color.WHITE : Color.DKGRAY);
            // Moving the baseline down by a third of the text size roughly centres the digits on
            // y.
            canvas.drawText(String.valueOf(day), x, y + mTextSize / 3, mPaint);
            // Days with data get a dot under the number, the "thing" days one above it.
            if (mDaysHasData.contains(String.valueOf(month * 100 + day))) {
                mPaint.setColor(day == mSelDay ? Color.WHITE : mCircleColor);
                canvas.drawCircle(x, y + mTextSize * 0.8f, mDotRadius, mPaint);
            }
            if (mDaysHasThing.contains(day)) {
                mPaint.setColor(Color.rgb(0xff, 0x98, 0x00));
                canvas.drawCircle(x, y - mTextSize * 0.9f, mDotRadius, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up are acted on; returning true for every event keeps the whole gesture
        // coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
            // The reverse of onDraw's layout: with 3 blanks, a tap in row 1, column 5 gives
            // 1*7+5-3+1 = 10. A blank cell gives a day outside 1..daysInMonth, which clears the
            // selection.
            int column = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() * ROWS / getHeight());
            int day = row * 7 + column - firstColumn() + 1;
            mSelDay = day >= 1 && day <= daysInMonth() ? day : 0;
            update();
            // The listener runs after update, so it reads the new selection, which may be day 0.
            if (mDateClick != null) mDateClick.onClickOnDate();
        }
        return true;
    }

    /** Repaints and fills the labels: the selected date and its weekday, or only the month when no day is selected. */
    private void update() {
        if (mDateText != null) {
            mDateText.setText(mSelDay == 0 ? String.format("%04d-%02d", mSelYear, mSelMonth + 1)
                    : String.format("%04d-%02d-%02d", mSelYear, mSelMonth + 1, mSelDay));
        }
        if (mWeekText != null) {
            Calendar c = Calendar.getInstance();
            // Day 1 is used when nothing is selected so the date is valid; the weekday text is
            // then empty anyway.
            c.set(mSelYear, mSelMonth, Math.max(mSelDay, 1));
            // getWeekdays() is indexed by DAY_OF_WEEK, with Sunday at 1.
            mWeekText.setText(mSelDay == 0 ? "" : new DateFormatSymbols().getWeekdays()[c.get(Calendar.DAY_OF_WEEK)]);
        }
        invalidate();
    }

    private void moveMonth(int months) {
        Calendar c = Calendar.getInstance();
        c.set(mSelYear, mSelMonth, 1);
        // The add rolls the year when needed: 0-based month 0 minus one gives month 11 of the year
        // before.
        c.add(Calendar.MONTH, months);
        mSelYear = c.get(Calendar.YEAR);
        mSelMonth = c.get(Calendar.MONTH);
        // Changing month clears the selection, so the label shows the month alone.
        mSelDay = 0;
        update();
    }

    public void onLeftClick() {
        moveMonth(-1);
    }

    public void onRightClick() {
        moveMonth(1);
    }

    public void setTodayToView() {
        Calendar c = Calendar.getInstance();
        setInitDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Selects a date; month is 1-based, as SPUtil stores it. */
    public void setInitDate(int year, int month, int day) {
        mSelYear = year;
        // Stored 0-based: month 1 becomes 0, and a day of 0 selects no day.
        mSelMonth = month - 1;
        mSelDay = day;
        update();
    }

    /**
     * Either label may be null; update fills both at once.
     */
    public void setTextView(TextView dateText, TextView weekText) {
        mDateText = dateText;
        mWeekText = weekText;
        update();
    }

    public void setmCircleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    public void setDaysHasThingList(List<Integer> days) {
        // The list itself is kept, not copied, so later changes to it show on the next draw.
        mDaysHasThing = days;
        invalidate();
    }

    /** Dates as "yyyyMMdd". */
    public void setDaysHasDataList(List<String> dates) {
        mDaysHasData = dates;
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        mDateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    /** 0-based, as java.util.Calendar. */
    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }
}
