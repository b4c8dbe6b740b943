/*
 * Shows the automatic visitor-registration screen. Once the activity is created it starts
 * registration through its presenter, hides the back button and swallows the back key, so the user
 * cannot leave mid-request. On success it hands a LoginInfo to the SDK login callback and finishes
 * the host activity.
 */
package com.talvemex.fqgamesdk.login.autologin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtil;

public class RegisterFragment extends BaseFragment implements RegisterContract.RegisterView {

    private RegisterContract.RegisterPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int mainViewId = AppUtils
                .getResourceId("fragment_auto_register", "layout");
        View view = inflater.inflate(mainViewId, container, false);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != backButton) {
            backButton.setVisibility(View.GONE); // 关闭返回按钮
        }
        // The presenter must already be set through setPresenter at this point, because
        // registration starts here with no user action.
        presenter.register();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取返回事件
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();

        // Returns true only for the release of the back key, which consumes it. The press and
        // every other key fall through, so back cannot dismiss this screen while it has focus.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return KeyEvent.ACTION_UP == event.getAction()
                        && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public void setPresenter(RegisterContract.RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onRegisterSuccess(String uid, String token, String password) {
        LoginInfo loginInfo = new LoginInfo(uid, token);
        // Without a registered login callback the password is not stored and nothing is reported,
        // but the activity still finishes.
        if (null != SdkBridge.loginCallback) {
            AppConfig.loginPwd = password;
            SdkBridge.loginCallback.onSuccess(loginInfo);
        }
        getActivity().finish();
    }

    @Override
    public void goBack() {
        // do nothing
    }
}
