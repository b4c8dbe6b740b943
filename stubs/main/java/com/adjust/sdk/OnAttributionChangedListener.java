/* Stand-in for the Adjust attribution SDK's listener OnAttributionChangedListener (not available here). */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
