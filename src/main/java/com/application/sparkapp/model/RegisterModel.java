package com.application.sparkapp.model;

/**
 * Adds access_token to the fields inherited from BaseResponseModel; it is set once the account is
 * made (or a known Facebook user is signed in).
 */
public class RegisterModel extends BaseResponseModel {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
