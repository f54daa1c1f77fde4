/*
 * Holds one class-room entry that Gson reads from JSON: an id, a topic title, a content body and a
 * date. Every value stays a string.
 */
package com.gardelio.pojos;

import com.google.gson.annotations.SerializedName;

public class Classes {
    @SerializedName("iClassRoomID")
    private String iClassRoomID;
    @SerializedName("vTopicTitle")
    private String vTopicTitle;
    @SerializedName("tContent")
    private String tContent;
    /**
     * The JSON key is the capitalised "Date", which differs from the field name. The value is kept
     * as raw text and is never parsed into a date type.
     */
    @SerializedName("Date")
    private String date;

    public String getIClassRoomID() {
        return iClassRoomID;
    }

    public void setIClassRoomID(String iClassRoomID) {
        this.iClassRoomID = iClassRoomID;
    }

    public String getVTopicTitle() {
        return vTopicTitle;
    }

    public void setVTopicTitle(String vTopicTitle) {
        this.vTopicTitle = vTopicTitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTContent() {
        return tContent;
    }

    public void setTContent(String tContent) {
        this.tContent = tContent;
    }
}
