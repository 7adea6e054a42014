package com.application.sparkapp.filemodel;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * An image file picked from the gallery or shot by the camera, with its thumbnail and its place
 * in the picker's selection (0 when not selected). Returned to the photo summary by Parcels.wrap,
 * so the fields are package-private.
 */
@Parcel
public class Media {
    String path;
    String thumbnail;
    boolean selected;
    int selectedIndex;

    @ParcelConstructor
    public Media(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
