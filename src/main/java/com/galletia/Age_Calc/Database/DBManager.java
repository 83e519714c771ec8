/*
 * Stores people (an id, a name and a date of birth) in a local SQLite table, and copies the
 * database file to and from a backup folder on external storage. A caller builds it with a Context
 * and an Activity, then calls open() to create the helper and the writable connection held in the
 * shared fields. The caller then runs the query methods and calls close() when done. Names are
 * trimmed and lowercased when written and when looked up, so lookups by name ignore case and
 * surrounding spaces. exportDb and restoreDb copy the whole database file with copyFile and report
 * the outcome through toasts or a dialog.
 */
package com.galletia.Age_Calc.Database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galletia.Age_Calc.Database.Table.PersonInfo;
import com.galletia.Age_Calc.Dilog.dilog_Export;
import com.galletia.Age_Calc.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

    /**
     * Log tag used by restoreDb.
     */
    public static final String TAG = "DBManager";
    /**
     * Folder at the root of shared external storage; exportDb and restoreDb build their own backup
     * paths under the app-specific external files directory instead.
     */
    protected static final File DATABASE_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "My Age Calculator/Backup");
    /**
     * Full path of a file that has the database's name, inside that folder.
     */
    public static final File IMPORT_FILE = new File(DATABASE_DIRECTORY, DatabaseHelper.DB_NAME); // AGE_CALCULATOR_INFO.DB
    private Context context;
    /**
     * Used to inflate the custom toast layout. updatePerson needs it non-null, while restoreDb
     * falls back to a plain toast when it is null.
     */
    private Activity activity;
    private DatabaseHelper dbHelper;
    /**
     * Set by open() and read by every query method, so open() must run first or those methods
     * throw NullPointerException.
     */
    private SQLiteDatabase database;

    public DBManager(Context c, Activity a) {
        context = c;
        activity = a;
    }

    /**
     * Each call builds a new helper; getWritableDatabase creates the file and runs
     * DatabaseHelper.onCreate the first time. It returns this so calls can be chained, as in new
     * DBManager(c, a).open().
     */
    public DBManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        // With write-ahead logging off on API 28 and later, committed changes go into the main
        // database file, which is the only file exportDb and restoreDb copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            database.disableWriteAheadLogging();
        }
        return this;
    }

    /**
     * Closes the helper and its connection; open() has to be called again before any further
     * query.
     */
    public void close() {
        dbHelper.close();
    }

    // Add Values in Person Table
    public void insertPerson(PersonInfo u) {
        // A name such as "  Ann " is stored as "ann", the same form getPersonFromName searches
        // for. The id comes from the AUTOINCREMENT column, and the row id that insert returns is
        // not kept.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.NAME, u.getName().trim().toLowerCase());
        cv.put(DatabaseHelper.DOB, u.getDob());
        database.insert(DatabaseHelper.TABLE_PERSON, null, cv);
        Log.d("dbManager", "Add persion");
    }

    // fatch All the values from Person Table
    public List<PersonInfo> getPersonList() {
        // Reads every row with no ORDER BY, so the list follows SQLite's row order; an empty table
        // yields an empty list.
        String[] columns = new String[]{DatabaseHelper.ID, DatabaseHelper.NAME, DatabaseHelper.DOB};
        Cursor cursor = database.query(DatabaseHelper.TABLE_PERSON, columns, null, null, null, null, null);

        List<PersonInfo> itemList = new ArrayList<PersonInfo>();
        // The do-while reads the first row before it tests anything, so the count check keeps it
        // from running on an empty cursor.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                PersonInfo tmpInfo = new PersonInfo();
                tmpInfo.setId(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.ID)));
                tmpInfo.setName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.NAME)));
                tmpInfo.setDob(cursor.getString(cursor.getColumnIndex(DatabaseHelper.DOB)));
                itemList.add(tmpInfo);
            } while (cursor.moveToNext());
            Log.d("dbManager", "" + itemList.size());
        }
        cursor.close();
        return itemList;
    }


    public PersonInfo getPersonFromName(String personName) {

        String[] columns = new String[]{DatabaseHelper.ID, DatabaseHelper.NAME, DatabaseHelper.DOB,};
        // The argument is lowercased and trimmed to match the stored form, so " ANN" finds "ann".
        // If several rows match, only the first is returned.
        Cursor cursor = database.query(DatabaseHelper.TABLE_PERSON, columns, DatabaseHelper.NAME + "=?", new String[]{personName.toLowerCase().trim()}, null, null, null);
        // When nothing matches, a new empty PersonInfo is returned instead of null, so callers get
        // its default id rather than an exception.
        PersonInfo itemList = new PersonInfo();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            PersonInfo tmpInfo = new PersonInfo();
            tmpInfo.setId(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.ID)));
            tmpInfo.setName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.NAME)));
            tmpInfo.setDob(cursor.getString(cursor.getColumnIndex(DatabaseHelper.DOB)));
            itemList = tmpInfo;
        }
        cursor.close();
        return itemList;
    }


    /**
     * Returns the row with this id, or an empty PersonInfo when there is none. The id is bound as
     * text, and SQLite converts it to a number to compare it with the INTEGER column, so "5"
     * matches row 5.
     */
    public PersonInfo getPersonFromId(String id) {
        String[] columns = new String[]{DatabaseHelper.ID, DatabaseHelper.NAME, DatabaseHelper.DOB,
        };
        Cursor cursor = database.query(DatabaseHelper.TABLE_PERSON, columns, DatabaseHelper.ID + "=?", new String[]{id.toLowerCase().trim()}, null, null, null);
        PersonInfo itemList = new PersonInfo();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            PersonInfo tmpInfo = new PersonInfo();
            tmpInfo.setId(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.ID)));
            tmpInfo.setName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.NAME)));
            tmpInfo.setDob(cursor.getString(cursor.getColumnIndex(DatabaseHelper.DOB)));
            itemList = tmpInfo;
        }
        cursor.close();
        return itemList;
    }

    /**
     * Writes the normalised name and the dob to the row with this id, and returns how many rows
     * changed (0 when the id is absent). The "Edited Successfully..." toast shows whatever that
     * count is, and activity must be non-null here.
     */
    public int updatePerson(long _id, PersonInfo ui) {

        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.NAME, ui.getName().trim().toLowerCase());
        cv.put(DatabaseHelper.DOB, ui.getDob());

        // The id is a long joined into the WHERE clause, so no argument array is needed.
        int i = database.update(DatabaseHelper.TABLE_PERSON, cv, DatabaseHelper.ID + " = " + _id, null);
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                activity.findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText("Edited Successfully...");
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
        return i;

    }

    public void deletePerson(long _id) {
        // Deleting an id that is not present changes nothing.
        database.delete(DatabaseHelper.TABLE_PERSON, DatabaseHelper.ID + "=" + _id, null);
    }

    /**
     * Copies the live database file to <external files dir>/My Age
     * Calculator/Backup/AGE_CALCULATOR_INFO.DB, replacing any earlier copy, and returns whether
     * the copy finished. With i == 1 the success dialog and the failure toast are shown. Any other
     * value, such as the 0 that CustomDialogAddPerson passes after each save, keeps both silent,
     * though "DB Not Exist" shows in every case.
     */
    public boolean exportDb(int i) {
        if (!SdIsPresent()) {
            return false;
        }
        String backupDBPath = "/My Age Calculator/Backup";
        String AppPath = context.getDatabasePath(DatabaseHelper.DB_NAME).getPath();
        File currentDB = new File(AppPath);
        File backupDBDir = null;
        File backupDB = null;
        if (currentDB.exists()) {
            File sd = context.getExternalFilesDir(null);
            backupDBDir = new File(sd.getAbsolutePath() + backupDBPath);
            backupDB = new File(backupDBDir, DatabaseHelper.DB_NAME);

            if (!backupDBDir.exists()) {
                // The mkdirs result is not checked; if the folder cannot be made, createNewFile
                // throws IOException and the catch below returns false.
                backupDBDir.mkdirs();
            }
            try {
                // createNewFile returns false when the backup already exists, and the copy still
                // goes ahead because the output stream truncates that file.
                backupDB.createNewFile();
                copyFile(currentDB, backupDB);
                if (i == 1) {
                    new dilog_Export(context).show();
                }
                return true;
            } catch (IOException e) {
                if (i == 1) {
                    Toast.makeText(context, "Export Failed", Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
                return false;
            }
        } else {
            Toast.makeText(context, "DB Not Exist", Toast.LENGTH_SHORT).show();

            return false;
        }
    }

    /**
     * Overwrites the live database file with the backup copy from the folder that exportDb writes,
     * and returns true on success. A missing backup or a failed copy shows a toast and returns
     * false.
     */
    public boolean restoreDb() {
        if (!SdIsPresent()) {
            return false;
        }
        File sd = context.getExternalFilesDir(null);
        String backupDBPath = "/My Age Calculator/Backup";
        File backupDBDir = new File(sd.getAbsolutePath() + backupDBPath);
        File backupDB = new File(backupDBDir, DatabaseHelper.DB_NAME);
        String AppPath = context.getDatabasePath(DatabaseHelper.DB_NAME).getPath();
        File currentDB = new File(AppPath);
        if (!backupDB.exists()) {
            Log.d(TAG, "File Does Not Exist !");//backupDB= backup  ,currentDB = current
            Toast.makeText(context, "Backup Not Available", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            try {
                currentDB.createNewFile();
                copyFile(backupDB, currentDB);
                // Without an activity the custom layout cannot be inflated, so a plain toast
                // carries the same message.
                if (activity != null) {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast,
                            activity.findViewById(R.id.toast_layout_root));
                    TextView text = layout.findViewById(R.id.text);
                    text.setText("Backup Successfully Imported");
                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                } else {
                    Toast.makeText(context, "Backup Successfully Imported", Toast.LENGTH_SHORT).show();
                }

                return true;
            } catch (IOException e) {
                Toast.makeText(context, "Import Failed", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED, which means readable and writable. A read-only mount counts as
     * absent, so export and restore both return false.
     */
    public static boolean SdIsPresent() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Copies the whole source, from position 0 for src.size() bytes. Opening the FileOutputStream
     * truncates the destination first, so a shorter source leaves no old bytes behind.
     */
    private static void copyFile(File from, File to) throws IOException {
        // Opening the streams may fail and is reported to the caller
        FileChannel src = new FileInputStream(from).getChannel();
        FileChannel dst = new FileOutputStream(to).getChannel();
        // A failure during the transfer itself is printed and passed on to the caller, which
        // reports it. Both channels are closed either way.
        try {
            src.transferTo(0, src.size(), dst);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }

}
