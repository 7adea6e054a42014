package com.application.sparkapp.model;

import java.util.List;

/**
 * Adds a page of perks to the fields inherited from BaseResponseModel (one perk when asked by
 * id_perk).
 */
public class PerkModel extends BaseResponseModel {
    private List<PerkEntity> perk;

    public List<PerkEntity> getPerk() {
        return perk;
    }

    /**
     * Dates are yyyy-MM-dd. link is "" for a perk redeemed by code, else the page "Visit now"
     * opens; redeemed is 0 until this user redeemed it.
     */
    public static class PerkEntity {
        private String id;
        private String name;
        private String description;
        private String time_start;
        private String time_expire;
        private String thumnail_images;
        private String cover_images;
        private String link;
        private int redeemed;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTime_start() {
            return time_start;
        }

        public String getTime_expire() {
            return time_expire;
        }

        public String getThumnail_images() {
            return thumnail_images;
        }

        public String getCover_images() {
            return cover_images;
        }

        public String getLink() {
            return link;
        }

        public int getRedeemed() {
            return redeemed;
        }
    }
}
