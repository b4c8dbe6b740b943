/*
 * Drives the account page: login and register send requests through FqAccountLoginModel, and the
 * observers act on the answer. A head code of "00000" is success: the account is saved,
 * notifyLoginSuccess publishes the token and tells the game, and the page's activity is finished.
 * Any other code goes to showCodeMessage, and a request error shows the network toast.
 * PhoneLoginPresenter reuses the two static helpers.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AdjustReport;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FqAccountLoginPresenter {
    private FqAccountRegisterOrLoginFragment view;
    private FqAccountLoginModel model;

    public FqAccountLoginPresenter(FqAccountRegisterOrLoginFragment view, FqAccountLoginModel model) {
        this.view = view;
        this.model = model;
        // Hands itself to the fragment, so the fragment's onClick has a presenter only after this
        // constructor has run.
        view.setPresenter(this);
    }

    public void login(final String userName, final String pwd) {
        model.login(userName, pwd, new Observer<ResultContent<ResultLoginBody>>() {
            // The Disposable is not kept, so this presenter never cancels a request in flight.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> content) {
                // Only the exact string "00000" counts as success; every other code is turned into
                // a toast.
                String code = content.getHead().getResponseCode();
                if ("00000".equals(code)) {
                    ResultLoginBody body = content.getBody();
                    // The typed name and password are stored, not values from the body, together
                    // with the server's uid, token and phone. Saving comes before the game is
                    // notified.
                    model.saveAccount(body.getUid(), userName, pwd, body.getToken(), body.getPhone());
                    notifyLoginSuccess(body.getUid(), userName, body.getToken());
                    // Finishes the hosting activity, ending the login screen after success.
                    view.close();
                } else {
                    showCodeMessage(view, code);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Every error the request reports ends here with the same network message, and the
                // page stays open.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void register(final String userName, final String pwd) {
        model.register(userName, pwd, new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> content) {
                String code = content.getHead().getResponseCode();
                if ("00000".equals(code)) {
                    ResultRegisterBody body = content.getBody();
                    // Only a body with isRegister true triggers the Adjust, AppsFlyer and
                    // SdkBridge registration reports. Otherwise the account is still saved and
                    // logged in.
                    if (body.isRegister()) {
                        AdjustReport.reportRegister();
                        AppsFlyerUtils.logRegisterEvent("FqAccount");
                        SdkBridge.logCompleteRegistrationEvent("FqAccount");
                    }
                    // Phone is stored as "" because the register answer carries none.
                    model.saveAccount(body.getUid(), userName, pwd, body.getToken(), "");
                    notifyLoginSuccess(body.getUid(), userName, body.getToken());
                    view.close();
                } else {
                    showCodeMessage(view, code);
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

    /**
     * The success path of LoginPresenterImpl: the header token is published, then the game is told.
     */
    public static void notifyLoginSuccess(String uid, String account, String token) {
        AppConfig.loginToken = token;
        // Without a game callback, only the token is set: loginPwd keeps its earlier value and no
        // LoginInfo is built.
        if (SdkBridge.loginCallback != null) {
            AppConfig.loginPwd = account;
            // The game receives only uid and token; the account name goes to AppConfig.loginPwd
            // instead.
            SdkBridge.loginCallback.onSuccess(new LoginInfo(uid, token));
        }
    }

    /**
     * The toasts LoginPresenterImpl and the register presenters give for the server's codes.
     */
    public static void showCodeMessage(BaseFragment view, String code) {
        String name;
        // Switching on a String compares with equals. A code not listed, for example "30004",
        // falls to default and shows login_fail.
        switch (code) {
            // Returns early because this message is formatted with the service QQ and phone from
            // AppConfig, unlike the plain lookups below.
            case "30002":
                view.showToast(AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"),
                        AppConfig.serviceQq, AppConfig.servicePhone));
                return;
            case "30001": name = "account_or_pwd_error"; break;
            case "30003": name = "account_not_exist"; break;
            case "30005": name = "account_exist"; break;
            case "30010": name = "request_params_error"; break;
            case "30013": name = "signature_error"; break;
            case "30017": name = "verification_code_error"; break;
            case "30018": name = "verification_code_expired"; break;
            case "30021": name = "login_type_exception"; break;
            case "30022": name = "register_exception"; break;
            case "30045": name = "phone_num_no_exist"; break;
            default: name = "login_fail"; break;
        }
        // Each case names a string resource directly, so adding a code also needs a string
        // resource with that name.
        view.showToast(AppUtils.getString(AppUtils.getResourceId(name, "string")));
    }
}
