package com.gardelio.ui.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.gardelio.R
import com.gardelio.network.NetworkInterface
import com.gardelio.pojos.Assesment
import com.gardelio.pojos.AssessmentTestData
import com.gardelio.pojos.Test
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_ASSESMENT = "assesment"

/**
 * Lists the tests for one assessment level passed in through newInstance, and hands them to an
 * adapter that reports taps to the host activity.
 */
class AssesmentDetailFragment : Fragment() {
    private var assesment: Assesment? = null
    private var listener: AssesmentDetailFragmentInteractionListener? = null
    private var adapter: AssesmentsAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var mAdView: AdView
    lateinit var apiInterface: NetworkInterface

    /**
     * Arguments are read here so the assessment survives re-creation, since the Bundle is restored
     * with the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            assesment = it.getParcelable(ARG_ASSESMENT)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_assesment_detail, container, false) as View
        recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        progressBar = rootView.findViewById<ProgressBar>(R.id.progress_bar)
        mAdView = rootView.findViewById<AdView>(R.id.adView)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = layoutManager
        val retrofit = Constants.getRetrofit()
        apiInterface = retrofit.create(NetworkInterface::class.java)
        MobileAds.initialize(activity, getString(R.string.app_id))
        // When offline, a network dialog is shown and its callback retries only if the device is
        // online by then; otherwise nothing loads.
        if (Utility.isOnline(context!!)) {
            loadAssessmentTests()
        } else
            showNetworkErrorDialog(false, object : AsyncTaskListener {
                override fun onTaskCompleted(result: String) {
                    if (Utility.isOnline(context!!)) {
                        loadAssessmentTests()
                    }
                }
            })

        mAdView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE)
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
        })
        val adRequest = AdRequest
                .Builder()
                .build()

        mAdView.loadAd(adRequest)

        return rootView
    }

    private fun loadAssessmentTests() {
        displayProgress()
        // Needs the assessment argument; a fragment built without newInstance throws on this line.
        apiInterface.assessmentTests(this!!.assesment!!.cLevelCd, null).enqueue(AssessmentTestsCallback())
    }

    /**
     * The host activity must implement the listener or attaching fails, so the adapter can always
     * be given a non-null listener while attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AssesmentDetailFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a detached activity.
        listener = null
    }

    interface AssesmentDetailFragmentInteractionListener {
        fun onAssesmentDetailFragmentInteraction(uri: Uri)
    }


    inner class AssessmentTestsCallback : Callback<AssessmentTestData> {
        override fun onFailure(call: Call<AssessmentTestData>, t: Throwable) {
            hideProgress()
        }

        /**
         * A reply after detach finds listener null and throws when the adapter is built.
         */
        override fun onResponse(call: Call<AssessmentTestData>, response: Response<AssessmentTestData>) {
            hideProgress()
            val responseBody = response.body()
            // A null body throws here, before any list is shown.
            val test = responseBody!!.data as ArrayList<Test>
            if (test != null) {
                adapter = AssesmentsAdapter(test, listener!!)
                recyclerView.adapter = adapter
            }
        }
    }

    /**
     * Blocks touches on the whole window while loading; the visibility check keeps the set and
     * clear calls in pairs.
     */
    private fun displayProgress() {
        if (progressBar.visibility == View.GONE) {
            activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun hideProgress() {
        if (progressBar.visibility == View.VISIBLE) {
            progressBar.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Use this rather than the constructor so the assessment is stored in arguments and restored
     * after re-creation.
     */
    companion object {
        @JvmStatic
        fun newInstance(assesment: Assesment) =
                AssesmentDetailFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_ASSESMENT, assesment)
                    }
                }
    }
}
