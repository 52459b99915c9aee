/*
 * Checks the launch path: launch builds SplashActivity from the launcher intent and advances the
 * clock so its delayed posts run, then follow asserts which screen it started. The first launch
 * leads to QQandWxLogin, whose login button opens MainActivity and finishes itself; a second
 * launch, after that login, goes straight to MainActivity, where each tab is tapped in turn.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.yc.gloryfit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    private SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Advancing 1100 ms lets the splash's delayed posts due by then run before follow looks
        // for the next screen.
        AppTestSupport.idleFor(1100);
        return splash;
    }

    @Test
    public void firstLaunchGoesThroughLoginThenLaterLaunchesOpenTheMainScreenAndItsPages() {
        QQandWxLogin login = AppTestSupport.follow(launch(), QQandWxLogin.class);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = AppTestSupport.follow(login, MainActivity.class);
        assertTrue(login.isFinishing());

        main = AppTestSupport.follow(launch(), MainActivity.class);
        // Each pair is a tab and a view that must be showing once that tab is tapped; home comes
        // last, so the loop ends on the tab it started from.
        int[][] pages = {{R.id.tab_sports, R.id.viewpager_code}, {R.id.tab_device, R.id.gridview},
                {R.id.tab_mine, R.id.person_name}, {R.id.tab_home, R.id.rv_home_items}};
        for (int[] page : pages) {
            main.findViewById(page[0]).performClick();
            AppTestSupport.idle();
            View shown = main.findViewById(page[1]);
            assertNotNull(shown);
            assertTrue(shown.isShown());
        }
    }
}
