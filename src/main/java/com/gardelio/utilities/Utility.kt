package com.gardelio.utilities

import android.content.Context
import android.net.ConnectivityManager
import java.util.regex.Pattern

public class Utility {
    companion object {
        /**
         * Matches the id in youtube.com/watch?v=ID (v may follow other parameters), youtu.be/ID and
         * youtube.com/embed/ID links.
         */
        private val youtubeId = Pattern.compile("(?:youtube\\.com/watch\\?(?:[^#]*&)?v=|youtu\\.be/|youtube\\.com/embed/)([\\w-]+)")

        /*
        isOnline tells whether the active network is connected.
         */
        public fun isOnline(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the value is null, which counts as offline.
            return connectivityManager.activeNetworkInfo?.isConnected == true
        }

        /*
        extractYoutubeId gives the video id of a YouTube link, or null when the link has none.
         */
        public fun extractYoutubeId(link: String?): String? {
            // A null link returns null before any matching is done.
            val matcher = youtubeId.matcher(link ?: return null)
            return if (matcher.find()) matcher.group(1) else null
        }
    }
}
