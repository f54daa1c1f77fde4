/*
 * Lists the sub categories of one category, using the id, header image path and title that
 * newInstance packs into the arguments and onCreate reads back. onCreateView sets the toolbar
 * title, builds the Retrofit interface and starts loading a banner ad. onViewCreated loads the
 * header image and, only when online, shows the progress bar, blocks touches and enqueues the
 * request. The callback hides the progress, stores the reply in subCategoryData and binds the
 * RecyclerView. Row clicks read that same field to open the detail fragment through HomeActivity.
 */
package com.gardelio.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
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
import com.gardelio.pojos.SubCategoryData
import com.gardelio.ui.activities.HomeActivity
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
 */
private const val ARG_CategoryId = "categoryId"
private const val ARG_ImgPath = "imgPath"
private const val ARG_CategoryName = "categoryName"

class SubCategoryFragment : Fragment() {

    /**
     * These stay null when the fragment has no arguments, so the toolbar title and the header
     * image request then get null.
     */
    private var categoryId: String? = null
    private var imgPath: String? = null
    private var categoryName: String? = null

    /**
     * Created in onCreateView, so it exists before onViewCreated enqueues the request.
     */
    lateinit var apiInterface: NetworkInterface

    /**
     * Set only when a reply with a body arrives. Rows exist only after that same step sets the
     * adapter, so row clicks read it after it is set.
     */
    lateinit var subCategoryData: SubCategoryData

    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance, and then all three
        // fields keep null.
        arguments?.let {
            categoryId = it.getString(ARG_CategoryId)
            imgPath = it.getString(ARG_ImgPath)
            categoryName = it.getString(ARG_CategoryName)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_sub_category, container, false)
        val toolbarSubCategory = view.findViewById<Toolbar>(R.id.toolbarSubCategory)
        toolbarSubCategory.setTitleTextColor(Color.WHITE)
        toolbarSubCategory.title = categoryName

        apiInterface = Constants.retrofit.create(NetworkInterface::class.java)
        //load ADD
        mAdView = view.findViewById(R.id.adView)
        // Only a successful load changes anything, by making the ad view visible. The other
        // callbacks are empty, so on failure the view keeps its layout visibility.
        mAdView.adListener =  object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        }
        // Create an ad request.
        val adRequest = AdRequest.Builder()
            .build()
        // Loading is asynchronous, so onAdLoaded runs later, possibly after the list has appeared.
        mAdView.loadAd(adRequest);
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back icon goes through the activity's own back handling, as the system back key
        // would.
        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })
        Picasso.with(context).load(imgPath).into(view.findViewById<ImageView>(R.id.ivTopImage))
        //network call for get All sub category
        if (Utility.isOnline(context!!)) {
            // Touches are blocked before the request starts, and both callback paths call
            // hideProgress to undo this. When offline, nothing is requested, no progress shows and
            // the list stays empty.
            displayProgress()
            apiInterface.getAllSubCategory(categoryId).enqueue(SubCategoryCallBack())
        }
    }

    /**
     * The view is still set while this runs, which lets hideProgress find the bar before super
     * tears the view down.
     */
    override fun onDestroyView() {
        // A reply that comes after the view is gone can no longer unblock the window.
        hideProgress()
        super.onDestroyView()
    }

    /**
     * This acts only on a GONE to VISIBLE change, so repeated calls set the flag once. It relies
     * on the layout starting with the bar GONE.
     */
    fun displayProgress() {
        val progressBar: ProgressBar? = view?.findViewById(R.id.progressBar)
        if (progressBar != null) {
            if (progressBar.visibility == View.GONE) {
                // FLAG_NOT_TOUCHABLE applies to the whole activity window, not just this fragment.
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Mirrors displayProgress and acts only while the bar is VISIBLE. A second call, such as from
     * onDestroyView after a reply, finds it GONE and does nothing.
     */
    fun hideProgress() {
        val progressBar: ProgressBar? = view?.findViewById(R.id.progressBar)
        if (progressBar != null) {
            if (progressBar.visibility == View.VISIBLE) {
                progressBar.visibility = View.GONE
                //remove touchable
                activity?.getWindow()?.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
            }
        }
    }

    /**
     * An inner class, so it can reach the fragment's view, hideProgress and subCategoryData.
     * Retrofit on Android delivers these callbacks on the main thread.
     */
    inner class SubCategoryCallBack : Callback<SubCategoryData> {

        /**
         * A network failure only restores touch. No message is shown and the list stays empty.
         */
        override fun onFailure(call: Call<SubCategoryData>, t: Throwable) {
            hideProgress()
        }

        override fun onResponse(
            call: Call<SubCategoryData>,
            response: Response<SubCategoryData>
        ) {
            // Progress is cleared first, so the window becomes touchable even when the body is
            // null and the method returns early.
            hideProgress()
            // error responses carry no body
            subCategoryData = response.body() ?: return
            // If the view was destroyed before the reply, view is null and the ?. calls skip
            // binding.
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
                LinearLayoutManager(context)
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
                SubCategoryAdapter(subCategoryData)
        }

    }

    //datatype : SubCategoryData
    private inner class SubCategoryAdapter(val subCategoryData: SubCategoryData?) :
        RecyclerView.Adapter<ViewHolder>() {

        /**
         * Each holder inflates its own row_recycler view.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return ViewHolder(layoutInflater, parent)
        }

        /**
         * fit() makes Picasso wait until the ImageView is laid out, then scale the image to its
         * size.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var item = subCategoryData!!.data[position]
            holder.tvTitle.setText(item.vSubCategory)
            Picasso.with(activity).load(item.tImage).fit().into(holder.ivImage)

        }

        /**
         * The row count is the size of the data list in the reply.
         */
        override fun getItemCount(): Int {
            return subCategoryData?.data?.size!!
        }

    }

    /**
     * An inner class, so the click listener can reach the fragment's activity and subCategoryData.
     */
    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_recycler, parent, false)) {
        internal val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)
        internal val ivImage: ImageView = itemView.findViewById(R.id.ivImage)


        init {
            // adapterPosition is read at click time, so it reflects the row's current position.
            // The cast requires the host activity to be HomeActivity.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val item = subCategoryData.data[adapterPosition]
                    val subCategoryDetailFragment = SubCategoryDetailFragment.newInstance(item)
                    (activity as HomeActivity).replaceFragment(subCategoryDetailFragment,true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                }
            })
        }



    }

    companion object {
        /**
         * Creates a new instance of this fragment for the given category.
         *
         * @param categoryId Id of the category whose sub categories are listed.
         * @param imgPath Path of the image shown at the top.
         * @param categoryName Name shown as the toolbar title.
         * @return A new instance of fragment SubCategoryFragment.
         */
        @JvmStatic
        fun newInstance(categoryId: String, imgPath: String, categoryName: String) =
            SubCategoryFragment().apply {
                // Kept in arguments so the values are restored when the framework re-creates the
                // fragment through its no-argument constructor.
                arguments = Bundle().apply {
                    putString(ARG_CategoryId, categoryId)
                    putString(ARG_ImgPath, imgPath)
                    putString(ARG_CategoryName,categoryName)
                }
            }
    }
}
