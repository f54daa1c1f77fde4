/*
 * Shows a list of quotes fetched from the server under the key "quotes", with a banner ad.
 * onCreateView inflates the layout, builds the network interface from the shared Retrofit instance
 * and starts the ad request. onViewCreated then shows the progress bar and queues the request, but
 * only when the device is online. QuoteCallBack hides the progress on any outcome and, when there
 * is a body, hands its data to QuoteAdapter, which renders each entry's title as text and its
 * content as HTML in a WebView. The progress bar's visibility is the shared flag that decides
 * whether window touches are blocked.
 */
package com.gardelio.ui.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.gardelio.R
import com.gardelio.network.NetworkInterface
import com.gardelio.pojos.QuoteStory
import com.gardelio.pojos.QuoteStoryData
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility

import java.util.regex.Pattern

import kotlin.text.Regex

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuoteFragment : Fragment() {

    lateinit var progressbar: ProgressBar
    lateinit var mAdView: AdView
    lateinit var apiInterface: NetworkInterface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_quote, container, false)
        progressbar = view.findViewById(R.id.progressBar)
        // apiInterface must be set here, before onViewCreated uses it to send the request.
        apiInterface = Constants.retrofit.create(NetworkInterface::class.java)
        mAdView = view.findViewById(R.id.adView)
        // The listener only acts on a successful load, which makes the banner visible; failures,
        // clicks and closes leave it as the layout set it.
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
        // When offline, nothing is requested and no progress is shown, so the list stays empty
        // with no message.
        if (Utility.isOnline(context!!)) {
            displayProgress()
            // enqueue runs the call off the main thread and reports back through QuoteCallBack, an
            // inner class so it can reach the fragment's view and progress bar.
            apiInterface.getEnergyZoneData("quotes").enqueue(QuoteCallBack())
        }
    }

    inner class QuoteCallBack : Callback<QuoteStoryData> {

        override fun onResponse(call: Call<QuoteStoryData>, response: Response<QuoteStoryData>) {
            hideProgress()
            // error responses carry no body
            val energyZoneResponse = response.body() ?: return

            // The callback can run after the view is destroyed; view is then null and the list is
            // not filled.
            val recyclerView = view?.findViewById<ListView>(R.id.recyclerView)
            recyclerView?.adapter = QuoteAdapter(context, R.layout.row_quote_item, energyZoneResponse.data)
        }

        /**
         * Network and parsing errors end here: the progress is cleared and the list stays empty.
         */
        override fun onFailure(call: Call<QuoteStoryData>, t: Throwable) {
            hideProgress()
        }

    }

    /**
     * Keeps its own copy of the rows in items, which both getView and getCount read.
     */
    class QuoteAdapter : ArrayAdapter<QuoteStory> {
        internal var items: MutableList<QuoteStory> = mutableListOf()

        /**
         * This constructor leaves items empty, so an adapter built with it reports a count of
         * zero.
         */
        constructor(context: Context, textViewResourceId: Int) : super(context, textViewResourceId)

        constructor(context: Context?, resource: Int, items: List<QuoteStory>) : super(context, resource, items) {
            this.items.addAll(items)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var v = convertView
            // A recycled row is reused as it is; a new row is inflated only when convertView is
            // null.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.row_quote_item, null)
            }
            val quoteStory = items[position]
            val textTitle: TextView = v!!.findViewById(R.id.tvTitle)
            val textContent: WebView = v.findViewById(R.id.webViewQuote)

            // fromHtml decodes one level of entities, so stored text like &amp;lt;b&amp;gt; comes
            // out as &lt;b&gt;, which the next lines turn into <b>.
            var replaced = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(quoteStory.tQuotesContent, Html.FROM_HTML_MODE_LEGACY).toString()
            else Html.fromHtml(quoteStory.tQuotesContent).toString()

            // Turning &lt; and &gt; back into brackets makes the markup live again for the
            // WebView.
            replaced = replaced.replace(Regex("&lt;"), "<")
            replaced = replaced.replace(Regex("&gt;"), ">")
            // These patterns match entities that still carry &amp; after the decode above. The
            // apostrophe and quote forms become plain ASCII characters, and the nbsp form is
            // dropped.
            replaced = replaced.replace(Regex(Pattern.quote("&amp;#39;")), "'")
            replaced = replaced.replace(Regex(Pattern.quote("&amp;nbsp;")), "")
            replaced = replaced.replace(Regex("&amp;rsquo;"), "'")
            replaced = replaced.replace(Regex("&amp;lsquo;"), "'")
            replaced = replaced.replace(Regex("&amp;ldquo;"), "\"")
            replaced = replaced.replace(Regex("&amp;rdquo;"), "\"")


            val htmlData =   "<html><body>${replaced}</body></html>"

            textTitle.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(quoteStory.tQuotesTitle, Html.FROM_HTML_MODE_LEGACY)
            else
                Html.fromHtml(quoteStory.tQuotesTitle)

            // JavaScript is off in every row's WebView, so script tags in the content do not run.
            textContent.settings.javaScriptEnabled = false
            textContent.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null)

            return v
        }

        /**
         * Counting items rather than the base list keeps the count in step with what getView can
         * index.
         */
        override fun getCount(): Int = items.size
    }

    override fun onDestroyView() {
        // A reply that comes after the view is gone can no longer unblock the window.
        hideProgress()
        super.onDestroyView()
    }

    // Shows the progress bar and blocks touches on the window while loading
    fun displayProgress() {
        // The check stops repeated calls from reapplying the flag; touches stay blocked until
        // hideProgress runs.
        if (progressbar.visibility == View.GONE) {
            activity?.let {
                it.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
            progressbar.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the touch block only while the bar is showing, so calling it from both the callback
     * and onDestroyView does no harm.
     */
    fun hideProgress() {
        if (progressbar.visibility == View.VISIBLE) {
            progressbar.visibility = View.GONE
            activity?.let {
                it.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

}
