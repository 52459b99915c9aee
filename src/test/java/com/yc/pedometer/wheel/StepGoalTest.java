/*
 * Robolectric tests of the step goal screen and its WheelView. setUp calls AppTestSupport.reset
 * and counts broadcasts of GlobalVariable.TADAY_TASK_CHANGE_ACTION. Each screen test picks a wheel
 * item by dragging or by setCurrentItem, then presses save or back. It then checks the stored
 * "TodayStepsTarget" preference, the broadcast count, and which log tag recorded the band update.
 * The last test drives a WheelView directly to check how it clamps, wraps and reports index
 * changes.
 */
package com.yc.pedometer.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.yc.gloryfit.R;
import com.yc.pedometer.AppTestSupport;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.StepGoalActivity;
import com.yc.pedometer.column.GlobalVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepGoalTest {
    /**
     * JUnit builds a new test instance for each test, so the count starts at zero in every test.
     */
    private int broadcasts;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter(GlobalVariable.TADAY_TASK_CHANGE_ACTION));
    }

    private static String goal() {
        // Null when no goal has been stored.
        return AppTestSupport.prefs().getString("TodayStepsTarget", null);
    }

    private static int logs(String tag) {
        // ShadowLog keeps every Log call, so the number of entries under a tag counts the band
        // commands logged under that tag.
        return ShadowLog.getLogsForTag(tag).size();
    }

    private static void touch(WheelView wheel, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at the wheel's horizontal centre at the given y. The event is recycled
        // once dispatched.
        MotionEvent e = MotionEvent.obtain(now, now, action, wheel.getWidth() / 2f, y, 0);
        wheel.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragTheWheelFromMineAndSaveTheGoalTellsTheBand() {
        AppTestSupport.prefs().edit().putString("TodayStepsTarget", "4500")
                .putBoolean("BleConnectStatus", true).commit();
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.showTab(main, "tab_mine");
        main.findViewById(R.id.tv_sport_goal).performClick();
        StepGoalActivity goal = AppTestSupport.follow(main, StepGoalActivity.class);

        // Index 2 (4000) is shown; drag down by 4.75 items and let go: the wheel settles 5 items
        // back, wrapping past the first item to index 26 (28000).
        WheelView wheel = goal.findViewById(R.id.passw_1);
        // Taking a fifth of the height as one item assumes five visible rows. The assertion stops
        // the test early if layout gave the wheel no height, since a zero-height drag would move
        // nothing.
        int item = wheel.getHeight() / 5;
        assertTrue(item > 0);
        float y = wheel.getHeight() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, y);
        for (int i = 1; i <= 19; i++) {
            AppTestSupport.idleFor(40);
            touch(wheel, MotionEvent.ACTION_MOVE, y + i * item / 4f);
        }
        AppTestSupport.idleFor(200);
        touch(wheel, MotionEvent.ACTION_UP, y + 19 * item / 4f);
        // Idling lets the wheel finish settling before save reads the selected item.
        AppTestSupport.idleFor(1000);

        goal.findViewById(R.id.iv_goal_go).performClick();
        AppTestSupport.idle();
        assertEquals("28000", goal());
        // While connected with sync clicks enabled, one save gives exactly one broadcast and one
        // WriteCommandToBLE entry, and nothing from SyncParameterUtils.
        assertEquals(1, broadcasts);
        assertEquals(1, logs("WriteCommandToBLE"));
        assertEquals(0, logs("SyncParameterUtils"));
        assertTrue(goal.isFinishing());
    }

    @Test
    public void theBandIsToldOnlyWhileConnectedAndBackKeepsTheGoal() {
        AppTestSupport.prefs().edit().putBoolean("BleConnectStatus", true).commit();
        // With sync clicks disabled, the update is logged under SyncParameterUtils instead of
        // WriteCommandToBLE.
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        StepGoalActivity goal = Robolectric.buildActivity(StepGoalActivity.class).setup().get();
        ((WheelView) goal.findViewById(R.id.passw_1)).setCurrentItem(10);
        goal.findViewById(R.id.iv_goal_go).performClick();
        AppTestSupport.idle();
        // Each item is 1000 steps above 2000, so index 10 gives 2000 + 10 × 1000 = 12000.
        assertEquals("12000", goal());
        assertEquals(1, logs("SyncParameterUtils"));
        assertEquals(0, logs("WriteCommandToBLE"));

        // While disconnected, the save still stores and broadcasts, but neither log count grows.
        AppTestSupport.prefs().edit().putBoolean("BleConnectStatus", false).commit();
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        goal = Robolectric.buildActivity(StepGoalActivity.class).setup().get();
        ((WheelView) goal.findViewById(R.id.passw_1)).setCurrentItem(0);
        goal.findViewById(R.id.iv_goal_go).performClick();
        AppTestSupport.idle();
        assertEquals("2000", goal());
        assertEquals(2, broadcasts);
        assertEquals(1, logs("SyncParameterUtils"));
        assertEquals(0, logs("WriteCommandToBLE"));

        goal = Robolectric.buildActivity(StepGoalActivity.class).setup().get();
        ((WheelView) goal.findViewById(R.id.passw_1)).setCurrentItem(5);
        // Back at index 5 (7000) keeps the stored 2000 and sends no broadcast.
        goal.findViewById(R.id.iv_goal_back).performClick();
        AppTestSupport.idle();
        assertEquals("2000", goal());
        assertEquals(2, broadcasts);
        assertTrue(goal.isFinishing());
    }

    @Test
    public void cyclicWheelWrapsIndexesAndTellsOldAndNew() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        wheel.setAdapter(new NumericWheelAdapter(2000, 2028, 1000));
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        // The expected list shows that a non-cyclic wheel clamps: -3 stays at 0 with no event, and
        // 40 becomes 28, the last of 29 items.
        wheel.setCurrentItem(-3);
        wheel.setCurrentItem(40);
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        // Once cyclic, indexes wrap modulo 29: -1 becomes 28, and -31 becomes -31 + 58 = 27.
        wheel.setCurrentItem(-1);
        wheel.setCurrentItem(-31);
        wheel.setCurrentItem(0);
        // Setting the index that is already current fires no listener call.
        wheel.setCurrentItem(0);
        assertEquals("[0>28, 28>0, 0>28, 28>27, 27>0]", changes.toString());
    }
}
