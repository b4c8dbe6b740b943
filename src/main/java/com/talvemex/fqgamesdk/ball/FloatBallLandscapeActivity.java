package com.talvemex.fqgamesdk.ball;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.sdkstate.UrlConfig;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ContentResizer;
import com.talvemex.fqgamesdk.utils.NumberUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ToastUtil;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * The three menu buttons share onClick, which reads each button's view tag as a tab index.
 */
public class FloatBallLandscapeActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private Button closeButton;
    private Button serviceButton;
    private Button mineButton;
    private Button otherButton;
    /**
     * Shown at the start of every loadCenterPage and dismissed in onPageFinished.
     */
    private LoadingDialog loadingDialog;
    /**
     * True only when the page last finished loading with no error since the latest loadCenterPage;
     * onClick ignores tab clicks while it is false.
     */
    private boolean pageLoaded;

    //管控界面视图整体
    private RelativeLayout menuView;
    /**
     * Container around the WebView; setMask swaps its background drawable.
     */
    private RelativeLayout wvParent;

    /**
     * Set by onReceivedError and cleared by loadCenterPage, so an error from an earlier load does
     * not carry over to the next one.
     */
    private boolean loadFailed = false;

    private LoginButton facebookButton;
    /**
     * Created in setupFacebookLogin; onActivityResult passes it results for request code 64206.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Animation resources are looked up by name at runtime through AppUtils rather than
        // through generated R fields.
        overridePendingTransition(AppUtils.getResourceId("fq_anim_in_left", "anim"), AppUtils.getResourceId("fq_anim_out_left", "anim"));

        setContentView(AppUtils.getResourceId("fq_activity_float_ball_landspace", "layout"));

        loadingDialog = new LoadingDialog(this);

        //绑定界面控件
        setupViews();
        // setupViews must run first because it assigns webView and the menu buttons, which
        // setupWebView and loadCenterPage (through selectTab) use.
        setupWebView();
        loadCenterPage();

        ContentResizer.attach(this);
    }

    /**
     * 加载中心页,此处3个标签只展示其中1个
     */
    private void loadCenterPage() {
        loadingDialog.show();
        pageLoaded = false;
        loadFailed = false;
        // UrlConfig.WEB_URL is a format string filled with the localized "local_str" resource.
        String pageUrl = String.format(UrlConfig.WEB_URL, this.getString(AppUtils.getStringId("local_str")));
        // The request JSON is URL-encoded into jsonData, and the millisecond timestamp in t gives
        // every load a different URL.
        String url = pageUrl + "?jsonData=" + urlEncode(RequestFactory.getInstance().buildFloatBallRequest(AppConfig.loginUid, AppConfig.loginPwd)) + "&t=" + System.currentTimeMillis();
        LogUtils.logInfo("FQSDK_LOG", "个人中心:" + pageUrl);
        webView.loadUrl(url);
        // Marks the mine button as selected and sends showPage(1) to the page, so each reload
        // returns to the first tab.
        selectTab(1);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Handles page dialogs without showing any UI: alert() is confirmed at once, confirm() is
        // cancelled so it returns false, and prompt() is cancelled so it returns null.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }
        });
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each branch that returns true keeps the WebView from loading the URL itself.
                if (url.equals("app://switchAccount")) {
                    //切换账号
                    finish();
                    FqGame.switchAccount();
                    return true;
                } else if (url.startsWith("tel:")) {
                    //此处拨打电话
                    AppUtils.dialPhone(url.substring("tel:".length()));
                    return true;
                } else if (url.startsWith("app://download")) {
                    //忽略下载链接
                    return true;
                } else if (url.equals("app://back") || url.equals("app://close")) {
                    //关闭当前页面
                    finish();
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallLandscapeActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("mqqwpa:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallLandscapeActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.equals("app://returnGame")) {
                    // Reloads the page from the start, which also resets the tab to 1 through
                    // loadCenterPage.
                    loadCenterPage();
                    return true;
                } else if (url.startsWith("app://setMaskOn")) {
                    setMask(true);
                    return true;
                } else if (url.startsWith("app://setMaskOff")) {
                    setMask(false);
                    return true;
                } else if (url.startsWith("app://showPage")) {
                    String[] parts = url.split("-");
                    if (parts.length == 2) {
                        selectTab(NumberUtils.toInt(parts[1]));
                    }
                    return true;
                } else if (url.startsWith("app://bindFackBook")) {
                    startFacebookLogin();
                    return true;
                } else if (url.startsWith("app://bindLine")) {
                    startLineLogin();
                    return true;
                } else if (url.startsWith("fb://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("copy://")) {
                    String text = url.substring("copy://".length());
                    text = text.concat("[fengqicopy]").concat(FloatBallLandscapeActivity.this.getString(AppUtils.getStringId("copy_success")));
                    String[] parts = text.split("\\[fengqicopy\\]");
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(parts[0]);
                    Toast.makeText(FloatBallLandscapeActivity.this, parts[1], Toast.LENGTH_LONG).show();
                    return true;
                } else if (url.startsWith("app://")) {
                    return true;
                } else {
                    // All other URLs fall back to the default handling and load inside this
                    // WebView.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // onPageFinished still fires after an error, and this flag makes it leave
                // pageLoaded false. This overload fires for any failed resource on the page, not
                // only the main document.
                loadFailed = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.logInfo("FQSDK_LOG", "error:" + error.getDescription().toString());
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // A successful load unlocks tab clicks in onClick.
                pageLoaded = !loadFailed;
                LogUtils.logInfo("FQSDK_LOG", "加载成功:" + pageLoaded);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Requests only the PROFILE scope using the channel id from resources. The result returns to
     * onActivityResult under request code 3212, and any exception while building the intent is
     * logged so no login starts.
     */
    private void startLineLogin() {
        Intent loginIntent;
        try {
            loginIntent = LineLoginApi.getLoginIntent(
                    this,
                    getString(AppUtils.getResourceId("line_channel_id", "string")),
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build());
            startActivityForResult(loginIntent, 3212);
        } catch (Exception e) {
            LogUtils.logError("ERROR", e.toString());
        }
    }

    /**
     * Clicks the LoginButton configured in setupFacebookLogin, so its registered callback handles
     * the result and calls bindFacebook.
     */
    private void startFacebookLogin() {
        facebookButton.performClick();
    }

    public void setMask(boolean mask) {
        if (mask) {
            wvParent.setBackgroundResource(AppUtils.getResourceId("fq_shape_ball_bg_mask", "drawable"));
        } else {
            wvParent.setBackgroundResource(AppUtils.getResourceId("fq_shape_ball_bg_nor", "drawable"));
        }
    }

    /**
     * Form-encodes the text in UTF-8 (spaces become '+'). If encoding fails it returns an empty
     * string, leaving jsonData empty.
     */
    private String urlEncode(String msg) {
        try {
            return URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // The tag is parsed with a default of 0. Positive values select a tab only after the page
        // has loaded, while zero, negative or unparsable tags close the panel.
        int index = NumberUtils.toInt((String) v.getTag(), 0);
        if (index > 0) {
            if (pageLoaded) {
                selectTab(index);
            }
        } else {
            //关闭
            finish();
        }
    }

    /**
     * 根据下标选择js页面
     */
    private void selectTab(int index) {
        // Clears all three buttons first, so exactly one is highlighted for indices 1 to 3 and
        // none for any other index.
        serviceButton.setSelected(false);
        mineButton.setSelected(false);
        otherButton.setSelected(false);
        switch (index) {
            // Index 1 maps to the mine button, 2 to service and 3 to other, which differs from
            // their top-to-bottom order in setupViews.
            case 1:
                //选中个人中心,加载js页面
                this.mineButton.setSelected(true);
                showJsPage(1);
                break;
            case 2:
                //选中对客服,加载js页面
                this.serviceButton.setSelected(true);
                showJsPage(2);
                break;
            case 3:
                //选中其他,加载js页面
                this.otherButton.setSelected(true);
                showJsPage(3);
                break;
            default:
                break;
        }
    }

    /**
     * 加载js页面,根据js代码显示指定页面
     */
    private void showJsPage(int pageIndex) {
        // A javascript: URL runs the call in the currently loaded page instead of navigating away.
        webView.loadUrl("javascript:showPage(" + pageIndex + ")");
    }

    public void close(View v) {
        finish();
        // Passing 0, 0 turns off the exit animation for this close path.
        overridePendingTransition(0, 0);
    }

    /**
     * 绑定按钮
     */
    private void setupViews() {

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        wm.getDefaultDisplay().getMetrics(dm);
        //横竖屏需要区分大小宽处理
        boolean isLandspace = dm.heightPixels < dm.widthPixels;
        //屏幕短边（像素）
        int height = Math.min(dm.heightPixels, dm.widthPixels);
        //屏幕密度
        float density = dm.density;

        LogUtils.logDebug("h_bl", "屏幕高度（像素）：" + height);
        LogUtils.logDebug("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);

        menuView = findViewById(AppUtils.getResourceId("ball_menu_view", "id"));
        serviceButton = findViewById(AppUtils.getResourceId("ball_menu_service_btn", "id"));
        mineButton = findViewById(AppUtils.getResourceId("ball_menu_mine_btn", "id"));
        otherButton = findViewById(AppUtils.getResourceId("ball_menu_other_btn", "id"));
        serviceButton.setOnClickListener(this);
        mineButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams;
        ViewGroup.LayoutParams menuLayoutParams;

        //构建菜单
        menuLayoutParams = menuView.getLayoutParams();
        menuLayoutParams.height = scaleSize(910, height);
        menuLayoutParams.width = scaleSize(205, height);
        menuView.setLayoutParams(menuLayoutParams);

        //个人中心
        layoutParams = (RelativeLayout.LayoutParams) mineButton.getLayoutParams();
        layoutParams.height = scaleSize(145, height);
        layoutParams.width = scaleSize(147, height);
        layoutParams.leftMargin = scaleSize(12, height);
        layoutParams.topMargin = scaleSize(300, height);
        mineButton.setLayoutParams(layoutParams);

        //对客服
        layoutParams = (RelativeLayout.LayoutParams) serviceButton.getLayoutParams();
        layoutParams.height = scaleSize(145, height);
        layoutParams.width = scaleSize(147, height);
        layoutParams.leftMargin = scaleSize(12, height);
        layoutParams.topMargin = scaleSize(500, height);
        serviceButton.setLayoutParams(layoutParams);

        //其他
        layoutParams = (RelativeLayout.LayoutParams) otherButton.getLayoutParams();
        layoutParams.height = scaleSize(145, height);
        layoutParams.width = scaleSize(147, height);
        layoutParams.leftMargin = scaleSize(12, height);
        layoutParams.topMargin = scaleSize(700, height);
        otherButton.setLayoutParams(layoutParams);

        //构建主体
        wvParent = findViewById(AppUtils.getResourceId("fq_float_ball_wv_parent", "id"));
        webView = findViewById(AppUtils.getResourceId("fq_float_ball_wv", "id"));

        layoutParams = (RelativeLayout.LayoutParams) wvParent.getLayoutParams();
        // Expressed in 1080-based design units minus 20 dp-scaled units. At density 2 that is 1040
        // units, which becomes 693 pixels on a 720 base.
        layoutParams.height = scaleSize((int) (1080 - 10 * 2 * density), height);
        layoutParams.width = scaleSize(1380, height);
        layoutParams.leftMargin = scaleSize(130, height);
        wvParent.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // Shorter than its container by another 20 dp-scaled units (1000 units at density 2,
        // giving 666 pixels on a 720 base), so the container background shows as a border.
        layoutParams.height = scaleSize((int) (1080 - 20 * 2 * density), height);
        layoutParams.width = scaleSize(1380, height);
        webView.setLayoutParams(layoutParams);

        closeButton = findViewById(AppUtils.getResourceId("fq_float_ball_wv_close", "id"));
        layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        // In landscape the close button sits to the right of the container and is centered
        // vertically. Otherwise it sits below the container and is centered horizontally, with the
        // 40-unit gap on the matching side.
        if (isLandspace) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, AppUtils.getResourceId("fq_float_ball_wv_parent", "id"));
            layoutParams.leftMargin = scaleSize(40, height);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.BELOW, AppUtils.getResourceId("fq_float_ball_wv_parent", "id"));
            layoutParams.topMargin = scaleSize(40, height);
        }
        closeButton.setLayoutParams(layoutParams);


        // Runs last because it looks up the Facebook button in the layout set by setContentView.
        setupFacebookLogin();
    }

    private void setupFacebookLogin() {
        // A still-valid token is logged out so every bind attempt goes through a fresh Facebook
        // login.
        boolean loggedIn = AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
        if (loggedIn) {
            LoginManager.getInstance().logOut();
        }
        callbackManager = CallbackManager.Factory.create();
        // This LoginManager callback does nothing; the bind work is done in the callback
        // registered on the button below.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });

        facebookButton = findViewById(AppUtils.getResourceId("facebook_btn", "id"));
        facebookButton.setReadPermissions("email");
        facebookButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogUtils.logError("FQSDK_LOG", " here is facebook login success");

                        // The Facebook user id, access token and application id are passed to
                        // bindFacebook.
                        String facebook_userid = loginResult.getAccessToken().getUserId();
                        String facebook_toke = loginResult.getAccessToken().getToken();
                        String appId = loginResult.getAccessToken().getApplicationId();

                        LogUtils.logError("FQSDK_LOG", " facebook userid is " + facebook_userid);

                        bindFacebook(facebook_userid, facebook_toke, appId);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.logError("FQSDK_LOG", "facebook login cancel");

                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtils.logError("FQSDK_LOG", "facebook login error:" + error.toString());
                    }
                }
        );
        facebookButton.setPermissions();
    }

    /**
     * 绑定facebook
     */
    private void bindFacebook(String facebook_userid, String facebook_toke, String appId) {

        // Sent to the server as the bind request's login type.
        String loginType = "0";
        Observer<ResultContent<JSONObject>> observer = new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logError("FQSDK_LOG", " Facebook bind onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                LogUtils.logError("FQSDK_LOG", " Facebook bind onnext " + resultContent.toString());

                // "00000" means bound, so a toast is shown and the page reloads to show the new
                // binding. "30212" shows the already-bound message, and any other code shows the
                // failure message.
                switch (resultContent.getHead().getResponseCode()) {
                    //绑定成功
                    case "00000":
                        ToastUtil.showToast(AppUtils.getResourceId("bind_third_success", "string"));
                        loadCenterPage();
                        break;
                    case "30212":
                        ToastUtil.showToast(AppUtils.getResourceId("bind_third_exist", "string"));
                        break;
                    default:
                        ToastUtil.showToast(AppUtils.getResourceId("bind_third_fail", "string"));
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.logError("FQSDK_LOG", " Facebook bind  onerror");
                ToastUtil.showToast(AppUtils.getResourceId("bind_third_fail", "string"));
            }

            @Override
            public void onComplete() {
                LogUtils.logError("FQSDK_LOG", " Facebook bind  oncomplete");
            }
        };

        // The request ties the Facebook identity to the currently logged-in SDK uid in AppConfig.
        RetrofitUtils.getInstance().faceBookBind(RequestFactory.getInstance().buildFacebookBindRequest(AppConfig.loginUid, facebook_userid, facebook_toke, appId, loginType), observer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 64206 results go to the Facebook callbackManager, and 3212 is the code startLineLogin
        // uses for the LINE login.
        if (requestCode == 64206) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 3212) {
            handleLineLoginResult(data);
        }
    }

    /**
     * 处理line登录回调
     */
    private void handleLineLoginResult(Intent data) {
        // SUCCESS binds with the LINE access token string, CANCEL is only logged, and any other
        // result logs the error data and shows a network failure toast.
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        switch (result.getResponseCode()) {
            case SUCCESS:
                LogUtils.logError("FQSDK_LOG", " UserId:" + result.getLineProfile().getUserId());
                LogUtils.logError("FQSDK_LOG", " DisplayName:" + result.getLineProfile().getDisplayName());
                LogUtils.logError("FQSDK_LOG", " PictureUrl:" + result.getLineProfile().getPictureUrl());
                //发起绑定
                bindLine(result.getLineCredential().getAccessToken().getTokenString());
                break;
            case CANCEL:
                LogUtils.logError("FQSDK_LOG", "LINE Login Canceled by user.");
                break;
            default:
                LogUtils.logError("FQSDK_LOG", "Login FAILED!");
                LogUtils.logError("FQSDK_LOG", result.getErrorData().toString());
                ToastUtil.showToast(AppUtils.getResourceId("login_fail_please_check_network", "string"));
                break;
        }
    }

    /**
     * 绑定line
     */
    private void bindLine(String access_token) {
        Observer<ResultContent<JSONObject>> observer = new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logError("FQSDK_LOG", " Line bind onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                LogUtils.logError("FQSDK_LOG", " Line bind onnext " + resultContent.toString());
                // Uses the same response-code handling as the Facebook bind, so a success also
                // reloads the center page.
                switch (resultContent.getHead().getResponseCode()) {
                    //绑定成功
                    case "00000":
                        ToastUtil.showToast(AppUtils.getResourceId("bind_third_success", "string"));
                        loadCenterPage();
                        break;
                    case "30212":
                        ToastUtil.showToast(AppUtils.getResourceId("bind_third_exist", "string"));
                        break;
                    default:
                        ToastUtil.showToast(AppUtils.getResourceId("bind_third_fail", "string"));
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.logError("FQSDK_LOG", " Line bind  onerror");
                ToastUtil.showToast(AppUtils.getResourceId("bind_third_fail", "string"));
            }

            @Override
            public void onComplete() {
                LogUtils.logError("FQSDK_LOG", " Line bind  oncomplete");
            }
        };

        // Unlike the Facebook bind, this request is built only from the LINE access token.
        RetrofitUtils.getInstance().lineBind(RequestFactory.getInstance().buildThirdBindRequest(access_token), observer);
    }

    /**
     * Scales a 1080-based design size to the given short side and truncates it. For example, 147
     * on a 720 base gives 147 * 720 / 1080 = 98.
     */
    private int scaleSize(int size, int baseHeight) {
        return (int) (size * baseHeight / 1080f);
    }
}
