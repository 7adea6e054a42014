package com.application.sparkapp.model;

/**
 * Reply to a logout: only the fields inherited from BaseResponseModel.
 */
public class LogoutModel extends BaseResponseModel {
}
