/*
 * Checks birthday reminders: adding friends schedules one AlarmManager alarm per person aimed at
 * AlarmReceiver, and a received alarm posts a notification that opens MainActivity. A boot
 * broadcast sets the alarms again, and deleting a friend cancels theirs. Alarms are read from
 * Robolectric's ShadowAlarmManager and tied back to people through the reminder id extra in each
 * alarm's PendingIntent. Each test gets a fresh launch before it starts and has it closed
 * afterwards.
 */
package com.galletia.Age_Calc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.galletia.Age_Calc.Database.DBManager;
import com.galletia.Age_Calc.Database.Table.PersonInfo;
import com.galletia.Age_Calc.Receiver.AlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private AppRobot app;


    @After
    public void close() {
        AppRobot.closeAll();
    }

    @Before
    public void launch() {
        app = AppRobot.launch();
    }

    /**
     * Only alarms still scheduled are listed; cancelled ones drop out, which the delete check
     * relies on.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf(app.activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Recovers the intent an alarm will deliver from its PendingIntent.
     */
    private Intent fired(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** Adds a friend whose birthday is the given number of days from today. */
    private void addFriendInDays(String name, int days) {
        // Adding days through Calendar rolls across months and years, so 10 days after late
        // December lands in January.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        // Only month and day come from the shifted date, and the birth year is fixed at 1992, so
        // the year plays no part in when the next birthday falls.
        app.addFriend(name, 1992, date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Compares alarms by calendar day in the default time zone, so the time of day an alarm is set
     * for does not matter.
     */
    private static String day(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(millis));
    }

    private List<String> alarmIds() {
        List<String> ids = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms()) {
            ids.add(fired(alarm).getStringExtra(Globle.EXTRA_REMINDER_ID));
        }
        // Sorting makes the list independent of scheduling order, but it sorts as strings, so an
        // id of 10 would come before 9.
        ids.sort(null);
        return ids;
    }

    @Test
    public void eachAddedFriendGetsAnAlarmAtTheNextBirthday() {
        addFriendInDays("asha", 10);
        addFriendInDays("ravi", -10);
        List<PersonInfo> people = new DBManager(app.activity, null).open().getPersonList();
        assertEquals(people.get(0).getId() + "," + people.get(1).getId(), String.join(",", alarmIds()));
        for (ScheduledAlarm alarm : alarms()) {
            String id = fired(alarm).getStringExtra(Globle.EXTRA_REMINDER_ID);
            PersonInfo person = new DBManager(app.activity, null).open().getPersonFromId(id);
            // a birthday still ahead rings in 10 days; one 10 days past rings a year after it
            Calendar expected = Calendar.getInstance();
            expected.add(Calendar.DAY_OF_MONTH, person.getName().equals("asha") ? 10 : -10);
            expected.add(Calendar.YEAR, person.getName().equals("asha") ? 0 : 1);
            assertEquals(day(expected.getTimeInMillis()), day(alarm.triggerAtTime));
            assertEquals(AlarmReceiver.class.getName(), fired(alarm).getComponent().getClassName());
        }
    }

    @Test
    public void firedAlarmPostsTheBirthdayNotification() {
        addFriendInDays("asha", 10);
        // Hands the alarm's own intent straight to a new receiver instead of waiting for the alarm
        // time.
        new AlarmReceiver().onReceive(app.activity, fired(alarms().get(0)));
        NotificationManager nm = app.activity.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Today is asha's Birthday", shadowOf(shown.get(0)).getContentTitle());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void alarmForAFriendNoLongerStoredShowsNothing() {
        // No stored person has this id, and the receiver must post nothing rather than throw.
        Intent intent = new Intent(app.activity, AlarmReceiver.class).putExtra(Globle.EXTRA_REMINDER_ID, "999");
        new AlarmReceiver().onReceive(app.activity, intent);
        assertEquals(0, shadowOf(app.activity.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void rebootSetsEveryAlarmAgainAndDeleteCancelsOne() {
        addFriendInDays("asha", 10);
        addFriendInDays("ravi", 100);
        // Emptying the shadow's list forgets both alarms, so any alarm counted next was set by the
        // boot handling.
        alarms().clear();
        app.activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.activity.getPackageName()));
        // The broadcast is delivered on the main looper, so it has to run before the count.
        app.idle();
        assertEquals(2, alarms().size());

        FregmentFriend page = app.page(FregmentFriend.class);
        app.row(0).performLongClick();
        app.click(app.view(page, R.id.btnDeleteAll));
        app.click(((android.app.AlertDialog) AppRobot.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        List<PersonInfo> left = new DBManager(app.activity, null).open().getPersonList();
        // Only the remaining person's id is still scheduled, so the deleted person's alarm was
        // cancelled.
        assertEquals("[" + left.get(0).getId() + "]", alarmIds().toString());
    }
}
