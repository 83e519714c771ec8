/*
 * Turns an alarm broadcast into a birthday notification. onReceive reads the reminder ID from the
 * intent, loads that person from the database and, if found, posts a notification whose tap opens
 * MainActivity with the same ID. The ID serves as both the PendingIntent request code and the
 * notification ID, so each person gets their own notification slot.
 */
package com.galletia.Age_Calc.Receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galletia.Age_Calc.Database.DBManager;
import com.galletia.Age_Calc.Database.Table.PersonInfo;
import com.galletia.Age_Calc.Globle;
import com.galletia.Age_Calc.MainActivity;
import com.galletia.Age_Calc.R;

public class AlarmReceiver extends BroadcastReceiver {

  PendingIntent mPendingIntent;
  /**
   * The same ID names the channel when it is created and is set on the builder, so the two must
   * match.
   */
  public static final String NOTIFICATION_CHANNEL_ID = "10001";
  DBManager dbManager;
  AlarmManager mAlarmManager;

  @Override
  public void onReceive(Context context, Intent intent) {
    // The ID travels as a string extra, so a missing or non-numeric value makes parseInt throw
    // before any database work.
    int mReceivedID = Integer.parseInt(intent.getStringExtra(Globle.EXTRA_REMINDER_ID));
    dbManager = new DBManager(context, null);
    dbManager.open();

    PersonInfo personInfo = dbManager.getPersonFromId(mReceivedID + "");
    dbManager.close();
    // If no person has this ID, getPersonFromId returns an empty PersonInfo and nothing is shown.
    if (personInfo.getName() != null) {
      String name = personInfo.getName();
      Intent resultIntent = new Intent(context, MainActivity.class);
      resultIntent.putExtra(Globle.EXTRA_REMINDER_ID, Integer.toString(mReceivedID));
      // Using the person's ID as request code with FLAG_UPDATE_CURRENT keeps one PendingIntent per
      // person, and a later alarm for that person replaces its extras.
      PendingIntent pending = PendingIntent.getActivity(context, mReceivedID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Builder builder;

      builder = new NotificationCompat.Builder(context)
          .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
          .setSmallIcon(R.drawable.icon)
          .setContentTitle("Today is " + personInfo.getName() + "'s Birthday")
          .setTicker(name)
          .setContentText(name)
          .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
          .setContentIntent(pending)
          .setAutoCancel(true)
          .setOnlyAlertOnce(true);

      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // If a channel with this ID already exists, it keeps the settings it was first created
        // with, so later edits to lights or vibration here do not reach it.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);
        // The values alternate off and on durations in milliseconds, starting with a 100 ms delay.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        notificationManager.createNotificationChannel(notificationChannel);
      }

      // Reposting with the same ID replaces that person's earlier notification, and
      // setOnlyAlertOnce keeps the replacement from sounding again.
      notificationManager.notify(mReceivedID, builder.build());
    }
  }
}
