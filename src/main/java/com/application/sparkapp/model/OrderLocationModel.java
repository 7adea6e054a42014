package com.application.sparkapp.model;

/**
 * Reply to the order location request. No caller reads the locations themselves, so only the
 * fields inherited from BaseResponseModel are kept.
 */
public class OrderLocationModel extends BaseResponseModel {
}
