package com.application.sparkapp.model.request;

import java.util.List;

/**
 * Reply to a contact request. Unlike the other replies, message is a list of plain texts; the
 * first one is shown to the user.
 */
public class ContactUsRequestModel {
    private List<String> message;

    public List<String> getMessage() {
        return message;
    }
}
