/*
 * Shows a list of stories fetched from the network, with a banner ad, and opens a detail screen
 * when a row is tapped. onCreateView builds the API interface and starts the ad, and onViewCreated
 * then starts the request, so the first must run before the second. StoryCallBack stores the reply
 * in storyData and installs a StoryAdapter over it. ViewHolder clicks read that same field. The
 * progress bar also acts as a touch lock on the activity window: displayProgress and hideProgress
 * set and clear the flag together with its visibility.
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
import com.gardelio.pojos.QuoteStoryData
import com.gardelio.ui.activities.HomeActivity
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoryFragment : Fragment() {

  lateinit var progressbar: ProgressBar
  lateinit var apiInterface: NetworkInterface
  /**
   * Assigned only when a response has a body. Reading it earlier throws, but rows only exist after
   * that assignment.
   */
  lateinit var storyData: QuoteStoryData
  lateinit var mAdView: AdView

  override
  fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    val view = inflater.inflate(R.layout.fragment_story, container, false)
    val retrofit = Constants.retrofit
    progressbar = view.findViewById(R.id.progressBar)
    // A new interface is created from the shared Retrofit instance each time the view is rebuilt.
    apiInterface = retrofit.create(NetworkInterface::class.java)
    mAdView = view.findViewById(R.id.adView)
    mAdView.adListener = object : AdListener() {
      override fun onAdLoaded() {
        // Only a loaded ad changes visibility. A failed load leaves the ad view as the layout
        // defines it.
        mAdView.visibility = View.VISIBLE
      }

      override fun onAdClosed() {
      }

      override fun onAdFailedToLoad(errorCode: Int) {
      }

      override fun onAdLeftApplication() {
      }

      override fun onAdOpened() {
      }
    }
    val adRequest = AdRequest.Builder().build()
    mAdView.loadAd(adRequest)

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view.findViewById<ImageView>(R.id.ivBack).setOnClickListener { activity?.onBackPressed() }

    // When offline, no request is made and the list stays empty. context!! throws if the fragment
    // is not attached.
    if (Utility.isOnline(context!!)) {
      displayProgress()
      apiInterface.getEnergyZoneData("story").enqueue(StoryCallBack())
    }

  }

  override fun onDestroyView() {
    // A reply that comes after the view is gone can no longer unblock the window.
    hideProgress()
    super.onDestroyView()
  }

  fun displayProgress() {
    // The visibility check means a repeated call sets the flag only once. It keeps the flag and
    // the bar in step with hideProgress.
    if (progressbar.visibility == View.GONE) {
      // Block touches on the activity while loading
      activity?.window?.setFlags(
              WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
      progressbar.visibility = View.VISIBLE
    }
  }

  fun hideProgress() {
    // Because of this check, calling it from both the callback and onDestroyView, in either order,
    // clears the flag once and then does nothing.
    if (progressbar.visibility == View.VISIBLE) {
      progressbar.visibility = View.GONE
      activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
  }

  inner class StoryCallBack : Callback<QuoteStoryData> {

    /**
     * A failure only releases the lock. The list is left empty and no message is shown.
     */
    override fun onFailure(call: Call<QuoteStoryData>, t: Throwable) {
      hideProgress()
    }

    override fun onResponse(call: Call<QuoteStoryData>, response: Response<QuoteStoryData>) {
      hideProgress()
      // The whole payload is kept because ViewHolder clicks read storyData by adapter position,
      // which must line up with the list the adapter shows.
      // error responses carry no body
      storyData = response.body() ?: return

      // view is null once the user has left the screen; the list is then not filled.
      val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
      // Each successful reply installs a fresh layout manager and adapter, replacing any earlier
      // list.
      recyclerView?.layoutManager = LinearLayoutManager(context)
      recyclerView?.adapter = (StoryAdapter(storyData))
    }
  }

  private inner class StoryAdapter internal constructor(val quoteStoryData: QuoteStoryData?) :
    RecyclerView.Adapter<ViewHolder>() {

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      return ViewHolder(LayoutInflater.from(parent.context), parent)
    }


    override
    fun onBindViewHolder(holder: ViewHolder, position: Int) {
      // position is always below getItemCount, so the index stays within data.
      val s = quoteStoryData!!.data[position]
      holder.tvTitle.text = s.getTStoryTitle()
      // fit() scales the image to the ImageView's measured size.
      Picasso.with(activity).load(s.getTImage()).fit().into(holder.ivImage)
    }

    /**
     * Throws if the payload's data list is null.
     */
    override fun getItemCount() = quoteStoryData?.data?.size!!
  }

  internal inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.row_recycler, parent, false)) {

    internal val tvTitle: TextView
    internal val ivImage: ImageView

    init {
      tvTitle = itemView.findViewById(R.id.tvTitle)
      ivImage = itemView.findViewById(R.id.ivImage)

      itemView.setOnClickListener {
        // The cast fails if the fragment is hosted by any activity other than HomeActivity.
        val story = storyData.data[adapterPosition]
        (activity as HomeActivity).replaceFragment(
                StoryDetailFragment.newInstance(story), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
      }
    }
  }
}
