/*
 * Checks the home tab of the main activity: the cards built from today's rows in the local
 * database, the angle of the step ring, the body-fat card's choice of screen, and UTESQLOperate's
 * delete-all. Rows go in through a generic positional insert helper, so each call must match the
 * table's column count and order. The ring angle is read from SportsRingView's private field by
 * reflection. TODAY and YESTERDAY come from CalendarUtil, so the rows fall on the dates the page
 * queries.
 */
package com.yc.pedometer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.AppTestSupport;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.StepGoalActivity;
import com.yc.pedometer.bodyfat.BodyEmptyActivity;
import com.yc.pedometer.bodyfat.BodyReportActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.SportsRingView;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A tall phone, so that all seven cards are laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class HomeTest {
    /**
     * Computed once when the class loads; a run that crosses midnight would put rows on a day the
     * page no longer treats as today.
     */
    private static final String TODAY = CalendarUtil.getCalendar(0);
    private static final String YESTERDAY = CalendarUtil.getCalendar(-1);

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    private static void put(String table, Object... row) {
        // Builds one ",?" per value after the first; for 3 values marks is ",?,?" and the
        // statement reads VALUES(?,?,?). A call with no values would throw
        // NegativeArraySizeException.
        String marks = new String(new char[row.length - 1]).replace("\0", ",?");
        AppTestSupport.db().execSQL("INSERT INTO " + table + " VALUES(?" + marks + ")", row);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static float ring(Activity a) throws Exception {
        // Reflection on the private field: renaming progressAngle breaks every ring assertion.
        Field angle = SportsRingView.class.getDeclaredField("progressAngle");
        angle.setAccessible(true);
        return angle.getFloat(a.findViewById(R.id.ring_home_steps));
    }

    @Test
    public void cardsShowTodaysLatestReadingsAndDashesWhereThereIsNone() {
        // Of today's two rate rows, the one at minute 545 is later and shown, so the card reads 72
        // at 09:05; yesterday's 99 is ignored.
        put("rate", TODAY, 545, 72);
        put("rate", TODAY, 300, 60);
        put("rate", YESTERDAY, 600, 99);
        // 30600 shows as 08:30, i.e. 8.5 hours counted in seconds; with TemperatureUnitStatus 1,
        // 36.5 °C shows as 97.7 °F (36.5 × 1.8 + 32).
        put("temperature", TODAY, 30600, 36.5);
        // Body-fat time 60 shows as 01:00 after today's date in yyyy-MM-dd form; yesterday's row
        // is not shown.
        put("body_fat", TODAY, 60, 85);
        put("body_fat", YESTERDAY, 1200, 70);
        put("sleep", TODAY, 485, 30, 2);
        put("sleep", TODAY, 0, 300, 0);
        put("sleep", TODAY, 300, 185, 1);
        put("blood_pressure", TODAY, 600, 120, 80);
        AppTestSupport.prefs().edit().putInt("TemperatureUnitStatus", 1).commit();
        MainActivity main = AppTestSupport.startMain();

        // All seven cards are counted as children only because the tall screen qualifier lets the
        // list lay them all out.
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.rv_home_items)).getChildCount());
        assertEquals("72", text(main, R.id.tv_rate_item));
        assertEquals("09:05", text(main, R.id.rate_time));
        assertEquals("97.7", text(main, R.id.tv_temperature_item));
        assertEquals("°F", text(main, R.id.temperature_unit));
        assertEquals("08:30", text(main, R.id.temperature_time));
        assertEquals("85", text(main, R.id.tv_body_score_value));
        assertEquals(TODAY.substring(0, 4) + "-" + TODAY.substring(4, 6) + "-" + TODAY.substring(6) + " 01:00",
                text(main, R.id.tv_body_fat_time));
        // Awake time is not sleep: 300 + 185 minutes.
        assertEquals("8", text(main, R.id.tv_sleep_hour));
        assertEquals("5", text(main, R.id.tv_sleep_minute));
        assertEquals("120/80", text(main, R.id.tv_blood_item));
        // No oxygen or ECG rows exist, so those cards show dashes and "No data".
        assertEquals("--", text(main, R.id.tv_oxygen_item));
        assertEquals("No data", text(main, R.id.oxygen_time));
        assertEquals("--", text(main, R.id.tv_ecg_value));
    }

    @Test
    public void bodyFatCardOpensTheReportOnlyWhenTheBandStoredOne() {
        // With no body-fat rows at all, the card opens the empty screen.
        MainActivity main = AppTestSupport.startMain();
        main.findViewById(R.id.ll_body_fat_item).performClick();
        AppTestSupport.follow(main, BodyEmptyActivity.class);

        // A stored row, even from yesterday, is enough for the card to open the report instead.
        put("body_fat", YESTERDAY, 480, 80);
        main.findViewById(R.id.ll_body_fat_item).performClick();
        AppTestSupport.follow(main, BodyReportActivity.class);
    }

    @Test
    public void aNewGoalSavedOnTheGoalScreenMovesTheRing() throws Exception {
        AppTestSupport.prefs().edit().putInt("YcPedSteps", 4000).commit();
        MainActivity main = AppTestSupport.startMain();
        assertEquals("4000", text(main, R.id.tv_home_steps));
        // If the ring sweeps 360 degrees at the goal, 180 for 4000 steps means an 8000-step goal
        // before the change.
        assertEquals(180f, ring(main), 0f);

        AppTestSupport.showTab(main, "tab_mine");
        main.findViewById(R.id.tv_sport_goal).performClick();
        StepGoalActivity goal = AppTestSupport.follow(main, StepGoalActivity.class);
        ((WheelView) goal.findViewById(R.id.passw_1)).setCurrentItem(8);
        goal.findViewById(R.id.iv_goal_go).performClick();
        AppTestSupport.idle();
        assertTrue(goal.isFinishing());

        AppTestSupport.showTab(main, "tab_home");
        // 144 degrees for the same 4000 steps is 0.4 of the circle, i.e. a 10000-step goal.
        assertEquals(144f, ring(main), 0f);
    }

    @Test
    public void pageCallsRedrawWhileShownAndDoNothingWithoutAView() throws Exception {
        // These calls come before any view exists and must return without touching the page.
        FragmentHomePage home = FragmentHomePage.getInstance();
        home.updateSteps(100, 1f, 1f);
        home.updateConnectStatus();
        home.setItemVisible();
        MainActivity main = AppTestSupport.startMain();
        assertEquals("Disconnected", text(main, R.id.tv_home_connect));

        AppTestSupport.prefs().edit().putBoolean("BleConnectStatus", true).commit();
        home.updateSteps(2000, 1.5f, 80f);
        home.updateConnectStatus();
        assertEquals("2000", text(main, R.id.tv_home_steps));
        // Distance is shown with two decimals and a km suffix, calories as a whole number with
        // kcal.
        assertEquals("1.50 km", text(main, R.id.tv_home_distance));
        assertEquals("80 kcal", text(main, R.id.tv_home_calories));
        assertEquals("Connected", text(main, R.id.tv_home_connect));
        // 2000 of 8000 steps is a quarter circle, 90 degrees.
        assertEquals(90f, ring(main), 0f);

        // A goal saved while the page shows redraws the ring at once.
        AppTestSupport.prefs().edit().putString("TodayStepsTarget", "4000").commit();
        // The broadcast makes the shown page reread the goal; 2000 of 4000 steps gives 180
        // degrees.
        main.sendBroadcast(new Intent(GlobalVariable.TADAY_TASK_CHANGE_ACTION));
        AppTestSupport.idle();
        assertEquals(180f, ring(main), 0f);

        // With the page hidden behind another tab, the same calls must again return without error.
        AppTestSupport.showTab(main, "tab_device");
        home.updateSteps(0, 0f, 0f);
        home.updateConnectStatus();
        home.setItemVisible();
    }

    @Test
    public void deletingAllEmptiesEveryTableAndLeavesZeroExercise() {
        UTESQLOperate operate = UTESQLOperate.getInstance(RuntimeEnvironment.getApplication());
        List<String> tables = new ArrayList<>();
        // Lists every app table except Android's metadata table and inserts a default row into
        // each, so every table starts non-empty.
        try (Cursor c = AppTestSupport.db().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name != 'android_metadata'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
                AppTestSupport.db().execSQL("INSERT INTO " + c.getString(0) + " DEFAULT VALUES");
            }
        }
        // Columns are calendar, time, sport, distance, count, calories.
        put("exercise", YESTERDAY, 900, 3, 8000, 0, 500);
        put("exercise", TODAY, 600, 3, 5000, 0, 300);
        assertEquals(9, tables.size());
        assertTrue(operate.trainingHasBeenSet());
        // Today's row is the latest for sport 3, so its 5000 is returned rather than yesterday's
        // 8000.
        assertEquals(5000, operate.getLatestExerciseData(3).distance);

        operate.isDeleteAllSQLTable();
        for (String table : tables) {
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(AppTestSupport.db(), table));
        }
        assertFalse(operate.trainingHasBeenSet());
        // After deletion an object with zero calories is still returned, not null.
        assertEquals(0, operate.getLatestExerciseData(3).calories);
    }
}
