/*
 * Exercises the calendar dialogs of the sleep details, 24-hour rate details and menstruation
 * setting screens. Each test seeds database rows through AppTestSupport.db() or preference values,
 * opens the screen and its calendar, recreates the activity to check that the dialog comes back,
 * then taps days by touching MonthDateView at cell centres derived from the weekday of the month's
 * first day. Dates are counted from today, with a check for when yesterday falls in the previous
 * month.
 */
package com.yc.pedometer.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.AppTestSupport;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.PhysiologicalSetting;
import com.yc.pedometer.RateDetailsActivity;
import com.yc.pedometer.SleepDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    /**
     * Day offset from now; day(0) is today, and Calendar.add carries over month and year ends.
     */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return c;
    }

    private static String format(Calendar c, String pattern) {
        // Locale.US keeps the digits and separators independent of the machine's default locale.
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the calendar button and returns the dialog's open MonthDateView. */
    private static MonthDateView openCalendar(Activity a) {
        a.findViewById(R.id.iv_calendar).performClick();
        // Running the pending fragment transactions now makes the calendar dialog exist before
        // shownCalendar looks for it.
        a.getFragmentManager().executePendingTransactions();
        return shownCalendar();
    }

    /** Lets the screen settle and returns the showing calendar dialog's MonthDateView. */
    private static MonthDateView shownCalendar() {
        AppTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.monthDateView);
    }

    /** Taps grid cell 0..41 (rows of 7) with a finger down and up, then delivers the broadcast. */
    private static void tapCell(MonthDateView v, int cell) {
        // The grid is 7 columns by 6 rows and the tap lands in the cell's centre; for cell 9 on a
        // 700 by 600 view, x = 2.5 * 700 / 7 = 250 and y = 1.5 * 600 / 6 = 150.
        float x = (cell % 7 + 0.5f) * v.getWidth() / 7, y = (cell / 7 + 0.5f) * v.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        // Down and up share the same down time and point, 50 ms apart, so the view sees a single
        // tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.idle();
    }

    /** Taps a day of the shown month (the view must show c's month). */
    private static void tapDay(MonthDateView v, Calendar c) {
        Calendar first = (Calendar) c.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(c.get(Calendar.MONTH), v.getmSelMonth());
        // The cell is the first day's weekday (1 for Sunday) minus 1, plus the day minus 1; for a
        // month starting on a Wednesday (4), day 15 is cell 3 + 14 = 17, row 2, column 3.
        tapCell(v, first.get(Calendar.DAY_OF_WEEK) - 1 + c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    @Test
    public void sleepCalendarShowsThePickedDay() {
        Calendar yesterday = day(-1);
        // Today gets 60 minutes of sleep and yesterday 485, shown as "1 h 0 min" and as 485 = 8 *
        // 60 + 5, "8 h 5 min".
        AppTestSupport.db().execSQL("INSERT INTO sleep(calendar, start_time, duration, status) VALUES (?,?,?,?)",
                new Object[]{format(day(0), "yyyyMMdd"), 0, 60, 0});
        AppTestSupport.db().execSQL("INSERT INTO sleep(calendar, start_time, duration, status) VALUES (?,?,?,?)",
                new Object[]{format(yesterday, "yyyyMMdd"), 0, 485, 0});
        MainActivity main = AppTestSupport.startMain();
        // The user scrolls the home cards down to the sleep card (view type 2) and taps it.
        ((RecyclerView) main.findViewById(R.id.rv_home_items)).scrollToPosition(2);
        AppTestSupport.idleFor(100);
        main.findViewById(R.id.ll_sleep_item).performClick();
        SleepDetailsActivity sleep = AppTestSupport.follow(main, SleepDetailsActivity.class);
        assertEquals(format(day(0), "yyyy-MM-dd"), text(sleep, R.id.tv_day));
        assertEquals("1 h 0 min", text(sleep, R.id.tv_value));

        openCalendar(sleep);
        // Turning the phone recreates the screen and its open calendar, still the sleep one.
        sleep = AppTestSupport.controller(sleep).recreate().get();
        MonthDateView month = shownCalendar();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The next month's first day lies ahead; the bottom-right cell is always blank: neither changes anything.
        dialog.findViewById(R.id.iv_right).performClick();
        Calendar next = day(0);
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(format(next, "yyyy-MM"), ((TextView) dialog.findViewById(R.id.date_text)).getText().toString());
        tapDay(month, next);
        assertEquals(1, month.getmSelDay());
        tapCell(month, 41);
        assertEquals(0, month.getmSelDay());
        // Neither tap closes the dialog, even after 300 ms.
        AppTestSupport.idleFor(300);
        assertTrue(dialog.isShowing());
        assertEquals(format(day(0), "yyyy-MM-dd"), text(sleep, R.id.tv_day));

        // One step left returns to today's month; a second is needed only when today is the 1st
        // and yesterday lies in the month before.
        dialog.findViewById(R.id.iv_left).performClick();
        if (yesterday.get(Calendar.MONTH) != month.getmSelMonth()) {
            dialog.findViewById(R.id.iv_left).performClick();
        }
        tapDay(month, yesterday);
        assertEquals(format(yesterday, "yyyy-MM-dd"), text(sleep, R.id.tv_day));
        assertEquals("8 h 5 min", text(sleep, R.id.tv_value));
        // A valid pick updates the screen at once, and the dialog closes itself within 150 ms.
        AppTestSupport.idleFor(150);
        assertFalse(dialog.isShowing());

        openCalendar(sleep);
        // tv_today brings the screen back to today's sleep.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_today).performClick();
        AppTestSupport.idle();
        assertEquals(format(day(0), "yyyy-MM-dd"), text(sleep, R.id.tv_day));
        assertEquals("1 h 0 min", text(sleep, R.id.tv_value));
    }

    @Test
    public void twentyFourHourRateBandsUseTheirOwnCalendar() {
        AppTestSupport.prefs().edit().putInt("FunctionList2", 16384).commit();
        Calendar yesterday = day(-1);
        AppTestSupport.db().execSQL("INSERT INTO rate(calendar, time, rate) VALUES (?,?,?)",
                new Object[]{format(yesterday, "yyyyMMdd"), 545, 72});
        MainActivity main = AppTestSupport.startMain();
        main.findViewById(R.id.ll_rate_item).performClick();
        RateDetailsActivity rate = AppTestSupport.follow(main, RateDetailsActivity.class);
        // With no rate row for today, the value shows "--".
        assertEquals("--", text(rate, R.id.tv_value));
        openCalendar(rate);
        // Turning the phone recreates the screen and its open calendar.
        rate = AppTestSupport.controller(rate).recreate().get();
        MonthDateView month = shownCalendar();
        // After recreation, the fragment tagged "calendar" must still be the 24-hour rate variant.
        assertTrue(rate.getFragmentManager().findFragmentByTag("calendar") instanceof CalendarDialog24HourRate);
        if (yesterday.get(Calendar.MONTH) != month.getmSelMonth()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_left).performClick();
        }
        tapDay(month, yesterday);
        assertEquals("72", text(rate, R.id.tv_value));
        assertEquals("09:05", text(rate, R.id.tv_time));
    }

    @Test
    public void menstruationDialogStoresTheStartDate() {
        // The stored date (month 1-based) is where the calendar opens.
        Calendar stored = day(-40);
        // Calendar.MONTH counts from 0, so 1 is added to store the month 1-based.
        AppTestSupport.prefs().edit().putString("MenstruationStartTimeYear", "" + stored.get(Calendar.YEAR))
                .putString("MenstruationStartTimeMonth", "" + (stored.get(Calendar.MONTH) + 1))
                .putString("MenstruationStartTimeDay", "" + stored.get(Calendar.DAY_OF_MONTH)).commit();
        ActivityController<PhysiologicalSetting> controller = Robolectric.buildActivity(PhysiologicalSetting.class).setup();
        PhysiologicalSetting screen = controller.get();
        // Opening the screen stores "FirstOpenPhysiological" as false.
        assertFalse(AppTestSupport.prefs().getBoolean("FirstOpenPhysiological", true));
        assertEquals(format(stored, "yyyy-MM-dd"), text(screen, R.id.tv_start_date));

        openCalendar(screen);
        // Turning the phone recreates the screen and its open calendar.
        screen = controller.recreate().get();
        MonthDateView month = shownCalendar();
        // After recreation the dialog's header shows the whole stored date, not only its month.
        assertEquals(format(stored, "yyyy-MM-dd"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.date_text)).getText().toString());
        Calendar first = (Calendar) stored.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Tapping the 1st of the stored month saves the month 1-based and the day as "1".
        tapDay(month, first);
        assertEquals(format(first, "yyyy-MM-dd"), text(screen, R.id.tv_start_date));
        assertEquals("" + (first.get(Calendar.MONTH) + 1), AppTestSupport.prefs().getString("MenstruationStartTimeMonth", ""));
        assertEquals("1", AppTestSupport.prefs().getString("MenstruationStartTimeDay", ""));
    }
}
