package com.application.sparkapp.model.request;

import com.application.sparkapp.model.BaseResponseModel;

/**
 * Reply to a password change: only the fields inherited from BaseResponseModel. A null message
 * means the password was changed.
 */
public class UserRequestModel extends BaseResponseModel {
}
