package com.gardelio.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of every answer of the server: {"responseStatus": "1", "responseMessage": "…",
 * "data": […]}, where data holds the records of the type each subclass names.
 */
public class ResponseData<T> {
    /**
     * Kept as the string sent. Compare it to text such as "1", never to an int.
     */
    @SerializedName("responseStatus")
    private String responseStatus;
    @SerializedName("responseMessage")
    private String responseMessage;
    /**
     * Gson leaves this null when the key is absent, so callers must allow for null as well as an
     * empty list.
     */
    @SerializedName("data")
    private List<T> data;

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
