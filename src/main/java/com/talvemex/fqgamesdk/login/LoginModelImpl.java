/*
 * Data access for the login presenter. Local account rows come from AccountDao through cursors
 * that are closed before each method returns. checkToken and login hand requests built by
 * RequestFactory to RetrofitUtils, and results arrive asynchronously on the given observer.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class LoginModelImpl implements LoginContract.LoginModel {

    @Override
    public boolean hasNoAccount() {
        // Only the row count is used, and zero rows means no account.
        Cursor cursor = AccountDao.queryAllAccounts();
        int accountNum = cursor.getCount();
        cursor.close();

        return accountNum <= 0;
    }

    @Override
    public AccountInfo loadAccount() {
        Cursor cursor = AccountDao.queryAllAccounts();
        AccountCursor accountCursor = new AccountCursor(cursor);
        // Takes the first row the query returns and does not read other stored accounts. An empty
        // result is not checked here, so callers rely on hasNoAccount first.
        accountCursor.moveToFirst();
        AccountInfo info = accountCursor.getAccountInfo();
        accountCursor.close();
        return info;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        // Persists all six fields in one call, after the presenter has copied the server's values
        // into accountInfo.
        AccountDao.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getToken(),
                accountInfo.getLoginType(), accountInfo.getPhone());
    }

    @Override
    public void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        RetrofitUtils.getInstance().checkToken(RequestFactory.getInstance().buildCheckTokenRequest(uid), observer);
    }

    @Override
    public void login(String loginValue, String loginPwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(loginValue, loginPwd, loginType), observer);
    }
}
