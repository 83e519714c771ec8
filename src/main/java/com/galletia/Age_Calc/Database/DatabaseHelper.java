/*
 * Defines the Person table and its column names, and opens the database file through
 * SQLiteOpenHelper. DBManager uses these constants for every query and for the backup file name.
 * On first creation it also writes isFirstInstall as false into the app's shared preferences.
 */
package com.galletia.Age_Calc.Database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galletia.Age_Calc.Globle;

public class DatabaseHelper extends SQLiteOpenHelper {


    //Information for create Class!
    private static final String CREATE_TABLE_PERSON = "create table Person(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "name TEXT , " +
            "dob TEXT " +
            ");";
    /**
     * SQLiteOpenHelper compares the stored version with this one and calls onUpgrade when this one
     * is higher.
     */
    static final int DB_VERSION = 6;
    public static final String TABLE_PERSON = "Person";
    // Table details
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String DOB = "dob";
    public static final String DB_NAME = "AGE_CALCULATOR_INFO.DB";
    Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Runs only when the database file does not exist yet; apply() writes the preference in the
     * background.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PERSON);
        SharedPreferences sharedpreferences = context.getSharedPreferences(Globle.myPref,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("isFirstInstall", false);
        editor.apply();

    }

    /**
     * Empty, so raising DB_VERSION keeps existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
    }
}
