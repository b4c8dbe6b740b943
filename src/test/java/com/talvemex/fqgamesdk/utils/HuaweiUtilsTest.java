/*
 * Checks payment and login through Huawei HMS, using stubbed IapClient, HuaweiIdAuthManager and
 * BuoyClient, driven through the screens FqGame opens for a result. A test queues the stub's next
 * answer and calls FqGame.huaweiPay or FqGame.huaweiLogin. answer then returns the opened screen's
 * result, request code 3000 for sign-in and 3001 for purchase, and waits for the listener. The
 * listener's reports collect in heard, which is compared as one string.
 */
package com.talvemex.fqgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.google.gson.JsonObject;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.talvemex.fqgamesdk.PayFixture;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class HuaweiUtilsTest extends PayFixture {

    /** Answers the screen the game opened for {@code requestCode} and waits for the next listener call. */
    private void answer(int requestCode, Function<Intent, Intent> result) {
        // The screen is started after asynchronous work, so the test idles until a
        // started-for-result intent is present.
        TestHost.idleUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, opened.requestCode);
        int n = heard.size();
        // The result intent is built from the intent the game sent, so a stub can answer based on
        // the request data.
        shadowOf(game).receiveResult(opened.intent, Activity.RESULT_OK, result.apply(opened.intent));
        // Exactly one more listener call must follow each answered screen.
        await(n + 1);
    }

    private void huaweiPay(int returnCode) {
        // Makes the sign-in stub succeed so that payment is not stopped by a missing HUAWEI ID.
        HuaweiIdAuthManager.signInScreenResult(true);
        IapClient.answerNextPurchase(returnCode);
        FqGame.huaweiPay(game, payment, listener("pay"));
        answer(3001, IapClient::purchaseScreenResult);
    }

    // A paid checkout is delivered to the server (huaweiPay), consumed, and reported.
    @Test
    public void paid() {
        // Index of this payment's request, so earlier huaweiPay requests are skipped.
        int sent = server.requests("huaweiPay").size();
        huaweiPay(OrderStatusCode.ORDER_STATE_SUCCESS);
        assertEquals("[pay ok Payment success]", heard.toString());
        JsonObject body = server.requests("huaweiPay").get(sent).getAsJsonObject("body");
        assertEquals("gem_60", body.get("productId").getAsString());
        assertEquals(AppConfig.loginUid, body.get("uid").getAsString());
        // Only the length of purchaseToken is checked.
        assertEquals(36, body.get("purchaseToken").getAsString().length());
    }

    // Order status codes: cancel, owned (recovered and delivered), any other; no data; no HUAWEI ID.
    @Test
    public void orderStatusCodes() {
        huaweiPay(OrderStatusCode.ORDER_STATE_CANCEL);
        huaweiPay(OrderStatusCode.ORDER_PRODUCT_OWNED);
        huaweiPay(OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED);
        FqGame.huaweiPay(game, payment, listener("pay"));
        // A null result intent is reported as "data is null".
        answer(3001, i -> null);
        // With sign-in refused, the payment fails before any purchase screen opens, so it is
        // awaited directly, bringing the reports to five.
        HuaweiIdAuthManager.signInScreenResult(false);
        FqGame.huaweiPay(game, payment, listener("pay"));
        await(5);
        assertEquals("[pay fail user cancel pay, pay ok Payment success, pay fail other pay failed, "
                + "pay fail data is null, pay fail isEnvReady onFailure: ORDER_HWID_NOT_LOGIN]", heard.toString());
    }

    // Silent sign-in fails, the sign-in screen (3000) signs in, the player logs in to the server; then sign-in is silent.
    @Test
    public void loginThroughSignInScreenThenSilent() {
        HuaweiIdAuthManager.signInScreenResult(false);
        // Cleared so the registration event check sees only this login's events.
        Adjust.events.clear();
        FqGame.huaweiLogin(game, listener("hw"));
        answer(3000, i -> HuaweiIdAuthManager.signInScreenResult(true));
        assertEquals("hw ok " + AppConfig.loginUid, last());
        JsonObject body = server.requests("huaweiLogin").get(server.requests("huaweiLogin").size() - 1);
        assertEquals(HuaweiIdAuthManager.getAuthResult().getOpenId(), body.getAsJsonObject("body").get("playerId").getAsString());
        assertTrue(Adjust.events.contains("sampleregtok"));
        // The second login signs in silently: no screen is started, and the same report as the
        // first login is heard.
        FqGame.huaweiLogin(game, listener("hw"));
        // await takes the total count, so 2 means one report after the first login's.
        await(2);
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
        assertEquals(heard.get(0), last());
    }

    // A cancelled sign-in screen and a server refusal report login_fail with the code.
    @Test
    public void loginFailures() {
        HuaweiIdAuthManager.signInScreenResult(false);
        FqGame.huaweiLogin(game, listener("hw"));
        answer(3000, i -> HuaweiIdAuthManager.signInScreenResult(false));
        // The next huaweiLogin request is answered with 30001, which appears in the second failure
        // text.
        server.nextCode("huaweiLogin", "30001");
        FqGame.huaweiLogin(game, listener("hw"));
        answer(3000, i -> HuaweiIdAuthManager.signInScreenResult(true));
        assertEquals("[hw fail Login failed: Sign in failed: 2012, hw fail Login failed:30001]", heard.toString());
    }

    // The HMS buoy is shown on resume and hidden on pause.
    @Test
    public void buoyFollowsResumeAndPause() {
        // setup resumes the activity, so the buoy view stays in the decor view until pause removes
        // it.
        ActivityController<TestHost.GameActivity> c = Robolectric.buildActivity(TestHost.GameActivity.class).setup();
        assertNotNull(c.get().getWindow().getDecorView().findViewWithTag(BuoyClient.VIEW_TAG));
        c.pause();
        assertNull(c.get().getWindow().getDecorView().findViewWithTag(BuoyClient.VIEW_TAG));
        c.resume();
        assertNotNull(c.get().getWindow().getDecorView().findViewWithTag(BuoyClient.VIEW_TAG));
    }
}
