/*
 * Empty request model; it declares no fields, methods or behaviour.
 */
package com.application.sparkapp.model.request;

public class UserRequestUpdateProfileModel {
}
