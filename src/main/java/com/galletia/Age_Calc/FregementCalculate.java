/*
 * Shows a page where a birth date is typed as day, month and year. Each part is checked as it is
 * typed, and once a valid year completes a date that is not in the future, a spinner panel shows
 * for four seconds before a results panel is filled from AgeCalculator. The fields dd, mm and yy
 * carry the typed values from the text watchers into setData and shareText, while endCalender (set
 * through setEndDate by the today links or a date picker) is the date the age is measured to. From
 * the results the user can share a text summary, save a screenshot as a JPEG on a background task,
 * or press back to clear the inputs. The three panels bgInput, bgprogress and bgOutput are
 * switched so that only one shows at a time.
 */
package com.galletia.Age_Calc;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.galletia.Age_Calc.Dilog.CustomDailogExit;
import com.galletia.Age_Calc.Dilog.CustomDialogSS;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FregementCalculate extends BaseActivity {
    LinearLayout bgOutput;
    Button btnok;
    private RelativeLayout bgInput;
    private TextView ageTextViewYear;
    private TextView ageTextViewMonth;
    private TextView ageTextViewDay;
    private TextView bDateTextView;
    private TextView remaininDaysTextView;
    private TextView dayofBTextView;
    private TextView dayofBTextView1;
    private TextView tvTotalMonth;
    private TextView tvTotlaWeek;
    private TextView tvTotalDay;
    private TextView tvTotalHour;
    private TextView tvfName;
    private TextView tvsName;
    private TextView tvtName;
    private TextView tvFbirthday;
    private TextView tvSbirthday;
    private TextView tvTbirthday;
    private TextView tvbirthOfDay;
    private RelativeLayout bgprogress;
    /**
     * Last values parsed from the three text fields, with mm kept 1-based as typed. They are set
     * even when the value is then rejected, so they can hold an out-of-range number while the
     * matching field is empty.
     */
    int dd, mm, yy;
    AgeCalculator ageCalculator;

    private RelativeLayout btnRate, btnShare, btnss,btnSharess;

    private ImageView img;

    Animation animation;
    EditText etDay, etMonth, etYear;
    private TextView txtsetToday;
    LinearLayout txtsetTodayL;
    private TextView txtcurrentdate;
    private Button txtcalenderpicker;
    LinearLayout txtcalenderpickerL;


    /**
     * Date the age is measured to; it holds the calendar object handed to setEndDate, not a copy
     * of it.
     */
    Calendar endCalender;

    private Timer timer = new Timer();
    private final long DELAY = 500; // in ms
    /**
     * Time the spinner panel stays up before startProgress swaps in the results.
     */
    private final long ProgressDELAY = 4000; // in ms
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved language key is applied before the layout is inflated, with the English name
        // string as the fallback when nothing was saved.
        SharedPreferences s = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        MainActivity.instance.SelectLanguage(getContext(), s.getString(Globle.keyCurrentLang, getResources().getString(R.string.english)));
        MainActivity.instance.setAppLocale(Globle.CurrentLang);
        View v = inflater.inflate(R.layout.fregment_calculate, container, false);
        ageCalculator = new AgeCalculator();
        init(v);
        Listener();
        Onclick();
        // Start in the input state: input panel shown, spinner and results hidden.
        bgInput.setVisibility(View.VISIBLE);
        bgprogress.setVisibility(View.GONE);
        bgOutput.setVisibility(View.GONE);
        return v;
    }

    private void init(View v) {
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

        bgprogress = v.findViewById(R.id.bgProgress);
        bgOutput = v.findViewById(R.id.bgOutput);
        bgInput = v.findViewById(R.id.bgInput);

        img = v.findViewById(R.id.imageView);

        btnRate = v.findViewById(R.id.btnRate);
        btnShare = v.findViewById(R.id.btnShare);
        btnss = v.findViewById(R.id.btnss);
        btnSharess = v.findViewById(R.id.btnSharess);

        etDay = v.findViewById(R.id.etDay);
        etMonth = v.findViewById(R.id.etMonth);
        etYear = v.findViewById(R.id.etYear);

        btnok = v.findViewById(R.id.btnOk);
        txtsetToday = v.findViewById(R.id.txtsetToday);
        txtsetTodayL = v.findViewById(R.id.txtsetTodayL);
        txtcurrentdate = v.findViewById(R.id.txtcurrentdate);
        txtcalenderpicker = v.findViewById(R.id.txtcalenderpicker);
        txtcalenderpickerL = v.findViewById(R.id.txtcalenderpickerL);

        // The end date defaults to the moment the views are built, so ages are measured to today
        // until the user picks another date.
        setEndDate(Calendar.getInstance());


    }

    /**
     * Wires the three date fields and the end-date controls. The year watcher is the only path
     * that starts a calculation; the day and month watchers just range-check and record their
     * values.
     */
    private void Listener() {
        etDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing a field with setText("") fires this watcher again with empty text, and
                // the length check lets that pass without parsing.
                if (s.length() > 0) {
                    int temp = Integer.parseInt(s.toString());
                    dd = temp;
                    // Only the 1 to 31 range is checked here; whether the day exists in the chosen
                    // month is not tested, and Calendar's lenient default later rolls an overflow
                    // forward, so day 31 of month 2 in a non-leap year becomes 3 March.
                    if (temp < 1 || temp > 31) {
                        etDay.setText("");
                        LayoutInflater inflater = getLayoutInflater();
                        View view = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                        TextView txt = view.findViewById(R.id.text);
                        txt.setText("Day is not valid");
                        Toast toast = new Toast(getActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(view);
                        toast.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    int temp = Integer.parseInt(s.toString());
                    mm = temp;
                    // Month must be 1 to 12; it is stored 1-based and converted to Calendar's
                    // 0-based month by subtracting one wherever a Calendar is built.
                    if (temp < 1 || temp > 12) {
                        etMonth.setText("");
                        LayoutInflater inflater = getLayoutInflater();
                        View view = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                        TextView txt = view.findViewById(R.id.text);
                        txt.setText("Month Is Not Valid");
                        Toast toast = new Toast(getActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(view);
                        toast.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    int temp = Integer.parseInt(s.toString());
                    yy = temp;
                    // Nothing is checked until four digits are present, so partial years such as
                    // 19 are stored in yy without a message.
                    if (s.length() >= 4) {
                        if (temp < 1000 || temp > 9999) {
                            etYear.setText("");
                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                            TextView txt = view.findViewById(R.id.text);
                            txt.setText("Year is not valid");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            toast.show();
                        } else if (etDay.getText().toString().isEmpty()) {
                            etYear.setText("");
                            etDay.requestFocus();
                            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(etDay, InputMethodManager.SHOW_IMPLICIT);
                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                            TextView txt = view.findViewById(R.id.text);
                            txt.setText("Enter Date");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            toast.show();
                        } else if (etMonth.getText().toString().isEmpty()) {
                            etYear.setText("");
                            etMonth.requestFocus();
                            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(etMonth, InputMethodManager.SHOW_IMPLICIT);
                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                            TextView txt = view.findViewById(R.id.text);
                            txt.setText("Enter Month");
                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            toast.show();
                        } else if (!etDay.getText().toString().isEmpty() && !etMonth.getText().toString().isEmpty() && !etYear.getText().toString().isEmpty()) {
                            // c1 keeps the current time of day and only has its date moved, so
                            // entering today's date gives a difference of zero or slightly more
                            // and is accepted.
                            Calendar c1 = Calendar.getInstance();
                            Calendar c2 = Calendar.getInstance();
                            c1.set(Calendar.YEAR, yy);
                            c1.set(Calendar.MONTH, mm - 1);
                            c1.set(Calendar.DAY_OF_MONTH, dd);
                            long dif = c2.getTimeInMillis() - c1.getTimeInMillis();
                            // The test is against the device's current time, not endCalender, so a
                            // birth date after a chosen past end date still passes here.
                            if (dif >= 0) {
                                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                View ss = getActivity().getCurrentFocus();
                                // With no focused view a throwaway View supplies the window token
                                // argument for the hide call.
                                if (ss == null) {
                                    ss = new View(getContext());
                                }
                                inputMethodManager.hideSoftInputFromWindow(ss.getWindowToken(), 0);
                                // The panel swap waits 300 ms after the keyboard is asked to hide;
                                // startProgress then adds its own four-second delay before results
                                // appear.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run()
                                    {
                                        bgInput.setVisibility(View.GONE);
                                        bgprogress.setVisibility(View.VISIBLE);
                                        bgOutput.setVisibility(View.GONE);
                                        startProgress();
                                    }
                                }, 300);
                            } else {
                                LayoutInflater inflater = getLayoutInflater();
                                View view = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                                TextView txt = view.findViewById(R.id.text);
                                txt.setText("Don't enter more than today's date");
                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(view);
                                toast.show();
                                etDay.setText("");
                                etMonth.setText("");
                                etYear.setText("");
                                etDay.requestFocus();
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The text link and its layout wrapper do the same thing: reset the end date to now and
        // give the date label a different colour from the one setEndDate applies.
        txtsetToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                setEndDate(cal);
                txtcurrentdate.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });
        txtsetTodayL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                setEndDate(cal);
                txtcurrentdate.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });
        txtcalenderpicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = endCalender.get(Calendar.YEAR);
                int month = endCalender.get(Calendar.MONTH);
                int day = endCalender.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yy, int mm, int dd) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, yy);
                        cal.set(Calendar.MONTH, mm);
                        cal.set(Calendar.DAY_OF_MONTH, dd);
                        setEndDate(cal);
                    }
                };
                // The dialog opens on the current end date, read from endCalender with Calendar's
                // own 0-based month.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), ondate, year, month, day);
                datePickerDialog.show();
            }
        });
        txtcalenderpickerL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = endCalender.get(Calendar.YEAR);
                int month = endCalender.get(Calendar.MONTH);
                int day = endCalender.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yy, int mm, int dd) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, yy);
                        cal.set(Calendar.MONTH, mm);
                        cal.set(Calendar.DAY_OF_MONTH, dd);
                        setEndDate(cal);
                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), ondate, year, month, day);
                datePickerDialog.show();
            }
        });

    }


    /**
     * Shows the spinner with the loading animation and, after ProgressDELAY, swaps to the results
     * panel and fills it through setData.
     */
    private void startProgress() {
        bgprogress.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
        img.startAnimation(animation);
        // A new Timer is made for each calculation. The one it replaces, the field's first
        // instance included, is cancelled so that its thread ends.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so all view changes are posted back to
                // the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bgInput.setVisibility(View.GONE);
                        bgprogress.setVisibility(View.GONE);
                        bgOutput.setVisibility(View.VISIBLE);
                        setData();
                    }
                });
            }
        }, ProgressDELAY);
    }

    /**
     * Rebuilds the results from dd, mm, yy and endCalender. The language is applied again first so
     * that each getString below returns text in the chosen language.
     */
    private void setData() {
        SharedPreferences s = getContext().getSharedPreferences(Globle.myPref, Context.MODE_PRIVATE);
        MainActivity.instance.SelectLanguage(getContext(), s.getString(Globle.keyCurrentLang, getResources().getString(R.string.english)));
        MainActivity.instance.setAppLocale(Globle.CurrentLang);
        // cal is the birth date with hour, minute and second cleared; the millisecond field keeps
        // whatever Calendar.getInstance gave it.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, yy);
        cal.set(Calendar.MONTH, mm - 1);
        cal.set(Calendar.DAY_OF_MONTH, dd);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // The end date, the raw birth inputs and the birth Calendar are all handed to
        // ageCalculator before the year, month and day parts are computed and read back.
        ageCalculator.setEndCalender(endCalender);
        ageCalculator.setStartUserInputs(yy, mm - 1, dd);
        ageCalculator.setDayOfBirth(cal);
        ageCalculator.calculateYear();
        ageCalculator.calculateMonth();
        ageCalculator.calculateDay();
        // Shows the numbers exactly as typed, unpadded and before any lenient roll-over, for
        // example 5/3/ followed by the year.
        bDateTextView.setText(dd + "/" + mm + "/" + yy);
        String year = ageCalculator.getResultYear() + getString(R.string.year);
        String month = ageCalculator.getResultMonth() + getString(R.string.month);
        String day = ageCalculator.getResultDay() + getString(R.string.day);
        ageTextViewYear.setText(year);
        ageTextViewMonth.setText(month);
        ageTextViewDay.setText(day);
        String st = "";
        // getDayOfBirth is matched against English day names, case-sensitively; a value matching
        // none leaves st empty, so all three day labels show blank text.
        switch (ageCalculator.getDayOfBirth()) {
            case "Saturday":
                st = getString(R.string.saturday);
                break;
            case "Sunday":
                st = getString(R.string.sunday);
                break;
            case "Monday":
                st = getString(R.string.monday);
                break;
            case "Tuesday":
                st = getString(R.string.tuesday);
                break;
            case "Wednesday":
                st = getString(R.string.wednesday);
                break;
            case "Thursday":
                st = getString(R.string.thursday);
                break;
            case "Friday":
                st = getString(R.string.friday);
                break;
        }
        tvbirthOfDay.setText(st);
        dayofBTextView.setText(st);
        dayofBTextView1.setText(st);

        Resources resources = this.getResources();
        String[] traits = null;
        Log.d("FregementCalculate", ageCalculator.getDayOfBirth());
        // traits is assigned only when one of the seven names matches. Each array must hold at
        // least three entries, because indexes 0 to 2 are read below.
        switch (ageCalculator.getDayOfBirth()) {
            case "Saturday":
                traits = resources.getStringArray(R.array.ASaturday);
                break;
            case "Sunday":
                traits = resources.getStringArray(R.array.ASunday);
                break;
            case "Monday":
                traits = resources.getStringArray(R.array.AMonday);
                break;
            case "Tuesday":
                traits = resources.getStringArray(R.array.ATuesday);
                break;
            case "Wednesday":
                traits = resources.getStringArray(R.array.AWednesday);
                break;
            case "Thursday":
                traits = resources.getStringArray(R.array.AThursday);
                break;
            case "Friday":
                traits = resources.getStringArray(R.array.AFriday);
                break;
        }
        tvfName.setText(traits[0]);
        tvsName.setText(traits[1]);
        tvtName.setText(traits[2]);

        // The birth month is passed 0-based here, matching Calendar's numbering.
        remaininDaysTextView.setText("" + ageCalculator.calculateRemainingDays(mm - 1, dd));
        tvTotalMonth.setText(ageCalculator.monthsBetweenDates());
        tvTotalDay.setText(ageCalculator.daysBetweenDates());
        tvTotlaWeek.setText(ageCalculator.weekBetweenDates());
        tvTotalHour.setText(ageCalculator.hourBetweenDates());
        tvFbirthday.setText(ageCalculator.getNextFirstBirthday(getContext()));
        tvSbirthday.setText(ageCalculator.getNextSecondBirthday(getContext()));
        tvTbirthday.setText(ageCalculator.getNextThirdBirthday(getContext()));
    }

    /**
     * Sets up the results-panel buttons. Each vibrates briefly through Globle.vibe before acting.
     */
    private void Onclick() {
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);
                // A fixed promotional message ending in the app's store link, sent as plain text
                // to whichever app the user picks.
                String data = "💢 *Amazing App* 💢" + "\n\n" + "💓 *Specially For You* 💓" + "\n\n" + "📲 *For Install Click Here* ⤵" + "\n" + "http://play.google.com/store/apps/details?id=com.galletia.Age_Calc";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, data);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galletia.Age_Calc")));
            }
        });
        // All four action buttons and the ad are hidden so the screenshot shows only the results;
        // saveImage.onPostExecute shows them again.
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
        btnSharess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globle.vibe.vibrate(30);
                shareText();
            }
        });
    }

    /**
     * Builds the text summary from dd, mm, yy and endCalender rather than reading the on-screen
     * labels, so it recomputes everything through ageCalculator. It passes the birth Calendar as
     * the start (setStartCalender) where setData passes the raw inputs (setStartUserInputs).
     */
    public void shareText() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, yy);
        cal.set(Calendar.MONTH, mm - 1);
        cal.set(Calendar.DAY_OF_MONTH, dd);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        ageCalculator.setEndCalender(endCalender);
        ageCalculator.setStartCalender(cal);
        ageCalculator.setDayOfBirth(cal);
        ageCalculator.calculateYear();
        ageCalculator.calculateMonth();
        ageCalculator.calculateDay();

        String year = ageCalculator.getResultYear() + getString(R.string.year);
        String month = ageCalculator.getResultMonth() + getString(R.string.month);
        String day = ageCalculator.getResultDay() + getString(R.string.day);
        String st = "";
        switch (ageCalculator.getDayOfBirth()) {
            case "Saturday":
                st = getString(R.string.saturday);
                break;
            case "Sunday":
                st = getString(R.string.sunday);
                break;
            case "Monday":
                st = getString(R.string.monday);
                break;
            case "Tuesday":
                st = getString(R.string.tuesday);
                break;
            case "Wednesday":
                st = getString(R.string.wednesday);
                break;
            case "Thursday":
                st = getString(R.string.thursday);
                break;
            case "Friday":
                st = getString(R.string.friday);
                break;
        }
        String da = getResources().getString(R.string.birthdate);

        String s = "";
        // The date is read back from cal and the month is turned 1-based again, so a rolled-over
        // input such as day 31 of month 2 appears here as its normalised date, while setData shows
        // the typed numbers.
        s += "🎂 *" + da + cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR) + " " + st + "*" + "\n\n";
        s += "⚛️ *" + getResources().getString(R.string.age) + year + month + day + getResources().getString(R.string.hai) + "*" + "\n\n";
        s += "👨‍🦲 *" + getResources().getString(R.string.yourBirth) + st + getResources().getString(R.string.koHuaTha) + "*" + "\n\n";
        s += "*\"" + st + "\"" + getResources().getString(R.string.birthdayPerson) + "*" + "\n";
        Resources resources = this.getResources();
        String[] traits = null;
        switch (ageCalculator.getDayOfBirth()) {
            case "Saturday":
                traits = resources.getStringArray(R.array.ASaturday);
                break;
            case "Sunday":
                traits = resources.getStringArray(R.array.ASunday);
                break;
            case "Monday":
                traits = resources.getStringArray(R.array.AMonday);
                break;
            case "Tuesday":
                traits = resources.getStringArray(R.array.ATuesday);
                break;
            case "Wednesday":
                traits = resources.getStringArray(R.array.AWednesday);
                break;
            case "Thursday":
                traits = resources.getStringArray(R.array.AThursday);
                break;
            case "Friday":
                traits = resources.getStringArray(R.array.AFriday);
                break;
        }
        // traits is set only by a matching case above, and its indexes 0 to 2 are read, as in
        // setData.
        s += "(1) " + traits[0] + "\n";
        s += "(2) " + traits[1] + "\n";
        s += "(3) " + traits[2] + "\n\n";
        // Remaining days is computed from cal's normalised month (0-based) and day.
        s += "*" + getResources().getString(R.string.nextBirthday) + ageCalculator.calculateRemainingDays(cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)) + getResources().getString(R.string.dikKeBad) + "*" + "\n";
        s += "(1) " + ageCalculator.getNextFirstBirthday(getContext()) + "\n";
        s += "(2) " + ageCalculator.getNextSecondBirthday(getContext()) + "\n";
        s += "(3) " + ageCalculator.getNextThirdBirthday(getContext()) + "\n\n";
        s += "*" + getResources().getString(R.string.moreInfo) + "*" + "\n";
        s += getResources().getString(R.string.totalMonth) + ageCalculator.monthsBetweenDates() + "\n";
        s += getResources().getString(R.string.totalWeek) + ageCalculator.weekBetweenDates() + "\n";
        s += getResources().getString(R.string.totalDay) + ageCalculator.daysBetweenDates() + "\n";
        s += getResources().getString(R.string.totalhour) + ageCalculator.hourBetweenDates() + "\n\n";
        // The separator and promotional block are appended last, after all the age details.
        s += "======================" + "\n\n";
        s += "💢 *Amazing App* 💢" + "\n\n" + "💓 *Specially For You* 💓" + "\n\n" + "📲 *For Install Click Here* ⤵" + "\n" + "http://play.google.com/store/apps/details?id=com.galletia.Age_Calc";


        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, s);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Stores the given calendar as the end date and shows it as dd/MM/yyyy, so day 7 of month 3
     * prints as 07/03/ followed by the four-digit year. Each call sets the highlight colour; the
     * today links then replace it with theirs.
     */
    public void setEndDate(Calendar endDate) {
        this.endCalender = endDate;
        SimpleDateFormat dateHelper = new SimpleDateFormat("dd/MM/yyyy");
        this.txtcurrentdate.setText(dateHelper.format(endCalender.getTime()));
        txtcurrentdate.setTextColor(Color.parseColor("#FFF300"));
    }

    /**
     * Hides nothing itself; the btnss handler hides the buttons first. The 25 ms post runs the
     * capture on the UI thread after those visibility changes have had a chance to redraw.
     */
    private void takeScreenShot() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run()
                {
                // create bitmap screen capture
                View v1 = getActivity().getWindow().getDecorView().getRootView();
                // The drawing cache is switched on only long enough to build a Bitmap from it,
                // then switched off again.
                v1.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
                v1.setDrawingCacheEnabled(false);
                // JPEG encoding and file writing are handed to saveImage, which runs them off the
                // UI thread.
                new saveImage().execute(bitmap);
                }
            }, 25);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the given file in an image viewer through a file: URI made by Uri.fromFile.
     */
    private void openScreenShot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /**
     * Captures the window at once and hands the bitmap to shareSS, which writes it to a file and
     * opens a share chooser.
     */
    private void shareScreenShot() {
        try {
            // create bitmap screen capture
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
     * The progress timer goes with the page, so it never fires into a page that is gone.
     */
    @Override
    public void onDestroyView() {
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        if (Globle.CurrentTab == 1) {
            Log.d("FregementCalculate", "onBackPressed");

            // From the results panel, back returns to a blank input panel instead of leaving; from
            // any other panel it opens the exit dialog.
            if (bgOutput.getVisibility() == View.VISIBLE) {
                // Globle.count flips between 1 and 2 on each return from results.
                // loadInterstitialAd is therefore called on every other return.
                if (Globle.count == 2) {
                    Globle.count = 1;
                    MainActivity.loadInterstitialAd();
                }else{
                    Globle.count=2;
                }
                bgOutput.setVisibility(View.GONE);
                bgprogress.setVisibility(View.GONE);
                bgInput.setVisibility(View.VISIBLE);
                // Clearing the fields fires their watchers with empty text, which they skip, so no
                // validation message appears.
                etDay.setText("");
                etMonth.setText("");
                etYear.setText("");
                etDay.requestFocus();
            } else {
                FragmentManager fm = getFragmentManager();
                CustomDailogExit exit = new CustomDailogExit(MainActivity.instance);
                exit.show(fm, "");
            }
        }
        return true;
    }


    /**
     * Writes the captured bitmap to a JPEG in the app's external files folder and shares it, with
     * the store link as extra text. The action buttons stay hidden while it runs.
     */
    private class shareSS extends AsyncTask<Bitmap, Void, File> {
        /**
         * The dialog is built with the context available when the task object is created, which is
         * on the UI thread just before execute.
         */
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tLoading...");
            pdLoading.show();
            btnRate.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnss.setVisibility(View.GONE);
            btnSharess.setVisibility(View.GONE);
        }

        @Override
        protected File doInBackground(Bitmap... params) {
            File imageFile = null;
            Date now = new Date();
            try {
                // If getExternalFilesDir returns null, the resulting NullPointerException is
                // caught below and the task returns null.
                String mPath = requireActivity().getExternalFilesDir(null).getAbsolutePath();
                // The file name is Date's default text form plus .jpg; it contains spaces and
                // colons, and two captures in the same second share a name, so the second
                // overwrites the first.
                imageFile = new File(mPath, now + ".jpg");
                // try-with-resources closes the stream even if compress throws; quality 100 is the
                // highest JPEG setting.
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    int quality = 100;
                    params[0].compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
            return imageFile;
        }


        @Override
        protected void onPostExecute(File imageFile) {
            super.onPostExecute(imageFile);

            // A null file means the write failed, so sharing is skipped, but the buttons are
            // restored and the dialog dismissed either way.
            if (imageFile != null) {
                // FileProvider needs this authority to match a provider declared for the app, and
                // the file must lie under a path that provider exposes, or getUriForFile throws.
                Uri uriToImage = FileProvider.getUriForFile(getContext(), "com.galletia.Age_Calc.provider", imageFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.galletia.Age_Calc");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
                shareIntent.setType("image/jpeg");
                startActivity(shareIntent);
            }
            btnRate.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnss.setVisibility(View.VISIBLE);
            btnSharess.setVisibility(View.VISIBLE);
            pdLoading.dismiss();
        }
    }

    /**
     * Saves the screenshot bitmap as a JPEG in a Screenshot subfolder of the app's external files
     * folder. On completion it restores the buttons and the ad, then shows the saved file in
     * CustomDialogSS.
     */
    private class saveImage extends AsyncTask<Bitmap, Void, File> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tLoading...");
            pdLoading.show();
            btnRate.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnss.setVisibility(View.GONE);
            btnSharess.setVisibility(View.GONE);
        }

        @Override
        protected File doInBackground(Bitmap... params) {
            File imageFile = null;
            Date now = new Date();
            try {
                String mPath = requireActivity().getExternalFilesDir(null).getAbsolutePath();
                String mfolder = mPath + "/My Age Calculator/Screenshot";

                File folder = new File(mfolder);
                // The File object is only a path, so creating it before the folder exists is fine;
                // mkdirs makes any missing parent folders before the stream opens.
                imageFile = new File(mfolder, now + ".jpg");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    int quality = 100;
                    params[0].compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                }

            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
            return imageFile;
        }

        @Override
        protected void onPostExecute(File imageFile) {
            super.onPostExecute(imageFile);
            // Buttons and the ad come back whether or not the save worked, undoing what the btnss
            // handler hid.
            btnRate.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnss.setVisibility(View.VISIBLE);
            btnSharess.setVisibility(View.VISIBLE);
            MainActivity.showad();
            pdLoading.dismiss();
            // The preview dialog opens only when a file was written; on failure the user gets no
            // message beyond the restored buttons.
            if(imageFile!=null) {
                CustomDialogSS crossDialog = new CustomDialogSS(getActivity(), imageFile);
                crossDialog.show();
            }
        }
    }
}
