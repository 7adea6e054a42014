package com.application.sparkapp.filemodel;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A photo of the print summary: the file it came from, its crop once the user cropped it, its
 * thumbnail and how many prints of it are ordered. Carried by Parcels.wrap and stored by Gson in
 * the summary, so the fields are package-private.
 */
@Parcel
public class Photo {
    String original;
    String croped;
    String thumbnail;
    int quantity;

    /**
     * A new photo is printed once.
     */
    @ParcelConstructor
    public Photo(String original) {
        this.original = original;
        this.quantity = 1;
    }

    /**
     * The file that is printed: the crop once there is one, else the original.
     */
    public String getPath() {
        return croped != null ? croped : original;
    }

    /**
     * The file the photo came from; each crop starts from it.
     */
    public String getOriginal() {
        return original;
    }

    public String getCroped() {
        return croped;
    }

    public void setCroped(String croped) {
        this.croped = croped;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void increase() {
        quantity++;
    }

    public void decrease() {
        quantity--;
    }
}
