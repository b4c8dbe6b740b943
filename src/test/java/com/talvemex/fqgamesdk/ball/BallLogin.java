/*
 * Shared base for the floating-ball tests. The Page shadow records every URL a WebView loads, and
 * @Config installs it for each subclass. Before each test, a fresh game is started and any ball
 * left by an earlier test is destroyed. logIn runs init and a visitor login, ball finds the ball
 * on the game's content, tap opens the ball's page, and assertUserPage checks that a URL is the
 * user-centre page for the current uid.
 */
package com.talvemex.fqgamesdk.ball;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.sdkstate.UrlConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** A game logged in as a visitor through FqGame, as SdkExample drives it; shared by the ball tests. */
@Config(shadows = BallLogin.Page.class)
abstract class BallLogin {
    /** A WebView that keeps every URL the page was told to load. */
    @Implements(android.webkit.WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Kept in call order and including javascript: URLs, so tests can read both the first page
         * load and the latest script call.
         */
        final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            // Calling super keeps ShadowWebView's own bookkeeping, such as getUrl, working.
            super.loadUrl(url);
        }
    }

    final List<Object> heard = new ArrayList<>();
    TestHost.GameActivity game;

    @Before
    public void startGame() {
        game = TestHost.startGame();
        FqGame.onDestroy(game); // a ball left by an earlier test goes
        // Idling runs the ball removal that onDestroy posted.
        idle();
    }

    void logIn() {
        // Clearing first makes the counts 1 and 2 mean the init result and the login result.
        heard.clear();
        FqGame.init(game, listener());
        TestHost.runStarted(game);
        TestHost.idleUntil(() -> heard.size() == 1);
        FqGame.login(game, listener());
        TestHost.runStarted(game).findViewById(AppUtils.getViewId("visitor_login_iv")).performClick();
        TestHost.idleUntil(() -> heard.size() == 2);
    }

    private <T> IResult<T> listener() {
        return new IResult<T>() {
            // The raw result object is stored; a failure is stored as a "fail " string.
            @Override public void onSuccess(T result) { heard.add(result); }
            @Override public void onFail(String error) { heard.add("fail " + error); }
        };
    }

    /**
     * Returns the first ACFloatBall among the content view's direct children, or null when none is
     * attached, so tests can also assert that no ball exists.
     */
    ACFloatBall ball() {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ACFloatBall) return (ACFloatBall) content.getChildAt(i);
        }
        return null;
    }

    static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the coordinates
        // matter to these tests.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps the ball (it takes one tap a second) and runs the page it opens. */
    <T extends Activity> T tap() {
        // Advances the looper clock one second so that this tap is not dropped by the
        // one-tap-per-second limit after an earlier one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A down and an up at the same point with no move between them count as a tap, not a drag.
        touch(ball(), MotionEvent.ACTION_DOWN, 5, 200);
        touch(ball(), MotionEvent.ACTION_UP, 5, 200);
        T page = TestHost.runStarted(game);
        while (shadowOf(game).getNextStartedActivity() != null) ; // e.g. InitActivity's permission request
        return page;
    }

    static List<String> loaded(View webView) {
        // Shadow.extract returns the Page shadow that @Config installed for this WebView.
        return ((Page) Shadow.extract(webView)).loaded;
    }

    /** The user centre page for the logged-in user, built from WEB_URL and the user's request JSON. */
    static void assertUserPage(String url) {
        // The page must be WEB_URL formatted with "en", followed by the jsonData query.
        assertTrue(url, url.startsWith(String.format(UrlConfig.WEB_URL, "en") + "?jsonData="));
        JsonObject json = JsonParser.parseString(Uri.parse(url).getQueryParameter("jsonData")).getAsJsonObject();
        // Checking for a non-empty uid first keeps a blank uid on both sides from passing the
        // equality below.
        assertFalse(AppConfig.loginUid.isEmpty());
        assertEquals(AppConfig.loginUid, json.getAsJsonObject("body").get("orderId").getAsString());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
