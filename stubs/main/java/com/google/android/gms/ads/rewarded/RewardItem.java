/* Stand-in for the Google Mobile Ads SDK's reward item (not available here): the reward of one
 * placeholder video watched to its end. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    RewardItem() {
    }
}
