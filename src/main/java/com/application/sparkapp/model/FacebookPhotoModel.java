package com.application.sparkapp.model;

import org.parceler.Parcel;

import java.util.List;

/**
 * One Facebook photo: its small picture for the grid and its images, largest first. selected and
 * selectedIndex are the picker's state, not Graph fields.
 */
public class FacebookPhotoModel {
    private String picture;
    private List<Images> images;
    private boolean selected;
    private int selectedIndex;

    public String getPicture() {
        return picture;
    }

    public List<Images> getImages() {
        return images;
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

    /**
     * source is the image's URL; once downloaded it is set to the local file's path. Carried back
     * to the photo summary by Parcels.wrap, so the field is package-private.
     */
    @Parcel
    public static class Images {
        String source;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
