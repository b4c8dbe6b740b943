/*
 * Opens the web payment page that FqGame.pay starts and drives its WebViewClient by hand. The
 * tests check the loaded URL, the success and cancel reports, and the polling of checkPayResult.
 * open builds the WebPayActivity from the game's started intent and gives it a chosen package
 * name. visit hands a URL to the client as if the page had navigated there. Tests then check
 * heard, the analytics records, the close dialog and the server's requests.
 */
package com.talvemex.fqgamesdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvemex.fqgamesdk.PayFixture;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebPayActivityTest extends PayFixture {
    private WebPayActivity page;
    private WebView web;

    private void open(final String packageName) {
        // Points the pay page address at the test server, so the loaded URL can be checked against
        // it.
        server.payAddress = server.baseUrl() + "pay";
        FqGame.pay(game, payment, listener("pay"));
        // The page starts after asynchronous work, so the test idles until the game has started an
        // activity.
        TestHost.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        ActivityController<WebPayActivity> c = Robolectric.buildActivity(WebPayActivity.class, shadowOf(game).getNextStartedActivity());
        Context base = c.get().getBaseContext();
        // mBase is replaced before setup, so everything the activity reads in onCreate sees
        // packageName as its own package.
        ReflectionHelpers.setField(ContextWrapper.class, c.get(), "mBase", new ContextWrapper(base) {
            @Override
            public String getPackageName() { return packageName; }
        });
        page = c.setup().get();
        web = page.findViewById(AppUtils.getViewId("pay_wv"));
    }

    private boolean visit(String url) {
        // Calling shouldOverrideUrlLoading directly takes the place of real navigation; it returns
        // true when the client handles the URL itself.
        WebViewClient client = shadowOf(web).getWebViewClient();
        return client.shouldOverrideUrlLoading(web, url);
    }

    // The page loads the order's query; after the success page, "return game" reports success and purchase analytics.
    @Test
    public void successPageThenReturnGame() {
        open(game.getPackageName());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.payAddress + "?adId="));
        assertTrue(url, url.contains("&uid=" + AppConfig.loginUid + "&roleId=r1&"));
        // The query carries the order's bill number, amount and subject as plain values.
        assertTrue(url, url.contains("&cpBillNo=" + payment.getCpBillNo() + "&orderAmount=0.99&subject=60 gems&"));
        List<String> records = FirebaseAnalytics.getInstance(game).testRecords();
        // Records from before the visits are skipped, so the first new record must be the purchase
        // event.
        int logged = records.size();
        // The success page is left to load in the WebView.
        assertFalse(visit(server.baseUrl() + "p/ok.html"));
        assertTrue(visit("app://returnGame"));
        assertEquals("[pay ok Payment success]", heard.toString());
        assertTrue(records.get(logged).startsWith("logEvent purchase"));
        assertTrue(page.isFinishing());
    }

    // Back is blocked; close with confirm before the success page is "user cancel pay".
    @Test
    public void backBlockedCloseConfirmCancels() {
        open(game.getPackageName());
        // onKeyDown returning true means back is consumed, and the page stays open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
        page.findViewById(AppUtils.getViewId("close_btn")).performClick();
        ShadowDialog.getLatestDialog().findViewById(AppUtils.getViewId("pay_out_tips_confirm_btn")).performClick();
        // Idling runs the posted cancel report and the finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[pay fail user cancel pay]", heard.toString());
        assertTrue(page.isFinishing());
    }

    // For the listed package, success waits for checkPayResult to report the order paid.
    @Test
    public void listedPackagePollsUntilPaid() {
        int checks = server.requests("checkPayResult").size();
        // This package name makes success wait for checkPayResult.
        open("com.funqueue.android.wyqdb");
        visit(server.baseUrl() + "p/ok.html");
        visit("app://returnGame");
        TestHost.idleUntil(() -> server.requests("checkPayResult").size() > checks);
        // The first check found the bill unpaid, so nothing has been reported yet.
        assertTrue(heard.isEmpty());
        server.payBill(payment.getCpBillNo(), "0.99");
        TestHost.idleUntil(() -> {
            // Advancing the main looper's clock by five seconds on each loop lets the delayed next
            // check run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return !heard.isEmpty();
        });
        assertEquals("[pay ok Payment success]", heard.toString());
        // The check after payBill, the second request from this test, carries the order's bill
        // number.
        assertEquals(payment.getCpBillNo(), server.requests("checkPayResult").get(checks + 1).getAsJsonObject("body").get("cpBillNo").getAsString());
    }
}
