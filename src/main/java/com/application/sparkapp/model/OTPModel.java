/*
 * Adds one OTP token string, with getter and setter, to BaseResponseModel.
 */
package com.application.sparkapp.model;

public class OTPModel extends BaseResponseModel {
    private String token_otp;

    public String getToken_otp() {
        return token_otp;
    }

    public void setToken_otp(String token_otp) {
        this.token_otp = token_otp;
    }
}
