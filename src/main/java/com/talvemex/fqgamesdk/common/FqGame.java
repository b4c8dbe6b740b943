/*
 * Exposes the SDK to the game as static methods. Lifecycle hooks forward to Google Pay, IronSource
 * ads and the Huawei and Google sign-in helpers, while login, payment, sharing, ad and event calls
 * delegate to SdkBridge. Before delegating, login, pay, exit and rewarded-video calls store the
 * caller's listener (or a wrapper around it) in a public static field, and each new call replaces
 * the previous one. init and initAuto start SdkBridge.init only after InstallReferrerManager
 * reports completion.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.login.google.GoogleSignInHelper;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.AdManager;
import com.talvemex.fqgamesdk.utils.ConfigUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.HuaweiUtils;
import com.talvemex.fqgamesdk.utils.InstallReferrerManager;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FqGame {

    private static final String TAG = "FQSDK_LOG";
    /**
     * Computed once when FqGame is first loaded, from the ConfigUtils singleton.
     */
    public static String sdkVersionName = ConfigUtils.getInstance().getSdkVersion();
    /**
     * Each of these slots holds the callback for the latest request of its kind; a second request
     * before the first result arrives overwrites the first listener.
     */
    public static IResult<LoginInfo> sIResultLoginInfo;
    public static IResult<String> sIResultPay;
    public static IResult<String> sIResultInit;
    public static OnExitListener sOnExitListener;
    public static OnAdVideoRewardListener sOnAdVideoRewardListener;
    public static SwitchAccountListener sSwitchAccountListener;
    public static String ACCOUNT_LOGIN_DIALOG_CLOSE = "ACCOUNT_LOGIN_DIALOG_CLOSE";
    /**
     * Counts calls to autologin, login and huaweiLogin, not successes, and is only used for
     * logging.
     */
    private static int sInvokeLoginTimes = 0;
    public static int sLoginSuccessTimes = 0;
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Has to run before any login success or commitLevel, since both dereference
     * mFirebaseAnalytics, which is only assigned here.
     */
    public static void onCreate(final Activity activity) {
        // The log level comes from a string resource looked up by name, so it can differ per build
        // without code changes.
        LogUtils.setLogLevel(AppUtils.getContext().getString(AppUtils.getResourceId("fq_debug_level", "string")));
        LogUtils.logInfo(TAG, "onCreate: ");
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        LogUtils.logInfo("Fire", "mFirebaseAnalytics: " + mFirebaseAnalytics.toString());
        HuaweiUtils.init(activity);
    }

    public static void onStart(Activity activity) {
        LogUtils.logInfo(TAG, "onStart: ");
    }

    public static void onResume(Activity activity) {
        LogUtils.logInfo(TAG, "onResume: ");
        // Resumes Google Pay, IronSource and the Huawei buoy; onPause undoes the ad and buoy
        // parts.
        GooglePayUtils.getInstance().onResume(activity);
        AdManager.resumeIronSource(activity);
        HuaweiUtils.showBuoy(activity);
    }

    public static void onPause(Activity activity) {
        LogUtils.logInfo(TAG, "onPause: ");
        AdManager.pauseIronSource(activity);
        HuaweiUtils.hideBuoy(activity);
    }

    public static void onStop(Activity activity) {
        LogUtils.logInfo(TAG, "onStop: ");
    }

    public static void onRestart(Activity activity) {
        LogUtils.logInfo(TAG, "onRestart: ");
    }

    public static void onDestroy(Activity activity) {
        LogUtils.logInfo(TAG, "onDestroy: ");
        // Only the float ball is torn down here; the other helpers get no destroy call.
        SdkBridge.destroyFloatBall();
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        LogUtils.logInfo(TAG, "onNewIntent: ");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.logInfo(TAG, "onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
        // Every result goes to both the Google and the Huawei helper, with no requestCode
        // filtering at this level.
        GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        HuaweiUtils.onActivityResult(activity, requestCode, resultCode, data);
    }

    //初始化调用
    public static void init(final Activity activity, IResult<String> initListener) {
        LogUtils.logInfo(TAG, "init: " + activity.toString());
        // The listener is stored at once, but SdkBridge.init runs only when the install referrer
        // callback fires, so initialization finishes after init returns.
        sIResultInit = initListener;
        InstallReferrerManager.getInstance().init(activity, new InstallReferrerManager.InstallCallback() {
            @Override
            public void onComplete() {
                SdkBridge.init(activity);
            }
        });
    }

    //自动登录调用
    public static void initAuto(final Activity activity, final IResult<LoginInfo> loginListener) {
        LogUtils.logInfo(TAG, "initAuto: " + activity.toString());
        // Replaces any init listener with a wrapper that chains straight into autologin on
        // success. On failure it reports "fail:-1" to the login listener, if there is one.
        sIResultInit = new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logInfo(TAG, "初始化成功");
                FqGame.autologin(activity, loginListener);
            }

            @Override
            public void onFail(String s) {
                LogUtils.logInfo(TAG, "初始化失败");
                if (loginListener != null) {
                    loginListener.onFail("fail:-1");
                }
            }
        };
        InstallReferrerManager.getInstance().init(activity, new InstallReferrerManager.InstallCallback() {
            @Override
            public void onComplete() {
                SdkBridge.init(activity);
            }
        });
    }

    //自动登录
    public static void autologin(final Activity activity, final IResult<LoginInfo> listener) {
        // Incremented before the wrapper is installed, so an attempt that later fails still
        // counts.
        sInvokeLoginTimes++;
        LogUtils.logInfo("FQSDK_LOGTimes", "login总次数: " + sInvokeLoginTimes);
        sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                onLoginSuccess(loginInfo);
            }

            public void onLoginSuccess(LoginInfo loginInfo) {
                // A null listener is allowed here, but the Firebase user id is still set from
                // loginInfo.
                if (listener != null) {
                    listener.onSuccess(loginInfo);
                }
                mFirebaseAnalytics.setUserId(loginInfo.getUid());
                LogUtils.logInfo("Fire", "设置用户ID: " + loginInfo.getUid());
            }

            @Override
            public void onFail(String errorMsg) {
                if (listener != null) {
                    listener.onFail(errorMsg);
                }
            }
        };
        SdkBridge.openAutoLogin(activity);
    }

    //普通登录
    public static void login(final Activity activity, final IResult<LoginInfo> listener) {
        sInvokeLoginTimes++;
        LogUtils.logInfo("FQSDK_LOGTimes", "login总次数: " + sInvokeLoginTimes);
        sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(final LoginInfo loginInfo) {
                onLoginSuccess(loginInfo);
            }

            public void onLoginSuccess(final LoginInfo loginInfo) {
                // Unlike autologin, the listener here must be non-null, because it is called
                // without a check.
                listener.onSuccess(loginInfo);
                // Runs after the game's callback, so the Firebase user id is set only once the
                // game has received the login.
                mFirebaseAnalytics.setUserId(loginInfo.getUid());
                LogUtils.logInfo("Fire", "设置用户ID: " + loginInfo.getUid());
            }

            @Override
            public void onFail(String errorMsg) {
                listener.onFail(errorMsg);
            }
        };
        SdkBridge.openLogin(activity);
    }
    //华为账号登录
    public static void huaweiLogin(final Activity activity, final IResult<LoginInfo> listener) {
        sInvokeLoginTimes++;
        LogUtils.logInfo(TAG, "login总次数: " + sInvokeLoginTimes);
        sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(final LoginInfo loginInfo) {
                onLoginSuccess(loginInfo);
            }

            // Reports success the same way as login, but does not log the uid.
            public void onLoginSuccess(final LoginInfo loginInfo) {
                listener.onSuccess(loginInfo);
                mFirebaseAnalytics.setUserId(loginInfo.getUid());
            }

            @Override
            public void onFail(String errorMsg) {
                listener.onFail(errorMsg);
            }
        };
        // Login for this path goes through SdkBridge.openUserCenter, not openLogin.
        SdkBridge.openUserCenter(activity);
    }

    //支付
    public static void pay(Activity activity, PaymentInfo paymentInfo, final IResult<String> listener) {
        // pay, payPalPay and huaweiPay all share sIResultPay, so only the most recently started
        // payment's listener gets the result. The listener must be non-null.
        sIResultPay = new IResult<String>() {
            @Override
            public void onSuccess(String payResult) {
                handlePaySuccess(payResult);
            }

            public void handlePaySuccess(String payResult) {
                listener.onSuccess(payResult);
            }

            @Override
            public void onFail(String errorMsg) {
                listener.onFail(errorMsg);
            }
        };
        // The wrapper is stored before the bridge call, so a result reported during the call still
        // finds it.
        SdkBridge.pay(activity, paymentInfo);
    }

    //payPal支付
    public static void payPalPay(Activity activity, PaymentInfo paymentInfo, final IResult<String> listener) {
        sIResultPay = new IResult<String>() {
            @Override
            public void onSuccess(String payResult) {
                handlePaySuccess(payResult);
            }

            public void handlePaySuccess(String payResult) {
                listener.onSuccess(payResult);
            }

            @Override
            public void onFail(String errorMsg) {
                listener.onFail(errorMsg);
            }
        };
        SdkBridge.payPalPay(activity, paymentInfo);
    }

    //华为支付
    public static void huaweiPay(Activity activity, PaymentInfo paymentInfo, final IResult<String> listener) {
        sIResultPay = new IResult<String>() {
            @Override
            public void onSuccess(String payResult) {
                handlePaySuccess(payResult);
            }

            public void handlePaySuccess(String payResult) {
                listener.onSuccess(payResult);
            }

            @Override
            public void onFail(String errorMsg) {
                listener.onFail(errorMsg);
            }
        };
        SdkBridge.huaweiPay(activity, paymentInfo);
    }

    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        // Only stored here; switchAccount does not take a listener itself.
        sSwitchAccountListener = switchAccountListener;
    }

    public static void switchAccount() {
        SdkBridge.switchAccount();
    }

    //上报角色信息
    public static void commitRoleInfo(RoleInfo roleInfo) {
        SdkBridge.reportRole(roleInfo);
    }

    //上报当前等级
    public static void commitLevel(String level) {
        Bundle bundle = new Bundle();
        // Uses AppConfig.loginUid at call time, so before any login the uid is whatever AppConfig
        // holds then.
        bundle.putString("uid", AppConfig.loginUid);
        bundle.putString("level", level);
        // Logs directly to Firebase as event "level_log", bypassing SdkBridge.
        mFirebaseAnalytics.logEvent("level_log", bundle);
    }

    //退出游戏信息
    public static void exit(Activity activity, OnExitListener exitListener) {
        // The listener is stored before the exit confirmation opens, so the confirmation's outcome
        // can reach it.
        sOnExitListener = exitListener;
        SdkBridge.confirmExit(activity);
    }

    //获取H5游戏地址
    public static String getH5GameUrl() {
        // Read straight from AppConfig on each call, so it reflects the last value stored there.
        return AppConfig.h5GameUrl;
    }

    //登出接口
    public static void logout() {
        SdkBridge.logoutAndExit();
    }
    //FB分享链接
    public static void shareFaceBookUrl(Activity activity, String contentTitle, String contentUrl) {
        // SdkBridge.shareLink takes the URL before the title, the reverse of this method's
        // parameter order.
        SdkBridge.shareLink(activity, contentUrl, contentTitle);
    }
    //FB分享图片
    public static void shareFaceBookBitmap(Activity activity, Bitmap bitmap) {
        SdkBridge.sharePhoto(activity, bitmap);
    }

    //显示横幅广告
    public static void showBannerAd(Activity activity, String place) {
        SdkBridge.showBannerAd(activity, place);
    }

    public static void closeBannerAd(Activity activity) {
        // Banner and native ads both close through closePanel, so either close method closes
        // whichever panel is open.
        SdkBridge.closePanel(activity);
    }

    //原生广告
    public static void showNativeAd(Activity activity, float left, float top, int width, int height) {
        // Position is passed as floats and size as ints, unchanged, to SdkBridge.
        SdkBridge.showNativeAd(activity, left, top, width, height);
    }

    public static void closeNativeAd(Activity activity) {
        SdkBridge.closePanel(activity);
    }


    //显示插页广告
    public static void showInterstitial(Activity activity, String place) {
        SdkBridge.showInterstitial(activity, place);
    }

    public static void showRewardedVideo(Activity activity, OnAdVideoRewardListener listener) {
        // Stored before the video is shown, so the reward callback has a listener when it fires.
        sOnAdVideoRewardListener = listener;
        SdkBridge.showRewardedVideo(activity);
    }

    //广告已经加载准备好(包括插页广告)  adType  1：横幅广告 2：信息流广告 3：插页广告
    public static boolean isLoadComplete(Activity activity, int adType) {
       // For example, passing AD_TYPE_INTER hands 3 to SdkBridge.isAdReady.
       return SdkBridge.isAdReady(activity,adType);
    }

    /**
     * Values for the adType argument of isLoadComplete; 4 for video is defined here beyond the
     * three types listed in that method's comment.
     */
    public static int AD_TYPE_BANNER = 1;
    public static int AD_TYPE_NATIVE = 2;
    public static int AD_TYPE_INTER = 3;
    public static int AD_TYPE_VIDEO = 4;


    //埋点方法
    public static void commitFireBaseEvent(String eventName) {
        // The one-argument form goes to SdkBridge.logEvent, while the Bundle form goes to
        // logFirebaseEvent.
        SdkBridge.logEvent(eventName);
    }


    public static void commitFireBaseEvent(String eventName, Bundle bundle) {
        SdkBridge.logFirebaseEvent(eventName, bundle);
    }



    public static void commitFBEvent(String eventName) {
        // The one-argument form goes to SdkBridge.logSimpleEvent, while the Bundle form goes to
        // logFacebookEvent.
        SdkBridge.logSimpleEvent(eventName);
    }


    public static void commitFBEvent(String eventName, Bundle bundle) {
        SdkBridge.logFacebookEvent(eventName, bundle);
    }

    public static void vibration(Activity activity, long time) {
        // The duration is passed through to SdkBridge.vibrate unchanged.
        SdkBridge.vibrate(activity, time);
    }

    public static void jumpGooglePlay(Activity activity, String packageName) {
        // The package name is passed through as given, so the game chooses which store listing
        // opens.
        SdkBridge.openStoreListing(activity, packageName);
    }
}
