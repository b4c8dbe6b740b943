/*
 * Implements the data source. Each request body is built with RequestFactory and handed, together
 * with the caller's observer, to the shared RetrofitUtils instance. Results and errors reach the
 * observer from there, and this class keeps no state.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PayPalRepository implements PayPalContract.PayPalDataSource {

    @Override
    public void requestPayPalOrder(PaymentInfo paymentInfo, Observer<ResultContent<ResultPayPalInit>> observer) {
        // The order request is built from the full payment details, while the charge below needs
        // only the nonce, order number and uid.
        RetrofitUtils.getInstance().payPalOrder(
                RequestFactory.getInstance().buildPayPalOrderRequest(paymentInfo), observer);
    }

    @Override
    public void requestPay(String nonce, String orderNo, String uid, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().payPalPay(
                RequestFactory.getInstance().buildPayPalPayRequest(nonce, orderNo, uid), observer);
    }
}
