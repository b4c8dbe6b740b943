/* Stand-in for the Adjust attribution SDK's event (not available here). */
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;
    private Double revenue;
    private String currency;

    /**
     * Any token is kept here, unchecked, unlike Adjust.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return revenue == null ? eventToken : eventToken + " " + revenue + " " + currency;
    }
}
