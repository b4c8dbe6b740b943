/*
 * Drives the stored-account login for LoginActivity. onComplete shows the first-login page when no
 * account is stored or the switch flag is set; otherwise it shows the loading dialog, whose
 * delayed callback runs start. start loads the first stored account and compares its login type
 * with the login_type_check_token string resource. A match checks the token by uid, and any other
 * type logs in with account and password. Response codes select success (which saves the account
 * and notifies the game through SdkBridge.loginCallback), a page change, a restart in switch mode,
 * or a toast.
 */
package com.talvemex.fqgamesdk.login;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ConfigPrefs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {
    private LoginContract.LoginView view;
    private LoginContract.LoginModel model;

    public LoginPresenterImpl(LoginContract.LoginView view, LoginContract.LoginModel model) {
        this.view = view;
        this.model = model;
        // Hands itself to the view; the view must not call onComplete before this constructor
        // returns.
        view.onResult(this);
    }

    @Override
    public void onComplete() {
        // LoginActivity sets the static flag before building this presenter, so the value read
        // here comes from the current intent.
        if (model.hasNoAccount() || LoginActivity.isSwitchAccount) {
            // 无账号或切换账号的情况，显示登录页
            view.showFirstLoginFragment();
        } else {
            // 有账号的情况，显示登录中对话框，延时后自动登录
            view.showLoading();
        }
    }

    @Override
    public void start() {
        // Needs a stored row. start() runs only after showLoading, which onComplete calls only
        // when accounts exist.
        AccountInfo account = model.loadAccount();
        String loginType = account.getLoginType();
        // Set from the stored row before any request; the success paths overwrite it with the
        // server's token.
        AppConfig.loginToken = account.getToken();

        // The expected type is read from resources, so a stored type that differs in any character
        // takes the password path.
        if (AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")).equals(loginType)) {
            checkToken(account);
        } else {
            loginWithPassword(account);
        }
    }

    @Override
    public void switchAccount() {
        // Called from the dialog's switch button after the delayed start was cancelled; the loaded
        // account is handed to the view.
        AccountInfo account = model.loadAccount();
        view.restartForSwitch(account);
    }

    private void checkToken(final AccountInfo info) {
        model.checkToken(info.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> content) {
                handleCheckTokenResult(content);
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure shows a network toast, drops the dialog and restarts in
                // switch mode, so the user lands on the first-login page.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoading();
                view.restartForSwitch(info);
            }

            @Override
            public void onComplete() {

            }

            public void handleCheckTokenResult(ResultContent<ResultCheckTokenBody> content) {
                String responseCode = content.getHead().getResponseCode();
                switch (responseCode) {
                    case "00000":
                        // Token 校验通过，隐藏加载框，保存账号数据，通知游戏登录成功
                        ResultCheckTokenBody body = content.getBody();
                        // Only the token is refreshed here, so uid and phone keep their stored
                        // values when the row is saved.
                        info.setToken(body.getToken());
                        onLoginSuccess(info);
                        break;
                        // 账号被关闭
                    case "30002": {
                        // The closed-account message is formatted with the service QQ and phone
                        // number from AppConfig.
                        String msg = AppUtils.getFormattedString(
                                AppUtils.getResourceId("your_account_has_been_closed", "string"),
                                AppConfig.serviceQq, AppConfig.servicePhone);
                        view.showToast(msg);
                        view.hideLoading();
                        view.restartForSwitch(info);
                        break;
                    }
                    case "30011":
                    case "30059":
                        // Both codes move to the phone login page, and showPhoneLoginFragment
                        // hides the dialog itself.
                        view.showPhoneLoginFragment(info);
                        break;
                    default:
                        // Any other code changes nothing, so the dialog stays up and the activity
                        // stays open.
                        break;
                }
            }
        });

    }

    private void loginWithPassword(final AccountInfo info) {
        // Sends the stored account, password and login type; the observer below maps each response
        // code to a view action.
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
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                // Handled the same way as a transport error in the token check.
                view.hideLoading();
                view.restartForSwitch(info);
            }

            @Override
            public void onComplete() {

            }

            public void handleLoginResult(ResultContent<ResultLoginBody> content) {
                String responseCode = content.getHead().getResponseCode();
                // Codes other than 00000, 30001 and 30002 only show a toast, or do nothing if
                // unlisted, and they leave the loading dialog up.
                switch (responseCode) {
                    case "00000":
                        // 用户登录成功，隐藏加载框，保存账号相关数据，通知游戏登录成功
                        ResultLoginBody body = content.getBody();
                        info.setUid(body.getUid());
                        info.setToken(body.getToken());
                        info.setPhone(body.getPhone());
                        onLoginSuccess(info);
                        break;
                    case "30010":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30003":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string")));
                        break;
                    case "30002": {
                        String msg = AppUtils.getFormattedString(
                                AppUtils.getResourceId("your_account_has_been_closed", "string"),
                                AppConfig.serviceQq, AppConfig.servicePhone);
                        view.showToast(msg);
                        view.hideLoading();
                        view.restartForSwitch(info);
                        break;
                    }
                    case "30001":
                        // 账号密码错误，弹出FQ账号登录框
                        view.hideLoading();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_or_pwd_error", "string")));
                        view.showFqAccountLoginFragment(info);
                        break;
                    case "30013":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("signature_error", "string")));
                        break;
                    case "30017":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                    case "30018":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;
                    case "30021":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string")));
                        break;
                    case "30045":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void onLoginSuccess(AccountInfo info) {
        // The dialog is hidden, the token published, the row saved and the game notified, and only
        // then is the activity closed.
        view.hideLoading();
        AppConfig.loginToken = info.getToken();
        model.saveAccount(info);
        notifyLoginListener(info);

        if (TextUtils.isEmpty(info.getPhone())) {
            boolean isNoRemindAgain = ConfigPrefs.getInstance().getBoolean(
                    AppUtils.getString(AppUtils.getResourceId("key_no_remind_again", "string")), false);
            if (isNoRemindAgain) {
                view.closeActivity();
            } else {
                view.closeActivity();
            }
        } else {
            view.closeActivity();
        }
    }

    private void notifyLoginListener(final AccountInfo info) {
        // Nothing reaches the game when no callback is registered, yet onLoginSuccess still closes
        // the activity. LoginInfo carries the uid and the server's token.
        if (SdkBridge.loginCallback != null) {
            AppConfig.loginPwd = info.getAccount();
            LoginInfo loginInfo = new LoginInfo(info.getUid(), info.getToken());
            SdkBridge.loginCallback.onSuccess(loginInfo);
        }
    }

}
