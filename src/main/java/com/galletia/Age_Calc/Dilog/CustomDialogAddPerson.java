/*
 * Dialog for adding a person or editing one: a name field plus a birth date picked with
 * DatePickerDialog into a shared Calendar. An id of -1 means add; any other id edits the given
 * PersonInfo, whose name and date onCreate fills in. Pressing save checks that the name is not
 * blank, that no other stored person uses it and that a date is shown. save() then inserts or
 * updates through the already-open DBManager, sets an alarm through Globle, makes a silent backup
 * and calls the OnCompleteListener.
 */
package com.galletia.Age_Calc.Dilog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galletia.Age_Calc.Database.DBManager;
import com.galletia.Age_Calc.Database.Table.PersonInfo;
import com.galletia.Age_Calc.Globle;
import com.galletia.Age_Calc.MainActivity;
import com.galletia.Age_Calc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomDialogAddPerson extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Button yes;
    public EditText etPersonName;
    public TextView txtHeading, txtDate;
    TextView txtMsg;
    public LinearLayout datepicker;
    DBManager dbManager;
    RecyclerView recyclerView;
    /**
     * -1 for a new person; otherwise the row id being edited, which is also used as the alarm id.
     */
    int id;
    /**
     * Holds the chosen birth date. The picker changes only year, month and day, and save() stores
     * its epoch milliseconds.
     */
    Calendar cal;
    /**
     * Must be non-null whenever id is not -1, because the duplicate check in onClick reads its id.
     */
    PersonInfo tmpinfo;
    public OnCompleteListener callback;
    /**
     * Day first: the fifth of March shows as "05/03/" followed by the four-digit year.
     */
    SimpleDateFormat sdf;

    public CustomDialogAddPerson(Activity a, DBManager dbManager, int id, PersonInfo info
            , RecyclerView recyclerView, OnCompleteListener Listener, TextView txtCrDrMsg) {
        super(a);
        this.c = a;
        this.dbManager = dbManager;
        this.recyclerView = recyclerView;
        this.id = id;
        this.tmpinfo = info;
        this.callback = Listener;
        this.txtMsg = txtCrDrMsg;
        sdf = new SimpleDateFormat("dd/MM/yyyy");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_add_person);

        yes = findViewById(R.id.btnSave);
        etPersonName = findViewById(R.id.etPersonName);
        txtHeading = findViewById(R.id.txtHeading);
        txtDate = findViewById(R.id.txtDate);
        datepicker = findViewById(R.id.calanderpiker);
        yes.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        datepicker.setOnClickListener(this);

        // In add mode cal keeps the current date and time, so the picker opens on today.
        cal = Calendar.getInstance();
        if (id != -1 && tmpinfo != null) {
            etPersonName.setText(tmpinfo.getName());
            // dob holds epoch milliseconds as text, as save() writes it; any other text makes
            // parseLong throw NumberFormatException.
            cal.setTimeInMillis(Long.parseLong(tmpinfo.getDob()));
            // The time of day becomes midnight. Milliseconds are left unchanged, and save()
            // stores this adjusted value.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            txtDate.setText(sdf.format(cal.getTime()));
            this.txtHeading.setText(this.getContext().getString(R.string.editperson));
        } else {
            this.txtHeading.setText(this.getContext().getString(R.string.newperson));
        }

    }

    @Override
    public void onClick(View v) {
        Globle.vibe.vibrate(30);
        switch (v.getId()) {
            case R.id.calanderpiker:
            case R.id.txtDate:
                // Calendar months are zero-based, the same as DatePickerDialog expects, so the
                // values pass through unchanged.
                int year2 = cal.get(Calendar.YEAR);
                int month2 = cal.get(Calendar.MONTH);
                int day2 = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog pdialog = new DatePickerDialog(getContext(), new
                        DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, final int year, final int
                                    monthOfYear, final int dayOfMonth) {
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, monthOfYear);
                                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                txtDate.setText(sdf.format(cal.getTime()));
                            }
                        }, year2, month2, day2);
                pdialog.show();
                break;

            case R.id.btnSave:

                // The name is trimmed first, so a name made only of spaces counts as empty and
                // shows "Enter Friend Name".
                if (!etPersonName.getText().toString().trim().isEmpty()) {
                    // Lowercased so it can be compared with stored names, which DBManager saves in
                    // lowercase.
                    String personName = etPersonName.getText().toString().trim().toLowerCase();
                    // The whole table is read on each press, and the first match ends the scan.
                    boolean found = false;
                    // The person being edited does not count as a duplicate of itself
                    for (PersonInfo person : dbManager.getPersonList()) {
                        if ((personName.equals(person.getName().toLowerCase()) || personName == person.getName().toLowerCase())
                                && !(this.id != -1 && person.getId() == tmpinfo.getId())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // The date shown must be non-empty; in edit mode onCreate has already
                        // filled it in.
                        if (!txtDate.getText().toString().isEmpty()) {
                            // save() runs while the dialog is still showing, since it hides the
                            // keyboard through getWindow().
                            save();
                            dismiss();
                        } else {
                            // Each failure message uses the same custom toast layout, centred
                            // vertically.
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast,
                                    c.findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Select Date");
                            Toast toast = new Toast(c.getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }

                    } else {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast,
                                c.findViewById(R.id.toast_layout_root));

                        TextView text = layout.findViewById(R.id.text);
                        text.setText("This Name Already Exists");
                        Toast toast = new Toast(c.getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast,
                            c.findViewById(R.id.toast_layout_root));

                    TextView text = layout.findViewById(R.id.text);
                    text.setText("Enter Friend Name");
                    Toast toast = new Toast(c.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard, then builds the record from the lowercased name and cal's milliseconds.
     * The real validation is in onClick; save() itself checks only that the raw name text is not
     * empty.
     */
    public void save() {

        InputMethodManager imm = (InputMethodManager) getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPersonName.getWindowToken(), 0);

        if (!etPersonName.getText().toString().isEmpty()) {
            PersonInfo personInfo = new PersonInfo();
            personInfo.setName(etPersonName.getText().toString().trim().toLowerCase());
            personInfo.setDob(cal.getTimeInMillis() + "");
            // For a new row the generated id is unknown, so the row is read back by name. The
            // duplicate check in onClick keeps names unique, so that lookup finds this row.
            if (id == -1) {
                dbManager.insertPerson(personInfo);
                List<PersonInfo> itemlist = new ArrayList<>();
                itemlist.addAll(dbManager.getPersonList());
                // Only itemlist's size is read below, and it is positive whenever any person is
                // stored.
                itemlist.addAll(MainActivity.BubbleSortAscMethod(itemlist));
                if (itemlist.size() > 0) {
                    // The long id is turned into an int through its text, so an id above
                    // Integer.MAX_VALUE would make parseInt throw NumberFormatException.
                    Globle.setAlarm(c, cal, Integer.parseInt((dbManager.getPersonFromName(personInfo.getName()).getId()) + ""));
                }

                // post queues the scroll until save() has returned, so it runs after the callback
                // below.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
            } else {
                // The update keeps the row id, so the alarm is set again with that same id.
                dbManager.updatePerson(id, personInfo);
                List<PersonInfo> itemlist = new ArrayList<>();
                itemlist.addAll(dbManager.getPersonList());
                itemlist.addAll(MainActivity.BubbleSortAscMethod(itemlist));
                if (itemlist.size() > 0) {
                    Globle.setAlarm(c, cal, id);
                }
            }
            // Passing 0 keeps the backup quiet, apart from a toast if the database file is
            // missing.
            dbManager.exportDb(0);
            // The listener is optional, and it is called only after a save, not when validation
            // fails.
            if (callback != null) {
                callback.OnComplete();
            }
        }
    }

    /**
     * Lets the host react, for example by refreshing its list, after a person has been saved.
     */
    public interface OnCompleteListener {
        public void OnComplete();
    }
}
