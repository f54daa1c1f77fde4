/*
 * Shows one story in full: its title in the toolbar, its top image loaded with Picasso, its body
 * as HTML in a WebView, and a banner ad. The story travels as a Parcelable in the fragment
 * arguments, so newInstance is the way to create this fragment. onCreate reads the story back
 * before onCreateView and onViewCreated use it. The body gets the same entity replacements as the
 * quote list, but without an Html.fromHtml pass first.
 */
package com.gardelio.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.util.Log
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
import com.gardelio.pojos.QuoteStory
import com.squareup.picasso.Picasso

import java.util.regex.Pattern

import kotlin.text.Regex

/**
 * Key that newInstance writes the story under and onCreate reads it from.
 */
private const val ARG_STORY = "story"

class StoryDetailFragment : Fragment() {

    /**
     * Stays null when no arguments were given; every use below goes through safe calls.
     */
    private var quoteStory: QuoteStory? = null
    lateinit var webView: WebView
    lateinit var mAdView: AdView
    lateinit var progressbar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            quoteStory = it.getParcelable(ARG_STORY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sub_category_detail, container, false)
        progressbar = view.findViewById(R.id.progressBar)
        webView = view.findViewById(R.id.detail_webView)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        // The raw body is used, so markup stored escaped once turns back into live HTML. With no
        // story, replaced stays null, and the page below shows the word null.
        var replaced = quoteStory?.tStoryContent?.let { it.replace(Regex("&lt;"), "<")  }
        Log.d("", "replaced : "+replaced)
        replaced = replaced?.let { it.replace(Regex("&gt;"), ">")  }
        replaced = replaced?.let { it.replace(Regex(Pattern.quote("&amp;#39;")), "'")  }
        replaced = replaced?.let { it.replace(Regex(Pattern.quote("&amp;nbsp;")), "") }
        replaced = replaced?.let { it.replace(Regex("&amp;rsquo;"), "'")  }
        replaced = replaced?.let { it.replace(Regex("&amp;lsquo;"), "'")  }
        replaced = replaced?.let { it.replace(Regex("&amp;ldquo;"), "\"")  }
        replaced = replaced?.let { it.replace(Regex("&amp;rdquo;"), "\"")  }

        val htmlData =   "<html><body>${replaced}</body></html>"

        // JavaScript is off, so script tags in the story do not run.
        webView.settings.javaScriptEnabled = false
        webView.settings.textSize = WebSettings.TextSize.NORMAL

        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null)

        mAdView = view.findViewById(R.id.adView)
        // The banner is made visible only after a successful load; other events are ignored.
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                mAdView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {}

            override fun onAdOpened() {}

            override fun onAdLeftApplication() {}

            override fun onAdClosed() {}
        }
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.onBackPressed()
        }
        // The image and title are set here because they need the inflated view that is passed in.
        Picasso.with(context)
                .load(quoteStory?.tImage)
                .into(view.findViewById<ImageView>(R.id.ivTopImage))

        view.findViewById<Toolbar>(R.id.toolbar).title = quoteStory?.tStoryTitle
    }

    /**
     * Packs the story into the arguments bundle, which the framework keeps when the fragment is
     * recreated, so onCreate can read it back.
     */
    companion object {
        @JvmStatic
        fun newInstance(quoteStory: QuoteStory) =
                StoryDetailFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_STORY, quoteStory)
                    }
                }
    }
}
