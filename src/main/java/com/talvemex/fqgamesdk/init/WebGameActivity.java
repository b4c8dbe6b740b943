/*
 * Shows the H5 game in a WebView. It takes the game URL from AppConfig when the server status
 * allows it, or else from the "sH5GameUrl" preference that init stores, and loads it. All link
 * navigation stays inside the same view, and pages with SSL errors are not loaded. Back walks
 * through the WebView history, and at the start of that history it hands over to the SDK exit
 * flow.
 */
package com.talvemex.fqgamesdk.init;

import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ContentResizer;

public class WebGameActivity extends BaseActivity {

    private WebView webView;
    private String gameUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_web_game", "layout"));

        initWebView();
        loadGameUrl();
        ContentResizer.attach(this);

    }

    private void initWebView() {
        webView = findViewById(AppUtils.getResourceId("web_game_view", "id"));
        WebSettings settings = webView.getSettings();
        //支持Javascript
        settings.setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus(View.FOCUS_DOWN);


        // AppConfig wins when serverStatus is "1" and a URL is set. Otherwise the stored
        // preference is used, and any stored value shorter than 10 characters, including the empty
        // default, is replaced by a fixed fallback URL.
        if(AppConfig.serverStatus.equals("1") && AppConfig.h5GameUrl != null){
            gameUrl = AppConfig.h5GameUrl;
        }else {
            SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
            gameUrl = preferences.getString("sH5GameUrl", "");
            if(gameUrl.length()<10){
                gameUrl = "http://h5game.example/?t=APP_ID";
            }
        }

        //设置不用系统浏览器打开,直接显示在当前Webview
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        webView.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        //证书错误时取消加载
                        handler.cancel();
                    }

                });

    }

    private void loadGameUrl() {
        webView.loadUrl(gameUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the page history. At the first page it starts FqGame.exit,
            // and false is returned, so the key event is not marked as consumed.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                FqGame.exit(
                        this,
                        new OnExitListener() {
                            @Override
                            public void onExit() {
                                // Finishes whatever activity SdkBridge.currentActivity holds at
                                // that moment, not necessarily this one.
                                SdkBridge.currentActivity.finish();
                            }
                        });

            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are released while the
        // activity still exists.
        webView.destroy();
        super.onDestroy();
    }

}
