/*
 * Chooses the API base URL and the float web page URL once, in a static initializer, from the
 * build type and screen orientation that ConfigUtils reports. Each known build type maps to a pair
 * of addresses, and the web address is picked by whether the orientation is exactly LANDSCAPE. Any
 * other build type leaves both fields null. The choice is logged, and FloatBallActivity later
 * formats WEB_URL with a locale string, which fills the %s in the templates that have one.
 */
package com.talvemex.fqgamesdk.sdkstate;

import com.talvemex.fqgamesdk.utils.ConfigUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;

/**
 * Description:  地址配置
 */
public class UrlConfig {
    public static String BASE_URL;
    public static String WEB_URL;

    /**
     * Compared with equals, so it must be non-null, and only the exact uppercase LANDSCAPE selects
     * landscape; any other value means portrait.
     */
    public static String orientation = ConfigUtils.getInstance().getScreenOrientation();



    public static String env = ConfigUtils.getInstance().getBuildType();
    private static final String RELEASE_BASE_URL = "https://fapp.sdkhost.example/";
    private static final String RELEASE_WEB_URL_LANDSCAPE = "https://fapp.sdkhost.example/float/landscape/%s/userinfo.html";
    private static final String RELEASE_WEB_URL_PORTRAIT = "https://fapp.sdkhost.example/float/portrait/%s/userinfo.html";
    private static final String DEBUG_BASE_URL = "https://ta.sdkhost.example/";
    private static final String DEBUG_WEB_URL_LANDSCAPE = "https://app.sdkhost.example/float/redpack/landscapeTest/redpack_userinfo.html";
    private static final String DEBUG_WEB_URL_PORTRAIT = "https://app.sdkhost.example/float/redpack/portraitTest/redpack_userinfo.html";

    private static final String DEBUG_BASE_URL_FU = "https://apptest.tunnel.example/";
    private static final String DEBUG_WEB_URL_LANDSCAPE_FU = "https://app.sdkhost.example/float/redpack/landscapeFu/redpack_userinfo.html";
    private static final String DEBUG_WEB_URL_PORTRAIT_FU = "https://app.sdkhost.example/float/redpack/portraitFu/redpack_userinfo.html";

    private static final String DEBUG_WEB_URL_LANDSCAPE_LOCAL = "http://192.168.0.105:8085/hy/landscape/%s/userinfo.html";
    private static final String DEBUG_WEB_URL_PORTRAIT_LOCAL = "https://app.sdkhost.example/hy/portrait/%s/userinfo.html";


    static{
        // A switch on a String throws NullPointerException if env is null, which would fail class
        // initialization.
        switch (env){
            case "RELEASE":
                BASE_URL = RELEASE_BASE_URL;
                WEB_URL = orientation.equals("LANDSCAPE") ?RELEASE_WEB_URL_LANDSCAPE:RELEASE_WEB_URL_PORTRAIT;
                break;
            case "DEBUG_TEST":
                BASE_URL = DEBUG_BASE_URL;
                WEB_URL = orientation.equals("LANDSCAPE") ?DEBUG_WEB_URL_LANDSCAPE:DEBUG_WEB_URL_PORTRAIT;
                break;
            case "DEBUG_FU":
                BASE_URL = DEBUG_BASE_URL_FU;
                WEB_URL = orientation.equals("LANDSCAPE") ?DEBUG_WEB_URL_LANDSCAPE_FU : DEBUG_WEB_URL_PORTRAIT_FU;
                WEB_URL = orientation.equals("LANDSCAPE") ?DEBUG_WEB_URL_LANDSCAPE_LOCAL : DEBUG_WEB_URL_PORTRAIT_LOCAL;
                break;
            // Keeps the release API base but points the page at the local templates.
            case "DEBUG_LOCAL":
                BASE_URL = RELEASE_BASE_URL;
                WEB_URL = orientation.equals("LANDSCAPE") ?DEBUG_WEB_URL_LANDSCAPE_LOCAL : DEBUG_WEB_URL_PORTRAIT_LOCAL;
                break;
            // Unknown build types leave BASE_URL and WEB_URL null, and the logs below print null.
            default:
                break;
        }
        LogUtils.logInfo("FQSDK_LOG", "BASE_URL:"+BASE_URL);
        LogUtils.logInfo("FQSDK_LOG", "WEB_URL:"+WEB_URL);
    }
}
