/*
 * Takes an in-app payment through a backend and Google Play Billing. pay shows a loading dialog,
 * checks the payment fields, then asks the server which channel to use: a non-empty address opens
 * a web payment screen, otherwise initialize connects a BillingClient, googlePayInit creates a
 * server order and googlePay launches Play's purchase screen with that order id attached. Play
 * returns results through onPurchasesUpdated, which consumes each purchase, reports revenue and
 * calls sendToServer so the server delivers the goods; ITEM_ALREADY_OWNED leads to queryHistory.
 * One shared instance holds the activity, dialog and billing client for all these asynchronous
 * steps, and payFail ends any of them.
 */
package com.talvemex.fqgamesdk.googleutils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayTypeBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.utils.AdjustReport;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtil;
import com.talvemex.fqgamesdk.view.ErrorTipsDialog;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.talvemex.fqgamesdk.web.WebPayActivity;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the billing client's purchase listener in initialize, so every Play purchase
 * result on the current connection arrives at onPurchasesUpdated.
 */
public class GooglePayUtils implements ConsumeResponseListener, PurchasesUpdatedListener {

    private static final String TAG = "FQSDK_LOG";
    /**
     * Created lazily on the first getInstance call and then reused, so the fields below carry over
     * from one payment to the next.
     */
    private static GooglePayUtils instance;
    private Activity activity;
    private ErrorTipsDialog errorTipsDialog;

    /**
     * Static and overwritten by each pay call; the order request, the AppsFlyer purchase report
     * and the web payment intent all read whatever value was set last.
     */
    private static PaymentInfo paymentInfo;
    public static int ACTIVITY_RESULT_PAUCHASE = 10001;
    /**
     * Set by initialize and set to null by payFail and after purchase reporting, so methods that
     * call it directly depend on being reached from within a live connection.
     */
    private BillingClient billingClient;
    private SkuDetails currentSkuDetails = null;

    /**
     * Created anew by each pay call and dismissed on failure, on handing off to web payment, or on
     * server confirmation.
     */
    private LoadingDialog loadingDialog;


    private static boolean isSetupSucess = false;
    private static boolean isPaymentInfoComplete = true;

    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static GooglePayUtils getInstance() {
        if (instance == null) {
            instance = new GooglePayUtils();
        }
        return instance;
    }

    /**
     * The dialog is shown and both fields are stored before validation, because the check reads
     * paymentInfo and its failure path calls payFail, which dismisses loadingDialog.
     */
    public void pay(Activity activity, PaymentInfo paymentInfo) {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        this.paymentInfo = paymentInfo;
        this.activity = activity;

        if (isPaymentInfoComplete()) {
            checkPayType();
        }
    }

    /**
     * 检测参数
     */
    private boolean isPaymentInfoComplete() {
        // TextUtils.isEmpty treats null and "" alike, so a missing bill number, amount or uid all
        // stop the payment here.
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) || TextUtils.isEmpty(paymentInfo.getOrderAmount()) || TextUtils.isEmpty(paymentInfo.getUid())) {
            ToastUtil.showToast(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));
            // Empty error details mean payFail shows no error dialog; the toast above is the only
            // visible message.
            payFail(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")), "");
            return false;
        }
        return true;
    }


    /**
     * google pay 初始化
     */
    public void initialize() {
        // The connection is asynchronous, so nothing further happens until onBillingSetupFinished
        // reports success or failure.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.logError(TAG, "getResponseCode: " + billingResult.getResponseCode());
                // 0 is BillingResponseCode.OK; any other setup code ends the payment with the code
                // and debug message shown to the user.
                if (billingResult.getResponseCode() == 0) {
                    googlePayInit();
                } else {
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")), "initialize ResponseCode = " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                }
            }


            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is treated as a failed payment; no reconnection is attempted.
                payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")), "Billing Service Disconnected");
            }
        });
    }

    /**
     * 初始化 走 服务器
     */
    private void googlePayInit() {
        // The server order is created only once billing is connected, so its order id can be
        // attached to the billing flow in googlePay.
        RetrofitUtils.getInstance().googleCreatePay(RequestFactory.getInstance().buildGooglePayRequest(paymentInfo), new Observer<ResultContent<ResultGooglePayCreatBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultGooglePayCreatBody> resultGooglePayCreatBody) {
                LogUtils.logError(TAG + " GP测试", "resultGooglePayCreatBody: " + resultGooglePayCreatBody.toString());
                LogUtils.logError(TAG + " GP测试", "Body: " + resultGooglePayCreatBody.getBody().toString());
                // "00000" is the server's success code, checked the same way in checkPayType and
                // sendToServer.
                if ("00000".equals(resultGooglePayCreatBody.getHead().getResponseCode())) {
                    JsonObject product = resultGooglePayCreatBody.getBody().getProduct();
                    String orderId = resultGooglePayCreatBody.getBody().getOrderId();
                    LogUtils.logError(TAG + " GP测试", "orderId: " + orderId);
                    LogUtils.logError(TAG + " GP测试", "开始支付 ");
                    googlePay(product, orderId);
                } else {
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")), "googlePayInit ResponseCode = " + resultGooglePayCreatBody.getHead().getResponseCode() + "  " + resultGooglePayCreatBody.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.logError(TAG + " GP测试", "throwable: " + throwable.getMessage());
                payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")), throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 谷歌支付
     */
    private void googlePay(JsonObject product, String ordId) {
        // String.valueOf on a JSON element yields its JSON text including quotes, so a product id
        // stored as "coin_100" becomes "\"coin_100\"" and the replace strips it back to coin_100.
        String skuId = String.valueOf(product.get("productId")).replace("\"", "");
        LogUtils.logError(TAG + " GP支付", "sku: " + skuId);
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // Product details arrive asynchronously; the purchase screen can only be launched from
        // this callback because it needs the SkuDetails object.
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                LogUtils.logInfo(TAG, "支付回调onSkuDetailsResponse billingResult:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());

                if (billingResult.getResponseCode() == 0) {
                    // One SKU is requested, so this normally runs once; an empty list launches no
                    // flow and reports neither success nor failure.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        LogUtils.logInfo(TAG, "消费 " + skuDetails.getTitle());
                        // The login uid and the server order id ride along as the account and
                        // profile identifiers; Play returns them on the Purchase, and sendToServer
                        // passes both back to the server to match the payment to its order.
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(AppConfig.loginUid).setObfuscatedProfileId(ordId).build();
                        // Only opens Play's purchase screen; whether the user paid is reported
                        // later to onPurchasesUpdated, and the response code here only says
                        // whether the screen could be started.
                        BillingResult launchResult = billingClient.launchBillingFlow(activity, billingFlowParams);
                        String sboOrderNo = skuDetails.getSku();
                        String productId = skuDetails.getTitle();
                        String productSkuCode = skuDetails.getType();
                        String currency = skuDetails.getPriceCurrencyCode();
                        String productSkuName = skuDetails.getDescription();
                        String productName = skuDetails.getTitle();
                        //预创建订单是否成功
                        boolean success = launchResult.getResponseCode() == 0;
                        // Formatted with the device's default locale and time zone for the
                        // checkout analytics event.
                        String lastUpdatedTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
                        // Prices come in micros, so 4990000 divided by 1000000f gives 4.99, turned
                        // into a string here and parsed back to a double below.
                        String productValue = String.valueOf(skuDetails.getPriceAmountMicros() / 1000000f);
                        try {
                            // Analytics errors are caught and logged so they cannot break the
                            // purchase that was just launched.
                            SdkBridge.logInitiatedCheckoutEvent(sboOrderNo, productId, productSkuCode, currency, productSkuName, productName, 1, success, lastUpdatedTime, Double.parseDouble(productValue));
                        } catch (Exception e) {
                            LogUtils.logDebug("发起结账事件报错");
                        }
                    }
                } else {
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_request_fail", "string")), "googlePay ResponseCode = " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                }
            }
        });
    }


    /**
     * 支付失败
     */
    public void payFail(String info, String errorInfo) {
        // Notifies the game first, if it registered a callback, before any cleanup.
        if (SdkBridge.payCallback != null) {
            SdkBridge.payCallback.onFail(info);
        }
        // Relies on pay having created loadingDialog before any failure path can run.
        loadingDialog.dismiss();
        // Empty error details suppress the dialog; it is posted to the UI thread because billing
        // and network callbacks may arrive on other threads.
        if (!errorInfo.isEmpty()) {
            activity.runOnUiThread(() -> showErrorTips(errorInfo));

        }
        // Ending and clearing the connection means the next payment builds a fresh client in
        // initialize.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private void showErrorTips(String errorInfo) {
        errorTipsDialog = new ErrorTipsDialog(activity, errorInfo);
        errorTipsDialog.show();
    }

    /**
     * 消耗
     */
    public void consumePurchase(Purchase purchase) {
        // Consuming the purchase lets the same in-app product be bought again; delivery is
        // requested from the server only after Play confirms the consumption.
        LogUtils.logError(TAG, " Pay " + "consumePurchase 开始消费: " + purchase.getOrderId());
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                LogUtils.logError(TAG, " Pay " + "consumeAsync: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == 0) {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // Looks up the purchased SKUs again to get price and currency for the revenue
                    // reports.
                    params.setSkusList(purchase.getSkus()).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            LogUtils.logInfo(TAG, "支付回调onSkuDetailsResponse billingResult:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                            if (billingResult.getResponseCode() == 0) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    LogUtils.logInfo(TAG, "消费 " + skuDetails.getTitle());
                                    String currency = skuDetails.getPriceCurrencyCode();
                                    String productValue = String.valueOf(skuDetails.getPriceAmountMicros() / 1000000f);
                                    try {
                                        // The revenue reports and sendToServer share one try
                                        // block, so an exception from either report skips
                                        // sendToServer for that entry.
                                        AdjustReport.reportRecharge(Double.parseDouble(productValue), currency);
                                        AppsFlyerUtils.logPurchaseEvent(paymentInfo, productValue, currency);
                                        // Called once per returned SkuDetails entry, passing the
                                        // whole purchase each time.
                                        sendToServer(purchase);
                                    } catch (Exception e) {
                                        LogUtils.logDebug("购物事件报错");
                                    }

                                }
                            }
                            // The connection is closed here whatever the lookup returned;
                            // sendToServer's request may still be in flight, but it does not use
                            // billingClient.
                            if (billingClient != null) {
                                billingClient.endConnection();
                                billingClient = null;
                            }

                        }
                    });
                } else {
                    // A failed consumption ends the payment and skips both the revenue reports and
                    // server delivery.
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")), "consumePurchase ResponseCode = " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                }


            }
        });


    }

    /**
     * 通知服务器发货
     */
    private void sendToServer(Purchase purchase) {

        // Uses the first SKU of the purchase and the identifiers set when the flow was launched;
        // for purchases recovered by queryHistory those belong to the earlier flow, not the
        // current order.
        RetrofitUtils.getInstance().googleConsume(RequestFactory.getInstance().buildGoogleConsumeRequest(purchase.getSkus().get(0), purchase.getPurchaseToken(), purchase.getPackageName(), purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase.getAccountIdentifiers().getObfuscatedAccountId()), new Observer<ResultContent<ReqGoogleConsumeBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ReqGoogleConsumeBody> consumeResultContent) {

                if (consumeResultContent.getHead().getResponseCode().equals("00000")) {
                    LogUtils.logError(TAG, " Pay " + "Success " + consumeResultContent.getBody());
                    if (SdkBridge.payCallback != null) {
                        SdkBridge.payCallback.onSuccess(AppUtils.getString(AppUtils.getResourceId("pay_success", "string")));
                    }
                    // The success path only dismisses the dialog; the billing connection was
                    // already handled after consumption.
                    loadingDialog.dismiss();
                } else {
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")), "sendToServer ResponseCode = " + consumeResultContent.getHead().getResponseCode() + "  " + consumeResultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")), throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        LogUtils.logError(TAG + " GP", "onPurchasesUpdated " + billingResult.getDebugMessage());
        // Each purchase in the list is consumed separately, each with its own consumption, price
        // lookup and server notification.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                consumePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Play refuses a purchase of an item still owned from an earlier, unconsumed payment,
            // so that earlier purchase is consumed and delivered instead.
            queryHistory();
        } else {
            // Covers every other code, including user cancellation; empty error details mean only
            // the game callback is told, with no error dialog.
            payFail(AppUtils.getString(AppUtils.getResourceId("pay_request_fail", "string")), "");
        }
    }

    /**
     * 补单检测
     */
    private void queryHistory() {
        LogUtils.logError(TAG, " Pay " + "补单消耗 ");
        // queryPurchases answers synchronously with the in-app purchases Play still lists as
        // owned, and each one goes through the same consume and delivery path.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        for (int i = 0; i < purchasesResult.getPurchasesList().size(); i++) {
            Purchase purchase = purchasesResult.getPurchasesList().get(i);
            LogUtils.logError(TAG, " Pay " + "queryHistory 补单:" + purchase.getOrderId());
            consumePurchase(purchase);
        }
    }

    public void onResume(Activity activity) {

    }


    /**
     * 检测支付渠道
     */
    private void checkPayType() {
        // Asks the server which payment channel to use before any billing connection is opened.
        RetrofitUtils.getInstance().checkPayType(RequestFactory.getInstance().buildCheckPayTypeRequest(), new Observer<ResultContent<ResultCheckPayTypeBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckPayTypeBody> resultContent) {
                LogUtils.logInfo(TAG, "checkPayType resultContent: " + resultContent.toString());
                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    String address = resultContent.getBody().getAddress();
                    // A non-empty address switches to web payment; the dialog is dismissed here
                    // because the rest of that flow happens in WebPayActivity.
                    if (address != null && !address.isEmpty()) {
                        LogUtils.logInfo(TAG, "checkPayType web pay");
                        loadingDialog.dismiss();
                        Intent intent = WebPayActivity.createIntent(activity, paymentInfo, address);
                        activity.startActivity(intent);
                    } else {
                        initialize();
                    }
                } else {
                    // Any non-success code from the channel check falls back to Google Play
                    // billing.
                    initialize();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.logError(TAG, "checkPayType throwable: " + throwable.getMessage());
                // A network error also falls back to Google Play billing rather than failing the
                // payment.
                initialize();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
