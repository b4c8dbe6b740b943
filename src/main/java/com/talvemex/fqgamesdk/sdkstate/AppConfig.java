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
    public static String appKey = ConfigUtils.getInstance().getAdId();
    public static String adFlag = ConfigUtils.getInstance().getAdFlag();
    public static final String packageName = ConfigUtils.getInstance().getUnitAdId();
    public static final String sdkVersionName = ConfigUtils.getInstance().getAppKey();
    public static final String gameVersion = ConfigUtils.getInstance().getVersionCode() + "_" + ConfigUtils.getInstance().getVersionName();
    public static String loginUid;
    public static String loginAccount;
    public static String loginPwd;
    public static String userToken;
    public static String nickName = "";
    public static String avatarUrl = "";
    public static boolean isRealName = false;
    public static List<String> permissionList = null;
    public static String payChannel = "";
    public static String orderId = "";
    public static String roleId = "";
    public static String serverId = "";
    public static String serverName = "";
    public static final String macAddress = ConfigUtils.getInstance().getMacAddress();
    public static String oaid = "";
    public static String androidId = "";
    public static String mac = "";
    public static String shareInfo = "";
}
