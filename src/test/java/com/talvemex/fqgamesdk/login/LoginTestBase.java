/*
 * Gives the login tests a game whose SDK init has already succeeded. It adds helpers that open
 * login, find views by resource name, wait for toasts or callbacks, feed sign-in results back and
 * read stored accounts. Every callback is recorded in heard as the call name, then ok or fail,
 * then the value, so tests compare plain strings.
 */
package com.talvemex.fqgamesdk.login;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.ball.ACFloatBall;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.testserver.SdkServer;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up for the login tests: a game activity after a successful FqGame.init. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    protected final List<String> heard = new ArrayList<>();
    protected TestHost.GameActivity game;
    protected SdkServer server;

    @Before
    public void initSdk() {
        game = TestHost.startGame();
        server = TestHost.server();
        // Clears leftovers from earlier tests (cached user names, any float ball and the local
        // account database), so login starts with no stored account.
        AppConfig.userNames = null;
        SdkBridge.destroyFloatBall();
        game.deleteDatabase("fq_account.db");
        FqGame.init(game, result("init"));
        TestHost.runStarted(game);
        // Waits for the init callback only. One more second lets delayed init work finish, and
        // clearing started activities means openLogin finds the login screen rather than the
        // splash.
        TestHost.idleUntil(() -> heard.size() == 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(game.getApplication()).clearNextStartedActivities();
        heard.clear();
    }

    /**
     * For a LoginInfo result only its uid is recorded, so a login success reads "login ok " plus
     * the uid.
     */
    protected <T> IResult<T> result(String call) {
        return new IResult<T>() {
            public void onSuccess(T r) {
                heard.add(call + " ok " + (r instanceof LoginInfo ? ((LoginInfo) r).getUid() : r));
            }

            public void onFail(String e) {
                heard.add(call + " fail " + e);
            }
        };
    }

    /**
     * Starts login from the game and runs the activity it launched.
     */
    protected LoginActivity openLogin() {
        FqGame.login(game, result("login"));
        return TestHost.runStarted(game);
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Looks the id up by name and returns null when the current layout has no such view. Tests
     * poll this to see a page appear.
     */
    protected static <T extends View> T view(Activity a, String id) {
        return a.findViewById(AppUtils.getViewId(id));
    }

    /**
     * Idles after the click so work the click posted has run.
     */
    protected static void click(Activity a, String id) {
        view(a, id).performClick();
        idle();
    }

    protected static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    protected static String str(String name) {
        return AppUtils.getString(AppUtils.getResourceId(name, "string"));
    }

    protected static void awaitToast(String text) {
        TestHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void awaitHeard(String entry) {
        TestHost.idleUntil(() -> heard.contains(entry));
    }

    /** Runs the sign-in stand-in that {@code host} started for a result and hands its result back. */
    protected static void signIn(Activity host) throws Exception {
        ShadowActivity.IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(r.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Only onCreate is run. The result it sets is then delivered back to host.
        Activity standIn = Robolectric.buildActivity(type, r.intent).create().get();
        shadowOf(host).receiveResult(r.intent, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        idle();
    }

    /** Stores an account (also known to the server) as a login would have; returns its uid. */
    protected String store(String name, String loginType, String phone) {
        // Registers the name with the test server and saves a matching local row with the given
        // login type and phone.
        String uid = server.addAccount(name, "secret1");
        AccountDao.saveAccount(uid, name, "secret1", "old", loginType, phone);
        return uid;
    }

    protected void waitDelay() {
        // The delay comes from the delayed_login_duration integer resource, read as milliseconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(game.getResources().getInteger(AppUtils.getResourceId("delayed_login_duration", "integer"))));
    }

    /** The uid of the first login success heard. */
    protected String uidHeard() {
        TestHost.idleUntil(() -> !heard.isEmpty());
        if (!heard.get(0).startsWith("login ok ")) throw new AssertionError(heard.get(0));
        // 9 is the length of "login ok ", so what remains is the uid.
        return heard.get(0).substring(9);
    }

    /** A column of the stored account with that uid, or null without one. */
    protected static String stored(String uid, String column) {
        // Try-with-resources closes the cursor. The first row is read when one exists.
        try (Cursor c = AccountDao.queryAccount(uid)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        }
    }

    protected ACFloatBall ball() {
        // Searches only the direct children of the content view.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ACFloatBall) return (ACFloatBall) content.getChildAt(i);
        }
        return null;
    }
}
