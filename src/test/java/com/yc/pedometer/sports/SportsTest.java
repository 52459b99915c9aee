/*
 * Checks the sports tab: a view pager of sport pages that each show the latest stored result for
 * their sport in its unit, the Go button's route to a map or band workout screen, the live
 * heart-rate row, and the dialog that picks which sports get pages. setUp stores three results for
 * today, so three pages have values. Helpers find the page showing through the sports fragment's
 * child fragments and their user-visible hint, then read views inside it, so assertions hit that
 * page and not others the pager keeps alive.
 */
package com.yc.pedometer.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.AppTestSupport;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sports.activity.GoogleSportMapActivity;
import com.yc.pedometer.sports.activity.SportMapActivity;
import com.yc.pedometer.sports.activity.SportNoMapActivity;
import com.yc.pedometer.sports.entity.ExerciseFinish;
import com.yc.pedometer.utils.CalendarUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SportsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // Outdoor run 2500 m, rope skipping 120 jumps, basketball 88 kcal.
        store(600, 8, 2500, 0, 0);
        store(600, 2, 0, 120, 0);
        store(600, 9, 0, 0, 88);
    }

    /**
     * Columns are calendar, time, sport, distance, count, calories; every row is dated today.
     */
    private void store(int time, int sport, int distance, int count, int calories) {
        AppTestSupport.db().execSQL("INSERT INTO exercise VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{CalendarUtil.getCalendar(0), time, sport, distance, count, calories});
    }

    private void open() {
        main = AppTestSupport.startMain();
        AppTestSupport.showTab(main, "tab_sports");
    }

    private ViewPager pager() {
        return main.findViewById(R.id.viewpager_code);
    }

    private ViewGroup tabs() {
        // The tab layout's first child is the strip that holds one view per tab.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_code)).getChildAt(0);
    }

    private void show(int position) {
        pager().setCurrentItem(position);
        AppTestSupport.idle();
    }

    /** The page showing. */
    private View page() {
        // The sports tab's fragment is found under the tag "tab" plus the tab's view id.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_sports);
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page.getView();
            }
        }
        throw new AssertionError("no page showing");
    }

    /** A text of the page showing, or whether a row of it shows. */
    private String text(int id) {
        View v = page().findViewById(id);
        // Views that are not text are reported as "true" or "false" for whether they are shown.
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v.isShown());
    }

    private void go() {
        page().findViewById(R.id.txtGo).performClick();
        AppTestSupport.idle();
    }

    private Intent started(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pagesShowTheLatestResultInItsUnitAndRefreshWhenASportFinishes() {
        open();
        // With the default selection every sport has a page, 25 in all, so page index equals sport
        // number here.
        assertEquals(25, pager().getAdapter().getCount());
        tabs().getChildAt(8).performClick();
        AppTestSupport.idle();
        assertEquals(8, pager().getCurrentItem());
        assertTrue(tabs().getChildAt(8).isSelected());
        // 2500 m shows as 2.5 in kilometres.
        assertEquals("2.5", text(R.id.txtLatestValue));
        assertEquals("km", text(R.id.txtUnit));

        // A newer run, in miles.
        AppTestSupport.prefs().edit().putBoolean("KmType", false).commit();
        // The later time 700 makes this run the latest; 5000 m is 3.11 miles (5000 / 1609.344 ≈
        // 3.107).
        store(700, 8, 5000, 0, 0);
        // The finish event makes the page reload; without it the old value would remain.
        EventBus.getDefault().post(new ExerciseFinish());
        AppTestSupport.idle();
        assertEquals("3.11", text(R.id.txtLatestValue));
        assertEquals("mi", text(R.id.txtUnit));

        show(2);
        assertEquals("120", text(R.id.txtLatestValue));
        assertEquals("times", text(R.id.txtUnit));
        show(9);
        assertEquals("88", text(R.id.txtLatestValue));
        assertEquals("kcal", text(R.id.txtUnit));
    }

    @Test
    public void goOnAMapSportAsksForLocationThenOpensTheChosenMap() {
        open();
        show(8);
        go();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.permission_location_for_map), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // Two permission requests follow the dialog, and each is granted in turn.
        AppTestSupport.answerPermissions(main, true);
        AppTestSupport.answerPermissions(main, true);
        // The sportType extra carries the sport of the page showing, 8.
        assertEquals(8, started(GoogleSportMapActivity.class).getIntExtra("sportType", -1));

        // With EnableUseAdmap set, Go opens SportMapActivity instead; permissions are already
        // granted, so no dialog comes first.
        AppTestSupport.prefs().edit().putBoolean("EnableUseAdmap", true).commit();
        show(0);
        go();
        assertEquals(0, started(SportMapActivity.class).getIntExtra("sportType", -1));
    }

    @Test
    public void goOnABandSportNeedsTheBand() {
        open();
        show(9);
        go();
        // A band-only sport refuses to start without a connection and shows a toast.
        assertEquals(main.getString(R.string.please_connect_bracelet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        AppTestSupport.prefs().edit().putBoolean("BleConnectStatus", true).commit();
        go();
        assertEquals(9, started(SportNoMapActivity.class).getIntExtra("sportType", -1));
    }

    @Test
    public void heartRowShowsWhileLinkedWithTheLiveRateOnThePageShowing() {
        open();
        // The heart row is hidden while the band is not linked.
        assertEquals("false", text(R.id.llHeart));

        AppTestSupport.prefs().edit().putBoolean("BleConnectStatus", true)
                .putBoolean("SupportHeartFunction", true).commit();
        // Moving to another page makes it reread the flags, so the row shows with a dash until a
        // rate arrives.
        show(3);
        assertEquals("true", text(R.id.llHeart));
        assertEquals("--", text(R.id.txtHeart));
        DataProcessing.getInstance(main).receiveRealTimeRate(75);
        AppTestSupport.idle();
        assertEquals("75", text(R.id.txtHeart));
        show(4);
        // After the page changes, the live rate goes to the newly shown page.
        DataProcessing.getInstance(main).receiveRealTimeRate(80);
        AppTestSupport.idle();
        assertEquals("80", text(R.id.txtHeart));
    }

    @Test
    public void choosingSportsChangesThePages() {
        open();
        main.findViewById(R.id.txtAdd).performClick();
        AppTestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < 25; i++) {
            // Every sport starts selected, so tapping each one except 2 and 8 deselects it.
            if (i != 2 && i != 8) {
                // Scrolled into view, then tapped.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();

        // The choice is stored as a comma-separated list of sport numbers in ascending order.
        assertEquals("2,8", AppTestSupport.prefs().getString("SelectedSport", null));
        assertEquals(2, pager().getAdapter().getCount());
        // Tab 1 is sport 8, the outdoor run, so its page shows the stored 2.5 km.
        assertEquals("Outdoor run", ((TextView) tabs().getChildAt(1)).getText().toString());
        tabs().getChildAt(1).performClick();
        AppTestSupport.idle();
        assertEquals("2.5", text(R.id.txtLatestValue));
    }
}
