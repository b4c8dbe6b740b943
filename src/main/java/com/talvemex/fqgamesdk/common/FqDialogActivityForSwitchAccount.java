/*
 * Shows a confirm-or-cancel screen as its own Activity. onCreate inflates a layout looked up by
 * name and then wires both text views to this class as click listener. Confirm logs out through
 * SdkBridge before closing, while cancel and the back button only close the screen.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class FqDialogActivityForSwitchAccount extends Activity implements View.OnClickListener{

	protected TextView confirmTextView;
	protected TextView cancelTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initViews, because findViewById searches it; without it
		// both views would be null and setting their listeners would throw.
		setContentView(AppUtils.getLayoutId("fq_dialog_activity_for_switch_account"));

		initViews();
	}

	public void initViews(){
		
		confirmTextView = this.findViewById(AppUtils.getResourceId("fq_co_dialog_confirm_tv", "id"));
		cancelTextView = this.findViewById(AppUtils.getResourceId("fq_co_dialog_cancel_tv", "id"));
		
		confirmTextView.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		// Ids are resolved by resource name on each click, so the check matches whichever id that
		// name maps to at run time; a click on any other view does nothing.
		if (v.getId() == AppUtils.getResourceId("fq_co_dialog_confirm_tv", "id")) {
			
			SdkBridge.onLogout();
			finish();
		} else if (v.getId() == AppUtils.getResourceId("fq_co_dialog_cancel_tv", "id")) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Makes back behave like cancel: the screen closes and no logout happens.
		finish();
	}
}
