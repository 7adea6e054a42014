package com.application.sparkapp.filemodel;

/**
 * A photo cut to the print size for an order: its file, how many prints, and once uploaded the
 * server's filename for it.
 */
public class CropedPhoto {
    private String path;
    private int quantity;
    private boolean upload;
    private String filename;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
