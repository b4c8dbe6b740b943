/*
 * Builds the account-name login and register requests through RequestFactory and sends them
 * through RetrofitUtils, handing the caller's observer on. saveAccount stores the result locally
 * through AccountDao. Login and storage both take their type from the login_type_fq_account
 * resource, so a stored account is tagged with the type it logged in with.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * Account login and register requests go through RetrofitUtils; the account is stored through
 * AccountDao.
 */
public class FqAccountLoginModel {

    public void login(String userName, String pwd, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(userName, pwd,
                AppUtils.getString(AppUtils.getResourceId("login_type_fq_account", "string"))), observer);
    }

    public void register(String userName, String pwd, Observer<ResultContent<ResultRegisterBody>> observer) {
        // Register uses its own register_type_fq_account resource and passes "" as the last
        // request argument.
        RetrofitUtils.getInstance().register(RequestFactory.getInstance().buildRegisterRequest(userName, pwd,
                AppUtils.getString(AppUtils.getResourceId("register_type_fq_account", "string")), ""), observer);
    }

    /**
     * phone may be "": the register path passes that because its answer has no phone.
     */
    public void saveAccount(String uid, String account, String pwd, String token, String phone) {
        AccountDao.saveAccount(uid, account, pwd, token,
                AppUtils.getString(AppUtils.getResourceId("login_type_fq_account", "string")), phone);
    }
}
