/*
 * Runs the SDK's startup screen. A splash animation plays over the window while it asks for
 * permissions, registers app-wide activity lifecycle callbacks and sends an init request to the
 * server. Those callbacks drive the float ball, the floating ad and the Adjust pause and resume.
 * The response code and body pick one outcome: normal success, failure, a close URL, a forced or
 * optional update dialog, or launching the web game. A network error is retried once after one
 * second. Each outcome ends in onInitSuccess or onInitFail, and the update dialogs get there only
 * when a button is pressed; both calls report to SdkBridge.initCallback and set initFinished. The
 * splash's end sets splashFinished, and finishIfReady closes the activity only when both flags are
 * true, whichever arrives last.
 */
package com.talvemex.fqgamesdk.init;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.talvemex.fqgamesdk.ball.FloatBallActivity;
import com.talvemex.fqgamesdk.ball.FloatBallLandscapeActivity;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AdManager;
import com.talvemex.fqgamesdk.utils.AdjustReport;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.DeviceUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtil;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InitActivity extends BaseActivity {

    public static boolean splashFlagUnused = false;

    /**
     * Both flags must be true before finishIfReady finishes the activity. They are set by two
     * independent asynchronous paths, the init outcome and the end of the splash animation, which
     * may complete in either order.
     */
    private boolean initFinished = false;
    private boolean splashFinished = false;

    /**
     * Fully qualified names of activities that never get the floating ad attached when resumed;
     * compared as plain strings, so the classes need not be on the classpath. Filled in
     * loadActivityLists.
     */
    private List<String> adActivityNames = new ArrayList<>();

    /**
     * Registered on the Application in onCreate, so it is called for every activity of the app,
     * including ones started after this activity has finished; nothing in this class unregisters
     * it.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Every resume first resumes Adjust and shows the float ball for a logged-in
                    // user; the checks below can then hide the ball again for this activity.
                    AdjustReport.resumeAdjust();
                    SdkBridge.showFloatBallIfLoggedIn();
                    String activityName = activity.getClass().getName();
                    boolean declared = false;
                    // Only activities outside adActivityNames get the floating ad, and only while
                    // AdManager reports it available.
                    if (!adActivityNames.contains(activityName)) {
                        if (AdManager.isAvailable()) {
                            FloatingAdView.get().attach(activity);
                            FloatingAdView.get().add();
                        }
                    }
                    // An activity whose class name is not in allActivityNames hides the ball. If
                    // the manifest lookup failed, the list is empty and every activity hides it.
                    for (String next : allActivityNames) {
                        // 存在 activity
                        if (activityName.equals(next)) {
                            declared = true;
                            break;
                        }
                    }
                    if (!declared) {
                        // 不存在 当前 activity 隐藏
                        SdkBridge.hideFloatBall();
                    }
                    // Float-ball and login screens are declared in the manifest but still hide the
                    // ball here, since they come after the declared check.
                    for (String next : hideBallActivityNames) {
                        if (activityName.equals(next)) {
                            // 当前activity 在列表中时 隐藏悬浮球
                            SdkBridge.hideFloatBall();
                            return;
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Paired with resumeAdjust above, so Adjust is paused whenever any activity of
                    // the app pauses.
                    AdjustReport.pauseAdjust();
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // When one activity stops because another of the app takes over, the ball
                    // stays; it is hidden only once the whole app has left the foreground.
                    if (!AppUtils.isAppInForeground()) {
                        SdkBridge.hideFloatBall();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
    /**
     * Read by onActivityResumed. onCreate fills them right after registering the callbacks, on the
     * same main thread, so no resume callback can run before they exist.
     */
    private List<String> allActivityNames;
    private List<String> hideBallActivityNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_init", "layout"));

        // 6.0以上动态申请权限
        requestPermissions();

        // Registration happens before loadActivityLists and requestInit so the callbacks are in
        // place for every later activity, including those the init outcome starts.
        getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        loadActivityLists();

        String deviceId = DeviceUtils.getDeviceId();
        // A null or empty device id is stored as an empty string, so later readers of
        // AppConfig.deviceId get a non-null value.
        AppConfig.deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
        AppConfig.androidId =
                Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The init request and the splash start together and neither waits for the other;
        // finishIfReady joins them.
        requestInit();
        showSplash();
        LogUtils.logInfo("FQSDK_LOG", "onCreate: ");
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Below API 23 nothing is requested. From 23 up the request is posted one second later on
        // a Handler created here on the main thread, so it runs on the main thread after the
        // activity has been created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new Handler().postDelayed(
                    () -> {
                        String[] permissions = {
                                Manifest.permission.VIBRATE,
                                Manifest.permission.INTERNET,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.BLUETOOTH_ADMIN,
                                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                                Manifest.permission.CHANGE_NETWORK_STATE};
                        // Request code 3201 comes back to onRequestPermissionsResult, which only
                        // forwards to super, so grants and denials do not change the init flow.
                        ActivityCompat.requestPermissions(this, permissions, 3201);
                    },
                    1_000);
        }
    }

    private void loadActivityLists() {
        // 获取清单中声明的所有Activity
        allActivityNames = new ArrayList<>();
        // On NameNotFoundException the list stays empty and startup continues; the float ball is
        // then hidden for every resumed activity.
        try {
            PackageManager packageManager = AppUtils.getContext().getPackageManager();
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(
                            AppUtils.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfoList = packageInfo.activities;
            for (ActivityInfo item : activityInfoList) {
                allActivityNames.add(item.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Float-ball and login screens; onActivityResumed hides the ball while one of them is in
        // front.
        hideBallActivityNames = new ArrayList<>();
        hideBallActivityNames.add(FloatBallActivity.class.getName());
        hideBallActivityNames.add(FloatBallLandscapeActivity.class.getName());
        hideBallActivityNames.add(LoginActivity.class.getName());

        adActivityNames.add("com.ironsource.sdk.controller.ControllerActivity");
        adActivityNames.add("com.ironsource.sdk.controller.InterstitialActivity");
        adActivityNames.add("com.ironsource.sdk.controller.OpenUrlActivity");
        adActivityNames.add("com.google.android.gms.ads.AdActivity");
        adActivityNames.add("com.facebook.FacebookActivity");
        adActivityNames.add("com.facebook.CustomTabActivity");
        adActivityNames.add("com.facebook.ads.AudienceNetworkActivity");
    }

    private void showSplash() {
        // The decor view is cast to FrameLayout so the splash can be added as a child stacked on
        // top of the activity content.
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final View splash =
                LayoutInflater.from(this)
                        .inflate(
                                AppUtils.getResourceId("anim_splash", "layout"), decorView, false);
        // Consuming every touch stops taps from reaching the views underneath while the splash is
        // shown.
        splash.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
        // MATCH_PARENT both ways, so the splash covers the whole decor view.
        decorView.addView(splash, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Animator splashAnimator =
                AnimatorInflater.loadAnimator(this, AppUtils.getResourceId("splash", "animator"));
        splashAnimator.setTarget(splash);
        // When the animation ends the splash view is removed and splashFinished set; the activity
        // finishes here only if the init outcome has already arrived.
        splashAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        decorView.removeView(splash);
                        InitActivity.this.splashFinished = true;
                        InitActivity.this.finishIfReady();
                    }
                });
        splashAnimator.start();
    }

    private void finishIfReady() {
        // isFinishing stops a second finish call when one more outcome arrives after the activity
        // has already begun finishing.
        if (!this.isFinishing() && this.initFinished && this.splashFinished) {
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestInit() {
        // A retry calls this same method, so each attempt builds a fresh init request and a new
        // observer with the same handling.
        RetrofitUtils.getInstance()
                .init(
                        RequestFactory.getInstance().buildInitRequest(),
                        new Observer<ResultContent>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResultContent resultContent) {
                                onInitResult(resultContent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // Trace: the first failure finds retrying false, so no callback
                                // fires and a retry is scheduled one second later. If that retry
                                // also fails, retrying is true: onInitFail reports failure, and
                                // scheduleRetryInit returns at once, so no third request is sent.
                                if (retrying) {
                                    onInitFail();
                                }

                                scheduleRetryInit();

                                LogUtils.logError("FQSDK_LOG", "onError: 回调初始化失败 = " + e);
                            }

                            @Override
                            public void onComplete() {
                            }

                            // "00000" is success. Any other code reports failure, "30046" with
                            // the banned toast first.
                            public void onInitResult(ResultContent<ResultInitBody> resultContent) {
                                String code = resultContent.getHead().getResponseCode();
                                // Only the success code reads the body; every other code reports
                                // failure without looking at it.
                                switch (code) {
                                    case "00000":
                                        // 00000 初始化成功
                                        ResultInitBody resultInitBody = resultContent.getBody();
                                        handleInitBody(resultInitBody);
                                        reportPaymentInfo(InitActivity.this);
                                        break;
                                    case "30046":
                                        ToastUtil.showToast(
                                                AppUtils.getResourceId(
                                                        "player_is_banned", "string"));
                                        onInitFail();
                                        break;
                                    default:
                                        onInitFail();
                                        break;
                                }
                            }
                        });
        LogUtils.logInfo("FQSDK_LOG", "init: 发送了Https请求");
    }

    private boolean retrying = false;

    /**
     * At most one retry per activity instance. The flag is set when the retry runs and is never
     * cleared. The failure callback fires only when the retry fails too.
     */
    private void scheduleRetryInit() {
        if (retrying) {
            return;
        }
        LogUtils.logError("FQSDK_LOG", "retryInit");
        new Handler().postDelayed(this::retryRequestInit, 1_000);
    }

    private void retryRequestInit() {
        // Set before the new request is sent, so that request's onError sees it and reports
        // failure instead of retrying again.
        retrying = true;
        // runOnUiThread makes sure the repeated request is started from the main thread.
        runOnUiThread(this::requestInit);
    }

    private void handleInitBody(ResultInitBody resultInitBody) {
        // 游戏关闭需要
        if ("1".equals(resultInitBody.getCloseState())) {
            openUrlInBrowser(resultInitBody.getCloseUrl());
            onInitFail();
            // 游戏停机状态
        } else if ("2".equals(resultInitBody.getUpdateState())) {
            // Forced update applies no config, and init stays unfinished until the dialog's only
            // button is pressed, so the activity stays open behind it.
            showUpdateDialog(resultInitBody.getUpdateUrl());
            // 游戏有更新
        } else if ("1".equals(resultInitBody.getUpdateState())) {
            // Optional update applies the config at once, but success is reported only when the
            // user picks a button.
            showOptionalUpdateDialog(resultInitBody.getUpdateUrl());
            applyInitConfig(resultInitBody);
        } else if (resultInitBody.getServerStatus().equals("1")
                && resultInitBody.getH5GameUrl() != null
                && resultInitBody.getH5GameUrl().startsWith("http")) {
            // applyInitConfig is not called on this path, so the URL is also stored under
            // "sH5GameUrl"; WebGameActivity falls back to this preference when AppConfig does not
            // hold server status "1" and a URL.
            SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("sH5GameUrl", resultInitBody.getH5GameUrl());
            edit.apply();
            startActivity(new Intent(InitActivity.this, WebGameActivity.class));
            // The init callback gets a failure report on this path even though the web game
            // activity has just been started.
            onInitFail();
            // 游戏正常
        } else {
            applyInitConfig(resultInitBody);
            onInitSuccess();
        }
    }

    private void applyInitConfig(ResultInitBody resultInitBody) {
        // Any value other than "1", including null, leaves the float ball enabled.
        if ("1".equals(resultInitBody.getIsFloatDisable())) {
            AppConfig.isFloatDisable = true;
        } else {
            AppConfig.isFloatDisable = false;
        }
        // 客服QQ
        AppConfig.serviceQq = resultInitBody.getLinkQq();
        // 客服电话
        AppConfig.servicePhone = resultInitBody.getLinkTel();

        AppConfig.h5GameUrl = resultInitBody.getH5GameUrl();

        AppConfig.serverStatus = resultInitBody.getServerStatus();

        // 参数格式为 key=value&key=value
        if (resultInitBody.getGameParams() != null &&
                resultInitBody.getGameParams().length() > 50) {
            // Only strings longer than 50 characters are parsed. Example:
            // "signture=abc&clientId=42" gives signature "abc" and clientId "42". A later duplicate key
            // overwrites an earlier one. For "a=b=c" the value is "b".
            try {
                String[] pairs = resultInitBody.getGameParams().split("&");
                for (int i = 0; i < pairs.length; i++) {
                    // Each pair is split again for every check. A matched key with no "=" throws
                    // on index 1; the catch then skips all later pairs, and values set before that
                    // are kept.
                    if (pairs[i].split("=")[0].equals("signture")) {
                        AppConfig.signature = pairs[i].split("=")[1];
                    }
                    if (pairs[i].split("=")[0].equals("clientId")) {
                        AppConfig.clientId = pairs[i].split("=")[1];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Ad params are parsed only when longer than 20 characters. Example:
        // "td_app_id=7&td_game_id=9x" has 25 characters and sets tdAppId "7" and tdGameId "9x". A
        // parse error shows a toast and keeps the values already set.
        if (!resultInitBody.getAdPrams().equals("") &&
                resultInitBody.getAdPrams().length() > 20) {
            try {
                String[] pairs = resultInitBody.getAdPrams().split("&");
                for (int i = 0; i < pairs.length; i++) {
                    if (pairs[i].split("=")[0].equals("td_app_id")) {
                        AppConfig.tdAppId = pairs[i].split("=")[1];
                    }
                    if (pairs[i].split("=")[0].equals("td_game_id")) {
                        AppConfig.tdGameId = pairs[i].split("=")[1];
                    }
                }
            } catch (Exception e) {
                ToastUtil.showToast("ID配置错误");
                e.printStackTrace();
            }
        }


    }

    private void reportPaymentInfo(Context context) {
        new PaymentInfo().setTdAppId(AppConfig.tdAppId + "&" + AppConfig.tdGameId);
    }

    private void openUrlInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri browserUri = Uri.parse(url);
        intent.setData(browserUri);
        // Targets one specific browser component. If it is not installed, the URL goes to any app
        // that views it.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With the component cleared, the intent is implicit, so the system picks whichever
            // activity handles ACTION_VIEW for this URI.
            intent.setComponent(null);
            startActivity(intent);
        }
    }

    private void showUpdateDialog(String url) {
        // Not cancelable and with a single button, so the dialog ends only by opening the update
        // URL and reporting failure.
        new AlertDialog.Builder(this)
                .setTitle(AppUtils.getResourceId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(
                        AppUtils.getResourceId("update", "string"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openUrlInBrowser(url);
                                onInitFail();
                            }
                        })
                .create()
                .show();
    }

    private void showOptionalUpdateDialog(String url) {
        // Not cancelable, so back or outside taps cannot dismiss it. Both buttons report success,
        // and only the positive one also opens the update URL.
        new AlertDialog.Builder(this)
                .setTitle(AppUtils.getResourceId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(
                        AppUtils.getResourceId("update", "string"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openUrlInBrowser(url);
                                onInitSuccess();
                            }
                        })
                .setNegativeButton(
                        AppUtils.getResourceId("cancel", "string"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onInitSuccess();
                            }
                        })
                .create()
                .show();
    }

    /**
     * SdkBridge.initCallback is used without a null check, so it must be set before this activity
     * starts; the same holds for onInitFail.
     */
    private void onInitSuccess() {
        SdkBridge.initCallback.onSuccess(
                AppUtils.getString(AppUtils.getResourceId("init_success", "string")));
        this.initFinished = true;
        this.finishIfReady();
    }

    private void onInitFail() {
        SdkBridge.initCallback.onFail(
                AppUtils.getString(AppUtils.getResourceId("init_fail", "string")));
        this.initFinished = true;
        this.finishIfReady();
    }

    /**
     * Back is ignored, so the user cannot leave early; the activity closes only through
     * finishIfReady, after both init and splash are done.
     */
    @Override
    public void onBackPressed() {
    }
}
