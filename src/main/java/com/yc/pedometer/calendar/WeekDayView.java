/*
 * Draws the locale's seven short weekday names in equal columns, lining up with MonthDateView's
 * 7-column grid so each name sits over its day column.
 */
package com.yc.pedometer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DateFormatSymbols;

/**
 * The weekday names above MonthDateView, Sunday first, in white on the view's background.
 */
public class WeekDayView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fetched once, when the view is created, in the default locale.
     */
    private final String[] mNames = new DateFormatSymbols().getShortWeekdays();

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Baseline that centres the text vertically: ascent is negative, so height minus ascent
        // minus descent, halved, puts the text's middle at the view's middle.
        float cellW = getWidth() / 7f, y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
        // getShortWeekdays() is indexed by Calendar.SUNDAY (1) .. SATURDAY (7).
        for (int i = 0; i < 7; i++) {
            canvas.drawText(mNames[i + 1], (i + 0.5f) * cellW, y, mPaint);
        }
    }
}
