/*
 * Connects a game SDK to Huawei Mobile Services for sign-in, the floating buoy and in-app
 * purchases, and reports results through the static login and pay callbacks on SdkBridge. Sign-in
 * tries a silent sign-in first and falls back to the interactive screen (request code 3000). Both
 * paths end in fetchGamePlayer, whose Player is posted to the backend; the reply fills AppConfig
 * and fires loginCallback. Payment runs checkEnvReady, then requestOrder for a server order, then
 * the HMS checkout (request code 3001). The checkout result, delivered through onActivityResult,
 * leads to submitHuaweiPay and then consumePurchase; on a failed or already-owned result,
 * queryOwnedPurchases consumes what is still owned.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * All members are static, so every caller shares one availability flag and reports through the
 * shared SdkBridge callbacks rather than per-instance listeners.
 */
public class HuaweiUtils {
    /**
     * Each public method checks this first and returns at once when it is false, without calling
     * any login or pay callback, so callers get no failure notice in that case.
     */
    private static boolean sIsHuaweiAvailable = false;

    static {
        // Class.forName throws instead of returning null when a class is missing, so a failed
        // first lookup leaves the flag false and the exception is only printed.
        try {
            Class clazz = Class.forName("com.huawei.hms.api.HuaweiMobileServicesUtil");
            sIsHuaweiAvailable = clazz != null;
            if (sIsHuaweiAvailable) {
                clazz = Class.forName("com.huawei.hms.jos.JosAppsClient");
                sIsHuaweiAvailable = clazz != null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        LogUtils.logError("sIsHuaweiAvailable", "" + sIsHuaweiAvailable);
    }

    public static void setApplication(Application application) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        HuaweiMobileServicesUtil.setApplication(application);


    }

    public static void init(Activity activity) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        // Nothing here checks the outcome of init(); the success line is logged unconditionally
        // once the call returns.
        JosAppsClient josAppsClient = JosApps.getJosAppsClient(activity);
        josAppsClient.init();
        LogUtils.logInfo("HuaweiUtils", "init success");
    }

    public static void signIn(final Activity activity) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        // Game-profile auth parameters; launchSignInIntent builds the same parameters, so the
        // silent and interactive paths request the same sign-in.
        final HuaweiIdAuthParamsHelper authParamsHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        HuaweiIdAuthParams authParams = authParamsHelper.createParams();

        HuaweiIdAuthService service = HuaweiIdAuthManager.getService(activity, authParams);
        // Silent sign-in runs asynchronously: success goes straight to fetchGamePlayer, and an
        // ApiException failure opens the interactive sign-in screen. A failure of any other
        // exception type is dropped without calling loginCallback.
        Task<AuthHuaweiId> obtainAccountTask = service.silentSignIn();
        obtainAccountTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                LogUtils.logInfo("HuaweiUtils", "signIn success: ");
                try {
                    // toJson can throw JSONException; it is caught here only so logging cannot
                    // stop the flow, and fetchGamePlayer still runs.
                    LogUtils.logInfo("HuaweiUtils", "display:" + authHuaweiId.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fetchGamePlayer(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    LogUtils.logInfo("HuaweiUtils", "signIn failed:" + apiException.getStatusCode());
                    LogUtils.logInfo("HuaweiUtils", "start getSignInIntent: ");
                    launchSignInIntent(activity);
                }
            }
        });

    }

    public static void launchSignInIntent(Activity activity) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        HuaweiIdAuthParamsHelper authParamsHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        HuaweiIdAuthParams authParams = authParamsHelper.createParams();
        HuaweiIdAuthService service = HuaweiIdAuthManager.getService(activity, authParams);
        Intent signInIntent = service.getSignInIntent();
        // The result comes back only if the host activity passes this same code 3000 into
        // onActivityResult, which routes it to handleSignInResult.
        activity.startActivityForResult(signInIntent, 3000);
    }

    public static void showBuoy(Activity activity) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        // The buoy client is looked up per activity on every call; hideBuoy repeats the same
        // lookup to close the window.
        BuoyClient client = Games.getBuoyClient(activity);
        client.showFloatWindow();
    }

    public static void hideBuoy(Activity activity) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        BuoyClient client = Games.getBuoyClient(activity);
        client.hideFloatWindow();
    }

    /**
     * Must be forwarded from the host activity. 3000 is the sign-in screen from
     * launchSignInIntent, and 3001 is the purchase screen from createPurchaseIntent.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(!sIsHuaweiAvailable){
            return;
        }
        // Request codes are matched by literal value and must stay equal to those passed in
        // launchSignInIntent and createPurchaseIntent, or results fall into the unknown branch.
        if (3000 == requestCode) {
            handleSignInResult(activity, data);
        } else if (3001 == requestCode) {
            LogUtils.logInfo("HuaweiUtils", "onActivityResult1: ");
            // Without an intent there is no purchase result to parse, so the pay callback fails
            // straight away.
            if (null == data) {
                LogUtils.logError("onActivityResult", "data is null");
                notifyFailure("data is null");
                return;
            }
            IapClient iapClient = Iap.getIapClient(activity);
            PurchaseResultInfo purchaseResultInfo = iapClient.parsePurchaseResultInfoFromIntent(data);
            LogUtils.logInfo("HuaweiUtils", "onActivityResult2: " + new Gson().toJson(purchaseResultInfo));
            // The return code picks the path. Cancel fails the payment. Failed or already-owned
            // hand off to the owned-purchase query, which consumes leftovers and reports success
            // per item. Code 0 sends the receipt to the server. Any other code fails.
            switch (purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    notifyFailure("user cancel pay");
                    break;
                case OrderStatusCode.ORDER_STATE_FAILED:
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    // call the Query API to obtain the findability of all consumables.
                    queryOwnedPurchases(activity);
                    break;
                case 0:
                    // Purchase succeeded: report it to the server before consuming it.
                    submitHuaweiPay(activity, purchaseResultInfo.getInAppPurchaseData());
                    break;
                default:
                    notifyFailure("other pay failed");
                    break;
            }
        } else {
            // An unrecognised request code is only logged; neither callback fires.
            LogUtils.logInfo("HuaweiUtils", "unknown requestCode in onActivityResult: ");
        }

    }

    /**
     * Completes the interactive sign-in. Every failure branch calls loginCallback.onFail with the
     * localised login_fail text plus a reason. Only a status code of 0 continues to
     * fetchGamePlayer, which then owns the success or failure report.
     */
    private static void handleSignInResult(final Activity activity, Intent data) {
        if (null == data) {
            LogUtils.logInfo("HuaweiUtils", "signIn inetnt is null");
            if (null != SdkBridge.loginCallback) {
                String errorInfo = AppUtils.getString(AppUtils.getResourceId("login_fail", "string")) + ": signIn inetnt is null";
                SdkBridge.loginCallback.onFail(errorInfo);
            }

            return;
        }
        // The sign-in outcome arrives as a JSON string under this extra key and is parsed back
        // into a HuaweiIdAuthResult below.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            LogUtils.logInfo("HuaweiUtils", "SignIn result is empty");
            if (null != SdkBridge.loginCallback) {
                String errorInfo = AppUtils.getString(AppUtils.getResourceId("login_fail", "string")) + ": SignIn result is empty";
                SdkBridge.loginCallback.onFail(errorInfo);
            }
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // 0 is treated as success; any other status code is appended to the failure text, e.g.
            // code 2002 gives the login_fail string followed by ": Sign in failed: 2002".
            if (0 == signInResult.getStatus().getStatusCode()) {
                LogUtils.logInfo("HuaweiUtils", "Sign in success");
                LogUtils.logInfo("HuaweiUtils", "Sign in result: " + signInResult.toJson());
                fetchGamePlayer(activity);
            } else {
                LogUtils.logInfo("HuaweiUtils",
                        "Sign in failed: " + signInResult.getStatus().getStatusCode());
                if (null != SdkBridge.loginCallback) {
                    String errorInfo = AppUtils.getString(AppUtils.getResourceId("login_fail", "string")) + ": Sign in failed: " + signInResult.getStatus().getStatusCode();
                    SdkBridge.loginCallback.onFail(errorInfo);
                }
            }
        } catch (JSONException e) {
            // A malformed result string ends here and is reported as a login failure, the same as
            // a non-zero status.
            LogUtils.logInfo("HuaweiUtils", "Failed to convert json from signInResult.");
            if (null != SdkBridge.loginCallback) {
                String errorInfo = AppUtils.getString(AppUtils.getResourceId("login_fail", "string")) + ": Failed to convert json from signInResult.";
                SdkBridge.loginCallback.onFail(errorInfo);
            }
        }
    }

    /**
     * Shared last step of both sign-in paths. A loaded Player is sent to the backend through
     * submitLoginInfo. An ApiException reports its status code to loginCallback. Any other failure
     * type produces no callback.
     */
    private static void fetchGamePlayer(final Activity activity) {
        PlayersClient client = Games.getPlayersClient(activity);
        Task<Player> task = client.getGamePlayer(true);
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                onPlayerLoaded(player);
            }

            public void onPlayerLoaded(Player player) {
                // When the current player is obtained, the sign-in is successful.
                HuaweiUtils.submitLoginInfo(player);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    // Builds the suffix, e.g. status 7400 gives "rtnCode:7400", so the callback
                    // text reads as the login_fail string followed by ":rtnCode:7400".
                    final String msg = "rtnCode:" + apiException.getStatusCode();

                    if (null != SdkBridge.loginCallback) {
                        String errorInfo = AppUtils.getString(AppUtils.getResourceId("login_fail", "string")) + ":" + msg;
                        SdkBridge.loginCallback.onFail(errorInfo);
                    }
                }
            }
        });
    }

    /**
     * 提交登录数据
     */
    private static void submitLoginInfo(Player player) {
        // Receives the backend's answer to the Huawei login request. Success or failure reaches
        // the game only through onNext or onError. onSubscribe and onComplete do nothing.
        Observer<ResultContent> observer = new Observer<ResultContent>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent result) {
                // The raw ResultContent is passed to a typed handler; this relies on the login
                // response body being a ResultLoginBody.
                handleLoginResult(result);
            }

            private void handleLoginResult(ResultContent<ResultLoginBody> result) {
                LogUtils.logInfo("HuaweiUtils", "submitHuaweiLoginInfo: " + result.getHead().getResponseCode());
                ResultLoginBody loginBody = result.getBody();
                // "00000" is the only head code treated as success. Any other code is appended
                // after a colon, e.g. 10001 gives the login_fail string followed by ":10001".
                if (result.getHead().getResponseCode().equals("00000")) {
                    // The uid and token fill LoginInfo. AppConfig.loginPwd receives the user name
                    // and AppConfig.loginToken the token.
                    AppConfig.loginUid = loginBody.getUid();
                    AppConfig.loginPwd = loginBody.getUserName();
                    AppConfig.loginToken = loginBody.getToken();
                    // The callback gets only the uid and token. The user name is kept in AppConfig
                    // but not passed to the game.
                    LoginInfo loginInfo = new LoginInfo(AppConfig.loginUid, AppConfig.loginToken);
                    if (null != SdkBridge.loginCallback) {
                        SdkBridge.loginCallback.onSuccess(loginInfo);
                    }
                    // 判断是否是注册
                    if (result.getBody().isRegister()) {
                        AdjustReport.reportRegister();
                        AppsFlyerUtils.logRegisterEvent("Huawei");
                        SdkBridge.logCompleteRegistrationEvent("Huawei");
                    }
                } else {
                    if (null != SdkBridge.loginCallback) {
                        String errorInfo = AppUtils.getString(AppUtils.getResourceId("login_fail", "string")) + ":" + result.getHead().getResponseCode();
                        SdkBridge.loginCallback.onFail(errorInfo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or conversion errors report the bare login_fail string with no code
                // attached, unlike the head-code failures above.
                LogUtils.logError("HuaweiUtils", "onError: " + e);
                e.printStackTrace();
                if (null != SdkBridge.loginCallback) {
                    SdkBridge.loginCallback.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail",
                            "string")));
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // Builds the login request from the Player and posts it; the observer above handles the
        // reply asynchronously.
        RetrofitUtils.getInstance().huaweiLogin(RequestFactory.getInstance().buildHuaweiLoginRequest(player), observer);
    }


    public static void pay(Activity activity, final PaymentInfo paymentInfo) {
        if (!sIsHuaweiAvailable) {
            return;
        }
        // The environment check comes first; the server order is requested only after isEnvReady
        // succeeds.
        checkEnvReady(activity, paymentInfo);
    }

    private static void checkEnvReady(final Activity activity, final PaymentInfo paymentInfo) {
        IapClient iapClient = Iap.getIapClient(activity);
        // isEnvReady is asynchronous, so nothing after this point can assume the order exists yet.
        Task<IsEnvReadyResult> task = iapClient.isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                handleEnvReady(result);
            }

            public void handleEnvReady(IsEnvReadyResult result) {
                LogUtils.logInfo("HuaweiUtils", "isEnvReady onSuccess: " + result.getAccountFlag());
                // The account flag from the check is only logged; the flow goes on to the server
                // order regardless of its value.
                requestOrder(activity, paymentInfo);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    // Only these two IapApiException status codes are reported. Any other status
                    // from an IapApiException falls through both checks, and payCallback is not
                    // called.
                    if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        // Not logged in to a Huawei ID.
                        LogUtils.logError("HuaweiUtils", "isEnvReady onFailure: ORDER_HWID_NOT_LOGIN");
                        notifyFailure("isEnvReady onFailure: ORDER_HWID_NOT_LOGIN");
                    } else if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                        LogUtils.logError("HuaweiUtils", "isEnvReady onFailure: ORDER_ACCOUNT_AREA_NOT_SUPPORTED");
                        notifyFailure("isEnvReady onFailure: ORDER_ACCOUNT_AREA_NOT_SUPPORTED");
                    }
                } else {
                    // Other external errors
                    LogUtils.logError("HuaweiUtils", "isEnvReady other onFailure");
                    notifyFailure("isEnvReady other onFailure");
                }
            }
        });
    }

    /**
     * 提交订单
     */
    private static void requestOrder(final Activity activity, final PaymentInfo paymentInfo) {
        // Receives the server's order for this payment. A success starts the HMS checkout, and any
        // other outcome fails the payment through notifyFailure.
        Observer<ResultContent> observer = new Observer<ResultContent>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent result) {
                handleOrderResult(result);
            }

            private void handleOrderResult(ResultContent<ResultHuaweiOrderBody> result) {
                LogUtils.logInfo("HuaweiUtils", "getHuaweiOrderInfo: " + new Gson().toJson(result));
                if (result.getHead().getResponseCode().equals("00000")) {
                    ResultHuaweiOrderBody orderBody = result.getBody();
                    // The server response provides both values: its orderId becomes the HMS
                    // developer payload and its productId picks the HMS product.
                    createPurchaseIntent(activity, orderBody.getOrderId(), orderBody.getProduct().getProductId());
                } else {
                    String errorInfo = result.getHead().getResponseCode();
                    notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")) + ":" + errorInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logError("HuaweiUtils", "onError: " + e);
                e.printStackTrace();
                notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        };
        // The order request is built from the game's PaymentInfo; the reply arrives on the
        // observer above.
        RetrofitUtils.getInstance().huaweiOrder(RequestFactory.getInstance().buildHuaweiOrderRequest(paymentInfo), observer);
    }

    private static void createPurchaseIntent(final Activity activity, String orderId, String productId) {
        IapClient mClient = Iap.getIapClient(activity);
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        // Call the createPurchaseIntent API to create a product order.
        // Set priceType to PriceType.IN_APP_CONSUMABLE when creating a consumable.
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        // Attaches the server order id to this HMS order request.
        req.setDeveloperPayload(orderId);//开发者附加字段
        Task<PurchaseIntentResult> task = mClient.createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                handlePurchaseIntent(result);
            }

            public void handlePurchaseIntent(PurchaseIntentResult result) {
                // Obtain the order creation result.
                Status status = result.getStatus();
                LogUtils.logInfo("HuaweiUtils", "getIapClient onSuccess1: " + new Gson().toJson(result));
                LogUtils.logInfo("HuaweiUtils", "getIapClient onSuccess2: " + status.toString());
                // The checkout screen opens only when the status has a resolution. Without one the
                // method ends with no pay callback.
                if (status.hasResolution()) {
                    try {
                        // 3001 is the request code handled in onActivityResult.
                        status.startResolutionForResult(activity, 3001);
                    } catch (IntentSender.SendIntentException exp) {
                        exp.printStackTrace();
                        notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")));
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exp) {
                exp.printStackTrace();
                if (exp instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) exp;
                    int returnCode = apiException.getStatusCode();
                    // handle error scenarios
                    notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")) + returnCode);
                } else {
                    notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")));
                }
            }
        });
    }

    /**
     * 提交数据到服务器
     */
    private static void submitHuaweiPay(final Activity activity, String baseInAppPurchaseData) {
        // These starting values stay in place if the purchase JSON cannot be parsed; they are then
        // what gets posted to the server and captured for reporting.
        String purchaseToken = "";
        String accountFlag = "";
        InAppPurchaseData inAppPurchaseData;
        String productId = "";
        long price = 0;
        String currency = "";
        try {
            // Parses the purchase JSON string returned with the checkout result; a JSONException
            // is printed and not reported.
            inAppPurchaseData = new InAppPurchaseData(baseInAppPurchaseData);
            // The unique identifier of the order is used to restore the product from the list of unconsumed products when the consumeOwnedPurchase API is called
            purchaseToken = inAppPurchaseData.getPurchaseToken();
            accountFlag = String.valueOf(inAppPurchaseData.getAccountFlag());
            productId = inAppPurchaseData.getProductId();
            price = inAppPurchaseData.getPrice();
            currency = inAppPurchaseData.getCurrency();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Final copies so the anonymous observer can capture the parsed values; the token is
        // needed later to consume the purchase.
        final long priceL = price;
        final String currencyStr = currency;
        final String purchaseTokenStr = purchaseToken;

        Observer<ResultContent> observer = new Observer<ResultContent>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent result) {
                handlePayResult(result);
            }

            // The body is never read; only the head response code decides whether the purchase is
            // consumed.
            private void handlePayResult(ResultContent<JSONObject> result) {
                LogUtils.logInfo("HuaweiUtils", "huaweiPay: " + new Gson().toJson(result));
                if (result.getHead().getResponseCode().equals("00000")) {
                    //consumePurchase
                    HuaweiUtils.consumePurchase(activity, purchaseTokenStr);
                    // Long division drops the remainder, e.g. a price of 699 reports 6 with the
                    // parsed currency.
                    AdjustReport.reportRecharge(priceL / 100, currencyStr);//上报

                } else {
                    String errorInfo = result.getHead().getResponseCode();
                    notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")) + ":" + errorInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logError("HuaweiUtils", "onError1: " + e);
                e.printStackTrace();
                notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        };
        // 上报支付信息
        RetrofitUtils.getInstance().huaweiPay(RequestFactory.getInstance().buildHuaweiPayRequest(purchaseToken, productId, accountFlag), observer);
    }

    /**
     * Final step of both the normal purchase path and the owned-purchase recovery path. Its
     * success listener holds the only payCallback.onSuccess call in the class, and each failure
     * goes through notifyFailure.
     */
    private static void consumePurchase(final Activity activity, String purchaseToken) {
        IapClient mClient = Iap.getIapClient(activity);
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = mClient.consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                handleConsumeResult(result);
            }

            public void handleConsumeResult(ConsumeOwnedPurchaseResult result) {
                // Return success if the delivery is successful.
                LogUtils.logInfo("HuaweiUtils", "productConsume onSuccess: " + new Gson().toJson(result));
                if (null != SdkBridge.payCallback) {
                    SdkBridge.payCallback.onSuccess(AppUtils.getString(AppUtils.getResourceId("pay_success", "string")));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exp) {
                exp.printStackTrace();
                if (exp instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) exp;
                    int returnCode = apiException.getStatusCode();
                    // As in createPurchaseIntent, the status code is appended with no separator.
                    notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")) + returnCode);
                } else {
                    notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")));
                }
            }
        });
    }

    /**
     * Handles failed or already-owned checkout results by listing unconsumed consumables and
     * consuming each one directly. This path does not go through submitHuaweiPay.
     */
    private static void queryOwnedPurchases(final Activity activity) {
        /**
         * Call consumeOwnedPurchase to deliver the product after querying that the product purchased
         * by the user has not been delivered.
         */
        IapClient mClient = Iap.getIapClient(activity);
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // Only consumables are queried, matching the price type used when the purchase intent was
        // created.
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        Task<OwnedPurchasesResult> task = mClient.obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                handleOwnedPurchases(result);
            }

            public void handleOwnedPurchases(OwnedPurchasesResult result) {
                // Obtain the execution result.
                if (null != result && null != result.getInAppPurchaseDataList()) {
                    // Each listed purchase is consumed separately, so n owned items can give n
                    // success callbacks. A null or empty list gives no callback at all.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // The signature is read by the same index, which assumes the signature
                        // list is at least as long as the data list.
                        String inAppSignature = result.getInAppSignature().get(i);
                        InAppPurchaseData inAppPurchaseDataBean = null;
                        try {
                            inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            HuaweiUtils.consumePurchase(activity, inAppPurchaseDataBean.getPurchaseToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")));
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exp) {
                exp.printStackTrace();
                if (exp instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) exp;
                    int returnCode = apiException.getStatusCode();
                    notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")) + returnCode);
                } else {
                    notifyFailure(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")));
                }
            }
        });
    }

    /**
     * Every payment failure in the class is routed here. With no payCallback set, the message is
     * dropped and only any earlier log line remains.
     */
    private static void notifyFailure(String msg){
        if(null != SdkBridge.payCallback){
            SdkBridge.payCallback.onFail(msg);
        }
    }

}
