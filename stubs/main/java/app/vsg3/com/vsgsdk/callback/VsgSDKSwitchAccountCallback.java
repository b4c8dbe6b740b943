/* Stand-in for the VSG publisher SDK's switch-account callback (the SDK is not available here). */
package app.vsg3.com.vsgsdk.callback;

public interface VsgSDKSwitchAccountCallback {
    void switchAccount();
}
