/*
 * Treats the list of built screens as a stack whose last entry receives taps, and settle drops
 * finishing screens and builds each newly started one from its intent until no more start. A view
 * id is looked up among the app's ids first and then among the framework's, and it is searched in
 * the showing dialog before the screen underneath. report numbers its steps from 1; when drawing
 * the picture fails, it prints the error and the run goes on.
 */
package com.yc.pedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command, ./start [view-id ...]: runs the app under Robolectric from its launcher
 * intent as a phone would, follows each screen the app starts, and taps the given view ids in
 * turn, on the showing dialog if there is one, else on the current screen. After each step it
 * prints the screen and its visible texts and saves target/start-N.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {
    /**
     * The application gives the launch intent, the resources for id lookups and the intents of
     * screens the app has started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> screens = new ArrayList<>();
    /**
     * Step count used in the printout and the picture names; it is raised before use, so the first
     * picture is start-1.png.
     */
    private int step;

    @Test
    public void start() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        report("start");
        // With no "start.ids" property, splitting the empty string yields one empty id, which the
        // check below skips, so only the start screen is reported.
        for (String id : System.getProperty("start.ids", "").trim().split("\\s+")) {
            if (id.isEmpty()) {
                continue;
            }
            View view = find(id);
            if (view == null) {
                // The message names the screen that was searched, so a wrong id shows where it was
                // looked for.
                throw new IllegalArgumentException("no view with the id " + id + " on " + current().getClass().getName());
            }
            view.performClick();
            settle();
            report("tap " + id);
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // The screen class is loaded by the name the intent carries; asSubclass throws if that
        // class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(screen, intent).setup().get());
    }

    /** Waits out the splash and the app's delayed posts, then follows the screens started meanwhile. */
    private void settle() throws ClassNotFoundException {
        Intent next;
        do {
            // Each round moves the main looper's clock on by 1500 ms, running the delayed posts
            // that fall due; the loop repeats while a new screen was started, since that screen
            // may start another in turn.
            AppTestSupport.idleFor(1500);
            screens.removeIf(Activity::isFinishing);
            // Each call takes the next started intent, so every started screen is built once.
            next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
            }
        } while (next != null);
    }

    private Activity current() {
        return screens.get(screens.size() - 1);
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only one still showing counts as on top.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private View find(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // Id 0 means the app has no such name, so the framework's ids are tried next.
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        return id == 0 ? null : root().findViewById(id);
    }

    private void texts(View view, List<String> out) {
        // Hidden views and their whole subtrees are skipped, so only visible texts are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void report(String what) {
        step++;
        List<String> texts = new ArrayList<>();
        texts(root(), texts);
        System.out.println("[" + step + "] " + what + ": " + current().getClass().getName()
                + (dialog() != null ? " + dialog" : "") + "\n    " + String.join(" | ", texts));
        View view = root();
        try (FileOutputStream out = new FileOutputStream("target/start-" + step + ".png")) {
            // createBitmap throws for a zero width or height, and LinkageError is caught as well,
            // so a failure while drawing prints a line instead of ending the run.
            Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(picture));
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("    picture: target/start-" + step + ".png");
        } catch (Exception | LinkageError e) {
            System.out.println("    no picture: " + e);
        }
    }
}
