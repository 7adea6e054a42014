/*
 * Holds the values of one order as they are gathered, starting from the access token given to the
 * constructor. Nothing is checked on the way in: each setter stores what it gets, null included.
 * getImages hands out the list itself, not a copy, so entries added through it become part of this
 * order. id_event and event_password have setters but no getters here.
 */
package com.application.sparkapp.model.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the values of an order before it is submitted. images starts empty and holds one
 * "filename=*=quantity" entry per uploaded photo.
 */
public class OrderRequestModel {
    private String access_token;
    private List<String> images;
    private String address_block;
    private String address_street_name;
    private String address_unit_number;
    private String address_postal;
    private String id_order_location;
    private String id_event;
    private String event_password;

    public OrderRequestModel(String access_token) {
        this.access_token = access_token;
        // The list is made here, so getImages never returns null, even before any photo has been
        // added.
        this.images = new ArrayList<>();
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Returns the live list: a caller adds to it, and nothing else in this class fills it.
     */
    public List<String> getImages() {
        return images;
    }

    public String getAddress_block() {
        return address_block;
    }

    public void setAddress_block(String address_block) {
        this.address_block = address_block;
    }

    public String getAddress_street_name() {
        return address_street_name;
    }

    public void setAddress_street_name(String address_street_name) {
        this.address_street_name = address_street_name;
    }

    public String getAddress_unit_number() {
        return address_unit_number;
    }

    public void setAddress_unit_number(String address_unit_number) {
        this.address_unit_number = address_unit_number;
    }

    public String getAddress_postal() {
        return address_postal;
    }

    public void setAddress_postal(String address_postal) {
        this.address_postal = address_postal;
    }

    public String getId_order_location() {
        return id_order_location;
    }

    public void setId_order_location(String id_order_location) {
        this.id_order_location = id_order_location;
    }

    public void setId_event(String id_event) {
        this.id_event = id_event;
    }

    public void setEvent_password(String event_password) {
        this.event_password = event_password;
    }
}
