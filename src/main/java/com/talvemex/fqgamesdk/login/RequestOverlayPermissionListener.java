/*
 * Click listener that asks LoginActivity, held in its activity field, to open the
 * overlay-permission settings screen.
 */
package com.talvemex.fqgamesdk.login;

import android.view.View;

class RequestOverlayPermissionListener implements View.OnClickListener {

    LoginActivity activity;

    @Override
    public void onClick(View view) {
        activity.requestOverlayPermission();
    }

}
