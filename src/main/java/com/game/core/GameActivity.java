/*
 * Runs the Cocos2d-x game screen and keeps device status readings the game can poll. onCreate
 * initialises crash reporting and GameHelper before the engine's own onCreate, then registers a
 * battery broadcast receiver and a signal-strength listener. The receiver and listener write into
 * static fields, which the static getters read without an activity instance. onDestroy removes
 * both again. The activity also exposes manifest meta-data, the app label, clipboard text and a
 * set of platform hooks that return fixed empty or false values.
 */
package com.game.core;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {

    /**
     * Static so getSignalStrength can be called without an instance; stays 0 until the first
     * signal callback arrives and is overwritten on each later one.
     */
    private static int m_signal_strength = 0;
    /**
     * Battery charge as a whole percentage from 0 to 100, written by BatteryBroadcastReceiver; 0
     * until the first battery broadcast.
     */
    private static int m_battery_level = 0;

    private TelephonyManager m_tel_mgr;
    private MyPhoneStateListener m_myListener;
    private WifiManager m_wifiManager;
    private BatteryBroadcastReceiver m_batteryReceiver;

    class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The level defaults to 0 and the scale to 100 when the extras are absent, so a
                // missing reading yields 0%.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int max = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Multiplying before dividing keeps integer precision: level 45 with scale 50
                // gives 4500 / 50 = 90, whereas 45 / 50 * 100 would truncate to 0.
                m_battery_level = level * 100 / max;
            }
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            m_signal_strength = signalStrength.getGsmSignalStrength();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "===================onCreate()=======start====");
        // Crash reporting starts before super.onCreate, so failures during engine start-up are
        // already covered.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        GameHelper.init(this);
        super.onCreate(savedInstanceState);
        AudioRecorder.getInstance().setCurrentActivity(this);
        this.m_batteryReceiver = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once instead of waiting for the next change.
        registerReceiver(this.m_batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.m_myListener = new MyPhoneStateListener();
        this.m_tel_mgr =(TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Registering with LISTEN_SIGNAL_STRENGTHS is what makes onSignalStrengthsChanged fire and
        // fill m_signal_strength.
        this.m_tel_mgr.listen(this.m_myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        this.m_wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        Log.d(TAG, "===================onCreate()=======end====");
    }

    @Override
    protected void onDestroy() {
        // Undoes the two registrations made in onCreate; without them the receiver and listener
        // would outlive the activity and keep writing the static fields.
        unregisterReceiver(this.m_batteryReceiver);
        this.m_tel_mgr.listen(this.m_myListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    protected void onLoadNativeLibraries() {
        try {
            // Loaded before super.onLoadNativeLibraries loads the game's own native libraries.
            System.loadLibrary("Bugly");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLoadNativeLibraries();
    }

    public Bundle getBundle(){
        try {
            // Reads the manifest meta-data; any lookup failure makes the method return null
            // instead of throwing.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public void sdkexit() {

    }

    public void sdkLogin() {
    }

    public void sdkInit() {}

    public void switchAccount() {}

    public boolean isSwitchAccount() { return false; }

    public void exit() {}

    public void pay(String json) {
    }

    public void showAccountCenter() {
    }

    public boolean isShowAccountCenter() { return false; }

    public String getChannel() {
        return "";
    }

    public String callFunc(String func_name, String handler, int idx, float fParam, String strParam) {
        return "";
    }

    public void submitExtraData(String data) {
    }

    public void trackingIOEvent(String eventName, String eventValue){
    }

    public static int getSignalStrength() {
        return m_signal_strength;
    }

    public WifiManager getWifiManager() {
        return this.m_wifiManager;
    }

    public static int getBatteryLevel() { return m_battery_level; }

    public String getApplicationName() {
        String applicationName = "";
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            // On any failure the label stays the empty string set above.
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            // Package name not found or another error occurred
        }
        return applicationName;
    }

    public String getClipBoard() {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        // Returns the text of the first clip item only; an empty clipboard or a non-text item
        // yields "".
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && item.getText() != null) {
                return item.getText().toString();
            }
        }
        return "";
    }

    public void bindPhone(String phoneNumber, String captcha) {
    }

    public String getBindPhone() {
        return "";
    }

}
