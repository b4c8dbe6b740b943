/* Stand-in for the Google Play Install Referrer library (not available here): there is no Play
 * Store on this machine, so a connection answers SERVICE_UNAVAILABLE, unless a test has handed over
 * a referrer with testSetReferrer; the connection then answers OK and getInstallReferrer returns it.
 * testSetResponse makes the connection answer that code instead (null: as above). */
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

public class InstallReferrerClient {
    private static String testReferrer;
    private static long testClickSeconds;
    private static Integer testResponse;
    private final Context context;

    public static void testSetReferrer(String referrer) {
        testReferrer = referrer;
        testClickSeconds = System.currentTimeMillis() / 1000;
    }

    public static void testSetResponse(Integer code) {
        testResponse = code;
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;
    }

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(testResponse != null ? testResponse
                : testReferrer == null ? InstallReferrerResponse.SERVICE_UNAVAILABLE : InstallReferrerResponse.OK);
    }

    public void endConnection() {
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new ReferrerDetails(testReferrer, testClickSeconds, info.firstInstallTime / 1000, info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }
    }
}
