/* Stand-in for Huawei HMS Core's account kit (not available here): silent sign-in succeeds only while
 * an account is signed in; the sign-in screen's Intent is answered through
 * HuaweiIdAuthManager.signInScreenResult. */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public Task<AuthHuaweiId> silentSignIn() {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        return new Task<>(account, account == null ? new ApiException(new Status(HuaweiIdAuthManager.SIGN_IN_REQUIRED)) : null);
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }
}
