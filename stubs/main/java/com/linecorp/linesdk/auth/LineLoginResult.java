/* Stand-in for the LINE SDK's LineLoginResult and the types it returns (response code, profile,
 * credential with its access token, error data), which are top-level classes in the real SDK
 * (not available here). */
package com.linecorp.linesdk.auth;

import android.net.Uri;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final String userId;
    private final String token;
    private final String error;

    LineLoginResult(LineApiResponseCode responseCode, String userId, String token, String error) {
        this.responseCode = responseCode;
        this.userId = userId;
        this.token = token;
        this.error = error;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineProfile getLineProfile() {
        return userId == null ? null : new LineProfile(userId);
    }

    public LineCredential getLineCredential() {
        return token == null ? null : new LineCredential(new LineAccessToken(token));
    }

    public LineApiError getErrorData() {
        return new LineApiError(error);
    }

    /**
     * Only three codes exist here, while the real SDK's enum also has network, server and internal
     * error codes.
     */
    public enum LineApiResponseCode {
        SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR
    }

    public static class LineProfile {
        private final String userId;

        LineProfile(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Made from the last four characters of the user id, where the real SDK returns the name
         * the user set in LINE.
         */
        public String getDisplayName() {
            return "LINE user " + userId.substring(userId.length() - 4);
        }

        /** The stand-in user has no picture. */
        public Uri getPictureUrl() {
            return null;
        }
    }

    public static class LineCredential {
        private final LineAccessToken accessToken;

        LineCredential(LineAccessToken accessToken) {
            this.accessToken = accessToken;
        }

        public LineAccessToken getAccessToken() {
            return accessToken;
        }
    }

    public static class LineAccessToken {
        private final String tokenString;

        LineAccessToken(String tokenString) {
            this.tokenString = tokenString;
        }

        public String getTokenString() {
            return tokenString;
        }
    }

    public static class LineApiError {
        private final String message;

        LineApiError(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "LineApiError{message='" + message + "'}";
        }
    }
}
