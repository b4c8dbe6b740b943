/* Stand-in for Huawei HMS Core's account kit (not available here): a HUAWEI ID generated on this
 * machine, with random ids and access token. */
package com.huawei.hms.support.hwid.result;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthHuaweiId {
    private final String openId = UUID.randomUUID().toString().replace("-", "");
    private final String unionId = UUID.randomUUID().toString().replace("-", "");
    private final String accessToken = UUID.randomUUID().toString();
    private final String displayName = "hw_" + openId.substring(0, 8);

    public String getOpenId() {
        return openId;
    }

    public String toJson() throws JSONException {
        return new JSONObject().put("openId", openId).put("unionId", unionId)
                .put("accessToken", accessToken).put("displayName", displayName).toString();
    }
}
