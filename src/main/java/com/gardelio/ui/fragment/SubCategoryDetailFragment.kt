/*
 * Shows one SubCategory's detail screen. The object travels in the arguments bundle under ARG_SUB:
 * newInstance writes it, and onCreate reads it back before any view is built. onCreateView turns
 * its titlesData into one HTML page for the WebView and requests a banner ad. onViewCreated then
 * fills the back button, top image and toolbar title from the same subCategory field, the only
 * state these steps share.
 */
package com.gardelio.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.gardelio.R
import com.gardelio.pojos.SubCategory
import com.squareup.picasso.Picasso

import java.util.regex.Pattern

import org.json.JSONException

/**
 * Bundle key that newInstance writes and onCreate reads; both must use it unchanged.
 */
private const val ARG_SUB = "sub"

class SubCategoryDetailFragment : Fragment() {
    /**
     * Stays null until onCreate finds arguments. Both view callbacks read it afterwards.
     */
    private var subCategory: SubCategory? = null
    lateinit var progressbar: ProgressBar
    lateinit var webView: WebView
    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            subCategory = it.getParcelable(ARG_SUB)
        }
    }

    companion object {
        /**
         * Create the fragment through this factory so the SubCategory is kept in the arguments
         * bundle.
         */
        @JvmStatic
        fun newInstance(subCategory: SubCategory): SubCategoryDetailFragment {
            val fragment = SubCategoryDetailFragment();
            val args = Bundle()
            args.putParcelable(ARG_SUB, subCategory)
            fragment.arguments = args
            return fragment;
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_sub_category_detail, container, false)

        progressbar = view.findViewById(R.id.progressBar)
        webView = view.findViewById(R.id.detail_webView)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE // always load the page without the cache
        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        // The page is built by string concatenation: opening tags, one block per entry, then
        // closing tags after the loop.
        var html = "<html><body> "
        try {
            // subCategory and its titlesData must be non-null here, because !! throws otherwise
            // and only JSONException is caught below.
            val titlesData = subCategory?.titlesData!!

            for (i in 0 until titlesData.size) {

                val titleData = titlesData.get(i)
                // even entries are headings, odd entries are their text
                if (i % 2 == 0) {
                    // Headings get a shaded, padded block with bold text, and the tags are closed
                    // after the replacements. For example, ["Care", "Water daily"] gives a bold
                    // Care block, then Water daily and two line breaks.
                    var content = "<div style=\"background-color:#abc0e0; overflow:hidden; padding:10px;\"><b>$titleData"

                    // Turns escaped entities back into markup and punctuation, so
                    // "Tom&amp;rsquo;s" becomes "Tom's". &amp;nbsp; is removed, not turned into a
                    // space.
                    html += content
                        .replace("&lt;".toRegex(), "<")
                        .replace("&gt;".toRegex(), ">")
                        .replace(Pattern.quote("&amp;#39;").toRegex(), "'")
                        .replace(Pattern.quote("&amp;nbsp;").toRegex(), "")
                        .replace("&amp;rsquo;".toRegex(), "'")
                        .replace("&amp;lsquo;".toRegex(), "'")
                        .replace("&amp;ldquo;".toRegex(), "\"")
                        .replace("&amp;rdquo;".toRegex(), "\"") + "</b></div></br>"
                } else {
                    // This chain repeats the heading replacements; edit both together so both
                    // kinds of entry are decoded the same way.
                    html += titleData
                        .replace("&lt;".toRegex(), "<")
                        .replace("&gt;".toRegex(), ">")
                        .replace(Pattern.quote("&amp;#39;").toRegex(), "'")
                        .replace(Pattern.quote("&amp;nbsp;").toRegex(), "")
                        .replace("&amp;rsquo;".toRegex(), "'")
                        .replace("&amp;lsquo;".toRegex(), "'")
                        .replace("&amp;ldquo;".toRegex(), "\"")
                        .replace("&amp;rdquo;".toRegex(), "\"") + "</br></br>"

                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        html += "</body></html>"

        webView.settings.javaScriptEnabled = false
        webView.settings.textSize = WebSettings.TextSize.NORMAL
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

        mAdView = view.findViewById(R.id.adView)
        // The ad view is made visible only in onAdLoaded, so a failed request leaves the
        // visibility set in the layout.
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                mAdView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdOpened() {

            }

            override fun onAdLeftApplication() {

            }

            override fun onAdClosed() {
            }
        }
        val adRequest = AdRequest.Builder()
            .build()
        mAdView.loadAd(adRequest)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }

        })
        Picasso.with(context).load(subCategory?.tImage)
            .into(view.findViewById<ImageView>(R.id.ivTopImage))
        view.findViewById<Toolbar>(R.id.toolbar).title = subCategory?.vSubCategory


    }
}
