/*
 * Drives the fq account page of the login flow against the test server. Each test checks what the
 * game hears, what is stored for the uid, and whether the activity finishes. accountPage opens the
 * page and waits for its title to show login or register mode, and submit fills and sends the
 * form. Each test first sets up the server, with an account or a coded answer for getNameList, and
 * then opens the page. The login and register paths must end with a heard login and a finishing
 * page; the check path must end with toasts only.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.LoginTestBase;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;

import org.junit.Test;

public class FqAccountRegisterOrLoginFragmentTest extends LoginTestBase {
    /**
     * The nanosecond clock makes the name unique per test instance, so an account added in one
     * test does not collide with another's.
     */
    private final String name = "a" + System.nanoTime();

    /** The account page as the first-login page's account button opens it. */
    private LoginActivity accountPage(String title) {
        // Cleared before opening so each test starts with no stored user names.
        AppConfig.userNames = null;
        LoginActivity a = openLogin();
        click(a, "fq_account_login_iv");
        // The page builds its views after the click, so the test idles until the confirm button
        // exists before reading the title.
        TestHost.idleUntil(() -> view(a, "confirm_btn") != null);
        // The title tells which mode the page chose: login when the name list came back, register
        // when getNameList was answered with a code.
        assertEquals(str(title), ((TextView) view(a, "title_tv")).getText().toString());
        return a;
    }

    private void submit(LoginActivity a, String account, String pwd) {
        type(a, "account_et", account);
        type(a, "pwd_et", pwd);
        click(a, "confirm_btn");
    }

    // With named accounts on the server the page logs in.
    @Test
    public void accountLogin() {
        String uid = server.addAccount(name, "secret1");
        LoginActivity a = accountPage("fq_account_login");
        submit(a, name, "secret1");
        awaitHeard("login ok " + uid);
        assertEquals(str("login_type_fq_account"), stored(uid, "login_type"));
        assertEquals(name, AppConfig.loginPwd);
        assertTrue(a.isFinishing());
    }

    // When the name list is refused the page registers, with the register events.
    @Test
    public void accountRegister() {
        // Cleared first so the sign_up check below sees only this register's events.
        FqGame.mFirebaseAnalytics.testRecords().clear();
        server.nextCode("getNameList", "30010");
        LoginActivity a = accountPage("fq_account_register");
        submit(a, name, "secret1");
        String uid = uidHeard();
        // The last register request is the one this submit sent, and its loginType must be the fq
        // account register type.
        assertEquals(str("register_type_fq_account"), server.requests("register").get(server.requests("register").size() - 1)
                .getAsJsonObject("body").get("loginType").getAsString());
        assertEquals(name, stored(uid, "account"));
        assertTrue(FqGame.mFirebaseAnalytics.testRecords().contains("logEvent sign_up Bundle[{method=FqAccount}]"));
        assertTrue(a.isFinishing());
    }

    // A bad name, an empty password, a wrong password and a taken name each give their toast only.
    @Test
    public void accountChecks() {
        server.addAccount(name, "secret1");
        LoginActivity a = accountPage("fq_account_login");
        // Each rejected submit leaves the page open, so the next submit reuses it, and the toasts
        // arrive in the order of the submits.
        submit(a, "ab", "secret1");
        awaitToast(str("account_format_error"));
        submit(a, name, "");
        awaitToast(str("please_enter_pwd"));
        submit(a, name, "wrong1");
        awaitToast(str("account_or_pwd_error"));
        // Coding getNameList here makes the second page open in register mode, where the name
        // added above is refused.
        server.nextCode("getNameList", "30010");
        LoginActivity b = accountPage("fq_account_register");
        submit(b, name, "secret1");
        awaitToast(str("account_exist"));
        // No listener call and neither page finishing show that every check stopped before any
        // login.
        assertTrue(heard.isEmpty());
        assertFalse(a.isFinishing() || b.isFinishing());
    }
}
