/*
 * Shows the account form and checks the input before handing it to FqAccountLoginPresenter. The
 * arguments decide when the view is built whether the confirm button logs in or registers. The
 * presenter calls close after a successful request, which finishes the hosting activity.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.ClearableEditText;

/**
 * Account page: logs in when the key_is_login_view argument is true, registers when it is false.
 * The account name may be prefilled from key_fq_account.
 */
public class FqAccountRegisterOrLoginFragment extends BaseFragment implements View.OnClickListener, BaseView<FqAccountLoginPresenter> {

    /**
     * Set through setPresenter by the presenter's constructor; onClick needs it before the first
     * click.
     */
    private FqAccountLoginPresenter presenter;
    private ClearableEditText accountEdit;
    private ClearableEditText pwdEdit;
    /**
     * Defaults to false, so with no arguments the page registers.
     */
    private boolean isLogin;

    public static FqAccountRegisterOrLoginFragment newInstance() {
        return new FqAccountRegisterOrLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_fq_account", "layout"), container, false);
        view.setOnTouchListener(this);
        accountEdit = view.findViewById(AppUtils.getResourceId("account_et", "id"));
        pwdEdit = view.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        Button confirmButton = view.findViewById(AppUtils.getResourceId("confirm_btn", "id"));
        confirmButton.setOnClickListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument keys are string resources, so the caller must use the same resource
            // text. A missing boolean reads as false.
            isLogin = arguments.getBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")));
            accountEdit.setText(arguments.getString(AppUtils.getString(AppUtils.getResourceId("key_fq_account", "string"))));
        }
        // One resource name serves as both title and button label, so both say login or both say
        // register.
        String title = isLogin ? "fq_account_login" : "fq_account_register";
        ((TextView) view.findViewById(AppUtils.getResourceId("title_tv", "id"))).setText(AppUtils.getResourceId(title, "string"));
        confirmButton.setText(AppUtils.getResourceId(title, "string"));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both inputs are trimmed, so surrounding spaces never reach the server and a password of
        // only spaces counts as empty.
        String account = accountEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        // The checks run in order: account format, then empty password, then the request. Each
        // click gives at most one toast or one request.
        if (!AppUtils.matchesRegex(account)) {
            showToast(AppUtils.getString(AppUtils.getResourceId("account_format_error", "string")));
        } else if (TextUtils.isEmpty(pwd)) {
            showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_pwd", "string")));
        } else if (isLogin) {
            presenter.login(account, pwd);
        } else {
            presenter.register(account, pwd);
        }
    }

    @Override
    public void setPresenter(FqAccountLoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void close() {
        if (getActivity() != null)
            getActivity().finish();
    }
}
