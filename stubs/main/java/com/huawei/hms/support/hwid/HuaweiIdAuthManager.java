/* Stand-in for Huawei HMS Core's account kit (not available here): signs in a HUAWEI ID generated on
 * this machine. Nobody is signed in at first, so silent sign-in fails and the sign-in screen runs; its
 * result is made by the test hook signInScreenResult. */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthManager {
    public static final int SIGN_IN_REQUIRED = 2002;
    public static final int SIGN_IN_CANCELLED = 2012;
    private static AuthHuaweiId authResult;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static AuthHuaweiId getAuthResult() {
        return authResult;
    }

    /**
     * Test hook: the result Intent of the sign-in screen (request code 3000). accept signs in a new
     * generated account; otherwise the user cancels and nobody is signed in.
     */
    public static Intent signInScreenResult(boolean accept) {
        authResult = accept ? new AuthHuaweiId() : null;
        JSONObject result = new JSONObject();
        try {
            result.put("statusCode", accept ? 0 : SIGN_IN_CANCELLED);
            if (accept) result.put("huaweiId", new JSONObject(authResult.toJson()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result.toString());
    }
}
