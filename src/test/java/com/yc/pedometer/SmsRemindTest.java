/*
 * Drives the SMS reminder screen the way a user reaches it: each test resets the app's statics,
 * tells the band data layer which functions and quick switches the band has, stores the band as
 * connected with the SMS switch on, then opens the screen from the device tab through the app
 * reminders screen. Taps go through tap, which also checks that any dialog a tap shows has closed
 * once the looper idles. Outcomes are read from the status text, the stored "SmsRemindSwitch"
 * preference and the newest log lines under "WriteCommandToBLE" and "SyncParameterUtils".
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.DataProcessing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmsRemindTest {
    @Before
    public void setUp() {
        // reset runs first so the band lists and preferences below land in a process with no
        // singletons, bus or GlobalVariable values left over from an earlier test.
        AppTestSupport.reset();
        band().receiveFunctionList(4, 65536);
        band().receiveQuickSwitchList(0x200000);
        // The refused-permissions test overrides "BleConnectStatus" to false before it opens the
        // screen, so the screen starts out seeing the band as disconnected.
        AppTestSupport.prefs().edit().putBoolean("BleConnectStatus", true).putBoolean("SmsRemindSwitch", true).commit();
    }

    private static DataProcessing band() {
        return DataProcessing.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The device tab's app reminders grid item, then the SMS row. */
    private static SmsRemindActivity open() {
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.showTab(main, "tab_device");
        GridView grid = main.findViewById(R.id.gridview);
        String label = main.getString(R.string.app_remind);
        // Each grid item is built afresh from the adapter to read its label, and the item whose
        // text matches is clicked; if none matches, nothing is clicked and follow fails with "no
        // screen was started".
        for (int i = 0; i < grid.getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (((TextView) item.findViewById(R.id.tv_item)).getText().toString().equals(label)) {
                grid.performItemClick(item, i, i);
            }
        }
        PushMessageActivity push = AppTestSupport.follow(main, PushMessageActivity.class);
        assertEquals("App reminders", push.getActionBar().getTitle().toString());
        push.findViewById(R.id.tv_sms_remind).performClick();
        return AppTestSupport.follow(push, SmsRemindActivity.class);
    }

    private static String status(SmsRemindActivity sms) {
        return ((TextView) sms.findViewById(R.id.sms_remind_status)).getText().toString();
    }

    private static boolean stored() {
        return AppTestSupport.prefs().getBoolean("SmsRemindSwitch", false);
    }

    /**
     * Returns the newest message under the tag, or "" when there is none, so a comparison fails
     * cleanly instead of throwing on an empty list.
     */
    private static String lastLog(String tag) {
        return ShadowLog.getLogsForTag(tag).isEmpty() ? ""
                : ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }

    /** Taps the switch and returns the dialog it showed, if any, before the dialog's fade runs. */
    private static Dialog tap(SmsRemindActivity sms) {
        // The dialog showing before the tap is remembered so that one left over from an earlier
        // tap is not mistaken for a new one; if the tap shows nothing, shown equals before and
        // null is returned.
        Dialog before = ShadowDialog.getLatestDialog();
        sms.findViewById(R.id.sms_remind_switch).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        // A new dialog must be showing right after the click and gone after the looper idles,
        // which shows that it closes itself; the returned dialog still holds its views for
        // inspection.
        assertTrue(shown == before || shown.isShowing());
        AppTestSupport.idle();
        assertFalse(shown != before && shown.isShowing());
        return shown == before ? null : shown;
    }

    @Test
    public void withPermissionsATapTogglesShowsTheCheckAndSendsOrQueuesTheCommand() {
        SmsRemindActivity sms = open();
        // The screen asks for permissions when it opens; granting them leaves the stored on
        // setting showing as on.
        AppTestSupport.answerPermissions(sms, true);
        assertEquals("SMS reminder is on", status(sms));

        Dialog check = tap(sms);
        assertFalse(stored());
        assertEquals("SMS reminder is off", status(sms));
        // With the band connected and both bits set, this first tap turns the setting off and
        // writes the command to the band at once.
        assertEquals("setSmsSwitch false", lastLog("WriteCommandToBLE"));
        assertEquals(View.VISIBLE, check.findViewById(R.id.auto_quit_image).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.auto_quit_message).getVisibility());

        // With SYNC_CLICK_ENABLE false, the next tap queues the command instead of writing it;
        // reset puts the field back to its first value for the next test.
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        tap(sms);
        assertTrue(stored());
        assertEquals("SMS reminder is on", status(sms));
        assertTrue(lastLog("SyncParameterUtils").startsWith("queued 84"));

        // Without the band's quick-switch bit, or function bit 65536, only the phone's setting changes.
        band().receiveQuickSwitchList(0);
        // Without the quick-switch bit this tap turns the stored setting off, and without function
        // bit 65536 the next one turns it back on, so both log tags keep the single line each from
        // the earlier taps.
        tap(sms);
        band().receiveQuickSwitchList(0x200000);
        band().receiveFunctionList(4, 0);
        tap(sms);
        assertTrue(stored());
        assertEquals(1, ShadowLog.getLogsForTag("WriteCommandToBLE").size());
        assertEquals(1, ShadowLog.getLogsForTag("SyncParameterUtils").size());
    }

    @Test
    public void refusedPermissionsForceOffAndATapWhileDisconnectedChangesNothing() {
        AppTestSupport.prefs().edit().putBoolean("BleConnectStatus", false).commit();
        SmsRemindActivity sms = open();
        assertEquals("SMS reminder is on", status(sms));
        // Denying the request turns the displayed and the stored setting off, even though the
        // stored value was on.
        AppTestSupport.answerPermissions(sms, false);
        assertEquals("SMS reminder is off", status(sms));
        assertFalse(stored());

        // While disconnected, a tap only shows a message dialog: the stored value, the status text
        // and the band command log all stay as they were.
        Dialog dialog = tap(sms);
        assertEquals("The band is not connected",
                ((TextView) dialog.findViewById(R.id.auto_quit_message)).getText().toString());
        assertFalse(stored());
        assertEquals("SMS reminder is off", status(sms));
        assertTrue(ShadowLog.getLogsForTag("WriteCommandToBLE").isEmpty());
    }

    @Test
    public void theBandsQuickSwitchUpdatesTheDisplayOnly() {
        SmsRemindActivity sms = open();
        AppTestSupport.answerPermissions(sms, true);
        // A switch report from the band changes the status text but not the stored preference.
        band().receiveQuickSwitch(0x200000, false);
        AppTestSupport.idle();
        assertEquals("SMS reminder is off", status(sms));
        assertTrue(stored());
        // A report for another switch value leaves the SMS status as it was.
        band().receiveQuickSwitch(0x100000, true);
        AppTestSupport.idle();
        assertEquals("SMS reminder is off", status(sms));
        band().receiveQuickSwitch(0x200000, true);
        AppTestSupport.idle();
        assertEquals("SMS reminder is on", status(sms));

        // Once the screen is closed, the band's switches no longer reach it.
        sms.findViewById(R.id.back).performClick();
        // The controller is the one follow kept for this screen; after destroy, a band report
        // leaves the dead screen's text unchanged.
        AppTestSupport.controller(sms).pause().stop().destroy();
        band().receiveQuickSwitch(0x200000, false);
        AppTestSupport.idle();
        assertEquals("SMS reminder is on", status(sms));
    }
}
