/* Stand-in for the Facebook SDK's deferred app links (not available here): no install here came
 * from an ad's link, so the fetch always reports that there is no deferred link (null). */
package com.facebook.applinks;

import android.content.Context;

import org.json.JSONObject;

public class AppLinkData {
    private final JSONObject appLinkData = new JSONObject();

    private AppLinkData() {
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public JSONObject getAppLinkData() {
        return appLinkData;
    }
}
