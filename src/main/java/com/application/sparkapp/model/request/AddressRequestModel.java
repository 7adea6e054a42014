package com.application.sparkapp.model.request;

import com.application.sparkapp.model.BaseResponseModel;

/**
 * Reply to an address update: only the fields inherited from BaseResponseModel. A null message
 * means the address was saved.
 */
public class AddressRequestModel extends BaseResponseModel {
}
