package com.gardelio.ui.activities

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

/**
 * Plays the YouTube video whose id comes in the "videoid" extra, in a WebView filling the window.
 */
class FullScreenVideoActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // The YouTube embed player needs JavaScript to play.
        webView.settings.javaScriptEnabled = true
        webView.loadUrl("https://www.youtube.com/embed/" + intent.getStringExtra("videoid"))
    }
}
