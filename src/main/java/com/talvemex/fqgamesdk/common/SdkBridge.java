/*
 * Keeps the SDK's shared static state and routes each game-facing call to the login, payment, ad,
 * share and analytics helpers. The state is the entry activity, the initialized and loggedIn
 * flags, one float ball, one share dialog and one Facebook logger. init records the activity,
 * launches InitActivity, sets up the Facebook deferred-link fetch and logger, then checks the
 * network region before setting up ads. Results come back through the three callback objects.
 * initCallback sets initialized, which gates login, auto login and user center. loginCallback sets
 * loggedIn, which gates role reports, payments, logout and account switching. The analytics
 * methods quietly drop events while their logger is null.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.talvemex.fqgamesdk.ball.ACFloatBall;
import com.talvemex.fqgamesdk.ball.overlay.FloatBallManager;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.AutoLoginActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.google.GoogleSignInHelper;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AdManager;
import com.talvemex.fqgamesdk.utils.ActivityStack;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;
import com.talvemex.fqgamesdk.utils.HuaweiUtils;
import com.talvemex.fqgamesdk.utils.IpRegionChecker;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.PayPalLauncher;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONObject;

/**
 * SDK 内部桥接层：封装 Activity 跳转、回调处理、登录状态、悬浮球、支付、分享、广告等核心能力。
 */
public final class SdkBridge {

    /** SDK 入口 Activity，在 init() 中记录，供各方法使用 */
    public static Activity currentActivity;
    /** 是否已完成 SDK 初始化 */
    private static boolean initialized;
    /** 是否已登录 */
    private static boolean loggedIn;
    /**
     * Single ball instance, created lazily on the first login success by ensureFloatBall and
     * reused on later logins. It goes back to null only in destroyFloatBall, so the next login
     * then builds and attaches a new one.
     */
    private static ACFloatBall floatBall;
    /**
     * Created on the first share from whatever activity is passed then, and reused afterwards for
     * both link and photo shares.
     */
    private static ShareDialog shareDialog;
    /**
     * Set in init only when facebook_app_id is neither null nor the text "null". While it is null,
     * every Facebook event method here returns without logging.
     */
    private static AppEventsLogger facebookLogger;

    // 核心能力

    /**
     * 触发 SDK 初始化：启动 InitActivity、注册 FB Attribution、检测网络区域。
     */
    protected static void init(Activity activity) {
        // Stored first because onInitFinished and ensureFloatBall read this field rather than
        // their own activity parameter.
        currentActivity = activity;
        // 1. 启动初始化 Activity
        Intent intent = new Intent(activity, InitActivity.class);
        // InitActivity is launched, but initialized stays false until initCallback.onSuccess runs.
        // Until then, openLogin, openAutoLogin and openUserCenter only show a toast.
        activity.startActivity(intent);
        LogUtils.logInfo("FqGameHandler", "init: startActivity");
        // 2. Facebook Attribution
        String facebookId = activity.getString(
                AppUtils.getResourceId("facebook_app_id", "string"));
        LogUtils.logError("FQSDK_LOG", "facebook_app_id:" + facebookId);
        // The literal string "null" is treated the same as a missing value. In both cases neither
        // the deferred link fetch nor the Facebook logger is set up.
        if (facebookId != null && !facebookId.equals("null")) {
            // The completion handler runs asynchronously and only logs what it received; a null
            // appLinkData is written to the log as "null".
            AppLinkData.fetchDeferredAppLinkData(
                    activity,
                    facebookId,
                    new AppLinkData.CompletionHandler() {
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            String content = "null";
                            if (appLinkData != null)
                                content = appLinkData.getAppLinkData().toString();
                            LogUtils.logError(
                                    "FQSDK_LOG", "AppLinkData.fetchDeferredAppLinkData:" + content);
                        }
                    });
            // Created after the fetch is started, in the same guarded block, so the logger exists
            // exactly when the app id passed the check.
            facebookLogger = AppEventsLogger.newLogger(activity);
        }
        // 3. 检测完成后按结果初始化广告
        IpRegionChecker.checkIsChina(
                isChina ->
                        onInitFinished(activity, isChina));
    }

    /**
     * Reached from the region check callback. In China no ad network is set up at all; otherwise
     * work is posted to currentActivity, which is the activity from init unless init has since
     * been called again.
     */
    private static void onInitFinished(Activity activity, boolean isChina) {
        if (isChina) return;
        // runOnUiThread makes the ad setup run on the main thread, whatever thread the region
        // callback arrives on.
        currentActivity.runOnUiThread(
                () -> openAfterInit(activity));
    }

    /**
     * Only IronSource setup happens here; the show and ready methods below forward to AdManager
     * whether or not this has run.
     */
    private static void openAfterInit(Activity activity) {
        AdManager.initIronSource(activity);
    }

    // 初始化完成回调

    /**
     * 初始化结果回调：记录初始化状态并通知 CP。
     */
    public static ICallBack<String> initCallback =
            new ICallBack<String>() {
                @Override
                public void onSuccess(String resultJson) {
                    handleSuccess(resultJson);
                }

                // initialized is set before the game is notified. A login requested inside the
                // game's init success handler therefore already passes the openLogin check.
                public void handleSuccess(String resultJson) {
                    initialized = true;
                    if (FqGame.sIResultInit != null)
                        FqGame.sIResultInit.onSuccess(resultJson);
                }

                @Override
                public void onFail(String error) {
                    // A failure clears the flag even after an earlier success, which closes the
                    // init gate again for login, auto login and user center.
                    initialized = false;
                    if (FqGame.sIResultInit != null)
                        FqGame.sIResultInit.onFail(error);
                }
            };

    /**
     * 登录回调。成功：保存 uid、显示悬浮球、通知 CP、记录次数。 失败：标记未登录状态。
     */
    public static ICallBack<LoginInfo> loginCallback =
            new ICallBack<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo resultInfo) {
                    handleLogin(resultInfo);
                }

                // The uid and loggedIn are set before the game's listener runs. So pay, reportRole
                // or switchAccount called from inside that listener already pass the login check.
                public void handleLogin(LoginInfo loginInfo) {
                    // 持久化用户标识
                    AppConfig.loginUid = loginInfo.getUid();
                    // 更新登录状态并显示悬浮球
                    loggedIn = true;
                    // The ball is attached to currentActivity, the entry activity recorded in
                    // init, not to the login screen that produced this result.
                    ensureFloatBall();
                    if (FqGame.sIResultLoginInfo != null)
                        FqGame.sIResultLoginInfo.onSuccess(loginInfo);

                    // The AppsFlyer event and the counter update run after the game is notified,
                    // and they run even when no listener is registered.
                    AppsFlyerUtils.logLoginEvent();
                    // Static success count since process start; nothing in this class resets it,
                    // so logout and relogin keep increasing it.
                    FqGame.sLoginSuccessTimes++;
                    LogUtils.logInfo(
                            "FqGameTimes",
                                    "登录成功次数: "
                                            + FqGame.sLoginSuccessTimes
                                            + "uid:"
                                            + loginInfo.getUid());
                }

                @Override
                public void onFail(String error) {
                    // 标记未登录
                    loggedIn = false;
                    // Failure only clears the flag; the uid and token in AppConfig keep their
                    // values, unlike onLogout, which empties them.
                    if (FqGame.sIResultLoginInfo != null)
                        FqGame.sIResultLoginInfo.onFail(error);
                }
            };

    /** 支付回调。通知 CP 支付结果。 */
    public static ICallBack<String> payCallback =
            new ICallBack<String>() {
                @Override
                public void onSuccess(String productId) {
                    handlePay(productId);
                }

                // The product id is passed straight to the game; payment results change no state
                // in this class.
                public void handlePay(String productId) {
                    if (FqGame.sIResultPay != null) {
                        FqGame.sIResultPay.onSuccess(productId);
                    }
                }

                @Override
                public void onFail(String error) {
                    if (FqGame.sIResultPay != null) {
                        FqGame.sIResultPay.onFail(error);
                    }
                }
            };

    // 登录

    /** 打开登录页面（需先初始化）。 */
    protected static void openLogin(Activity activity) {
        // Shared init gate, also used by openAutoLogin and openUserCenter: it shows the localized
        // please_init_first text and launches nothing.
        if (!initialized) {
            ToastUtil.showToast(
                    AppUtils.getString(AppUtils.getResourceId("please_init_first", "string")));
            return;
        }
        // relaunchLogin opens the same LoginActivity by component name instead, with an
        // isSwitchAccount extra of true.
        activity.startActivity(LoginActivity.newIntent(activity, false));
    }

    /** 登出：清除本地登录状态、断开第三方登录，并重新打开登录页。 */
    protected static void onLogout() {
        // Runs without checking loggedIn, and unlike logoutAndExit it leaves the float ball as it
        // is before notifying the game and reopening login.
        loggedIn = false;
        clearLoginState();
        if (FqGame.sSwitchAccountListener != null)
            FqGame.sSwitchAccountListener.onLogout();
        // Login is reopened even when no switch-account listener is registered.
        relaunchLogin();
    }

    /** 退出登录并隐藏悬浮球。 */
    protected static void logoutAndExit() {
        // State is cleared only when logged in; otherwise the user just sees please_login_first.
        // The ball is hidden, not released, so the next login reshows the same instance.
        if (loggedIn) {
            loggedIn = false;
            clearLoginState();
            hideFloatBall();
            ToastUtil.showToast(
                    AppUtils.getString(AppUtils.getResourceId("please_login_exit", "string")));
        } else {
            ToastUtil.showToast(
                    AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    // 用户中心

    /** 用户中心：调用华为账号登录能力。需先初始化 SDK。 */
    protected static void openUserCenter(Activity activity) {
        if (!initialized) {
            ToastUtil.showToast(
                    AppUtils.getString(AppUtils.getResourceId("please_init_first", "string")));
            return;
        }
        // Gated only on initialized; being logged in is not required here.
        HuaweiUtils.signIn(activity);
    }

    // 角色上报

    protected static void reportRole(RoleInfo roleInfo) {
        // Role reports need a login, which also means loginCallback has already stored the uid in
        // AppConfig.
        if (!loggedIn) {
            ToastUtil.showToast(
                    AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
            return;
        }
        // Fire-and-forget request: the observer logs onNext results, ignores errors and
        // completion, and keeps no Disposable. Nothing is retried or reported back to the game.
        RetrofitUtils.getInstance()
                .sendServer(
                        RequestFactory.getInstance().buildSendServerRequest(roleInfo),
                        new Observer<ResultContent>() {
                            // Helper on the anonymous observer that is reached only from onNext.
                            public void logResult(ResultContent<JSONObject> result) {
                                LogUtils.logInfo("", "resultContent:" + result);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {}

                            @Override
                            public void onNext(ResultContent result) {
                                logResult(result);
                            }

                            @Override
                            public void onError(Throwable e) {}

                            @Override
                            public void onComplete() {}
                        });
    }

    /** 弹出退出确认框；确认后若设置了退出监听，则通知 CP、销毁悬浮球并退出应用。 */
    protected static void confirmExit(final Activity activity) {
        // The title and both button labels are passed as resource ids from AppUtils.getResourceId,
        // so their text comes from the app's string resources.
        new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(AppUtils.getResourceId("are_you_sure_quit_game", "string"))
                .setPositiveButton(
                        AppUtils.getResourceId("confirm_exit", "string"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // With no exit listener registered, confirming only closes the
                                // dialog; the app keeps running and the ball stays attached.
                                if (FqGame.sOnExitListener != null) {
                                    FqGame.sOnExitListener.onExit();
                                    // The ball is released and its field nulled before the
                                    // activity stack is asked to exit.
                                    destroyFloatBall();
                                    ActivityStack.getInstance().exitApp(activity);
                                }
                            }
                        })
                .setNegativeButton(AppUtils.getResourceId("cancel_exit", "string"), null)
                .create()
                .show();
    }

    // 登录状态清理

    /** 清空持久化的登录令牌及用户标识，并断开 Google/Facebook 登录。 */
    private static void clearLoginState() {
        // Called by onLogout and logoutAndExit after loggedIn is cleared. Both third-party
        // sign-outs run on every call, whichever method was used to log in.
        AppConfig.loginToken = "";
        AppConfig.loginPwd = "";
        AppConfig.loginUid = "";
        GoogleSignInHelper.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }


    // 账户切换

    /** 启动登录 Activity 进入切换账号流程。 */
    protected static void relaunchLogin() {
        // ACTION_VIEW is paired with an explicit component, so the component alone picks
        // LoginActivity. The extra marks this launch as an account switch.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("isSwitchAccount", true);
        intent.setComponent(
                new ComponentName(
                        AppUtils.getContext().getPackageName(), LoginActivity.class.getName()));
        // The launch uses the application context rather than an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }

    // 悬浮球

    /** 确保悬浮球已显示（若禁用则跳过）。登录成功后调用。 */
    private static void ensureFloatBall() {
        // The disable switch is read on every call, so turning it on stops both first creation and
        // later reshowing.
        if (AppConfig.isFloatDisable) return;
        // The first call attaches the overlay manager to currentActivity and builds the ball;
        // later calls only call show on the existing instance.
        if (floatBall == null) {
            FloatBallManager.getInstance()
                    .attachToActivity(currentActivity);
            floatBall =
                    new ACFloatBall(currentActivity);
        } else {
            floatBall.show();
        }
    }

    /** 显示悬浮球（仅在已登录且未禁用时生效）。 */
    public static void showFloatBallIfLoggedIn() {
        if (AppConfig.isFloatDisable) return;
        // Both checks are needed because the ball outlives logoutAndExit, which only hides it.
        // loggedIn keeps it hidden until the next successful login.
        if (floatBall != null && loggedIn) floatBall.setVisibility(View.VISIBLE);
    }

    /** 隐藏悬浮球。 */
    public static void hideFloatBall() {
        // Only changes visibility; the instance and its attachment stay, ready for show or
        // setVisibility later.
        if (floatBall != null) floatBall.setVisibility(View.GONE);
    }

    /** 销毁悬浮球并释放资源。 */
    public static void destroyFloatBall() {
        if (floatBall != null) {
            // The field is nulled after release so that ensureFloatBall constructs and attaches a
            // fresh ball, instead of calling show on the released one.
            floatBall.release();
            floatBall = null;
        }
    }

    // 自动登录

    /** 打开自动登录 Activity（需先初始化）。 */
    protected static void openAutoLogin(Activity activity) {
        if (!initialized) {
            ToastUtil.showToast(
                    AppUtils.getString(AppUtils.getResourceId("please_init_first", "string")));
            return;
        }
        // Same init gate as openLogin; being logged in is not checked.
        activity.startActivity(AutoLoginActivity.newIntent(activity));
    }

    // FB 分享

    /** 分享链接到 FB。 */
    protected static void shareLink(Activity activity, String contentUrl, String quote) {
        // canShow is checked per content type, so a device that can share links may still refuse
        // photos. Either refusal shows fb_share_error as a long toast.
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            ToastUtil.showLongToast(AppUtils.getStringByName("fb_share_error"));
            return;
        }
        ShareLinkContent shareContent =
                new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(contentUrl))
                        .setQuote(quote)
                        .build();
        // The dialog is bound to the activity passed on the first share; later shares from other
        // activities reuse that first instance.
        if (shareDialog == null)
            shareDialog = new ShareDialog(activity);
        shareDialog.show(shareContent);
    }

    /** 分享图片到 FB。 */
    protected static void sharePhoto(Activity activity, Bitmap photo) {
        if (!ShareDialog.canShow(SharePhotoContent.class)) {
            ToastUtil.showLongToast(AppUtils.getStringByName("fb_share_error"));
            return;
        }
        // The Bitmap is wrapped directly as the only photo in the share content.
        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(photo).build();
        SharePhotoContent shareContent =
                new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
        if (shareDialog == null)
            shareDialog = new ShareDialog(activity);
        shareDialog.show(shareContent);
    }

    // 广告

    public static void showBannerAd(Activity activity, String placement) {
        // The ad methods only forward to AdManager, which interprets placement names, the screen
        // position and size, and the type code for isAdReady.
        AdManager.showBanner(activity, placement);
    }

    public static void showNativeAd(Activity activity, float x, float y, int width, int height) {
        AdManager.showNative(activity, x, y, width, height);
    }

    public static void closePanel(Activity activity) {
        AdManager.closeNativeAd(activity);
    }

    public static void showInterstitial(Activity activity, String placement) {
        AdManager.showInterstitial(activity, placement);
    }

    public static void showRewardedVideo(Activity activity) {
        AdManager.showRewardedVideo(activity);
    }

    public static boolean isAdReady(Activity activity, int type) {
        return AdManager.isAdReady(activity, type);
    }

    // 分析事件

    /** 记录 Firebase 简单事件（无参数）。 */
    public static void logEvent(String event) {
        // Despite the similar names, logEvent routes to Firebase and logSimpleEvent routes to
        // Facebook.
        logFirebaseEvent(event, null);
    }

    /** 记录 Firebase 事件，可选参数。 */
    public static void logFirebaseEvent(String event, Bundle params) {
        // FqGame.mFirebaseAnalytics is assigned outside this class; until it is set, Firebase
        // events are dropped without notice.
        if (FqGame.mFirebaseAnalytics == null) return;
        // Firebase always gets a Bundle, an empty one when there are no params. logFacebookEvent
        // instead calls the Facebook overload that takes no params.
        if (params == null) params = new Bundle();
        FqGame.mFirebaseAnalytics.logEvent(event, params);
    }

    /** 记录 Facebook 简单事件（无参数）。 */
    public static void logSimpleEvent(String event) {
        logFacebookEvent(event, null);
    }

    /** 记录 Facebook 事件，可选参数。 */
    public static void logFacebookEvent(String event, Bundle params) {
        if (facebookLogger == null) return;
        if (params == null) facebookLogger.logEvent(event);
        else facebookLogger.logEvent(event, params);
    }

    /** 记录 Facebook 与 Firebase 的注册完成事件。 */
    public static void logCompleteRegistrationEvent(String method) {
        // The Facebook event is skipped when AppsFlyerUtils is enabled, but
        // the Firebase sign_up event is still sent.
        if (facebookLogger != null && !AppsFlyerUtils.isEnabled()) {
            LogUtils.logInfo("FQSDK_LOG", "logCompleteRegistrationEvent: " + method);
            Bundle params = new Bundle();
            params.putString("fb_registration_method", method);
            facebookLogger.logEvent("fb_mobile_complete_registration", params);
        }
        // Firebase's sign_up event carries the same value under the key method that Facebook
        // receives as fb_registration_method.
        if (FqGame.mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("method", method);
            FqGame.mFirebaseAnalytics.logEvent("sign_up", params);
            LogUtils.logInfo("Fire", "logCompleteRegistrationEvent: " + method);
        }
    }

    /** 记录 Facebook 发起结账事件。 */
    public static void logInitiatedCheckoutEvent(String contentId, String contentTitle,
            String contentType, String currency, String description, String productType,
            int numItems, boolean paymentInfoAvailable, String transactionDate, double totalPrice) {
        // Checkout goes to Facebook only; without a logger the method returns before building the
        // bundle.
        if (facebookLogger == null) return;
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_currency", currency);
        params.putString("fb_content_title", contentTitle);
        params.putString("fb_content_type", contentType);
        params.putString("fb_description", description);
        params.putString("fb_iap_product_type", productType);
        params.putInt("fb_num_items", numItems);
        // The boolean is stored as an int, 1 for true and 0 for false.
        params.putInt("fb_payment_info_available", paymentInfoAvailable ? 1 : 0);
        params.putString("fb_transaction_date", transactionDate);
        // totalPrice is passed as the event's separate numeric value, not inside the bundle.
        facebookLogger.logEvent("fb_mobile_initiated_checkout", totalPrice, params);
    }

    /** 记录 Facebook 与 Firebase 的购买事件。 */
    public static void logPurchaseEvent(String contentId, String contentTitle, String contentType,
            String currency, String description, String productType, String transactionDate,
            double price, String packageName, String productDescription, String productId,
            String purchaseToken, String transactionId) {
        // contentTitle fills both fb_content_title and fb_iap_product_title, and transactionDate
        // fills both fb_transaction_date and fb_iap_purchase_time.
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_currency", currency);
        params.putString("fb_content_title", contentTitle);
        params.putString("fb_content_type", contentType);
        params.putString("fb_description", description);
        params.putString("fb_iap_product_type", productType);
        params.putString("fb_transaction_date", transactionDate);
        params.putString("fb_iap_package_name", packageName);
        params.putString("fb_iap_product_description", productDescription);
        params.putString("fb_iap_product_id", productId);
        params.putString("fb_iap_product_title", contentTitle);
        params.putString("fb_iap_purchase_time", transactionDate);
        params.putString("fb_iap_purchase_token", purchaseToken);
        params.putString("fb_transaction_id", transactionId);
        if (facebookLogger != null) {
            // Currency.getInstance accepts only ISO 4217 codes. An unknown code throws
            // IllegalArgumentException and null throws NullPointerException, both before the
            // Firebase event below is sent.
            facebookLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), params);
        }
        if (FqGame.mFirebaseAnalytics != null) {
            Bundle firebaseParams = new Bundle();
            // The affiliation text is fixed and goes out unchanged for every purchase logged
            // through this method.
            firebaseParams.putString("affiliation", "Google online store");
            firebaseParams.putString("currency", currency);
            // BigDecimal.valueOf and doubleValue round-trip to the same double: 4.99 becomes
            // "4.99" and comes back as 4.99.
            firebaseParams.putDouble("value", BigDecimal.valueOf(price).doubleValue());
            FqGame.mFirebaseAnalytics.logEvent("purchase", firebaseParams);
            LogUtils.logInfo("Firebase", "purchase: " + firebaseParams);
        }
    }

    // 震动

    /** 触发设备震动。 */
    public static void vibrate(Activity activity, long durationMs) {
        ((Vibrator)
                        activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(durationMs);
    }

    // Google Play

    /** 跳转至 Google Play 应用商店页面。 */
    public static void openStoreListing(Activity activity, String packageName) {
        // The try covers only the Play Store intent. If starting it throws, for example because no
        // store app is installed, the web listing opens instead; empty or null names return before
        // either.
        try {
            if (TextUtils.isEmpty(packageName)) return;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage pins the intent to the Play Store app, so the system shows no chooser for
            // the market URI.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri =
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    // 支付

    /** 启动 Google Play 内购支付。 */
    protected static void pay(Activity activity, PaymentInfo paymentInfo) {
        // All three payment paths use this same login gate and then hand the PaymentInfo to their
        // provider unchanged.
        if (!loggedIn) {
            ToastUtil.showToast(
                    AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
            return;
        }
        GooglePayUtils.getInstance().pay(activity, paymentInfo);
    }

    /** 启动 PayPal 支付。 */
    protected static void payPalPay(Activity activity, PaymentInfo paymentInfo) {
        if (!loggedIn) {
            ToastUtil.showToast(
                    AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
            return;
        }
        PayPalLauncher.launchPayPal(activity, paymentInfo);
    }

    /** 启动华为支付。 */
    protected static void huaweiPay(Activity activity, PaymentInfo paymentInfo) {
        if (!loggedIn) {
            ToastUtil.showToast(
                    AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
            return;
        }
        HuaweiUtils.pay(activity, paymentInfo);
    }

    // 切换账号

    protected static void switchAccount() {
        // Requires a login and opens FqDialogActivityForSwitchAccount from the application
        // context, hence FLAG_ACTIVITY_NEW_TASK. Unlike onLogout, it clears no login state itself.
        if (!loggedIn) {
            ToastUtil.showToast(
                    AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(AppUtils.getContext(), FqDialogActivityForSwitchAccount.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }
}
