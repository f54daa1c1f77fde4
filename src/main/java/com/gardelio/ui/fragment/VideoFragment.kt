/*
 * Shows a list of videos fetched from the network, each row a title and a thumbnail that opens a
 * full-screen player when tapped. When the view is created, a request for the "video" category is
 * queued only if the device is online. VideoCallBack then stores the reply in videoData and
 * attaches a VideoAdapter to the list. displayProgress and hideProgress work as a pair, blocking
 * touches on the window while the request runs and releasing them on reply, on failure or when the
 * view is torn down. A banner ad loads alongside the list.
 */
package com.gardelio.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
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
import com.gardelio.ui.activities.FullScreenVideoActivity
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoFragment : Fragment() {
    /**
     * Set only by a successful reply. Row clicks read from it, and rows exist only after it is
     * set.
     */
    lateinit var videoData: QuoteStoryData
    lateinit var apiInterface: NetworkInterface
    lateinit var mAdView: AdView
    lateinit var progressbar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video, container, false)

        val retrofit = Constants.retrofit
        progressbar = view.findViewById(R.id.progressBar)
        // Created here so that it exists before onViewCreated queues the request on it.
        apiInterface = retrofit.create(NetworkInterface::class.java)
        mAdView = view.findViewById(R.id.adView)
        // Only a successful load changes the banner's visibility; the other callbacks do nothing.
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

        // context!! relies on the fragment being attached, which holds while its view is being
        // created.
        if (Utility.isOnline(context!!)) {
            displayProgress()
            apiInterface.getEnergyZoneData("video").enqueue(VideoCallBack())
        }
    }


    override fun onDestroyView() {
        // A reply that comes after the view is gone can no longer unblock the window.
        hideProgress()
        super.onDestroyView()
    }

    fun displayProgress() {
        // The visibility check makes repeated calls harmless: the touch block is set only on the
        // change from GONE to VISIBLE, so a second call adds nothing.
        if (progressbar.visibility == View.GONE) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            progressbar.visibility = View.VISIBLE
        }
    }


    fun hideProgress() {
        // Mirrors displayProgress: work is done only when the bar is showing, so calls from a
        // callback and then from onDestroyView clear the flag once.
        if (progressbar.visibility == View.VISIBLE) {
            progressbar.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }


    inner class VideoCallBack : Callback<QuoteStoryData> {
        override fun onFailure(call: Call<QuoteStoryData>, t: Throwable) {
            // A failed call only releases the screen, and the list stays empty.
            hideProgress()
        }

        override fun onResponse(call: Call<QuoteStoryData>, response: Response<QuoteStoryData>) {
            hideProgress()
            // The list is filled only here; when offline no request is made and the progress bar
            // never shows, so the list stays empty.
            // error responses carry no body
            videoData = response.body() ?: return
            // view is null once the user has left the screen; the list is then not filled.
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
                LinearLayoutManager(this@VideoFragment.context)
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = VideoAdapter(videoData)
        }

    }

    inner class ViewHolder(inflater: LayoutInflater , parent: ViewGroup) :RecyclerView.ViewHolder(inflater.inflate(R.layout.row_recycler,parent,false)){
        internal val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        internal val ivImage: ImageView = itemView.findViewById(R.id.ivImage)
        init {
            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(activity,FullScreenVideoActivity::class.java)
                    // adapterPosition is the row's current index, used to pick the matching item.
                    // This works because the adapter was given this same videoData object.
                    val quoteStory = videoData.data[this@ViewHolder.adapterPosition]
                    // Only the extracted id is passed, under "videoid", not the full link.
                    intent.putExtra("videoid" , Utility.extractYoutubeId(quoteStory.tVideoLink))
                    activity?.startActivity(intent)
                }

            })
        }


    }

    private inner class VideoAdapter(val quoteStoryData: QuoteStoryData?) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val quoteStory = quoteStoryData!!.data[position]
            holder.tvTitle.text = quoteStory.tVideoTitle
            Picasso.with(activity).load(
                "http://img.youtube.com/vi/" + Utility.extractYoutubeId(quoteStory.tVideoLink) + "/0.jpg"
            ).fit().into(holder.ivImage)
        }

        override fun getItemCount(): Int {
            // The row count follows the fetched list.
            return quoteStoryData!!.data.size
        }
    }
}
