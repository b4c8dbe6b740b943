/*
 * Connects the game's Lua layer to an account and payment SDK inside the game's activity. Requests
 * from the game (login, exit, payment, role-data reporting) are posted to the UI thread and handed
 * to the SDK singleton. Results come back through callback objects registered in onCreate, which
 * pass JSON strings to named Lua functions through GameHelper.callLuaFunction. Lifecycle,
 * new-intent, permission and activity-result events go to the superclass first and then to the
 * SDK.
 */
package com.game.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import app.vsg3.com.vsgsdk.VsgSDK;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKLogoutCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKSwitchAccountCallback;
import app.vsg3.com.vsgsdk.model.VsgAchievementModel;

import com.game.core.GameActivity;
import com.game.core.GameHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkActivity extends GameActivity {
    private final static String TAG = "BZST";
    private final static String PACKAGE_ID = "6";

    /**
     * Repackages the SDK's login result into the JSON shape the Lua side reads: the SDK's "data"
     * field becomes token and its "mid" field becomes userId.
     */
    private final VsgSDKCallback sdkLoginCallback = new VsgSDKCallback() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            JSONObject userData = new JSONObject();
            try {
                userData.put("packageId", PACKAGE_ID);
                userData.put("token", jsonObject.getString("data"));
                userData.put("userId", jsonObject.getString("mid"));
                userData.put("username", "");
                // Milliseconds since the epoch, unlike the seconds value that submitExtraData
                // sends.
                userData.put("timestamp", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //把登录数据传给LUA
            GameHelper.callLuaFunction("sdkBackLogin", 1, userData.toString());
            Log.e(TAG, "LoginSuccess :" + userData.optString("userId"));
        }

        @Override
        public void onFailure(JSONObject jsonObject) {
            Log.e(TAG, "LoginFailure :" + jsonObject.toString());
        }

        @Override
        public void onStart() {

        }
    };

    /**
     * Forwards the SDK's payment result JSON to Lua unchanged, with status 1 for success and 0 for
     * failure.
     */
    private final VsgSDKCallback sdkPayCallback = new VsgSDKCallback() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            Log.d(TAG, "=======充值成功=======" + jsonObject.toString());
            GameHelper.callLuaFunction("sdkBackPay", 1, jsonObject.toString());
        }

        @Override
        public void onFailure(JSONObject jsonObject) {
            Log.d(TAG, "=======失败=======" + jsonObject.toString());
            GameHelper.callLuaFunction("sdkBackPay", 0, jsonObject.toString());
        }

        @Override
        public void onStart() {

        }
    };

    private final VsgSDKCallback sdkExitCallback = new VsgSDKCallback() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            // finish closes the activity, and System.exit(0) then ends the whole process, so
            // nothing after this line runs.
            finish();
            System.exit(0);
        }

        @Override
        public void onFailure(JSONObject jsonObject) {

        }

        @Override
        public void onStart() {

        }
    };

    // 账号切换或登出回调
    private final VsgSDKSwitchAccountCallback sdkSwitchAccountCallback = new VsgSDKSwitchAccountCallback() {
        @Override
        public void switchAccount() {
            GameHelper.callLuaFunction("sdkBackSwitchAccount", 1, "");
        }
    };
    /**
     * Logout calls the same Lua function with the same arguments as an account switch, so Lua
     * cannot tell the two events apart.
     */
    private final VsgSDKLogoutCallback sdkLogoutCallback = new VsgSDKLogoutCallback() {
        @Override
        public void logout() {
            GameHelper.callLuaFunction("sdkBackSwitchAccount", 1, "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VsgSDK.getInstance().setPopPosition(5);
        // The SDK gets the activity and version first and the saved state second. The callbacks
        // are registered only after that, once the SDK has been initialised.
        VsgSDK.getInstance().onCreate(this, "1.0.0");
        VsgSDK.getInstance().onCreate(savedInstanceState);
        VsgSDK.getInstance().setLoginCallback(sdkLoginCallback);
        VsgSDK.getInstance().setSwitchAccountCallback(sdkSwitchAccountCallback);
        VsgSDK.getInstance().setLogoutCallBack(sdkLogoutCallback);
        VsgSDK.getInstance().setExitAppCallback(sdkExitCallback);
    }

    @Override
    public void sdkLogin() {
        Log.e("BZST", "sdkLogin-------------------------------");
        // runOnUiThread posts the work to the main thread when called from another thread and runs
        // it at once when already on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VsgSDK.getInstance().login();
            }
        });
    }

    @Override
    public void sdkexit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VsgSDK.getInstance().exitApp();
            }
        });
    }

    @Override
    public void submitExtraData(String data) {
        Log.i(TAG, "submitExtraData: " + data);
        try {
            JSONObject jsonData = new JSONObject(data);
            // Any missing key or wrong type here or below throws JSONException. It is caught at
            // the end, so nothing is reported to the SDK.
            int dataType = jsonData.getInt("dataType");
            // dataType 1 is not reported to the SDK
            if (dataType == 1) return;
            final VsgAchievementModel achievementModel = new VsgAchievementModel();
            // The SDK's data types start at 0 where the game's start at 2
            achievementModel.setDataType(dataType - 2);
            achievementModel.setOpenUID(jsonData.getString("account"));
            achievementModel.setRoleId(jsonData.getString("roleId"));
            achievementModel.setRoleName(jsonData.getString("roleName"));
            achievementModel.setServerID(jsonData.getString("serverId"));
            achievementModel.setServerName(jsonData.getString("serverName"));
            achievementModel.setLevel(jsonData.getInt("roleLev"));
            achievementModel.setRoleCTime(jsonData.getString("roleCTime"));
            // Only type 4 carries a level-change time, in whole seconds as a string: 5000 ms
            // becomes "5".
            if (dataType == 4)
                achievementModel.setRoleLevelMTime(System.currentTimeMillis() / 1000 + "");

            // The model is built on the calling thread and then only read on the UI thread. It is
            // declared final so the Runnable can capture it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VsgSDK.getInstance().achievement(achievementModel);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(final String json) {
        Log.i(TAG, "pay: " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The payment JSON is passed through as given. Its result reaches Lua through
                // sdkPayCallback.
                VsgSDK.getInstance().pay(json, sdkPayCallback);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Requiring ACTION_UP with no repeat means one press of the back key asks the SDK to exit
        // once. Holding the key or the separate key-down event does not trigger it again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VsgSDK.getInstance().exitApp();
                }
            });
        }
        // The event still goes to the superclass, so the activity's default back handling runs as
        // well as the SDK's exit flow.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VsgSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then passes the same event to the SDK with
        // this activity.
        VsgSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VsgSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VsgSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VsgSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VsgSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VsgSDK.getInstance().onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the SDK after the base activity has handled them, so both can
        // react to the same request code.
        VsgSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VsgSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
