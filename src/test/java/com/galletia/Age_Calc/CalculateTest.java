/*
 * Tests the Calculate tab end to end through AppRobot. Each test gets a fresh MainActivity before
 * it runs and closeAll after it. calculate() fixes the end date with the date picker before typing
 * the birth date, so results are worked out from 10 March 2020 and not from today. waitForResult
 * then outlasts the page's progress timer. The last test checks AgeCalculator directly, calling
 * the year, month and day steps one after another before reading the results.
 */
package com.galletia.Age_Calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculateTest {
    private AppRobot app;
    /**
     * Found without choosing a tab, because the page is already attached once launch returns.
     */
    private FregementCalculate page;


    @After
    public void close() {
        AppRobot.closeAll();
    }

    @Before
    public void launch() {
        app = AppRobot.launch();
        page = app.page(FregementCalculate.class);
    }

    /** Types the birth date 5/3/1990, which brings up the progress panel. */
    private void typeBirthDate() {
        app.type(page, R.id.etDay, "5");
        app.type(page, R.id.etMonth, "3");
        app.type(page, R.id.etYear, "1990");
        // Gives the page 400 ms of looper time to show its progress panel after the year is typed.
        app.idleFor(400);
        assertEquals(View.VISIBLE, app.view(page, R.id.bgProgress).getVisibility());
    }

    /** Picks 10/03/2020 as the end date, then types the birth date 5/3/1990. */
    private void calculate() throws InterruptedException {
        app.click(app.view(page, R.id.txtcalenderpicker));
        // Month 2 is March, so the end date field shows 10/03/2020, as todaySetsTheEndDateBack
        // checks.
        app.pickDate(2020, 2, 10);
        typeBirthDate();
        app.waitForResult();
    }

    private String shown(int id) {
        return AppRobot.text(page.requireView(), id);
    }

    @Test
    public void typedBirthDateGivesTheFullResult() throws Exception {
        calculate();
        assertEquals(View.VISIBLE, app.view(page, R.id.bgOutput).getVisibility());
        assertEquals(View.GONE, app.view(page, R.id.bgInput).getVisibility());
        assertEquals("5/3/1990", shown(R.id.tvUserBirthDay));
        // From 5 March 1990 to 10 March 2020: 30 whole years end on 5 March 2020, no full month
        // follows, and 5 days are left.
        assertEquals("30 Years 0 Months 5 Days", shown(R.id.tvUsersAgeYear) + shown(R.id.tvUsersAgeMonth) + shown(R.id.tvUsersAgeday));
        assertEquals("Monday", shown(R.id.tvTheDayOfBirth));
        assertEquals("Calm Caring Imaginative", shown(R.id.tvfName) + " " + shown(R.id.tvsName) + " " + shown(R.id.tvtName));
        assertEquals("360.5", shown(R.id.tvTotalMonth));
        assertEquals("1566", shown(R.id.tvTotalWeek));
        // 10963 days is 30 years of 365 days, plus 8 leap days, plus the 5 remaining days. 10963 /
        // 7 gives 1566 whole weeks, and 10963 × 24 gives 263112 hours.
        assertEquals("10963", shown(R.id.tvTotalDay));
        assertEquals("263112", shown(R.id.tvTotalHour));
        // The next three birthdays are counted from the end date and not from today: 5 March 2020
        // has passed by 10 March, so the list starts at 2021.
        assertEquals("5/3/2021 - Friday", shown(R.id.tvFbirthday));
        assertEquals("5/3/2022 - Saturday", shown(R.id.tvSbirthday));
        assertEquals("5/3/2023 - Sunday", shown(R.id.tvTbirthday));
        // This value does not follow from the inputs alone, so only its form is checked.
        assertTrue(shown(R.id.tvRemainingDaysForNextBday).matches("\\d+"));
    }

    @Test
    public void shareRateAndScreenshotFromTheResult() throws Exception {
        calculate();
        app.click(app.view(page, R.id.btnSharess));
        Intent text = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        String s = text.getStringExtra(Intent.EXTRA_TEXT);
        // The share text carries the birth date with its weekday and the totals. Each total line
        // ends in a newline.
        assertTrue(s, s.contains("Birth date: 5/3/1990 Monday"));
        assertTrue(s, s.contains("Total weeks: 1566\n"));
        assertTrue(s, s.contains("Total days: 10963\n"));

        app.click(app.view(page, R.id.btnShare));
        assertTrue(shadowOf(app.activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.galletia.Age_Calc"));
        app.click(app.view(page, R.id.btnRate));
        assertEquals("http://play.google.com/store/apps/details?id=com.galletia.Age_Calc",
                shadowOf(app.activity).getNextStartedActivity().getDataString());

        ScreenshotCheck.takeAndShare(app, app.view(page, R.id.btnss));
    }

    @Test
    public void eachCheckShowsItsToastAndClearsItsField() {
        // Each bad value is refused as it is typed. The field's own check shows its toast and
        // empties that field, and the other fields keep their values.
        app.type(page, R.id.etDay, "32");
        assertEquals("Day is not valid", AppRobot.toast());
        assertEquals("", shown(R.id.etDay));
        app.type(page, R.id.etMonth, "13");
        assertEquals("Month Is Not Valid", AppRobot.toast());
        assertEquals("", shown(R.id.etMonth));
        // A four-digit year with a leading zero is refused as well.
        app.type(page, R.id.etYear, "0999");
        assertEquals("Year is not valid", AppRobot.toast());
        assertEquals("", shown(R.id.etYear));

        // With day and month still empty, a valid year is refused and cleared, so the year has to
        // be typed again after each fix. The day is checked before the month.
        app.type(page, R.id.etYear, "1990");
        assertEquals("Enter Date", AppRobot.toast());
        assertEquals("", shown(R.id.etYear));
        app.type(page, R.id.etDay, "5");
        app.type(page, R.id.etYear, "1990");
        assertEquals("Enter Month", AppRobot.toast());
        assertEquals("", shown(R.id.etYear));

        app.type(page, R.id.etMonth, "3");
        // A year past today fails even with all three fields filled, and this check clears every
        // field, not only the year.
        app.type(page, R.id.etYear, "9999");
        assertEquals("Don't enter more than today's date", AppRobot.toast());
        assertEquals("", shown(R.id.etDay) + shown(R.id.etMonth) + shown(R.id.etYear));
        // After the wait the input panel is still shown, so a refused date never starts the
        // progress.
        app.idleFor(400);
        assertEquals(View.VISIBLE, app.view(page, R.id.bgInput).getVisibility());
    }

    @Test
    public void leavingDuringTheProgressCrashesNothing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from any thread that has no handler of its own. The progress timer
        // runs off the main thread, so a crash there would not fail the test directly.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            typeBirthDate();
            // Destroys the activity while the progress timer is running. waitForResult then lets
            // the timer finish against a page that no longer has an activity.
            app.controller.pause().stop().destroy();
            app.waitForResult();
        } finally {
            // Puts the previous handler back even when the test fails, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing the list's text puts any collected exception into the failure message.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void todaySetsTheEndDateBack() {
        app.click(app.view(page, R.id.txtcalenderpicker));
        app.pickDate(2020, 2, 10);
        assertEquals("10/03/2020", shown(R.id.txtcurrentdate));
        app.click(app.view(page, R.id.txtsetToday));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), shown(R.id.txtcurrentdate));
    }

    @Test
    public void backOnTheResultReturnsToAClearedInput() throws Exception {
        calculate();
        // Back while the result is shown returns the page to input and empties the three date
        // fields.
        app.activity.onBackPressed();
        app.idle();
        assertEquals(View.VISIBLE, app.view(page, R.id.bgInput).getVisibility());
        assertEquals(View.GONE, app.view(page, R.id.bgOutput).getVisibility());
        assertEquals("", shown(R.id.etDay) + shown(R.id.etMonth) + shown(R.id.etYear));
    }

    @Test
    public void ageBorrowsDaysFromMonthsAndMonthsFromYears() {
        AgeCalculator age = new AgeCalculator();
        // Months are zero-based: 25 November 2000 to 10 January 2001. Day 10 is below 25, so a
        // month is borrowed. Month 0 is below 10, so a year is borrowed: 0 + 12 − 10 − 1 gives 1
        // month and 0 years.
        age.setStartUserInputs(2000, 10, 25);
        age.setEndUserInputs(2001, 0, 10);
        age.calculateYear();
        age.calculateMonth();
        age.calculateDay();
        assertEquals("0 1 15", age.getResultYear() + " " + age.getResultMonth() + " " + age.getResultDay());

        // Same month in both dates: 2 − 2 is 0. The borrowed day then takes a month, giving 11
        // months, and a year, giving 0 years.
        age.setStartUserInputs(2000, 2, 25);
        age.setEndUserInputs(2001, 2, 10);
        age.calculateYear();
        age.calculateMonth();
        age.calculateDay();
        assertEquals("0 11 15", age.getResultYear() + " " + age.getResultMonth() + " " + age.getResultDay());
    }
}
