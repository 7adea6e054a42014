package com.application.sparkapp.model.request;

import com.application.sparkapp.model.BaseResponseModel;

/**
 * Reply to a forgotten-password request: only the fields inherited from BaseResponseModel.
 */
public class ForgetPasswordRequestModel extends BaseResponseModel {
}
