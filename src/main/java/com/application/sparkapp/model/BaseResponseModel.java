package com.application.sparkapp.model;

import java.util.List;

/**
 * Fields every backend reply carries: whether the request succeeded, and the messages keyed by
 * the field they are about. message stays null when the reply has none.
 */
public class BaseResponseModel {
    private boolean success;
    private List<MessageEntity> message;

    public boolean isSuccess() {
        return success;
    }

    public List<MessageEntity> getMessage() {
        return message;
    }
}
