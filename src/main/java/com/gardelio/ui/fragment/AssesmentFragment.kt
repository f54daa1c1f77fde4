/*
 * Shows a spinner of assessment categories taken from the shared category data and, when one is
 * picked, fetches that category's assessments over the network and lists their test names in a
 * RecyclerView. Between the request and its reply a progress bar is shown and the window stops
 * taking touches; the callback undoes this on both success and failure. Each row's start button
 * opens a detail screen for its assessment through HomeActivity. A banner ad is requested when the
 * view is created and becomes visible only once it has loaded.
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.gardelio.R
import com.gardelio.network.NetworkInterface
import com.gardelio.pojos.Assesment
import com.gardelio.pojos.AssesmentData
import com.gardelio.pojos.CategoryData
import com.gardelio.ui.activities.HomeActivity
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssesmentFragment : Fragment() {
    lateinit var assessmentSpnr: Spinner
    lateinit var progressbar: ProgressBar
    /**
     * Assigned only when a response arrives with a body. Rows exist only after that, so the
     * start-button handler can read it.
     */
    lateinit var assesmentData: AssesmentData
    lateinit var recyclerView: RecyclerView
    lateinit var apiInterface: NetworkInterface
    lateinit var mAdView: AdView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_assesment, container, false)
        val retrofit = Constants.retrofit
        progressbar = view.findViewById(R.id.progressBar)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        assessmentSpnr = view.findViewById(R.id.assesmentSpnr)
        apiInterface = retrofit.create(NetworkInterface::class.java)
        // The items come from the categories getter in data order, so spinner position i matches
        // Constants.categoryData.data[i]. onItemSelected relies on this to pick the category id.
        assessmentSpnr.adapter = ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, categories)
        assessmentSpnr.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // When offline, a selection does nothing: no progress bar and no request.
                if (Utility.isOnline(context!!)) {
                    // The window is blocked before the call is queued, so the reply always finds
                    // the progress bar visible and can unblock it.
                    displayProgress()
                    apiInterface.getAllAssessment(Constants.categoryData?.data!![position].iCategoryID).
                            enqueue(AssesmentCallBack())
                }
            }
        }
        mAdView = view.findViewById(R.id.adView)
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.visibility =View.VISIBLE;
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
        }
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        return view
    }

    /**
     * Builds a new list on each read. It is empty when the category data or its list is null. For
     * data holding A then B, it gives ["A", "B"].
     */
    val categories: ArrayList<String>
        get() {
            val categories = ArrayList<String>()
            val categoryData : CategoryData?= Constants.categoryData
            if(categoryData!=null)
                categoryData.data?.forEach {
                    categories.add(it.vCategoryName)
                }
            return categories
        }

    /**
     * Each reply hides the progress first, whether the call failed or succeeded, so the window
     * never stays untouchable after a reply.
     */
    inner class AssesmentCallBack : Callback<AssesmentData> {
        override fun onFailure(call: Call<AssesmentData>, t: Throwable) {
            hideProgress()
        }
        override fun onResponse(call: Call<AssesmentData>, response: Response<AssesmentData>) {
            hideProgress()
            // error responses carry no body, and a detached fragment has no context to show them in
            assesmentData = response.body() ?: return
            if (context == null) return
            // Only status "1" fills the list. Any other status leaves the previous rows in place
            // and shows a toast.
            if(assesmentData.responseStatus=="1"){
                // A new adapter is installed for each successful reply, replacing rows from any
                // earlier category.
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.adapter = AssesmentAdapter(assesmentData)
            }
            else
                Toast.makeText(context,"No record found, coming soon", Toast.LENGTH_SHORT).show()
        }
    }

    private inner class AssesmentAdapter(val assesmentData: AssesmentData?)
        : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Position indexes the same data list whose size getItemCount reports, so it stays
            // within range.
            val data = assesmentData!!.data[position]
            holder.tvTitle.text = data.vTestName
        }

        override fun getItemCount(): Int {
            return assesmentData!!.data!!.size
        }
    }

    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_assesment, parent, false)) {
        internal val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        internal val btnStart: Button = itemView.findViewById(R.id.btnStart)

        init {
            btnStart.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Reads the fragment's current assesmentData at click time, using the row's
                    // adapter position.
                    val data: Assesment = assesmentData.data[adapterPosition]
                    // Assumes the host activity is HomeActivity.
                    val assesmentDetailFragment = AssesmentDetailFragment.newInstance(data)
                    (activity as HomeActivity).replaceFragment(assesmentDetailFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                }
            })
        }
    }

    override fun onDestroyView() {
        // A reply that comes after the view is gone can no longer unblock the window.
        hideProgress()
        super.onDestroyView()
    }

    fun displayProgress() {
        // The GONE check means a second selection made while a request is pending does not set the
        // flag again. The first reply to arrive hides the bar and clears the flag.
        if (progressbar.visibility == View.GONE) {
            activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressbar.visibility = View.VISIBLE
        }
    }

    fun hideProgress() {
        // Clears the touch flag only while the bar is visible. After onDestroyView has hidden it,
        // a later reply changes nothing.
        if (progressbar.visibility == View.VISIBLE) {
            progressbar.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
