/* Stand-in for the LINE SDK's login scopes (not available here): scopes are granted without being
 * modelled. */
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope();

    private Scope() {
    }
}
