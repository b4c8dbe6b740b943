/*
 * Wraps Google Sign-In for the first login screen. init builds the client, and signIn launches the
 * sign-in activity from the fragment under request code 5630. onActivityResult, forwarded by that
 * fragment, reads the account and reports its id token or an error code to the stored callback.
 * The helper is a lazily created singleton, so the client and callback persist across screens
 * until replaced.
 */
package com.talvemex.fqgamesdk.login.google;

import android.content.Context;
import android.content.Intent;

import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInHelper {
    private static GoogleSignInHelper instance;
    private GoogleSignInClient client;
    /**
     * Holds the callback from the most recent signIn. A later signIn replaces it, and results go
     * to whichever callback is current.
     */
    private GoogleSignInCallback callback;

    public static GoogleSignInHelper getInstance() {
        if (instance == null) {
            instance = new GoogleSignInHelper();
        }
        return instance;
    }

    /**
     * One OAuth client id from a string resource serves both the ID token and the server auth
     * code. init also asks for email and the Drive app-data scope, and calling it again replaces
     * the client.
     */
    public void init(Context context) {
        String clientId = context.getString(AppUtils.getResourceId("google_oauth_client_id", "string"));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(clientId)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        client = GoogleSignIn.getClient(context, gso);
        LogUtils.logInfo("FQSDK_LOG", "mGoogleSignInClient：" + client);
    }

    public void signIn(FirstLoginFragment fragment, GoogleSignInCallback callback) {
        // Without a prior init there is no client, so sign-in quietly does nothing and the
        // callback is never invoked.
        if (client == null) {
            return;
        }
        this.callback = callback;
        Intent signInIntent = client.getSignInIntent();
        fragment.startActivityForResult(signInIntent, 5630);


    }

    public void signOut() {
        if (client == null) {
            return;
        }

        client.signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5630) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }


    /**
     * getResult throws ApiException when sign-in failed, and the callback then gets "failed code="
     * followed by the status code. On success it gets the account's ID token, which init requested
     * through requestIdToken.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            LogUtils.logInfo("FQSDK_LOG", "ggId：" + account.getId());
            if (callback != null) {
                callback.onSuccess(account.getIdToken());
            }

        } catch (ApiException e) {

            LogUtils.logError("FQSDK_LOG", "signInResult:failed code=" + e.getStatusCode());
            if (callback != null) {
                callback.onFailure("failed code=" + e.getStatusCode());
            }

        }
    }

    public interface GoogleSignInCallback {
        void onSuccess(String token);

        void onFailure(String msg);
    }

}
