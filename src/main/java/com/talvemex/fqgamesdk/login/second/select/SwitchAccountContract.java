/*
 * Defines the presenter and view roles of the account-switch screen: the presenter fetches the
 * saved account list and logs in with a chosen account.
 */
package com.talvemex.fqgamesdk.login.second.select;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.AccountInfo;

public interface SwitchAccountContract {

    interface SwitchAccountPresenter extends BasePresenter {
        void requestAccountList();

        void loadAccount(AccountInfo accountInfo);
    }

    interface SwitchAccountView extends BaseView {
    }

}
