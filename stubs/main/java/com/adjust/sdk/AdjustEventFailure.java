/* Stand-in for the Adjust attribution SDK's event failure data (not available here); the
 * stand-in tracks every event, so none is ever made. */
package com.adjust.sdk;

public class AdjustEventFailure {
    public String eventToken;
}
