/*
 * Hosts a three-tab pager and restores the saved language and tab from shared preferences. In
 * onCreate it also sets up a banner ad, a remote-config update check, first-run restore and
 * settings dialogs, and a vibrate permission request. The static instance field is set in onCreate
 * and cleared in onDestroy. Through it, static helpers reach the live activity to hide or show
 * layouts, load an interstitial, or send the task to the back. Tab changes write their position
 * back to the same preferences, so the next launch reopens that page. A static helper returns a
 * copy of a person list ordered by days to each next birthday.
 */
package com.galletia.Age_Calc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.adview.interfaces.AdLoadCallback;
import com.greedygame.core.adview.modals.AdRequestErrors;
import com.greedygame.core.interstitial.general.GGAutoRefreshInterstitialAd;
import com.greedygame.core.interstitial.general.GGInterstitialEventsListener;
import com.galletia.Age_Calc.Adapter.PagerAdapter;
import com.galletia.Age_Calc.Database.DBManager;
import com.galletia.Age_Calc.Database.Table.PersonInfo;
import com.galletia.Age_Calc.Dilog.CustomDialogSetting;
import com.galletia.Age_Calc.Dilog.dilog_restore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * Every static helper checks this for null first, so a call made while no activity is alive
     * does nothing instead of touching a destroyed view hierarchy.
     */
    public static  MainActivity instance;
    GGAdview gAdView;
    /**
     * Gate for the auto-refreshing interstitial: loadad sets it true and the first matching
     * onAdLoaded clears it.
     */
    Boolean shouldShowAd = true;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Request code passed with the permission request at the end of onCreate.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            "android.permission.VIBRATE"
    };
    /**
     * Static entry point that sends the whole task to the background instead of finishing the
     * activity.
     */
    public static void onbackpress() {
        if (instance != null) {
            instance.exitapp();
        }
    }
    public static void loadInterstitialAd() {
        if (instance != null) {
            instance.loadad();
        }
    }

    /**
     * Each call builds a new auto-refresh interstitial with its own listener, and the shared flag
     * lets only its first successful load be displayed.
     */
    private void loadad() {
        shouldShowAd = true;
        final GGAutoRefreshInterstitialAd ggAutoRefreshInterstitialAd = new GGAutoRefreshInterstitialAd(this, "YOUR_AD_UNIT_ID");
        ggAutoRefreshInterstitialAd.setListener(new GGInterstitialEventsListener() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");

                // Show only the first load after each request
                if (ggAutoRefreshInterstitialAd.isAdLoaded() && shouldShowAd != false) {
                    // Cleared before show, so later refresh loads that fire this callback again
                    // are not shown until loadad runs again.
                    shouldShowAd = false;
                    ggAutoRefreshInterstitialAd.show();
                }
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("GGADS", "Ad Left Application");
            }

            @Override
            public void onAdClosed() {
                Log.d("GGADS", "Ad Closed");
            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");
            }

            @Override
            public void onAdLoadFailed(AdRequestErrors cause) {
                Log.d("GGADS", "Ad Load Failed " + cause);
            }
        });
        // Loading is asynchronous; showing happens only from the listener above.
        ggAutoRefreshInterstitialAd.loadAd();

    }

    /**
     * Passing true moves the task back even if this activity is not its root, and the activity is
     * not destroyed, so instance stays set.
     */
    public void exitapp() {
        moveTaskToBack(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Kept in a shared static so other code can vibrate without holding a context.
        Globle.vibe =(Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);


        SharedPreferences prefs1 = getApplicationContext().getSharedPreferences(
                Globle.myPref, Context.MODE_PRIVATE);
        // With nothing saved, the English display string is used; SelectLanguage then maps the
        // display string to a language code.
        String Temp = prefs1.getString(Globle.keyCurrentLang, getResources().getString(R.string.english));
        SelectLanguage(getBaseContext(), Temp);

        // Depends on SelectLanguage having just set Globle.CurrentLang; if the saved string
        // matched none of its three names, the previous value is applied.
        setAppLocale(Globle.CurrentLang);
        LinearLayout pagarbookLayout = findViewById(R.id.pagarbook);
        AppConfig appconfig = new AppConfig.Builder(this)
                .withAppId("YOUR_GREEDYGAME_APP_ID")
                .enableFacebookAds(true)
                .build();
        // The SDK is initialised before the banner below requests an ad.
        GreedyGameAds.initWith(appconfig, null);

        // Assigned before the banner load, because hidepbook goes through instance when the ad
        // arrives.
        instance = MainActivity.this;

            gAdView = findViewById(R.id.ggAdView);
            gAdView.loadAd(new AdLoadCallback() {
                @Override
                public void onAdLoaded() {
                    // A loaded banner replaces the promotion layout; if loading fails, the layout
                    // stays visible.
                    hidepbook();
                    Log.d("GGADS", "Ad Loaded");
                }

                @Override
                public void onAdLoadFailed(AdRequestErrors cause) {
                    Log.d("GGADS", "Ad Load Failed " + cause);
                }

                @Override
                public void onUiiOpened() {
                    Log.d("GGADS", "Uii Opened");
                }

                @Override
                public void onUiiClosed() {
                    Log.d("GGADS", "Uii closed");
                }

                @Override
                public void onReadyForRefresh() {
                    Log.d("GGADS", "Ad Ready for refresh");
                }
            });



        // Tapping the promotion layout opens a store listing through an ACTION_VIEW intent.
        pagarbookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.cashcalculator")));

            }
        });


        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_Compare)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_Calculate)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_Friends)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));
        final ViewPager viewPager = findViewById(R.id.pager);
        // The page count comes from the tab strip, so the three tabs added above and the adapter's
        // pages stay equal in number.
        final PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                Globle.myPref, Context.MODE_PRIVATE);
        // Default 1 opens the middle Calculate tab on the first launch.
        Globle.CurrentTab = prefs.getInt(Globle.keyCurrentTab, 1);


        // The pager drives the tab strip and the tab listener drives the pager. Together they keep
        // both in step, so the saved page is opened once the strip follows the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The tab listener is attached only after this call, so restoring the saved page does not
        // write it back to preferences.
        viewPager.setCurrentItem(Globle.CurrentTab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager and saves the index with apply, which writes in the background.
                viewPager.setCurrentItem(tab.getPosition());
                Globle.CurrentTab = tab.getPosition();

                SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                        Globle.myPref, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(Globle.keyCurrentTab, Globle.CurrentTab);
                editor.apply();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting does not move the pager; it only saves the position again.
                Globle.CurrentTab = tab.getPosition();

                SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                        Globle.myPref, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(Globle.keyCurrentTab, Globle.CurrentTab);
                editor.apply();
            }
        });

        // The fetch is asynchronous, so the update dialog may appear on top of the dialogs opened
        // below.
        updateApp();


        SharedPreferences getPrefs = getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        boolean isFirstStart = getPrefs.getBoolean("isFirstInstall", true);

        // Restore is offered only while the first-install flag reads true, external storage is
        // present, and a backup database exists at the fixed path below.
        if (isFirstStart  && DBManager.SdIsPresent()) {
            File extStore = getExternalFilesDir(null);
            String extStorPath = extStore.getAbsolutePath() + "/My Age Calculator/Backup";

            File Backup = new File(extStorPath);
            File file = new File(Backup, "AGE_CALCULATOR_INFO.DB");

            if(file.exists()) {
                List<Fragment> allFragments = getSupportFragmentManager().getFragments();

                // The dialog gets the fragments currently attached to the activity, and it cannot
                // be dismissed by tapping outside or pressing back.
                dilog_restore dilog_restore = new dilog_restore(this, allFragments);
                dilog_restore.setCancelable(false);
                dilog_restore.show();

                // Rereads the saved tab, here with default 0, and selects it again after the
                // dialog opens.
                Globle.CurrentTab = prefs.getInt(Globle.keyCurrentTab, 0);
                viewPager.setCurrentItem(Globle.CurrentTab);
            }

        }


        // This flag is separate from the restore flag and is cleared right after the dialog is
        // shown, so the settings dialog appears only on the first launch, whatever the user does
        // in it.
        boolean isFirstStart1 = getPrefs.getBoolean("isFirstInstall1", true);
        if (isFirstStart1) {

            final CustomDialogSetting customDialogSetting = new CustomDialogSetting(MainActivity.this);

            customDialogSetting.setCancelable(true);
            customDialogSetting.show();
            SharedPreferences.Editor editor = getPrefs.edit();
            editor.putBoolean("isFirstInstall1", false);
            editor.apply();
        }


        // Only VIBRATE is listed, so the request is made only while that permission is not
        // granted.
        if (hasPermissions(this, PERMISSIONS) == false) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);

        }
    }

    /**
     * Reaches the layout through instance rather than this, so it does nothing once the activity
     * has been destroyed.
     */
    private void hidepbook() {
        if (instance != null) {
            instance.hideLayout();
        }
    }

    private void hideLayout() {

        LinearLayout linearLayout = findViewById(R.id.pagarbook);
        linearLayout.setVisibility(View.GONE);
    }
    /**
     * The static pair hides or shows the toolbar1 layout of the live activity and does nothing
     * when none exists.
     */
    static void hidead() {
        if (instance != null) {
            instance.adhide();
        }
    }

    private void adhide() {

        LinearLayout linearLayout = findViewById(R.id.toolbar1);
        linearLayout.setVisibility(View.GONE);
    }
    static void showad() {
        if (instance != null) {
            instance.adshow();
        }
    }
    private void adshow() {

        LinearLayout linearLayout = findViewById(R.id.toolbar1);
        linearLayout.setVisibility(View.VISIBLE);
    }


    /**
     * The remote default is the installed version code. Until a fetch brings a higher value, the
     * comparison below finds nothing newer.
     */
    private void updateApp() {

        HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put("age_version_code", String.valueOf(getVersionCode()));

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Fetches within 1000 seconds of the last successful one reuse cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()

                .setMinimumFetchIntervalInSeconds(1000)

                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);

        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    // The value is read as a string. For example, a published "42" against an
                    // installed 41 opens the update dialog, which cannot be cancelled.
                    String  channel= mFirebaseRemoteConfig.getString("age_version_code");

                    // Prompt for an update when a newer version is published
                    if (!channel.isEmpty() && Integer.parseInt(channel) > getVersionCode()) {

                        final update_chek update_chek1 = new update_chek(MainActivity.this);

                        update_chek1.setCancelable(false);
                        update_chek1.show();
                    }
                }
            }
        });


    }

    /**
     * Reads the versionCode of this app's own package from the package manager.
     */
    private int getVersionCode() {
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionCode;

    }

    /**
     * Returns false at the first permission not granted. A null context, a null array or an empty
     * array yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }




    /**
     * super is not called, so back does not finish the activity; instead, each attached fragment
     * that is a BaseActivity gets the event, in list order.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseActivity) {
                ((BaseActivity) f).onBackPressed();
            }
        }
    }


    /**
     * A destroyed activity stops being the instance that the static helpers act on, unless a newer
     * one has already taken its place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
      }



    /**
     * The code is lower-cased, so "Hi" becomes locale "hi". From API 17 on, setLocale is used;
     * older versions set the field directly. updateConfiguration applies the change to this
     * activity's resources.
     */
    public void setAppLocale(String localeCode) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(new Locale(localeCode.toLowerCase()));
        } else {
            config.locale = new Locale(localeCode.toLowerCase());
        }
        resources.updateConfiguration(config, dm);
    }



    // Sorts a copy of the list by days until each person's next birthday
    public static List<PersonInfo> BubbleSortAscMethod(List<PersonInfo> arr) {
        // Works on a copy, so the caller's list keeps its order.
        List<PersonInfo> personInfoList = new ArrayList<>();
        personInfoList.addAll(arr);

        AgeCalculator agecal = new AgeCalculator();
        // Bubble sort: each outer pass carries the largest remaining day count to the end, so
        // every inner pass stops i places earlier.
        for (int i = 0; i < personInfoList.size() - 1; i++) {
            for (int j = 1; j < (personInfoList.size() - i); j++) {
                Calendar startDate1 = Calendar.getInstance();
                startDate1.setTimeInMillis(Long.parseLong(personInfoList.get(j - 1).getDob()));


                Long Next_bday;
                Calendar nextBirthday22;
                nextBirthday22 = agecal.getNextFirstBirthdayCal(startDate1);
                // Milliseconds from now until the next birthday that AgeCalculator computes for
                // this date of birth.
                Next_bday = nextBirthday22.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();


                // DAYS.convert truncates toward zero, so 36 hours gives 1 day and minus 36 hours
                // gives -1.
                int strt = (int) TimeUnit.DAYS.convert(Next_bday, TimeUnit.MILLISECONDS);


                // Counts of 365 or more lose 365 once, and negatives wrap forward. For example,
                // 370 becomes 5 and -10 becomes 355.
                if (strt >= 365) {
                    strt = strt - 365;
                } else if (strt < 0) {
                    strt = 365 - Math.abs(strt);
                }


                // Same computation for the right-hand neighbour at j.
                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(Long.parseLong(personInfoList.get(j).getDob()));

                Long Next_bday1;
                Calendar nextBirthday2 = agecal.getNextFirstBirthdayCal(startDate);
                Next_bday1 = nextBirthday2.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();


                int strt1 = (int) TimeUnit.DAYS.convert(Next_bday1, TimeUnit.MILLISECONDS);


                if (strt1 >= 365) {
                    strt1 = strt1 - 365;
                } else if (strt1 < 0) {
                    strt1 = 365 - Math.abs(strt1);
                }

                // Swaps only on a strictly larger count, so people with equal counts keep their
                // original relative order.
                if (strt > strt1) {
                    PersonInfo tobj = personInfoList.get(j - 1);
                    personInfoList.set(j - 1, personInfoList.get(j));
                    personInfoList.set(j, tobj);
                }
            }

        }

        return personInfoList;
    }

    /**
     * Matches the given display string against this context's localized resource strings and sets
     * a two-letter code. A string that matches none leaves Globle.CurrentLang unchanged.
     */
    public void SelectLanguage(Context activity,String lang) {


        if(lang.equals(activity.getResources().getString(R.string.english))){
            Globle.CurrentLang = "En";
        }else if(lang.equals(activity.getResources().getString(R.string.hindi))){
            Globle.CurrentLang = "Hi";
        }else if(lang.equals(activity.getResources().getString(R.string.gujarati))){
            Globle.CurrentLang = "Gu";
        }

    }

}
