/*
 * A modal dialog with the dialog_loading layout and my_dialog style. The back key and outside taps
 * cannot close it, so the code that shows it must dismiss it.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, AppUtils.getResourceId("my_dialog", "style"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("dialog_loading", "layout"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
