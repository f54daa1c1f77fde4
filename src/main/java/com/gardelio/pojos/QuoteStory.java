/*
 * Holds one quote, video and story record, filled by Gson from JSON and carried between Android
 * components as a Parcelable. The Parcel constructor reads ten strings, and writeToParcel writes
 * them back in that same order. The CREATOR rebuilds instances through that constructor, so the
 * two methods must change together.
 */
package com.gardelio.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuoteStory implements Parcelable {
    @SerializedName("iEnergyFeelingID")
    private String iEnergyFeelingID;
    /**
     * The JSON key is spelled "eEnergyFilling_Type", with an underscore, while the field drops it.
     * Only this annotation links the two, so keep its value byte for byte.
     */
    @SerializedName("eEnergyFilling_Type")
    private String eEnergyFillingType;
    @SerializedName("tQuotesTitle")
    private String tQuotesTitle;
    @SerializedName("tQuotesContent")
    private String tQuotesContent;
    @SerializedName("tVideoTitle")
    private String tVideoTitle;
    /**
     * The link is held as a plain string, and nothing here checks that it is well formed.
     */
    @SerializedName("tVideoLink")
    private String tVideoLink;
    @SerializedName("tStoryTitle")
    private String tStoryTitle;
    @SerializedName("tStoryContent")
    private String tStoryContent;
    @SerializedName("tImage")
    private String tImage;
    /**
     * Maps the capitalised "Date" key and keeps the value as text, without parsing it.
     */
    @SerializedName("Date")
    private String date;

    /**
     * The order of reads must match writeToParcel exactly. A Parcel has no field names, so a
     * single swapped line would shift every later value into the wrong field without any error.
     */
    protected QuoteStory(Parcel in) {
        iEnergyFeelingID = in.readString();
        eEnergyFillingType = in.readString();
        tQuotesTitle = in.readString();
        tQuotesContent = in.readString();
        tVideoTitle = in.readString();
        tVideoLink = in.readString();
        tStoryTitle = in.readString();
        tStoryContent = in.readString();
        tImage = in.readString();
        date = in.readString();
    }

    /**
     * The framework finds this CREATOR by name when unparcelling, so its name and its public
     * static final modifiers must stay as they are.
     */
    public static final Creator<QuoteStory> CREATOR = new Creator<QuoteStory>() {
        @Override
        public QuoteStory createFromParcel(Parcel in) {
            return new QuoteStory(in);
        }

        @Override
        public QuoteStory[] newArray(int size) {
            return new QuoteStory[size];
        }
    };

    public String getIEnergyFeelingID() {
        return iEnergyFeelingID;
    }

    public void setIEnergyFeelingID(String iEnergyFeelingID) {
        this.iEnergyFeelingID = iEnergyFeelingID;
    }

    public String getEEnergyFillingType() {
        return eEnergyFillingType;
    }

    public void setEEnergyFillingType(String eEnergyFillingType) {
        this.eEnergyFillingType = eEnergyFillingType;
    }

    public String getTQuotesTitle() {
        return tQuotesTitle;
    }

    public void setTQuotesTitle(String tQuotesTitle) {
        this.tQuotesTitle = tQuotesTitle;
    }

    public String getTQuotesContent() {
        return tQuotesContent;
    }

    public void setTQuotesContent(String tQuotesContent) {
        this.tQuotesContent = tQuotesContent;
    }

    public String getTVideoTitle() {
        return tVideoTitle;
    }

    public void setTVideoTitle(String tVideoTitle) {
        this.tVideoTitle = tVideoTitle;
    }

    public String getTVideoLink() {
        return tVideoLink;
    }

    public void setTVideoLink(String tVideoLink) {
        this.tVideoLink = tVideoLink;
    }

    public String getTStoryTitle() {
        return tStoryTitle;
    }

    public void setTStoryTitle(String tStoryTitle) {
        this.tStoryTitle = tStoryTitle;
    }

    public String getTStoryContent() {
        return tStoryContent;
    }

    public void setTStoryContent(String tStoryContent) {
        this.tStoryContent = tStoryContent;
    }

    public String getTImage() {
        return tImage;
    }

    public void setTImage(String tImage) {
        this.tImage = tImage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iEnergyFeelingID);
        dest.writeString(eEnergyFillingType);
        dest.writeString(tQuotesTitle);
        dest.writeString(tQuotesContent);
        dest.writeString(tVideoTitle);
        dest.writeString(tVideoLink);
        dest.writeString(tStoryTitle);
        dest.writeString(tStoryContent);
        dest.writeString(tImage);
        dest.writeString(date);
    }
}
