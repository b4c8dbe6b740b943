package com.talvemex.fqgamesdk.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.utils.ActivityStack;

/**
 * Tracks every SDK activity on ActivityStack while it lives, so exitApp can finish them.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}
