/*
 * Runs PayPal payments through FqGame.payPalPay, with the Braintree PayPal stub told to approve or
 * fail, and checks what the listener hears and what reaches the server. pay starts one payment and
 * waits for its report, so tests can chain calls and compare the whole heard list.
 */
package com.talvemex.fqgamesdk.paypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braintreepayments.api.PayPal;
import com.google.gson.JsonObject;
import com.talvemex.fqgamesdk.PayFixture;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.common.FqGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayPalActivityTest extends PayFixture {

    private Activity pay() {
        // Noting the count first lets await wait for exactly one new report.
        int n = heard.size();
        FqGame.payPalPay(game, payment, listener("pay"));
        // Starts the activity the pay call launched and returns it, so the caller can check that
        // it finished.
        Activity page = TestHost.runStarted(game);
        await(n + 1);
        return page;
    }

    // The server's PayPal order and Braintree's nonce go to payPalPay; the game hears pay_success.
    @Test
    public void paid() {
        // Reading from this index skips the payPalPay requests of earlier payments.
        int sent = server.requests("payPalPay").size();
        PayPal.approveNextPayment();
        Activity page = pay();
        assertEquals("[pay ok Payment success]", heard.toString());
        assertTrue(page.isFinishing());
        JsonObject body = server.requests("payPalPay").get(sent).getAsJsonObject("body");
        assertEquals(32, body.get("orderId").getAsString().length());
        assertEquals(36, body.get("nonce").getAsString().length());
    }

    // The buyer's cancel and a PayPal error are reported as such.
    @Test
    public void cancelAndError() {
        // Without approveNextPayment, the stub's payment is reported as the buyer's cancel.
        pay();
        PayPal.failNextPayment();
        pay();
        assertEquals("[pay fail user cancel pay, pay fail other pay failed]", heard.toString());
    }

    // Incomplete info is reported once, with no server order.
    @Test
    public void incompleteReportedOnce() {
        int orders = server.requests("payPalOrder").size();
        payment.setUid("");
        pay();
        // Settling after the first report gives a second report time to appear, so the exact heard
        // list proves the report came once.
        settle();
        assertEquals("[pay fail Please fill in the payment info completely]", heard.toString());
        assertEquals(orders, server.requests("payPalOrder").size());
    }
}
