/*
 * Payment-flow tests through FqGame.pay, built on PayFixture's game, server, payment, listener,
 * heard, last and settle. Each test primes the billing client or the test server, pays, then
 * checks the last callback text and server request counts. Counts are read before acting so only
 * new requests are compared.
 */
package com.talvemex.fqgamesdk.googleutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.talvemex.fqgamesdk.PayFixture;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.web.WebPayActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePayUtilsTest extends PayFixture {

    /**
     * Pays with the fixture's payment and waits until heard grows by one; entries read like "pay
     * ok <msg>" or "pay fail <msg>".
     */
    private void pay() {
        int n = heard.size();
        FqGame.pay(game, payment, listener("pay"));
        await(n + 1);
    }

    // Play purchase is consumed, revenue reported, server told; the next one (unanswered) is cancelled.
    @Test
    public void playPaidThenUnpaid() {
        // Baseline for consume requests; Adjust events are cleared so the revenue check sees only
        // this purchase.
        int consumes = server.requests("googleConsume").size();
        Adjust.events.clear();
        BillingClient.answerNextPurchase(BillingClient.BillingResponseCode.OK);
        pay();
        assertEquals("pay ok Payment success", last());
        List<JsonObject> sent = server.requests("googleConsume");
        assertEquals(consumes + 1, sent.size());
        JsonObject body = sent.get(consumes).getAsJsonObject("body");
        assertEquals(AppConfig.loginUid, body.get("uid").getAsString());
        assertEquals("gem_60", body.get("productId").getAsString());
        assertTrue(Adjust.events.contains("samplepaytok 4.99 USD"));
        // No purchase answer is queued for this pay, so it ends as a failed request and the
        // consume count stays one above the baseline.
        pay();
        assertEquals("pay fail Payment request failed", last());
        assertEquals(consumes + 1, server.requests("googleConsume").size());
    }

    // ITEM_ALREADY_OWNED: the owned purchase is consumed and delivered.
    @Test
    public void alreadyOwnedIsRecovered() {
        int consumes = server.requests("googleConsume").size();
        // Billing reports the product as already owned, yet pay succeeds and exactly one consume
        // request is sent.
        BillingClient.answerNextPurchase(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
        pay();
        assertEquals("pay ok Payment success", last());
        assertEquals(consumes + 1, server.requests("googleConsume").size());
    }

    // A non-empty address opens the web pay page with no Play order; a failed channel check falls back to Play.
    @Test
    public void webPayVersusPlay() {
        int orders = server.requests("googleCreatePay").size();
        // With a pay address set on the server, pay opens WebPayActivity carrying that address as
        // paymentAddress and creates no Play order.
        server.payAddress = server.baseUrl() + "pay";
        FqGame.pay(game, payment, listener("pay"));
        TestHost.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPayActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.payAddress, web.getStringExtra("paymentAddress"));
        assertEquals(orders, server.requests("googleCreatePay").size());
        // A 50000 answer to checkPayType falls back to Play and creates one order. With no
        // purchase answer queued, it ends in failure.
        server.nextCode("checkPayType", "50000");
        pay();
        assertEquals(orders + 1, server.requests("googleCreatePay").size());
        assertEquals("pay fail Payment request failed", last());
    }

    // Incomplete info fails with fill_in_completely before any server call; logged out, pay is refused.
    @Test
    public void refusedWhenIncompleteOrLoggedOut() {
        int checks = server.requests("checkPayType").size();
        // An empty bill number makes the payment info incomplete.
        payment.setCpBillNo("");
        pay();
        assertEquals("pay fail Please fill in the payment info completely", last());
        FqGame.logout();
        FqGame.pay(game, payment, listener("pay"));
        // When logged out, pay only toasts: heard still holds just the earlier failure, and no
        // checkPayType request is sent.
        settle();
        assertEquals(1, heard.size());
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertEquals(checks, server.requests("checkPayType").size());
    }
}
