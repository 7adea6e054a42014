package com.application.sparkapp.model;

/**
 * Adds the signed-in user to the fields inherited from BaseResponseModel. user is null when the
 * access token is not accepted.
 */
public class UserResponseModel extends BaseResponseModel {
    private UserModel user;

    public UserModel getUser() {
        return user;
    }
}
