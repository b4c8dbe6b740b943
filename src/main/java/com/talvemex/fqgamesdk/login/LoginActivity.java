/*
 * Hosts the login screen and acts as the view for LoginPresenterImpl. On creation it reads the
 * isSwitchAccount extra and lets the presenter choose between the first-login page and a
 * LoggingInDialog. The dialog waits a resource-configured delay before the presenter's start runs
 * the stored-account login. The presenter then swaps in the phone or account-password page, shows
 * toasts, restarts this activity in switch mode, or closes it. The handler's delayed runnable is
 * the only timed state, and both switching account from the dialog and onDestroy cancel it, so
 * start does not run afterwards.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.first.FirstLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginModel;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginModel;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginPresenter;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.ToastUtil;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

/**
 * <pre>
 *     desc   : 登录，显示首次登录页、手机号登录页、fq账号密码登录页
 * </pre>
 */

public class LoginActivity extends BaseActivity implements LoginContract.LoginView {
    /**
     * Static so that LoginPresenterImpl can read it directly; each initPresenter overwrites it
     * from the intent, defaulting to false.
     */
    public static boolean isSwitchAccount;
    private LoginContract.LoginPresenter presenter;
    private LoggingInDialog loadingDialog;
    private Handler handler = new Handler();
    /**
     * Runs presenter.start on the main thread once the delay set in showLoading elapses.
     */
    private Runnable autoLoginRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.start();
        }
    };

    /**
     * The flag travels as an intent extra and is copied to the static field in initPresenter.
     */
    public static Intent newIntent(Activity activity, boolean isSwitchAccount) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isSwitchAccount", isSwitchAccount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_login", "layout"));
        initPresenter();
    }

    final void initPresenter() {
        // Must be set before the presenter is built, because onComplete reads it to choose the
        // first-login page over auto login.
        isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);
        LoginModelImpl model = new LoginModelImpl();
        // The constructor passes itself back through onResult, which fills presenter. It must
        // precede onComplete, or that call would hit a null field.
        new LoginPresenterImpl(this, model);
        presenter.onComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logInfo("FQ_SDK", "onActivityResult: " + requestCode);
    }

    @Override
    public void onResult(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        loadingDialog = new LoggingInDialog(this, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // The pending auto login is cancelled first, so start cannot fire while the
                // activity restarts in switch mode.
                handler.removeCallbacks(autoLoginRunnable);
                presenter.switchAccount();
            }
        });
        loadingDialog.show();
        // The delay in milliseconds comes from the integer resource delayed_login_duration.
        handler.postDelayed(autoLoginRunnable, AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    protected void onDestroy() {
        // Keeps start from running against a finished activity when the activity is destroyed
        // during the delay.
        handler.removeCallbacks(autoLoginRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtils.logError("fq1", "onBackPressed");
    }

    @Override
    public void showFirstLoginFragment() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        com.talvemex.fqgamesdk.login.first.LoginModelImpl model = new com.talvemex.fqgamesdk.login.first.LoginModelImpl();
        new FirstLoginPresenter(fragment, model);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showPhoneLoginFragment(AccountInfo accountInfo) {
        // The loading dialog from auto login is dismissed before the page is swapped. The stored
        // phone number is passed under a key read from string resources.
        hideLoading();
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), accountInfo.getPhone());
        phoneLoginFragment.setArguments(bundle);
        PhoneLoginModel model = new PhoneLoginModel();
        new PhoneLoginPresenter(phoneLoginFragment, model);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), phoneLoginFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showFqAccountLoginFragment(AccountInfo accountInfo) {
        FqAccountRegisterOrLoginFragment fqAccountLoginFragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // The fragment is told to open in login mode and is prefilled with the stored account.
        // Both keys are string resources, so the fragment must read the same ones.
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_fq_account", "string")), accountInfo.getAccount());
        fqAccountLoginFragment.setArguments(bundle);
        FqAccountLoginModel model = new FqAccountLoginModel();
        new FqAccountLoginPresenter(fqAccountLoginFragment, model);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fqAccountLoginFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void restartForSwitch(AccountInfo accountInfo) {
        // Starts a fresh LoginActivity with isSwitchAccount true, whose presenter then shows the
        // first-login page, and finishes this one; accountInfo is not read here.
        Intent intent = newIntent(this, true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void hideLoading() {
        // Tolerates a dialog that was never shown, since the first-login path never creates one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    public void requestOverlayPermission() {
        int apiLevel = Build.VERSION.SDK_INT;
        Intent intent;
        // From API 26 the settings intent carries no package data. On API 23 to 25 it targets this
        // app with a package: URI, and below 23 nothing is started. The result reaches
        // onActivityResult, which only logs the request code.
        if (apiLevel >= Build.VERSION_CODES.O) {
            intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            startActivityForResult(intent, 9611);
        } else if (apiLevel >= Build.VERSION_CODES.M) {
            intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 9611);
        }
    }
}
