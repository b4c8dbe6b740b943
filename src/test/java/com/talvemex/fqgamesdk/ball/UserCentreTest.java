/*
 * Tests of the user-centre pages the ball opens: the portrait FloatBallActivity and the landscape
 * FloatBallLandscapeActivity. Links are driven by calling the page WebView's client directly
 * through follow, and the effects are read from started intents, toasts, the clipboard, view state
 * and the URLs the Page shadow recorded. Bind tests route sign-in through the Facebook and LINE
 * activities and queue server codes to reach each outcome. UrlConfig.orientation is static and is
 * restored after each test.
 */
package com.talvemex.fqgamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.FacebookActivity;
import com.linecorp.linesdk.auth.LineAuthenticationActivity;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.common.FqDialogActivityForSwitchAccount;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.sdkstate.UrlConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends BallLogin {
    private final String orientation = UrlConfig.orientation;
    private WebView wv;

    @After
    public void restoreOrientation() {
        UrlConfig.orientation = orientation;
    }

    /**
     * Keeps the page's WebView in wv, which follow, last and pageLoads all read.
     */
    private <T extends Activity> T open(String webViewId) {
        T page = tap();
        wv = page.findViewById(AppUtils.getViewId(webViewId));
        return page;
    }

    private boolean follow(String url) {
        // A true result means the page handled the link itself; false leaves the WebView to load
        // it.
        return shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
    }

    private String last() {
        return loaded(wv).get(loaded(wv).size() - 1);
    }

    private long pageLoads() {
        // Counts only full user-page loads, which carry ?jsonData=, and not javascript: calls, so
        // a rise of one shows a reload.
        return loaded(wv).stream().filter(u -> u.contains("?jsonData=")).count();
    }

    private static String text(String name) {
        return AppUtils.getString(AppUtils.getResourceId(name, "string"));
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The links both pages share: dial, download, pay apps, return game, plain pages, then a closing link. */
    private void commonLinks(Activity page, String close) {
        // A tel: link starts an ACTION_DIAL intent with the same URI.
        assertTrue(follow("tel:10086"));
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(follow("app://download?apk=x.apk"));
        // A download link is reported as handled but starts no activity.
        assertNull(shadowOf(game).getNextStartedActivity());
        // From here on, startActivity fails for intents that nothing resolves, so only the weixin
        // intent registered below can start.
        shadowOf(page.getApplication()).checkActivities(true);
        ResolveInfo wx = new ResolveInfo();
        wx.activityInfo = new ActivityInfo();
        wx.activityInfo.packageName = wx.activityInfo.name = "com.tencent.mm";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://pay")), wx);
        assertTrue(follow("weixin://pay"));
        assertEquals("weixin://pay", shadowOf(game).getNextStartedActivity().getDataString());
        // Neither scheme has a resolver, so each shows the install-check toast instead of starting
        // an app.
        for (String app : new String[] {"alipays://pay", "mqqwpa://im"}) {
            // Resetting makes the latest toast the one from this link.
            ShadowToast.reset();
            assertTrue(follow(app));
            assertEquals("请检查是否安装客户端", ShadowToast.getTextOfLatestToast());
        }
        long loads = pageLoads();
        assertTrue(follow("app://returnGame"));
        // returnGame reloads the user page exactly once.
        assertEquals(loads + 1, pageLoads());
        // An ordinary https link is left to the WebView, so follow returns false.
        assertFalse(follow("https://example.com/news.html"));
        assertTrue(follow(close));
        assertTrue(page.isFinishing());
    }

    @Test // the portrait page's links, its web history on Back, its close button
    public void portraitPageLinksHistoryAndClose() {
        // PORTRAIT makes the ball open FloatBallActivity, whose WebView id is float_ball_wv.
        UrlConfig.orientation = "PORTRAIT";
        logIn();
        Activity page = open("float_ball_wv");
        assertTrue(page instanceof FloatBallActivity);
        String first = loaded(wv).get(0);
        assertUserPage(first);
        commonLinks(page, "app://back");

        page = open("float_ball_wv");
        shadowOf(wv).pushEntryToHistory(first);
        shadowOf(wv).pushEntryToHistory("https://example.com/float/recharge.html");
        // With two history entries, the first Back returns to the first page and the second Back
        // closes the activity.
        back(page);
        assertEquals(first, wv.getUrl());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());

        page = open("float_ball_wv");
        page.findViewById(AppUtils.getViewId("close_ball_btn")).performClick();
        assertTrue(page.isFinishing());

        page = open("float_ball_wv");
        // With no committed page, Back cannot go back in the WebView and closes the activity.
        ReflectionHelpers.setField(shadowOf(wv), "originalUrl", null); // no page committed yet
        back(page);
        assertTrue(page.isFinishing());

        page = open("float_ball_wv");
        assertTrue(follow("app://switchAccount"));
        assertTrue(page.isFinishing());
        // In portrait, switchAccount closes the page and starts the switch-account dialog from the
        // game.
        assertEquals(FqDialogActivityForSwitchAccount.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // the landscape page's tabs, mask and links, its close button and Back
    public void landscapePageTabsMaskLinksAndClose() {
        logIn();
        Activity page = open("fq_float_ball_wv");
        View mine = page.findViewById(AppUtils.getViewId("ball_menu_mine_btn"));
        View service = page.findViewById(AppUtils.getViewId("ball_menu_service_btn"));
        View other = page.findViewById(AppUtils.getViewId("ball_menu_other_btn"));
        // The landscape page opens on tab 1 with the mine tab selected.
        assertEquals("javascript:showPage(1)", last());
        assertTrue(mine.isSelected());
        service.performClick();
        // Before onPageFinished, a tab click sends no script, so the last URL is still
        // showPage(1).
        assertEquals("javascript:showPage(1)", last());
        // Once the first page has finished loading, tab clicks reach the page as showPage calls.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, loaded(wv).get(0));
        service.performClick();
        assertEquals("javascript:showPage(2)", last());
        assertTrue(service.isSelected() && !mine.isSelected());
        // The number after showPage- selects the matching tab; 3 moves the selection to the other
        // tab.
        assertTrue(follow("app://showPage-3"));
        assertEquals("javascript:showPage(3)", last());
        assertTrue(other.isSelected() && !service.isSelected());

        View parent = page.findViewById(AppUtils.getViewId("fq_float_ball_wv_parent"));
        // setMaskOn and setMaskOff swap the background of the WebView's parent between the mask
        // and normal shapes.
        assertTrue(follow("app://setMaskOn"));
        assertEquals(AppUtils.getResourceId("fq_shape_ball_bg_mask", "drawable"), shadowOf(parent.getBackground()).getCreatedFromResId());
        assertTrue(follow("app://setMaskOff"));
        assertEquals(AppUtils.getResourceId("fq_shape_ball_bg_nor", "drawable"), shadowOf(parent.getBackground()).getCreatedFromResId());

        assertTrue(follow("fb://page/42"));
        assertEquals("fb://page/42", shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(follow("copy://FQ-8812"));
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FQ-8812", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(text("copy_success"), ShadowToast.getTextOfLatestToast());
        // An unknown app link is still reported as handled but starts nothing.
        assertTrue(follow("app://unknown"));
        assertNull(shadowOf(game).getNextStartedActivity());
        int[] answered = {0}; // the page's script goes on after each dialog
        WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
        // The JsResult callback runs once, which shows the alert was confirmed so the page's
        // script can go on.
        chrome.onJsAlert(wv, null, "Saved", new JsResult(r -> answered[0]++));
        assertEquals(1, answered[0]);
        JsResult confirm = new JsResult(null);
        JsPromptResult prompt = ShadowJsPromptResult.newInstance();
        chrome.onJsConfirm(wv, null, "Unbind?", confirm);
        chrome.onJsPrompt(wv, null, "Name?", "", prompt);
        // Confirm and prompt dialogs are both answered by cancelling.
        assertTrue(shadowOf(confirm).wasCancelled() && shadowOf(prompt).wasCancelled());
        commonLinks(page, "app://close");

        page = open("fq_float_ball_wv");
        page.findViewById(AppUtils.getViewId("fq_float_ball_wv_close")).performClick();
        assertTrue(page.isFinishing());
        page = open("fq_float_ball_wv");
        back(page);
        assertTrue(page.isFinishing());
    }

    private void signIn(Activity page, String link) {
        assertTrue(follow(link));
        // Peeking leaves the sign-in intent queued for runStarted, and that request is then passed
        // back to receiveResult together with the sign-in activity's result code and data.
        Intent request = shadowOf(game).peekNextStartedActivity();
        Activity done = TestHost.runStarted(page);
        shadowOf(page).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Follows a bind link through the sign-in stand-in; returns the toast that ends it. */
    private String bind(Activity page, String link, String call, String code) {
        // Queues a server code for the next request of that call; a null code leaves the default
        // answer in place.
        if (code != null) TestHost.server().nextCode(call, code);
        ShadowToast.reset();
        signIn(page, link);
        // The bind ends with a toast that may come from a server answer on another thread, so the
        // test polls until one appears.
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test // Facebook and LINE binds report success (and reload), already bound, failure; no bind without sign-in
    public void bindLinksReportEachOutcome() {
        logIn();
        Activity page = open("fq_float_ball_wv");
        for (String[] b : new String[][] {{"app://bindFackBook", "faceBookBind"}, {"app://bindLine", "lineBind"}}) {
            long loads = pageLoads();
            assertEquals(text("bind_third_success"), bind(page, b[0], b[1], null));
            // A successful bind reloads the user page once.
            assertEquals(loads + 1, pageLoads());
            List<JsonObject> sent = TestHost.server().requests(b[1]);
            // The newest bind request must carry the logged-in uid in its body.
            assertEquals(AppConfig.loginUid, sent.get(sent.size() - 1).getAsJsonObject("body").get("uid").getAsString());
            // Code 30212 is answered with the already-bound toast and 30001 with the failure
            // toast.
            assertEquals(text("bind_third_exist"), bind(page, b[0], b[1], "30212"));
            assertEquals(text("bind_third_fail"), bind(page, b[0], b[1], "30001"));
        }
        // Counts bind requests of both kinds, so the sign-in failures below can be shown to send
        // none.
        IntSupplier binds = () -> TestHost.server().requests("faceBookBind").size() + TestHost.server().requests("lineBind").size();
        int before = binds.getAsInt();
        // A cancelled Facebook sign-in ends without a bind request.
        FacebookActivity.testCancelNext();
        signIn(page, "app://bindFackBook");
        LineAuthenticationActivity.testFailNext();
        // A failed LINE sign-in shows the network toast and sends no bind request.
        assertEquals(text("login_fail_please_check_network"), bind(page, "app://bindLine", null, null));
        assertEquals(before, binds.getAsInt());
    }

    @Test // the page's switch link closes it and FqGame.switchAccount logs out for another login
    public void switchLinkLogsOutForAnotherLogin() {
        logIn();
        ACFloatBall ball = ball();
        Activity page = open("fq_float_ball_wv");
        assertTrue(follow("app://switchAccount"));
        assertTrue(page.isFinishing());
        Activity dialog = TestHost.runStarted(game);
        assertTrue(dialog instanceof FqDialogActivityForSwitchAccount);
        dialog.findViewById(AppUtils.getViewId("fq_co_dialog_confirm_tv")).performClick();
        // Confirming the switch clears the uid and then starts LoginActivity with isSwitchAccount
        // set.
        assertEquals("", AppConfig.loginUid);
        Activity login = TestHost.runStarted(game);
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.getIntent().getBooleanExtra("isSwitchAccount", false));
        assertEquals(View.GONE, ball.getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        // While no one is logged in, the ball stays hidden even when the game resumes.
        assertEquals(View.GONE, ball.getVisibility());
    }
}
