/*
 * Shows a web payment page and reports its outcome to the game. A caller starts it through
 * createIntent. onCreate reads the PaymentInfo and base URL, validates the required fields,
 * appends query parameters and loads the page in a JavaScript-enabled WebView. A navigation hook
 * sets payPageReached when the completion page loads and intercepts the return-to-game URL. Both
 * that URL and the confirmed close dialog lead to handlePayReturn. It reports a cancel when the
 * completion page was never reached. Otherwise it reports success at once, or, when
 * needsStatusCheck is set, polls the server every five seconds until the order is confirmed.
 * Outcomes go through SdkBridge.payCallback, after which the activity finishes.
 */
package com.talvemex.fqgamesdk.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ContentResizer;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ToastUtil;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.talvemex.fqgamesdk.view.PayOutTipsDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于显示网页支付的activity
 */
public class WebPayActivity extends BaseActivity {
    private WebView webView;//网页控件
    private Button closeButton;//关闭，退出按钮
    private PaymentInfo paymentInfo;//页面支付的数据
    private String paymentAddress;//页面支付的地址
    private boolean needsStatusCheck = false;//是否需要再次检查支付状态
    /**
     * Shown only while the server is polled; dismissed when a poll ends in a result or an error.
     */
    private LoadingDialog loadingDialog;
    private boolean payPageReached = false;//网页是否已跳转到支付完成页面
    /**
     * 启动activity的意图
     *
     * @param from 来自哪里
     * @param info 数据
     * @return intent
     */
    public static Intent createIntent(Activity from, PaymentInfo info,String payUrlForWebPay) {
        // The extra keys must match the ones read back in onCreate.
        Intent intent = new Intent(from, WebPayActivity.class);
        intent.putExtra("paymentInfo", info);
        intent.putExtra("paymentAddress", payUrlForWebPay);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("fragment_web_pay","layout"));
        closeButton = findViewById(AppUtils.getViewId("close_btn"));
        webView = findViewById(AppUtils.getViewId("pay_wv"));
        paymentInfo = getIntent().getParcelableExtra("paymentInfo");
        paymentAddress = getIntent().getStringExtra("paymentAddress");
        // If a required field is empty, this reports failure and calls finish(). finish() does not
        // return from onCreate, so the steps below still run.
        checkPaymentInfo();
        closeButton.setOnClickListener(this::onCloseClicked);
        // Must run before setupWebView, which loads the finished paymentAddress.
        buildPayUrl();
        setupWebView();
        // Decides whether handlePayReturn confirms with the server or trusts the completion page
        // alone; the flag is true only for one fixed package name.
        needsStatusCheck = getPackageName().equals("com.funqueue.android.wyqdb");
        ContentResizer.attach(this);
    }

    /**
     * 关闭，退出按钮回调
     *
     * @param view
     */
    private void onCloseClicked(View view) {
        showExitTips();
    }

    /**
     * 根据支付数据信息，补充支付的url地址
     */
    private void buildPayUrl() {
        String amp = "&";
        String questionMark = "?";

        // 优先使用deviceId，如果deviceId为空则使用androidId
        String deviceId = AppConfig.deviceId.isEmpty() ? AppConfig.androidId : AppConfig.deviceId;

        // The first parameter gets "?" and the rest "&", so a base address "<base>" becomes
        // "<base>?adId=A&uid=U&roleId=…&imei=D". Values are appended exactly as returned, without
        // escaping.
        paymentAddress += (questionMark + "adId=" + AppConfig.adId);
        paymentAddress += (amp + "uid=" + AppConfig.loginUid);
        paymentAddress += (amp + "roleId=" + paymentInfo.getRoleId());
        paymentAddress += (amp + "roleName=" + paymentInfo.getRoleName());
        paymentAddress += (amp + "serverId=" + paymentInfo.getServerId());
        paymentAddress += (amp + "cpBillNo=" + paymentInfo.getCpBillNo());
        paymentAddress += (amp + "orderAmount=" + paymentInfo.getOrderAmount());
        paymentAddress += (amp + "subject=" + paymentInfo.getSubject());

        // 传递deviceId
        paymentAddress += (amp + "imei=" + deviceId);
    }

    /**
     * 初始化web控件
     */
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);//开启本地DOM存储
        webView.requestFocus(View.FOCUS_DOWN);
        webView.loadUrl(paymentAddress);
        webView.setWebViewClient(new WebViewClient() {
            // 重写 shouldOverrideUrlLoading 方法，监听 URL 加载请求
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the completion page is seen, this flag is never reset, so a later return
                // counts as a finished payment.
                if (url.contains("p/ok.html")) {
                    payPageReached = true;
                }

                String returnGame = AppUtils.getString(AppUtils.getResourceId("return_game","string"));
                // The resource text is matched both as stored and lower-cased, so either spelling
                // in the URL triggers the return.
                if (url.contains(returnGame) || url.contains(returnGame.toLowerCase())) {
                    // Returning true stops the WebView from loading the return URL, so
                    // handlePayReturn alone decides what happens next.
                    handlePayReturn();
                    return true; // 表示已处理该请求，不进行默认的页面跳转
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * 检查必要的数据内容，有一个为空，则无需启动支付。直接回调失败
     */
    private void checkPaymentInfo() {
        // The uid checked here comes from PaymentInfo, while the URL carries AppConfig.loginUid
        // instead.
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) ||
        TextUtils.isEmpty(paymentInfo.getOrderAmount()) ||
        TextUtils.isEmpty(paymentInfo.getUid())) {
            showToast(AppUtils.getString(AppUtils.getResourceId("fill_in_completely","string")));
            onPayFailure(AppUtils.getString(AppUtils.getResourceId("fill_in_completely","string")));
            finish();
        }
    }


    /**
     * 显示toast
     * @param tips
     */
    public void showToast(String tips){
        ToastUtil.showToast(tips);
    }

    /**
     * 支付成功逻辑
     */
    public void onPaySuccess() {

        String content = AppUtils.getString(AppUtils.getResourceId("pay_success","string"));
        ToastUtil.showToast(content);

        Long startTs = System.currentTimeMillis();
        // The purchase time uses the device's default time zone.
        String purchaseTime  = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(startTs));
        // 支付回传数据
        SdkBridge.logPurchaseEvent(paymentInfo.getProductCode(),paymentInfo.getSubject(),"","USD",paymentInfo.getSubject(),
                "",purchaseTime,Double.parseDouble(paymentInfo.getOrderAmount()),
                getPackageName(),paymentInfo.getSubject(),paymentInfo.getProductCode(),"","");

        // With no registered callback, the outcome is only shown as a toast before finishing.
        if (null != SdkBridge.payCallback) {
            SdkBridge.payCallback.onSuccess(content);
        }
        finish();
    }

    /**
     * 支付失败逻辑
     */
    public void onPayFailure(String msg) {
        ToastUtil.showToast(msg);
        if (null != SdkBridge.payCallback) {
            SdkBridge.payCallback.onFail(msg);
        }
        finish();
    }

    /**
     * 弹出确认是否需要退出支付界面的框子
     */
    public void showExitTips() {
        // Confirming the dialog runs handlePayReturn, the same path as the intercepted return URL.
        PayOutTipsDialog payOutTipsDialog = new PayOutTipsDialog(this,this::handlePayReturn);
        payOutTipsDialog.show();
    }

    /**
     * 处理支付返回逻辑
     */
    private void handlePayReturn() {
        //非正常退出
        if (!payPageReached){
            // Reaching here means the completion page was never loaded.
            onPayFailure("user cancel pay");
            return;
        }
        if (needsStatusCheck){
            // The dialog stays up across repeated polls until handleResult or onError dismisses
            // it.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            checkPayResult();
         }else {
            onPaySuccess();
        }
    }

    /**
     * 再次检查来确保支付数据返回成功
     */
    private void checkPayResult() {
        // The order is looked up by cpBillNo; the amount is compared later, when the result
        // arrives.
        RetrofitUtils.getInstance().checkPayResult(RequestFactory.getInstance().buildCheckPayResultRequest(paymentInfo.getCpBillNo()), new Observer<ResultContent<ResultCheckPayResultBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckPayResultBody> resultContent) {
                handleResult(resultContent);
            }

            private void handleResult(ResultContent<ResultCheckPayResultBody> resultContent) {
                LogUtils.logError("WebActivity", "checkPayResult resultContent: " + resultContent.toString());
                // "00000" marks a successful query; any other code ends the activity without
                // calling payCallback.
                if ("00000".equals(resultContent.getHead().getResponseCode())) {//查询成功
                    String status = resultContent.getBody().getStatus();
                    String orderAmount = resultContent.getBody().getOrderAmount();
                    // Only status "1" counts as paid. Any other status schedules another query,
                    // with no limit on the number of attempts.
                    if (status.equals("1")) {//支付成功
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        //订单金额相等
                        if (orderAmount.equals(paymentInfo.getOrderAmount())) {
                            LogUtils.logInfo("WebActivity", "pay success");
                            onPaySuccess();
                        } else {//提示金额错误
                            LogUtils.logError("WebActivity", "pay fail:order amount different");
                            onPayFailure(AppUtils.getString(AppUtils.getResourceId("pay_error_tips","string")));
                        }
                    } else {//代表还没支付完成
                        // 支付等待
                        LogUtils.logInfo("WebActivity", "keep checking");
                        // After five seconds, scheduleRecheck moves the next checkPayResult call
                        // onto the UI thread, whichever thread ran this handler.
                        new Handler().postDelayed(this::scheduleRecheck, 5000);//等5秒继续查询一次
                    }
                } else {
                    LogUtils.logError("WebActivity", "checkPayResult fail: code = " + resultContent.getHead().getResponseCode());
                    LogUtils.logError("WebActivity", "checkPayResult fail: msg = " + resultContent.getHead().getResponseMsg());
                    if (loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                    finish();
                }
            }

            private void scheduleRecheck() {
                WebPayActivity.this.runOnUiThread(this::recheck);
            }

            private void recheck() {
                checkPayResult();
            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing error ends the activity without calling payCallback,
                // matching the non-success response branch.
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
                LogUtils.logError("WebActivity", "checkPayResult throwable: " + e.getMessage());
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 处理返回按键
     *
     * @param keyCode
     * @param event
     * @return true 拦截返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key leaves the close button, with its confirm dialog, as the only
        // way out of the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
