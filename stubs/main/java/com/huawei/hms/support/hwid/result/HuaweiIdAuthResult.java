/* Stand-in for Huawei HMS Core's account kit (not available here): the sign-in screen's result, read
 * from its JSON. */
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private JSONObject json = new JSONObject();

    public HuaweiIdAuthResult fromJson(String text) throws JSONException {
        json = new JSONObject(text);
        return this;
    }

    public Status getStatus() {
        return new Status(json.optInt("statusCode", -1));
    }

    public String toJson() throws JSONException {
        return json.toString();
    }
}
