package com.application.sparkapp.model;

import java.util.List;

/**
 * One page of the Graph API's list of the user's photos, with the cursor for the next page. next
 * is empty on the last page.
 */
public class FacebookGraphPhotoModel {
    private List<FacebookPhotoModel> data;
    private Paging paging;

    public List<FacebookPhotoModel> getData() {
        return data;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public static class Paging {
        private Cursors cursors;
        private String next;

        public Cursors getCursors() {
            return cursors;
        }

        public String getNext() {
            return next;
        }
    }

    public static class Cursors {
        private String after;

        public String getAfter() {
            return after;
        }
    }
}
