/*
 * Holds one multiple-choice question that Gson reads from JSON. It has the question text, four
 * answer options labelled A to D, the correct-answer value and the ids that link it to a test and
 * a category. Unlike Assesment, it is not Parcelable, so it cannot be put into a Parcel as it
 * stands.
 */
package com.gardelio.pojos;

import com.google.gson.annotations.SerializedName;

public class Test {
    @SerializedName("iQueID")
    private String iQueID;
    @SerializedName("iCategoryID")
    private String iCategoryID;
    @SerializedName("tQuestion")
    private String tQuestion;
    /**
     * The JSON keys use underscores, such as "tAnswer_A", while the field names do not. Only these
     * annotations connect them.
     */
    @SerializedName("tAnswer_A")
    private String tAnswerA;
    @SerializedName("tAnswer_B")
    private String tAnswerB;
    @SerializedName("tAnswer_C")
    private String tAnswerC;
    @SerializedName("tAnswer_D")
    private String tAnswerD;
    /**
     * Stored exactly as the server sends it. Nothing here checks it against the four answer
     * fields, so the code that compares a user's choice must use the same format.
     */
    @SerializedName("eTrueAnswer")
    private String eTrueAnswer;
    @SerializedName("iTestDetailID")
    private String iTestDetailID;
    /**
     * Uses the same "iTestID" key as Assesment, which is how a question can be matched to its
     * assessment.
     */
    @SerializedName("iTestID")
    private String iTestID;

    public String getIQueID() {
        return iQueID;
    }

    public void setIQueID(String iQueID) {
        this.iQueID = iQueID;
    }

    public String getICategoryID() {
        return iCategoryID;
    }

    public void setICategoryID(String iCategoryID) {
        this.iCategoryID = iCategoryID;
    }

    public String getTQuestion() {
        return tQuestion;
    }

    public void setTQuestion(String tQuestion) {
        this.tQuestion = tQuestion;
    }

    public String getTAnswerA() {
        return tAnswerA;
    }

    public void setTAnswerA(String tAnswerA) {
        this.tAnswerA = tAnswerA;
    }

    public String getTAnswerB() {
        return tAnswerB;
    }

    public void setTAnswerB(String tAnswerB) {
        this.tAnswerB = tAnswerB;
    }

    public String getTAnswerC() {
        return tAnswerC;
    }

    public void setTAnswerC(String tAnswerC) {
        this.tAnswerC = tAnswerC;
    }

    public String getTAnswerD() {
        return tAnswerD;
    }

    public void setTAnswerD(String tAnswerD) {
        this.tAnswerD = tAnswerD;
    }

    public String getETrueAnswer() {
        return eTrueAnswer;
    }

    public void setETrueAnswer(String eTrueAnswer) {
        this.eTrueAnswer = eTrueAnswer;
    }

    public String getITestDetailID() {
        return iTestDetailID;
    }

    public void setITestDetailID(String iTestDetailID) {
        this.iTestDetailID = iTestDetailID;
    }

    public String getITestID() {
        return iTestID;
    }

    public void setITestID(String iTestID) {
        this.iTestID = iTestID;
    }
}
