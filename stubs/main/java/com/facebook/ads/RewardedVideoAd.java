/* Stand-in for the Facebook Audience Network SDK's rewarded video (not available here). The SDK
 * never creates or loads one, so only what it asks of an ad it holds is here. */
package com.facebook.ads;

public class RewardedVideoAd implements Ad {
    private boolean loaded;
    private boolean shown;

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return shown;
    }

    public boolean show() {
        if (!loaded || shown) return false;
        shown = true;
        return true;
    }
}
