package com.application.sparkapp.model;

import java.util.List;

/**
 * Adds the questions and answers of one FAQ type to the fields inherited from BaseResponseModel.
 */
public class FAQModel extends BaseResponseModel {
    private List<FaqEntity> faq;

    public List<FaqEntity> getFaq() {
        return faq;
    }

    public static class FaqEntity {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
