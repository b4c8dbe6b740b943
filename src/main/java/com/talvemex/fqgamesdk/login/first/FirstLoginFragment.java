/*
 * Presents the first login screen with visitor, LINE, Facebook, Google and studio-account entries,
 * and turns each third-party result into a presenter call. LINE and Google are launched with
 * startActivityForResult, and their results come back through onActivityResult, keyed by request
 * code. Facebook results are forwarded to a CallbackManager, which fires the callback registered
 * in initViews. Google sign-in depends on GoogleSignInHelper being initialised in initViews first.
 * The LoginView methods let the presenter open the studio-account screen, toggle the progress bar
 * or close the screen.
 */
package com.talvemex.fqgamesdk.login.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginModel;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.google.GoogleSignInHelper;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

public class FirstLoginFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {

    // 游客登陆入口
    private View visitorLoginIv;
    // line登陆入口
    private ImageView lineLoginIv;
    // fackbook登陆入口
    private LinearLayout facebookLayout;
    // fq工作室登录入口
    private ImageView fqAccountLoginIv;
    // Google登陆入口
    private ImageView googleLoginIv;

    // loading
    private ProgressBar progressBar;

    // 用户使用条款
    private TextView privacyText;


    /**
     * Set through setPresenter before any click or login result arrives, since every login path
     * calls it without a null check.
     */
    private LoginContract.LoginPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int mainViewId = AppUtils.getResourceId("fragment_first_login", "layout");
        View view = inflater.inflate(mainViewId, container, false);
        view.setOnTouchListener(this);
        // Views are bound here, so every click target and the Facebook button exist by the time
        // onResume runs.
        initViews(view); // 初始化控件
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();

        // Consumes the back key's release, so back does not close the login screen. The close
        // button, shown only when switching accounts, is the way out.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return KeyEvent.ACTION_UP == event.getAction()
                        && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    /**
     * Looks up every view by resource name through AppUtils. Each id must exist in the layout, or
     * the calls that follow on a null view throw a NullPointerException.
     */
    private void initViews(View view) {
        visitorLoginIv = view.findViewById(AppUtils.getResourceId("visitor_login_iv", "id"));
        lineLoginIv = view.findViewById(AppUtils.getResourceId("line_login_iv", "id"));
        fqAccountLoginIv = view.findViewById(AppUtils.getResourceId("fq_account_login_iv", "id"));
        progressBar = view.findViewById(AppUtils.getResourceId("pb", "id"));

        // facebook
        facebookLayout = view.findViewById(AppUtils.getResourceId("linearlayout_fackbook", "id"));
        // The Facebook SDK LoginButton asks for the email permission and is bound to this
        // fragment, so its login result is delivered to this fragment's onActivityResult.
        facebookLoginButton = view.findViewById(AppUtils.getResourceId("facebook_btn", "id"));
        facebookLoginButton.setReadPermissions("email");
        facebookLoginButton.setFragment(this);
        // google
        googleLoginIv = view.findViewById(AppUtils.getResourceId("google_login_iv", "id"));

        // 登陆按钮点击事件
        lineLoginIv.setOnClickListener(this);
        visitorLoginIv.setOnClickListener(this);
        // The visible Facebook entry is this layout, not the SDK button; clicking it forwards to
        // the SDK button through clickFacebookLogin.
        facebookLayout.setOnClickListener(this);
        fqAccountLoginIv.setOnClickListener(this);
        googleLoginIv.setOnClickListener(this);

        Button closeBtn = view.findViewById(AppUtils.getResourceId("fq_game_switch_account_close", "id"));
        // The close button appears only when the activity was opened to switch accounts. Pressing
        // it reports ACCOUNT_LOGIN_DIALOG_CLOSE to the game as a failure before finishing.
        if (LoginActivity.isSwitchAccount) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != SdkBridge.loginCallback) {
                    SdkBridge.loginCallback.onFail(FqGame.ACCOUNT_LOGIN_DIALOG_CLOSE);
                }
                close();
            }
        });


        // facebook登录回调
        callbackManager = CallbackManager.Factory.create();
        // This callback runs only once onActivityResult passes the result to callbackManager.
        // Success forwards the user id, access token and application id to the presenter. Cancel
        // and error are only logged, so the game is not told.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.logError("FQSDK_LOG", " here is facebook login success");
                // 获取用户id,app的id,
                String userId = loginResult.getAccessToken().getUserId();
                String token = loginResult.getAccessToken().getToken();
                String applicationId = loginResult.getAccessToken().getApplicationId();
                LogUtils.logError("FQSDK_LOG", " facebook userid is " + userId);
                // 登录游戏，请求服务端进行登录
                presenter.facebookLogin(userId, token, applicationId);
            }

            @Override
            public void onCancel() {
                LogUtils.logError("FQSDK_LOG", "facebook login cancel");

            }

            @Override
            public void onError(FacebookException e) {
                LogUtils.logError("FQSDK_LOG", "facebook login error:" + e.toString());
            }
        });

        // 用户使用条款
        privacyText = view.findViewById(AppUtils.getResourceId("user_privacy", "id"));
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserPrivacy.class);
                startActivity(intent);
            }
        });
        // 初始化google
        GoogleSignInHelper.getInstance().init(getContext());

    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces this screen in the content_fl container with the studio-account fragment. It passes
     * isLogin under a key read from a string resource and wires a new model and presenter to that
     * fragment before it is shown.
     */
    @Override
    public void showFqAccountLogin(boolean isLogin) {
        // 显示fq账户登录界面
        FqAccountRegisterOrLoginFragment fragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), isLogin);
        fragment.setArguments(bundle);
        // 初始化presenter
        FqAccountLoginModel model = new FqAccountLoginModel();
        new FqAccountLoginPresenter(fragment, model);
        // 显示界面
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }


    @Override
    public void onClick(View v) {
        // On each click, compares the clicked view's id against resource ids looked up by name; an
        // id that matches none is ignored.
        if (v.getId() == AppUtils.getResourceId("visitor_login_iv", "id")) {
            // 执行游客登陆
            presenter.visitorLogin();
        } else if (v.getId() == AppUtils.getResourceId("line_login_iv", "id")) {
            // 1.line登陆
            startLineLogin();
        } else if (v.getId() == AppUtils.getResourceId("linearlayout_fackbook", "id")) {
            // 2.facebook登陆
            clickFacebookLogin();
        } else if (v.getId() == AppUtils.getResourceId("google_login_iv", "id")) {
            // 3.google登陆
            startGoogleLogin();
        } else if (v.getId() == AppUtils.getResourceId("fq_account_login_iv", "id")) {
            // fq工作室模块
            presenter.fqAccountLogin();
        }
    }

    private void startGoogleLogin() {
        // The helper keeps this callback until the next signIn. It calls the callback from its own
        // onActivityResult once onActivityResult here forwards request 5630.
        GoogleSignInHelper.getInstance().signIn(this, new GoogleSignInHelper.GoogleSignInCallback() {
            @Override
            public void onSuccess(String idToken) {
                // 向游戏服务器进行登陆
                presenter.googleLogin(idToken);
            }

            @Override
            public void onFailure(String msg) {

                // A Google failure reports login_fail to the game but leaves the login screen open
                // for another attempt.
                if (null != SdkBridge.loginCallback) {
                    SdkBridge.loginCallback.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                }
            }
        });
    }

    //faceBook登录
    private LoginButton facebookLoginButton;

    // facebook登录结果回调管理
    private CallbackManager callbackManager;

    //faceBook登录
    public void clickFacebookLogin() {
        // Clicking the SDK button programmatically starts the Facebook flow; its result arrives
        // through onActivityResult and callbackManager.
        facebookLoginButton.performClick();
    }

    // line登陆
    public void startLineLogin() {
        try {
            // The channel id comes from a string resource, and only the profile scope is
            // requested. Request code 3212 must match the check in onActivityResult.
            String channelId = getString(AppUtils.getResourceId("line_channel_id", "string"));
            Intent loginIntent = LineLoginApi.getLoginIntent(getContext(),
                    channelId,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE)).build());
            startActivityForResult(loginIntent, 3212);
        } catch (Exception e) {
            // Any failure building or launching the intent is only logged; neither the user nor
            // the game is notified.
            LogUtils.logError("ERROR", e.toString());
        }
    }

    @Override
    public void showLoading() {
        // The null checks cover calls that arrive before initViews has bound the bar.
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch returns after handling its request code, so a result reaches at most one
        // handler. Codes 5630 and 3212 are the ones used by GoogleSignInHelper.signIn and
        // startLineLogin.
        if (requestCode == 5630) {
            GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
            return;
        }
        // facebook登录结果交给注册了回调的CallbackManager
        if (requestCode == 64206) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }


        // On success only the LINE access token string goes to the presenter, and the profile
        // fields are logged. Cancel or any other response code is logged without notifying the
        // game.
        if (requestCode == 3212) {
            // 处理line登录结果
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    // Login successful
                    LogUtils.logError("FQSDK_LOG", " UserId:" + result.getLineProfile().getUserId());
                    LogUtils.logError("FQSDK_LOG", " DisplayName:" + result.getLineProfile().getDisplayName());
                    LogUtils.logError("FQSDK_LOG", " PictureUrl:" + result.getLineProfile().getPictureUrl());

                    presenter.lineLogin(result.getLineCredential().getAccessToken().getTokenString());
                    break;
                case CANCEL:
                    // Login canceled by user
                    LogUtils.logError("FQSDK_LOG", "LINE Login Canceled by user.");
                    break;
                default:
                    // Login canceled due to other error
                    LogUtils.logError("FQSDK_LOG", "Login FAILED!");
                    LogUtils.logError("FQSDK_LOG", result.getErrorData().toString());
                    break;
            }

        }


    }

    @Override
    public void close() {
        // getActivity() is null once the fragment is detached, so this check keeps a late close
        // from throwing.
        if (getActivity() != null)
            getActivity().finish();
    }


}
