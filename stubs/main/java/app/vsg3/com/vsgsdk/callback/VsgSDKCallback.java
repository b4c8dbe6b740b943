/* Stand-in for the VSG publisher SDK's result callback (the SDK is not available here). */
package app.vsg3.com.vsgsdk.callback;

import org.json.JSONObject;

public interface VsgSDKCallback {
    void onSuccess(JSONObject jsonObject);

    void onFailure(JSONObject jsonObject);

    void onStart();
}
