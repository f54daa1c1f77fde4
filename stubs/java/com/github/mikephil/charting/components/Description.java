package com.github.mikephil.charting.components;

/** Stand-in for the chart library's Description (not served by any registry here): the text drawn under a chart. */
public class Description {
    /**
     * This is empty by default; the library starts with "Description Label".
     */
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
