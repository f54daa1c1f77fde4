/*
 * Builds the home screen from three horizontal lists: category tiles taken from the shared
 * Constants.categoryData, three fixed tiles (Quotes, Story, Video), and a video list fetched
 * through Retrofit. onCreateView wires the views and fills Constants.quotesTitleList. When online,
 * it also shows the progress bar, which blocks touches, and queues the video request.
 * VideoCallBack then hides the bar, stores the reply body in videoData and attaches a
 * VideoAdapter. Row taps go to HomeActivity.replaceFragment for the subcategory, quote, story and
 * video screens, or start FullScreenVideoActivity with the extracted YouTube id.
 */
package com.gardelio.ui.fragment

import android.content.Intent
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

import com.gardelio.R
import com.gardelio.network.NetworkInterface
import com.gardelio.pojos.CategoryData
import com.gardelio.pojos.QuotesTitle
import com.gardelio.pojos.VideoData
import com.gardelio.ui.activities.FullScreenVideoActivity
import com.gardelio.ui.activities.HomeActivity
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : Fragment() {
    lateinit var videoRecyclerView: RecyclerView
    lateinit var quoteTitleRecyclerView: RecyclerView
    /**
     * Assigned only in VideoCallBack.onResponse. ViewHolderVideo's click listener reads this
     * field, so it works only after a video body has arrived and the adapter was built from it.
     */
    lateinit var videoData: VideoData
    lateinit var apiInterface: NetworkInterface
    lateinit var progressbar: ProgressBar

    /**
     * Rows follow the order in which onCreateView adds the tiles, and QuoteViewHolder picks its
     * target fragment by that position.
     */
    private inner class QuoteTitleAdapter(val listQuoteTitle: ArrayList<QuotesTitle>?) : RecyclerView.Adapter<QuoteViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteViewHolder {
            return QuoteViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: QuoteViewHolder, position: Int) {
            val title = listQuoteTitle!![position]
            holder.tvTitle.text = title.title
            // imgURL holds a drawable resource id, so Picasso loads a bundled image here and not a
            // network one; fit() scales it to the ImageView's size.
            Picasso.with(activity).load(title.imgURL).fit().into(holder.ivImage)
        }

        override fun getItemCount(): Int {
            return listQuoteTitle!!.size
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                             savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(com.gardelio.R.layout.fragment_home, container, false)
        // Takes the shared Retrofit instance from Constants; create builds the NetworkInterface
        // implementation used for the video request below.
        val retrofit = Constants.retrofit
        progressbar = view.findViewById(com.gardelio.R.id.progressBar) as ProgressBar

        apiInterface = retrofit.create(NetworkInterface::class.java)


        videoRecyclerView = view.findViewById(com.gardelio.R.id.videosRecycler) as RecyclerView
        quoteTitleRecyclerView = view.findViewById(com.gardelio.R.id.quotesRecycler) as RecyclerView


        // The cast is to a nullable type, so if the layout lacks this view the safe calls below
        // skip the setup instead of throwing.
        val skillsRecycler = view.findViewById(com.gardelio.R.id.skillsRecycler) as RecyclerView?
        skillsRecycler?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        // The adapter keeps whatever Constants.categoryData holds at this moment; if that is null,
        // getItemCount reports 0 rows.
        skillsRecycler?.setAdapter(SkillsAdapter(Constants.categoryData))


        val quoteTitle = QuotesTitle()
        quoteTitle.title = "Quotes"
        quoteTitle.imgURL = com.gardelio.R.drawable.quotes_title_img

        val storyTitle = QuotesTitle()
        storyTitle.title = "Story"
        storyTitle.imgURL = com.gardelio.R.drawable.story_title_img

        val videoTitle = QuotesTitle()
        videoTitle.title = "Video"
        videoTitle.imgURL = com.gardelio.R.drawable.video_title_img

        // Clearing first keeps the shared list at exactly three tiles each time the view is
        // rebuilt, for example when returning from the back stack; otherwise each rebuild would
        // append three more.
        Constants.quotesTitleList.clear()
        Constants.quotesTitleList.add(quoteTitle)
        Constants.quotesTitleList.add(storyTitle)
        Constants.quotesTitleList.add(videoTitle)

        // The tiles' data is local, so they are attached whether or not the video request succeeds.
        quoteTitleRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        quoteTitleRecyclerView.adapter = QuoteTitleAdapter(Constants.quotesTitleList)

        // When offline, no request is sent, so the video list never gets an adapter and stays
        // empty.
        if (Utility.isOnline(context!!)) {
            // Shown before the request is queued, so touches stay blocked until VideoCallBack
            // calls hideProgress on success or failure.
            displayProgress()
            // enqueue returns at once; the callback runs later, so videoData is not set when
            // onCreateView returns.
            apiInterface.videoList.enqueue(VideoCallBack())
        }

        return view
    }

    override fun onDestroyView() {
        // A reply that comes after the view is gone can no longer unblock the window.
        hideProgress()
        super.onDestroyView()
    }

    fun displayProgress() {
        // The visibility check makes repeated calls harmless: a second call while the bar is shown
        // does nothing, so the flag is set once and one hideProgress clears it.
        if (progressbar.getVisibility() == View.GONE) {
            // Block touches while loading
            activity?.getWindow()?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            progressbar.setVisibility(View.VISIBLE)
        }
    }

    fun hideProgress() {
        // Mirrors displayProgress: the flag is cleared only if the bar was shown, so calling this
        // from both the callback and onDestroyView does no extra work.
        if (progressbar.getVisibility() == View.VISIBLE) {
            progressbar.setVisibility(View.GONE)
            activity?.getWindow()?.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }

    private inner class SkillsAdapter(val categoryData: CategoryData?) : RecyclerView.Adapter<HomeFragment.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeFragment.ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)

        }

        override fun onBindViewHolder(holder: HomeFragment.ViewHolder, position: Int) {
            // Positions index categoryData.data directly; getItemCount caps them at its size.
            val category = categoryData!!.data!![position]

            holder.tvTitle.text = category.vCategoryName


            val path = category.tImagePath
            Picasso.with(activity).load(path).fit().into(holder.ivImage)
        }

        override fun getItemCount(): Int {
            // A null categoryData or a null data list both give an empty list rather than an
            // exception.
            return if (categoryData?.data == null) 0 else categoryData.data!!.size
        }
    }

    inner class ViewHolder constructor(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_item, parent, false)) {
        internal val tvTitle: TextView = itemView.findViewById(R.id.tvTitle) as TextView
        internal val ivImage: ImageView = itemView.findViewById(R.id.ivImage) as ImageView


        init {
            itemView.setOnClickListener {
                // Reads Constants.categoryData instead of the adapter's field; that is the same
                // object the adapter was given unless the constant was replaced since.
                val category = Constants.categoryData!!.data!![adapterPosition]
                val subCategoryFragment = SubCategoryFragment.newInstance(category.iCategoryID, category.tImagePath,
                        category.vCategoryName)

                (activity as HomeActivity).replaceFragment(subCategoryFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            }
        }
    }

    private inner class VideoAdapter(val videoData: VideoData?) : RecyclerView.Adapter<ViewHolderVideo>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderVideo {
            return ViewHolderVideo(LayoutInflater.from(parent.context), parent)

        }

        override fun onBindViewHolder(holder: ViewHolderVideo, position: Int) {
            val video = videoData!!.data[position]

            // Reduces the stored link to its video id, which both the thumbnail and the
            // full-screen activity use.
            val videoId = Utility.extractYoutubeId(video.tVideoLink)


            val thumbnail = "http://img.youtube.com/vi/" + videoId + "/0.jpg"

            holder.tvTitle.text = video.tTitle
            Picasso.with(activity).load(thumbnail).fit().into(holder.ivImage)
        }

        override fun getItemCount(): Int {
            return videoData!!.data!!.size
        }
    }

    inner class ViewHolderVideo constructor(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_item_video, parent, false)) {
        internal val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        internal val ivImage: ImageView = itemView.findViewById(R.id.ivImage)


        init {
            itemView.setOnClickListener {
                val intent = Intent(activity, FullScreenVideoActivity::class.java)
                // Indexes the fragment's videoData, which is the same object passed to
                // VideoAdapter in onResponse, so the tapped row and the opened video match.
                val video = videoData.data!![adapterPosition]
                // Only the extracted id is sent, under the key videoid, not the full link.
                intent.putExtra("videoid", Utility.extractYoutubeId(video.tVideoLink))
                activity?.startActivity(intent)
            }

        }


    }

    inner class VideoCallBack : Callback<VideoData> {
        override fun onResponse(call: Call<VideoData>, response: Response<VideoData>) {
            // Called first, before the body is read, so touches are restored whatever the reply.
            hideProgress()
            // error responses carry no body
            videoData = response.body() ?: return
            // The layout manager is attached together with the adapter, so before a successful
            // reply the list has neither.
            videoRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            videoRecyclerView.adapter = VideoAdapter(videoData)
        }

        /**
         * On failure the progress bar is hidden and the video list gets no adapter.
         */
        override fun onFailure(call: Call<VideoData>, t: Throwable) {
            hideProgress()
        }
    }

    inner class QuoteViewHolder constructor(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_item, parent, false)) {
        internal val tvTitle: TextView = itemView.findViewById(R.id.tvTitle) as TextView
        internal val ivImage: ImageView = itemView.findViewById(R.id.ivImage) as ImageView


        init {
            itemView.setOnClickListener {

                // 0 opens quotes and 1 opens stories, matching the order the tiles were added; any
                // other position, here only 2, opens the video fragment.
                if (adapterPosition == 0) {
                    val fragment = QuoteFragment()
                    (activity as HomeActivity).replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                } else if (adapterPosition == 1) {
                    val fragment = StoryFragment()
                    (activity as HomeActivity).replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                } else {
                    val fragment = VideoFragment()
                    (activity as HomeActivity).replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                }


            }
        }
    }
}
