/*
 * Holds SDK-wide state in static fields. The final ones and the channel, ad and MAC values are
 * read from ConfigUtils once, when the class is first loaded. Login values and the other mutable
 * fields are filled in elsewhere and read directly by other classes, for example FloatBallActivity
 * when it builds its page request.
 */
package com.talvemex.fqgamesdk.sdkstate;

import com.talvemex.fqgamesdk.utils.ConfigUtils;

import java.util.List;

/**
 * Description:  应用信息
 */
public class AppConfig {
    public static final String appId = ConfigUtils.getInstance().getAppId();
    public static int sdkCode;
    public static String channelId = ConfigUtils.getInstance().getChannelId();
    public static String adId = ConfigUtils.getInstance().getAdId();
    public static String adFlag = ConfigUtils.getInstance().getAdFlag();
    public static final String unitAdId = ConfigUtils.getInstance().getUnitAdId();
    public static final String sdkVersion = ConfigUtils.getInstance().getSdkVersion();
    /**
     * Joins version code and name with an underscore, e.g. code 3 and name 1.2 give 3_1.2.
     */
    public static final String gameVersion = ConfigUtils.getInstance().getVersionCode() + "_" + ConfigUtils.getInstance().getVersionName();
    /**
     * Null until a login sets it; ACFloatBall and FloatBallActivity read it directly.
     */
    public static String loginUid;
    public static String loginToken;
    public static String loginPwd;
    public static String deviceId;
    public static String servicePhone = "";
    public static String serviceQq = "";
    public static boolean isFloatDisable = false;
    public static List<String> userNames = null;
    public static String h5GameUrl = "";
    public static String serverStatus = "";
    public static String tdAppId = "";
    public static String tdGameId = "";
    public static String serverName = "";
    public static final String macAddress = ConfigUtils.getInstance().getMacAddress();
    public static String androidId = "";
    public static String clientId = "";
    public static String signature = "";
    public static String shareInfo = "";
}
