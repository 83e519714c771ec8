/*
 * Tests the Compare tab. Each test launches MainActivity, moves to tab 0 and works on that page.
 * enter fills both names and both birth dates, and the assertions read the result texts back.
 * setData is called directly where only the resulting text matters, which skips the progress
 * timer. The last test counts GGADS log lines to see how often Back from a result opens the
 * interstitial, then confirms the exit dialog.
 */
package com.galletia.Age_Calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galletia.Age_Calc.Dilog.CustomDailogExit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CompareTest {
    private AppRobot app;
    private FregmentCompare page;


    @After
    public void close() {
        AppRobot.closeAll();
    }

    @Before
    public void launch() {
        app = AppRobot.launch();
        // Makes the Compare page the shown page before it is looked up.
        app.selectTab(0);
        page = app.page(FregmentCompare.class);
    }

    /**
     * Types the fields one at a time in form order, so each field's own check runs as that field
     * changes.
     */
    private void enter(String name1, String d1, String m1, String y1, String name2, String d2, String m2, String y2) {
        app.type(page, R.id.etName1, name1);
        app.type(page, R.id.etDay1, d1);
        app.type(page, R.id.etMonth1, m1);
        app.type(page, R.id.etYear1, y1);
        app.type(page, R.id.etName2, name2);
        app.type(page, R.id.etDay2, d2);
        app.type(page, R.id.etMonth2, m2);
        app.type(page, R.id.etYear2, y2);
    }

    private String shown(int id) {
        return AppRobot.text(page.requireView(), id);
    }

    @Test
    public void twoBirthDatesGiveTheDifferenceAndWhoIsOlder() throws Exception {
        enter("Asha", "5", "3", "1990", "Ravi", "20", "7", "1992");
        app.click(app.view(page, R.id.btnCompare));
        assertEquals(View.VISIBLE, app.view(page, R.id.bgProgress).getVisibility());
        app.waitForResult();
        assertEquals(View.VISIBLE, app.view(page, R.id.bgOutput).getVisibility());
        assertEquals("Asha is older than Ravi.", shown(R.id.txtCompareEng));
        // From 5 March 1990 to 20 July 1992: 2 years reach 5 March 1992, 4 months reach 5 July,
        // and 15 days reach 20 July.
        assertEquals("2 Years 4 Months 15 Days", shown(R.id.txtYear) + shown(R.id.txtMonth) + shown(R.id.txtDay));
        assertEquals("Asha", shown(R.id.txt11));
        assertEquals("5-3-1990 Monday", shown(R.id.txt13));
        assertEquals("20-7-1992 Monday", shown(R.id.txt23));
        // The first person's current age depends on today, so only its form is checked.
        assertTrue(shown(R.id.txt12).matches("\\d+ Years "));

        app.click(app.view(page, R.id.btnSharess));
        Intent share = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Asha is older than Ravi."));
        assertTrue(text, text.contains("Age difference"));
        assertTrue(text, text.contains("*B'Date : 20-7-1992 Monday*"));

        ScreenshotCheck.takeAndShare(app, app.view(page, R.id.btnss));
    }

    @Test
    public void olderSentenceFollowsTheOrderOfTheDates() {
        enter("Asha", "20", "7", "1992", "Ravi", "5", "3", "1990");
        // setData fills the result straight from the fields, with no button press and no progress
        // wait.
        page.setData();
        // Swapping the dates swaps the sentence but not the difference, so the difference does not
        // depend on which person is entered first.
        assertEquals("Ravi is older than Asha.", shown(R.id.txtCompareEng));
        assertEquals("2 Years 4 Months 15 Days", shown(R.id.txtYear) + shown(R.id.txtMonth) + shown(R.id.txtDay));

        enter("Asha", "5", "3", "1990", "Ravi", "5", "3", "1990");
        page.setData();
        assertEquals("Asha and Ravi are the same age.", shown(R.id.txtCompareEng));
        assertEquals("0 Years 0 Months 0 Days", shown(R.id.txtYear) + shown(R.id.txtMonth) + shown(R.id.txtDay));

        // Empty names fall back to Girl for the first person and Boy for the second. The fallback
        // appears both in the sentence and in the detail column.
        enter("", "5", "3", "1990", "", "20", "7", "1992");
        page.setData();
        assertEquals("Girl is older than Boy.", shown(R.id.txtCompareEng));
        assertEquals("Girl", shown(R.id.txt11));
    }

    @Test
    public void missingDatesAndShortYearsAreRefused() {
        // An empty form is refused first on the first person's date.
        app.click(app.view(page, R.id.btnCompare));
        assertEquals("Enter Girl's Birth Date", AppRobot.toast());
        // A three-digit year passes while it is typed but is refused when the button is pressed.
        enter("Asha", "5", "3", "199", "Ravi", "", "", "");
        app.click(app.view(page, R.id.btnCompare));
        assertEquals("Enter 4 Digit In Year", AppRobot.toast());
        app.type(page, R.id.etYear1, "1990");
        app.click(app.view(page, R.id.btnCompare));
        assertEquals("Enter Boy's Birth Date", AppRobot.toast());
        // A five-digit year is refused as it is typed and then cleared, unlike the short year.
        app.type(page, R.id.etYear1, "12345");
        assertEquals("Year Is Not Valid", AppRobot.toast());
        assertEquals("", shown(R.id.etYear1));
        assertEquals(View.VISIBLE, app.view(page, R.id.bgInput).getVisibility());
    }

    @Test
    public void backFromAResultLoadsTheInterstitialEverySecondTimeThenExits() throws Exception {
        // Sets the shared counter to 2 and clears the log, so the counts begin at zero. The
        // running totals 1, 1, 2 mean the first and third Backs each open the interstitial and the
        // second opens none.
        Globle.count = 2;
        ShadowLog.clear();
        int[] opened = new int[3];
        for (int i = 0; i < 3; i++) {
            enter("Asha", "5", "3", "1990", "Ravi", "20", "7", "1992");
            app.click(app.view(page, R.id.btnCompare));
            // Back comes straight after the button, while the progress is still running, and
            // returns to a cleared input.
            app.activity.onBackPressed();
            app.idle();
            assertEquals(View.VISIBLE, app.view(page, R.id.bgInput).getVisibility());
            assertEquals("", shown(R.id.etName1) + shown(R.id.etYear2));
            // Counts every "Ad Opened" line logged under GGADS so far, so each entry is a running
            // total.
            opened[i] = ShadowLog.getLogsForTag("GGADS").stream().filter(l -> l.msg.equals("Ad Opened")).toArray().length;
        }
        assertEquals("1 1 2", opened[0] + " " + opened[1] + " " + opened[2]);
        // Back came during the progress each time, so no result follows later.
        app.waitForResult();
        assertEquals(View.GONE, app.view(page, R.id.bgOutput).getVisibility());

        app.activity.onBackPressed();
        app.idle();
        // The exit dialog is a DialogFragment, so it is looked for among the fragments and not
        // among the shown dialogs. The last match is kept.
        CustomDailogExit exit = null;
        for (Object f : app.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomDailogExit) {
                exit = (CustomDailogExit) f;
            }
        }
        assertFalse(shadowOf(app.activity).isTaskMovedToBack());
        app.click(exit.btnYes);
        // Yes moves the task to the back; the activity is not finished.
        assertTrue(shadowOf(app.activity).isTaskMovedToBack());
    }
}
