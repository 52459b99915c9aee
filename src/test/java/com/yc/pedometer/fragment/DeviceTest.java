/*
 * Drives the device tab of the main activity under Robolectric against a band state seeded into
 * shared preferences and the local database, and checks what the tab shows and does. Each test
 * resets the app through AppTestSupport, stores a bound, connected band and one rate row, may
 * register a GATT connection to the band's address, and then opens the tab. Helpers read the
 * function grid's item labels, tap an item by its label string and answer the latest alert dialog.
 * They idle the main looper around each step, so work posted by a click has run before anything is
 * asserted.
 */
package com.yc.pedometer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.AppTestSupport;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.TurnWristActivity;
import com.yc.pedometer.ble.SearchDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * The same address is stored as the last connected device and registered as the GATT peer in
     * linkGatt, so both describe one band.
     */
    private static final String MAC = "C1:02:03:04:05:06";
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // A bound, connected band: 24-hour screen on, events (word 1), dials (3), oxygen (5).
        AppTestSupport.prefs().edit().putInt("BindDeviceStatus", 1).putBoolean("BleConnectStatus", true)
                .putString("LastConnectDeviceAddress", MAC).putInt("BleBatteryValue", 85)
                .putInt("FunctionList1", 64 | 262144).putInt("FunctionList2", 0).putInt("FunctionList3", 256)
                .putInt("FunctionList4", 0).putInt("FunctionList5", 64).putInt("YcPedSteps", 4321).commit();
        // Granted so that the app's query of connected GATT devices is permitted; on newer Android
        // levels that query needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // One rate row, so the tests that clear data can see the row count fall from 1 to 0.
        AppTestSupport.db().execSQL("INSERT INTO rate VALUES (?, ?, ?)", new Object[]{"20240101", 600, 72});
    }

    /** The phone holds a GATT link to the band, as the band's SDK leaves it. */
    private void linkGatt() {
        Context app = RuntimeEnvironment.getApplication();
        // Registers the band as connected on the GATT profile in the shadow BluetoothManager;
        // without this the tab reports the band as disconnected even though BleConnectStatus is
        // true, as the last test shows.
        shadowOf((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).addDevice(BluetoothProfile.GATT,
                BluetoothProfile.STATE_CONNECTED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
    }

    private void openDevice() {
        main = AppTestSupport.startMain();
        AppTestSupport.showTab(main, "tab_device");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private GridView grid() {
        return main.findViewById(R.id.gridview);
    }

    /**
     * Reads only the grid's laid-out children, in grid order, so an item scrolled out of view
     * would be missing from the list.
     */
    private List<String> labels() {
        GridView grid = grid();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_item)).getText().toString());
        }
        return labels;
    }

    private void tap(int label) {
        GridView grid = grid();
        // The label's index among the children is used as the adapter position, which holds while
        // the grid's first visible item is position 0.
        int pos = labels().indexOf(main.getString(label));
        grid.performItemClick(grid.getChildAt(pos), pos, grid.getItemIdAtPosition(pos));
        AppTestSupport.idle();
    }

    private void answer(int button) {
        // Idles first so that a dialog posted by the preceding click exists before it is fetched,
        // then idles again so the button's handler work runs.
        AppTestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppTestSupport.idle();
    }

    private int rows() {
        try (Cursor c = AppTestSupport.db().rawQuery("SELECT * FROM rate", null)) {
            return c.getCount();
        }
    }

    private int icon() {
        // getCreatedFromResId returns the resource the shown drawable was loaded from, so it can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) main.findViewById(R.id.icon_disconnection_band)).getDrawable()).getCreatedFromResId();
    }

    private String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.auto_quit_message)).getText().toString();
    }

    @Test
    public void connectedBandShowsItsStatusAndTheFunctionsItsFlagsAllowAndAnItemOpensItsScreen() {
        linkGatt();
        openDevice();
        assertEquals(main.getString(R.string.connected), text(R.id.tv_connect_status));
        assertEquals(MAC, text(R.id.tv_mac_value));
        assertEquals("85%", text(R.id.iv_battery_level));
        assertEquals(R.drawable.home_icon_connection_band, icon());
        assertEquals(View.GONE, main.findViewById(R.id.layout_unbind).getVisibility());
        List<String> expected = new ArrayList<>();
        // For this set of function flags, eleven items are expected in exactly this order; the
        // order is part of the assertion.
        for (int id : new int[]{R.string.dial_setting, R.string.oxygen_setting, R.string.settings_calls_remind,
                R.string.app_remind, R.string.sitting_remind_period, R.string.event_remind, R.string.smart_alarm_clock,
                R.string.raise_hand_bright_screen, R.string.general_setting, R.string.firmware_update, R.string.clear_data}) {
            expected.add(main.getString(id));
        }
        assertEquals(expected, labels());
        tap(R.string.raise_hand_bright_screen);
        AppTestSupport.follow(main, TurnWristActivity.class);
    }

    @Test
    public void unbindClearsTheBandsValuesAndDataAndShowsTheUnboundPage() {
        // A sync mark for the rate table is kept in a separate preferences file, so the unbind's
        // clearing of that file can be checked.
        SharedPreferences sync = RuntimeEnvironment.getApplication().getSharedPreferences("sync_date", 0);
        sync.edit().putString("rate", "20240101").commit();
        linkGatt();
        openDevice();
        main.findViewById(R.id.btn_bind_status).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        SharedPreferences sp = AppTestSupport.prefs();
        assertEquals(0, sp.getInt("BindDeviceStatus", 1));
        assertFalse(sp.getBoolean("BleConnectStatus", true));
        assertFalse(sp.contains("FunctionList1"));
        assertTrue(sync.getAll().isEmpty());
        assertEquals(0, rows());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "action_gatt_connect_failure_heroband7".equals(i.getAction())));
        // The stored address is reset only after a delay, so the clock is advanced 500 ms before
        // it is read.
        AppTestSupport.idleFor(500);
        assertEquals("00:00:00:00:00:00", sp.getString("LastConnectDeviceAddress", MAC));
        assertEquals(main.getString(R.string.unbundled_success), latestMessage());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_unbind).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_bind).getVisibility());
        // Once unbound, the connection-only items drop out of the grid.
        assertFalse(labels().contains(main.getString(R.string.raise_hand_bright_screen)));
    }

    @Test
    public void factoryResetEmptiesTheDataAndZeroesTheSteps() {
        linkGatt();
        openDevice();
        // Clears earlier log entries, so the check below sees only the command written by this
        // reset.
        ShadowLog.clear();
        tap(R.string.clear_data);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowLog.getLogsForTag("WriteCommandToBLE").stream().anyMatch(l -> l.msg.equals("deleteDevicesAllData")));
        assertEquals(0, rows());
        assertEquals(main.getString(R.string.disconnect), text(R.id.tv_connect_status));
        AppTestSupport.showTab(main, "tab_home");
        // The home tab shows 0 steps although setUp stored 4321, so the reset also zeroes the
        // stored step count.
        assertEquals("0", text(R.id.tv_home_steps));
    }

    @Test
    public void bindingAsksForLocationFirst() {
        // Starts unbound and disconnected, so tapping the band row begins binding.
        AppTestSupport.prefs().edit().putInt("BindDeviceStatus", 0).putBoolean("BleConnectStatus", false).commit();
        openDevice();
        main.findViewById(R.id.rl_band).performClick();
        AppTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.permission_location_for_bind),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Declining the location prompt leads to the permission settings screen, not to a search.
        answer(AlertDialog.BUTTON_NEGATIVE);
        AppTestSupport.follow(main, PermissionSettingsActivity.class);
        main.findViewById(R.id.rl_band).performClick();
        // Accepting it leads to the system permission request; once that is granted, the device
        // search screen opens.
        answer(AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.answerPermissions(main, true);
        AppTestSupport.follow(main, SearchDeviceActivity.class);
    }

    @Test
    public void disconnectedBandShowsDisconnectedAndConnectionOnlyItemsSayNotConnected() {
        // The stored flag alone is not enough: without a GATT link the band shows as disconnected.
        openDevice();
        assertEquals(main.getString(R.string.disconnect), text(R.id.tv_connect_status));
        assertEquals(R.drawable.home_icon_disconnection_band, icon());
        // Switching to the home tab and back re-renders the grid with the stored flag now false.
        AppTestSupport.prefs().edit().putBoolean("BleConnectStatus", false).commit();
        AppTestSupport.showTab(main, "tab_home");
        AppTestSupport.showTab(main, "tab_device");
        // Seven of the eleven items remain: dial, oxygen, event reminder and raise-to-wake are
        // gone.
        assertEquals(Arrays.asList(main.getString(R.string.settings_calls_remind), main.getString(R.string.app_remind),
                main.getString(R.string.sitting_remind_period), main.getString(R.string.smart_alarm_clock),
                main.getString(R.string.general_setting), main.getString(R.string.firmware_update),
                main.getString(R.string.clear_data)), labels());
        tap(R.string.smart_alarm_clock);
        assertEquals(main.getString(R.string.have_not_connect_ble), latestMessage());
        // The alarm item only shows the not-connected message; no screen is started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
