/* Stand-in for the LINE SDK's LineAuthenticationParams (not available here): the stand-in signs in
 * with every scope, so the requested scopes are not kept. */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;

public class LineAuthenticationParams {

    public static class Builder {
        public Builder scopes(List<Scope> scopes) {
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams();
        }
    }
}
