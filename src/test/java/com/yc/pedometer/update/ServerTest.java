/*
 * Runs the update checker (Updates) and the friends HTTP client (FriendsHttpPostUtils) against a
 * Python server process launched from stubs/server, on the port in the server_url resource. Each
 * test writes a seed JSON file with the app and firmware versions to offer and the bound MAC list,
 * starts the process, and waits until its port accepts connections; stopServer ends it after each
 * test. Results arrive asynchronously, so assertions poll with waitFor, which sleeps and idles the
 * main looper between checks. Direct client calls run on a separate executor thread.
 */
package com.yc.pedometer.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.AppTestSupport;
import com.yc.pedometer.Friends.FriendsHttpPostUtils;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.listener.OnServerCallbackListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The three server clients against the stand-in in stubs/server, started here on the configured port. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Handle of the running server process; null whenever none is running.
     */
    private Process server;

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            // Waits for the process to exit so that its port is free before the next start.
            server.waitFor();
            server = null;
        }
    }

    /** The app's versionCode is 1; the band holds firmware 1.0.9. */
    private void startServer(int appVersion, String firmware) throws Exception {
        // Any earlier server is stopped first, so a test can restart with new seed data.
        stopServer();
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        Files.write(seed.toPath(), new JSONObject().put("app_version", appVersion).put("firmware_version", firmware)
                .put("third_update", true).put("bound", new JSONArray().put(MAC)).toString().getBytes());
        int port = URI.create(ctx.getString(R.string.server_url)).getPort();
        // inheritIO sends the server's output to the test's console.
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "" + port, "--data", seed.getPath())
                .inheritIO().start();
        // Tries to connect up to 101 times, 100 ms apart (about 10 s), and rethrows the last
        // failure when the port never opens.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (i == 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks up to 100 times, 50 ms apart (about 5 s), idling the looper so posted callbacks
        // run, then fails if the condition is still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppTestSupport.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean logged(String tag, String msg) {
        // Matches on a prefix, so messages with trailing detail still count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    private static <T> T onWorker(Callable<T> job) throws Exception {
        // Runs the job on a new single-thread executor and blocks for its result; a failure in the
        // job comes back as an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    private JSONObject get(String path) throws Exception {
        return new JSONObject(onWorker(() -> FriendsHttpPostUtils.request(ctx, path, null)));
    }

    @Test
    public void mineDotShowsForANewerAppAndHidesForTheSame() throws Exception {
        // Offers app version 2 against versionCode 1 and firmware 1.0.10 against the band's 1.0.9,
        // so both are newer.
        startServer(2, "1.0.10");
        AppTestSupport.prefs().edit().putString("ImgLocalVersion", "1.0.9").commit();
        MainActivity main = AppTestSupport.startMain();
        Updates updates = Updates.getInstance(main);
        // Waits until the firmware check has answered and marks 1.0.9 as outdated.
        waitFor(() -> updates.getBLEVersionStatus("1.0.9"));
        // The mine tab's listener is set after the check answered and still gets the result.
        AppTestSupport.showTab(main, "tab_mine");
        View dot = main.findViewById(R.id.iv_has_new_version_apk);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(GlobalVariable.IS_BLE_HAS_NEW_VERSION);

        // Server down: logged, nothing new reported.
        stopServer();
        updates.checkForUpdates();
        // With the server gone the check only logs the failure, and the dot keeps its earlier
        // state.
        waitFor(() -> logged("LogUpdate", "update check failed"));
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Equal versions on both sides clear the dot and the firmware flag.
        startServer(1, "1.0.9");
        updates.checkForUpdates();
        waitFor(() -> dot.getVisibility() == View.GONE);
        assertFalse(GlobalVariable.IS_BLE_HAS_NEW_VERSION);
    }

    private static OnServerCallbackListener recorder(List<String> calls) {
        return new OnServerCallbackListener() {
            @Override
            public void OnServerCallback(int status, String data) {
                // Records the status and whether the reply carries firmware 1.0.10.
                calls.add(status + " " + data.contains("1.0.10"));
            }

            @Override
            public void OnUpdateCallBack(boolean apk, boolean ble, boolean third) {
                calls.add(apk + " " + ble + " " + third);
            }
        };
    }

    @Test
    public void bothListenersGetEachResultAndFirmwareComparesNumberByNumber() throws Exception {
        startServer(1, "1.0.10");
        AppTestSupport.prefs().edit().putString("ImgLocalVersion", "1.0.9").commit();
        Updates updates = Updates.getInstance(ctx);
        List<String> mine = new CopyOnWriteArrayList<>(), play = new CopyOnWriteArrayList<>();
        updates.setOnServerCallbackListener_mine(recorder(mine));
        updates.checkForUpdates();
        waitFor(() -> mine.size() == 2);
        // "1 true" is the server reply; "false true true" means the app is not newer (1 equals
        // versionCode 1), the firmware is, and a third-party update is offered.
        assertEquals(List.of("1 true", "false true true"), mine);
        updates.setOnServerCallbackListener_smartPlay(recorder(play));
        // A listener set after the check still gets both results, replayed from the stored answer.
        assertEquals(mine, play);

        assertTrue(updates.getBLEVersionStatus("1.0.9"));
        assertTrue(updates.getBLEVersionStatus("0.9.99"));
        assertFalse(updates.getBLEVersionStatus("1.0.10.0"));
        assertFalse(updates.getBLEVersionStatus("1.1"));
        assertFalse(updates.getBLEVersionStatus(""));

        // Clearing forgets the stored answer, so nothing is outdated and a new listener gets no
        // replay.
        updates.clearUpdateSetting();
        assertFalse(updates.getBLEVersionStatus("1.0.9"));
        play.clear();
        updates.setOnServerCallbackListener_smartPlay(recorder(play));
        assertTrue(play.isEmpty());
    }

    @Test
    public void unbindOnTheDeviceTabRemovesTheMacOnTheServer() throws Exception {
        startServer(1, "1.0.9");
        AppTestSupport.prefs().edit().putInt("BindDeviceStatus", 1).putString("LastConnectDeviceAddress", MAC).commit();
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.showTab(main, "tab_device");
        main.findViewById(R.id.btn_bind_status).performClick();
        AppTestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the unbind request's completion log with flag 1 before asking the server for
        // its list.
        waitFor(() -> logged("LogWeb", "onPostExecute flag =1"));
        assertEquals(0, get("/bound").getJSONArray("bound").length());

        // Not bound any more, then server down: 0.
        FriendsHttpPostUtils utils = FriendsHttpPostUtils.getInstance(ctx);
        // Unbinding a MAC that is no longer bound returns 0, and so does a call with the server
        // down.
        assertEquals(0, (int) onWorker(utils::unbindDeviceOnUser));
        stopServer();
        assertEquals(0, (int) onWorker(utils::unbindDeviceOnUser));
    }

    @Test
    public void leavingTheMineTabLoggedInWithAChangeUploadsTheProfile() throws Exception {
        startServer(1, "1.0.9");
        AppTestSupport.prefs().edit().putBoolean("Login", true).putString("PersonageNicks", "Ann")
                .putBoolean("PersonageGender", false).putInt("PersonageAge", 30)
                .putString("TodayStepsTarget", "9000").commit();
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.showTab(main, "tab_mine");
        // Marks the profile as changed while the mine tab shows; leaving the tab uploads it and
        // resets the flag.
        GlobalVariable.IS_CHANGE_INFO = true;
        AppTestSupport.showTab(main, "tab_home");
        waitFor(() -> !GlobalVariable.IS_CHANGE_INFO);
        // The server stores exactly these fields; a false PersonageGender is sent as "female".
        assertEquals("{\"nickname\":\"Ann\",\"gender\":\"female\",\"age\":30,\"step_goal\":9000}",
                get("/profile").toString());
    }
}
