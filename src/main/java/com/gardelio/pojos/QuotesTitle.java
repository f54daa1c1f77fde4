package com.gardelio.pojos;

/**
 * A tile of the home screen: its title, and in imgURL the drawable resource id of its image.
 */
public class QuotesTitle {
    private String title;
    /**
     * Being an int, this can't hold a link. Pass it where a resource id is expected.
     */
    private int imgURL;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgURL() {
        return imgURL;
    }

    public void setImgURL(int imgURL) {
        this.imgURL = imgURL;
    }
}
