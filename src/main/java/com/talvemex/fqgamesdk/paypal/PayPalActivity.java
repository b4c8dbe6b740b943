/*
 * Acts as the view of the PayPal payment flow and owns its UI state: the payment details from the
 * launching intent, the loading dialog and the presenter. onCreate checks the details, wires
 * PayPalPresenterImpl to a PayPalRepository and starts the server call. onPayPalInit then drives
 * the Braintree PayPal request, and its listeners either hand the nonce to the presenter or report
 * failure. Each outcome ends in onPaySuccess or onPayFailed, which notify the optional
 * SdkBridge.payCallback, close the dialog and finish. The back key is swallowed, so the user
 * cannot leave with it while the payment runs.
 */
package com.talvemex.fqgamesdk.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ContentResizer;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.ToastUtil;
import com.talvemex.fqgamesdk.view.LoadingDialog;

/**
 * Runs one PayPal payment. It fetches a Braintree token and order id from the server, gets a nonce
 * from PayPal, and sends it back to charge. The result goes to SdkBridge.payCallback, then the
 * activity finishes.
 */
public class PayPalActivity extends BaseActivity implements PayPalContract.PayPalView {

    private PayPalContract.PayPalPresenter presenter;
    private LoadingDialog loadingDialog;
    private PaymentInfo paymentInfo;

    public static Intent createIntent(Activity context, PaymentInfo paymentInfo) {
        Intent intent = new Intent(context, PayPalActivity.class);
        // This extra key must match the one read with getParcelableExtra in onCreate.
        intent.putExtra("paymentInfo", paymentInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_pay_pal", "layout"));

        Intent intent = getIntent();
        paymentInfo = intent.getParcelableExtra("paymentInfo");
        checkPaymentInfo();
        // checkPaymentInfo calls finish on incomplete details, and isFinishing then stops setup
        // before any dialog or request is created.
        if (isFinishing()) return;
        PayPalContract.PayPalDataSource dataSource = new PayPalRepository();
        // The presenter's constructor calls setPresenter on this activity, which is how the field
        // gets filled; the local variable only serves the two calls below.
        PayPalContract.PayPalPresenter presenter = new PayPalPresenterImpl(this, dataSource);
        presenter.start();

        loadingDialog = new LoadingDialog(this);
        // The dialog is shown before the init request and stays up until a success or failure
        // handler dismisses it.
        loadingDialog.show();

        presenter.startPayPalInit(paymentInfo);

        ContentResizer.attach(this);
    }

    private void checkPaymentInfo() {
        // The bill number, amount and uid must all be present; TextUtils.isEmpty rejects null and
        // empty strings alike.
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo())
                || TextUtils.isEmpty(paymentInfo.getOrderAmount())
                || TextUtils.isEmpty(paymentInfo.getUid())) {
            showToast(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));
            onPayFailed(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));
            finish();
        }
    }

    @Override
    public void setPresenter(PayPalContract.PayPalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPayPalInit(final ResultPayPalInit result) {
        try {
            // newInstance attaches a BraintreeFragment to this activity with the token from the
            // init response, and throws InvalidArgumentException when the token is unusable, which
            // the catch below handles.
            BraintreeFragment braintreeFragment = BraintreeFragment.newInstance(this, result.getBraintreeToken());
            braintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    LogUtils.logInfo("PayPalActivity", "onPaymentMethodNonceCreated: " + paymentMethodNonce.getDescription());
                    LogUtils.logInfo("PayPalActivity", "onPaymentMethodNonceCreated: nonce received");

                    // The order id comes from the same init result, so the server charge is tied
                    // to the order created during init.
                    presenter.startPay(paymentMethodNonce.getNonce(), result.getOrderId());
                }
            });

            braintreeFragment.addListener(new BraintreeCancelListener() {
                @Override
                public void onCancel(int requestCode) {
                    // Use this to handle a cancellation event
                    LogUtils.logInfo("PayPalActivity", "onCancel: " + requestCode);
                    onPayFailed("user cancel pay");
                }
            });

            braintreeFragment.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception error) {
                    // Use this to handle error
                    error.printStackTrace();
                    LogUtils.logInfo("PayPalActivity", "onError: " + error);
                    onPayFailed("other pay failed");
                }
            });

            // The amount string from PaymentInfo is passed on unchanged and charged in US dollars
            // as an immediate sale.
            PayPalRequest request = new PayPalRequest(paymentInfo.getOrderAmount())
                    .currencyCode("USD")
                    .intent("sale");
            PayPal.requestOneTimePayment(braintreeFragment, request);
        } catch (InvalidArgumentException e) {
            // There was an issue with your authorization string.
            e.printStackTrace();
            onPayFailed("other pay failed");
        }
    }

    @Override
    public String getUid() {
        // Returns an empty string rather than null when no payment details were read.
        return paymentInfo != null ? paymentInfo.getUid() : "";
    }

    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onPaySuccess() {
        String msg = AppUtils.getString(AppUtils.getResourceId("pay_success", "string"));
        ToastUtil.showToast(msg);
        // The callback is optional; when none is registered, the toast is the only sign of the
        // result.
        if (SdkBridge.payCallback != null) SdkBridge.payCallback.onSuccess(msg);
        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void onPayFailed(String msg) {
        ToastUtil.showToast(msg);
        if (SdkBridge.payCallback != null) SdkBridge.payCallback.onFail(msg);
        // the dialog does not exist yet when the payment info check fails
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot close the screen mid-payment; all other keys get
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
