package com.application.sparkapp.model;

/**
 * One entry of a reply's "message" list: the request field it is about (e.g. "email",
 * "access_token") and the text to show for it.
 */
public class MessageEntity {
    private String key;
    private String error_message;

    public String getKey() {
        return key;
    }

    public String getError_message() {
        return error_message;
    }
}
