package com.application.sparkapp.model;

/**
 * Adds access_token to the fields inherited from BaseResponseModel. It is null when the login is
 * rejected.
 */
public class LoginModel extends BaseResponseModel {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
