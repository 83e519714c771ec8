/*
 * Holds app-wide static values, such as preference key names, the current language and tab, and a
 * shared Vibrator, and schedules or cancels birthday alarms. setAlarm builds a broadcast
 * PendingIntent for AlarmReceiver keyed by the reminder ID, sets a wake-up alarm at the next
 * birthday from AgeCalculator.getNextFirstBirthdayCal, and enables BootReceiver. cancelAlarm
 * rebuilds a matching PendingIntent for the same ID, cancels it, and disables BootReceiver.
 */
package com.galletia.Age_Calc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;

import com.galletia.Age_Calc.Receiver.AlarmReceiver;
import com.galletia.Age_Calc.Receiver.BootReceiver;

import java.util.Calendar;

public class Globle {

    public static String myPref = "AgeCalc";
    public  static String CurrentLang = "en";
    public static  String keyCurrentLang = "CurrentLang";
    public  static int CurrentTab = 1;
    public static  String keyCurrentTab = "CurrentTab";
    public static int count = 2;
    public static Vibrator vibe ;

    public static final String EXTRA_REMINDER_ID = "Reminder_ID";
    //ALARM
    static AlarmManager mAlarmManager;
    /**
     * Like mAlarmManager, replaced on each setAlarm or cancelAlarm call, so it refers only to the
     * latest reminder's intent.
     */
    static PendingIntent mPendingIntent;

    /**
     * Sets the alarm for the next birthday of the given date, replacing any earlier alarm of this
     * ID. AlarmReceiver reads the ID back from EXTRA_REMINDER_ID.
     */
    public static void setAlarm(Context context, Calendar calendar, int ID) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_REMINDER_ID, Integer.toString(ID));
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with this request code take the new
        // intent's extras.
        mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar nextBirthday = new AgeCalculator().getNextFirstBirthdayCal(calendar);
        // A single, non-repeating alarm at the next birthday, at the given calendar's time of day;
        // RTC_WAKEUP wakes the device for it.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, nextBirthday.getTimeInMillis(), mPendingIntent);

        // Enable Boot Receiver
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void cancelAlarm(Context context, int ID) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Intent matching ignores extras, so the same class and request code find the
        // PendingIntent setAlarm made even without the ID extra.
        mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, 0);
        mAlarmManager.cancel(mPendingIntent);

        // Disable Boot Receiver
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        // Disabled on every cancel, whatever the ID.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

}
