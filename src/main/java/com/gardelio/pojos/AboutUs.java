/*
 * Holds the about-us data read from JSON. Gson fills the two string fields by the keys named in
 * their @SerializedName annotations, and the plain getters and setters expose them.
 */
package com.gardelio.pojos;

import com.google.gson.annotations.SerializedName;

public class AboutUs {
    @SerializedName("iAboutID")
    private String iAboutID;
    @SerializedName("tAboutDes")
    private String tAboutDes;

    public String getIAboutID() {
        return iAboutID;
    }

    public void setIAboutID(String iAboutID) {
        this.iAboutID = iAboutID;
    }

    public String getTAboutDes() {
        return tAboutDes;
    }

    public void setTAboutDes(String tAboutDes) {
        this.tAboutDes = tAboutDes;
    }
}
