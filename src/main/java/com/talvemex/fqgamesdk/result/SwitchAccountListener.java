/*
 * Single-method callback for a logout; it takes no arguments and returns nothing.
 */
package com.talvemex.fqgamesdk.result;

public interface SwitchAccountListener {
    void onLogout();
}
