package com.talvemex.fqgamesdk.bean.result;

/**
 * Order state answer: status "1" when paid, and the amount paid.
 */
public class ResultCheckPayResultBody {

    private String status;
    private String orderAmount;

    public String getStatus() {
        return status;
    }

    public String getOrderAmount() {
        return orderAmount;
    }
}
