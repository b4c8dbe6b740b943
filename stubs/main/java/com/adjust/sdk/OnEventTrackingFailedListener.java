/* Stand-in for the Adjust attribution SDK's listener OnEventTrackingFailedListener (not available here). */
package com.adjust.sdk;

public interface OnEventTrackingFailedListener {
    void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData);
}
