/*
 * Covers the login screen opened for a stored account. After a delay it logs in by password or by
 * token check, depending on the stored login type. Each server answer code then leads to a toast,
 * another page or a restart in switch-account mode. Each test stores an account, opens login and
 * advances the main looper by the configured delay. It then checks server requests, heard
 * callbacks and activity state.
 */
package com.talvemex.fqgamesdk.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends LoginTestBase {
    /**
     * Unique per test instance, so the account the server registers never collides with one from
     * another test.
     */
    private final String name = "p" + System.nanoTime();
    private String uid;

    private void store(String loginType, String phone) {
        uid = store(name, loginType, phone);
    }

    /**
     * Checks the switch-account restart: the next started activity is LoginActivity with
     * isSwitchAccount set, and the old activity finishes.
     */
    private void assertRestartedForSwitch(LoginActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSwitchAccount", false));
        assertTrue(a.isFinishing());
    }

    // A stored account logs in by password only after the delay; the success effects follow.
    @Test
    public void storedAccountLogsInAfterDelay() throws Exception {
        store("3", "");
        // Clears analytics records so the later contains checks see only this login.
        FqGame.mFirebaseAnalytics.testRecords().clear();
        AppsFlyerLib.events.clear();
        int logins = server.requests("login").size(), checks = server.requests("checkToken").size();
        LoginActivity a = openLogin();
        // The logging-in dialog shows while the delay runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoggingInDialog && dialog.isShowing());
        // After 1900 ms of looper time and a short wall-clock wait for any background request, no
        // login request has arrived yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        Thread.sleep(300);
        assertEquals(logins, server.requests("login").size());
        // Advancing the configured delay sends the password login with the stored name and no
        // token check.
        waitDelay();
        awaitHeard("login ok " + uid);
        assertEquals(name, server.requests("login").get(logins).getAsJsonObject("body").get("userName").getAsString());
        assertEquals(checks, server.requests("checkToken").size());
        assertEquals(uid, AppConfig.loginUid);
        assertFalse(dialog.isShowing());
        assertTrue(a.isFinishing());
        // Success also shows the float ball on the game, sends the user id to Firebase and sends a
        // login event to AppsFlyer.
        assertEquals(View.VISIBLE, ball().getVisibility());
        assertTrue(FqGame.mFirebaseAnalytics.testRecords().contains("setUserId " + uid));
        assertTrue(AppsFlyerLib.events.contains("af_login null"));
    }

    // The stored login type login_type_check_token picks the token check, which logs in on success.
    @Test
    public void checkTokenLoginType() {
        // The login type is stored as the resource string's value, not as a literal.
        store(str("login_type_check_token"), "");
        int logins = server.requests("login").size(), checks = server.requests("checkToken").size();
        openLogin();
        waitDelay();
        awaitHeard("login ok " + uid);
        assertEquals(checks + 1, server.requests("checkToken").size());
        assertEquals(logins, server.requests("login").size());
    }

    // Each password-login code: its toast, and for 30001 / 30002 its screen.
    @Test
    public void passwordLoginCodes() {
        store("3", "");
        // Pairs each answer code with its expected toast resource. For each code the dialog stays
        // up and the activity stays open.
        String[][] toasts = {{"30010", "request_params_error"}, {"30003", "account_not_exist"}, {"30013", "signature_error"},
                {"30017", "verification_code_error"}, {"30018", "verification_code_expired"}, {"30021", "login_type_exception"},
                {"30045", "phone_num_no_exist"}};
        for (String[] t : toasts) {
            server.nextCode("login", t[0]);
            LoginActivity a = openLogin();
            waitDelay();
            awaitToast(str(t[1]));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(a.isFinishing());
        }
        // 30001 opens the account page with the stored name filled in and closes the dialog.
        server.nextCode("login", "30001");
        LoginActivity a = openLogin();
        waitDelay();
        awaitToast(str("account_or_pwd_error"));
        TestHost.idleUntil(() -> view(a, "account_et") != null);
        assertEquals(name, ((TextView) view(a, "account_et")).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || a.isFinishing());
        // 30002 shows the toast formatted with the service QQ and phone, then restarts in switch
        // mode.
        server.nextCode("login", "30002");
        LoginActivity closed = openLogin();
        waitDelay();
        awaitToast(game.getString(AppUtils.getResourceId("your_account_has_been_closed", "string"), AppConfig.serviceQq, AppConfig.servicePhone));
        assertRestartedForSwitch(closed);
        // None of these codes reports a callback to the game.
        assertTrue(heard.isEmpty());
    }

    // Token-check codes: 30011 and 30059 open the phone page with the stored phone; 30002 reopens in switch mode.
    @Test
    public void tokenCheckCodes() {
        // Stores a phone number so the phone page can be checked for it.
        store(str("login_type_check_token"), "13800138000");
        for (String code : new String[]{"30011", "30059"}) {
            server.nextCode("checkToken", code);
            LoginActivity a = openLogin();
            waitDelay();
            TestHost.idleUntil(() -> view(a, "phone_num_et") != null);
            assertEquals("13800138000", ((TextView) view(a, "phone_num_et")).getText().toString());
            assertFalse(ShadowDialog.getLatestDialog().isShowing() || a.isFinishing());
        }
        server.nextCode("checkToken", "30002");
        LoginActivity a = openLogin();
        waitDelay();
        TestHost.idleUntil(a::isFinishing);
        assertRestartedForSwitch(a);
    }

    // The dialog's switch button stops the timer and reopens in switch mode, whose close button reports the close.
    @Test
    public void switchButtonThenClose() {
        store("3", "");
        int logins = server.requests("login").size();
        LoginActivity a = openLogin();
        // Pressing switch while the delay runs cancels the pending login, so no login request
        // follows the delay.
        ShadowDialog.getLatestDialog().findViewById(AppUtils.getViewId("switch_account_btn")).performClick();
        waitDelay();
        assertEquals(logins, server.requests("login").size());
        LoginActivity again = TestHost.runStarted(a);
        assertTrue(a.isFinishing());
        // The switch restart sets this static flag, and in this mode the close button shows.
        assertTrue(LoginActivity.isSwitchAccount);
        assertEquals(View.VISIBLE, view(again, "fq_game_switch_account_close").getVisibility());
        // Closing reports failure with the dialog-close constant and finishes the activity.
        click(again, "fq_game_switch_account_close");
        assertEquals("login fail " + FqGame.ACCOUNT_LOGIN_DIALOG_CLOSE, heard.get(0));
        assertTrue(again.isFinishing());
    }
}
