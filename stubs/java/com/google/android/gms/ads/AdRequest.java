package com.google.android.gms.ads;

/** Stand-in for the ads SDK's AdRequest (ad service, not rebuilt): an empty request. */
public class AdRequest {
    /** The ads SDK's code for a request that was answered with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
