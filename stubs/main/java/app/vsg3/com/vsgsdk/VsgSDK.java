/* Stand-in for the VSG publisher SDK (sign-in, billing and role reports; not available here).
 * login() signs in an account made on this machine and kept in SharedPreferences; pay() answers
 * unpaid unless a test calls testPayNext(); exitApp() asks with a plain confirm dialog. Every call
 * it gets is logged and kept in getCalls(). */
package app.vsg3.com.vsgsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKLogoutCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKSwitchAccountCallback;
import app.vsg3.com.vsgsdk.model.VsgAchievementModel;

public class VsgSDK {
    private static final String TAG = "VsgSDK";
    private static VsgSDK instance;
    private static boolean payNext, failNextLogin;

    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private VsgSDKCallback loginCallback, exitCallback;
    private VsgSDKSwitchAccountCallback switchAccountCallback;
    private VsgSDKLogoutCallback logoutCallback;

    public static VsgSDK getInstance() {
        if (instance == null) instance = new VsgSDK();
        return instance;
    }

    /** Test hook: the next pay() is paid. */
    public static void testPayNext() { payNext = true; }

    /** Test hook: the next login() fails. */
    public static void testFailNextLogin() { failNextLogin = true; }

    public List<String> getCalls() { return calls; }

    private void record(String call) {
        Log.i(TAG, call);
        calls.add(call);
    }

    private static JSONObject json(String... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) o.put(keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    public void setPopPosition(int position) { record("setPopPosition " + position); }

    public void onCreate(Activity activity, String version) {
        this.activity = activity;
        record("onCreate " + activity.getClass().getSimpleName() + " " + version);
    }

    public void onCreate(Bundle savedInstanceState) { record("onCreate " + savedInstanceState); }

    public void setLoginCallback(VsgSDKCallback callback) { loginCallback = callback; }

    public void setSwitchAccountCallback(VsgSDKSwitchAccountCallback callback) { switchAccountCallback = callback; }

    public void setLogoutCallBack(VsgSDKLogoutCallback callback) { logoutCallback = callback; }

    public void setExitAppCallback(VsgSDKCallback callback) { exitCallback = callback; }

    public void login() {
        record("login");
        loginCallback.onStart();
        if (failNextLogin) {
            failNextLogin = false;
            loginCallback.onFailure(json("code", "-1", "msg", "login failed"));
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("vsgsdk_account", Activity.MODE_PRIVATE);
        if (!prefs.contains("mid")) {
            prefs.edit().putString("mid", String.valueOf(10000000 + new Random().nextInt(90000000)))
                    .putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        loginCallback.onSuccess(json("mid", prefs.getString("mid", ""), "data", prefs.getString("token", "")));
    }

    public void pay(String param, VsgSDKCallback callback) {
        record("pay " + param);
        callback.onStart();
        if (payNext) {
            payNext = false;
            callback.onSuccess(json("code", "0", "orderId", UUID.randomUUID().toString(), "param", param));
        } else {
            callback.onFailure(json("code", "-1", "msg", "payment cancelled", "param", param));
        }
    }

    public void exitApp() {
        record("exitApp");
        exitCallback.onStart();
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { exitCallback.onSuccess(json()); }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { exitCallback.onFailure(json()); }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) { exitCallback.onFailure(json()); }
                }).show();
    }

    public void achievement(VsgAchievementModel model) { record("achievement " + model); }

    /** Test hook: the user switches account in the SDK's account centre. */
    public void simulateSwitchAccount() { switchAccountCallback.switchAccount(); }

    /** Test hook: the user logs out in the SDK's account centre. */
    public void simulateLogout() { logoutCallback.logout(); }

    public void onNewIntent(Intent intent) { record("onNewIntent " + intent); }

    public void onStart(Activity a) { record("onStart"); }

    public void onRestart(Activity a) { record("onRestart"); }

    public void onResume(Activity a) { record("onResume"); }

    public void onPause(Activity a) { record("onPause"); }

    public void onStop(Activity a) { record("onStop"); }

    public void onDestroy(Activity a) { record("onDestroy"); }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }
}
