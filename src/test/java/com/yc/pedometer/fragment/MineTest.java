/*
 * Checks the mine tab: the profile header, which optional rows show for a given device type,
 * locale, WeChat support and function flag, and where each row's tap leads. The activity is
 * started once per test, and each showMine call re-shows the tab through the home tab, so
 * preference, file or locale changes made in between are picked up when the page resumes. The
 * default locale is captured when the test instance is created and restored after each test, since
 * one test changes it.
 */
package com.yc.pedometer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.AboutActivity;
import com.yc.pedometer.AppTestSupport;
import com.yc.pedometer.HelpActivity;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.TrainingGoalActivity;
import com.yc.pedometer.TrainingPlanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Opens the mine tab again, so the page resumes. */
    private void showMine() {
        if (main == null) {
            // Started lazily on the first call and reused afterwards, so later calls only cycle
            // the tabs.
            main = AppTestSupport.startMain();
        }
        AppTestSupport.showTab(main, "tab_home");
        AppTestSupport.showTab(main, "tab_mine");
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    private String rows() {
        String shown = "";
        for (int id : new int[]{R.id.tv_training_plan, R.id.tv_week, R.id.rl_friends, R.id.rl_third_party_program,
                R.id.rl_physiological}) {
            // One digit per row, in the array's order: training plan, week, friends, third-party
            // program, physiological.
            shown += visibility(id) == View.VISIBLE ? "1" : "0";
        }
        return shown;
    }

    private ImageView head() {
        return main.findViewById(R.id.person_head);
    }

    @Test
    public void headerShowsNicknameGenderDefaultOrStoredPictureAndTheGenieId() throws Exception {
        AppTestSupport.prefs().edit().putString("PersonageNicks", "Tom").putBoolean("PersonageGender", false).commit();
        showMine();
        assertEquals("Tom", ((TextView) main.findViewById(R.id.person_name)).getText().toString());
        assertEquals(R.drawable.head_portrait_default_female, shadowOf(head().getDrawable()).getCreatedFromResId());
        // Without a genie ID the motto line stays invisible.
        assertEquals(View.INVISIBLE, visibility(R.id.person_motto));

        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Writes an 800 x 600 PNG under the file name the page loads; decoding goes by content, so
        // the jpg extension does not matter.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png",
                new File(dir, "personage_head_heroband7.jpg"));
        AppTestSupport.prefs().edit().putString("TmallGenieID", "42").commit();
        showMine();
        // Decoded at half size: the largest power-of-two sample that keeps 200 x 200.
        Bitmap bitmap = ((BitmapDrawable) head().getDrawable()).getBitmap();
        assertEquals(400, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        assertEquals("ID:42", ((TextView) main.findViewById(R.id.person_motto)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.person_motto));
    }

    @Test
    public void rowsFollowDeviceTypeLanguageWechatAndFunctionFlags() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        AppTestSupport.prefs().edit().putInt("DeviceType", 1).commit();
        showMine();
        // Device type 1 hides all five rows.
        assertEquals("00000", rows());

        AppTestSupport.prefs().edit().putInt("DeviceType", 0).commit();
        showMine();
        // Device type 0 in Chinese shows the first four rows.
        assertEquals("11110", rows());
        AppTestSupport.prefs().edit().putInt("FunctionList4", 32768).commit();
        showMine();
        // Setting FunctionList4 to 32768 hides the fourth row, the third-party program.
        assertEquals("11100", rows());

        Locale.setDefault(Locale.US);
        AppTestSupport.prefs().edit().putInt("FunctionList4", 0).commit();
        showMine();
        // In a US locale the friends and third-party rows are hidden.
        assertEquals("11000", rows());
        AppTestSupport.prefs().edit().putBoolean("SupportWechat", true).commit();
        showMine();
        // WeChat support brings the third-party row back outside Chinese.
        assertEquals("11010", rows());
    }

    private Dialog tap(int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(id).performClick();
        // The dialog is captured right after the click and before idling; null is returned when
        // the click raised no new dialog, so callers can assert that none appeared.
        Dialog shown = ShadowDialog.getLatestDialog();
        AppTestSupport.idle();
        return shown == before ? null : shown;
    }

    private String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.auto_quit_message)).getText().toString();
    }

    @Test
    public void rowsOpenTheirScreensOrSayWhyNot() {
        // With no active network, help center reports that, and the physiological row reports the
        // unconnected band.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        showMine();
        assertEquals("No network connection", message(tap(R.id.icon_help_center)));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("The band is not connected", message(tap(R.id.rl_physiological)));

        // With no training rows the plan row opens the goal screen; after one row is stored it
        // opens the plan screen.
        tap(R.id.tv_training_plan);
        AppTestSupport.follow(main, TrainingGoalActivity.class);
        AppTestSupport.db().execSQL("INSERT INTO training(calendar, goal) VALUES(?, ?)", new Object[]{"20240101", "5 km"});
        tap(R.id.tv_training_plan);
        AppTestSupport.follow(main, TrainingPlanActivity.class);

        // Without BLE support, About shows a toast instead of a dialog or a screen.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertNull(tap(R.id.rl_about));
        assertEquals(app.getString(R.string.not_support_ble), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        tap(R.id.rl_about);
        AppTestSupport.follow(main, AboutActivity.class);
    }
}
