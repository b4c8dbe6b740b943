/*
 * Robolectric tests for SDK start-up: initialization, auto-login and the lifecycle forwarding done
 * when the game activity is created. Each test drives FqGame calls against the test server from
 * TestHost, runs whichever SDK activity was started, then idles the main looper until a callback
 * lands in the shared heard list. Callbacks are recorded as strings such as "ok:uid:token" or
 * "fail:message", so assertions compare plain lists. Autologin depends on a completed init, and
 * without one it only shows a toast.
 */
package com.talvemex.fqgamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.testserver.SdkServer;
import com.talvemex.fqgamesdk.utils.ConfigPrefs;
import com.talvemex.fqgamesdk.utils.IpRegionChecker;
import com.talvemex.fqgamesdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FqGameInitTest {
    /**
     * Ordered record of callbacks. Assertions compare it to whole lists, so tests drain or clear
     * it between steps.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /**
     * Shared login listener. Success records "ok:<uid>:<token>" and failure records
     * "fail:<message>", so an initAuto that fails with "fail:-1" shows up as "fail:fail:-1".
     */
    private final IResult<LoginInfo> login = new IResult<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo info) { heard.add("ok:" + info.getUid() + ":" + info.getToken()); }

        @Override
        public void onFail(String e) { heard.add("fail:" + e); }
    };
    private TestHost.GameActivity game;
    private SdkServer server;

    /**
     * Forces the non-China region path, starts a fresh game activity and takes the server handle.
     * It also pre-sets the "Install" flag, which referrerDeveloperErrorStillInits clears to
     * exercise the referrer path.
     */
    @Before
    public void setUp() {
        IpRegionChecker.isChina = false;
        game = TestHost.startGame();
        server = TestHost.server();
        ConfigPrefs.getInstance().putBoolean("Install", true);
    }

    /**
     * Runs FqGame.init to completion whichever way it ends. A non-null code is queued as the
     * server's next init answer, and both callbacks add the same "init" marker. For example,
     * init("30046") queues a failing answer but still returns once onFail fires.
     */
    private void init(String code) {
        if (code != null) server.nextCode("init", code);
        FqGame.init(game, new IResult<String>() {
            @Override
            public void onSuccess(String s) { heard.add("init"); }

            @Override
            public void onFail(String e) { heard.add("init"); }
        });
        TestHost.runStarted(game);
        // remove returns true only once the marker is present, so this both waits for init and
        // leaves heard as it was before the call.
        TestHost.idleUntil(() -> heard.remove("init"));
    }

    /**
     * Starts autologin, runs the page it opens and waits for the first login callback; callers
     * read or clear heard afterwards.
     */
    private void autologin() {
        FqGame.autologin(game, login);
        TestHost.runStarted(game);
        TestHost.idleUntil(() -> !heard.isEmpty());
    }

    /**
     * True when any log line under the tag equals msg exactly.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void onCreateSetsUpAndTheLifecycleIsForwarded() {
        // Clears the analytics handle and the captured logs first, so the assertions below prove
        // that onCreate set them up again.
        LogUtils.setLogLevel("6");
        FqGame.mFirebaseAnalytics = null;
        ShadowLog.reset();
        // setup() drives create, start and resume. These must be forwarded to the SDK: analytics
        // created, the HMS client init logged and IronSource resumed.
        ActivityController<TestHost.GameActivity> c = Robolectric.buildActivity(TestHost.GameActivity.class).setup();
        assertNotNull(FqGame.mFirebaseAnalytics);
        assertTrue(logged("---FQ_LOG---FQSDK_LOG", "onCreate: "));
        assertTrue(logged("HMS", "JosAppsClient.init for " + TestHost.GameActivity.class.getName()));
        assertTrue(IronSource.testIsResumed());
        FqGame.login(game, login);
        Intent signIn = new Intent("hms.signin");
        c.get().startActivityForResult(signIn, 3000);
        // A cancelled sign-in result with no data intent reaches the pending login listener
        // through the activity's result handling, giving the exact failure text asserted below.
        shadowOf(c.get()).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("fail:Login failed: signIn inetnt is null"), heard);
        // Pausing the activity must also be forwarded to IronSource.
        c.pause();
        assertFalse(IronSource.testIsResumed());
    }

    @Test
    public void initAutoLogsInAfterInitOrFailsWithMinusOne() {
        // First round: initAuto initializes and then starts a login activity. The second
        // runStarted runs that page, which reports success with the stored loginUid.
        FqGame.initAuto(game, login);
        TestHost.runStarted(game);
        TestHost.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        TestHost.runStarted(game);
        TestHost.idleUntil(() -> !heard.isEmpty());
        assertTrue(heard.get(0).startsWith("ok:" + AppConfig.loginUid + ":"));
        heard.clear();
        // Second round: a 30046 init answer makes initAuto fail with code -1.
        server.nextCode("init", "30046");
        FqGame.initAuto(game, login);
        TestHost.runStarted(game);
        TestHost.idleUntil(() -> !heard.isEmpty());
        assertEquals(List.of("fail:fail:-1"), heard);
    }

    @Test
    public void autologinRegistersAVisitorThenLogsInWithTheStoredAccount() {
        // After an init answered with 30046 the SDK counts as uninitialized, so autologin starts
        // no activity and only toasts.
        init("30046");
        FqGame.autologin(game, login);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("Please initialize the SDK first", ShadowToast.getTextOfLatestToast());

        // The first autologin after a good init sends exactly one new register request and
        // succeeds as a visitor with that uid.
        init(null);
        int registered = server.requests("register").size();
        autologin();
        assertEquals(registered + 1, server.requests("register").size());
        String visitor = heard.remove(0);
        assertTrue(visitor.startsWith("ok:" + AppConfig.loginUid + ":"));

        // The second autologin reuses the stored account. It sends one login request whose
        // userName equals AppConfig.loginPwd, no new register request, and returns the visitor's
        // uid.
        List<JsonObject> before = server.requests("login");
        autologin();
        List<JsonObject> logins = server.requests("login");
        assertEquals(before.size() + 1, logins.size());
        assertEquals(AppConfig.loginPwd, logins.get(logins.size() - 1).getAsJsonObject("body").get("userName").getAsString());
        assertEquals(registered + 1, server.requests("register").size());
        assertEquals(visitor.split(":")[1], heard.get(0).split(":")[1]);
    }

    @Test
    public void autologinNetworkFailureReportsLoginFail() {
        // The first autologin stores an account, so the next one takes the login path.
        init(null);
        autologin();
        heard.clear();
        // The server then drops that login request. The page must report "Login failed" and finish
        // itself.
        server.drop("login", true);
        FqGame.autologin(game, login);
        Activity page = TestHost.runStarted(game);
        TestHost.idleUntil(() -> !heard.isEmpty());
        assertEquals(List.of("fail:Login failed"), heard);
        assertTrue(page.isFinishing());
    }

    @Test
    public void autologinRefusedByTheServerReportsLoginFail() {
        init(null);
        autologin();
        heard.clear();
        // Same path, but the server answers 30001, which ends with the same failure text and a
        // finished page.
        server.nextCode("login", "30001");
        FqGame.autologin(game, login);
        Activity page = TestHost.runStarted(game);
        TestHost.idleUntil(() -> !heard.isEmpty());
        assertEquals(List.of("fail:Login failed"), heard);
        assertTrue(page.isFinishing());
    }

    @Test
    public void referrerDeveloperErrorStillInits() {
        // Clearing the flag sends init through the install referrer. A DEVELOPER_ERROR answer must
        // not block init, and the flag is set again afterwards.
        ConfigPrefs.getInstance().putBoolean("Install", false);
        InstallReferrerClient.testSetResponse(InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR);
        try {
            init(null);
        } finally {
            // Restores the default referrer answer even if init throws, so later tests are
            // unaffected.
            InstallReferrerClient.testSetResponse(null);
        }
        assertTrue(ConfigPrefs.getInstance().getBoolean("Install", false));
    }

    @Test
    public void ipServiceAnswerWithoutAJsonObjectStillStartsAds() {
        // Neither body holds a valid JSON object. The IP lookup must fail softly while ads still
        // initialize, which shows as an ad SDK log line starting with "init ".
        for (String body : new String[]{"<html>Bad gateway</html>", "{Bad gateway}"}) {
            ShadowLog.reset();
            server.ipServiceBody = body;
            init(null);
            TestHost.idleUntil(() -> ShadowLog.getLogsForTag("IronSourceStandIn").stream().anyMatch(l -> l.msg.startsWith("init ")));
        }
    }
}
