/*
 * Works out an age and related figures from two calendars, a start (the birth date) and an end
 * (the reference day). Callers fill them through the set...Calender or set...UserInputs methods,
 * which also copy year, 0-based month and day into public int fields. calculateYear,
 * calculateMonth and calculateDay must then run in that order, each borrowing from the result of
 * the one before. The next-birthday methods move the start date into the end or current year and
 * render it with a localized weekday name, and the *BetweenDates methods turn the millisecond gap
 * between the calendars into totals.
 */
package com.galletia.Age_Calc;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AgeCalculator {

    /**
     * Months here are 0-based as in Calendar.MONTH, so January is 0. Writing these fields directly
     * does not change the calendars, which the birthday and *BetweenDates methods read.
     */
    public int startYear,
            endYear,
            startMonth,
            endMonth,
            startDay,
            endDay;
    /**
     * Written only by the calculate methods and read back through the getResult getters.
     */
    private int resultDay,
            resultMonth,
            resultYear;
    /**
     * Both hold the moment of construction, time of day included, until a setter replaces or
     * adjusts them.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * Holds the weekday of whichever calendar was set last, since both setters overwrite it.
     */
    private String currentDay;
    private String dayOfBirth;

    /**
     * Keeps the given Calendar object itself, so later changes the caller makes to it also move
     * the end date; returns the English weekday and day/month/year with the 0-based month raised
     * by one.
     */
    public String setEndCalender(Calendar calendar) {

        this.endCalendar = calendar;
        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH);
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        currentDay = endCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        return currentDay + ", "
                + endDay + "/"
                + (endMonth + 1) + "/"
                + endYear;
    }

    public String setStartCalender(Calendar calendar) {
        this.startCalendar = calendar;
        startYear = startCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH);
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        currentDay = startCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        return currentDay + ", "
                + startDay + "/"
                + (startMonth + 1) + "/"
                + startYear;
    }

    /**
     * Only year, month and day change, so the start keeps the time of day its calendar already
     * had; month must be 0-based.
     */
    public void setStartUserInputs(int year, int month, int day) {
        this.startYear = year;
        this.startMonth = month;
        this.startDay = day;
        startCalendar.set(Calendar.YEAR, startYear);
        startCalendar.set(Calendar.MONTH, startMonth);
        startCalendar.set(Calendar.DAY_OF_MONTH, startDay);
    }

    public void setEndUserInputs(int year, int month, int day) {
        this.endYear = year;
        this.endMonth = month;
        this.endDay = day;
        endCalendar.set(Calendar.YEAR, endYear);
        endCalendar.set(Calendar.MONTH, endMonth);
        endCalendar.set(Calendar.DAY_OF_MONTH, endDay);
    }

    public String getDayOfBirth() {
        return dayOfBirth;
    }

    public void setDayOfBirth(Calendar calendar) {
        this.dayOfBirth = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
    }

    /**
     * Plain year difference; calculateMonth and calculateDay may later take one year off it, so
     * this must run first.
     */
    public void calculateYear() {
        this.resultYear = endYear - startYear;
    }

    /**
     * When the end month comes earlier in the year a year is borrowed: start month 7 and end month
     * 2 give 2 - 7 + 12 = 7 months, and resultYear drops by one.
     */
    public void calculateMonth() {
        if (endMonth >= startMonth) {
            resultMonth = endMonth - startMonth;
        } else {
            resultMonth = endMonth - startMonth;
            resultMonth = resultMonth + 12;
            resultYear--;
        }
    }

    /**
     * Borrows a month of a flat 30 days when the end day is smaller; a month count of zero borrows
     * from the year instead and becomes 11. Continuing the example, start day 15 and end day 10
     * give 10 - 15 + 30 = 25 days and months 7 to 6, so a year gap of 24 ends as 23 years, 6
     * months, 25 days.
     */
    public void calculateDay() {
        if (endDay >= startDay) {
            resultDay = endDay - startDay;
        } else {
            resultDay = endDay - startDay;
            resultDay = resultDay + 30;
            int tmp = resultMonth;
            if (tmp == 0) {
                resultMonth = 11;
                resultYear--;
            } else {
                tmp--;
                resultMonth = tmp;
            }
        }

    }

    public int getResultYear() {
        return resultYear;
    }

    public int getResultMonth() {
        return resultMonth;
    }

    public int getResultDay() {
        return resultDay;
    }

    public int getstartYear() {

        return startYear;
    }

    public int getstartMonth() {

        return startMonth;
    }

    public int getstartDay() {
        return startDay;
    }

    /**
     * Counts days from endCalendar to the next birthday, where the next birthday comes from
     * getNextFirstBirthdayCal and so is judged against the real current time, not against
     * endCalendar.
     */
    public int calculateRemainingDays(int month, int day) {
        Calendar nextFirstBirthday = getNextFirstBirthdayCal(startCalendar);
        long diff = nextFirstBirthday.getTimeInMillis() - endCalendar.getTimeInMillis();
        // TimeUnit.convert drops the fractional day, truncating toward zero, so a gap of 10.9 days
        // counts as 10.
        int remainingDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        // Counts of 365 or more are lowered by 365 and negative counts raised by 365, assuming a
        // 365-day year: 370 becomes 5 and -10 becomes 355.
        if (remainingDays >= 365) {
            remainingDays = remainingDays - 365;
        } else if (remainingDays < 0) {
            remainingDays = 365 - Math.abs(remainingDays);
        }
        return remainingDays;
    }

    /**
     * Moves the birth date into the end date's year; if that moment is at or before the end (diff
     * <= 0) the next birthday is a year later, and the comparison includes the time of day both
     * calendars carry.
     */
    public String getNextFirstBirthday(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startCalendar.getTimeInMillis());
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(endCalendar.getTimeInMillis());
        cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
        Calendar examCal = Calendar.getInstance();
        examCal.setTimeInMillis(cal.getTimeInMillis());
        long diff = cal.getTimeInMillis() - today.getTimeInMillis();
        if (diff <= 0) {
            examCal.set(Calendar.YEAR,
                    today.get(Calendar.YEAR) + 1);
        }
        int year = examCal.get(Calendar.YEAR);
        int month = examCal.get(Calendar.MONTH);
        int day = examCal.get(Calendar.DAY_OF_MONTH);
        String dayName = examCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        // Maps the English weekday name to the app's string resource for that day; a name not
        // listed leaves the weekday empty in the result.
        switch (dayName) {
            case "Sunday":
                dayName = context.getString(R.string.sunday);
                break;
            case "Monday":
                dayName = context.getString(R.string.monday);
                break;
            case "Tuesday":
                dayName = context.getString(R.string.tuesday);
                break;
            case "Wednesday":
                dayName = context.getString(R.string.wednesday);
                break;
            case "Thursday":
                dayName = context.getString(R.string.thursday);
                break;
            case "Friday":
                dayName = context.getString(R.string.friday);
                break;
            case "Saturday":
                dayName = context.getString(R.string.saturday);
                break;
            default:
                dayName = "";
                break;
        }
        // A birthday on day 7 of month index 4 prints as 7/5/year - weekday.
        return day + "/" + (month + 1) + "/" + year + " - " + dayName;
    }

    /**
     * The birthday after the one getNextFirstBirthday returns: two years on if this year's has
     * passed or falls on the end moment, otherwise one; formatting is the same.
     */
    public String getNextSecondBirthday(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startCalendar.getTimeInMillis());
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(endCalendar.getTimeInMillis());
        cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
        Calendar examCal = Calendar.getInstance();
        examCal.setTimeInMillis(cal.getTimeInMillis());

        long diff = cal.getTimeInMillis() - today.getTimeInMillis();
        if (diff <= 0) {
            examCal.set(Calendar.YEAR,
                    today.get(Calendar.YEAR) + 2);
        } else {
            examCal.set(Calendar.YEAR,
                    today.get(Calendar.YEAR) + 1);
        }
        int year = examCal.get(Calendar.YEAR);
        int month = examCal.get(Calendar.MONTH);
        int day = examCal.get(Calendar.DAY_OF_MONTH);
        String dayName = examCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        switch (dayName) {
            case "Sunday":
                dayName = context.getString(R.string.sunday);
                break;
            case "Monday":
                dayName = context.getString(R.string.monday);
                break;
            case "Tuesday":
                dayName = context.getString(R.string.tuesday);
                break;
            case "Wednesday":
                dayName = context.getString(R.string.wednesday);
                break;
            case "Thursday":
                dayName = context.getString(R.string.thursday);
                break;
            case "Friday":
                dayName = context.getString(R.string.friday);
                break;
            case "Saturday":
                dayName = context.getString(R.string.saturday);
                break;
            default:
                dayName = "";
                break;
        }
        return day + "/" + (month + 1) + "/" + year + " - " + dayName;
    }

    /**
     * Two birthdays after the next one: three years on if this year's has passed or falls on the
     * end moment, otherwise two; formatting is the same as in getNextFirstBirthday.
     */
    public String getNextThirdBirthday(Context context) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startCalendar.getTimeInMillis());
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(endCalendar.getTimeInMillis());
        cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
        Calendar examCal = Calendar.getInstance();
        examCal.setTimeInMillis(cal.getTimeInMillis());

        long diff = cal.getTimeInMillis() - today.getTimeInMillis();
        if (diff <= 0) {
            examCal.set(Calendar.YEAR,
                    today.get(Calendar.YEAR) + 3);
        } else {
            examCal.set(Calendar.YEAR,
                    today.get(Calendar.YEAR) + 2);
        }
        int year = examCal.get(Calendar.YEAR);
        int month = examCal.get(Calendar.MONTH);
        int day = examCal.get(Calendar.DAY_OF_MONTH);
        String dayName = examCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        switch (dayName) {
            case "Sunday":
                dayName = context.getString(R.string.sunday);
                break;
            case "Monday":
                dayName = context.getString(R.string.monday);
                break;
            case "Tuesday":
                dayName = context.getString(R.string.tuesday);
                break;
            case "Wednesday":
                dayName = context.getString(R.string.wednesday);
                break;
            case "Thursday":
                dayName = context.getString(R.string.thursday);
                break;
            case "Friday":
                dayName = context.getString(R.string.friday);
                break;
            case "Saturday":
                dayName = context.getString(R.string.saturday);
                break;
            default:
                dayName = "";
                break;
        }
        return day + "/" + (month + 1) + "/" + year + " - " + dayName;
    }

    /**
     * Unlike getNextFirstBirthday, compares against the real current time rather than endCalendar
     * and returns a new Calendar instead of text; cal1 is only read. Globle.setAlarm schedules its
     * alarm at the returned time, time of day included.
     */
    public Calendar getNextFirstBirthdayCal(Calendar cal1) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(cal1.getTimeInMillis());
        Calendar today = Calendar.getInstance();
        cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
        Calendar examCal = Calendar.getInstance();
        examCal.setTimeInMillis(cal.getTimeInMillis());
        long diff = cal.getTimeInMillis() - today.getTimeInMillis();
        if (diff <= 0) {
            examCal.set(Calendar.YEAR,
                    today.get(Calendar.YEAR) + 1);
        }
        return examCal;
    }

    /**
     * Days from now to the next occurrence of cal's month and day, built in the current year with
     * java.util.Date's setters, which work in local time.
     */
    public int calculateRemainingDaysFromCal(Calendar cal) {
        Date d1 = new Date();
        // Day 1 first, so neither the current day nor the birth day rolls into another month
        // while the month is being set.
        d1.setDate(1);
        d1.setMonth(cal.get(Calendar.MONTH));
        d1.setDate(cal.get(Calendar.DAY_OF_MONTH));

        // d2 is in effect the present moment, created just after d1, so a birthday that falls
        // today gives a gap a few milliseconds below zero, which truncates to 0.
        Date d2 = new Date();
        d2.setDate(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        d2.setMonth(Calendar.getInstance().get(Calendar.MONTH));

        long diff = d1.getTime() - d2.getTime();
        int remainingDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        // Logs the raw count, before it is folded below.
        Log.d("TAG", String.valueOf(remainingDays));
        // Same folding as in calculateRemainingDays: a birthday yesterday gives -1, which becomes
        // 364.
        if (remainingDays >= 365) {
            remainingDays = remainingDays - 365;
        } else if (remainingDays < 0) {
            remainingDays = 365 - Math.abs(remainingDays);
        }

        return remainingDays;
    }

    /**
     * Returns whole months and the raw day difference joined by a dot, not a decimal fraction:
     * start day 10 of month index 3 and end day 25 of month index 5 a year later give 2 + 12 = 14
     * and 15, so "14.15". The day part is not borrowed against the months and can be negative.
     */
    public String monthsBetweenDates() {

        long m = 0;
        long d = endCalendar.get(Calendar.DAY_OF_MONTH)
                - startCalendar.get(Calendar.DAY_OF_MONTH);
        m += endCalendar.get(Calendar.MONTH)
                - startCalendar.get(Calendar.MONTH);
        m += (endCalendar.get(Calendar.YEAR)
                - startCalendar.get(Calendar.YEAR)) * 12;

        return m + "." + d;
    }

    /**
     * Divides the millisecond gap by the milliseconds in a day as a float, and the int cast drops
     * the fraction, so 2.9 days gives "2"; the calendars' times of day count.
     */
    public String daysBetweenDates() {

        int i = (int) ((endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / (1000f * 60 * 60 * 24));
        return i + "";

    }

    /**
     * Whole weeks from the same day count by integer division: 20 days gives "2".
     */
    public String weekBetweenDates() {

        int i = (int) ((endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / (1000f * 60 * 60 * 24));
        return (i / 7) + "";

    }

    /**
     * Whole hours of the millisecond gap, truncated toward zero by the int cast.
     */
    public String hourBetweenDates() {

        int i = (int) ((endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / (1000f * 60 * 60));
        return (i) + "";

    }
}
