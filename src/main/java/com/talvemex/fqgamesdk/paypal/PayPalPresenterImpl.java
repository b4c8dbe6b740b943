/*
 * Connects the PayPal view to the data source and turns server responses into view callbacks.
 * startPayPalInit requests an order and, on success, hands the response body to the view, which
 * later calls startPay with the nonce. Both requests treat response code "00000" as success. Any
 * other code passes the server's message to onPayFailed, and an error from the request sends a
 * generic failure message.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PayPalPresenterImpl implements PayPalContract.PayPalPresenter {

    private PayPalContract.PayPalView view;
    private PayPalContract.PayPalDataSource dataSource;

    public PayPalPresenterImpl(PayPalContract.PayPalView view, PayPalContract.PayPalDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        // The presenter registers itself on the view here, so callers only need to construct it.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        //空实现
    }

    @Override
    public void startPayPalInit(PaymentInfo paymentInfo) {
        dataSource.requestPayPalOrder(paymentInfo, new Observer<ResultContent<ResultPayPalInit>>() {
            @Override
            public void onSubscribe(Disposable d) {
                //空实现
            }

            @Override
            public void onNext(ResultContent<ResultPayPalInit> result) {
                LogUtils.logInfo("PayPalPresenter", "payPalInit onNext: " + result.getHead().getResponseCode());
                // The constant comes first, so a null response code counts as failure instead of
                // throwing.
                if ("00000".equals(result.getHead().getResponseCode())) {
                    view.onPayPalInit(result.getBody());
                } else {
                    view.onPayFailed(result.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onPayFailed("other pay failed");
            }

            @Override
            public void onComplete() {
                //空实现
            }
        });
    }

    @Override
    public void startPay(String nonce, String orderNo) {
        // The uid is read from the view at call time, so the view must still hold its payment
        // details when the nonce arrives.
        dataSource.requestPay(nonce, orderNo, view.getUid(), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                //空实现
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                // The whole response is serialized with Gson only for this log line.
                LogUtils.logInfo("PayPalPresenter", "payPalPay onNext: " + new Gson().toJson(result));
                if ("00000".equals(result.getHead().getResponseCode())) {
                    view.onPaySuccess();
                } else {
                    view.onPayFailed(result.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Any error from the request gives the same generic message as the PayPal errors
                // in the activity.
                view.onPayFailed("other pay failed");
            }

            @Override
            public void onComplete() {
                //空实现
            }
        });
    }
}
