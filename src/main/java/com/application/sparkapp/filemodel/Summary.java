package com.application.sparkapp.filemodel;

import java.util.List;

/**
 * The photo summary's state, kept by Gson in the preferences while the screen is paused: the
 * photos, the selected one, the credit limit, and the event (code and id) when in event mode.
 */
public class Summary {
    private int selectPosition;
    private int maxCredit;
    private List<Photo> photoList;
    private boolean event;
    private String eventID;
    private String code;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getMaxCredit() {
        return maxCredit;
    }

    public void setMaxCredit(int maxCredit) {
        this.maxCredit = maxCredit;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }

    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
