/*
 * Fetches a news list over the network and shows it as tappable rows, with a banner ad underneath.
 * onCreateView builds the service from the shared Constants.retrofit and, only when online, shows
 * the progress bar and enqueues the request. NewsCallBack hides the bar and, when a body arrives,
 * stores it in newsData and installs a NewsAdapter over it. Showing and hiding the bar also sets
 * and clears a no-touch window flag, so the screen ignores touches while a request is pending.
 * Tapping a row opens SubCategoryFragment for that row's category through HomeActivity.
 */
package com.gardelio.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.gardelio.R
import com.gardelio.network.NetworkInterface
import com.gardelio.pojos.NewsData
import com.gardelio.ui.activities.HomeActivity
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsFragment : Fragment() {
    /**
     * Set only in onResponse; the row click handler reads rows from this field by position, so it
     * must hold the same data the adapter shows.
     */
    lateinit var newsData: NewsData
    lateinit var recyclerView: RecyclerView
    lateinit var progressbar: ProgressBar
    lateinit var apiInterface: NetworkInterface
    lateinit var mAdView: AdView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_news, container, false)
        val retrofit = Constants.retrofit

        progressbar = view.findViewById(R.id.progressBar)
        recyclerView = view.findViewById(R.id.recyclerView)



        apiInterface = retrofit.create(NetworkInterface::class.java)
        // prepare call in Retrofit 2.0
        if (Utility.isOnline(context!!)) {
            displayProgress()
            apiInterface.allNews.enqueue(NewsCallBack())
        }

        mAdView = view.findViewById(R.id.adView)
        // The ad view is made visible only after an ad loads; the other callbacks do nothing.
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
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
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        return view
    }

    override fun onDestroyView() {
        // A reply that comes after the view is gone can no longer unblock the window.
        hideProgress()
        super.onDestroyView()
    }

    /**
     * The GONE check keeps repeated calls from setting the flag again while a request is already
     * pending.
     */
    fun displayProgress() {
        if (progressbar.visibility == View.GONE) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            progressbar.visibility = View.VISIBLE
        }
    }


    /**
     * Clears the touch flag only if displayProgress showed the bar, so a second call does nothing.
     */
    fun hideProgress() {
        if (progressbar.visibility == View.VISIBLE) {
            progressbar.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private inner class NewsAdapter(val newsData: NewsData?) :
        RecyclerView.Adapter<ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Safe to force here because the adapter is only built from a non-null response body.
            val news = newsData!!.data[position]
            holder.tvTitle.text = news.vCategoryName
            // fit() scales the image to the ImageView's measured size.
            Picasso.with(activity).load(news.tImagePath).fit().into(holder.ivImage)
        }

        override fun getItemCount(): Int {
            // The row count is the size of the response's data list.
            return newsData?.data?.size!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return ViewHolder(layoutInflater, parent)
        }
    }

    inner class NewsCallBack : Callback<NewsData> {
        override fun onFailure(call: Call<NewsData>, t: Throwable) {
            // On failure only touches are re-enabled; no adapter is set, so the list stays blank.
            hideProgress()
        }

        override fun onResponse(call: Call<NewsData>, response: Response<NewsData>) {
            hideProgress()
            // error responses carry no body
            newsData = response.body() ?: return
            // A new layout manager and adapter are attached for each successful response.
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = NewsAdapter(newsData)
        }
    }

    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_recycler, parent, false)) {
        internal val tvTitle: TextView
        internal val ivImage: ImageView

        init {

            tvTitle = itemView.findViewById(R.id.tvTitle)
            ivImage=itemView.findViewById(R.id.ivImage)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // adapterPosition is the row's current position in the adapter, and it indexes
                    // newsData, the same list the adapter was built from.
                    val news=newsData.data[adapterPosition]
                    // The category id, image path and name of the tapped row are passed on to the
                    // next screen.
                    val fragment=SubCategoryFragment.newInstance(news.iCategoryID, news.tImagePath,news.vCategoryName)
                    (activity as HomeActivity).replaceFragment(fragment,true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                }
            })
        }
    }
}
