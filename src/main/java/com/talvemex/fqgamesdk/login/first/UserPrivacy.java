/*
 * Shows the user terms page in a WebView. A close button finishes the activity, and the back key
 * walks the page history first.
 */
package com.talvemex.fqgamesdk.login.first;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class UserPrivacy extends FragmentActivity {
    private WebView webView;
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_user_privacy", "layout"));
        initWebView();
        // The layout is set before initWebView so that findViewById can find the WebView.
        closeButton = findViewById(AppUtils.getResourceId("user_close_ball_btn", "id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initWebView() {
        webView = findViewById(AppUtils.getResourceId("user_privacy_webview", "id"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);

        // Any SSL certificate error cancels the load instead of proceeding, so content is never
        // shown over an invalid certificate.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        webView.loadUrl("https://privacy.example/userPrivacyProtocol.html");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back in the WebView history while it can, unless the current URL contains the
        // float_ball_web_view_bottom string; a null URL still allows going back. Otherwise the
        // default handling runs, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.getUrl() == null || !webView.getUrl().contains(AppUtils.getString(AppUtils.getResourceId("float_ball_web_view_bottom", "string")))) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
