/*
 * Takes two names and two birth dates, checks each day, month and year box as it is typed, and on
 * compare shows the gap between the two dates and each person's age today. The day, month and year
 * watchers copy the typed numbers into the dd, mm and yy fields, and setData and shareText read
 * those fields rather than the text boxes. Three panels, bgInput, bgProgress and bgOutput, are
 * switched so that one is shown at a time. Compare moves input to progress, a timer moves progress
 * to output after four seconds, and back returns to a cleared input. The result can be sent as
 * text, or the window captured to a JPEG by one of two AsyncTasks: one saves it and opens
 * CustomDialogSS, the other shares it through a FileProvider.
 */
package com.galletia.Age_Calc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galletia.Age_Calc.Dilog.CustomDailogExit;
import com.galletia.Age_Calc.Dilog.CustomDialogSS;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FregmentCompare extends BaseActivity {

    /**
     * Fields ending in 1 hold the first person's entry and those ending in 2 hold the second's;
     * init binds them, so they stay null until onCreateView has run.
     */
    EditText etName1, etName2, etDay1, etDay2, etMonth1, etMonth2, etYear1, etYear2;
    Button btnCompare;
    TextView img1, img2, txtYear, txtMonth, txtDay, txt11, txt12, txt13, textView13, textView14,
            txt21, txt22, txt23, txtCompareEng, txtCompareHindi;

    /**
     * bgProgress, with bgInput and bgOutput below, are the three panels; btnRate, btnShare, btnss
     * and btnSharess are hidden together during a capture and shown again when it ends.
     */
    RelativeLayout bgProgress, btnRate, btnShare, btnSharess, btnss;
    LinearLayout bgInput, bgOutput;

    /**
     * Receives the loading animation each time the progress panel opens.
     */
    private ImageView img;
    Animation animation;
    /**
     * Replaced by a new Timer on each compare, since a cancelled Timer cannot schedule new tasks;
     * it is cancelled on back and in onDestroyView.
     */
    private Timer timer = new Timer();
    /**
     * 2000 * 2 = 4000 ms, the time the progress panel stays up before setData runs.
     */
    private final long ProgressDELAY = 2000 * 2;
    /**
     * 250 * 2 = 500 ms.
     */
    private final long DELAY = 250 * 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The language saved under Globle.keyCurrentLang, falling back to the english string
        // resource, goes to SelectLanguage, and setAppLocale runs before inflate, so the locale is
        // set when the layout's text is loaded.
        SharedPreferences sh = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        MainActivity.instance.SelectLanguage(getContext(), sh.getString(Globle.keyCurrentLang, getResources().getString(R.string.english)));

        MainActivity.instance.setAppLocale(Globle.CurrentLang);
        View view = inflater.inflate(R.layout.fregment_compare, container, false);

        // init must come first, because Listener and Onclick attach to the views it looks up.
        init(view);
        Listener();
        Onclick();
        // The page opens on the input panel, with progress and output hidden.
        bgInput.setVisibility(View.VISIBLE);
        bgOutput.setVisibility(View.GONE);
        bgProgress.setVisibility(View.GONE);
        return view;
    }

    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Acts only while Globle.CurrentTab is 0 and returns true on every path. On the input panel it
     * opens the exit dialog; on the progress or output panel it drops the pending result and
     * returns to an empty form.
     */
    @Override
    public boolean onBackPressed() {
        if (Globle.CurrentTab == 0) {

            Log.d("FregmentCompare", "onBackPressed");
            // A visible input panel means no comparison is pending or shown, so back here offers
            // to leave.
            if (bgInput.getVisibility() == View.VISIBLE) {

                new CustomDailogExit(MainActivity.instance).show(getFragmentManager(), "");


            } else {
                // A result still on its way is dropped with the input it came from.
                timer.cancel();
                // Globle.count toggles: a value of 2 is reset to 1 and loadInterstitialAd runs,
                // anything else becomes 2. Counting from 1, loadInterstitialAd runs on every second
                // return from the result panel.
                if (Globle.count == 2) {
                    Globle.count = 1;
                    MainActivity.loadInterstitialAd();
                } else {
                    Globle.count = 2;

                }
                bgInput.setVisibility(View.VISIBLE);
                bgProgress.setVisibility(View.GONE);
                bgOutput.setVisibility(View.GONE);
                // Clearing a box re-runs its watcher with empty text, which the length checks
                // skip, so dd, mm and yy keep the last entry's numbers until new digits are typed.
                etName1.setText("");
                etName2.setText("");
                etDay1.setText("");
                etDay2.setText("");
                etMonth1.setText("");
                etMonth2.setText("");
                etYear1.setText("");
                etYear2.setText("");
                // Focus returns to the first name so a new entry starts at the top of the form.
                etName1.requestFocus();
            }


        }
        return true;
    }

    /**
     * The progress timer goes with the page, so it never fires into a page that is gone.
     */
    @Override
    public void onDestroyView() {
        timer.cancel();
        super.onDestroyView();
    }

    /**
     * Takes no arguments; all setup happens in onCreateView.
     */
    public FregmentCompare() {


    }

    /**
     * Binds every field from the inflated layout v; findViewById gives null for an ID the layout
     * lacks.
     */
    public void init(View v) {
        etName1 = v.findViewById(R.id.etName1);
        etName2 = v.findViewById(R.id.etName2);
        etDay1 = v.findViewById(R.id.etDay1);
        etMonth1 = v.findViewById(R.id.etMonth1);
        etYear1 = v.findViewById(R.id.etYear1);
        etDay2 = v.findViewById(R.id.etDay2);
        etMonth2 = v.findViewById(R.id.etMonth2);
        etYear2 = v.findViewById(R.id.etYear2);
        btnCompare = v.findViewById(R.id.btnCompare);
        img1 = v.findViewById(R.id.img1);
        img2 = v.findViewById(R.id.img2);
        txtYear = v.findViewById(R.id.txtYear);
        txtMonth = v.findViewById(R.id.txtMonth);
        txtDay = v.findViewById(R.id.txtDay);
        txt11 = v.findViewById(R.id.txt11);
        txt12 = v.findViewById(R.id.txt12);
        txt13 = v.findViewById(R.id.txt13);
        textView13 = v.findViewById(R.id.textView13);
        textView14 = v.findViewById(R.id.textView14);
        txt21 = v.findViewById(R.id.txt21);
        txt22 = v.findViewById(R.id.txt22);
        txt23 = v.findViewById(R.id.txt23);
        txtCompareEng = v.findViewById(R.id.txtCompareEng);
        txtCompareHindi = v.findViewById(R.id.txtCompareHindi);
        btnRate = v.findViewById(R.id.btnRate);
        btnShare = v.findViewById(R.id.btnShare);
        btnss = v.findViewById(R.id.btnss);
        btnSharess = v.findViewById(R.id.btnSharess);
        bgProgress = v.findViewById(R.id.bgProgress);
        bgInput = v.findViewById(R.id.bgInput);
        bgOutput = v.findViewById(R.id.bgOutput);
        img = v.findViewById(R.id.imageView);
    }

    /**
     * Last numbers typed into each date box, written by the watchers in Listener; months are
     * 1-based here and turned 0-based where a Calendar is built.
     */
    int dd1, mm1, yy1, dd2, mm2, yy2;

    /**
     * Attaches six watchers, a day, a month and a year watcher for each date. Each acts in
     * onTextChanged only on non-empty text, stores the parsed number in its dd, mm or yy field,
     * and clears the box with a message when the number is out of range. The year watchers also
     * move focus through the form once four digits are in.
     */
    private void Listener() {


        etDay1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // A leading zero is accepted: "07" parses to 7.
                    int day = Integer.parseInt(s.toString());
                    dd1 = day;

                    // 0 and anything from 32 up clear the box; setText("") fires this method again
                    // with empty text, which the length check ignores.
                    if (day < 1 || day > 31) {
                        etDay1.setText("");
                        // The message uses the custom R.layout.toast view inflated against
                        // toast_layout_root, placed at vertical center.
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Day is not valid");
                        Toast toast = new Toast(getActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMonth1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    int month = Integer.parseInt(s.toString());
                    mm1 = month;

                    // Months outside 1 to 12 are cleared the same way, with the toast centered
                    // both ways.
                    if (month < 1 || month > 12) {
                        etMonth1.setText("");
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Month Is Not Valid");
                        Toast toast = new Toast(getActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etYear1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    int year = Integer.parseInt(s.toString());
                    yy1 = year;

                    // Nothing is checked until at least four characters are in, so a partial year
                    // such as "19" is stored in yy1 without a message.
                    if (s.length() >= 4) {
                        // Four digits can still fail: "0999" parses to 999 and is cleared, as is
                        // "10000".
                        if (year < 1000 || year > 9999) {
                            etYear1.setText("");
                            Toast.makeText(getContext(), "Year Is Not Valid", Toast.LENGTH_SHORT).show();
                        } else {
                            // A valid year is kept only once day and month are filled. An empty
                            // day clears the year and moves focus and the soft keyboard to the day
                            // box; failing that, an empty month does the same for the month box.
                            // Example: day "5", month empty, year "1990" clears the year, focuses
                            // the month and shows "Enter Month".
                            if (etDay1.getText().toString().isEmpty()) {
                                etYear1.setText("");
                                etDay1.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etDay1, InputMethodManager.SHOW_IMPLICIT);
                                Toast.makeText(getContext(), "Enter Date", Toast.LENGTH_SHORT).show();
                            } else if (etMonth1.getText().toString().isEmpty()) {
                                etYear1.setText("");
                                etMonth1.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etMonth1, InputMethodManager.SHOW_IMPLICIT);
                                Toast.makeText(getContext(), "Enter Month", Toast.LENGTH_SHORT).show();
                            } else if (!etDay1.getText().toString().isEmpty() && !etMonth1.getText().toString().isEmpty() && !etYear1.getText().toString().isEmpty()) {
                                // All three parts are present, so focus moves on to the second
                                // name.
                                etName2.requestFocus();
                            }
                        }


                    }


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The second date's watchers repeat the first date's rules on dd2, mm2 and yy2; only the
        // year watcher's last step differs.
        etDay2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    int day = Integer.parseInt(s.toString());
                    dd2 = day;
                    if (day < 1 || day > 31) {
                        etDay2.setText("");
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Day is not valid");
                        Toast toast = new Toast(getActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMonth2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    int month = Integer.parseInt(s.toString());
                    mm2 = month;
                    if (month < 1 || month > 12) {
                        etMonth2.setText("");
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Month Is Not Valid");
                        Toast toast = new Toast(getActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etYear2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    int year = Integer.parseInt(s.toString());
                    yy2 = year;
                    if (s.length() >= 4) {
                        if (year < 1000 || year > 9999) {
                            etYear2.setText("");
                            Toast.makeText(getContext(), "Year Is Not Valid", Toast.LENGTH_SHORT).show();
                        } else {
                            if (etDay2.getText().toString().isEmpty()) {
                                etYear2.setText("");
                                etDay2.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etDay2, InputMethodManager.SHOW_IMPLICIT);
                                Toast.makeText(getContext(), "Enter Date", Toast.LENGTH_SHORT).show();
                            } else if (etMonth2.getText().toString().isEmpty()) {
                                etYear2.setText("");
                                etMonth2.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etMonth2, InputMethodManager.SHOW_IMPLICIT);
                                Toast.makeText(getContext(), "Enter Month", Toast.LENGTH_SHORT).show();
                            } else if (!etDay2.getText().toString().isEmpty() && !etMonth2.getText().toString().isEmpty() && !etYear2.getText().toString().isEmpty()) {
                                // With the second date complete, the form is done, so the keyboard
                                // is hidden instead of moving focus. getCurrentFocus can be null,
                                // and a new View is used then; its window token is null.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                View view = getActivity().getCurrentFocus();
                                if (view == null) {
                                    view = new View(getContext());
                                }
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }

                    }


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Wires the compare button and four action buttons: compare validates and starts the progress
     * panel, rate and share open other apps, btnss captures and saves the window, and btnSharess
     * sends the result as text.
     */
    private void Onclick() {
        btnCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globle.vibe.vibrate(30);
                // The keyboard is hidden whether or not the input passes the checks below.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getContext());
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Checks run in order and stop at the first failure: the first date's three boxes
                // filled, the first year longer than three characters, the second date filled, the
                // second year longer than three. Example: both dates filled with a second year of
                // "199" shows "Enter 4 Digit In Year". trim makes a box of spaces count as empty.
                if (etDay1.getText().toString().trim().length() > 0 && etMonth1.getText().toString().trim().length() > 0 && etYear1.getText().toString().trim().length() > 0) {
                    if (etYear1.getText().toString().trim().length() > 3) {
                        if (etDay2.getText().toString().trim().length() > 0 && etMonth2.getText().toString().trim().length() > 0 && etYear2.getText().toString().trim().length() > 0) {
                            if (etYear2.getText().toString().trim().length() > 3) {


                                // Only presence and year length are checked here; the numbers
                                // compared are the dd, mm and yy values the watchers already
                                // stored.
                                startProgress();



                            } else {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Enter 4 Digit In Year");
                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Enter Boy's Birth Date");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }

                    } else {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Enter 4 Digit In Year");
                        Toast toast = new Toast(getActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }

                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                    TextView text = layout.findViewById(R.id.text);
                    text.setText("Enter Girl's Birth Date");
                    Toast toast = new Toast(getActivity().getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }


            }
        });


        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globle.vibe.vibrate(30);

                // Sends a fixed plain-text message through ACTION_SEND.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\ud83d\udca2 *Amazing App* \ud83d\udca2\n\n\ud83d\udc93 *Specially For You* \ud83d\udc93\n\n\ud83d\udcf2 *For Install Click Here* \u2935\nhttp://play.google.com/store/apps/details?id=com.pccomputeramreli.Age_Calc");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globle.vibe.vibrate(30);

                // Opens the store page in whatever app handles ACTION_VIEW for that address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galletia.Age_Calc")));
            }
        });

        btnss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globle.vibe.vibrate(30);
                // The four buttons and MainActivity.hidead are dealt with before the capture so
                // they stay out of the image; saveImage shows the buttons again and calls
                // MainActivity.showad when it finishes.
                btnRate.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                btnss.setVisibility(View.GONE);
                btnSharess.setVisibility(View.GONE);
                MainActivity.hidead();
                takeScreenShot();
            }
        });

        btnSharess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globle.vibe.vibrate(30);
                shareText();
            }
        });


    }

    /**
     * Recomputes the gap and both ages the same way setData does and sends them as one plain-text
     * message. The comparison sentence comes from txtCompareEng and the birth-date lines from
     * txt13 and txt23, which setData fills, so the text matches the shown result only after
     * setData has run.
     */
    public void shareText() {

        AgeCalculator Result = new AgeCalculator();
        AgeCalculator boy = new AgeCalculator();
        AgeCalculator girl = new AgeCalculator();


        // Only year, month and day are set; hour, minute, second and millisecond keep the current
        // time from getInstance. MONTH is 0-based, so a typed 3 becomes 2. Calendar is lenient by
        // default, so day 31 with month 4 rolls to 1 May.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR, yy1);
        calendar1.set(Calendar.MONTH, mm1 - 1);
        calendar1.set(Calendar.DAY_OF_MONTH, dd1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.YEAR, yy2);
        calendar2.set(Calendar.MONTH, mm2 - 1);
        calendar2.set(Calendar.DAY_OF_MONTH, dd2);

        // Result gets the later date as end and the earlier as start; equal instants put the first
        // calendar at the end.
        if (calendar1.getTimeInMillis() > calendar2.getTimeInMillis()) {
            Result.setEndCalender(calendar1);
            Result.setStartCalender(calendar2);


        } else if (calendar1.getTimeInMillis() < calendar2.getTimeInMillis()) {
            Result.setEndCalender(calendar2);
            Result.setStartCalender(calendar1);


        } else {
            Result.setEndCalender(calendar1);
            Result.setStartCalender(calendar2);


        }

        // Each age runs from the birth date to now, and the birth calendar also goes to
        // setDayOfBirth.
        boy.setEndCalender(Calendar.getInstance());
        boy.setStartCalender(calendar1);
        boy.setDayOfBirth(calendar1);
        girl.setEndCalender(Calendar.getInstance());
        girl.setStartCalender(calendar2);
        girl.setDayOfBirth(calendar2);

        // On each of the three objects, the calculate calls run in year, month, day order before
        // any getter is read.
        Result.calculateYear();
        Result.calculateMonth();
        Result.calculateDay();
        boy.calculateYear();
        boy.calculateMonth();
        boy.calculateDay();
        girl.calculateYear();
        girl.calculateMonth();
        girl.calculateDay();
        // Each part is the number followed by its localized unit string.
        String act1 = boy.getResultYear() + getString(R.string.year);
        String act2 = boy.getResultMonth() + getString(R.string.month);
        String act3 = boy.getResultDay() + getString(R.string.day);
        String act4 = girl.getResultYear() + getString(R.string.year);
        String act5 = girl.getResultMonth() + getString(R.string.month);
        String act6 = girl.getResultDay() + getString(R.string.day);

        String dif = Result.getResultYear() + getString(R.string.year);
        String dif2 = Result.getResultMonth() + getString(R.string.month);
        String dif3 = Result.getResultDay() + getString(R.string.day);

        // The message has a headline from txtCompareEng and the age gap. Then come the first name
        // with the ages from calendar1 and the txt13 line, and the second name with the ages from
        // calendar2 and the txt23 line. A separator and fixed text close it.
        String shareText = "\u2705 *" + txtCompareEng.getText().toString() + "*" + "\n\n" +
                "\u269b\ufe0f   *" + getString(R.string.age_dif) + "*   \u269b\ufe0f" + "\n" +
                "*" + dif + " " +
                dif2 + " " +
                dif3 + "*" + "\n\n" +
                "\ud83d\ude4e\u200d\u2640\ufe0f   *" + etName1.getText() + "*   \u2935\ufe0f " + "\n" +
                "*Age : " + act1 + " " +
                act2 + " " +
                act3 + "*" + "\n" +
                "*B'Date : " + txt13.getText() + "*" + "\n\n" +

                "\ud83d\ude4e\u200d\u2642\ufe0f  *" + etName2.getText() + "*   \u2935\ufe0f " + "\n" +
                "*Age : " + act4 + " " +
                act5 + " " +
                act6 + "*" + "\n" +
                "*B'Date : " + txt23.getText() + "*" + "\n\n" +
                "======================" + "\n\n"
                + "\ud83d\udca2 *Amazing App* \ud83d\udca2\n\n\ud83d\udc93 *Specially For You* \ud83d\udc93\n\n\ud83d\udcf2 *For Install Click Here* \u2935\nhttp://play.google.com/store/apps/details?id=com.pccomputeramreli.Age_Calc";

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * The capture is posted 25 ms later, so the buttons hidden just before have a chance to be
     * laid out away first. The Handler binds to the calling thread, the UI thread for a click. The
     * try covers only the posting, since the capture runs later inside the Runnable.
     */
    private void takeScreenShot() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View v1 = getActivity().getWindow().getDecorView().getRootView();
                    v1.setDrawingCacheEnabled(true);
                    // A bitmap is made from the drawing cache before the cache is turned off
                    // again.
                    Bitmap bmp = Bitmap.createBitmap(v1.getDrawingCache());
                    v1.setDrawingCacheEnabled(false);
                    // The file is written off the UI thread in saveImage.
                    new saveImage().execute(bmp);
                }
            }, 25L);


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens imageFile with ACTION_VIEW as an image, using a file Uri from Uri.fromFile.
     */
    private void openScreenShot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /**
     * Captures the window the same way as takeScreenShot, but at once, without hiding buttons or
     * waiting, and hands the bitmap to shareSS to be sent.
     */
    private void shareScreenShot() {
        try {
            View v1 = getActivity().getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            new shareSS().execute(bmp);


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one captured bitmap to a JPEG and, if that works, shows it in CustomDialogSS.
     * pdLoading is created along with the task, from the page's context at that moment.
     */
    private class saveImage extends AsyncTask<Bitmap, Void, File> {

        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tLoading...");

            pdLoading.show();

            // The bitmap is already taken; these keep the buttons hidden until onPostExecute
            // brings them back.
            btnRate.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnss.setVisibility(View.GONE);
            btnSharess.setVisibility(View.GONE);
        }

        @Override
        protected File doInBackground(Bitmap... b) {
            // Saving image in the app's external files directory
            Date now = new Date();
            try {
                // getExternalFilesDir(null) is the app's own directory on external storage and can
                // be null when that storage is unavailable; the exception that follows is caught
                // below.
                File dir = requireActivity().getExternalFilesDir(null);
                String path = dir.getAbsolutePath();

                File folder = new File(path + "/My Age Calculator/Screenshot");
                // The name is the Date's toString plus ".jpg". That has one-second resolution, so
                // two saves within the same second write the same file.
                File file = new File(folder, now + ".jpg");
                if (!folder.exists()) {
                    // mkdirs creates every missing level before the stream opens the file inside
                    // them.
                    folder.mkdirs();
                }
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    // Quality 100 keeps the most detail at the largest JPEG size;
                    // try-with-resources closes the stream even if compress throws.
                    b[0].compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                }
                return file;

            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure, a missing storage directory included, ends as null, which
                // onPostExecute treats as no file.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File f) {
            super.onPostExecute(f);

            // Buttons return and showad is called whether or not the save worked; the dialog opens
            // only for a written file.
            btnRate.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnss.setVisibility(View.VISIBLE);
            btnSharess.setVisibility(View.VISIBLE);

            MainActivity.showad();


            pdLoading.dismiss();


            if (f != null) {
                CustomDialogSS dialog = new CustomDialogSS(getActivity(), f);
                dialog.show();
            }
        }
    }

    /**
     * Switches to the progress panel and, after ProgressDELAY, to the result. A new Timer is made
     * on each call and the one it replaces is cancelled. The TimerTask runs on the timer's own
     * thread, so the view changes and setData are posted to the UI thread.
     */
    private void startProgress() {
        bgProgress.setVisibility(View.VISIBLE);
        bgInput.setVisibility(View.GONE);
        bgOutput.setVisibility(View.GONE);
        // The animation restarts on img each time the progress panel opens.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
        img.startAnimation(animation);
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bgInput.setVisibility(View.GONE);
                        bgProgress.setVisibility(View.GONE);
                        bgOutput.setVisibility(View.VISIBLE);
                        setData();
                    }
                });

            }
        }, ProgressDELAY);
    }

    /**
     * Fills the output panel from dd1 through yy2. It decides which date is later, writes the
     * comparison sentence, sizes the two images, and writes the gap, both ages and both birth-date
     * lines. The locale is applied again first, so the getString calls below give text in the
     * saved language.
     */
    public void setData() {

        SharedPreferences sh = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        MainActivity.instance.SelectLanguage(getContext(), sh.getString(Globle.keyCurrentLang, getResources().getString(R.string.english)));

        MainActivity.instance.setAppLocale(Globle.CurrentLang);

        // Result holds the gap between the two dates, boy the age from the first date and girl the
        // age from the second.
        AgeCalculator Result = new AgeCalculator();
        AgeCalculator boy = new AgeCalculator();
        AgeCalculator girl = new AgeCalculator();


        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR, yy1);
        calendar1.set(Calendar.MONTH, mm1 - 1);
        calendar1.set(Calendar.DAY_OF_MONTH, dd1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.YEAR, yy2);
        calendar2.set(Calendar.MONTH, mm2 - 1);
        calendar2.set(Calendar.DAY_OF_MONTH, dd2);

        // A later first date means the second person is older: the sentence leads with the second
        // name and the oldthanB strings, img2 gets the 400 size and img1 gets 300. Example: a
        // first date of 10-05-2000 against 01-01-1998 takes this branch.
        if (calendar1.getTimeInMillis() > calendar2.getTimeInMillis()) {
            Result.setEndCalender(calendar1);
            Result.setStartCalender(calendar2);
            if (etName1.getText().toString().trim().length() > 0 && etName2.getText().toString().trim().length() > 0) {
                txtCompareEng.setText(etName2.getText() + getString(R.string.oldthanB1) + etName1.getText() + getString(R.string.oldthanB2));
            } else {
                txtCompareEng.setText(getString(R.string.boy) + getString(R.string.oldthanB1) + getString(R.string.girl) + getString(R.string.oldthanB2));
            }
            // getDimension returns pixels as a float, cut to int here; requestLayout makes the new
            // sizes take effect.
            img2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.imageview_height400);
            img2.getLayoutParams().width = (int) getResources().getDimension(R.dimen.imageview_width400);
            img1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.imageview_height300);
            img1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.imageview_width300);
            img1.requestLayout();
            img2.requestLayout();

        } else if (calendar1.getTimeInMillis() < calendar2.getTimeInMillis()) {
            Result.setEndCalender(calendar2);
            Result.setStartCalender(calendar1);
            if (etName1.getText().toString().trim().length() > 0 && etName2.getText().toString().trim().length() > 0) {
                txtCompareEng.setText(etName1.getText() + getString(R.string.oldthanG1) + etName2.getText() + getString(R.string.oldthanG2));
            } else {
                txtCompareEng.setText(getString(R.string.girl) + getString(R.string.oldthanG1) + getString(R.string.boy) + getString(R.string.oldthanG2));
            }
            img2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.imageview_height300);
            img2.getLayoutParams().width = (int) getResources().getDimension(R.dimen.imageview_width300);
            img1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.imageview_height400);
            img1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.imageview_width400);
            img1.requestLayout();
            img2.requestLayout();

        } else {
            Result.setEndCalender(calendar1);
            Result.setStartCalender(calendar2);
            if (etName1.getText().toString().trim().length() > 0 && etName2.getText().toString().trim().length() > 0) {
                txtCompareEng.setText(etName1.getText() + getString(R.string.same1) + etName2.getText() + getString(R.string.same2));
            } else {
                txtCompareEng.setText(getString(R.string.girl) + getString(R.string.same1) + getString(R.string.boy) + getString(R.string.same2));
            }
            txtCompareHindi.setText("");
            img2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.imageview_height300);
            img2.getLayoutParams().width = (int) getResources().getDimension(R.dimen.imageview_width300);
            img1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.imageview_height300);
            img1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.imageview_width300);
            img1.requestLayout();
            img2.requestLayout();


        }

        boy.setEndCalender(Calendar.getInstance());
        boy.setStartCalender(calendar1);
        boy.setDayOfBirth(calendar1);
        girl.setEndCalender(Calendar.getInstance());
        girl.setStartCalender(calendar2);
        girl.setDayOfBirth(calendar2);

        Result.calculateYear();
        Result.calculateMonth();
        Result.calculateDay();
        boy.calculateYear();
        boy.calculateMonth();
        boy.calculateDay();
        girl.calculateYear();
        girl.calculateMonth();
        girl.calculateDay();


        String dif = Result.getResultYear() + getString(R.string.year);
        String dif2 = Result.getResultMonth() + getString(R.string.month);
        String dif3 = Result.getResultDay() + getString(R.string.day);

        txtYear.setText(dif);
        txtMonth.setText(dif2);
        txtDay.setText(dif3);
        // A blank first name shows R.string.girl and a blank second name R.string.boy.
        if (etName1.getText().toString().trim().length() <= 0) {
            txt11.setText(this.getString(R.string.girl));
        } else {
            txt11.setText(etName1.getText());
        }
        if (etName2.getText().toString().trim().length() <= 0) {
            txt21.setText(this.getString(R.string.boy));
        } else {
            txt21.setText(etName2.getText());
        }
        String act1 = boy.getResultYear() + getString(R.string.year);
        String act2 = boy.getResultMonth() + getString(R.string.month);
        String act3 = boy.getResultDay() + getString(R.string.day);

        txt12.setText(act1);
        // Years go in txt12; months and days share textView13, separated by a space.
        textView13.setText(act2 + " " + act3);
        String dayOfBoy = boy.getDayOfBirth();
        String day1;
        // The English weekday name from getDayOfBirth is mapped to its localized string; any value
        // outside the seven cases, including a different case of letters, leaves the weekday
        // empty.
        switch (dayOfBoy) {
            case "Thursday":
                day1 = getContext().getString(R.string.thursday);
                break;
            case "Wednesday":
                day1 = getContext().getString(R.string.wednesday);
                break;
            case "Saturday":
                day1 = getContext().getString(R.string.saturday);
                break;
            case "Monday":
                day1 = getContext().getString(R.string.monday);
                break;
            case "Tuesday":
                day1 = getContext().getString(R.string.tuesday);
                break;
            case "Friday":
                day1 = getContext().getString(R.string.friday);
                break;
            case "Sunday":
                day1 = getContext().getString(R.string.sunday);
                break;
            default:
                day1 = "";
                break;
        }


        // The date is shown as typed, not as parsed: boxes holding "05", "3" and "1990" show
        // "05-3-1990" followed by the weekday.
        txt13.setText(etDay1.getText().toString() + "-" + etMonth1.getText().toString() + "-" + etYear1.getText().toString() + " " + day1);

        String act4 = girl.getResultYear() + getString(R.string.year);
        String act5 = girl.getResultMonth() + getString(R.string.month);
        String act6 = girl.getResultDay() + getString(R.string.day);
        // The second person's age and date fill txt22, textView14 and txt23 in the same layout.
        txt22.setText(act4);
        textView14.setText(act5 + " " + act6);

        String dayOfgirl = girl.getDayOfBirth();
        String day2;
        switch (dayOfgirl) {
            case "Thursday":
                day2 = getContext().getString(R.string.thursday);
                break;
            case "Wednesday":
                day2 = getContext().getString(R.string.wednesday);
                break;
            case "Saturday":
                day2 = getContext().getString(R.string.saturday);
                break;
            case "Monday":
                day2 = getContext().getString(R.string.monday);
                break;
            case "Tuesday":
                day2 = getContext().getString(R.string.tuesday);
                break;
            case "Friday":
                day2 = getContext().getString(R.string.friday);
                break;
            case "Sunday":
                day2 = getContext().getString(R.string.sunday);
                break;
            default:
                day2 = "";
                break;
        }

        txt23.setText(etDay2.getText().toString() + "-" + etMonth2.getText().toString() + "-" + etYear2.getText().toString() + " " + day2);

    }


    /**
     * Writes one captured bitmap to a JPEG directly in the app's external files directory and
     * sends it through ACTION_SEND. Unlike saveImage, it uses no subfolder and does not call
     * MainActivity.showad.
     */
    private class shareSS extends AsyncTask<Bitmap, Void, File> {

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
        protected File doInBackground(Bitmap... b) {

            // Saving image in the app's external files directory
            Date now = new Date();
            try {
                File dir = requireActivity().getExternalFilesDir(null);
                String path = dir.getAbsolutePath();

                // The name follows the same Date rule as saveImage, so a second share within one
                // second overwrites the file.
                File file = new File(path, now + ".jpg");
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    b[0].compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                }
                return file;

            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File f) {
            super.onPostExecute(f);

            if (f != null) {
                // The file is exposed through a content Uri from FileProvider under this
                // authority, which needs a matching provider whose paths cover this directory, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(getContext(), "com.galletia.Age_Calc.provider", f);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent carries both a text link and the image stream, typed image/jpeg.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.galletia.Age_Calc");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                shareIntent.setType("image/jpeg");


                startActivity(shareIntent);
            }


            // The buttons come back and the dialog closes after the send starts, whether or not a
            // file was written.
            btnRate.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnss.setVisibility(View.VISIBLE);
            btnSharess.setVisibility(View.VISIBLE);


            pdLoading.dismiss();

        }
    }

}
