/* Stand-in for the Adjust attribution SDK's event success data (not available here). */
package com.adjust.sdk;

public class AdjustEventSuccess {
    public String eventToken;

    AdjustEventSuccess(String eventToken) {
        this.eventToken = eventToken;
    }
}
