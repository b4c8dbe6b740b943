/* Stand-in for the VSG publisher SDK's logout callback (the SDK is not available here). */
package app.vsg3.com.vsgsdk.callback;

public interface VsgSDKLogoutCallback {
    void logout();
}
