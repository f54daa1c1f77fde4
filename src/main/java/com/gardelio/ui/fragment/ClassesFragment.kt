package com.gardelio.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.gardelio.R
import com.gardelio.network.NetworkInterface
import com.gardelio.pojos.Classes
import com.gardelio.pojos.ClassesData
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class ClassesFragment : Fragment() {
    lateinit var progressbar: ProgressBar
    lateinit var apiInterface: NetworkInterface
    lateinit var mAdView: AdView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_classes, container, false)
        val retrofit: Retrofit = Constants.retrofit

        progressbar = view.findViewById(R.id.progressBar)
        apiInterface = retrofit.create(NetworkInterface::class.java)
        mAdView = view.findViewById(R.id.adView)

        mAdView.adListener = object : AdListener() {
            // The ad view is only made visible once an ad has loaded.
            override fun onAdLoaded() {
// Code to be executed when an ad finishes loading.
                mAdView.visibility = View.VISIBLE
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
// Code to be executed when the user is about to return
// to the app after tapping on an ad.
            }
        }



        val adRequest = AdRequest.Builder()
            .build()
        mAdView.loadAd(adRequest)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LOAD_NO_CACHE makes the WebView load from the network rather than from its cache.
        requireView().findViewById<WebView>(R.id.classroom_webview)?.settings?.cacheMode =
            WebSettings.LOAD_NO_CACHE
        requireView().findViewById<WebView>(R.id.classroom_webview)?.settings?.loadWithOverviewMode =
            true
        requireView().findViewById<WebView>(R.id.classroom_webview)?.settings?.javaScriptEnabled =
            true
        requireView().findViewById<WebView>(R.id.classroom_webview)?.settings?.setRenderPriority(
            WebSettings.RenderPriority.HIGH
        )
        // Without a connection no request is made and the progress bar is never shown, so the
        // WebView stays empty.
        if (Utility.isOnline(context!!)) {
            displayProgress()
            apiInterface.allClasses.enqueue(ClassesCallBack())
        }
    }

    inner class ClassesCallBack : Callback<ClassesData> {
        override fun onFailure(call: Call<ClassesData>, t: Throwable) {
            hideProgress()
        }

        override fun onResponse(call: Call<ClassesData>, response: Response<ClassesData>) {
            hideProgress()
            // error responses carry no body
            val classesData: ClassesData = response.body() ?: return
            val classes: List<Classes> = classesData.data
            // Only the first class is shown; an empty list leaves the WebView as it was.
            if (classes.size > 0) {

                var webdata = classes[0].tContent
                // The content arrives HTML-escaped, so the angle brackets are turned back into
                // tags first; the later patterns match a second layer of escaping that this step
                // leaves in place.
                webdata = webdata!!.replace("&lt;".toRegex(), "<")
                webdata = webdata.replace("&gt;".toRegex(), ">")
                // Pattern.quote makes the ampersand, hash and semicolon match literally; the
                // unquoted patterns below hold no regex metacharacters and match literally as
                // well.
                webdata = webdata.replace(Pattern.quote("&amp;#39;").toRegex(), "'")
                // The escaped non-breaking space is dropped, not turned into a space.
                webdata = webdata.replace(Pattern.quote("&amp;nbsp;").toRegex(), "")
                webdata = webdata.replace("&amp;rsquo;".toRegex(), "'")
                webdata = webdata.replace("&amp;lsquo;".toRegex(), "'")
                webdata = webdata.replace("&amp;ldquo;".toRegex(), "\"")
                webdata = webdata.replace("&amp;rdquo;".toRegex(), "\"")

                // A null base URL and history URL load the markup inline, so relative links in it
                // have nothing to resolve against.
                val vidText = "<html><body>$webdata</body></html>"
                // view is null once the user has left the screen; nothing is loaded then.
                view?.findViewById<WebView>(R.id.classroom_webview)?.settings?.javaScriptEnabled =
                    true
                view?.findViewById<WebView>(R.id.classroom_webview)?.loadDataWithBaseURL(
                    null,
                    vidText,
                    "text/html",
                    "UTF-8",
                    null
                );

            }
        }
    }

    override fun onDestroyView() {
        // A reply that comes after the view is gone can no longer unblock the window.
        hideProgress()
        super.onDestroyView()
    }

    fun displayProgress() {
        // The visibility check keeps touch-blocking from being set twice, so one hideProgress call
        // always restores input.
        if (progressbar.visibility == View.GONE) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
            progressbar.visibility = View.VISIBLE
        }
    }

    fun hideProgress() {
        if (progressbar.visibility == View.VISIBLE) {
            progressbar.visibility = View.GONE
            // Clearing FLAG_NOT_TOUCHABLE lets the window take touches again; it is reached on
            // both success and failure of the request.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
