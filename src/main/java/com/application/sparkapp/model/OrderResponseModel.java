/*
 * Holds an order response: error and success flags, an order id, a single message string, a list
 * of MessageEntity messages and an integer next_time_can_upload, each with plain accessors and no
 * other logic.
 */
package com.application.sparkapp.model;

import java.util.List;

public class OrderResponseModel {
    private boolean error;
    private String id_order;
    private boolean success;
    private String message_1;
    /**
     * Stays 0 unless set, as the booleans stay false and the references null.
     */
    private int next_time_can_upload;

    public int getNext_time_can_upload() {
        return next_time_can_upload;
    }

    public void setNext_time_can_upload(int next_time_can_upload) {
        this.next_time_can_upload = next_time_can_upload;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getId_order() {
        return id_order;
    }

    public void setId_order(String id_order) {
        this.id_order = id_order;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage_1() {
        return message_1;
    }

    public void setMessage_1(String message_1) {
        this.message_1 = message_1;
    }

    public List<MessageEntity> getMessage() {
        return message;
    }

    public void setMessage(List<MessageEntity> message) {
        this.message = message;
    }

    /**
     * Declared after the accessors that use it, which Java allows; the list is null until
     * setMessage is called.
     */
    private List<MessageEntity> message;

}
