/*
 * Supplies device facts to the SDK: screen size in pixels from the default display, API level, OS
 * release, a URL-encoded model name and a device id. The id is recomputed on every call. It tries,
 * in turn, a UUID derived from ANDROID_ID, a UUID derived from a string of build properties, and
 * finally a random UUID. As a result it is stable across calls unless the last fallback is
 * reached.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceUtils {

    public static String getDeviceId() {
        return generateDeviceId();
    }

    public static int getScreenWidth() {
        WindowManager manager = (WindowManager) AppUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager manager = (WindowManager) AppUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        String model = "";
        try {
            // URL-encoding makes the model safe to place in a query string, so a model "AB 12"
            // becomes "AB+12". The model stays "" if encoding fails.
            model = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String generateDeviceId() {

        String deviceId = null;

        String androidId = Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        //androidId 可能为空或为固定值9774d56d682e549c，此时不使用
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            try {
                // nameUUIDFromBytes gives a name-based (MD5, version 3) UUID, so the same
                // ANDROID_ID always maps to the same id.
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            // The build fields are joined with '#' so adjacent values cannot run together. The
            // hash depends only on these fields, so devices with identical build values share one
            // id.
            String dev = "" +
                    //主板
                    Build.BOARD + "#" +
                    //系统定制商
                    Build.BRAND + "#" +
                    //设备参数
                    Build.DEVICE + "#" +
                    //构建版本显示名
                    Build.DISPLAY + "#" +
                    //构建主机
                    Build.HOST + "#" +
                    //构建ID
                    Build.ID + "#" +
                    //生产商
                    Build.MANUFACTURER + "#" +
                    //型号
                    Build.MODEL + "#" +
                    //产品名
                    Build.PRODUCT + "#" +
                    //描述Build的标签
                    Build.TAGS + "#" +
                    //builder类型
                    Build.TYPE + "#" +
                    Build.USER + "#";

            try {
                deviceId = UUID.nameUUIDFromBytes(dev.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            // The random UUID differs on every call, since nothing stores it.
            deviceId = UUID.randomUUID().toString();
        }

        return deviceId;
    }

}
