/*
 * Restores the person database from its backup when the dialog's button is tapped, then rebuilds
 * alarms from the restored data. After restoreDb it sets "isFirstInstall" to false in shared
 * preferences and walks every restored PersonInfo, setting one alarm per person from the stored
 * birth date.
 */
package com.galletia.Age_Calc.Dilog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.galletia.Age_Calc.Database.DBManager;
import com.galletia.Age_Calc.Database.Table.PersonInfo;
import com.galletia.Age_Calc.Globle;
import com.galletia.Age_Calc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class dilog_restore extends Dialog implements android.view.View.OnClickListener {
    public Activity c;
    public Button btnRestore;
    public List<Fragment> fragmentList;

    public dilog_restore(Activity activity, List<Fragment> fragmentList) {
        super(activity);
        c = activity;
        // The list is copied into a new ArrayList, so later adds or removes on the caller's list
        // do not change this one; the fragments themselves are still shared.
        this.fragmentList = new ArrayList<>();
        this.fragmentList.addAll(fragmentList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_restore);
        btnRestore = findViewById(R.id.btnRestor);
        btnRestore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Globle.vibe.vibrate(30);
        switch (v.getId()) {
            case R.id.btnRestor:
                DBManager manager = new DBManager(c, null);
                // The manager is opened before restoreDb and getPersonList are called on it.
                manager.open();
                manager.restoreDb();

                Globle.vibe.vibrate(30);
                SharedPreferences sharedPreferences = c.getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                prefEditor.putBoolean("isFirstInstall", false);
                prefEditor.apply();
                List<PersonInfo> personList = new ArrayList<>();
                personList = manager.getPersonList();
                  for (int i = 0; i < personList.size(); i++) {
                      Calendar calendar = Calendar.getInstance();
                      // The date of birth is stored as a string of epoch milliseconds;
                      // Long.parseLong throws NumberFormatException on any other text, and "0"
                      // would give the start of 1970 UTC.
                      calendar.setTimeInMillis(Long.parseLong(personList.get(i).getDob()));
                      // The person id becomes the alarm's int id, so id 7 gives alarm 7 and each
                      // person gets a distinct alarm; an id beyond the int range makes parseInt
                      // throw.
                      Globle.setAlarm(c, calendar, Integer.parseInt("" + personList.get(i).getId()));
                  }
                dismiss();
                break;
        }
    }
}
