/*
 * Drives phone login: it requests an SMS code, then logs in with the phone number and that code,
 * both through PhoneLoginModel. Head code "00000" means success. Other codes reuse
 * FqAccountLoginPresenter.showCodeMessage, and request errors show the network toast. A successful
 * login saves the account, notifies the game through FqAccountLoginPresenter.notifyLoginSuccess,
 * then finishes the page.
 */
package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginPresenter;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PhoneLoginPresenter {
    private PhoneLoginFragment view;
    private PhoneLoginModel model;

    public PhoneLoginPresenter(PhoneLoginFragment view, PhoneLoginModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    public void getVerificationCode(String phone) {
        model.getVerificationCode(phone, new Observer<ResultContent<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<Object> content) {
                String code = content.getHead().getResponseCode();
                // A successful code request only shows a toast. Nothing is stored, and the page
                // stays open so the code can be typed.
                if ("00000".equals(code)) {
                    view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_sent", "string")));
                } else {
                    // Uses the account page's messages, so for example "30045" shows
                    // phone_num_no_exist and unknown codes show login_fail.
                    FqAccountLoginPresenter.showCodeMessage(view, code);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The same network toast as login, so a failed code request reads as a login
                // failure.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void login(final String phone, String smsCode) {
        model.login(phone, smsCode, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> content) {
                String code = content.getHead().getResponseCode();
                if ("00000".equals(code)) {
                    // Stored under the check-token type, so the next automatic login checks the
                    // token instead of resending an expired SMS code.
                    ResultLoginBody body = content.getBody();
                    // Unlike the account path, the stored name and password come from the answer
                    // body, and the stored phone is the typed number.
                    model.saveAccount(body.getUid(), body.getUserName(), body.getPwd(), body.getToken(),
                            AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")), phone);
                    // The game and loginPwd get the server's user name, not the phone number.
                    FqAccountLoginPresenter.notifyLoginSuccess(body.getUid(), body.getUserName(), body.getToken());
                    view.close();
                } else {
                    FqAccountLoginPresenter.showCodeMessage(view, code);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
