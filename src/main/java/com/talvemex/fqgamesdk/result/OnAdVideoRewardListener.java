/*
 * Callback for a rewarded video ad: one method for close with reward, one for a failed show.
 */
package com.talvemex.fqgamesdk.result;

public interface OnAdVideoRewardListener {
    void onAdVideoCloseAndReward();

    void onAdVideoShowFailed();
}
