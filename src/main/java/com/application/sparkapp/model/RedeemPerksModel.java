/*
 * Empty model class with no fields, methods or behaviour declared.
 */
package com.application.sparkapp.model;

public class RedeemPerksModel{
}
