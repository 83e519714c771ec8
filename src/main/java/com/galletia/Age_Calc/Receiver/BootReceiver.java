package com.galletia.Age_Calc.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galletia.Age_Calc.Database.DBManager;
import com.galletia.Age_Calc.Database.Table.PersonInfo;
import com.galletia.Age_Calc.Globle;

import java.util.Calendar;
import java.util.List;

public class BootReceiver extends BroadcastReceiver {

  // Milliseconds per minute
  private static final long milMinute = 60 * 1000L;
  // Milliseconds per hour
  private static final long milHour = 60 * milMinute;
  // Milliseconds per day
  private static final long milDay = 24 * milHour;
  // Milliseconds per week
  private static final long milWeek = 7 * milDay;
  // Milliseconds per month
  private static final long milMonth = 30 * milDay;

  // Store boot received IDs
  private int mReceivedID;
  // Store reminder repeat type
  private long mRepeatTime;
  // Store reminder title
  private String mTitle;
  // Store reminder time
  private String mTime;
  // Store reminder date
  private String mDate;
  // Store reminder date and time parts
  private int mYear, mMonth, mDay, mHour, mMinute;
  private Calendar mCalendar;

  private String[] mTimeSplit;
  private String[] mDateSplit;

  @Override
  public void onReceive(Context context, Intent intent) {

    // Alarms do not survive a reboot, so every stored person is re-registered here.
    if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

      // DB Class to perform DB related operations
      DBManager mDatabase = new DBManager(context, null);
      mDatabase.open();

      // Get all set Reminders to restore them
      List<PersonInfo> mReminders = mDatabase.getPersonList();
      mDatabase.close();
      // One Calendar is reused and reset for each person.
      mCalendar = Calendar.getInstance();

      // For each Reminder, fetch details and register new alarm
      for (PersonInfo reminder : mReminders) {
        // The ID goes through a string to become the int alarm ID.
        mReceivedID = Integer.parseInt(reminder.getId() + "");

        // Get time in milliseconds
        mCalendar.setTimeInMillis(Long.parseLong(reminder.getDob()));

        // Setup alarm using all fetched details
        Globle.setAlarm(context, mCalendar, mReceivedID);
      }
    }
  }
}
