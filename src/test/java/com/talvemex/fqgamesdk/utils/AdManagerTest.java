/*
 * Checks how the SDK loads, shows and reports banner, native, interstitial and rewarded video ads
 * through stubbed IronSource, Facebook and AdMob classes. Each checked ad action reaches the test
 * server as a sendAdAction request, and the tests read these back as "type agent action" strings.
 * mark is the index of the first unread request; initAds and await move it forward, so each await
 * returns only the reports caused since the last read. The listener turns reward and failure
 * callbacks into words in heard, which tests compare in order.
 */
package com.talvemex.fqgamesdk.utils;

import static org.junit.Assert.*;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.FacebookActivity;
import com.facebook.ads.AdOptionsView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.testserver.SdkServer;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final SdkServer server = TestHost.server();
    private final Instrumentation host = InstrumentationRegistry.getInstrumentation();
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each callback as one word, so a test can compare the whole sequence of outcomes.
     */
    private final OnAdVideoRewardListener listener = new OnAdVideoRewardListener() {
        @Override
        public void onAdVideoCloseAndReward() { heard.add("reward"); }

        @Override
        public void onAdVideoShowFailed() { heard.add("failed"); }
    };
    private TestHost.GameActivity game;
    /**
     * Index of the first sendAdAction report not yet read; it must stay at the end of what has
     * been checked, or await returns old reports.
     */
    private int mark;

    @Before
    public void startAds() {
        game = TestHost.startGame();
        initAds("load");
        // Takes the game through pause and resume after init, so each test starts from a resumed
        // game.
        host.callActivityOnPause(game);
        host.callActivityOnResume(game);
    }

    /**
     * Initialises the SDK and waits for the five loading reports; the IronSource video action is
     * "load" normally and "request" when a test has made the next load fail.
     */
    private void initAds(String ironSourceVideo) {
        mark = server.requests("sendAdAction").size();
        FqGame.init(game, null);
        TestHost.runStarted(game);
        List<String> loads = Arrays.asList("video ironSource " + ironSourceVideo, "native facebook request",
                "native facebook load", "video admob request", "video admob load");
        // The reports arrive in no set order, so containsAll is used rather than a list
        // comparison.
        TestHost.idleUntil(() -> since(mark).containsAll(loads));
        // Moved past the loading reports so that tests read only the reports they cause.
        mark = server.requests("sendAdAction").size();
    }

    /**
     * Formats each sendAdAction body from index from onward; for example type banner, agent
     * ironSource and action show become "banner ironSource show".
     */
    private List<String> since(int from) {
        List<String> out = new ArrayList<>();
        List<JsonObject> all = server.requests("sendAdAction");
        for (JsonObject r : all.subList(from, all.size())) {
            JsonObject b = r.getAsJsonObject("body");
            out.add(b.get("type").getAsString() + " " + b.get("agentName").getAsString() + " " + b.get("action").getAsString());
        }
        return out;
    }

    /**
     * Waits until at least count new reports exist, then returns all new ones, which may be more
     * than count, and moves mark past them.
     */
    private List<String> await(int count) {
        TestHost.idleUntil(() -> server.requests("sendAdAction").size() >= mark + count);
        List<String> out = since(mark);
        mark += out.size();
        return out;
    }

    /**
     * bannerLoaded is a static field of AdManager, so it is set on a null target; setting it false
     * makes the next show load the banner again.
     */
    private static void setBannerLoaded(boolean loaded) throws Exception {
        Field f = AdManager.class.getDeclaredField("bannerLoaded");
        f.setAccessible(true);
        f.setBoolean(null, loaded);
    }

    private static String text(View ad, String id) {
        return ((TextView) ad.findViewById(AppUtils.getViewId(id))).getText().toString();
    }

    @Test
    public void adsStartOutsideChinaAndFollowGameLifecycle() {
        assertTrue(FqGame.isLoadComplete(game, FqGame.AD_TYPE_VIDEO) && FqGame.isLoadComplete(game, FqGame.AD_TYPE_NATIVE));
        host.callActivityOnPause(game);
        assertFalse(IronSource.testIsResumed());
        host.callActivityOnResume(game);
        assertTrue(IronSource.testIsResumed());
    }

    @Test
    public void bannerLoadsShowsAgainAtOnceAndCloses() throws Exception {
        setBannerLoaded(false);
        FqGame.showBannerAd(game, "home");
        // Sorted because load, request and show may be reported in any order.
        assertEquals(Arrays.asList("banner ironSource load", "banner ironSource request", "banner ironSource show"), sorted(await(3)));
        ViewGroup banner = FloatingAdView.get().getAdBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("AD", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText().toString());
        FqGame.closeBannerAd(game);
        assertEquals(View.GONE, banner.getVisibility());
        // Showing again after close only makes the loaded banner visible, so a single show report
        // follows and there is no new load.
        FqGame.showBannerAd(game, "home");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Arrays.asList("banner ironSource show"), await(1));
    }

    private static List<String> sorted(List<String> l) {
        // Sorts in place by natural order and returns the same list, so it can be used inside an
        // assertion.
        l.sort(null);
        return l;
    }

    @Test
    public void nativeAdPlacedWithItsPartsAndReloadedOnClose() {
        FqGame.showNativeAd(game, 10, 20, 300, 200);
        ViewGroup slot = FloatingAdView.get().getNativeFb();
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) slot.getLayoutParams();
        // The four numbers passed to showNativeAd become the slot's left margin, top margin, width
        // and height.
        assertEquals("10 20 300 200", p.leftMargin + " " + p.topMargin + " " + p.width + " " + p.height);
        assertEquals(View.VISIBLE, slot.getVisibility());
        View ad = slot.getChildAt(0);
        assertEquals("AD " + AppUtils.getStringByName("fqad_fb_native_placement"), text(ad, "native_ad_title"));
        assertEquals("Sponsored", text(ad, "native_ad_sponsored_label"));
        assertNotNull(ad.findViewById(AppUtils.getViewId("native_ad_media")).getBackground());
        ViewGroup choices = ad.findViewById(AppUtils.getViewId("ad_choices_container"));
        assertTrue(choices.getChildAt(0) instanceof AdOptionsView);
        // The close button hides the slot, and only then is the show reported.
        ad.findViewById(AppUtils.getViewId("fb_ad_close")).performClick();
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(Arrays.asList("native facebook show"), await(1));
        FqGame.closeNativeAd(game);
        // Closing the native ad drops the loaded ad, so it is not ready until the load and request
        // of the next ad are reported.
        assertFalse(FqGame.isLoadComplete(game, FqGame.AD_TYPE_NATIVE));
        assertEquals(Arrays.asList("native facebook load", "native facebook request"), sorted(await(2)));
        assertTrue(FqGame.isLoadComplete(game, FqGame.AD_TYPE_NATIVE));
    }

    @Test
    public void interstitialShownWhenReadyElseToast() {
        FqGame.showInterstitial(game, "level_end");
        assertEquals(Arrays.asList("inter ironSource show"), await(1));
        IronSource.testFailNextLoad();
        // Re-initialising with a failed IronSource load leaves no interstitial ready, so the next
        // show falls back to a toast.
        initAds("request");
        FqGame.showInterstitial(game, "level_end");
        // Idling once runs the posted work that shows the toast.
        TestHost.idleUntil(() -> true);
        assertEquals("no inter ads ready", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoFallsBackFromIronSourceToAdmobThenToast() {
        // The first call fails at show and the second at load; the six reports from the two calls
        // must include an IronSource error and an IronSource reward.
        IronSource.testFailNextShow();
        FqGame.showRewardedVideo(game, listener);
        IronSource.testFailNextLoad();
        FqGame.showRewardedVideo(game, listener);
        assertTrue(await(6).containsAll(Arrays.asList("video ironSource error", "video ironSource reward")));
        // The same two failures are now made on AdMob; the five reports show that AdMob handled
        // both calls and IronSource showed nothing.
        RewardedAd.testFailNextShow();
        FqGame.showRewardedVideo(game, listener);
        RewardedAd.testFailNextLoad();
        FqGame.showRewardedVideo(game, listener);
        List<String> admob = await(5);
        assertTrue(admob.containsAll(Arrays.asList("video admob show", "video admob reward", "video admob error")));
        assertFalse(admob.contains("video ironSource show"));
        // Each of the four calls produced exactly one callback, in the order failure then reward
        // for each agent.
        assertEquals(Arrays.asList("failed", "reward", "failed", "reward"), heard);
        // With neither agent ready, the call shows a toast and makes no callback, so heard stays
        // at four.
        FqGame.showRewardedVideo(game, listener);
        TestHost.idleUntil(() -> true);
        assertEquals("no reward ads ready", ShadowToast.getTextOfLatestToast());
        assertEquals(4, heard.size());
    }

    @Test
    public void ironSourceCloseWithoutRewardAfterARewardedOneIsNoReward() throws Exception {
        FqGame.showRewardedVideo(game, listener);
        assertTrue(await(4).contains("video ironSource reward"));
        // The static videoListener that IronSource holds is read by reflection, so a second
        // video's callbacks can be replayed by hand.
        Field f = IronSource.class.getDeclaredField("videoListener");
        f.setAccessible(true);
        RewardedVideoListener video = (RewardedVideoListener) f.get(null);
        video.onRewardedVideoAdOpened();
        video.onRewardedVideoAdStarted();
        // Closing with no rewarded callback in between is reported as no_reward, and the listener
        // hears nothing more even though the first video rewarded.
        video.onRewardedVideoAdClosed();
        assertEquals(Arrays.asList("video ironSource no_reward"), await(1));
        assertEquals(Arrays.asList("reward"), heard);
    }

    @Test
    public void admobLoadNetworkErrorIsReported() {
        // Re-initialising with the next AdMob load failing offline must still produce an AdMob
        // error report.
        RewardedAd.testFailNextLoadOffline();
        FqGame.init(game, null);
        TestHost.runStarted(game);
        TestHost.idleUntil(() -> since(mark).contains("video admob error"));
    }

    @Test
    public void isLoadCompleteAnswersPerType() throws Exception {
        setBannerLoaded(false);
        IronSource.testFailNextLoad();
        FqGame.showRewardedVideo(game, listener);
        List<Boolean> ready = new ArrayList<>();
        // Type 9 is none of the ad type constants and must answer false; banner is false after the
        // reset, and video is false after its failed load.
        for (int type : new int[]{FqGame.AD_TYPE_BANNER, FqGame.AD_TYPE_NATIVE, FqGame.AD_TYPE_INTER, FqGame.AD_TYPE_VIDEO, 9}) {
            ready.add(FqGame.isLoadComplete(game, type));
        }
        assertEquals(Arrays.asList(false, true, true, false, false), ready);
    }

    @Test
    public void adEventsReportedAndReportFailuresDoNotStopTheAd() throws Exception {
        setBannerLoaded(false);
        IronSource.testFailNextLoad();
        FqGame.showBannerAd(game, "home");
        assertTrue(await(2).contains("banner ironSource error"));
        ViewGroup banner = FloatingAdView.get().getAdBanner();
        assertEquals(0, banner.getChildCount());
        // The next report is answered with code 30010, yet the banner must still show and later
        // reports must still be sent.
        server.nextCode("sendAdAction", "30010");
        FqGame.showBannerAd(game, "home");
        await(3);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("banner ironSource click"), await(1));
    }

    @Test
    public void floatingAdViewFollowsResumedNonAdActivities() {
        // The banner's parent is the floating layer, and the layer's parent is the content view it
        // is attached to.
        View layer = (View) FloatingAdView.get().getAdBanner().getParent();
        assertSame(game.findViewById(android.R.id.content), layer.getParent());
        // Resuming a Facebook activity leaves the layer where it is, while a newly resumed game
        // activity takes it.
        Robolectric.buildActivity(FacebookActivity.class).setup();
        assertSame(game.findViewById(android.R.id.content), layer.getParent());
        TestHost.GameActivity other = Robolectric.buildActivity(TestHost.GameActivity.class).setup().get();
        assertSame(other.findViewById(android.R.id.content), layer.getParent());
    }
}
