/*
 * A modal dialog that shows an error message built from the string resource pay_error_tips and the
 * given text, in the my_dialog style, with one button that dismisses it.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class ErrorTipsDialog extends Dialog implements View.OnClickListener{
    private TextView tvTips;
    private Button btnSure;
    private String errorTips;

    public ErrorTipsDialog(Context context, String errorTips) {
        super(context, AppUtils.getResourceId("my_dialog", "style"));
        this.errorTips = errorTips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("dialog_error_tips", "layout"));
        // Neither the back key nor a tap outside closes it, so the button is the only way to close
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tvTips = findViewById(AppUtils.getResourceId("error_tips_tv", "id"));
        // The resource text is the format; errorTips fills its placeholder.
        tvTips.setText(String.format(AppUtils.getString(AppUtils.getResourceId("pay_error_tips", "string")), errorTips));
        btnSure = findViewById(AppUtils.getResourceId("error_tips_btn", "id"));
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
