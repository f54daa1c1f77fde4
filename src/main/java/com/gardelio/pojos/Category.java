/*
 * Holds one category record that Gson maps from JSON: an id, a name and two image strings. Each
 * field's JSON key comes from its @SerializedName annotation, so you can rename a Java field
 * freely, but changing an annotation value stops that field from being filled.
 */
package com.gardelio.pojos;

import com.google.gson.annotations.SerializedName;

public class Category {
    @SerializedName("iCategoryID")
    private String iCategoryID;
    @SerializedName("vCategoryName")
    private String vCategoryName;
    /**
     * Both image values are stored exactly as received; nothing here joins or checks them.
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
