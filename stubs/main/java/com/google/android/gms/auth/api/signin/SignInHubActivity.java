/* Stand-in for Google Sign-In's sign-in screen (not available here): it signs in this machine's
 * Google account (made once with a random id and ID token, kept in the app's preferences) and
 * returns it at once as its result, which reaches the caller's onActivityResult (request code
 * 5630 here). The ID token is given only when the options asked for one. testCancelNext /
 * testFailNext make the next sign-in cancel (status 12501) or fail (status 12500). */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.security.SecureRandom;
import java.util.UUID;

public class SignInHubActivity extends Activity {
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
            SharedPreferences prefs = getSharedPreferences("com.google.android.gms.standin", MODE_PRIVATE);
            if (!prefs.contains("id")) {
                prefs.edit().putString("id", String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE))
                        .putString("id_token", UUID.randomUUID().toString().replace("-", "")).apply();
            }
            boolean withIdToken = getIntent().getStringExtra("client_id") != null;
            setResult(RESULT_OK, new Intent().putExtra("id", prefs.getString("id", null))
                    .putExtra("id_token", withIdToken ? prefs.getString("id_token", null) : null));
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra("status", "fail".equals(next) ? 12500 : 12501));
        }
        next = null;
        finish();
    }
}
