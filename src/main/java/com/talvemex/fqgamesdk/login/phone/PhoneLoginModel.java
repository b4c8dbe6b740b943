package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * Phone login requests go through RetrofitUtils; the account is stored through AccountDao.
 */
public class PhoneLoginModel {

    public void getVerificationCode(String phone, Observer<ResultContent<Object>> observer) {
        RetrofitUtils.getInstance().getVerificationCode(RequestFactory.getInstance().buildVerificationCodeRequest(phone, AppUtils.sdkVersion), observer);
    }

    /**
     * The SMS code is sent as the password, with the phone login type (the login type whose stored
     * accounts are later checked by token).
     */
    public void login(String phone, String smsCode, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(phone, smsCode,
                AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string"))), observer);
    }

    public void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        AccountDao.saveAccount(uid, account, pwd, token, loginType, phone);
    }
}
