/*
 * Answers two network questions without keeping any state: whether the active connection is Wi-Fi,
 * read from ConnectivityManager through the context that AppUtils supplies, and which local
 * address to report, found by walking every network interface and its addresses in enumeration
 * order and returning the first match.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtil {

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network, when it exists but is not yet connected, or when
        // it is mobile or any other type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The first non-loopback address of the device (IPv4 when useIPv4), or "" when there is none.
     */
    public static String getRequestIp(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Comparing the instanceof result with useIPv4 picks an IPv4 address when true
                    // and any non-IPv4 one, such as IPv6, when false; loopback is skipped in both
                    // cases.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The failure only goes to the log, so the method falls through to the same
            // empty-string result as when nothing matches.
            e.printStackTrace();
        }
        return "";
    }
}
