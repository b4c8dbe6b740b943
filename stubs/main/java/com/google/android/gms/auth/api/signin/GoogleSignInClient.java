/* Stand-in for Google Sign-In's client (not available here): its sign-in intent opens the
 * stand-in SignInHubActivity; signing out has nothing to clear and completes at once. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class).putExtra("client_id", options.idTokenClientId);
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
