/*
 * Shows a test outcome from three counts that newInstance packs into the arguments and onCreate
 * reads back. onViewCreated writes the counts to text views, compares correct with a rounded half
 * of total to show a green Pass or a red Fail, and draws a two-slice pie chart of right against
 * wrong answers. total feeds only the text and the threshold, while the chart uses correct and
 * wrong alone.
 */
package com.gardelio.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.gardelio.R

import java.util.ArrayList

/**
 * Keys written by newInstance and read in onCreate.
 */
private const val ARG_TOTAL = "total"
private const val ARG_CORRECT = "correct"
private const val ARG_WRONG = "wrong"

class TestResultFragment : Fragment() {

    /**
     * These stay 0 when there are no arguments, and getInt also returns 0 for a missing key.
     */
    var total: Int = 0
    var correct: Int = 0
    var wrong: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            total = it.getInt(ARG_TOTAL)
            correct = it.getInt(ARG_CORRECT)
            wrong = it.getInt(ARG_WRONG)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_test_result, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // "" + total turns the number into text; an Int passed to setText would be taken as a
        // string resource id.
        view.findViewById<TextView>(R.id.assesment_result_tvTotalAns).setText("" + total)
        view.findViewById<TextView>(R.id.assesment_result_tvRightAns).setText("" + correct)
        view.findViewById<TextView>(R.id.assesment_result_tvWrongAns).setText("" + wrong)

        // Half of the questions must be answered correctly to pass
        val pass: Int = Math.round((total * 50) / 100f)
        // For example, total 7 gives 350 / 100f = 3.5, which rounds to 4, so 4 correct passes and
        // 3 fails. Total 0 gives a threshold of 0, so the result shows Pass; wrong never enters
        // the test.
        if (correct >= pass) {
            view.findViewById<TextView>(R.id.assesment_result_tvResult)
                .setTextColor(Color.GREEN)
            view.findViewById<TextView>(R.id.assesment_result_tvResult).setText("Pass")
        } else {
            view.findViewById<TextView>(R.id.assesment_result_tvResult)
                .setTextColor(Color.RED)
            view.findViewById<TextView>(R.id.assesment_result_tvResult).setText("Fail")
        }

        val entries = ArrayList<PieEntry>()
        // Slice order, right then wrong, matches the colour order, green then red.
        entries.add(PieEntry(correct.toFloat(), "Right Ans", 0f))
        entries.add(PieEntry(wrong.toFloat(), "Wrong Ans", 1f))
        // These are colour resource ids, and setColors with the context resolves them to actual
        // colours.
        var col = intArrayOf(R.color.colorGreen, R.color.colorRed)
        val pieDataSet = PieDataSet(entries, "")
        pieDataSet.setColors(col, context)

        val data = PieData(pieDataSet)
        view.findViewById<PieChart>(R.id.chart).setData(data)
        val desc = Description()
        desc.setText("Exam Result")
        view.findViewById<PieChart>(R.id.chart).description = desc
        // The slices animate in along the Y axis over 3000 ms.
        view.findViewById<PieChart>(R.id.chart).animateY(3000)


    }

    companion object {
        /**
         * Creates a new instance of this fragment for the given test result.
         *
         * @param total Number of questions.
         * @param correct Number of correct answers.
         * @param wrong Number of wrong answers.
         * @return A new instance of fragment TestResultFragment.
         */
        @JvmStatic
        fun newInstance(total: Int, correct: Int, wrong: Int) =
            TestResultFragment().apply {
                // Kept in arguments so the counts are restored when the framework re-creates the
                // fragment.
                arguments = Bundle().apply {
                    putInt(ARG_TOTAL, total)
                    putInt(ARG_CORRECT, correct)
                    putInt(ARG_WRONG, wrong)
                }
            }
    }
}
