package com.application.sparkapp.model;

/**
 * Adds filename to the fields inherited from BaseResponseModel: the server's name for the uploaded
 * photo, which the order then lists.
 */
public class UploadPhotoModel extends BaseResponseModel {
    private String filename;

    public String getFilename() {
        return filename;
    }
}
