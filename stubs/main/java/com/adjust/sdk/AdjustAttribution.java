/* Stand-in for the Adjust attribution SDK's attribution (not available here). */
package com.adjust.sdk;

public class AdjustAttribution {
    private final String network;

    AdjustAttribution(String network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return "network: " + network;
    }
}
