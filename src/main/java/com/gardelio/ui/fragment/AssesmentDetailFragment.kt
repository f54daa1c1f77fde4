/*
 * Runs one assessment as a quiz. The Assesment comes in through the arguments bundle, its
 * questions arrive from getTest and are shown one at a time in five WebViews, and a second
 * request, assessmentTests, fills a RecyclerView with the tests of the same level. The quiz state
 * is testData, test, questionIndex and correctScore. Each Next tap scores the checked answer
 * against test, clears the choices, and then either loads the next item or, on the last one, hands
 * the totals to TestResultFragment through HomeActivity. Both requests share one progress bar that
 * also blocks touches on the window, and row taps go to the host activity that onAttach requires.
 */
package com.gardelio.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.gardelio.R
import com.gardelio.network.NetworkInterface
import com.gardelio.pojos.Assesment
import com.gardelio.pojos.AssessmentTestData
import com.gardelio.pojos.Test
import com.gardelio.pojos.TestData
import com.gardelio.ui.activities.HomeActivity
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility

import kotlinx.android.synthetic.main.fragment_assesment_detail.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The key under which newInstance stores the Assesment and onCreate reads it back.
 */
private const val ARG_ASSESMENT = "assesment"

/**
 * Runs the quiz of one assessment passed in through newInstance, and lists the tests of its level
 * in an adapter that reports taps to the host activity.
 * Use the [AssesmentDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AssesmentDetailFragment : Fragment() {
    /**
     * Stays null when no arguments were set; the toolbar title then stays empty, and
     * loadAssessmentTests throws on its !! access.
     */
    private var assesment: Assesment? = null
    private var listener: AssesmentDetailFragmentInteractionListener? = null
    /**
     * Set by AssessmentTestsCallback; ViewHolder reads its rows and listener through this field.
     */
    private var adapter: AssesmentsAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var mAdView: AdView
    lateinit var apiInterface: NetworkInterface
    lateinit var progressbar: ProgressBar;
    lateinit var testData: TestData
    lateinit var test: Test

    /**
     * Zero-based position in testData.data of the question on screen; test holds the item at this
     * position.
     */
    internal var questionIndex: Int = 0
    /**
     * Count of answers that matched eTrueAnswer over all Next taps so far; it goes to
     * TestResultFragment at the end.
     */
    internal var correctScore=0

    internal var selectedId=-1
    private var blank_page= "about:blank"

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
        val view= inflater.inflate(R.layout.fragment_assesment_detail, container, false)
        val toolbar=view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar.setTitle(assesment?.vTestName)
        // Each request below goes through a NetworkInterface built from this shared Retrofit
        // instance.
        val retrofit: Retrofit = Constants.retrofit
        progressbar=view.findViewById<ProgressBar>(R.id.progressBar);
        apiInterface= retrofit.create(NetworkInterface::class.java)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        mAdView = view.findViewById<AdView>(R.id.adView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        MobileAds.initialize(activity, getString(R.string.app_id))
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

        // The ad view becomes visible only after an ad has loaded; the other callbacks do nothing.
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

        return view
    }

    /**
     * Wires the quiz screen and starts the question request; the synthetic view references used
     * here exist only once onCreateView has returned the layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // Scripts stay off in each view, as the questions and answers are network-supplied HTML.
        assesment_details_wvQuestion?.settings?.setJavaScriptEnabled(false)
        assesment_details_wvAnswerA?.settings?.setJavaScriptEnabled(false)
        assesment_details_wvAnswerB?.settings?.setJavaScriptEnabled(false)
        assesment_details_wvAnswerC?.settings?.setJavaScriptEnabled(false)
        assesment_details_wvAnswerD?.settings?.setJavaScriptEnabled(false)

        // The question and answer views get transparent backgrounds, so the layout behind them
        // shows through.
        assesment_details_wvQuestion?.setBackgroundColor(Color.TRANSPARENT)
        assesment_details_wvAnswerA?.setBackgroundColor(Color.TRANSPARENT)
        assesment_details_wvAnswerB?.setBackgroundColor(Color.TRANSPARENT)
        assesment_details_wvAnswerC?.setBackgroundColor(Color.TRANSPARENT)
        assesment_details_wvAnswerD?.setBackgroundColor(Color.TRANSPARENT)

        // SINGLE_COLUMN lays each page out to the width of its view.
        assesment_details_wvQuestion?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        assesment_details_wvAnswerA?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        assesment_details_wvAnswerB?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        assesment_details_wvAnswerC?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        assesment_details_wvAnswerD?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // Each view starts on a blank page until the first question arrives.
        assesment_details_wvQuestion?.loadUrl(blank_page)
        assesment_details_wvAnswerA?.loadUrl(blank_page)
        assesment_details_wvAnswerB?.loadUrl(blank_page)
        assesment_details_wvAnswerC?.loadUrl(blank_page)
        assesment_details_wvAnswerD?.loadUrl(blank_page)

        assesment_details_btnNext.setOnClickListener {

            // Ignore taps until the test data has been loaded
            if (::testData.isInitialized) {

                // The result branch runs for the last question or for an empty list. For example,
                // with 5 questions it runs when questionIndex is 4.
                if ( (questionIndex == testData.data!!.size - 1) || (testData.data!!.size==0) ) {

                    // The else-if chain counts at most one checked answer, comparing its letter to
                    // eTrueAnswer. If nothing is checked, the score does not change.
                    if (assesment_details_AnswerA.isChecked) {
                        if (test.eTrueAnswer.equals("A")) {
                            correctScore=correctScore+1
                        }
                    }
                    else if (assesment_details_AnswerB.isChecked) {
                        if (test.eTrueAnswer.equals("B")) {
                            correctScore=correctScore+1
                        }
                    }
                    else if (assesment_details_AnswerC.isChecked) {
                        if (test.eTrueAnswer.equals("C")) {
                            correctScore=correctScore+1
                        }
                    }
                    else if (assesment_details_AnswerD.isChecked) {
                        if (test.eTrueAnswer.equals("D")) {
                            correctScore=correctScore+1
                        }
                    }

                    resetCheckboxes()

                    // For example, 3 right out of 5 shows "You have scored 3 out of 5".
                    Toast.makeText(context,"You have scored "+correctScore+" out of "+testData.data?.size,Toast.LENGTH_SHORT).show()

                    // The third argument is the number of wrong answers, size minus correctScore.
                    // For example, 5 questions and 3 right give newInstance(5, 3, 2).
                    var testResultFragment:TestResultFragment= TestResultFragment.newInstance(testData.data?.size!!,correctScore,testData.data?.size!!-correctScore)

                    (activity as HomeActivity).replaceFragment(testResultFragment,false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

                }
                else {

                    if (assesment_details_AnswerA.isChecked) {
                        if (test.eTrueAnswer.equals("A")) {
                            correctScore=correctScore+1
                        }
                    }
                    else if (assesment_details_AnswerB.isChecked) {
                        if (test.eTrueAnswer.equals("B")) {
                            correctScore=correctScore+1
                        }
                    }
                    else if (assesment_details_AnswerC.isChecked) {
                        if (test.eTrueAnswer.equals("C")) {
                            correctScore=correctScore+1
                        }
                    }
                    else if (assesment_details_AnswerD.isChecked) {
                        if (test.eTrueAnswer.equals("D")) {
                            correctScore=correctScore+1
                        }
                    }

                    resetCheckboxes()


                    // questionIndex is advanced before reading the next item. This branch runs only
                    // when questionIndex < size - 1, so the new index stays in range.
                    questionIndex++
                    test = testData.data!!.get(questionIndex)

                    // The label is one-based, so questionIndex 0 shows "1)".
                    assesment_details_question?.setText((questionIndex+1).toString()+")")
                    // The previous question's pages are replaced by blanks before the new content
                    // loads.
                    assesment_details_wvQuestion?.loadUrl(blank_page)
                    assesment_details_wvAnswerA?.loadUrl(blank_page)
                    assesment_details_wvAnswerB?.loadUrl(blank_page)
                    assesment_details_wvAnswerC?.loadUrl(blank_page)
                    assesment_details_wvAnswerD?.loadUrl(blank_page)

                    // Html.fromHtml parses the field, and prepending "" turns the Spanned result
                    // into its plain text, with tags dropped and entities decoded. That text is
                    // then what the WebView loads as HTML.
                    assesment_details_wvQuestion?.loadDataWithBaseURL(null,""+Html.fromHtml(test.tQuestion),
                        "text/html", "UTF-8", null);
                    assesment_details_wvAnswerA?.loadDataWithBaseURL(null,""+Html.fromHtml(test.tAnswerA),
                        "text/html", "UTF-8", null);
                    assesment_details_wvAnswerB?.loadDataWithBaseURL(null,""+Html.fromHtml(test.tAnswerB),
                        "text/html", "UTF-8", null);
                    assesment_details_wvAnswerC?.loadDataWithBaseURL(null,""+Html.fromHtml(test.tAnswerC),
                        "text/html", "UTF-8", null);
                    assesment_details_wvAnswerD?.loadDataWithBaseURL(null,""+Html.fromHtml(test.tAnswerD),
                        "text/html", "UTF-8", null);
                }
            }
        }

        // The four answer views act as one choice group: tapping one checks it and unchecks the
        // other three, so tapping B after A leaves only B checked.
        assesment_details_AnswerA.setOnClickListener {

            assesment_details_AnswerA.isChecked=true
            assesment_details_AnswerB.isChecked=false
            assesment_details_AnswerC.isChecked=false
            assesment_details_AnswerD.isChecked=false
        }

        assesment_details_AnswerB.setOnClickListener {

            assesment_details_AnswerA.isChecked=false
            assesment_details_AnswerB.isChecked=true
            assesment_details_AnswerC.isChecked=false
            assesment_details_AnswerD.isChecked=false
        }

        assesment_details_AnswerC.setOnClickListener {

            assesment_details_AnswerA.isChecked=false
            assesment_details_AnswerB.isChecked=false
            assesment_details_AnswerC.isChecked=true
            assesment_details_AnswerD.isChecked=false
        }

        assesment_details_AnswerD.setOnClickListener {

            assesment_details_AnswerA.isChecked=false
            assesment_details_AnswerB.isChecked=false
            assesment_details_AnswerC.isChecked=false
            assesment_details_AnswerD.isChecked=true
        }

        // The question request runs alongside the list request started in onCreateView, and both
        // use the one progress bar.
        if (Utility.isOnline(context!!)) {

            displayProgress()

            apiInterface.getTest(assesment?.iTestID).enqueue(TestCallBack())
        }
    }

    /**
     * Clears all four choices so the next question starts with none checked.
     */
    fun resetCheckboxes() {

        assesment_details_AnswerA.isChecked=false
        assesment_details_AnswerB.isChecked=false
        assesment_details_AnswerC.isChecked=false
        assesment_details_AnswerD.isChecked=false
    }

    inner class TestCallBack: Callback<TestData> {
        override fun onFailure(call: Call<TestData>, t: Throwable) {
            hideProgress()
        }

        /**
         * Fills the quiz with the first question of the reply. testData is assigned before the
         * status check, so Next taps are handled once any body has arrived.
         */
        override fun onResponse(call: Call<TestData>, response: Response<TestData>) {

            hideProgress()

            // Once the user has left the screen there is no view to show the questions in.
            if (view == null) return
            // error responses carry no body
            testData=response.body() ?: return

            // Only status "1" shows a question; any other status leaves the pages blank and shows
            // no message.
            if(testData.responseStatus.equals("1"))
            {
                // The quiz restarts at the first item whenever a reply arrives.
                questionIndex=0
                if(testData.data!!.size>0) {
                    test =testData.data!!.get(questionIndex)

                    assesment_details_question.setText((questionIndex+1).toString()+")")
                    assesment_details_wvQuestion?.loadUrl(blank_page)
                    assesment_details_wvAnswerA?.loadUrl(blank_page)
                    assesment_details_wvAnswerB?.loadUrl(blank_page)
                    assesment_details_wvAnswerC?.loadUrl(blank_page)
                    assesment_details_wvAnswerD?.loadUrl(blank_page)

                    assesment_details_wvQuestion.loadDataWithBaseURL(null,""+Html.fromHtml(test.tQuestion),
                        "text/html", "UTF-8", null);
                    assesment_details_wvAnswerA.loadDataWithBaseURL(null,""+Html.fromHtml(test.tAnswerA),
                        "text/html", "UTF-8", null);
                    assesment_details_wvAnswerB.loadDataWithBaseURL(null,""+Html.fromHtml(test.tAnswerB),
                        "text/html", "UTF-8", null);
                    assesment_details_wvAnswerC.loadDataWithBaseURL(null,""+Html.fromHtml(test.tAnswerC),
                        "text/html", "UTF-8", null);
                    assesment_details_wvAnswerD.loadDataWithBaseURL(null,""+Html.fromHtml(test.tAnswerD),
                        "text/html", "UTF-8", null);

                }
                else{
                    // An empty question list shows the server's responseMessage instead.
                    Toast.makeText(context,testData.responseMessage,Toast.LENGTH_LONG).show()
                }

            }

        }

    }

    /**
     * Blocks touches on the whole activity window while the bar is visible. The GONE check means
     * repeated calls set the flag once. Because both requests share the bar, the first reply to
     * arrive hides it and unblocks the window even if the other request is still pending.
     */
    fun displayProgress() {

        if (progressbar.visibility==View.GONE) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            progressbar.visibility = View.VISIBLE
        }
    }

    /**
     * Undoes displayProgress only if the bar is showing, so extra calls from callbacks or
     * onDestroyView do nothing.
     */
    fun hideProgress() {

        if (progressbar.visibility==View.VISIBLE) {
            progressbar.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Requests the tests for the assessment's cLevelCd, passing null as the second argument.
     */
    private fun loadAssessmentTests() {
        displayProgress()
        apiInterface.assessmentTests(assesment!!.cLevelCd, null).enqueue(AssessmentTestsCallback())
    }

    /**
     * The host must implement AssesmentDetailFragmentInteractionListener; any other host makes
     * attaching throw a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AssesmentDetailFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDestroyView() {
        // A reply that comes after the view is gone can no longer unblock the window.
        hideProgress()
        super.onDestroyView()
    }

    /**
     * Dropping the listener here makes later list replies skip building the adapter.
     */
    override fun onDetach() {
        super.onDetach()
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
         * A reply after detach finds listener null, and no list is built.
         */
        override fun onResponse(call: Call<AssessmentTestData>, response: Response<AssessmentTestData>) {
            hideProgress()
            // error responses carry no body
            val responseBody = response.body() ?: return
            // The cast expects the reply's data to be an ArrayList of Test. Each reply replaces
            // the adapter and the list it shows.
            val test = responseBody.data as ArrayList<Test>
            adapter = AssesmentsAdapter(test, listener ?: return)
            recyclerView.adapter = adapter
        }
    }

    /**
     * Tells that there is no connection; Retry hands the result on to the listener, which decides
     * whether to load.
     */
    fun showNetworkErrorDialog(cancelable: Boolean, listener: AsyncTaskListener) {
        // The dialog is built on the fragment's context; the string passed to the listener on
        // Retry is always "retry".
        AlertDialog.Builder(context)
            .setMessage("No internet connection")
            .setCancelable(cancelable)
            .setPositiveButton("Retry") { _, _ -> listener.onTaskCompleted("retry") }
            .show()
    }

    /**
     * Lists the tests of the assessment's level; a row tap reports its test to the host.
     */
    inner class AssesmentsAdapter(val tests: ArrayList<Test>, val listener: AssesmentDetailFragmentInteractionListener) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each row shows the question's HTML rendered as styled text in a TextView.
            holder.tvTitle.text = Html.fromHtml(tests[position].tQuestion)
        }

        override fun getItemCount(): Int {
            return tests.size
        }
    }

    /**
     * Every row inflates row_test and keeps its title view for onBindViewHolder.
     */
    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_test, parent, false)) {
        internal val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

        init {
            itemView.setOnClickListener {
                val test = adapter!!.tests[adapterPosition]
                adapter!!.listener.onAssesmentDetailFragmentInteraction(
                    Uri.Builder().scheme("gardelio").authority("test")
                        .appendQueryParameter("iTestID", test.iTestID)
                        .appendQueryParameter("iQueID", test.iQueID).build()
                )
            }
        }
    }

    companion object {
        /**
         * Creates a new instance of this fragment for the given assessment.
         *
         * @param assesment The assessment to show.
         * @return A new instance of fragment AssesmentDetailFragment.
         */
        @JvmStatic
        fun newInstance(assesment: Assesment) =
            AssesmentDetailFragment().apply {
                // The assessment goes into the arguments bundle, so onCreate can read it back
                // under ARG_ASSESMENT.
                arguments = Bundle().apply {
                    putParcelable(ARG_ASSESMENT, assesment)
                }
            }
    }
}
