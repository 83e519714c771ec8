/*
 * Runs the friends page: it loads saved people from DBManager in a background task, lists them
 * through PersonAdapter, and switches between three panels, the searchable list, a selection bar
 * for edit and delete, and a detail panel that AgeCalculator fills. A Timer posts a runnable to
 * the main thread once a second to count down to the nearest coming birthday. The popup menu
 * exports and restores the database, mails the backup file, opens settings and help, and writes a
 * spreadsheet with jxl. Screenshots and text summaries go out through send intents. init must run
 * before the listeners are wired, and onDestroyView stops the timer and closes the database.
 */
package com.galletia.Age_Calc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Age_Calc.Adapter.PersonAdapter;
import com.galletia.Age_Calc.Database.DBManager;
import com.galletia.Age_Calc.Database.Table.PersonInfo;
import com.galletia.Age_Calc.Dilog.CustomDailogExit;
import com.galletia.Age_Calc.Dilog.CustomDialogAddPerson;
import com.galletia.Age_Calc.Dilog.CustomDialogEXCEL;
import com.galletia.Age_Calc.Dilog.CustomDialogSS;
import com.galletia.Age_Calc.Dilog.CustomDialogSetting;
import com.galletia.Age_Calc.Dilog.CustomDialogWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * The lifecycle entry points are onCreateView, onDestroyView and onBackPressed, and getContext,
 * getActivity and requireActivity supply its context, so each handler below assumes the page is
 * still attached when it runs.
 */
public class FregmentFriend extends BaseActivity {

    PersonAdapter personAdapter;
    /**
     * The list PersonAdapter was built with. It is always cleared and refilled in place, never
     * reassigned, so the adapter and notifyDataSetChanged keep seeing the same object. After a
     * load it holds the database rows in reverse order.
     */
    List<PersonInfo> personInfoList = new ArrayList<>();
    /**
     * The rows in the order the last load or sort produced them. The search filter reads from it.
     * Loads and both sort buttons reassign it, so no other object should keep a reference to it.
     */
    List<PersonInfo> personInfoList1 = new ArrayList<>();
    /**
     * Persons picked while in selection mode, matched by id. The edit button acts on it only when
     * it holds exactly one entry, and delete removes every entry from the database.
     */
    List<PersonInfo> deleteItemList = new ArrayList<>();
    /**
     * Time in milliseconds of the soonest next birthday found by the last load, or null when there
     * is none. The countdown runnable reads it with upcomingName every second.
     */
    Long upcomingDate;
    String upcomingName;
    LinearLayout bgOutput;
    RelativeLayout layoutPerson, layoutEdit, layoutSearch;
    DBManager dbManager;
    RecyclerView recyclerView;
    Button btnAdd, btnDeleteAll, btnEdit, btnBack, btnMenu, btnFilter, btnSort;
    RelativeLayout btnRate, btnShare, btnss, btnSharess;
    TextView txtChatName, txtChatNameFirstLatter, txtNameMsg, txtName, txtName1, txtUpComeBirName, txtUpComeBirDate, upcoming;
    AgeCalculator ageCalculator;
    EditText etSearch;
    /**
     * The single countdown timer. startUpdateTimer cancels any earlier one before making a new
     * one, and onDestroyView cancels it.
     */
    Timer tmr;
    private TextView bDateTextView, ageTextViewYear, ageTextViewMonth, ageTextViewDay, dayofBTextView, dayofBTextView1, remaininDaysTextView, tvTotalMonth, tvTotlaWeek, tvTotalDay, tvTotalHour,
            tvFbirthday, tvSbirthday, tvTbirthday, tvfName, tvsName, tvtName,tvbirthOfDay;
    /**
     * Static, so the flag belongs to the class, not to one page. It is true while rows are being
     * picked for edit or delete. It is false otherwise, and then a tap opens the detail panel.
     */
    public static Boolean isLongClick = false;
    /**
     * The person shown in the detail panel. setData sets it, and the text share button reads it,
     * so it stays null until a row has been opened.
     */
    PersonInfo currPersonInfo;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The saved language is read with the English string resource as its default and handed to
        // MainActivity.instance before inflating, so the inflated layout picks up that locale. The
        // three show methods and onBackPressed repeat the same three steps.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        MainActivity.instance.SelectLanguage(getContext(),sharedPreferences.getString(Globle.keyCurrentLang,getResources().getString(R.string.english)));
        MainActivity.instance.setAppLocale(Globle.CurrentLang);

        View v = inflater.inflate(R.layout.fregment_friends, container, false);

        // init must come first, because clickListener and Onclick attach handlers to the views it
        // looks up. It also opens the database and starts the first load.
        init(v);

        clickListener();
        Onclick();

        ageCalculator = new AgeCalculator();
        // The page always opens on the list panel with the detail panel hidden, whatever panel was
        // showing before.
        layoutPerson.setVisibility(View.VISIBLE);
        bgOutput.setVisibility(View.GONE);

        return v;
    }

    public void init(View v) {
        recyclerView = v.findViewById(R.id.recycleView);
        btnAdd = v.findViewById(R.id.btnAdd);
        etSearch = v.findViewById(R.id.etSearch);
        btnBack = v.findViewById(R.id.btnBack);
        btnDeleteAll = v.findViewById(R.id.btnDeleteAll);
        btnEdit = v.findViewById(R.id.btnEdit);
        btnMenu = v.findViewById(R.id.btnMenu);
        btnFilter = v.findViewById(R.id.btnFilter);
        btnSort = v.findViewById(R.id.btnSort);
        txtNameMsg = v.findViewById(R.id.txtNameMsg);
        layoutPerson = v.findViewById(R.id.layoutPerson);
        layoutSearch = v.findViewById(R.id.layoutSearch);
        layoutEdit = v.findViewById(R.id.layoutEdit);
        txtUpComeBirName = v.findViewById(R.id.txtUpComeBirName);
        txtUpComeBirDate = v.findViewById(R.id.txtUpComeBirDate);
        upcoming = v.findViewById(R.id.upcoming);

         tvbirthOfDay = v.findViewById(R.id.tvbirthOfDay);

        bDateTextView = v.findViewById(R.id.tvUserBirthDay);
        ageTextViewYear = v.findViewById(R.id.tvUsersAgeYear);
        ageTextViewMonth = v.findViewById(R.id.tvUsersAgeMonth);
        ageTextViewDay = v.findViewById(R.id.tvUsersAgeday);

        dayofBTextView = v.findViewById(R.id.tvTheDayOfBirth);
        dayofBTextView1 = v.findViewById(R.id.tvTheDayOfBirth1);

        remaininDaysTextView = v.findViewById(R.id.tvRemainingDaysForNextBday);
        tvTotalMonth = v.findViewById(R.id.tvTotalMonth);
        tvTotlaWeek = v.findViewById(R.id.tvTotalWeek);
        tvTotalDay = v.findViewById(R.id.tvTotalDay);
        tvTotalHour = v.findViewById(R.id.tvTotalHour);

        tvFbirthday = v.findViewById(R.id.tvFbirthday);
        tvSbirthday = v.findViewById(R.id.tvSbirthday);
        tvTbirthday = v.findViewById(R.id.tvTbirthday);

        tvfName = v.findViewById(R.id.tvfName);
        tvsName = v.findViewById(R.id.tvsName);
        tvtName = v.findViewById(R.id.tvtName);
        txtChatNameFirstLatter = v.findViewById(R.id.txtChatNameFirstLatter);
        txtChatName = v.findViewById(R.id.txtChatName);
        txtName = v.findViewById(R.id.txtName);
        txtName1 = v.findViewById(R.id.txtName1);
        bgOutput = v.findViewById(R.id.bgOutput);

        btnRate = v.findViewById(R.id.btnRate);

        btnShare = v.findViewById(R.id.btnShare);
        btnss = v.findViewById(R.id.btnss);
        btnSharess = v.findViewById(R.id.btnSharess);

        // The database opened here is shared by the adapter, the load task, the dialogs and the
        // menu actions, and it stays open until onDestroyView closes it.
        dbManager = new DBManager(getContext(), getActivity());
        dbManager.open();

        // The adapter gets the shared list, the database, the click callbacks and the two
        // upcoming-birthday TextViews, so it can write to those views itself.
        personAdapter = new PersonAdapter(personInfoList, dbManager, new PersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final PersonInfo item) {

                // In selection mode a tap toggles the row. getIsSelect gives the state the adapter
                // left on the item: false removes the item from deleteItemList by id, true adds
                // it.
                if (isLongClick) {
                    if (!item.getIsSelect()) {
                        for (int i = 0; i < deleteItemList.size(); i++) {
                            // Selection entries are matched by id, so a friend who shares a name
                            // with another stays selected.
                            if (deleteItemList.get(i).getId() == item.getId()) {
                                deleteItemList.remove(i);
                                break;
                            }
                        }
                    } else {
                        deleteItemList.add(item);
                    }
                    showbtnEdit();
                    // An empty selection ends selection mode and brings back the search bar.
                    // showSearchLayout clears deleteItemList and isLongClick as well.
                    if (deleteItemList.size() > 0) {
                        isLongClick = true;
                        showEditLayout();
                    } else {
                        isLongClick = false;
                        showSearchLayout();
                    }


                } else {
                    // The detail panel is filled 300 ms later on the main thread. The keyboard is
                    // hidden at once below, so it is already gone when the panel appears.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            showOutputLayout();
                            setData(item);
                        }
                    }, 300);

                    // The keyboard is dismissed only when the search box holds focus, since only
                    // then was it opened for this page.
                    if (etSearch.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }

                }
            }

            @Override
            public void onItemLongClick(PersonInfo item) {
                // Same toggle as a tap in selection mode, so a long press on a picked row unpicks
                // it. Here showbtnEdit runs after the panel switch instead of before.
                Globle.vibe.vibrate(30);
                if (!item.getIsSelect()) {
                    for (int i = 0; i < deleteItemList.size(); i++) {
                        if (deleteItemList.get(i).getId() == item.getId()) {
                            deleteItemList.remove(i);
                            break;
                        }
                    }
                } else {
                    deleteItemList.add(item);
                }

                // A long press that empties the selection goes back to the list panel, which also
                // clears the flag and the selection a second time.
                if (deleteItemList.size() > 0) {
                    isLongClick = true;
                    showEditLayout();
                } else {
                    isLongClick = false;
                    showSearchLayout();
                }

                showbtnEdit();

            }
        }, getContext(), txtUpComeBirName, txtUpComeBirDate);

        // A vertical LinearLayoutManager with the default animator. The adapter is attached before
        // any data arrives, and the load below fills the shared list later.
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager1);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(personAdapter);

        // The first load. Until its onPostExecute runs, the list is empty, and so are the upcoming
        // views and the timer.
        new setAdapterData().execute();

    }

    /**
     * The countdowns and the database go with the page's views.
     */
    @Override
    public void onDestroyView() {
        // tmr is still null when no load has finished with at least one person, so the null check
        // guards the cancel.
        if (tmr != null) {
            tmr.cancel();
        }
        // Removes any update still queued on the handler, so it cannot write to views after they
        // are gone.
        mHandler.removeCallbacks(updateRemainingTimeRunnable);
        // Detaching the adapter stops its own countdown timer.
        recyclerView.setAdapter(null);
        // Closed after the adapter is detached, since the adapter was also given this DBManager.
        dbManager.close();
        super.onDestroyView();
    }

    private void Onclick() {
        // Sends a fixed promotional text with the app's store link to any app that accepts plain
        // text.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);

                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, "\ud83d\udca2 *Amazing App* \ud83d\udca2\n\n" + "\ud83d\udc93 *Specially For You* \ud83d\udc93\n\n" + "\ud83d\udcf2 *For Install Click Here* \u2935\n" + "http://play.google.com/store/apps/details?id=com.galletia.Age_Calc");

                i.setType("text/plain");
                startActivity(i);
            }
        });

        // Opens the app's store listing through ACTION_VIEW on an http Uri.
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galletia.Age_Calc")));

            }
        });

        // Hides the four action buttons and the ad before capture so they are left out of the
        // image. saveImage.onPostExecute shows them again and calls showad.
        btnss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);
                btnRate.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                btnss.setVisibility(View.GONE);
                btnSharess.setVisibility(View.GONE);
                MainActivity.hidead();
                takeScreenShot();

            }
        });
        // Shares the text summary of currPersonInfo. The button sits on the detail panel, which
        // setData fills first.
        btnSharess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);
                shareText(currPersonInfo);
            }
        });
    }

    /**
     * Builds a text summary of one person and sends it as plain text. Asterisks wrap each heading.
     * The birth date comes from getDob, which must parse as a long number of milliseconds, or
     * parseLong throws NumberFormatException. The name is taken from txtChatName, so it matches
     * what setData last showed.
     */
    public void shareText(PersonInfo personInfo) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(personInfo.getDob()));

        // The end is now and the start is the birth date. The three calculate calls run before the
        // getResult getters read them, in the same order as in setData.
        ageCalculator.setEndCalender(Calendar.getInstance());
        ageCalculator.setStartCalender(calendar);
        ageCalculator.setDayOfBirth(calendar);

        ageCalculator.calculateYear();
        ageCalculator.calculateMonth();
        ageCalculator.calculateDay();

        String Y = ageCalculator.getResultYear() + getString(R.string.year);
        String M = ageCalculator.getResultMonth() + getString(R.string.month);
        String D = ageCalculator.getResultDay() + getString(R.string.day);
        String dayofBirth = ageCalculator.getDayOfBirth();
        String dayofB = "";

        // getDayOfBirth returns an English day name, which maps to the localized string. A name
        // outside the seven cases leaves dayofB empty.
        switch (dayofBirth) {
            case "Monday":
                dayofB = getString(R.string.monday);
                break;
            case "Tuesday":
                dayofB = getString(R.string.tuesday);
                break;
            case "Wednesday":
                dayofB = getString(R.string.wednesday);
                break;
            case "Thursday":
                dayofB = getString(R.string.thursday);
                break;
            case "Friday":
                dayofB = getString(R.string.friday);
                break;
            case "Saturday":
                dayofB = getString(R.string.saturday);
                break;
            case "Sunday":
                dayofB = getString(R.string.sunday);
                break;
        }
        String message = "\ud83d\udca2 *" + txtChatName.getText().toString() + "* \ud83d\udca2 \n\n";  //name

        // Calendar.MONTH is zero based, hence the plus one. A birth on the fifth day of March
        // prints as 5/3 followed by the year, with no zero padding.
        message += "\ud83c\udf82 *" + getResources().getString(R.string.birthdate) + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) + " " + dayofB + "*\n\n";

        //Age print
        message += "\u269b\ufe0f *" + getResources().getString(R.string.age) + Y + M + D + getResources().getString(R.string.hai) + "*\n\n";

        message += "\ud83d\udc68\u200d\ud83e\uddb2 *" + txtChatName.getText().toString() + getResources().getString(R.string.birth) + dayofB + getResources().getString(R.string.koHuaTha) + "*\n\n";

        message += "*\"" + dayofB + "\"" + getResources().getString(R.string.birthdayPerson) + "*" + "\n";

        Resources res = getResources();
        String[] traits;
        // The trait array is chosen by the same day name, and the three lines below read indexes 0
        // to 2, so each day's array must hold at least three entries.
        switch (ageCalculator.getDayOfBirth()) {
            case "Monday":
                traits = res.getStringArray(R.array.AMonday);
                break;
            case "Tuesday":
                traits = res.getStringArray(R.array.ATuesday);
                break;
            case "Wednesday":
                traits = res.getStringArray(R.array.AWednesday);
                break;
            case "Thursday":
                traits = res.getStringArray(R.array.AThursday);
                break;
            case "Friday":
                traits = res.getStringArray(R.array.AFriday);
                break;
            case "Saturday":
                traits = res.getStringArray(R.array.ASaturday);
                break;
            case "Sunday":
                traits = res.getStringArray(R.array.ASunday);
                break;
            default:
                traits = null;
                break;
        }
        message += "(1) " + traits[0] + "\n";
        message += "(2) " + traits[1] + "\n";
        message += "(3) " + traits[2] + "\n\n";

        //Next Birthday of Person koto din me aayega. tarik for next 3 years

        message += "*" + getResources().getString(R.string.nextBirthday) + ageCalculator.calculateRemainingDays(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) + getResources().getString(R.string.dikKeBad) + "*\n";
        // Dates of the next three birthdays, formatted by AgeCalculator with the page context.
        // They follow the start calendar set above.
        message += "(1) " + ageCalculator.getNextFirstBirthday(getContext()) + "\n";
        message += "(2) " + ageCalculator.getNextSecondBirthday(getContext()) + "\n";
        message += "(3) " + ageCalculator.getNextThirdBirthday(getContext()) + "\n\n";

        //More information

        message += "*" + getResources().getString(R.string.moreInfo) + "*\n";
        // Totals from birth to now, computed by AgeCalculator on the same start and end calendars.
        message += getResources().getString(R.string.totalMonth) + ageCalculator.monthsBetweenDates() + "\n";
        message += getResources().getString(R.string.totalWeek) + ageCalculator.weekBetweenDates() + "\n";
        message += getResources().getString(R.string.totalDay) + ageCalculator.daysBetweenDates() + "\n";
        message += getResources().getString(R.string.totalhour) + ageCalculator.hourBetweenDates() + "\n\n";

        message += "======================\n\n";

        // The same promotional footer the share button sends.
        message += "\ud83d\udca2 *Amazing App* \ud83d\udca2\n\n" + "\ud83d\udc93 *Specially For You* \ud83d\udc93\n\n" + "\ud83d\udcf2 *For Install Click Here* \u2935\n" + "http://play.google.com/store/apps/details?id=com.galletia.Age_Calc";

        // ACTION_SEND with plain text lets any text-sharing app receive the summary.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, message);
        i.setType("text/plain");
        startActivity(i);
    }


    /**
     * Loads all persons without blocking the main thread, then refreshes the list and picks the
     * next birthday. Each add, edit, delete, restore, back action and empty search runs a new
     * instance.
     */
    private class setAdapterData extends AsyncTask<Void, Void, Void> {
        /**
         * The rows this load read. Both lists are refilled from them on the main thread, where
         * the adapter and the search read those lists.
         */
        List<PersonInfo> rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the database read runs on the worker thread. Every view and list update waits
            // for onPostExecute.
            rows = dbManager.getPersonList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // personInfoList is cleared and refilled because the adapter shares it, while
            // personInfoList1 is swapped for the fresh database list.
            personInfoList.clear();
            personInfoList1.clear();
            // personInfoList1 now points at the fresh database list itself, so the cleared old
            // list is dropped.
            personInfoList1 = rows;
            // Copies from the last row to the first, so the newest database row comes first. Rows
            // A, B, C display as C, B, A.
            for (int i = personInfoList1.size() - 1; i >= 0; i--) {
                personInfoList.add(personInfoList1.get(i));
            }
            // An empty list shows the add hint and hides the upcoming label. Any rows show the
            // label and blank the hint.
            if (personInfoList.size() > 0) {
                txtNameMsg.setText("");
                upcoming.setVisibility(View.VISIBLE);
            } else {
                txtNameMsg.setText("Friend Not Added...!\n\n" + "First,  Add Any Friend");
                upcoming.setVisibility(View.GONE);
            }
            // notifyDataSetChanged redraws every row, since the whole list was replaced.
            personAdapter.notifyDataSetChanged();

            // Pick the person whose next birthday comes soonest
            long minimumValue = 0;
            // For each person this finds the time of the next birthday and the milliseconds until
            // it. rd is that gap in whole days, truncated toward zero, then folded into 0 to 364:
            // 400 becomes 35 and -2 becomes 363.
            long remainingdaysTask = 0;
            upcomingDate = null;

            for (int i = 0; i < personInfoList.size(); i++) {
                AgeCalculator ageCalculator = new AgeCalculator();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.valueOf(personInfoList.get(i).getDob()));
                Long nextTask = ageCalculator.getNextFirstBirthdayCal(calendar).getTimeInMillis();
                remainingdaysTask = nextTask - Calendar.getInstance().getTimeInMillis();
                int rd = (int) TimeUnit.DAYS.convert(remainingdaysTask, TimeUnit.MILLISECONDS);
                if (rd >= 365) {
                    rd -= 365;
                } else if (rd < 0) {
                    rd = (365 - Math.abs(rd));
                }
                // A folded count of 364 keeps the person out of the running. Among the others the
                // smallest raw millisecond gap wins, and minimumValue is read only after the first
                // candidate has set it.
                if (rd != 364) {
                    if (upcomingDate == null) {
                        upcomingDate = nextTask;
                        upcomingName = personInfoList.get(i).getName();
                        minimumValue = remainingdaysTask;

                    } else if (remainingdaysTask < minimumValue) {
                        upcomingDate = nextTask;
                        upcomingName = personInfoList.get(i).getName();
                        minimumValue = remainingdaysTask;
                    }
                }

                // A birthday 0 days away wins at once and stops the scan, even over a candidate
                // found earlier.
                if (rd == 0) {
                    upcomingDate = nextTask;
                    upcomingName = personInfoList.get(i).getName();
                    break;
                }
            }
            // With people present, the countdown restarts. With none, the two views are blanked,
            // and a timer left from an earlier load keeps running but only blanks them again,
            // since upcomingDate is now null.
            if (personInfoList.size() > 0) {
                startUpdateTimer();
            } else {
                txtUpComeBirDate.setText("");
                txtUpComeBirName.setText("");
            }
        }
    }

    /**
     * Created with no looper argument, so it runs posts on the thread that built the page. This is
     * how the runnable posted from the Timer thread reaches the views.
     */
    private Handler mHandler = new Handler();

    /**
     * Writes the countdown once a second. The gap to upcomingDate splits into days, hours, minutes
     * and seconds. A gap of 90,061,000 ms gives 1 day, 1 h, 1 m, 1 s.
     */
    private Runnable updateRemainingTimeRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (personInfoList) {
                long currentTime = System.currentTimeMillis();

                if (upcomingDate != null) {
                    long timeDiff = upcomingDate - currentTime;
                    if (timeDiff > 0) {
                        // Each unit is the remainder after the larger units: seconds mod 60,
                        // minutes mod 60, hours mod 24. Days are whole days, so nothing rolls over
                        // between them.
                        int seconds = (int) (timeDiff / 1000) % 60;
                        int minutes = (int) ((timeDiff / (1000 * 60)) % 60);
                        int hours = (int) ((timeDiff / (1000 * 60 * 60)) % 24);
                        // Days get the same fold into 0 to 364 as the load. Since timeDiff is
                        // positive here, only the subtraction branch can apply.
                        int Days = (int) TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
                        if (Days >= 365) {
                            Days -= 365;
                        } else if (Days < 0) {
                            Days = (365 - Math.abs(Days));
                        }
                        txtUpComeBirDate.setText("Left " + Days + " days, " + hours + " h, " + minutes + " m, " + seconds + " s");
                    } else {
                        // Once the chosen moment has passed, the text stays Expired!! until the
                        // next load picks a new date.
                        txtUpComeBirDate.setText("Expired!!");
                    }
                    txtUpComeBirName.setText(upcomingName);
                } else {
                    txtUpComeBirName.setText("");
                    txtUpComeBirDate.setText("");
                }
            }
        }
    };

    /**
     * Keeps one countdown per page. Without the cancel, each load would add a Timer and the
     * runnable would be posted once per timer every second.
     */
    private void startUpdateTimer() {
        if (tmr != null) {
            tmr.cancel();
            mHandler.removeCallbacks(updateRemainingTimeRunnable);
        }

        // A fresh Timer fires at once and then every 1000 ms on its own thread. Each tick only
        // posts the runnable to mHandler, so view work stays on the main thread.
        tmr = new Timer();
        tmr.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(updateRemainingTimeRunnable);
            }
        }, 0, 1000);
    }


    /**
     * Saves a captured bitmap as a JPEG in the app's external files folder and shares it with the
     * store link through FileProvider. shareScreenShot starts it.
     */
    private class shareSS extends AsyncTask<Bitmap, Void, File> {
        /**
         * Built when the task object is made, so the page must still have a context at that
         * moment.
         */
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tLoading...");
            pdLoading.show();
            btnRate.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnss.setVisibility(View.GONE);
            btnSharess.setVisibility(View.GONE);
        }

        @Override
        protected File doInBackground(Bitmap... params) {

            Date now = new Date();

            try {
                // If the page is detached, requireActivity throws, and a null external files dir
                // fails on the next call. The Throwable catch turns both into a null result, so
                // nothing is shared.
                String mPath = requireActivity().getExternalFilesDir(null).getAbsolutePath();
                File imageFile = new File(mPath, now + ".jpg");


                // try-with-resources closes the stream even when compress or flush throws. The
                // JPEG is written at the highest quality, 100.
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    int quality = 100;
                    params[0].compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                }
                return imageFile;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);

            if (result != null) {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws.
                Uri file_uri = FileProvider.getUriForFile(getContext(), "com.galletia.Age_Calc.provider", result);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // FLAG_ACTIVITY_NEW_TASK starts the receiving app in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.galletia.Age_Calc");
                intent.putExtra(Intent.EXTRA_STREAM, file_uri);
                intent.setType("image/jpeg");
                startActivity(intent);
            }
            // The buttons come back and the dialog closes whether or not the file was written.
            btnRate.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnss.setVisibility(View.VISIBLE);
            btnSharess.setVisibility(View.VISIBLE);
            pdLoading.dismiss();
        }
    }

    /**
     * The capture waits 25 ms so the buttons hidden by the caller are off screen before the window
     * is copied.
     */
    private void takeScreenShot() {
        try {
            // Short delay so the hidden buttons are gone before the capture
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The decor view's root covers the whole window, not only this page.
                    View v1 = getActivity().getWindow().getDecorView().getRootView();
                    v1.setDrawingCacheEnabled(true);
                    // createBitmap copies the drawing cache before the cache is disabled on the
                    // next line, which frees it. Without the copy, the saved bitmap would rest on
                    // released memory.
                    Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
                    v1.setDrawingCacheEnabled(false);

                    // The file write runs in the background task, off the main thread.
                    new saveImage().execute(bitmap);
                }

            }, 25);


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the screenshot into a Screenshot subfolder of the app's external files folder,
     * restores the hidden buttons and the ad, and opens CustomDialogSS on the saved file.
     */
    private class saveImage extends AsyncTask<Bitmap, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tLoading...");
            pdLoading.show();
            btnRate.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnss.setVisibility(View.GONE);
            btnSharess.setVisibility(View.GONE);
        }

        @Override
        protected File doInBackground(Bitmap... params) {

            Date now = new Date();

            try {
                String mPath = requireActivity().getExternalFilesDir(null).getAbsolutePath();
                // Both nested folders are created by mkdirs below when they are missing.
                mPath = mPath + "/My Age Calculator" + "/Screenshot";
                // The file name is Date.toString of the current moment, which has a resolution of
                // seconds. Two saves in the same second use the same name, and the later one
                // overwrites the earlier.
                String name = now + ".jpg";

                File dir = new File(mPath);
                File imageFile = new File(dir, name);

                if(!dir.exists()){
                    dir.mkdirs();
                }

                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    int quality = 100;
                    params[0].compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                }
                return imageFile;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);

            btnRate.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnss.setVisibility(View.VISIBLE);
            btnSharess.setVisibility(View.VISIBLE);
            // Undoes the hidead call made by the screenshot button.
            MainActivity.showad();
            pdLoading.dismiss();
            // On failure the progress dialog still closes, but no dialog follows.
            if (result != null) {
                new CustomDialogSS(getActivity(), result).show();
            }
        }
    }

    /**
     * Opens an image file in any viewer through ACTION_VIEW with a file scheme Uri.
     */
    private void openScreenShot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /**
     * Captures the window right away, with no delay and no hiding of buttons, then hands the
     * bitmap to shareSS.
     */
    private void shareScreenShot() {
        try {
            View v1 = getActivity().getWindow().getDecorView().getRootView();

            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            new shareSS().execute(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the list panel and ends selection mode. Callers that also clear the selection
     * themselves do so redundantly.
     */
    public void showSearchLayout() {

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        MainActivity.instance.SelectLanguage(getContext(),sharedPreferences.getString(Globle.keyCurrentLang,getResources().getString(R.string.english)));
        MainActivity.instance.setAppLocale(Globle.CurrentLang);

        isLongClick = false;
        deleteItemList.clear();

        layoutSearch.setVisibility(View.VISIBLE);
        layoutEdit.setVisibility(View.GONE);
        bgOutput.setVisibility(View.GONE);

        layoutPerson.setVisibility(View.VISIBLE);

        // The list starts at 10% opacity, scaled to 110%, and settles to full size and opacity
        // over 250 ms.
        layoutPerson.setAlpha(0.1f);
        layoutPerson.setScaleX(1.1f);
        layoutPerson.setScaleY(1.1f);
        layoutPerson.animate().alpha(1f).scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
    }

    /**
     * Shows the selection bar in place of the search bar and keeps the list visible. The selection
     * is left as it is and nothing is animated.
     */
    public void showEditLayout() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        MainActivity.instance.SelectLanguage(getContext(),sharedPreferences.getString(Globle.keyCurrentLang,getResources().getString(R.string.english)));
        MainActivity.instance.setAppLocale(Globle.CurrentLang);

        layoutPerson.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.GONE);
        layoutEdit.setVisibility(View.VISIBLE);
        bgOutput.setVisibility(View.GONE);

    }

    /**
     * Hides the list, search and selection views and shows only the detail panel.
     */
    public void showOutputLayout() {

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        MainActivity.instance.SelectLanguage(getContext(),sharedPreferences.getString(Globle.keyCurrentLang,getResources().getString(R.string.english)));
        MainActivity.instance.setAppLocale(Globle.CurrentLang);

        layoutPerson.setVisibility(View.GONE);
        layoutSearch.setVisibility(View.GONE);
        layoutEdit.setVisibility(View.GONE);

        bgOutput.setVisibility(View.VISIBLE);

        // The detail panel grows from 90% to full size while fading in over 250 ms.
        bgOutput.setAlpha(0.1f);
        bgOutput.setScaleX(0.9f);
        bgOutput.setScaleY(0.9f);
        bgOutput.animate().alpha(1f).scaleX(1.0f).scaleY(1.0f).setDuration(250).start();

    }

    /**
     * Fills the detail panel for one person. currPersonInfo is set first, so the text share
     * afterwards describes the same person. getDob must hold milliseconds as a decimal string.
     */
    private void setData(PersonInfo item) {
        currPersonInfo = item;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(item.getDob()));

        // The name must have at least one character, or substring(0, 1) throws. The badge shows
        // the first letter in upper case.
        txtChatNameFirstLatter.setText(item.getName().substring(0, 1).toUpperCase());
        // The first letter goes to upper case and the rest to lower case, so aBC shows as Abc.
        // txtName keeps the name as stored.
        txtChatName.setText(item.getName().substring(0, 1).toUpperCase() + item.getName().substring(1).toLowerCase());
        txtName.setText(item.getName());
        txtName1.setText(item.getName().substring(0, 1).toUpperCase() + item.getName().substring(1).toLowerCase());

        ageCalculator.setEndCalender(Calendar.getInstance());
        ageCalculator.setStartCalender(calendar);
        ageCalculator.setDayOfBirth(calendar);

        ageCalculator.calculateYear();
        ageCalculator.calculateMonth();
        ageCalculator.calculateDay();

        // Same unpadded day/month/year form as the text share.
        bDateTextView.setText(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
        // This English day name is replaced by the localized one a few lines below.
        tvbirthOfDay.setText(" "+ageCalculator.getDayOfBirth());
        String Y = ageCalculator.getResultYear() + getString(R.string.year);
        String M = ageCalculator.getResultMonth() + getString(R.string.month);
        String D = ageCalculator.getResultDay() + getString(R.string.day);

        ageTextViewYear.setText(Y);
        ageTextViewMonth.setText(M);
        ageTextViewDay.setText(D);

        String dayofBirth = ageCalculator.getDayOfBirth();
        String dayofB = "";

        switch (dayofBirth) {
            case "Monday":
                dayofB = getString(R.string.monday);
                break;
            case "Tuesday":
                dayofB = getString(R.string.tuesday);
                break;
            case "Wednesday":
                dayofB = getString(R.string.wednesday);
                break;
            case "Thursday":
                dayofB = getString(R.string.thursday);
                break;
            case "Friday":
                dayofB = getString(R.string.friday);
                break;
            case "Saturday":
                dayofB = getString(R.string.saturday);
                break;
            case "Sunday":
                dayofB = getString(R.string.sunday);
                break;
        }
        // All three day views get the localized name, which is empty when the day name did not
        // match.
        tvbirthOfDay.setText(dayofB);
        dayofBTextView.setText(dayofB);
        dayofBTextView1.setText(dayofB);

        Resources res = getResources();
        String[] traits;
        Log.d("FregmentFriend", ageCalculator.getDayOfBirth());
        switch (ageCalculator.getDayOfBirth()) {
            case "Monday":
                traits = res.getStringArray(R.array.AMonday);
                break;
            case "Tuesday":
                traits = res.getStringArray(R.array.ATuesday);
                break;
            case "Wednesday":
                traits = res.getStringArray(R.array.AWednesday);
                break;
            case "Thursday":
                traits = res.getStringArray(R.array.AThursday);
                break;
            case "Friday":
                traits = res.getStringArray(R.array.AFriday);
                break;
            case "Saturday":
                traits = res.getStringArray(R.array.ASaturday);
                break;
            case "Sunday":
                traits = res.getStringArray(R.array.ASunday);
                break;
            default:
                traits = null;
                break;
        }

        // Reads indexes 0 to 2, so each day's trait array needs at least three entries.
        tvfName.setText(traits[0]);
        tvsName.setText(traits[1]);
        tvtName.setText(traits[2]);

        // calculateRemainingDays takes the zero-based month and the day of month. The empty string
        // in front turns the result into text.
        remaininDaysTextView.setText("" + ageCalculator.calculateRemainingDays(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
        tvTotalMonth.setText(ageCalculator.monthsBetweenDates());
        tvTotalDay.setText(ageCalculator.daysBetweenDates());
        tvTotlaWeek.setText(ageCalculator.weekBetweenDates());
        tvTotalHour.setText(ageCalculator.hourBetweenDates());
        tvFbirthday.setText(ageCalculator.getNextFirstBirthday(getContext()));
        tvSbirthday.setText(ageCalculator.getNextSecondBirthday(getContext()));
        tvTbirthday.setText(ageCalculator.getNextThirdBirthday(getContext()));
    }

    /**
     * The edit button shows only for zero or one picked rows, since editing works on one person.
     * Two picks hide it.
     */
    public void showbtnEdit() {
        if (deleteItemList.size() > 1) {
            btnEdit.setVisibility(View.GONE);
        } else {
            btnEdit.setVisibility(View.VISIBLE);
        }
    }

    private void clickListener() {
        // Opens the popup menu anchored on the tapped button.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);
                showMainMenu(view);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);
                // An id of -1 with a null person opens the dialog for a new entry. The edit path
                // passes the real id and person instead. On completion the list reloads.
                CustomDialogAddPerson addPerson = new CustomDialogAddPerson(getActivity(), dbManager, -1, null, recyclerView, new CustomDialogAddPerson.OnCompleteListener() {
                    @Override
                    public void OnComplete() {
                        new setAdapterData().execute();
                    }
                }, txtNameMsg);
                addPerson.show();

            }
        });
        // Leaves selection mode, clears the picks and reloads from the database, which also drops
        // any search filter.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);
                isLongClick = false;
                deleteItemList.clear();
                showSearchLayout();
                new setAdapterData().execute();
            }
        });
        btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);
                String textMsg;
                // Exactly one pick names that person, capitalized as in setData. Any other count
                // gets the general question.
                if (deleteItemList.size() > 0 && deleteItemList.size() == 1) {
                    textMsg = "Are You Sure To Delete ? " + "\n" + " \n" + "[ " + deleteItemList.get(0).getName().substring(0, 1).toUpperCase() + deleteItemList.get(0).getName().substring(1).toLowerCase() + " ]";
                } else {
                    textMsg = "Are You Sure To Delete All Selected Person ?";
                }

                new AlertDialog.Builder(getContext())
                        .setMessage(textMsg)
                        .setCancelable(true)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Globle.vibe.vibrate(30);
                                // Each picked row is deleted by id, and Globle.cancelAlarm is
                                // called with the id turned to an int through its text. An id
                                // beyond the int range would make parseInt throw.
                                for (PersonInfo personInfo : deleteItemList) {
                                    dbManager.deletePerson(personInfo.getId());
                                    Globle.cancelAlarm(getContext(), Integer.parseInt(personInfo.getId() + ""));
                                }
                                // After deleting, the page returns to the list and reloads, so
                                // removed rows disappear and the upcoming countdown is recomputed.
                                isLongClick = false;
                                deleteItemList.clear();
                                showSearchLayout();
                                new setAdapterData().execute();

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Globle.vibe.vibrate(30);
                            }
                        }).show();


            }
        });
        // Acts only when exactly one row is picked. Other counts do nothing, even if the button is
        // visible.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);

                // Edit mode passes the person's id as an int and the picked item to the dialog.
                // Completion returns to the list and reloads.
                if (deleteItemList.size() == 1) {
                    CustomDialogAddPerson addPerson = new CustomDialogAddPerson(getActivity(), dbManager, Integer.parseInt(deleteItemList.get(0).getId() + ""), deleteItemList.get(0), recyclerView, new CustomDialogAddPerson.OnCompleteListener() {
                        @Override
                        public void OnComplete() {
                            showSearchLayout();
                            new setAdapterData().execute();
                        }
                    }, txtNameMsg);
                    addPerson.show();
                }
            }
        });
        // Orders the list by days until each next birthday. It reads the database on the main
        // thread, sorts a copy with BubbleSortAscMethod and refills the shared list. An empty list
        // shows the add hint instead.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (personInfoList.size() > 0) {

                    personInfoList.clear();
                    personInfoList1.clear();
                    personInfoList1 = dbManager.getPersonList();
                    // personInfoList1 keeps the database order while personInfoList gets the
                    // sorted copy, so a search afterwards still filters from the database order.
                    personInfoList.addAll(BubbleSortAscMethod(personInfoList1));
                    personAdapter.notifyDataSetChanged();

                    Globle.vibe.vibrate(30);

                    LayoutInflater inflater = getLayoutInflater();

                    View layout =
                            inflater.inflate(
                                    R.layout.toast,
                                    getActivity().findViewById(R.id.toast_layout_root));

                    TextView text = layout.findViewById(R.id.text);
                    text.setText("List Sorted From Upcoming B'Day");

                    // A Toast with a custom view inflated from R.layout.toast, centred vertically.
                    Toast toast =
                            new Toast(getActivity().getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();

                    // The scroll is posted so it runs after the RecyclerView has taken in the new
                    // data.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    });

                } else {
                    Globle.vibe.vibrate(30);

                    LayoutInflater inflater = getLayoutInflater();


                    View layout =
                            inflater.inflate(
                                    R.layout.toast,
                                    getActivity().findViewById(R.id.toast_layout_root));

                    TextView text = layout.findViewById(R.id.text);
                    text.setText("First, Add Friend By Click The Below Yellow Button.\n\n" +
                            "\u092a\u0939\u0932\u0947, \u0928\u0940\u091a\u0947 \u0926\u093f\u090f \u0917\u090f \u092c\u091f\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0915\u0947 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u091c\u094b\u0921\u093c\u0947\u0902\u0964");

                    Toast toast =
                            new Toast(getActivity().getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
            }
        });
        // Orders by name with String.compareTo, which compares character codes and is case
        // sensitive. Bob comes before alice because B is 66 and a is 97. The sorted list becomes
        // personInfoList1 as well.
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (personInfoList.size() > 0) {

                    personInfoList.clear();
                    personInfoList1.clear();
                    personInfoList1 = dbManager.getPersonList();
                    // Sorts the database list in place, then copies it into the shared list, so
                    // the search also follows alphabetical order until the next load.
                    Collections.sort(personInfoList1, new Comparator<PersonInfo>() {
                        @Override
                        public int compare(final PersonInfo object1, final PersonInfo object2) {
                            return object1.getName().compareTo(object2.getName());
                        }
                    });
                    personInfoList.addAll(personInfoList1);
                    personAdapter.notifyDataSetChanged();

                    Globle.vibe.vibrate(30);

                    LayoutInflater inflater = getLayoutInflater();

                    View layout =
                            inflater.inflate(
                                    R.layout.toast,
                                    getActivity().findViewById(R.id.toast_layout_root));

                    TextView text = layout.findViewById(R.id.text);
                    text.setText("List Sorted From A to Z");

                    Toast toast =
                            new Toast(getActivity().getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();

                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    });

                } else {
                    Globle.vibe.vibrate(30);

                    LayoutInflater inflater = getLayoutInflater();

                    View layout =
                            inflater.inflate(
                                    R.layout.toast,
                                    getActivity().findViewById(R.id.toast_layout_root));

                    TextView text = layout.findViewById(R.id.text);
                    text.setText("First, Add Friend By Click The Below Yellow Button.\n\n" +
                            "\u092a\u0939\u0932\u0947, \u0928\u0940\u091a\u0947 \u0926\u093f\u090f \u0917\u090f \u092c\u091f\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0915\u0947 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u091c\u094b\u0921\u093c\u0947\u0902\u0964");

                    Toast toast =
                            new Toast(getActivity().getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
            }
        });
        // Filters as the user types. Only afterTextChanged does any work.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                Log.d("FregmentFriend", s);
                // Text that is not empty filters by a case-insensitive substring of the name.
                // Clearing the box reloads everything from the database.
                if (!s.isEmpty()) {
                    List<PersonInfo> searchList = new ArrayList<>();
                    // The scan runs from the end of personInfoList1, so after a load the matches
                    // keep the newest-first order of the full list.
                    for (int i = personInfoList1.size() - 1; i >= 0; i--) {
                        if (personInfoList1.get(i).getName().toLowerCase().contains(s.toLowerCase())) {
                            searchList.add(personInfoList1.get(i));
                        }
                    }
                    // The filtered rows go to the adapter's DataChange. personInfoList itself
                    // stays unchanged.
                    personAdapter.DataChange(searchList);
                } else {
                    new setAdapterData().execute();
                }

            }
        });
    }

    /**
     * Builds the popup from R.menu.menu_person and handles its items. Every branch returns true,
     * and the actions that need people show the add hint when the list is empty.
     */
    public void showMainMenu(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_export_backup:
                        // Export runs only when people are loaded. DBManager handles the export
                        // itself.
                        if (personInfoList.size() > 0) {
                            dbManager.exportDb(1);
                        } else {
                            LayoutInflater inflater = getLayoutInflater();

                            View layout =
                                    inflater.inflate(
                                            R.layout.toast,
                                            getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("First, Add Friend By Click The Below Yellow Button.\n\n" +
                                    "\u092a\u0939\u0932\u0947, \u0928\u0940\u091a\u0947 \u0926\u093f\u090f \u0917\u090f \u092c\u091f\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0915\u0947 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u091c\u094b\u0921\u093c\u0947\u0902\u0964");

                            Toast toast =
                                    new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }
                        return true;
                    case R.id.item_import_backup:
                        // The list reloads only when restoreDb reports success.
                        if (dbManager.restoreDb()) {

                            new setAdapterData().execute();

                        }
                        return true;
                    case R.id.setting_menu:
                        // The settings dialog can be closed with back or an outside tap.
                        CustomDialogSetting customDialogSetting = new CustomDialogSetting(getActivity());
                        customDialogSetting.setCancelable(true);
                        customDialogSetting.show();
                        return true;
                    case R.id.item_share_mail:
                        if (personInfoList.size() > 0) {
                            // The attachment is AGE_CALCULATOR_INFO.DB in the Backup folder under
                            // My Age Calculator, the same place and name the mail text tells the
                            // reader to use.
                            String mPath = getActivity().getExternalFilesDir(null).getAbsolutePath();
                            mPath = mPath + "/My Age Calculator" + "/Backup";
                            File filelocation = new File(mPath, "AGE_CALCULATOR_INFO.DB");
                            // Shared through FileProvider with the same authority as the
                            // screenshot share, so the receiving app can read the file.
                            Uri path = FileProvider.getUriForFile(getContext(), "com.galletia.Age_Calc.provider", filelocation);

                            Intent fileIntent = new Intent(Intent.ACTION_SEND);
                            fileIntent.putExtra(Intent.EXTRA_SUBJECT, "Backup Of Age Calc");
                            fileIntent.putExtra(Intent.EXTRA_TEXT, "This is Backup File, Please keep it safe. \n\n" +

                                    "\u092f\u0926\u093f \u0906\u092a \u0905\u092a\u0928\u093e \u092e\u094b\u092c\u093e\u0907\u0932 \u092c\u0926\u0932\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902 \u092f\u093e \u0905\u092a\u0928\u093e \u092b\u094b\u0928 \u0930\u0940\u0938\u0947\u091f \u0915\u0930\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902, \u0914\u0930 \u0905\u092a\u0928\u0947 \u092a\u0941\u0930\u093e\u0928\u0947 \u0921\u0947\u091f\u093e \u0915\u094b \u092c\u0948\u0915\u0905\u092a \u0930\u0916\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902, \u0924\u094b \u0907\u0928 \u0906\u0938\u093e\u0928 \u0924\u0940\u0928 \u091a\u0930\u0923\u094b\u0902 \u0915\u093e \u092a\u093e\u0932\u0928 \u0915\u0930\u0947\u0902\u0964\n\n" +

                                    "1. \u0907\u0938 \u092c\u0948\u0915\u0905\u092a \u092b\u093c\u093e\u0907\u0932 \u0915\u094b \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0930\u0947\u0902 \u0914\u0930 \u0907\u0938\u0947\u00a0 AGE_CALCULATOR_INFO.DB\u00a0 \u0928\u093e\u092e \u0926\u0947\u0902\u0964\n" +
                                    "( \u092f\u0926\u093f \u092c\u0948\u0915\u0905\u092a \u092b\u093c\u093e\u0907\u0932 \u0915\u093e \u0928\u093e\u092e \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0947 \u0926\u094c\u0930\u093e\u0928 \u092c\u0926\u0932 \u0917\u092f\u093e \u0924\u094b \u0939\u0940\u0964 )\n\n" +

                                    "2. \u0907\u0902\u091f\u0930\u0928\u0932 \u0938\u094d\u091f\u094b\u0930\u0947\u091c \u092e\u0947\u0902 Android > data > com.galletia.Age_Calc > files > My Age Calculator \u092b\u094b\u0932\u094d\u0921\u0930 \u0916\u094b\u0932\u0947\u0902, \u092b\u093f\u0930 <Backup>\u00a0 \u092b\u094b\u0932\u094d\u0921\u0930 \u0916\u094b\u0932\u0947\u0902, \u0914\u0930 \u092b\u093f\u0930 \u0907\u0938 \u092c\u0948\u0915\u0905\u092a \u092b\u093e\u0907\u0932 \u0915\u094b \u0935\u0939\u093e\u0902 \u092a\u0947\u0938\u094d\u091f \u0915\u0930\u0947\u0902\u0964\n\n" +

                                    "3. \u0905\u092c \u0910\u092a \u0916\u094b\u0932\u0947\u0902 \u0914\u0930 Menu \u0935\u093f\u0915\u0932\u094d\u092a \u092e\u0947\u0902 <Restore Backup> \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902\u0964\n" +
                                    "(\u0906\u092a\u0915\u093e \u090f\u092a\u094d\u0932\u093f\u0915\u0947\u0936\u0928 \u092c\u0948\u0915\u0905\u092a \u0938\u092b\u0932\u0924\u093e\u092a\u0942\u0930\u094d\u0935\u0915 \u092a\u0942\u0930\u094d\u0923 \u0939\u094b \u0917\u092f\u093e )\n\n\n" +

                                    "If you want to Change your Mobile or Reset your Phone, and keep your old Data Backup, then follow these three easy steps.\n\n" +

                                    "1. Download this Backup file and Rename it as a AGE_CALCULATOR_INFO.DB \n" +
                                    "(If the Backup file Name was changed during download.)\n\n" +

                                    "2. Open Android > data > com.galletia.Age_Calc > files > My Age Calculator Folder in the internal storage, then open the <Backup> Folder, and then Paste this Backup file there.\n\n" +

                                    "3. Now open the App and click on <Restore Backup> in the Menu option.\n" +
                                    "(Your app backup restore successfully done)");
                            fileIntent.putExtra(Intent.EXTRA_STREAM, path);

                            // setPackage limits the send to one mail app. The chooser is given an
                            // empty title.
                            fileIntent.setType("text/html");
                            fileIntent.setPackage("com.google.android.gm");
                            startActivity(Intent.createChooser(fileIntent, ""));
                        } else {
                            LayoutInflater inflater = getLayoutInflater();

                            View layout =
                                    inflater.inflate(
                                            R.layout.toast,
                                            getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("First, Add Friend By Click The Below Yellow Button.\n\n" +
                                    "\u092a\u0939\u0932\u0947, \u0928\u0940\u091a\u0947 \u0926\u093f\u090f \u0917\u090f \u092c\u091f\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0915\u0947 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u091c\u094b\u0921\u093c\u0947\u0902\u0964");

                            Toast toast =
                                    new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }
                        return true;
                    case R.id.item_pdf_share:
                        if (personInfoList.size() > 0) {
                            new saveExcel().execute();
                        } else {
                            LayoutInflater inflater = getLayoutInflater();

                            View layout =
                                    inflater.inflate(
                                            R.layout.toast,
                                            getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("First, Add Friend By Click The Below Yellow Button.\n\n" +
                                    "\u092a\u0939\u0932\u0947, \u0928\u0940\u091a\u0947 \u0926\u093f\u090f \u0917\u090f \u092c\u091f\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0915\u0947 \u0935\u094d\u092f\u0915\u094d\u0924\u093f \u091c\u094b\u0921\u093c\u0947\u0902\u0964");

                            Toast toast =
                                    new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }
                        return true;

                    case R.id.item_help_support:
                        // The network check runs before opening the help page.
                        // getActiveNetworkInfo returns null when no network is active, so the
                        // first test covers that case.
                        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        boolean isconnect = networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
                        if (isconnect) {
                            // The help page opens in CustomDialogWebView only when a connection is
                            // present. Without one, a toast asks the user to turn on data.
                            CustomDialogWebView dialogWebView = new CustomDialogWebView(getActivity(), "https://www.help-site.example/2020/10/the-best-app.html?m=1");
                            dialogWebView.show();
                        }else {
                            LayoutInflater inflater = getLayoutInflater();


                            View layout =
                                    inflater.inflate(
                                            R.layout.toast,
                                            getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Ohh...! Internet Not Connected" + "\n\n" +
                                    "Please Turn On WIFI Or Data...");

                            Toast toast =
                                    new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }


                        return true;
                    default:
                        return true;
                }
            }
        });
        // The menu items are inflated after the listener is attached and before the reflection
        // step, so the popup already holds items when icons are forced on.
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_person, popup.getMenu());

        try {
            // Force the popup to show menu icons through the hidden helper
            Field mFieldPopup = popup.getClass().getDeclaredField("mPopup");
            // mPopup is a private field of PopupMenu. setForceShowIcon is called on it by name, so
            // any failure lands in the catch.
            mFieldPopup.setAccessible(true);
            Object mPopup = mFieldPopup.get(popup);
            mPopup.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(mPopup, true);
        } catch (Exception e) {
            // Icons are optional; the menu is shown without them.
        } finally {
            // In finally, so the menu opens whether or not the icon step worked.
            popup.show();
        }
    }

    /**
     * Always returns true. It acts only when Globle.CurrentTab is 2, and otherwise does nothing.
     */
    @Override
    public boolean onBackPressed() {
        if (Globle.CurrentTab == 2) {
            Log.d("FregmentFriend", "onBackPressed");
            // From the list panel, back opens the exit dialog. From the detail or selection panel,
            // it returns to the list.
            if (layoutPerson.getVisibility() == View.VISIBLE) {
                new CustomDailogExit(MainActivity.instance).show(getFragmentManager(), "");
            } else {
                SharedPreferences sharedPreferences = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
                MainActivity.instance.SelectLanguage(getContext(),sharedPreferences.getString(Globle.keyCurrentLang,getResources().getString(R.string.english)));
                MainActivity.instance.setAppLocale(Globle.CurrentLang);

                // Globle.count alternates between 1 and 2, so MainActivity.loadInterstitialAd runs
                // on every second back press from the detail panel. A count of 1 becomes 2 with no
                // call, then 2 becomes 1 with the call.
                if(Globle.count==2){
                    Globle.count = 1;
                    MainActivity.loadInterstitialAd();
                } else {
                    Globle.count=2;
                }
                // Returning from another panel ends selection mode, clears the picks and reloads
                // from the database.
                isLongClick = false;
                deleteItemList.clear();
                showSearchLayout();
                new setAdapterData().execute();
            }
        }

        return true;
    }

    /**
     * Builds an Arial cell format of the given size with bg_color behind it, centred, with a thin
     * border on every side. White_Bg true gives white text and false gives black text. A
     * WriteException returns null.
     */
    public WritableCellFormat getCellFormatFont(int Font_Size, boolean White_Bg, Colour bg_color) {

        WritableFont wf;
        if (White_Bg) {
            wf = new WritableFont(WritableFont.ARIAL, Font_Size);
            try {
                wf.setColour(jxl.format.Colour.WHITE);
                WritableCellFormat cf = new WritableCellFormat(wf);
                cf.setBackground(bg_color);
                cf.setAlignment(Alignment.CENTRE);
                cf.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);

                return cf;
            } catch (WriteException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            wf = new WritableFont(WritableFont.ARIAL, Font_Size);
            try {
                wf.setColour(Colour.BLACK);
                WritableCellFormat cf = new WritableCellFormat(wf);
                cf.setBackground(bg_color);
                cf.setAlignment(Alignment.CENTRE);
                cf.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);

                return cf;
            } catch (WriteException e) {
                e.printStackTrace();
                return null;
            }
        }


    }

    /**
     * Writes every listed person to an .xls sheet with a title row, a header row and one row per
     * person, then opens CustomDialogEXCEL on the file. Any write failure returns null, and no
     * dialog is shown.
     */
    private class saveExcel extends AsyncTask<Void, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tSaving Data...");
            pdLoading.show();

        }

        @Override
        protected File doInBackground(Void... objects) {
            // The name is fixed, so each export replaces the previous file.
            String file_name = "Birthday Of All Person" + ".xls";
            String education_folder_name = "person info";

            // The file goes in a person info folder under My Age Calculator in the app's external
            // files folder, and mkdirs creates the folders when they are missing.
            String mPath = requireActivity().getExternalFilesDir(null).getAbsolutePath();
            mPath = mPath + "/My Age Calculator" + "/" + education_folder_name;

            File dir = new File(mPath);
            File file = new File(dir, file_name);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            WorkbookSettings ws = new WorkbookSettings();
            // The workbook locale is set on WorkbookSettings before the workbook is created.
            ws.setLocale(new Locale("en", "EN"));
            WritableWorkbook workbook = null;
            try {
                workbook = Workbook.createWorkbook(file, ws);
                WritableSheet s = workbook.createSheet("All Person", 0);

                // The widths set, in characters, are 7 for No., 22 for Name, 15 for Birth Date, 11
                // for Age and 37 for Next Birthday.
                s.getColumnView(2).setAutosize(true);//auto size cell
                s.setColumnView(2, 15);
                s.getColumnView(3).setAutosize(true);//auto size cell
                s.setColumnView(3, 11);
                s.getColumnView(4).setAutosize(true);//auto size cell
                s.setColumnView(4, 37);
                s.getColumnView(1).setAutosize(true);//auto size cell
                s.setColumnView(1, 22);
                s.getColumnView(0).setAutosize(true);//auto size cell
                s.setColumnView(0, 7);
                // Layout: row 0 holds the title, row 1 stays empty, row 2 holds the headers, and
                // people start at row 3. Two people fill rows 3 and 4, numbered 1 and 2.
                try {
                    s.addCell(new Label(0, 0, "BIRTHDAY REPORT OF ALL PERSON", getCellFormatFont(16, false, Colour.WHITE)));
                    // The title row and the header row are given taller heights than the default,
                    // 600 and 500.
                    s.setRowView(0, 600);
                    s.mergeCells(0, 0, 4, 0);   // title spans columns 0..4 of the first row
                    int Row = 2;
                    s.addCell(new Label(0, Row, " No.  ", getCellFormatFont(14, true, Colour.BLUE)));
                    s.addCell(new Label(1, Row, "  Name  ", getCellFormatFont(14, true, Colour.BLUE)));//Name column
                    s.addCell(new Label(2, Row, "  Birth Date  ", getCellFormatFont(14, true, Colour.BLUE)));//birth date column
                    s.addCell(new Label(3, Row, "  Age  ", getCellFormatFont(14, true, Colour.BLUE)));// age column
                    s.addCell(new Label(4, Row, "  Next Birthday  ", getCellFormatFont(14, true, Colour.BLUE)));//next birthday column

                    s.setRowView(Row, 500);
                    Row++;
                    // A calculator of its own: the page's one serves the detail panel and sharing
                    // on the main thread while this runs.
                    AgeCalculator ageCalculator = new AgeCalculator();
                    // Reads the list in the order it currently shows, newest first or sorted. This
                    // happens on the worker thread.
                    for (int x = 0; x < personInfoList.size(); x++) {
                        PersonInfo personInfo = personInfoList.get(x);
                        s.addCell(new Label(0, Row, ((x + 1) + ""), getCellFormatFont(12, false, Colour.WHITE)));
                        s.addCell(new Label(1, Row, personInfo.getName(), getCellFormatFont(12, false, Colour.WHITE)));//name column
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar calendar = Calendar.getInstance();
                        // getDob must parse as milliseconds. A NumberFormatException falls to the
                        // outer catch and returns null.
                        calendar.setTimeInMillis(Long.parseLong(personInfo.getDob()));
                        String dateString = formatter.format(calendar.getTime());
                        s.addCell(new Label(2, Row, dateString, getCellFormatFont(12, false, Colour.WHITE)));

                        ageCalculator.setStartCalender(calendar);
                        ageCalculator.setEndCalender(Calendar.getInstance());
                        ageCalculator.calculateYear();
                        ageCalculator.calculateMonth();
                        ageCalculator.calculateDay();
                        String Y = ageCalculator.getResultYear() + getString(R.string.year);
                        String M = ageCalculator.getResultMonth() + getString(R.string.month);
                        String D = ageCalculator.getResultDay() + getString(R.string.day);

                        // The age column shows only the largest non-zero unit: 0 years and 4
                        // months shows the month text, and 0 years and 0 months shows the day
                        // text.
                        if (ageCalculator.getResultYear() != 0) {
                            s.addCell(new Label(3, Row, Y, getCellFormatFont(12, false, Colour.WHITE)));
                        } else {
                            if (ageCalculator.getResultMonth() != 0) {
                                s.addCell(new Label(3, Row, M, getCellFormatFont(12, false, Colour.WHITE)));
                            } else {
                                s.addCell(new Label(3, Row, D, getCellFormatFont(12, false, Colour.WHITE)));
                            }
                        }

                        // Days left use the same fold into 0 to 364 as the load, so -2 becomes
                        // 363. Here a value of 364 is written as is.
                        Long nextTask = ageCalculator.getNextFirstBirthdayCal(calendar).getTimeInMillis();
                        Long remainingdaysTask = nextTask - Calendar.getInstance().getTimeInMillis();
                        int rd = (int) TimeUnit.DAYS.convert(remainingdaysTask, TimeUnit.MILLISECONDS);
                        if (rd >= 365) {
                            rd -= 365;
                        } else if (rd < 0) {
                            rd = (365 - Math.abs(rd));
                        }
                        s.addCell(new Label(4, Row, ageCalculator.getNextFirstBirthday(getContext()) + "(Left " + rd + " days)", getCellFormatFont(12, false, Colour.WHITE)));
                        Row++;
                    }
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }
                // The workbook is written and then closed. A failure in either step returns null,
                // so the dialog never opens on a partial file.
                workbook.write();

                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Reached only when every write and the close succeeded.
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // The progress dialog closes in both cases, after the result dialog is opened on
            // success.
            if (file != null) {
                new CustomDialogEXCEL(getActivity(), file).show();
            }
            pdLoading.dismiss();
        }
    }

    /**
     * Returns a new list ordered by days until the next birthday, leaving the input list
     * untouched. Both days are recomputed for every comparison, using the current time each time.
     */
    public static List<PersonInfo> BubbleSortAscMethod(List<PersonInfo> _Items) {
        List<PersonInfo> SampleList = new ArrayList<>();
        SampleList.addAll(_Items);

        AgeCalculator ageCalculator = new AgeCalculator();

        // Bubble sort by days left until the next birthday
        for (int i = 0; i < SampleList.size() - 1; i++) {
            // Each pass moves the largest remaining count to the end of the unsorted part. Equal
            // counts are not swapped, so ties keep their input order.
            for (int j = 1; j < SampleList.size() - i; j++) {

                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(Long.parseLong(SampleList.get(j - 1).getDob()));
                Long nextTask1 = ageCalculator.getNextFirstBirthdayCal(calendar1).getTimeInMillis();
                Long remainingdaysTask1 = nextTask1 - Calendar.getInstance().getTimeInMillis();
                int rd1 = (int) TimeUnit.DAYS.convert(remainingdaysTask1, TimeUnit.MILLISECONDS);
                if (rd1 >= 365) {
                    rd1 -= 365;
                } else if (rd1 < 0) {
                    rd1 = (365 - Math.abs(rd1));
                }
                // A count of 364 is treated as 0, so those people sort first together with
                // birthdays due today.
                if (rd1 == 364) {
                    rd1 = 0;
                }

                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(Long.parseLong(SampleList.get(j).getDob()));
                Long nextTask2 = ageCalculator.getNextFirstBirthdayCal(calendar2).getTimeInMillis();
                Long remainingdaysTask2 = nextTask2 - Calendar.getInstance().getTimeInMillis();
                int rd2 = (int) TimeUnit.DAYS.convert(remainingdaysTask2, TimeUnit.MILLISECONDS);
                if (rd2 >= 365) {
                    rd2 -= 365;
                } else if (rd2 < 0) {
                    rd2 = (365 - Math.abs(rd2));
                }
                if (rd2 == 364) {
                    rd2 = 0;
                }


                // Only a strictly larger count swaps. Folded counts 10, 364 and 3 become 10, 0 and
                // 3, and the result orders them 0, 3, 10.
                if (rd1 > rd2) {

                    PersonInfo tempvalue = SampleList.get(j - 1);
                    SampleList.set(j - 1, SampleList.get(j));
                    SampleList.set(j, tempvalue);
                }
            }
        }
        return SampleList;

    }

}
