/*
 * Defines the three roles shared by LoginActivity, LoginPresenterImpl and LoginModelImpl. Views
 * receive their presenter through ValueCallback, and VoidCallback supplies the presenter's
 * onComplete entry point.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.ValueCallback;
import com.talvemex.fqgamesdk.base.VoidCallback;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

/**
 * MVP contract for the login screen. The presenter reaches the view via onResult, and onComplete
 * chooses between the first-login page and delayed auto login.
 */
public interface LoginContract {

    interface LoginPresenter extends VoidCallback {
        /**
         * Runs the stored-account login; it is called from the view's delayed runnable.
         */
        void start();

        /**
         * Loads the stored account and asks the view to restart in switch-account mode.
         */
        void switchAccount();
    }

    interface LoginView extends ValueCallback<LoginPresenter> {
        void showFirstLoginFragment();

        void showPhoneLoginFragment(AccountInfo accountInfo);

        void showToast(String msg);

        void showLoading();

        void showFqAccountLoginFragment(AccountInfo accountInfo);

        void closeActivity();

        void restartForSwitch(AccountInfo accountInfo);

        void hideLoading();
    }

    interface LoginModel {
        boolean hasNoAccount();

        AccountInfo loadAccount();

        void saveAccount(AccountInfo accountInfo);

        /**
         * Asynchronous: results arrive on the observer, which the presenter uses to branch on the
         * response code.
         */
        void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer);

        void login(String loginValue, String loginPwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer);
    }
}
