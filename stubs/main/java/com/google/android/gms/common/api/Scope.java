/* Stand-in for Google Play services' OAuth Scope (not available here): scopes are granted without
 * being modelled. */
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String scopeUri) {
    }
}
