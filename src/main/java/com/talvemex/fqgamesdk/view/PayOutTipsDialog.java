/*
 * A confirm/cancel modal dialog built from the dialog_pay_out_tips layout in the pay_out_dialog
 * style. Both buttons share one click handler, which tells them apart by resolved resource id. The
 * handler calls the listener only for confirm and closes the dialog for either button.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class PayOutTipsDialog extends Dialog implements View.OnClickListener {

    private Button btnConfirm, btnCancel;
    private OnPayOutDialogListener onPayOutDialogListener;

    public PayOutTipsDialog(Context context, OnPayOutDialogListener onPayOutDialogListener) {
        super(context, AppUtils.getResourceId("pay_out_dialog", "style"));
        this.onPayOutDialogListener = onPayOutDialogListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("dialog_pay_out_tips", "layout"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        btnConfirm = findViewById(AppUtils.getResourceId("pay_out_tips_confirm_btn", "id"));
        btnCancel = findViewById(AppUtils.getResourceId("pay_out_tips_cancel_btn", "id"));
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is looked up by name again on each click and compared with the clicked view's id.
        // Any other view, including cancel, goes straight to dismiss.
        if (v.getId() == AppUtils.getResourceId("pay_out_tips_confirm_btn", "id")) {
            onPayOutDialogListener.confirm();
        }
        dismiss();
    }

    /**
     * Receives only confirmation; cancel is not reported.
     */
    public interface OnPayOutDialogListener {
        void confirm();
    }
}
