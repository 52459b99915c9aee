package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.UTESQLOperate;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Runs the app as a phone would, one fresh process per test. */
public final class AppTestSupport {
    private static final Map<Field, Object> globalDefaults = new HashMap<>();
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private AppTestSupport() {
    }

    /**
     * Robolectric keeps static state between tests: drop every app singleton (a static field
     * "instance"), EventBus's default bus, and put GlobalVariable back to its first values.
     */
    public static void reset() {
        controllers.clear();
        try {
            resetStatics();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resetStatics() throws Exception {
        // Surefire runs in the project folder.
        File classes = new File("target/classes").getAbsoluteFile();
        resetSingletons(classes, classes);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        if (globalDefaults.isEmpty()) {
            for (Field f : GlobalVariable.class.getFields()) {
                if (!Modifier.isFinal(f.getModifiers())) {
                    globalDefaults.put(f, f.get(null));
                }
            }
        }
        for (Map.Entry<Field, Object> e : globalDefaults.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    private static void resetSingletons(File root, File dir) throws Exception {
        for (File f : dir.listFiles()) {
            String path = f.getPath().substring(root.getPath().length() + 1);
            if (f.isDirectory()) {
                resetSingletons(root, f);
            } else if (path.startsWith("com/yc/pedometer") && path.endsWith(".class") && !path.contains("$")) {
                Class<?> c = Class.forName(path.replace('/', '.').replace(".class", ""), false,
                        AppTestSupport.class.getClassLoader());
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals("instance") && Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gloryfit_sp", 0);
    }

    /** The band's database, as UTESQLOperate opens it; tests put the band's rows in it. */
    public static SQLiteDatabase db() {
        UTESQLOperate operate = UTESQLOperate.getInstance(RuntimeEnvironment.getApplication());
        try {
            Field helper = UTESQLOperate.class.getDeclaredField("mHelper");
            helper.setAccessible(true);
            return ((SQLiteOpenHelper) helper.get(operate)).getWritableDatabase();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A later launch: the first open is done, and MainActivity shows its home tab. */
    public static MainActivity startMain() {
        prefs().edit().putBoolean("FirstOpenApp", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps a tab of the main screen: tab_home, tab_sports, tab_device or tab_mine. */
    public static void showTab(MainActivity main, String tabId) {
        main.findViewById(main.getResources().getIdentifier(tabId, "id", main.getPackageName())).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Answers the permission request the screen made last, as the user would: allow or deny
     * all. Allowed permissions stay granted. The answer goes the phone's way in, so the screen
     * may ask again later.
     */
    public static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission was asked for", request);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        try {
            Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
            dispatch.setAccessible(true);
            dispatch.invoke(activity, request.requestCode, answer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** The screen that from started next must be expected; it is built as the phone would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Drives the life of a screen that follow built: pause, stop, destroy, recreate. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T activity) {
        return (ActivityController<T>) controllers.get(activity);
    }
}
