/*
 * Runs the auto-login decision and the password login for the stored account. onComplete checks
 * the model for stored accounts and either asks the view for the register page or calls start.
 * start loads the first account and sends its account, password and login type to the server. The
 * response code then picks success or failure. Success refreshes uid, token and phone from the
 * body, saves the row and tells the game through SdkBridge.loginCallback. Both paths end by hiding
 * the loading dialog and closing the activity.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AutoLoginPresenterImpl implements AutoLoginContract.AutoLoginPresenter {
    private AutoLoginContract.AutoLoginView view;
    private AutoLoginContract.AutoLoginModel model;

    public AutoLoginPresenterImpl(AutoLoginContract.AutoLoginView view, AutoLoginContract.AutoLoginModel model) {
        this.view = view;
        this.model = model;
        // Hands itself to the view; the view must not call onComplete before this constructor
        // returns.
        view.onResult(this);
    }

    @Override
    public void onComplete() {
        if (model.hasNoAccount()) {
            // 无账号的情况，显示登录页
            view.showLoginFragment();
        } else {
            // 有账号的情况，直接自动登录
            start();
        }
    }

    @Override
    public void start() {
        // Expects at least one stored account; onComplete reaches start() only when hasNoAccount
        // is false.
        AccountInfo account = model.loadAccount();
        // The stored token is published before the request, and onLoginSuccess replaces it with
        // the one the server returns.
        AppConfig.loginToken = account.getToken();

        loginRemote(account);
    }


    private void loginRemote(final AccountInfo info) {
        // Every stored login type goes through the password login here; this presenter has no
        // token-check path.
        model.login(info.getAccount(), info.getPwd(), info.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> content) {
                handleLoginResult(content);
            }

            @Override
            public void onError(Throwable e) {
                onLoginFailure();
            }

            @Override
            public void onComplete() {

            }

            public void handleLoginResult(ResultContent<ResultLoginBody> content) {
                // A response whose head code is anything but 00000 is handled the same way as a
                // network error.
                String responseCode = content.getHead().getResponseCode();
                switch (responseCode) {
                    case "00000":
                        // 用户登录成功，隐藏加载框，保存账号相关数据，通知游戏登录成功
                        ResultLoginBody body = content.getBody();
                        info.setUid(body.getUid());
                        info.setToken(body.getToken());
                        info.setPhone(body.getPhone());
                        onLoginSuccess(info);
                        break;
                    default:
                        onLoginFailure();
                        break;
                }
            }
        });
    }

    private void onLoginSuccess(AccountInfo info) {
        // The token and the saved row are updated before the game is notified, and the activity is
        // closed only after that notification.
        view.hideLoading();
        AppConfig.loginToken = info.getToken();
        model.saveAccount(info);
        saveLoginInfo(info);
        view.closeActivity();
    }

    /**
     * On a network or parse error, or any code but success, the game is told login_fail, but only
     * when it registered a callback. The activity is closed either way.
     */
    private void onLoginFailure() {
        view.hideLoading();
        if (SdkBridge.loginCallback != null) {
            SdkBridge.loginCallback.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
        }
        view.closeActivity();
    }

    private void saveLoginInfo(final AccountInfo info) {
        // With no callback registered the login still finishes, but nothing reaches the game.
        // LoginInfo carries the uid and token the server returned.
        if (SdkBridge.loginCallback != null) {
            AppConfig.loginPwd = info.getAccount();
            LoginInfo loginInfo = new LoginInfo(info.getUid(), info.getToken());
            SdkBridge.loginCallback.onSuccess(loginInfo);
        }
    }

}
