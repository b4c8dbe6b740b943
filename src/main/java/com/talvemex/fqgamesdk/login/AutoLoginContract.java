package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.ValueCallback;
import com.talvemex.fqgamesdk.base.VoidCallback;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

/**
 * MVP contract for auto login. The view receives its presenter through onResult, and onComplete
 * (from VoidCallback) starts the flow.
 */
public interface AutoLoginContract {

    interface AutoLoginPresenter extends VoidCallback {
        void start();
    }

    interface AutoLoginView extends ValueCallback<AutoLoginPresenter> {
        void showLoginFragment();
        void closeActivity();
        void hideLoading();
    }

    interface AutoLoginModel {
        boolean hasNoAccount();
        AccountInfo loadAccount();
        void saveAccount(AccountInfo accountInfo);
        /**
         * Sends the stored credentials; the server reply arrives through the RxJava observer.
         */
        void login(String loginValue, String loginPwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer);
    }
}
