package com.google.android.gms.ads;

/** Stand-in for the ads SDK's AdListener (ad service, not rebuilt): the callbacks an AdView reports to. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
