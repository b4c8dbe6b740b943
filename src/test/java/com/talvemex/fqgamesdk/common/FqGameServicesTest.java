/*
 * Robolectric tests for the SDK's service calls after init: role reporting, analytics events to
 * Firebase, Facebook, AppsFlyer and Adjust, purchase events, Facebook sharing, vibration and
 * opening the store page. Before each test, initSdk runs FqGame.init to completion and empties
 * every static event recorder, so each test sees only its own events. Callbacks from init, login
 * and pay all append to heard, whose size serves as a progress counter: init leaves one entry,
 * loginVisitor adds one and pay another. Reflection switches off the AppsFlyer and Adjust wrappers
 * to test their guards.
 */
package com.talvemex.fqgamesdk.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.test.platform.app.InstrumentationRegistry;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AdjustReport;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FqGameServicesTest {
    /**
     * Callback record: "ok" for success and "fail <message>" for failure. For example, it holds 3
     * entries after init, a visitor login and a pay.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Used to call the game activity's onPause directly so that the SDK's pause forwarding runs.
     */
    private final Instrumentation host = InstrumentationRegistry.getInstrumentation();
    private TestHost.GameActivity game;
    /**
     * Firebase records taken from the analytics object that init creates; each entry looks like
     * "logEvent <name> Bundle[...]".
     */
    private List<String> firebase;

    @Before
    public void initSdk() {
        game = TestHost.startGame();
        FqGame.init(game, into());
        TestHost.runStarted(game);
        // Init is complete once its single callback has arrived.
        TestHost.idleUntil(() -> heard.size() == 1);
        firebase = FqGame.mFirebaseAnalytics.testRecords();
        // These recorders are static lists, so leftovers from init or from earlier tests would
        // break the index-based assertions below.
        for (List<String> l : Arrays.asList(AppEventsLogger.events, Adjust.events, AppsFlyerLib.events, ShareDialog.shown, firebase)) {
            l.clear();
        }
    }

    /**
     * Generic listener for any result type; it keeps only the outcome and the error message.
     */
    private <T> IResult<T> into() {
        return new IResult<T>() {
            @Override
            public void onSuccess(T result) { heard.add("ok"); }

            @Override
            public void onFail(String error) { heard.add("fail " + error); }
        };
    }

    /**
     * Opens the login page, taps the visitor button and waits until heard has grown by one,
     * whatever the outcome.
     */
    private void loginVisitor() {
        int n = heard.size();
        FqGame.login(game, into());
        TestHost.runStarted(game).findViewById(AppUtils.getViewId("visitor_login_iv")).performClick();
        TestHost.idleUntil(() -> heard.size() > n);
    }

    /**
     * Writes a private static boolean through reflection, so an attribution wrapper can be marked
     * as not initialized.
     */
    private static void setStatic(Class<?> c, String name, boolean value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.setBoolean(null, value);
    }

    /**
     * Reads the latest toast after a pass through idleUntil with a condition that is already met.
     */
    private static String toast() {
        TestHost.idleUntil(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void roleSentWhenLoggedInElseLoginAsked() {
        loginVisitor();
        RoleInfo role = new RoleInfo();
        role.setGameServerId("s1");
        role.setRoleLev("7");
        role.setRoleName("hero");
        role.setUid(AppConfig.loginUid);
        // Baseline count, so the wait below detects the one request this call adds.
        int sent = TestHost.server().requests("sendServer").size();
        FqGame.commitRoleInfo(role);
        TestHost.idleUntil(() -> TestHost.server().requests("sendServer").size() > sent);
        List<JsonObject> all = TestHost.server().requests("sendServer");
        JsonObject b = all.get(all.size() - 1).getAsJsonObject("body");
        // Joins the four body fields so that server id, level, name and uid are checked in a
        // single assertion.
        assertEquals("s1 7 hero " + AppConfig.loginUid, b.get("gameServerId").getAsString() + " " + b.get("roleLev").getAsString()
                + " " + b.get("roleName").getAsString() + " " + b.get("uid").getAsString());
        // After logout, commitRoleInfo must toast please_login_first and send nothing, so the
        // request count stays the same.
        FqGame.logout();
        FqGame.commitRoleInfo(role);
        assertEquals(AppUtils.getStringByName("please_login_first"), toast());
        assertEquals(all.size(), TestHost.server().requests("sendServer").size());
    }

    @Test
    public void gameEventsReachFirebaseAndFacebook() {
        Bundle b = new Bundle();
        b.putString("boss", "dragon");
        // commitLevel reaches Firebase as level_log with level=12 among other keys, hence the
        // regex. The two plain events follow in call order, and a call without a bundle logs an
        // empty one.
        FqGame.commitLevel("12");
        FqGame.commitFireBaseEvent("tutorial");
        FqGame.commitFireBaseEvent("boss", b);
        FqGame.commitFBEvent("open");
        FqGame.commitFBEvent("win", b);
        assertTrue(firebase.get(0).matches("logEvent level_log Bundle\\[\\{.*level=12.*}]"));
        assertEquals(Arrays.asList("logEvent tutorial Bundle[{}]", "logEvent boss Bundle[{boss=dragon}]"), firebase.subList(1, 3));
        // The Facebook recorder prints the event name, a null middle field, and the bundle or
        // null.
        assertEquals(Arrays.asList("open null null", "win null Bundle[{boss=dragon}]"), AppEventsLogger.events);
    }

    @Test
    public void sdkRegistrationCheckoutAndPurchaseEvents() {
        loginVisitor();
        // A visitor login reports registration and login to AppsFlyer and sign_up to Firebase,
        // while Facebook's recorder stays empty here.
        assertTrue(AppsFlyerLib.events.containsAll(Arrays.asList("af_complete_registration {af_registration_method=Visitor}", "af_login null")));
        assertTrue(firebase.contains("logEvent sign_up Bundle[{method=Visitor}]"));
        assertTrue(AppEventsLogger.events.isEmpty());
        // Pausing after the resume from startGame leaves Adjust with the registration token plus
        // "resume" and "pause".
        host.callActivityOnPause(game);
        assertTrue(Adjust.events.containsAll(Arrays.asList("sampleregtok", "resume", "pause")));
        PaymentInfo p = new PaymentInfo();
        p.setProductCode("gem_60");
        p.setOrderAmount("4.99");
        p.setSubject("60 gems");
        p.setRoleId("r1");
        p.setRoleName("hero");
        p.setServerId("s1");
        p.setRemark("");
        p.setCpBillNo("bill-" + System.nanoTime());
        p.setUid(AppConfig.loginUid);
        p.setExtraInfo("");
        // The billing client is primed to answer OK, so pay completes without UI; heard reaching 3
        // means the pay callback arrived.
        BillingClient.answerNextPurchase(BillingClient.BillingResponseCode.OK);
        FqGame.pay(game, p, into());
        TestHost.idleUntil(() -> heard.size() == 3);
        assertEquals("ok", heard.get(2));
        // Checkout goes to Facebook with the order amount, revenue goes to Adjust in USD, and the
        // latest AppsFlyer event is af_purchase with af_revenue=4.99.
        assertTrue(AppEventsLogger.events.get(0).startsWith("fb_mobile_initiated_checkout 4.99 "));
        assertTrue(Adjust.events.contains("samplepaytok 4.99 USD"));
        assertTrue(AppsFlyerLib.events.get(AppsFlyerLib.events.size() - 1).matches("af_purchase \\{.*af_revenue=4.99.*}"));
    }

    @Test
    public void attributionEventsSkippedWhenTheirSdkIsOff() throws Exception {
        // With both wrappers flagged uninitialized, login and pause record nothing for AppsFlyer
        // or Adjust, yet Facebook logs the visitor registration.
        setStatic(AppsFlyerUtils.class, "initialized", false);
        setStatic(AdjustReport.class, "isInitialized", false);
        loginVisitor();
        host.callActivityOnPause(game);
        assertEquals(Arrays.asList(), AppsFlyerLib.events);
        assertEquals(Arrays.asList(), Adjust.events);
        assertEquals(Arrays.asList("fb_mobile_complete_registration null Bundle[{fb_registration_method=Visitor}]"), AppEventsLogger.events);
    }

    @Test
    public void facebookShareShowsLinkOrPhotoElseError() {
        // A link share is recorded as "link <url> <quote>" and a 4x3 bitmap as "photos [4x3]".
        FqGame.shareFaceBookUrl(game, "Join me", "https://example.com/invite");
        FqGame.shareFaceBookBitmap(game, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        assertEquals(Arrays.asList("link https://example.com/invite Join me", "photos [4x3]"), ShareDialog.shown);
        // With no content shareable, the link share toasts fb_share_error and records nothing, so
        // the list keeps two entries; the finally block restores the default.
        ShareDialog.testSetCanShow(false);
        try {
            FqGame.shareFaceBookUrl(game, "Join me", "https://example.com/invite");
            assertEquals(AppUtils.getStringByName("fb_share_error"), toast());
            assertEquals(2, ShareDialog.shown.size());
        } finally {
            ShareDialog.testSetCanShow(true);
        }
        // Blocking only link content must not stop photo sharing, so the 2x2 photo becomes the
        // third entry.
        ShareDialog.testSetCanShow(ShareLinkContent.class, false);
        try {
            FqGame.shareFaceBookBitmap(game, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
            assertEquals("photos [2x2]", ShareDialog.shown.get(2));
        } finally {
            ShareDialog.testSetCanShow(ShareLinkContent.class, true);
        }
    }

    @Test
    public void vibrationVibratesForTheGivenTime() {
        FqGame.vibration(game, 300);
        // The duration reaches the vibrator unchanged, in milliseconds.
        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void jumpGooglePlayOpensStoreElseWebElseNothing() {
        // Makes Robolectric reject intents that no registered activity resolves, so the fallback
        // order can be tested.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // At first only the web URL resolves, so jumpGooglePlay must fall back to it.
        canOpen("https://play.google.com/store/apps/details?id=com.example.game", null);
        FqGame.jumpGooglePlay(game, "com.example.game");
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", web.getDataString());
        // Once the market URI resolves for the Play Store package, it is preferred and the intent
        // carries that package.
        canOpen("market://details?id=com.example.game", "com.android.vending");
        FqGame.jumpGooglePlay(game, "com.example.game");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game com.android.vending", store.getDataString() + " " + store.getPackage());
        // An empty id starts nothing.
        FqGame.jumpGooglePlay(game, "");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /**
     * Registers a handler for ACTION_VIEW on uri. A null pkg means the intent names no package,
     * and the handler then gets a browser package name.
     */
    private void canOpen(String uri, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg == null ? "com.example.browser" : pkg;
        info.activityInfo.name = "Viewer";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg), info);
    }
}
