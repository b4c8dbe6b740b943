/*
 * Holds the app's channel, ad and debug settings, plus lookups of manifest meta-data, package
 * version and Wi-Fi MAC address. The single instance loads its fields once, in the constructor, so
 * later changes to their sources are not seen. Channel id, ad id and ad flag first come from the
 * packaged channel string read through MCPTool, falling back to default string resources. unitAdId
 * and the debug flag come from a properties file in assets. When the three channel values equal
 * one specific test triple and that asset exists, the asset's values replace them, and values
 * saved in ConfigPrefs override those in turn.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.android.zgj.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtils {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile ConfigUtils instance;
    private String channelId;
    private String adId;
    private String adFlag;
    private String unitAdId;
    private String debugFlag;

    private ConfigUtils() {
        loadConfig();
    }

    public static ConfigUtils getInstance() {
        if (instance == null) {
            synchronized (ConfigUtils.class) {
                if (instance == null) {
                    instance = new ConfigUtils();
                }
            }
        }
        return instance;
    }

    public String getAppId() {
        try {
            // The meta-data key is itself read from the app_id string resource. A missing entry
            // returns null, which the "" + concatenation turns into the text "null". A missing
            // meta-data bundle throws inside the try and yields "".
            return "" + AppUtils.getContext().getPackageManager().getApplicationInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString(AppUtils.getString(AppUtils.getResourceId("app_id", "string")));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // NOOP
        }

        return "";
    }

    public String getMetaData(String key) {
        String value = "";
        try {
            // Only NameNotFoundException is caught. A missing key returns null, and a manifest
            // with no meta-data leaves metaData null, so the call throws to the caller.
            value = AppUtils.getContext().getPackageManager().getApplicationInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getSdkVersion() {
        return AppUtils.sdkVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdFlag() {
        return adFlag;
    }

    public String getVersionCode() {
        String value = "";
        try {
            value =  "" + AppUtils.getContext().getPackageManager().getPackageInfo(AppUtils.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getVersionName() {
        String value = "";
        try {
            value = AppUtils.getContext().getPackageManager().getPackageInfo(AppUtils.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    private void loadConfig() {
        channelId = findChannelValue(AppUtils.getString(AppUtils.getResourceId("key_channel_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_channel_id", "string")));
        adId = findChannelValue(AppUtils.getString(AppUtils.getResourceId("key_ad_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_id", "string")));
        adFlag = findChannelValue(AppUtils.getString(AppUtils.getResourceId("key_ad_flag", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_flag", "string")));
        // These two are read before the test check below, so they always come from the asset file
        // or their defaults, never from the channel string.
        unitAdId = readChannelProperty("unitAdId", "");
        debugFlag = readChannelProperty("debug", "0");
        /**
         * 只有符合下述要求才采用渠道配置文件channelinfo
         * 1. channelId == 1007
         * 2. adId == 14
         * 3. adFlag == csyxaz_test_0001
         */
        if (channelId.equals("1007")
                && adId.equals("14")
                && adFlag.equals("csyxaz_test_0001")
                && hasChannelInfoFile()) {
            // Reached only for the test triple with the asset present. The asset's values replace
            // the channel-string values, and each falls back to its default resource when absent.
            channelId = readChannelProperty(AppUtils.getString(AppUtils.getResourceId("key_channel_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_channel_id", "string")));
            adId = readChannelProperty(AppUtils.getString(AppUtils.getResourceId("key_ad_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_id", "string")));
            adFlag = readChannelProperty(AppUtils.getString(AppUtils.getResourceId("key_ad_flag", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_flag", "string")));

            // Saved preferences are applied last so they take precedence over the asset; the
            // current value is passed as the fallback for a key that is not stored.
            channelId = ConfigPrefs.getInstance().getStringOr("channelId", channelId);
            adId = ConfigPrefs.getInstance().getStringOr("adId", adId);
            adFlag = ConfigPrefs.getInstance().getStringOr("adFlag", adFlag);

        }
    }

    private boolean hasChannelInfoFile() {
        try {
            AssetManager assetManager = AppUtils.getContext().getAssets();
            String[] fileList = assetManager.list("");
            for (String file : fileList) {
                // The wanted file name comes from a string resource, and only the assets root is
                // listed, not subfolders.
                if (AppUtils.getString(AppUtils.getResourceId("key_channel_info_file_name", "string")).equals(file)) {
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    private String readChannelProperty(String key, String defaultValue) {
        Properties properties;
        String result = "";

        try {
            properties = new Properties();
            // get channel info name
            String channelInfoFileName = AppUtils.getString(AppUtils.getResourceId("key_channel_info_file_name", "string"));
            // Any failure opening or parsing, including a missing file, leaves result empty, and
            // the finally block then substitutes defaultValue. A key that is absent or present
            // with an empty value also gets the default.
            InputStream in = AppUtils.getContext().getAssets().open(channelInfoFileName);
            properties.load(in);
            in.close();

            result = properties.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // NOOP
        } finally {
            if (TextUtils.isEmpty(result)) {
                result = defaultValue;
            }
        }

        return result;
    }

    private String findChannelValue(String key, String defaultValue) {
        // split treats the separator resource as a regular expression, and the first entry that
        // contains key anywhere, not only as a prefix, is chosen. The value is the text after the
        // first key/value separator: for an entry "cid=1007" with separator "=" that is "1007".
        // With no separator, indexOf gives -1, so the whole entry is returned.
        String channelInfoString = MCPTool.a(AppUtils.getContext(), null, "");
        String[] channelInfoArray = channelInfoString.split(AppUtils.getString(AppUtils.getResourceId("channel_info_separator", "string")));
        for (String keyValue : channelInfoArray) {
            if (keyValue.contains(key)) {
                return keyValue.substring(keyValue.indexOf(AppUtils.getString(AppUtils.getResourceId("separator", "string"))) + 1);
            }
        }
        return defaultValue;
    }

    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) AppUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getMacAddress() == null) {
            return null;
        }
        // A fixed placeholder address is treated the same as no address, so callers get null
        // unless a real MAC is reported.
        if ("02:00:00:00:00:00".equals(info.getMacAddress().trim())) {
            return null;
        }
        return info.getMacAddress().trim();
    }

    public String getUnitAdId() {
        return unitAdId;
    }

    public String getScreenOrientation() {
        return getMetaData("FQScreenOrientation");
    }

    public String getBuildType() {
        return getMetaData("FQBuildType");
    }
}
