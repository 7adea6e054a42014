package com.application.sparkapp.model;

import org.parceler.Parcel;

/**
 * Reply to an event code: the event and the credits the user has left in it, added to the fields
 * inherited from BaseResponseModel. Carried to the event detail by Parcels.wrap; only this class's
 * own fields (package-private for Parceler) travel, not the inherited ones.
 */
@Parcel(analyze = EventModelGet.class)
public class EventModelGet extends BaseResponseModel {
    EventEntity event;
    int number_picture_can_upload;

    public EventEntity getEvent() {
        return event;
    }

    public int getNumber_picture_can_upload() {
        return number_picture_can_upload;
    }

    public void setNumber_picture_can_upload(int number_picture_can_upload) {
        this.number_picture_can_upload = number_picture_can_upload;
    }

    /**
     * Dates are yyyy-MM-dd, times HH:mm:ss. password is the event code.
     */
    @Parcel
    public static class EventEntity {
        String id;
        String name;
        String start_date;
        String end_date;
        String start_time;
        String end_time;
        int number_of_credit;
        String text1;
        String text2;
        String image_cover_filename;
        String image_background_filename;
        String password;
        RequireImageEntity require_image;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getNumber_of_credit() {
            return number_of_credit;
        }

        public String getText1() {
            return text1;
        }

        public String getText2() {
            return text2;
        }

        public String getImage_cover_filename() {
            return image_cover_filename;
        }

        public String getImage_background_filename() {
            return image_background_filename;
        }

        public String getPassword() {
            return password;
        }

        public RequireImageEntity getRequire_image() {
            return require_image;
        }
    }

    /**
     * The event's print size in pixels.
     */
    @Parcel
    public static class RequireImageEntity {
        int width;
        int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
