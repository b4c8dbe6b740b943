/*
 * Hosts the auto-login screen and acts as the view for AutoLoginPresenterImpl. On creation it
 * builds that presenter over an AutoLoginModelImpl and asks it to decide the flow. With no stored
 * account, the presenter calls back showLoginFragment, which puts a RegisterFragment with its own
 * presenter into the content_fl container. Otherwise the presenter logs in with the stored account
 * and, on success or failure, calls hideLoading and then closeActivity. The presenter reaches this
 * class only through onResult, so the presenter field is filled while the presenter's constructor
 * runs.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.login.autologin.RegisterFragment;
import com.talvemex.fqgamesdk.login.autologin.RegisterModelImpl;
import com.talvemex.fqgamesdk.login.autologin.RegisterPresenterImpl;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

/**
 * <pre>
 *     desc   : 自动登录
 * </pre>
 */

public class AutoLoginActivity extends BaseActivity implements AutoLoginContract.AutoLoginView {
    /**
     * Filled by onResult from inside the AutoLoginPresenterImpl constructor, and null until
     * initPresenter has built that presenter.
     */
    private AutoLoginContract.AutoLoginPresenter presenter;
    private LoggingInDialog loadingDialog;
    private Handler handler = new Handler();
    private Runnable autoLoginRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.start();
        }
    };
    private boolean isAutoLoginStarted = false;
    private boolean isAutoLoginFinished = false;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, AutoLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time through AppUtils, so resources
        // named activity_login and content_fl must exist under those names.
        setContentView(AppUtils.getResourceId("activity_login", "layout"));
        initPresenter();
    }

    public void initPresenter() {
        AutoLoginModelImpl model = new AutoLoginModelImpl();
        // The constructor passes itself back through onResult, which fills presenter. This must
        // run before onComplete, or the next line would hit a null field.
        new AutoLoginPresenterImpl(this, model);
        presenter.onComplete();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onResult(AutoLoginContract.AutoLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoginFragment() {
        RegisterFragment fragment = RegisterFragment.newInstance();
        RegisterModelImpl model = new RegisterModelImpl();
        new RegisterPresenterImpl(fragment, model);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void hideLoading() {
        // The presenter calls this on both success and failure, so it must tolerate a dialog that
        // was never created or is already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
