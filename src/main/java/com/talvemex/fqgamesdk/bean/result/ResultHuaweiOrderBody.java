package com.talvemex.fqgamesdk.bean.result;

/**
 * Huawei order answer: the server order id and the Huawei product to buy.
 */
public class ResultHuaweiOrderBody {

    private String orderId;
    private Product product;

    public String getOrderId() {
        return orderId;
    }

    public Product getProduct() {
        return product;
    }

    public static class Product {
        private String productId;

        public String getProductId() {
            return productId;
        }
    }
}
