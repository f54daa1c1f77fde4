/*
 * Holds one video entry that Gson maps from JSON: an id, a title, the category id and name, and a
 * link. It is a plain bean with getters and setters and has no parcel support.
 */
package com.gardelio.pojos;

import com.google.gson.annotations.SerializedName;

public class Video {
    @SerializedName("iVideoID")
    private String iVideoID;
    @SerializedName("tTitle")
    private String tTitle;
    /**
     * The category id and name are copies carried on each video, and nothing here keeps them in
     * step with a Category object.
     */
    @SerializedName("iCategoryID")
    private String iCategoryID;
    @SerializedName("vCategoryName")
    private String vCategoryName;
    /**
     * Uses the same "tVideoLink" key as QuoteStory. The value is kept as raw text and never
     * checked as a valid link.
     */
    @SerializedName("tVideoLink")
    private String tVideoLink;

    public String getIVideoID() {
        return iVideoID;
    }

    public void setIVideoID(String iVideoID) {
        this.iVideoID = iVideoID;
    }

    public String getTTitle() {
        return tTitle;
    }

    public void setTTitle(String tTitle) {
        this.tTitle = tTitle;
    }

    public String getICategoryID() {
        return iCategoryID;
    }

    public void setICategoryID(String iCategoryID) {
        this.iCategoryID = iCategoryID;
    }

    public String getVCategoryName() {
        return vCategoryName;
    }

    public void setVCategoryName(String vCategoryName) {
        this.vCategoryName = vCategoryName;
    }

    public String getTVideoLink() {
        return tVideoLink;
    }

    public void setTVideoLink(String tVideoLink) {
        this.tVideoLink = tVideoLink;
    }
}
