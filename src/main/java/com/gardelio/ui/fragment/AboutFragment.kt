package com.gardelio.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ProgressBar
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.gardelio.R
import com.gardelio.network.NetworkInterface
import com.gardelio.pojos.AboutUsData
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 *
 */
class AboutFragment : Fragment() {
    lateinit var apiInterface: NetworkInterface
    lateinit var progressbar: ProgressBar
    lateinit var webView: WebView
    lateinit var mAdView: AdView

    /**
     * Builds the view, starts the about-us request only when online, and loads a banner ad. When
     * offline nothing is requested and the web view stays empty.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_about, container, false)
        MobileAds.initialize(activity, getString(R.string.app_id))
        val retrofit = Constants.retrofit
        progressbar = view.findViewById(R.id.progressBar)
        webView = view.findViewById(R.id.about_us_webview)
        mAdView = view.findViewById(R.id.adView)
        apiInterface = retrofit.create(NetworkInterface::class.java)
        if (Utility.isOnline(context!!)) {
            displayProgress()
            apiInterface.getAboutUs().enqueue(AboutUsCallBack())
        }
        mAdView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            override fun onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        })
        val adRequest = AdRequest
                .Builder()
                .build()
        mAdView.loadAd(adRequest)
        return view
    }

    inner class AboutUsCallBack : Callback<AboutUsData> {
        override fun onResponse(call: Call<AboutUsData>, response: Response<AboutUsData>) {
            hideProgress()
            val responseBody = response.body()
            // Only the first entry of data is shown; with no body or no entry the page stays empty.
            val aboutUs = responseBody?.data?.firstOrNull() ?: return
            var htmlAsString = aboutUs.tAboutDes
            // The text arrives HTML-escaped, so the angle brackets are restored before it is
            // rendered as markup.
            htmlAsString = htmlAsString.replace("&lt;", "<")
            htmlAsString = htmlAsString.replace("&gt;", ">")
            // Pattern.quote makes the whole string match literally, so the & and ; are not read as
            // regex syntax.
            htmlAsString = htmlAsString.replace(Pattern.quote("&amp;#39;").toRegex(), "'")
            htmlAsString = htmlAsString.replace(Pattern.quote("&amp;nbsp;").toRegex(), "")
            // Wraps the fragment in a minimal document for the web view.
            htmlAsString = "<html><body>$htmlAsString</body></html>"
            webView.settings.javaScriptEnabled = false
            webView.settings.allowFileAccess = false
            // A null base URL gives the page no origin, and with file access and scripts off the
            // markup can only render.
            webView.loadDataWithBaseURL(null, htmlAsString, "text/html", "UTF-8", null)
        }

        override fun onFailure(call: Call<AboutUsData>, t: Throwable) {
            hideProgress()
        }

    }

    override fun onDestroyView() {
        // A reply that comes after the view is gone can no longer unblock the window.
        hideProgress()
        super.onDestroyView()
    }

    /**
     * The window stops taking touches while the bar shows, which blocks input during the request.
     * The visibility check keeps the flag set and cleared in pairs.
     */
    fun displayProgress() {
        if (progressbar.visibility == View.GONE) {
            activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressbar.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the touch block only if this fragment set it by showing the bar.
     */
    fun hideProgress() {
        if (progressbar.visibility == View.VISIBLE) {
            progressbar.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
