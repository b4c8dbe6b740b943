/* Stand-in for the LINE SDK's login screen (not available here): it signs in this machine's LINE
 * user (made once with a random user id and access token, kept in the app's preferences) and
 * returns it at once as its result, which reaches the caller's onActivityResult (request code 3212
 * here). testCancelNext / testFailNext make the next sign-in cancel or fail. */
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class LineAuthenticationActivity extends Activity {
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
            SharedPreferences prefs = getSharedPreferences("com.linecorp.linesdk.standin", MODE_PRIVATE);
            if (!prefs.contains("user_id")) {
                prefs.edit().putString("user_id", "U" + UUID.randomUUID().toString().replace("-", ""))
                        .putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
            }
            setResult(RESULT_OK, new Intent().putExtra("code", "SUCCESS")
                    .putExtra("user_id", prefs.getString("user_id", null))
                    .putExtra("token", prefs.getString("token", null)));
        } else if ("fail".equals(next)) {
            setResult(RESULT_CANCELED, new Intent().putExtra("code", "AUTHENTICATION_AGENT_ERROR")
                    .putExtra("error", "LINE sign-in failed"));
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra("code", "CANCEL"));
        }
        next = null;
        finish();
    }
}
