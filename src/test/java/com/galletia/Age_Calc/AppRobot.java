package com.galletia.Age_Calc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Drives the app as a user would: launches MainActivity, clicks, waits for its timers. */
final class AppRobot {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    private AppRobot(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Launches MainActivity with the device's external storage mounted, as on a phone. */
    static AppRobot launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTasks run their background part at once; their results arrive through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppRobot robot = new AppRobot(Robolectric.buildActivity(MainActivity.class).setup());
        robot.idle();
        return robot;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the fragments' 4-second progress timer, which runs on its own thread. */
    void waitForResult() throws InterruptedException {
        idleFor(400);
        Thread.sleep(4300);
        idle();
    }

    void selectTab(int index) {
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(index).select();
        idle();
    }

    <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    <T extends View> T view(Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    void click(View v) {
        v.performClick();
        idle();
    }

    void type(Fragment page, int id, String text) {
        ((TextView) view(page, id)).setText(text);
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, whether made with makeText or with the app's toast layout. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View v = toast.getView();
        return v != null && v.findViewById(R.id.text) != null ? text(v, R.id.text) : ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
