package com.application.sparkapp.model;

import java.util.List;

/**
 * Adds the intro cards to the fields inherited from BaseResponseModel.
 */
public class WelcomeToMainActivityModel extends BaseResponseModel {
    private List<IntroEntity> intro;

    public List<IntroEntity> getIntro() {
        return intro;
    }

    /**
     * action names the tab a tap opens: "event", "credit" or "perk".
     */
    public static class IntroEntity {
        private String title;
        private String image_cover_filename;
        private String action;

        public String getTitle() {
            return title;
        }

        public String getImage_cover_filename() {
            return image_cover_filename;
        }

        public String getAction() {
            return action;
        }
    }
}
