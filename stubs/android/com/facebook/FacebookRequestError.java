// Stand-in for the Facebook SDK's request error (sign-in service; the real SDK is not served here):
// why a GraphRequest failed, as the HTTP status (0 when no reply came) and the Graph's message.
package com.facebook;

public final class FacebookRequestError {

    private final int statusCode;
    private final String errorMessage;

    FacebookRequestError(int statusCode, String errorMessage) {
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "{HttpStatus: " + statusCode + ", errorMessage: " + errorMessage + "}";
    }
}
