/* Stand-in for the Facebook SDK's LoginButton (not available here): a button that, when clicked,
 * starts the stand-in FacebookActivity for result (request code 64206) from its fragment, or else
 * from its activity. Permissions are not modelled: the stand-in user grants them all. */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FacebookActivity.class);
            if (fragment != null) {
                fragment.startActivityForResult(intent, 64206);
            } else {
                ((Activity) getContext()).startActivityForResult(intent, 64206);
            }
        });
    }

    public void setReadPermissions(String... permissions) {
    }

    public void setPermissions(String... permissions) {
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
