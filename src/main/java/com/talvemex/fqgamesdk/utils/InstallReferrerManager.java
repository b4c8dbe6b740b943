/*
 * Reads the Play install referrer once per install and copies selected referrer parameters into
 * ConfigPrefs and AppConfig. init checks the persisted "Install" flag. If the flag is unset, it
 * opens an InstallReferrerClient, and on an OK response it reads the details, parses the referrer
 * string and then completes. Every outcome goes through finishInstall, which sets the flag and
 * fires the callback. A failed or unsupported connection is recorded the same way, so later init
 * calls skip the client. parseReferrer is also public and static, so it can be called without
 * init.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import com.talvemex.fqgamesdk.sdkstate.AppConfig;

public class InstallReferrerManager {
    private static InstallReferrerManager instance;

    public interface InstallCallback {

        void onComplete();
    }

    /**
     * Set by init and read later from the client's listener: readReferrerDetails uses context, and
     * finishInstall calls callback without a null check, so callback must be non-null.
     */
    private Context context;
    private InstallCallback callback;
    /**
     * Assigned only when the flag is unset; the cached path never creates a client.
     */
    private InstallReferrerClient referrerClient;

    public static InstallReferrerManager getInstance() {
        if (instance == null) {
            instance = new InstallReferrerManager();
        }
        return instance;
    }

    public void init(Context context, InstallCallback callback) {
        this.context = context;
        this.callback = callback;
        // When the flag is already set, the callback fires synchronously on the caller's thread
        // before init returns. Otherwise it fires later, from the listener.
        if (ConfigPrefs.getInstance().getBoolean("Install", false)) {
            finishInstall(true);
        } else {
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {

                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            LogUtils.logDebug("FQSDK_install", "Connection established ");
                            // The details are read and parsed before finishInstall so the parsed
                            // values are stored by the time the callback runs. endConnection comes
                            // last because getInstallReferrer needs the open connection.
                            readReferrerDetails();
                            finishInstall(true);
                            referrerClient.endConnection();
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            LogUtils.logDebug("FQSDK_install", "API not available on the current Play Store app");
                            finishInstall(false);
                            referrerClient.endConnection();
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        default:
                            LogUtils.logDebug("FQSDK_install", "Connection couldn't be established ");
                            finishInstall(false);
                            referrerClient.endConnection();
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    LogUtils.logDebug("FQSDK_install", "onInstallReferrerServiceDisconnected");
                    // A disconnect is handled as a completed attempt too, so the flag is set and
                    // no retry happens on later init calls.
                    finishInstall(false);
                }
            });
        }
    }

    private void finishInstall(boolean isSuccess) {
        ConfigPrefs.getInstance().putBoolean("Install", true);
        callback.onComplete();
    }

    /**
     * A RemoteException is only printed, so nothing is parsed or stored, and the caller still goes
     * on to finishInstall.
     */
    private void readReferrerDetails() {
        LogUtils.logDebug("FQSDK_install", "setInfo ");
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            String referrerUrl = response.getInstallReferrer();
            // 来源点击时间
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            // 安装开始时间
            long appInstallTime = response.getInstallBeginTimestampSeconds();

            LogUtils.logDebug("FQSDK_install", "version: " + response.getInstallVersion());
            LogUtils.logDebug("FQSDK_install", "referrerUrl: " + referrerUrl);
            LogUtils.logDebug("FQSDK_install", "referrerClickTime: " + referrerClickTime);
            LogUtils.logDebug("FQSDK_install", "appInstallTime: " + appInstallTime);
            parseReferrer(context, referrerUrl);
            // Written after parseReferrer, so printInstallReferrer, reached through a "test" key
            // during that parse, still logs the previously stored value or "".
            ConfigPrefs.getInstance().putString("referrerUrl", referrerUrl);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on "&" and then "=", and only keyValue[1] is used. For "adFlag=a1&logLevel=3&test",
     * adFlag "a1" goes to prefs and AppConfig.adFlag. logLevel "3" is stored under
     * "show_log_level" and applied at once. "test" has no value but still triggers
     * printInstallReferrer. A pair "k=a=b" yields "a". A pair "k=" splits to one element and is
     * ignored.
     */
    public static void parseReferrer(Context context, String referrer) {
        if (StringUtils.isEmpty(referrer)) {
            return;
        }
        String[] pairs = referrer.split("&");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            if (keyValue.length > 1) {
                LogUtils.logError("FQSDK_install", "Referrer  ---  " + keyValue[0] + ":" + keyValue[1]);
            }
            if (keyValue.length > 1 && keyValue[0].equals("adFlag")) {
                ConfigPrefs.getInstance().putString("adFlag", keyValue[1]);
                AppConfig.adFlag = keyValue[1];
            }
            if (keyValue.length > 1 && keyValue[0].equals("adId")) {
                ConfigPrefs.getInstance().putString("adId", keyValue[1]);
                AppConfig.adId = keyValue[1];
            }
            if (keyValue.length > 1 && keyValue[0].equals("channelId")) {
                ConfigPrefs.getInstance().putString("channelId", keyValue[1]);
                AppConfig.channelId = keyValue[1];
            }
            if (keyValue.length > 1 && keyValue[0].equals("logLevel")) {
                ConfigPrefs.getInstance().putString("show_log_level", keyValue[1]);
                LogUtils.setLogLevel(keyValue[1]);
            }
            // shareInfo is kept only in AppConfig, not in ConfigPrefs, so it lasts only for this
            // process.
            if(keyValue.length > 1 && keyValue[0].equals("shareInfo")){
                AppConfig.shareInfo = keyValue[1];
            }
            // No length check is needed here: split always returns at least one element, and
            // "test=x" matches as well.
            if (keyValue[0].equals("test")) {
                printInstallReferrer(context);
            }
        }
    }

    /**
     * Opens its own client for logging only. It writes no prefs and fires no callback.
     * endConnection sits outside the switch, so it also runs for response codes not listed.
     */
    private static void printInstallReferrer(Context context) {
        LogUtils.logDebug("FQSDK_install", "----------------------- appInstall test --------------------------");
        LogUtils.logDebug("FQSDK_install", "当前referrerUrl: " + ConfigPrefs.getInstance().getStringOr("referrerUrl", ""));
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        LogUtils.logDebug("FQSDK_install", "Connection established ");
                        try {
                            ReferrerDetails response = client.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            // 来源点击时间
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            // 安装开始时间
                            long appInstallTime = response.getInstallBeginTimestampSeconds();

                            LogUtils.logDebug("FQSDK_install", "version: " + response.getInstallVersion());
                            LogUtils.logDebug("FQSDK_install", "referrerUrl: " + referrerUrl);
                            LogUtils.logDebug("FQSDK_install", "referrerClickTime: " + referrerClickTime);
                            LogUtils.logDebug("FQSDK_install", "appInstallTime: " + appInstallTime);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        LogUtils.logDebug("FQSDK_install", "API not available on the current Play Store app");
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        LogUtils.logDebug("FQSDK_install", "Connection couldn't be established ");
                        break;
                }
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                LogUtils.logDebug("FQSDK_install", "onInstallReferrerServiceDisconnected");
            }
        });
    }
}
