/*
 * Holds one sub-category that Gson maps from JSON. It has five string fields and a list of title
 * strings, and it travels between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order, with the list last.
 */
package com.gardelio.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategory implements Parcelable {
    @SerializedName("iSubCategoryID")
    private String iSubCategoryID;
    @SerializedName("iCategoryID")
    private String iCategoryID;
    @SerializedName("vCategoryName")
    private String vCategoryName;
    @SerializedName("vSubCategory")
    private String vSubCategory;
    @SerializedName("tImage")
    private String tImage;
    /**
     * Starts as null and stays null when the JSON has no titles_data key, so callers must check
     * for null before iterating.
     */
    @SerializedName("titles_data")
    private List<String> titlesData = null;

    /**
     * Reads the five strings and then the list in the order writeToParcel writes them. A mismatch
     * would garble every later value.
     */
    protected SubCategory(Parcel in) {
        iSubCategoryID = in.readString();
        iCategoryID = in.readString();
        vCategoryName = in.readString();
        vSubCategory = in.readString();
        tImage = in.readString();
        // A null list written by writeStringList comes back as null here rather than as an empty
        // list. The list read is always an ArrayList, whatever type the list was before it was
        // written.
        titlesData = in.createStringArrayList();
    }

    /**
     * The framework looks up this public static CREATOR by name to rebuild a SubCategory from a
     * parcel.
     */
    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };

    public String getISubCategoryID() {
        return iSubCategoryID;
    }

    public void setISubCategoryID(String iSubCategoryID) {
        this.iSubCategoryID = iSubCategoryID;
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

    public String getVSubCategory() {
        return vSubCategory;
    }

    public void setVSubCategory(String vSubCategory) {
        this.vSubCategory = vSubCategory;
    }

    public String getTImage() {
        return tImage;
    }

    public void setTImage(String tImage) {
        this.tImage = tImage;
    }

    public List<String> getTitlesData() {
        return titlesData;
    }

    public void setTitlesData(List<String> titlesData) {
        this.titlesData = titlesData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iSubCategoryID);
        dest.writeString(iCategoryID);
        dest.writeString(vCategoryName);
        dest.writeString(vSubCategory);
        dest.writeString(tImage);
        // Writes the list last, which matches the constructor reading it last with
        // createStringArrayList.
        dest.writeStringList(titlesData);
    }
}
