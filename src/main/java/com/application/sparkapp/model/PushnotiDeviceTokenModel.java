package com.application.sparkapp.model;

/**
 * Reply to storing the push device token: only the fields inherited from BaseResponseModel.
 */
public class PushnotiDeviceTokenModel extends BaseResponseModel {
}
