/*
 * Holds a record that Gson maps from JSON using the same four keys as Category: iCategoryID,
 * vCategoryName, tImage and tImagePath. The getters and setters give plain access to those four
 * strings.
 */
package com.gardelio.pojos;

import com.google.gson.annotations.SerializedName;

public class News {
    @SerializedName("iCategoryID")
    private String iCategoryID;
    @SerializedName("vCategoryName")
    private String vCategoryName;
    /**
     * The image values are stored unchanged, and nothing in this class builds a full path from
     * them.
     */
    @SerializedName("tImage")
    private String tImage;
    @SerializedName("tImagePath")
    private String tImagePath;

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

    public String getTImage() {
        return tImage;
    }

    public void setTImage(String tImage) {
        this.tImage = tImage;
    }

    public String getTImagePath() {
        return tImagePath;
    }

    public void setTImagePath(String tImagePath) {
        this.tImagePath = tImagePath;
    }
}
