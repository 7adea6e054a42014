package com.application.sparkapp.model;

import org.parceler.Parcel;

/**
 * The user's profile, address, print credits and last order. Carried between screens by
 * Parcels.wrap, so the fields are package-private for Parceler's generated code; Gson fills them
 * by name.
 */
@Parcel
public class UserModel {
    String full_name;
    String nric_fin;
    /**
     * "1" male, "2" female.
     */
    String gender;
    /**
     * yyyy-MM-dd.
     */
    String birthday;
    String phone;
    String address_block;
    String address_street_name;
    String address_unit_number;
    String address_postal;
    /**
     * Print credits the user has now.
     */
    int number_picture_can_upload;
    /**
     * "now", or the seconds until the next free prints.
     */
    String next_time_can_upload;
    /**
     * Null when the user has no order to report.
     */
    LastOrderInfoEntity last_order_info;

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getNric_fin() {
        return nric_fin;
    }

    public void setNric_fin(String nric_fin) {
        this.nric_fin = nric_fin;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress_block() {
        return address_block;
    }

    public void setAddress_block(String address_block) {
        this.address_block = address_block;
    }

    public String getAddress_street_name() {
        return address_street_name;
    }

    public void setAddress_street_name(String address_street_name) {
        this.address_street_name = address_street_name;
    }

    public String getAddress_unit_number() {
        return address_unit_number;
    }

    public void setAddress_unit_number(String address_unit_number) {
        this.address_unit_number = address_unit_number;
    }

    public String getAddress_postal() {
        return address_postal;
    }

    public void setAddress_postal(String address_postal) {
        this.address_postal = address_postal;
    }

    public int getNumber_picture_can_upload() {
        return number_picture_can_upload;
    }

    public String getNext_time_can_upload() {
        return next_time_can_upload;
    }

    public LastOrderInfoEntity getLast_order_info() {
        return last_order_info;
    }

    /**
     * The print-now notification about the last order: an icon, three lines of text (the second a
     * yyyy-MM-dd HH:mm:ss date) each with its colour, and the background colour.
     */
    @Parcel
    public static class LastOrderInfoEntity {
        String icon;
        String text1;
        String text1_color;
        String text2;
        String text2_color;
        String text3;
        String text3_color;
        String color;

        public String getIcon() {
            return icon;
        }

        public String getText1() {
            return text1;
        }

        public String getText1_color() {
            return text1_color;
        }

        public String getText2() {
            return text2;
        }

        public String getText2_color() {
            return text2_color;
        }

        public String getText3() {
            return text3;
        }

        public String getText3_color() {
            return text3_color;
        }

        public String getColor() {
            return color;
        }
    }
}
