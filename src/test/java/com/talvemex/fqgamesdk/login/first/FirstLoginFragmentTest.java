/*
 * Exercises the first-login page shown when no account is stored: visitor sign-up, Facebook,
 * Google and LINE sign-in, their failure paths and the privacy page. Provider tests click a
 * button, run the sign-in activity it starts through signIn, then check the server request count,
 * the stored account row and the AppConfig login fields.
 */
package com.talvemex.fqgamesdk.login.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.linecorp.linesdk.auth.LineAuthenticationActivity;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.LoginTestBase;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class FirstLoginFragmentTest extends LoginTestBase {
    /**
     * Each row holds the button view id, the server request name and the expected stored login
     * type.
     */
    private static final String[][] PROVIDERS = {{"linearlayout_fackbook", "faceBookLogin", "0"},
            {"google_login_iv", "googleLogin", "1"}, {"line_login_iv", "lineLogin", "1"}};

    /**
     * The login globals must mirror the stored row: uid, token, and loginPwd holding the account
     * column.
     */
    private void assertLoggedIn(String uid, String loginType) {
        assertEquals(loginType, stored(uid, "login_type"));
        assertEquals(uid, AppConfig.loginUid);
        assertEquals(stored(uid, "token"), AppConfig.loginToken);
        assertEquals(stored(uid, "account"), AppConfig.loginPwd);
    }

    // Without a stored account the first-login page opens (no close button) and a visitor registers.
    @Test
    public void visitorLogin() {
        FqGame.mFirebaseAnalytics.testRecords().clear();
        AppsFlyerLib.events.clear();
        LoginActivity a = openLogin();
        // The first-login page has no close button.
        assertEquals(View.GONE, view(a, "fq_game_switch_account_close").getVisibility());
        click(a, "visitor_login_iv");
        String uid = uidHeard();
        assertLoggedIn(uid, str("login_type_visitor"));
        assertTrue(a.isFinishing());
        // A visitor login counts as a registration for both AppsFlyer and Firebase.
        assertTrue(AppsFlyerLib.events.contains("af_complete_registration {af_registration_method=Visitor}"));
        assertTrue(FqGame.mFirebaseAnalytics.testRecords().contains("logEvent sign_up Bundle[{method=Visitor}]"));
    }

    // Facebook, Google and LINE: the sign-in result reaches the server and logs in.
    @Test
    public void providerLogins() throws Exception {
        for (String[] p : PROVIDERS) {
            heard.clear();
            // Deleting the database each round keeps the first-login page showing for every
            // provider.
            game.deleteDatabase("fq_account.db");
            int calls = server.requests(p[1]).size();
            LoginActivity a = openLogin();
            click(a, p[0]);
            signIn(a);
            String uid = uidHeard();
            // Each sign-in sends exactly one request for that provider.
            assertEquals(calls + 1, server.requests(p[1]).size());
            assertLoggedIn(uid, p[2]);
            assertTrue(a.isFinishing());
        }
    }

    // A non-success server code reports login_fail; a failed Google sign-in too; cancelled Facebook or LINE reach nothing.
    @Test
    public void providerFailures() throws Exception {
        for (String[] p : PROVIDERS) {
            heard.clear();
            // A non-success code for the provider request reports failure with the login_fail text
            // and leaves the page open.
            server.nextCode(p[1], "30003");
            LoginActivity a = openLogin();
            click(a, p[0]);
            signIn(a);
            awaitHeard("login fail " + str("login_fail"));
            assertFalse(a.isFinishing());
        }
        heard.clear();
        LoginActivity a = openLogin();
        // A failed Google sign-in reports the same failure.
        SignInHubActivity.testFailNext();
        click(a, "google_login_iv");
        signIn(a);
        assertEquals("login fail " + str("login_fail"), heard.get(0));
        heard.clear();
        int calls = server.requests("faceBookLogin").size() + server.requests("lineLogin").size();
        // A cancelled Facebook sign-in and a failed LINE sign-in send nothing to the server and
        // report nothing.
        FacebookActivity.testCancelNext();
        click(a, "linearlayout_fackbook");
        signIn(a);
        LineAuthenticationActivity.testFailNext();
        click(a, "line_login_iv");
        signIn(a);
        // The pause and idle give any background request time to arrive before the counts are
        // compared.
        Thread.sleep(300);
        TestHost.idleUntil(() -> true);
        assertEquals(calls, server.requests("faceBookLogin").size() + server.requests("lineLogin").size());
        assertTrue(heard.isEmpty());
    }

    // The privacy text opens UserPrivacy, which its close button and Back both close, also before a page commits.
    @Test
    public void privacyPage() {
        LoginActivity a = openLogin();
        click(a, "user_privacy");
        Activity privacy = TestHost.runStarted(a);
        click(privacy, "user_close_ball_btn");
        assertTrue(privacy.isFinishing());
        click(a, "user_privacy");
        Activity again = TestHost.runStarted(a);
        // Both key actions are dispatched, as a real Back press would send them.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        click(a, "user_privacy");
        Activity blank = TestHost.runStarted(a);
        // Clearing the shadow's recorded URL makes the WebView look as if it holds no page, and
        // Back must still close the activity.
        ReflectionHelpers.setField(shadowOf((WebView) view(blank, "user_privacy_webview")), "originalUrl", null); // no page committed yet
        blank.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        blank.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(blank.isFinishing());
    }
}
