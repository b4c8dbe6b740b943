/* Stand-in for the Adjust attribution SDK's listener OnEventTrackingSucceededListener (not available here). */
package com.adjust.sdk;

public interface OnEventTrackingSucceededListener {
    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
