/* Stand-in for Google Sign-In (not available here): builds the client and reads
 * SignInHubActivity's result. No result data means the user backed out (status 12501). */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra("id")) {
            return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token")), null);
        }
        return new Task<>(null, new ApiException(data == null ? 12501 : data.getIntExtra("status", 12500)));
    }
}
