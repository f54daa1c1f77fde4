/*
 * Holds one assessment entry, mapped from JSON by Gson and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the same six string fields in the
 * same order. The CREATOR turns a parcel back into an object through that constructor.
 */
package com.gardelio.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The only constructor takes a Parcel, so code in the app cannot create an instance with new and
 * no arguments.
 */
public class Assesment implements Parcelable {
    @SerializedName("iTestID")
    private String iTestID;
    @SerializedName("iCategoryID")
    private String iCategoryID;
    @SerializedName("vCategoryName")
    private String vCategoryName;
    @SerializedName("vTestName")
    private String vTestName;
    /**
     * The question count arrives as a string like the other fields, so callers must parse it
     * before doing any arithmetic with it.
     */
    @SerializedName("iNumberofQue")
    private String iNumberofQue;
    /**
     * The level of the assessment; the tests of a level are fetched by it.
     */
    @SerializedName("cLevelCd")
    private String cLevelCd;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If you add, remove or
     * reorder a field in one method without doing the same in the other, every later value lands
     * in the wrong field.
     */
    protected Assesment(Parcel in) {
        iTestID = in.readString();
        iCategoryID = in.readString();
        vCategoryName = in.readString();
        vTestName = in.readString();
        iNumberofQue = in.readString();
        cLevelCd = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild objects from a parcel,
     * so it must keep this name and modifiers.
     */
    public static final Creator<Assesment> CREATOR = new Creator<Assesment>() {
        @Override
        public Assesment createFromParcel(Parcel in) {
            return new Assesment(in);
        }

        @Override
        public Assesment[] newArray(int size) {
            return new Assesment[size];
        }
    };

    public String getITestID() {
        return iTestID;
    }

    public void setITestID(String iTestID) {
        this.iTestID = iTestID;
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

    public String getVTestName() {
        return vTestName;
    }

    public void setVTestName(String vTestName) {
        this.vTestName = vTestName;
    }

    public String getINumberofQue() {
        return iNumberofQue;
    }

    public void setINumberofQue(String iNumberofQue) {
        this.iNumberofQue = iNumberofQue;
    }

    public String getCLevelCd() {
        return cLevelCd;
    }

    public void setCLevelCd(String cLevelCd) {
        this.cLevelCd = cLevelCd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iTestID);
        dest.writeString(iCategoryID);
        dest.writeString(vCategoryName);
        dest.writeString(vTestName);
        dest.writeString(iNumberofQue);
        dest.writeString(cLevelCd);
    }
}
