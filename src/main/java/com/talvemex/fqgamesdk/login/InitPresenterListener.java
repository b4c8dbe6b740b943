/*
 * Click listener that reruns LoginActivity.initPresenter on the activity held in its activity
 * field.
 */
package com.talvemex.fqgamesdk.login;

import android.view.View;

class InitPresenterListener implements View.OnClickListener {

    LoginActivity activity;

    @Override
    public void onClick(View view) {
        activity.initPresenter();
    }

}
