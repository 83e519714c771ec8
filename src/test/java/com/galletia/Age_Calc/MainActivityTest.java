/*
 * Drives MainActivity through AppRobot launches and checks what each launch restores from the
 * app's private preferences: the tab page, the language label and the one-time language dialog.
 * Version codes published through FirebaseRemoteConfig.publish decide whether the update prompt
 * appears. Shown dialogs are counted through Robolectric's ShadowDialog, and new threads named
 * with the Timer- prefix show whether closing the activity ends its timers. The @After step
 * withdraws the published version and closes every launch, because FirebaseRemoteConfig keeps
 * published values in a static map that would otherwise reach the next test.
 */
package com.galletia.Age_Calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.galletia.Age_Calc.Dilog.CustomDialogSetting;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opens the same preferences file the app uses under Globle.myPref, so a test can read what a
     * launch stored or seed a value before launching.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
    }

    /**
     * Joins the three tab labels with spaces into one string to compare per language; with fewer
     * than three tabs, getTabAt returns null and this throws.
     */
    private static String tabs(AppRobot app) {
        TabLayout tabs = app.activity.findViewById(R.id.tab_layout);
        return tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText();
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so the count grows across launches,
     * and firstLaunchOpensTheLanguageDialogOnce relies on that to see that a second launch adds
     * none.
     */
    private static <T extends Dialog> int shown(Class<T> type) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += type.isInstance(d) ? 1 : 0;
        }
        return n;
    }

    @After
    public void withdrawPublished() {
        // A null value removes the key, so a version published by one test never prompts in the
        // next.
        FirebaseRemoteConfig.publish("age_version_code", null);
        AppRobot.closeAll();
    }

    @Test
    public void launchShowsThreeTabsOnCalculateAndSavesTheChosenTab() {
        AppRobot app = AppRobot.launch();
        TabLayout tabs = app.activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Compare Calculate Friends", tabs(app));
        // Item 1 is the middle tab, so a fresh install opens on Calculate.
        assertEquals(1, ((ViewPager) app.activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());

        app.selectTab(2);
        // The default of -1 makes this fail if nothing was stored at all.
        assertEquals(2, prefs().getInt(Globle.keyCurrentTab, -1));
        // A second launch in the same test reads the stored index 2 and opens on Friends.
        AppRobot again = AppRobot.launch();
        assertEquals(2, ((ViewPager) again.activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * java.util.Timer names its threads Timer-N unless given a name, so this finds timers started
     * without one.
     */
    private static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void closingTheAppEndsThePagesTimers() throws Exception {
        // Timers that existed before the launch are left out, so only threads this launch started
        // are checked.
        Set<Thread> before = timers();
        AppRobot app = AppRobot.launch();
        app.addFriend("asha", 1990, 2, 5);
        app.controller.pause().stop().destroy();
        for (Thread timer : timers()) {
            if (!before.contains(timer)) {
                // Waits up to two seconds for each new timer to end after destroy; a thread still
                // alive fails with its name as the message.
                timer.join(2000);
                assertFalse(timer.getName(), timer.isAlive());
            }
        }
    }

    @Test
    public void firstLaunchOpensTheLanguageDialogOnce() {
        AppRobot.launch();
        assertEquals(1, shown(CustomDialogSetting.class));
        // The flag reads as true when absent, so false proves that the first launch wrote it.
        assertFalse(prefs().getBoolean("isFirstInstall1", true));
        AppRobot.launch();
        assertEquals(1, shown(CustomDialogSetting.class));
    }

    @Test
    public void languageButtonsAndSpinnerStoreApplyAndRestart() {
        AppRobot app = AppRobot.launch();
        CustomDialogSetting setting = (CustomDialogSetting) AppRobot.dialog();
        app.click(setting.btnHin);
        assertEquals("हिंदी", prefs().getString(Globle.keyCurrentLang, null));
        // Choosing a language finishes the activity and starts MainActivity again, so only the
        // next launch shows the new labels.
        assertTrue(app.activity.isFinishing());
        Intent restart = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        AppRobot hindi = AppRobot.launch();
        assertEquals("तुलना गणना मित्र", tabs(hindi));

        setting = new CustomDialogSetting(hindi.activity);
        setting.show();
        Spinner spinner = setting.findViewById(R.id.spinner);
        // Position 1 matches the label stored by the button just clicked, which shows the spinner
        // is set from the stored label.
        assertEquals(1, spinner.getSelectedItemPosition());
        spinner.setSelection(2);
        // Runs pending main-looper work so the selection is delivered before saving.
        hindi.idle();
        hindi.click(setting.btnSave);
        assertEquals("ગુજરાતી", prefs().getString(Globle.keyCurrentLang, null));
        assertEquals("સરખામણી ગણતરી મિત્રો", tabs(AppRobot.launch()));

        setting = new CustomDialogSetting(hindi.activity);
        setting.show();
        hindi.click(setting.btnEng);
        assertEquals("Compare Calculate Friends", tabs(AppRobot.launch()));
    }

    @Test
    public void aStoredLabelThatMatchesNoneKeepsTheLanguage() {
        Globle.CurrentLang = "En";
        // No spinner entry matches this label; commit writes it synchronously before the launch
        // reads it.
        prefs().edit().putString(Globle.keyCurrentLang, "Deutsch").commit();
        AppRobot app = AppRobot.launch();
        // The launch leaves Globle.CurrentLang as seeded, and the spinner falls back to position
        // 0.
        assertEquals("En", Globle.CurrentLang);
        assertEquals("Compare Calculate Friends", tabs(app));
        assertEquals(0, ((Spinner) AppRobot.dialog().findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void aNewerPublishedVersionOpensTheUpdatePrompt() {
        // Publishing 22 prompts on launch, while 21 in the next test does not.
        FirebaseRemoteConfig.publish("age_version_code", "22");
        AppRobot app = AppRobot.launch();
        update_chek prompt = (update_chek) AppRobot.dialog();
        assertTrue(prompt.isShowing());
        app.click(prompt.btnUpdate);
        assertEquals("http://play.google.com/store/apps/details?id=com.galletia.Age_Calc",
                shadowOf(app.activity).getNextStartedActivity().getDataString());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void noPromptWithNothingOrTheSameVersionPublished() {
        // The first launch has nothing published and the second has 21; neither opens an
        // update_chek dialog.
        AppRobot.launch();
        FirebaseRemoteConfig.publish("age_version_code", "21");
        AppRobot.launch();
        assertEquals(0, shown(update_chek.class));
    }
}
