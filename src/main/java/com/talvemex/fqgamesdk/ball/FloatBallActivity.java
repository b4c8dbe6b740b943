/*
 * Hosts the float-ball web page in a WebView and turns certain navigations from that page into
 * native actions. onCreate inflates the layout, configures the WebView, loads the page, attaches
 * ContentResizer and wires the close button. The page URL is the configured web address with the
 * locale string filled in. The login uid and password go with it as a URL-encoded JSON query built
 * by RequestFactory. shouldOverrideUrlLoading compares each navigation with URLs held in string
 * resources to switch account, dial, close, reload, or hand payment and QQ links to outside apps;
 * anything else loads in the view.
 */
package com.talvemex.fqgamesdk.ball;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.sdkstate.UrlConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ContentResizer;
import com.talvemex.fqgamesdk.utils.RequestFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Portrait host for the float page; ACFloatBall opens it when the configured orientation is not
 * LANDSCAPE.
 */
public class FloatBallActivity extends BaseActivity {

    private WebView webView;
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_float_ball", "layout"));
        setupWebView();
        loadPage();
        ContentResizer.attach(this);
        closeButton=findViewById(AppUtils.getResourceId("close_ball_btn", "id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Also used to reload from scratch on the return_game marker, rebuilding the request from the
     * current AppConfig values. The local_str string fills the %s in WEB_URL.
     */
    private void loadPage() {
        String jsonData = RequestFactory.getInstance().buildFloatBallRequest(AppConfig.loginUid,AppConfig.loginPwd);
        String url = String.format(UrlConfig.WEB_URL, getString(AppUtils.getStringId("local_str"))) + "?jsonData=" + urlEncode(jsonData);
        webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView=findViewById(AppUtils.getResourceId("float_ball_wv", "id"));
        WebSettings settings = webView.getSettings();
        // JavaScript, automatic window opening and DOM storage are switched on so the page scripts
        // can run.
        settings.setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {


            // Checks run in order and the first match wins; each handled case returns true so the
            // WebView never loads the marker URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals(AppUtils.getString(AppUtils.getResourceId("switch_account_url", "string")))) {
                    finish();
                    FqGame.switchAccount();
                    return true;
                }
                if (url.startsWith(AppUtils.getString(AppUtils.getResourceId("call_phone_url", "string")))) {
                    // The number passed to the dialer is whatever follows the call_phone_url
                    // prefix.
                    String phone = url.substring(AppUtils.getString(AppUtils.getResourceId("call_phone_url", "string")).length());
                    AppUtils.dialPhone(phone);
                    return true;
                }
                // Download links are consumed with no action, so nothing opens.
                if (url.startsWith(AppUtils.getString(AppUtils.getResourceId("download", "string")))) {
                    return true;
                }
                if (url.equals(AppUtils.getString(AppUtils.getResourceId("app_back", "string"))) || url.equals(AppUtils.getString(AppUtils.getResourceId("app_close", "string")))) {
                    finish();
                    return true;
                }
                // 适配微信支付
                if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // 以下固定写法
                        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                if (url.startsWith("mqqwpa:")) {
                    try {
                        // 以下固定写法
                        final Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(url));
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Toast.makeText(FloatBallActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Unlike the other tests this one uses endsWith, so any URL ending in the
                // return_game string reloads the start page.
                if (url.endsWith(AppUtils.getString(AppUtils.getResourceId("return_game", "string")))) {
                    loadPage();
                    return true;
                }
                // Unmatched URLs fall back to the default handling and load inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            //增加https 证书验证
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

    }

    /**
     * UTF-8 is a required charset on Java, so the empty-string fallback is not expected in
     * practice.
     */
    private String urlEncode(String jsonData) {
        try {
            return URLEncoder.encode(jsonData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Back steps through the WebView history only when there is history and the current URL lacks
     * the float_ball_web_view_bottom marker; otherwise it goes to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断当前页面,只有非首页才返回上一页面
            if (webView.getUrl() != null && !webView.getUrl().contains(AppUtils.getString(AppUtils.getResourceId("float_ball_web_view_bottom", "string"))) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
