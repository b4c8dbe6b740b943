/*
 * Single-method callback for an exit event; it takes no arguments and returns nothing.
 */
package com.talvemex.fqgamesdk.result;

public interface OnExitListener {
    void onExit();
}
