/* Stand-in for the LINE SDK's LineLoginApi (not available here): the login intent opens the
 * stand-in LineAuthenticationActivity, whose result is read back here. No result data means the
 * user backed out (CANCEL). */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

public class LineLoginApi {

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(context, LineAuthenticationActivity.class);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return new LineLoginResult(LineLoginResult.LineApiResponseCode.CANCEL, null, null, null);
        }
        return new LineLoginResult(LineLoginResult.LineApiResponseCode.valueOf(data.getStringExtra("code")),
                data.getStringExtra("user_id"), data.getStringExtra("token"), data.getStringExtra("error"));
    }
}
