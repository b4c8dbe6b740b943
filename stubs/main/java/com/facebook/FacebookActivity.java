/* Stand-in for the Facebook SDK's login screen (not available here): it signs in this machine's
 * Facebook user (made once with a random id and token, kept in the app's preferences) and returns
 * it at once as its result, which reaches the caller's onActivityResult (request code 64206) and
 * CallbackManager. testCancelNext / testFailNext make the next sign-in cancel or fail. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.security.SecureRandom;
import java.util.UUID;

public class FacebookActivity extends Activity {
    private static String next;

    public static void testCancelNext() {
        next = "cancel";
    }

    public static void testFailNext() {
        next = "fail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (next == null) {
            SharedPreferences prefs = getSharedPreferences("com.facebook.standin", MODE_PRIVATE);
            if (!prefs.contains("user_id")) {
                prefs.edit().putString("user_id", String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE))
                        .putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
            }
            int appId = getResources().getIdentifier("facebook_app_id", "string", getPackageName());
            setResult(RESULT_OK, new Intent().putExtra("user_id", prefs.getString("user_id", null))
                    .putExtra("token", prefs.getString("token", null))
                    .putExtra("app_id", appId == 0 ? null : getString(appId)));
        } else {
            setResult(RESULT_CANCELED, "fail".equals(next) ? new Intent().putExtra("error", "Facebook sign-in failed") : null);
        }
        next = null;
        finish();
    }
}
