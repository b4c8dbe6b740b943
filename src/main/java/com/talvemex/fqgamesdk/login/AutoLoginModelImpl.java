/*
 * Gives the auto-login presenter its data. Stored accounts come from AccountDao through a Cursor,
 * and the login call goes to the server through RetrofitUtils, with a request built by
 * RequestFactory. Each query opens a fresh cursor and closes it before returning.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class AutoLoginModelImpl implements AutoLoginContract.AutoLoginModel {

    @Override
    public boolean hasNoAccount() {
        // Only the row count is read, so the cursor is closed at once; zero rows gives true.
        Cursor cursor = AccountDao.queryAllAccounts();
        int accountNum = cursor.getCount();
        cursor.close();

        return accountNum <= 0;
    }

    @Override
    public AccountInfo loadAccount() {
        Cursor cursor = AccountDao.queryAllAccounts();
        AccountCursor accountCursor = new AccountCursor(cursor);
        // Reads the first row the query returns, and any other stored accounts are ignored. The
        // presenter calls this from start(), which onComplete reaches when hasNoAccount returned
        // false.
        accountCursor.moveToFirst();
        AccountInfo info = accountCursor.getAccountInfo();
        accountCursor.close();
        return info;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        AccountDao.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getToken(),
                accountInfo.getLoginType(), accountInfo.getPhone());
    }

    @Override
    public void login(String loginValue, String loginPwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(loginValue, loginPwd, loginType), observer);
    }
}
