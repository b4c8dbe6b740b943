/*
 * Tests of session actions after a visitor login: switching account, logging out and exiting,
 * built on LoginTestBase helpers such as openLogin, click, awaitToast and ball. Before each test a
 * visitor is logged in and its uid is kept. heard is then cleared and a switch listener that
 * records "onLogout" is installed, so heard holds only what the test itself triggers.
 */
package com.talvemex.fqgamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.LoginTestBase;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FqGameSessionTest extends LoginTestBase {
    /**
     * The uid of the visitor logged in before each test, used to prove that cancelling leaves the
     * session untouched.
     */
    private String uid;

    @Before
    public void visitorLogin() {
        click(openLogin(), "visitor_login_iv");
        uid = uidHeard();
        heard.clear();
        FqGame.setSwitchAccountListener(() -> heard.add("onLogout"));
    }

    /**
     * switchAccount starts the confirm activity, and runStarted returns it typed as the dialog
     * activity.
     */
    private FqDialogActivityForSwitchAccount switchDialog() {
        FqGame.switchAccount();
        return TestHost.runStarted(game);
    }

    // Confirming a switch logs out (state, Facebook), tells the game and reopens the login page in switch mode.
    @Test
    public void switchAccountConfirm() throws Exception {
        // Deletes the stored account database so the Facebook sign-in below starts with no saved
        // accounts.
        game.deleteDatabase("fq_account.db");
        LoginActivity first = openLogin();
        click(first, "linearlayout_fackbook");
        signIn(first);
        TestHost.idleUntil(() -> !heard.isEmpty());
        heard.clear();
        // Drops previously started intents so the next one read is the login page that the confirm
        // opens.
        shadowOf(game.getApplication()).clearNextStartedActivities();
        assertNotNull(AccessToken.getCurrentAccessToken());
        Activity dialog = switchDialog();
        click(dialog, "fq_co_dialog_confirm_tv");
        assertEquals("[onLogout]", heard.toString());
        // The concatenation is empty only when uid, token and password are all empty.
        assertEquals("", AppConfig.loginUid + AppConfig.loginToken + AppConfig.loginPwd);
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(dialog.isFinishing());
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSwitchAccount", false));
        // Once logged out, another switch only toasts and starts nothing.
        FqGame.switchAccount();
        awaitToast(str("please_login_first"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    // Cancel and Back only close the switch dialog.
    @Test
    public void switchAccountCancelOrBack() {
        Activity dialog = switchDialog();
        click(dialog, "fq_co_dialog_cancel_tv");
        assertTrue(dialog.isFinishing());
        Activity again = switchDialog();
        // Back must close the dialog the same way Cancel does, with no logout.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(uid, AppConfig.loginUid);
        assertTrue(heard.isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    // Logout clears the state and hides the ball; a second logout asks to log in first.
    @Test
    public void logout() {
        // The ball is visible while logged in.
        assertEquals(View.VISIBLE, ball().getVisibility());
        FqGame.logout();
        awaitToast(str("please_login_exit"));
        assertEquals("", AppConfig.loginUid);
        assertEquals(View.GONE, ball().getVisibility());
        FqGame.logout();
        awaitToast(str("please_login_first"));
    }

    // Confirm tells the game, frees the ball, finishes the SDK activities; an unnamed process stops exitApp before System.exit.
    @Test
    public void exitConfirm() {
        // Three login pages are open so the test can check that each one gets finished.
        Activity[] sdk = {openLogin(), openLogin(), openLogin()};
        // Makes the only running process nameless, which keeps the test JVM alive through the
        // confirm.
        ActivityManager.RunningAppProcessInfo unnamed = new ActivityManager.RunningAppProcessInfo(null, 1, null);
        shadowOf((ActivityManager) game.getSystemService(Activity.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(unnamed));
        FqGame.exit(game, () -> heard.add("onExit"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm work runs on the main looper, so idle before checking.
        idle();
        assertEquals("[onExit]", heard.toString());
        assertNull(ball());
        for (Activity a : sdk) assertTrue(a.isFinishing());
    }

    // Cancel, and confirm without an exit listener, only close the dialog.
    @Test
    public void exitCancelOrNoListener() {
        Activity open = openLogin();
        // The first pass cancels with a listener set, the second confirms with none. Both must
        // only dismiss the dialog.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            FqGame.exit(game, button == DialogInterface.BUTTON_NEGATIVE ? () -> heard.add("onExit") : null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(button).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
        assertTrue(heard.isEmpty());
        assertFalse(open.isFinishing());
        assertNotNull(ball());
    }
}
