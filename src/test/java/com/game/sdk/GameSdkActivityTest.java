/*
 * Robolectric tests that drive GameSdkActivity through its lifecycle and through
 * GameHelper.sdkCallFunc, and check two logs: the calls recorded by the VsgSDK singleton (sdk) and
 * the script callbacks recorded by ShadowGameHelper (lua). setUp builds a fresh activity, copies
 * the calls made during launch into launch, then empties both logs so each test sees only its own
 * calls. Most SDK calls go through call, which idles the main looper so that work and callbacks
 * posted there are recorded before a test asserts.
 */
package com.game.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.vsg3.com.vsgsdk.VsgSDK;
import com.game.core.GameHelper;
import com.game.core.ShadowGameHelper;
import com.game.core.ShadowGameHelper.LuaCall;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class GameSdkActivityTest {
    /**
     * Role fields shared by the submitExtraData cases, with no braces and no dataType, so each
     * test wraps them with its own dataType or strips one field.
     */
    private static final String ROLE = "\"account\":\"a1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\","
            + "\"serverName\":\"S1\",\"roleLev\":7,\"roleCTime\":\"1700\"";
    private ActivityController<GameSdkActivity> controller;
    private GameSdkActivity activity;
    private List<String> launch;
    /**
     * This is the singleton's live list, not a copy, so clearing it resets the log that every
     * assertion reads; because the singleton outlives each test, setUp must clear it.
     */
    private final List<String> sdk = VsgSDK.getInstance().getCalls();

    @Before
    public void setUp() {
        // Drops calls left by an earlier test so that launch holds only this activity's launch
        // calls.
        sdk.clear();
        controller = Robolectric.buildActivity(GameSdkActivity.class).setup();
        activity = controller.get();
        // A copy is needed because sdk is cleared on the next line.
        launch = new ArrayList<>(sdk);
        sdk.clear();
        ShadowGameHelper.clearCalls();
    }

    /**
     * Passes 0, 0f and "" for the parameters these tests do not use, and returns whatever
     * sdkCallFunc returns.
     */
    private static int call(String name, String arg1) {
        int r = GameHelper.sdkCallFunc(name, arg1, 0, 0f, "");
        // Runs callbacks posted to the main thread so they reach lua and sdk before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    private static List<LuaCall> lua() { return ShadowGameHelper.getCalls(); }

    /**
     * Clears and returns the same live list, so the result shows only this submitExtraData call
     * and is emptied again by the next achievements call.
     */
    private List<String> achievements(String json) {
        sdk.clear();
        call("submitExtraData", json);
        return sdk;
    }

    @Test // launch sets up the engine stand-in and VsgSDK; lifecycle and results are forwarded
    public void launchForwardsToVsgSdk() {
        // setup() must produce exactly these calls in this order, with setPopPosition 5 before the
        // first onCreate.
        assertEquals(Arrays.asList("setPopPosition 5", "onCreate GameSdkActivity 1.0.0", "onCreate null", "onStart", "onResume"), launch);
        assertEquals("Cocos2d-x surface (stand-in)", ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        controller.newIntent(new Intent("x"));
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        activity.startActivityForResult(new Intent("pick"), 9);
        // Delivers the result for request code 9 started above; -1 is Activity.RESULT_OK, which
        // becomes "onActivityResult 9 -1".
        shadowOf(activity).receiveResult(new Intent("pick"), -1, null);
        // This chain yields the second half of the expected list, from onPause through onDestroy,
        // including the onRestart-onStart-onResume step.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("onNewIntent Intent { act=x }", "onRequestPermissionsResult 3",
                "onActivityResult 9 -1", "onPause", "onStop", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"), sdk);
    }

    @Test // login reaches the script with the SDK's account; a failed login reaches it with nothing
    public void sdkLoginReportsAccount() throws Exception {
        call("sdkLogin", "");
        JSONObject j = new JSONObject(lua().get(0).message);
        android.content.SharedPreferences p = activity.getSharedPreferences("vsgsdk_account", 0);
        assertEquals("sdkBackLogin", lua().get(0).function);
        assertEquals(1, lua().get(0).status);
        assertEquals("6", j.getString("packageId"));
        // The token and userId are compared with what the SDK stored in the "vsgsdk_account"
        // preferences rather than with fixed values.
        assertEquals(p.getString("token", null), j.getString("token"));
        assertEquals(p.getString("mid", null), j.getString("userId"));
        assertEquals("", j.getString("username"));
        // ShadowSystem gives Robolectric's controlled clock, so the timestamp matches exactly as
        // long as nothing advances that clock in between.
        assertEquals(ShadowSystem.currentTimeMillis(), j.getLong("timestamp"));
        VsgSDK.testFailNextLogin();
        call("sdkLogin", "");
        // A failed login adds no further callback, so the count stays at the one from the first
        // login.
        assertEquals(1, lua().size());
    }

    @Test // unpaid gives sdkBackPay 0, paid gives 1 with the SDK's JSON
    public void payUnpaidAndPaid() throws Exception {
        // Without testPayNext this pay stays unpaid, which yields status 0; the second call is
        // marked paid and yields status 1.
        call("pay", "{\"price\":6}");
        VsgSDK.testPayNext();
        call("pay", "{\"price\":6}");
        assertEquals(Arrays.asList("pay {\"price\":6}", "pay {\"price\":6}"), sdk);
        assertEquals("sdkBackPay", lua().get(0).function);
        assertEquals(0, lua().get(0).status);
        assertEquals(1, lua().get(1).status);
        JSONObject paid = new JSONObject(lua().get(1).message);
        assertEquals("0", paid.getString("code"));
        // The paid message carries the original argument string back under "param".
        assertEquals("{\"price\":6}", paid.getString("param"));
    }

    @Test // a role report goes to VsgSDK.achievement with dataType - 2 and the role fields
    public void submitExtraDataReportsRole() {
        // dataType 2 is reported as dataType=0 (2 - 2), and roleLevelMTime is null for this type.
        assertEquals(Arrays.asList("achievement dataType=0 openUID=a1 roleId=r1 roleName=Hero serverID=s1 serverName=S1"
                + " level=7 roleCTime=1700 roleLevelMTime=null"), achievements("{\"dataType\":2," + ROLE + "}"));
    }

    @Test // dataType 1 is skipped, 4 adds the level-change time in seconds, a missing key reports nothing
    public void submitExtraDataRules() {
        assertTrue(achievements("{\"dataType\":1," + ROLE + "}").isEmpty());
        // dataType 4 is reported as 2 and adds roleLevelMTime in whole seconds; for example
        // 1700000000123 ms becomes 1700000000.
        assertTrue(achievements("{\"dataType\":4," + ROLE + "}").get(0)
                .endsWith("dataType=2 openUID=a1 roleId=r1 roleName=Hero serverID=s1 serverName=S1 level=7 roleCTime=1700 roleLevelMTime="
                        + ShadowSystem.currentTimeMillis() / 1000));
        // Removing roleLev is enough to make the report disappear, and so is omitting dataType on
        // the next line.
        assertTrue(achievements("{\"dataType\":3," + ROLE.replace("\"roleLev\":7,", "") + "}").isEmpty());
        assertTrue(achievements("{" + ROLE + "}").isEmpty());
    }

    @Test // sdkexit asks VsgSDK with a confirm dialog; cancelling keeps the game running
    public void sdkexitCancelKeepsGame() {
        call("sdkexit", "");
        assertEquals(Arrays.asList("exitApp"), sdk);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The negative button dismisses the dialog; the main looper is idled after the click so
        // that its handler runs before isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test // the Back key asks to exit only on a release that is not repeated; a cancel keeps the game
    public void backKeyReleaseOnly() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // This constructor's last argument is the repeat count, so this is a repeated release and
        // must not ask to exit; the MENU release on the next line must not either.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 1));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue(sdk.isEmpty());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("exitApp"), sdk);
        // Cancelling the dialog, rather than clicking a button, must also leave the game running.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test // switch-account and logout both reach the script as sdkBackSwitchAccount(1, "")
    public void switchAccountAndLogout() {
        VsgSDK.getInstance().simulateSwitchAccount();
        VsgSDK.getInstance().simulateLogout();
        // LuaCall prints as function(status, message), so each "(1, )" is status 1 with an empty
        // message.
        assertEquals("[sdkBackSwitchAccount(1, ), sdkBackSwitchAccount(1, )]", lua().toString());
    }
}
