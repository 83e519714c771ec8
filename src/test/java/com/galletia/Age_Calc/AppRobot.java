/*
 * Runs MainActivity under Robolectric and acts on it the way a user would. launch prepares
 * storage, AsyncTask execution and the FileProvider cache, builds the activity, records the robot
 * and drains the main looper. closeAll must run after each test to destroy everything launch
 * recorded and to dismiss leftover dialogs and popups. Every click and typing helper idles the
 * main looper afterwards, so posted work is done before a test asserts. Timers that run on their
 * own threads are waited for with real sleeps plus looper idling, as in waitForResult and settle.
 */
package com.galletia.Age_Calc;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Age_Calc.Dilog.CustomDialogAddPerson;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Drives the app as a user would: launches MainActivity, clicks, waits for its timers. */
final class AppRobot {
    /**
     * Holds every robot launched in the current test. It is static so that closeAll can find them,
     * and closeAll empties it.
     */
    private static final java.util.List<AppRobot> launched = new java.util.ArrayList<>();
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
        // FileProvider caches its roots across tests, but each test has its own files folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // setup() takes the activity through create, start and resume. The robot is recorded
        // before idling, so closeAll still sees it even if idling throws.
        AppRobot robot = new AppRobot(Robolectric.buildActivity(MainActivity.class).setup());
        launched.add(robot);
        robot.idle();
        return robot;
    }

    /**
     * Ends what a test launched. Destroying each activity ends its pages' timers too, which run on
     * threads of their own and would otherwise post into the next test's main looper.
     */
    static void closeAll() {
        for (AppRobot robot : launched) {
            // Skips activities the test already destroyed through its controller, as the crash
            // test and the restore test do.
            if (!robot.activity.isDestroyed()) {
                robot.controller.pause().stop().destroy();
            }
        }
        launched.clear();
        // Dismisses every dialog still shown and the latest popup menu, so none stays open after
        // its activity is gone.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        if (ShadowPopupMenu.getLatestPopupMenu() != null) {
            ShadowPopupMenu.getLatestPopupMenu().dismiss();
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the fragments' 4-second progress timer, which runs on its own thread. */
    void waitForResult() throws InterruptedException {
        // The 400 ms of looper time runs the work posted by the typing or clicking. The 4600 ms of
        // real sleep outlasts the 4-second timer thread. The final idle then runs what that timer
        // posted back.
        idleFor(400);
        Thread.sleep(4600);
        idle();
    }

    void selectTab(int index) {
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // An index past the last tab gives null here, and the test then fails with a
        // NullPointerException.
        tabs.getTabAt(index).select();
        idle();
    }

    <T extends Fragment> T page(Class<T> type) {
        // Returns the first attached fragment of the given type. A page that has not been created
        // fails the test with an AssertionError instead of returning null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    <T extends View> T view(Fragment page, int id) {
        // requireView throws if the page has no view yet. An unknown id yields null, which fails
        // later where the caller casts or uses it.
        return page.requireView().findViewById(id);
    }

    void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * setText fires the field's text watchers straight away, and the idle afterwards runs whatever
     * they posted.
     */
    void type(Fragment page, int id, String text) {
        ((TextView) view(page, id)).setText(text);
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, whether made with makeText or with the app's toast layout. */
    static String toast() {
        // Returns null when no toast has been shown.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View v = toast.getView();
        // Reads a custom toast view directly when it has an R.id.text child. Otherwise it returns
        // the text passed to makeText.
        return v != null && v.findViewById(R.id.text) != null ? text(v, R.id.text) : ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the list's countdown timers tick once, then runs what they posted. */
    void settle() throws InterruptedException {
        // The real sleep gives the timers' own threads time to fire. The looper time then runs
        // what they posted.
        Thread.sleep(150);
        idleFor(50);
    }

    /** Sets the date in the date picker that is open and confirms it. */
    void pickDate(int year, int month, int day) {
        // Casts the latest dialog, so it fails if anything opened after the picker. The month is
        // zero-based, as DatePicker takes it: 2 is March.
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Adds a friend through the Friends tab's add dialog, picking the date in its date picker. */
    void addFriend(String name, int year, int month, int day) {
        selectTab(2);
        click(view(page(FregmentFriend.class), R.id.btnAdd));
        CustomDialogAddPerson add = (CustomDialogAddPerson) dialog();
        add.etPersonName.setText(name);
        // A year of 0 or less skips the date picker, so a test can try to save with no date set.
        if (year > 0) {
            click(add.txtDate);
            pickDate(year, month, day);
        }
        // Confirms even when the entry will be refused. In that case the add dialog stays open and
        // shows its toast.
        click(add.yes);
    }

    /** Measures and lays out a view at 720x1280, as on screen. */
    static void layOut(View v) {
        // Laying the view out at a fixed size makes a RecyclerView bind the rows that fit, which
        // findViewHolderForAdapterPosition depends on.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** The list row at a position, laid out as on screen. */
    View row(int position) {
        RecyclerView list = view(page(FregmentFriend.class), R.id.recycleView);
        layOut(list);
        // A row outside the laid-out 1280 pixels has no holder. Asking for one gives null, and
        // this line then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
