/*
 * Wraps a query cursor over the account table and turns its current row into an AccountInfo.
 */
package com.talvemex.fqgamesdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.talvemex.fqgamesdk.bean.AccountInfo;

/**
 * Reads the account row under the cursor.
 */
public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads the row the cursor currently points at, so the caller must first move it to a valid
     * row. Columns are looked up by name, so the query must select uid, account, pwd, token,
     * login_type and phone. The timestamp column is not read.
     */
    public AccountInfo getAccountInfo() {
        AccountInfo info = new AccountInfo();
        info.setUid(getString(getColumnIndex("uid")));
        info.setAccount(getString(getColumnIndex("account")));
        info.setPwd(getString(getColumnIndex("pwd")));
        info.setToken(getString(getColumnIndex("token")));
        info.setLoginType(getString(getColumnIndex("login_type")));
        info.setPhone(getString(getColumnIndex("phone")));
        return info;
    }
}
