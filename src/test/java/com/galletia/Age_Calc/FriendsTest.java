/*
 * Tests the Friends tab against its database, alarms, files and dialogs. Each test launches
 * MainActivity, selects tab 2 and reads the list through AppRobot.row, which lays the list out so
 * its rows get bound. stored() opens a separate DBManager to read what was actually saved. Friends
 * are mostly added through AppRobot.addFriend. Menu actions run by calling the popup's click
 * listener directly with the chosen item. Files are checked in the activity's external files
 * folder, where the backup and the spreadsheet are written.
 */
package com.galletia.Age_Calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.galletia.Age_Calc.Database.DBManager;
import com.galletia.Age_Calc.Database.Table.PersonInfo;
import com.galletia.Age_Calc.Dilog.CustomDialogAddPerson;
import com.galletia.Age_Calc.Dilog.CustomDialogEXCEL;
import com.galletia.Age_Calc.Dilog.CustomDialogSetting;
import com.galletia.Age_Calc.Dilog.CustomDialogWebView;
import com.galletia.Age_Calc.Dilog.dilog_Export;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private AppRobot app;
    private FregmentFriend page;


    @After
    public void close() {
        AppRobot.closeAll();
    }

    @Before
    public void launch() {
        app = AppRobot.launch();
        app.selectTab(2);
        page = app.page(FregmentFriend.class);
    }

    private List<PersonInfo> stored() {
        // Opens a new DBManager on each call, so the rows come from storage and not from the
        // page's list.
        return new DBManager(app.activity, app.activity).open().getPersonList();
    }

    private String shown(int id) {
        return AppRobot.text(page.requireView(), id);
    }

    private String rowText(int position, int id) {
        return AppRobot.text(app.row(position), id);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads each name as its row shows it, in adapter order.
        for (int i = 0; i < page.personAdapter.getItemCount(); i++) {
            names.add(rowText(i, R.id.txtName));
        }
        return names;
    }

    private void menu(int itemId) {
        app.click(app.view(page, R.id.btnMenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener directly with the item found by id, without tapping the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        app.idle();
    }

    private File backup() {
        // The path where the add and export tests expect the backup file.
        return new File(app.activity.getExternalFilesDir(null), "My Age Calculator/Backup/AGE_CALCULATOR_INFO.DB");
    }

    @Test
    public void listShowsEachFriendAndTheUpcomingBanner() throws Exception {
        // With no friends yet, the message view holds the empty-list text.
        assertEquals("Friend Not Added...!\n\nFirst,  Add Any Friend", shown(R.id.txtNameMsg));
        Calendar today = Calendar.getInstance();
        app.addFriend("asha", 1990, 2, 5);
        // Ravi's birthday is set to today's month and day so the birthday marks appear.
        app.addFriend("Ravi", 2000, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Lets the rows' countdown timers tick once so their texts get filled in.
        app.settle();

        assertEquals("", shown(R.id.txtNameMsg));
        // Names show with a capital first letter: the stored "asha" is shown as "Asha".
        assertEquals("[Ravi, Asha]", names().toString());
        assertEquals("A", rowText(1, R.id.txtFirstLatter));
        // The picker's month 2 shows as 03, because the picker counts months from zero.
        assertEquals("05/03/1990", rowText(1, R.id.txtDate));
        assertTrue(rowText(1, R.id.txtAge).matches("\\d+ Years "));
        assertTrue(rowText(1, R.id.txtCountDown).startsWith("Left: "));
        assertEquals(View.GONE, app.row(1).findViewById(R.id.imgBirth).getVisibility());
        assertEquals(View.VISIBLE, app.view(page, R.id.upcoming).getVisibility());
        assertTrue(shown(R.id.txtUpComeBirDate).startsWith("Left "));
        Calendar nextYear = (Calendar) today.clone();
        nextYear.add(Calendar.YEAR, 1);
        // The app marks "today" as 364 whole days to the next birthday, which holds when no
        // 29 February lies in the coming year.
        if (nextYear.getTimeInMillis() - today.getTimeInMillis() == TimeUnit.DAYS.toMillis(365)) {
            assertEquals(View.VISIBLE, app.row(0).findViewById(R.id.imgBirth).getVisibility());
            assertEquals("Birthday today!", rowText(0, R.id.txtCountDown));
            // The banner names asha in her stored lower case, while Ravi's row carries today's
            // birthday.
            assertEquals("asha", shown(R.id.txtUpComeBirName));
        }
    }

    @Test
    public void addSavesTheFriendAndWritesTheBackup() {
        app.click(app.view(page, R.id.btnAdd));
        CustomDialogAddPerson add = (CustomDialogAddPerson) AppRobot.dialog();
        // Typed with capitals and a trailing space to check that the name is stored trimmed and in
        // lower case.
        add.etPersonName.setText("Asha Rao ");
        app.click(add.txtDate);
        app.pickDate(1990, 2, 5);
        // Uses performClick instead of app.click, which would idle, so the list can be checked
        // before the main looper runs.
        add.yes.performClick();
        // The rows read back after the save reach the list on the main thread, not before.
        assertEquals(0, page.personAdapter.getItemCount());
        app.idle();
        List<PersonInfo> people = stored();
        assertEquals(1, people.size());
        // "Asha Rao " was stored as "asha rao".
        assertEquals("asha rao", people.get(0).getName());
        Calendar dob = Calendar.getInstance();
        // Parses the epoch-millisecond text back to check the picked day. Month 2 is March.
        dob.setTimeInMillis(Long.parseLong(people.get(0).getDob()));
        assertEquals("1990 2 5", dob.get(Calendar.YEAR) + " " + dob.get(Calendar.MONTH) + " " + dob.get(Calendar.DAY_OF_MONTH));
        // The save also wrote the backup, which is non-empty right away.
        assertTrue(backup().length() > 0);
        assertEquals(1, page.personAdapter.getItemCount());
    }

    @Test
    public void addRefusesAnEmptyNameAStoredNameAndAMissingDate() {
        app.addFriend("Asha", 1990, 2, 5);
        app.addFriend("", 1991, 2, 5);
        assertEquals("Enter Friend Name", AppRobot.toast());
        // Names are compared without case, so ASHA clashes with the stored asha.
        app.addFriend("ASHA", 1991, 2, 5);
        assertEquals("This Name Already Exists", AppRobot.toast());
        // Year 0 skips the picker, so no date is set.
        app.addFriend("Ravi", 0, 0, 0);
        assertEquals("Select Date", AppRobot.toast());
        // Only the first add was saved, and the last refused dialog is still open.
        assertEquals(1, stored().size());
        assertTrue(AppRobot.dialog().isShowing());
    }

    @Test
    public void tapOpensTheDetailWithShareScreenshotAndBack() throws Exception {
        app.addFriend("asha", 1990, 2, 5);
        // A tap on a row outside selection mode opens the detail. The 300 ms of looper time lets
        // it appear.
        app.click(app.row(0));
        app.idleFor(300);
        assertEquals(View.VISIBLE, app.view(page, R.id.bgOutput).getVisibility());
        assertEquals(View.GONE, app.view(page, R.id.layoutPerson).getVisibility());
        // The stored "asha" shows capitalised in the detail's name.
        assertEquals("Asha", shown(R.id.txtChatName));
        assertEquals("5/3/1990", shown(R.id.tvUserBirthDay));
        assertEquals("Monday", shown(R.id.tvTheDayOfBirth));
        assertEquals("Calm", shown(R.id.tvfName));
        // The next birthday's year depends on today, so only the day and month are checked.
        assertTrue(shown(R.id.tvFbirthday).startsWith("5/3/"));

        app.click(app.view(page, R.id.btnSharess));
        String text = shadowOf(app.activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Asha was born on a Monday."));
        // The share text's total days must match the value the page shows.
        assertTrue(text, text.contains("Total days: " + shown(R.id.tvTotalDay) + "\n"));
        app.click(app.view(page, R.id.btnRate));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app.activity).getNextStartedActivity().getAction());
        app.click(app.view(page, R.id.btnShare));
        assertEquals(Intent.ACTION_SEND, shadowOf(app.activity).getNextStartedActivity().getAction());
        ScreenshotCheck.takeAndShare(app, app.view(page, R.id.btnss));

        app.activity.onBackPressed();
        app.idle();
        assertEquals(View.VISIBLE, app.view(page, R.id.layoutPerson).getVisibility());
        assertEquals(View.GONE, app.view(page, R.id.bgOutput).getVisibility());
    }

    @Test
    public void longPressSelectsThenEditSavesAndDeleteRemoves() {
        app.addFriend("asha", 1990, 2, 5);
        app.addFriend("ravi", 1992, 6, 20);
        // A long press enters selection mode and shows the edit bar.
        app.row(0).performLongClick();
        app.idle();
        assertEquals(View.VISIBLE, app.view(page, R.id.layoutEdit).getVisibility());
        // Lays out the whole page so each bar button can be checked to have a height and to end
        // above the upcoming row.
        AppRobot.layOut(page.requireView());
        View bar = app.view(page, R.id.layoutEdit), banner = app.view(page, R.id.upcomingRow);
        for (View button : new View[] {app.view(page, R.id.btnEdit), app.view(page, R.id.btnDeleteAll)}) {
            assertTrue(button.getHeight() > 0 && bar.getTop() + button.getBottom() <= banner.getTop());
        }
        app.click(app.view(page, R.id.btnBack));
        assertEquals(View.VISIBLE, app.view(page, R.id.layoutSearch).getVisibility());
        // isLongClick is a static field on FregmentFriend. The test checks it is false after Back
        // leaves selection mode.
        assertFalse(FregmentFriend.isLongClick);

        app.row(0).performLongClick();
        // Row 0 is ravi at this point, so the edit dialog opens with ravi's name.
        app.click(app.view(page, R.id.btnEdit));
        CustomDialogAddPerson edit = (CustomDialogAddPerson) AppRobot.dialog();
        assertEquals("Edit Friend", edit.txtHeading.getText().toString());
        assertEquals("ravi", edit.etPersonName.getText().toString());
        edit.etPersonName.setText("Ravi Kumar");
        app.click(edit.txtDate);
        // Month 10 is November.
        app.pickDate(2000, 10, 15);
        app.click(edit.yes);
        assertEquals("Edited Successfully...", AppRobot.toast());
        // "Ravi Kumar" is stored in lower case and shown with only its first letter capitalised:
        // "Ravi kumar".
        assertEquals("[Ravi kumar, Asha]", names().toString());
        // each alarm rings on the birthday of the friend it names, the edited one included
        List<ScheduledAlarm> alarms = shadowOf(app.activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Two friends give two alarms, so the edit replaced ravi's alarm and did not add a second
        // one.
        assertEquals(2, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            // Each alarm's intent carries the friend's id under Globle.EXTRA_REMINDER_ID, which
            // leads back to a stored birth date.
            String id = shadowOf(alarm.operation).getSavedIntent().getStringExtra(Globle.EXTRA_REMINDER_ID);
            Calendar dob = Calendar.getInstance(), ring = Calendar.getInstance();
            dob.setTimeInMillis(Long.parseLong(page.dbManager.getPersonFromId(id).getDob()));
            ring.setTimeInMillis(alarm.triggerAtTime);
            // Compares month and day only, because the year the alarm rings in depends on today.
            assertEquals(dob.get(Calendar.MONTH) + "/" + dob.get(Calendar.DAY_OF_MONTH), ring.get(Calendar.MONTH) + "/" + ring.get(Calendar.DAY_OF_MONTH));
        }

        app.row(0).performLongClick();
        app.row(1).performClick();
        app.idle();
        // Selecting a second row hides Edit, which works on a single friend.
        assertEquals(View.GONE, app.view(page, R.id.btnEdit).getVisibility());
        app.click(app.view(page, R.id.btnDeleteAll));
        AlertDialog ask = (AlertDialog) AppRobot.dialog();
        // Confirming deletes every selected friend from both the database and the list.
        app.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, stored().size());
        assertEquals(0, page.personAdapter.getItemCount());
    }

    @Test
    public void aDeselectedFriendStaysWhenAnotherSharesTheName() {
        // two friends of one name, as a restored backup may hold them
        for (int i = 0; i < 2; i++) {
            // Inserted straight through the page's DBManager, which skips the add dialog's
            // duplicate-name check.
            PersonInfo asha = new PersonInfo();
            asha.setName("asha");
            asha.setDob("636595200000");
            page.dbManager.insertPerson(asha);
        }
        app.addFriend("ravi", 1992, 6, 20);
        // Records row 1's id before selecting. It belongs to an asha, as the final lookup by name
        // confirms.
        long deselected = page.personInfoList.get(1).getId();
        app.row(2).performLongClick();
        // Two clicks on row 1 select it and then deselect it, so only row 2 stays chosen.
        app.click(app.row(1));
        app.click(app.row(1));
        app.click(app.view(page, R.id.btnDeleteAll));
        app.click(((AlertDialog) AppRobot.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        List<PersonInfo> left = stored();
        assertEquals(2, left.size());
        // The asha that is left is the deselected one, so deletion follows ids and not names.
        assertEquals(deselected, page.dbManager.getPersonFromName("asha").getId());
    }

    @Test
    public void sortsAndSearchReorderAndFilterTheList() {
        // Sorting an empty list is refused with a toast.
        app.click(app.view(page, R.id.btnSort));
        assertTrue(AppRobot.toast().startsWith("First, Add Friend"));
        // Birthdays 10, 100 and 200 days ahead give the same upcoming order on any day the test
        // runs.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 10);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 100);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 200);
        app.addFriend("mira", 1993, last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
        app.addFriend("zoya", 1995, soon.get(Calendar.MONTH), soon.get(Calendar.DAY_OF_MONTH));
        app.addFriend("asha", 1990, later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));

        app.click(app.view(page, R.id.btnSort));
        assertEquals("List Sorted From A to Z", AppRobot.toast());
        assertEquals("[Asha, Mira, Zoya]", names().toString());
        app.click(app.view(page, R.id.btnFilter));
        assertEquals("List Sorted From Upcoming B'Day", AppRobot.toast());
        // Upcoming order: zoya in 10 days, asha in 100, mira in 200.
        assertEquals("[Zoya, Asha, Mira]", names().toString());

        // Search ignores case: "IR" finds Mira.
        app.type(page, R.id.etSearch, "IR");
        assertEquals("[Mira]", names().toString());
        app.type(page, R.id.etSearch, "");
        assertEquals(3, names().size());
    }

    @Test
    public void exportMailsTheBackupAndImportRestoresIt() {
        // Import is refused while no backup exists, because no friend has been saved yet.
        menu(R.id.item_import_backup);
        assertEquals("Backup Not Available", AppRobot.toast());

        app.addFriend("asha", 1990, 2, 5);
        app.addFriend("ravi", 1992, 6, 20);
        menu(R.id.item_export_backup);
        assertTrue(backup().length() > 0);
        // The mail button starts a chooser that wraps an intent aimed at one fixed mail package.
        // The backup is attached as a content URI, not as a file path.
        app.click(((dilog_Export) AppRobot.dialog()).btnMail);
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("content", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Deleting row 0 leaves one friend in the database, while the backup written earlier still
        // holds both.
        app.row(0).performLongClick();
        app.click(app.view(page, R.id.btnDeleteAll));
        app.click(((AlertDialog) AppRobot.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, stored().size());
        menu(R.id.item_import_backup);
        // Import restores both friends from the backup.
        assertEquals("Backup Successfully Imported", AppRobot.toast());
        assertEquals("[Ravi, Asha]", names().toString());

        // Share by mail opens a chooser, and settings opens its own dialog.
        menu(R.id.item_share_mail);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app.activity).getNextStartedActivity().getAction());
        menu(R.id.setting_menu);
        assertTrue(AppRobot.dialog() instanceof CustomDialogSetting);
    }

    @Test
    public void spreadsheetHoldsARowPerFriend() throws Exception {
        app.addFriend("asha", 1990, 2, 5);
        app.addFriend("ravi", 1992, 6, 20);
        // The spreadsheet is written by the menu action itself, before its dialog is used.
        menu(R.id.item_pdf_share);
        File file = new File(app.activity.getExternalFilesDir(null), "My Age Calculator/person info/Birthday Of All Person.xls");
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // jxl takes column first, then row. The friends start at row 3 with names in lower case
        // and dates as dd/MM/yyyy, so two friends give 5 rows.
        assertEquals("ravi", sheet.getCell(1, 3).getContents());
        assertEquals("05/03/1990", sheet.getCell(2, 4).getContents());
        assertEquals(5, sheet.getRows());

        CustomDialogEXCEL dialog = (CustomDialogEXCEL) AppRobot.dialog();
        app.click(dialog.btnView);
        // The view button starts a chooser whose inner intent carries the spreadsheet's type.
        Intent view = shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.ms-excel", view.getType());
        app.click(dialog.btnShare);
        assertEquals(Intent.ACTION_SEND, shadowOf(app.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void helpOpensTheWebPageOnlyWhenOnline() {
        menu(R.id.item_help_support);
        WebView web = ((CustomDialogWebView) AppRobot.dialog()).webView;
        // While online, the help dialog loads its page into the WebView.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("the-best-app.html?m=1"));

        ConnectivityManager cm = app.activity.getSystemService(ConnectivityManager.class);
        // With no active network, the app treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        menu(R.id.item_help_support);
        assertTrue(AppRobot.toast().startsWith("Ohh...! Internet Not Connected"));
    }

    @Test
    public void firstLaunchWithABackupOffersTheRestore() {
        app.addFriend("asha", 1990, 2, 5);
        app.addFriend("ravi", 1992, 6, 20);
        // Tears down the first run, deletes its database and sets the first-install flag again,
        // while the backup file stays. Scheduled alarms are cleared so the count after the restore
        // comes from the restore alone.
        app.controller.destroy();
        app.activity.deleteDatabase("AGE_CALCULATOR_INFO.DB");
        app.activity.getSharedPreferences(Globle.myPref, 0).edit().putBoolean("isFirstInstall", true).commit();
        shadowOf(app.activity.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().clear();

        AppRobot again = AppRobot.launch();
        com.galletia.Age_Calc.Dilog.dilog_restore restore = null;
        // Searches every shown dialog, because the latest one may be a different dialog.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof com.galletia.Age_Calc.Dilog.dilog_restore && d.isShowing()) {
                restore = (com.galletia.Age_Calc.Dilog.dilog_restore) d;
            }
        }
        assertNotNull(restore);
        // Restore brings back both friends and schedules one alarm for each.
        again.click(restore.btnRestore);
        assertEquals(2, new DBManager(again.activity, again.activity).open().getPersonList().size());
        assertEquals(2, shadowOf(again.activity.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size());
    }
}
