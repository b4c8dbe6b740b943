/*
 * Creates the SQLite file with one account table of seven text and integer columns at version 1
 * when the database is first opened.
 */
package com.talvemex.fqgamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the account table that AccountDao reads and writes.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "fq_account.db";
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is a key or unique, so the table itself allows several rows for the same uid
        // or account.
        db.execSQL("CREATE TABLE account (uid TEXT, account TEXT, pwd TEXT,"
                + " token TEXT, timestamp INTEGER, login_type TEXT, phone TEXT)");
    }

    /**
     * Because this body is empty, raising DB_VERSION would run it and leave the existing table
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
