/*
 * Lets the user pick the app language from a spinner or two direct buttons, then applies it, saves
 * it in shared preferences and restarts the activity. The choice is held as a display string in
 * selectLang: it is loaded from preferences in onCreate, changed by the spinner, and written back
 * only when a button is pressed. Applying calls MainActivity.instance.SelectLanguage first and
 * then builds a Locale from Globle.CurrentLang, so both must be ready before any button is tapped.
 */
package com.galletia.Age_Calc.Dilog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.galletia.Age_Calc.Globle;
import com.galletia.Age_Calc.MainActivity;
import com.galletia.Age_Calc.R;

import java.util.Locale;

public class CustomDialogSetting extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemSelectedListener {
    public Activity c;
    public Button btnSave, btnHin, btnEng;
    Spinner spin;
    /**
     * Order matters: index 0 is English and index 1 Hindi, and the two direct buttons pick by
     * those indexes.
     */
    String[] language;
    String selectLang;

    public CustomDialogSetting(Activity activity) {
        super(activity);
        c = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settingdailog);
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        btnHin = findViewById(R.id.btnHin);
        btnHin.setOnClickListener(this);
        btnEng = findViewById(R.id.btnEng);
        btnEng.setOnClickListener(this);
        spin = findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);

        // Entries are resource strings in the current locale, so saved values are compared as
        // these display texts rather than as codes.
        language = new String[]{c.getResources().getString(R.string.english), c.getResources().getString(R.string.hindi), c.getResources().getString(R.string.gujarati),};

        SharedPreferences sharedPreferences = c.getApplicationContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        // With no saved value the English label is used, which is the entry at index 0.
        selectLang = sharedPreferences.getString(Globle.keyCurrentLang, c.getResources().getString(R.string.english));

        ArrayAdapter aa = new ArrayAdapter(c, R.layout.spinner_item, language);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spin.setAdapter(aa);
        // The spinner moves only on an exact string match; if the saved text equals no entry it
        // stays on its first item.
        for (int i = 0; i < language.length; i++) {
            if (language[i].equals(selectLang)) {
                spin.setSelection(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Globle.vibe.vibrate(30);
        switch (v.getId()) {
            default:
                break;
            case R.id.btnSave:
                // Globle.CurrentLang is read only after this call, so the locale applied next is
                // whatever SelectLanguage leaves in it.
                MainActivity.instance.SelectLanguage(getContext(), selectLang);
                setAppLocale(Globle.CurrentLang);
                SharedPreferences sharedPreferences = c.getApplicationContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                // apply writes to disk in the background, but the in-memory preferences hold the
                // new value at once, so the restarted activity reads it.
                prefEditor.putString(Globle.keyCurrentLang, selectLang);
                prefEditor.apply();
                // Restarting comes after the locale update and the save so the new instance
                // inflates its views with the new configuration.
                restartActivity();
                dismiss();
                break;
            case R.id.btnHin:
                // Same steps as Save, but the choice is forced to Hindi (index 1) whatever the
                // spinner shows.
                selectLang = language[1];
                MainActivity.instance.SelectLanguage(getContext(), selectLang);
                setAppLocale(Globle.CurrentLang);
                SharedPreferences sharedPreferencesh = c.getApplicationContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditorh = sharedPreferencesh.edit();
                prefEditorh.putString(Globle.keyCurrentLang, selectLang);
                prefEditorh.apply();
                restartActivity();
                dismiss();
                break;
            case R.id.btnEng:
                // Same steps again, with the choice forced to English (index 0).
                selectLang = language[0];
                MainActivity.instance.SelectLanguage(getContext(), selectLang);
                setAppLocale(Globle.CurrentLang);
                SharedPreferences sharedPreferencese = c.getApplicationContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditore = sharedPreferencese.edit();
                prefEditore.putString(Globle.keyCurrentLang, selectLang);
                prefEditore.apply();
                restartActivity();
                dismiss();
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only records the choice; nothing is applied or saved until a button is pressed.
        selectLang = language[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds a language-only Locale from the lower-cased code, so "HI" becomes new Locale("hi").
     * setLocale exists from API 17 (JELLY_BEAN_MR1); earlier versions assign the public locale
     * field instead.
     */
    private void setAppLocale(String localeCode) {
        Resources resources = c.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(new Locale(localeCode.toLowerCase()));
        } else {
            config.locale = new Locale(localeCode.toLowerCase());
        }
        // updateConfiguration changes the activity's Resources in place, so strings fetched
        // through c afterwards use the new locale.
        resources.updateConfiguration(config, dm);
    }

    private void restartActivity() {
        // The same launch intent is reused so the new instance gets the original action and
        // extras; finish runs first so the old instance leaves the back stack.
        Intent mainIntent = c.getIntent();
        c.finish();
        c.startActivity(mainIntent);
    }

}
