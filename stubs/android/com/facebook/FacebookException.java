// Stand-in for the Facebook SDK's error type (sign-in service; the real SDK is not served here).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
