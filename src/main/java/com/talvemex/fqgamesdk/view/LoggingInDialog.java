/*
 * A modal dialog with the dialog_logging_in layout. Its one button reports a switch-account
 * request through an optional callback and then closes the dialog. The back key and outside taps
 * cannot close it.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 登录时弹的dialog
 **/

public class LoggingInDialog extends Dialog implements View.OnClickListener {

    private OnSwitchAccountListener mOnSwitchAccountListener;
    private Button mSwitchAccount;

    public LoggingInDialog(Context context, OnSwitchAccountListener onSwitchAccountListener) {
        super(context, AppUtils.getResourceId("my_dialog", "style"));
        this.mOnSwitchAccountListener = onSwitchAccountListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("dialog_logging_in", "layout"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mSwitchAccount = findViewById(AppUtils.getResourceId("switch_account_btn", "id"));
        mSwitchAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, the button only dismisses. The listener runs before dismiss, so it
        // receives the dialog while it is still showing.
        if (null != this.mOnSwitchAccountListener) {
            mOnSwitchAccountListener.onClick(this);
        }

        this.dismiss();
    }

    /**
     * Callback for the switch-account button. It receives the dialog that raised it.
     */
    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }
}
