/*
 * Stores and reads rows of the account table in the SQLite database opened through DbHelper, keyed
 * by uid. saveAccount updates the row when the uid exists and inserts it otherwise. It stamps the
 * current time so that queryAllAccounts, which sorts by timestamp descending, lists the most
 * recently saved account first. Both query methods return open cursors, and the caller is
 * responsible for closing them.
 */
package com.talvemex.fqgamesdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.Date;

/**
 * Description:  帐号数据操作
 */
public class AccountDao {
    public static void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        // Millisecond timestamp, refreshed on updates too, so re-saving an account moves it to the
        // front of queryAllAccounts.
        values.put("timestamp", new Date().getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);
        DbHelper dbHelper = new DbHelper(AppUtils.getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The lookup decides between update and insert, so a uid never gets a second row from this
        // method.
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        if (cursor.getCount() > 0) {
            db.update("account", values, "uid = ?", new String[]{uid});
        } else {
            db.insert("account", null, values);

        }
        cursor.close();
        db.close();

    }

    public static Cursor queryAccount(String uid) {
        DbHelper dbHelper = new DbHelper(AppUtils.getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
    }


    public static Cursor queryAllAccounts() {
        DbHelper dbHelper = new DbHelper(AppUtils.getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.query("account", null, null, null, null, null, "timestamp DESC");
    }

}
