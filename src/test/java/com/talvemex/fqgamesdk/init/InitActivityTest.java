/*
 * Runs the SDK's init flow end to end under Robolectric. Each test edits the init body that the
 * local test server sends back, calls FqGame.init from the host game activity and runs the
 * InitActivity it starts. It then checks the callback entries in heard, the static AppConfig
 * fields, toasts, dialogs and the intents the splash launches. The init helper waits for either a
 * callback or a newly shown dialog, so tests whose outcome is a dialog can press its buttons
 * before anything is reported. Static state is reset after each test because it outlives a single
 * test.
 */
package com.talvemex.fqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.android.installreferrer.api.InstallReferrerClient;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.testserver.SdkServer;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ConfigPrefs;
import com.talvemex.fqgamesdk.utils.IpRegionChecker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
    /**
     * These are expected heard entries. The listener prefixes "ok:" or "fail:", so each constant
     * matches a whole callback entry.
     */
    private static final String OK = "ok:Init success", FAIL = "fail:Init failed", H5 = "http://h5.test/play";
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private TestHost.GameActivity game;
    private SdkServer server;
    /**
     * Records every callback as one entry, so a test can assert both the outcome and that exactly
     * one callback came.
     */
    private final IResult<String> listener = new IResult<String>() {
        @Override
        public void onSuccess(String s) { heard.add("ok:" + s); }

        @Override
        public void onFail(String e) { heard.add("fail:" + e); }
    };
    private ResultInitBody body;

    @Before
    public void setUp() {
        // Tests start outside China, so ad start-up is allowed unless a test sets the flag.
        IpRegionChecker.isChina = false;
        game = TestHost.startGame();
        server = TestHost.server();
        // This is the server's own init response object. Tests change it before calling init, and
        // the next answer carries their values.
        body = server.initBody;
        // Marks the install as already handled. The referrer test clears it to make init read the
        // install referrer.
        ConfigPrefs.getInstance().putBoolean("Install", true);
    }

    @After
    public void restore() {
        AppConfig.isFloatDisable = false;
        // Blanks the fields tests set or assert on, so a later test's "none" sentinels and parsed
        // values start from a known state.
        AppConfig.serverStatus = AppConfig.signature = AppConfig.clientId = AppConfig.tdAppId = AppConfig.tdGameId = "";
        IpRegionChecker.isChina = false;
    }

    /**
     * Runs one init and returns the splash. The shown-dialog count is taken before the call, so
     * the wait ends on a dialog this init opened, not one left by an earlier init in the same
     * test.
     */
    private InitActivity init() {
        heard.clear();
        int dialogs = ShadowDialog.getShownDialogs().size();
        FqGame.init(game, listener);
        InitActivity a = TestHost.runStarted(game);
        TestHost.idleUntil(() -> !heard.isEmpty() || ShadowDialog.getShownDialogs().size() > dialogs);
        return a;
    }

    /**
     * Returns s + "&pad=" followed by 'p' until the length reaches length. For example,
     * pad("signture=sig50", 50) is 14 + 5 = 19 chars plus 31 p's, which makes 50. A prefix already
     * that long is returned unpadded.
     */
    private static String pad(String s, int length) {
        StringBuilder b = new StringBuilder(s + "&pad=");
        while (b.length() < length) b.append('p');
        return b.toString();
    }

    /**
     * Presses a button of the most recent AlertDialog, then idles the main looper so work the
     * click posted has run before assertions.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next activity the splash started, or null if none. Tests use it to see which URL
     * or browser was opened.
     */
    private static Intent browsed(InitActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void normalBodyAppliesConfigAndReportsSuccess() {
        // "1" sets AppConfig.isFloatDisable. The contact fields and the H5 URL are copied
        // unchanged into AppConfig and FqGame.
        body.setIsFloatDisable("1");
        body.setLinkTel("+1 555 0100");
        body.setLinkQq("10001");
        body.setH5GameUrl(H5);
        // At 51 characters the game params are long enough to be parsed (the next test shows 50 is
        // not). Their signture and clientId values feed AppConfig.signature and clientId.
        body.setGameParams(pad("signture=sig1&clientId=cid1", 51));
        body.setAdPrams("td_app_id=app1&td_game_id=game1");
        int sent = server.requests("init").size();
        InitActivity a = init();
        assertEquals(List.of(OK), heard);
        // A working network gives exactly one init request per init call.
        assertEquals(sent + 1, server.requests("init").size());
        assertTrue(AppConfig.isFloatDisable);
        assertEquals("+1 555 0100|10001|sig1|cid1|app1|game1", String.join("|", AppConfig.servicePhone,
                AppConfig.serviceQq, AppConfig.signature, AppConfig.clientId, AppConfig.tdAppId, AppConfig.tdGameId));
        assertEquals(H5, FqGame.getH5GameUrl());
        // Init performs a deferred app-link lookup, and with nothing deferred it logs null.
        assertTrue(ShadowLog.getLogsForTag("---FQ_LOG---FQSDK_LOG").stream()
                .anyMatch(l -> l.msg.equals("AppLinkData.fetchDeferredAppLinkData:null")));
        // The splash closes itself after success.
        TestHost.idleUntil(a::isFinishing);
    }

    @Test
    public void parametersParsedOnlyPastTheirLengthsAndUntilABadPair() {
        // These sentinels show whether the first round parsed anything.
        AppConfig.signature = AppConfig.tdAppId = "none";
        // At exactly 50 and 20 characters both sentinels stay untouched, so each string must be
        // longer than that to be parsed.
        body.setGameParams(pad("signture=sig50", 50));
        body.setAdPrams(pad("td_app_id=a20", 20));
        init();
        assertEquals("none|none", AppConfig.signature + "|" + AppConfig.tdAppId);
        // At 51 characters signture=sig2 is applied and the empty clientId value is expected to
        // end parsing, so signture=late never overrides it. The 25-character ad string yields
        // td_app_id, and its empty td_game_id brings the expected toast while init still succeeds.
        body.setGameParams(pad("signture=sig2&clientId=&signture=late", 51));
        body.setAdPrams("td_app_id=a21&td_game_id=");
        init();
        assertEquals("sig2|a21", AppConfig.signature + "|" + AppConfig.tdAppId);
        assertEquals("ID配置错误", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(OK), heard);
    }

    @Test
    public void bodyPriorities() {
        // Close state 1 outranks update state 2: failure is reported at once and the close URL is
        // opened.
        body.setCloseState("1");
        body.setCloseUrl("http://closed.test/");
        body.setUpdateState("2");
        body.setUpdateUrl("http://update.test/");
        InitActivity a = init();
        assertEquals(List.of(FAIL), heard);
        assertEquals("http://closed.test/", browsed(a).getDataString());

        // Update state 2 comes before the H5 server status here. A dialog that cannot be cancelled
        // appears with no callback, and its positive button fails init and opens the built-in
        // browser package.
        body.setCloseState("0");
        body.setServerStatus("1");
        body.setH5GameUrl(H5);
        a = init();
        assertTrue(heard.isEmpty());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        click(Dialog.BUTTON_POSITIVE);
        assertEquals(List.of(FAIL), heard);
        assertEquals("com.android.browser", browsed(a).getComponent().getPackageName());

        // Update state 1 is optional. The H5 URL is stored either way, the negative button goes on
        // to success, and the positive one succeeds and opens the update URL.
        body.setUpdateState("1");
        body.setH5GameUrl(H5 + "/optional");
        a = init();
        assertEquals(H5 + "/optional", FqGame.getH5GameUrl());
        click(Dialog.BUTTON_NEGATIVE);
        assertEquals(List.of(OK), heard);
        a = init();
        click(Dialog.BUTTON_POSITIVE);
        assertEquals(List.of(OK), heard);
        assertEquals("http://update.test/", browsed(a).getDataString());

        // With no update and an H5 address that has no scheme, the result is plain success instead
        // of the web game.
        body.setUpdateState("0");
        body.setH5GameUrl("h5.test/play");
        init();
        assertEquals(List.of(OK), heard);
    }

    @Test
    public void h5ServerStatusPlaysInWebGameWhoseBackWalksHistoryThenAsksToExit() {
        // Server status 1 with an http H5 URL reports failure to the game and starts
        // WebGameActivity on that URL.
        body.setServerStatus("1");
        body.setH5GameUrl(H5);
        InitActivity a = init();
        assertEquals(List.of(FAIL), heard);
        WebGameActivity web = TestHost.runStarted(a);
        WebView view = web.findViewById(AppUtils.getViewId("web_game_view"));
        assertEquals(H5, shadowOf(view).getLastLoadedUrl());
        // Two history entries let the first Back go back once.
        shadowOf(view).pushEntryToHistory(H5);
        shadowOf(view).pushEntryToHistory(H5 + "/level2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // At the first entry, Back no longer goes back; it asks to quit instead.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals("Are you sure you want to quit the game?",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        // Destroying the activity must also destroy its WebView.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(web);
        assertTrue(shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void bannedPlayerGetsToastAndFail() {
        // Sets the answer code for the next init request only.
        server.nextCode("init", "30046");
        InitActivity a = init();
        assertEquals(List.of(FAIL), heard);
        assertEquals("This player is banned", ShadowToast.getTextOfLatestToast());
        TestHost.idleUntil(a::isFinishing);
    }

    @Test // a network failure is retried once; only the retry's outcome is reported
    public void networkFailureReportsFailAndRetriesOnce() {
        int sent = server.requests("init").size();
        // Dropped init requests get no answer, so the first attempt fails and the splash logs
        // retryInit.
        server.drop("init", true);
        FqGame.init(game, listener);
        TestHost.runStarted(game);
        TestHost.idleUntil(() -> ShadowLog.getLogsForTag("---FQ_LOG---FQSDK_LOG").stream().anyMatch(l -> l.msg.equals("retryInit")));
        // Answers are restored before the retry fires, and nothing has been reported yet.
        server.drop("init", false);
        assertTrue(heard.isEmpty());
        // Advancing one second of main-looper time lets the pending retry run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.idleUntil(() -> !heard.isEmpty());
        assertEquals(List.of(OK), heard);
        // The request count grows by one across the dropped attempt and its retry.
        assertEquals(sent + 1, server.requests("init").size());

        heard.clear();
        // In the second round both attempts are dropped. Idling in 100 ms steps lets the retry and
        // the closing run until the splash finishes with a single failure.
        server.drop("init", true);
        FqGame.init(game, listener);
        InitActivity a = TestHost.runStarted(game);
        TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.isFinishing();
        });
        assertEquals(List.of(FAIL), heard);
    }

    @Test // any other answer code is a failure too, and the splash closes
    public void unlistedCodeReportsFailAndCloses() {
        server.nextCode("init", "30001");
        InitActivity a = init();
        assertEquals(List.of(FAIL), heard);
        TestHost.idleUntil(a::isFinishing);
    }

    @Test // a closed game's page opens in any browser where the built-in one is missing
    public void closedPageOpensWithoutTheBuiltInBrowser() {
        body.setCloseState("1");
        body.setCloseUrl("http://closed.test/");
        // With checkActivities on, starting an intent that nothing resolves throws. Only the
        // generic view handler registered below can take the close URL.
        shadowOf(game.getApplication()).checkActivities(true);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://closed.test/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "org.example.browser";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(view, browser);
        InitActivity a = init();
        assertEquals(List.of(FAIL), heard);
        // filterEquals compares action, data, type, class, package and categories. The launched
        // intent must therefore be a plain VIEW of the URL with no browser component.
        assertTrue(view.filterEquals(browsed(a)));
    }

    @Test
    public void installReferrerReadOnceAndItsKeysParsed() {
        // These are saved because the referrer writes these static fields.
        String[] kept = {AppConfig.adFlag, AppConfig.adId, AppConfig.channelId, AppConfig.shareInfo};
        String referrer = "adFlag=flag1&adId=ad1&channelId=ch1&shareInfo=share1&logLevel=3";
        // Install false makes init read the referrer, and a successful read is expected to set it
        // back to true.
        ConfigPrefs.getInstance().putBoolean("Install", false);
        InstallReferrerClient.testSetReferrer(referrer);
        try {
            init();
            // The four referrer keys travel in the init request head. logLevel and channelId also
            // land in ConfigPrefs.
            assertEquals("flag1|ad1|ch1|share1", headOfLastInit());
            assertEquals(referrer, ConfigPrefs.getInstance().getString("referrerUrl"));
            assertEquals("3|ch1", ConfigPrefs.getInstance().getString("show_log_level") + "|"
                    + ConfigPrefs.getInstance().getString("channelId"));
            // Install is now true, so a new referrer is ignored and the head keeps the first
            // values.
            InstallReferrerClient.testSetReferrer("channelId=ch2");
            init();
            assertEquals("flag1|ad1|ch1|share1", headOfLastInit());
            // With no referrer at all, init still succeeds and Install is still set.
            InstallReferrerClient.testSetReferrer(null);
            ConfigPrefs.getInstance().putBoolean("Install", false);
            init();
            assertEquals(List.of(OK), heard);
            assertTrue(ConfigPrefs.getInstance().getBoolean("Install", false));
        } finally {
            InstallReferrerClient.testSetReferrer(null);
            AppConfig.adFlag = kept[0];
            AppConfig.adId = kept[1];
            AppConfig.channelId = kept[2];
            AppConfig.shareInfo = kept[3];
        }
    }

    /**
     * Joins adFlag, adId, channelId and shareInfo from the head of the latest init request. At
     * least one init request must have been recorded.
     */
    private String headOfLastInit() {
        List<JsonObject> sent = server.requests("init");
        JsonObject h = sent.get(sent.size() - 1).getAsJsonObject("head");
        return h.get("adFlag").getAsString() + "|" + h.get("adId").getAsString() + "|"
                + h.get("channelId").getAsString() + "|" + h.get("shareInfo").getAsString();
    }

    @Test
    public void ipRegionCheckDecidesWhetherAdsStart() throws InterruptedException {
        // Clears the log so an ad start-up entry from an earlier test cannot decide the checks.
        ShadowLog.reset();
        IpRegionChecker.isChina = true;
        init();
        // Joins every thread whose stack currently shows IpRegionChecker, so the region check has
        // finished before the absence of ad logs is asserted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals(IpRegionChecker.class.getName())) t.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // In China the ad SDK is not started, so nothing is logged under its tag.
        assertTrue(ShadowLog.getLogsForTag("IronSourceStandIn").isEmpty());
        IpRegionChecker.isChina = false;
        init();
        // Outside China the ad SDK logs its init and a video ad reports loaded.
        TestHost.idleUntil(() -> ShadowLog.getLogsForTag("IronSourceStandIn").stream().anyMatch(l -> l.msg.startsWith("init ")));
        assertTrue(FqGame.isLoadComplete(game, FqGame.AD_TYPE_VIDEO));
    }
}
