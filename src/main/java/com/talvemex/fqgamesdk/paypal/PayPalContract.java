/*
 * Defines the three roles of the PayPal flow. The data source performs the order and charge
 * requests and reports through RxJava observers. The presenter turns the responses into view
 * calls. The view runs the PayPal step, supplies the uid for the charge and shows the outcome.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface PayPalContract {

    interface PayPalDataSource {
        void requestPayPalOrder(PaymentInfo paymentInfo, Observer<ResultContent<ResultPayPalInit>> observer);

        /**
         * orderNo is the order id returned by the order request, and uid identifies the paying
         * user.
         */
        void requestPay(String nonce, String orderNo, String uid, Observer<ResultContent<JSONObject>> observer);
    }

    interface PayPalPresenter extends BasePresenter {
        void startPayPalInit(PaymentInfo paymentInfo);

        void startPay(String nonce, String orderNo);
    }

    interface PayPalView extends BaseView<PayPalPresenter> {
        void onPayPalInit(ResultPayPalInit result);

        String getUid();

        void onPaySuccess();

        void onPayFailed(String msg);
    }
}
