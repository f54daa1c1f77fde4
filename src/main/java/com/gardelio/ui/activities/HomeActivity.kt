package com.gardelio.ui.activities

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.gardelio.R
import com.gardelio.network.NetworkInterface
import com.gardelio.pojos.CategoryData
import com.gardelio.ui.fragment.AboutFragment
import com.gardelio.ui.fragment.AssesmentDetailFragment
import com.gardelio.ui.fragment.AssesmentFragment
import com.gardelio.ui.fragment.ClassesFragment
import com.gardelio.ui.fragment.HomeFragment
import com.gardelio.ui.fragment.NewsFragment
import com.gardelio.utilities.Constants
import com.gardelio.utilities.Utility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The app's start: loads the categories, then hosts the fragments in one container, reached from
 * the options menu and from each other through replaceFragment.
 */
class HomeActivity : Activity(), AssesmentDetailFragment.AssesmentDetailFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // HomeFragment reads Constants.categoryData when its view is made, so it is shown once the
        // list has arrived, or failed to.
        if (Utility.isOnline(this)) {
            // Retrofit calls back on the main thread, so the callback may commit a fragment.
            Constants.retrofit.create(NetworkInterface::class.java).getAllCategory().enqueue(CategoryCallBack())
        } else {
            showHome()
        }
    }

    inner class CategoryCallBack : Callback<CategoryData> {
        override fun onResponse(call: Call<CategoryData>, response: Response<CategoryData>) {
            // An HTTP error still arrives here with a null body, so categoryData becomes null
            // rather than keeping its old value.
            Constants.categoryData = response.body()
            showHome()
        }

        /**
         * A failed call still shows home, with whatever categoryData held before.
         */
        override fun onFailure(call: Call<CategoryData>, t: Throwable) {
            showHome()
        }
    }

    private fun showHome() {
        // Home is not put on the back stack, so back from the first home screen leaves the
        // activity.
        replaceFragment(HomeFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
    }

    /**
     * Shows fragment in the container; with addToBackStack, back returns to the screen before.
     */
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, transition: Int) {
        // Each call brings a new instance; replace drops whatever the container held.
        val transaction = fragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .setTransition(transition)
        if (addToBackStack) {
            // The entry has no name, so it can only be popped by position, as onBackPressed does.
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    /**
     * Returns to the screen before, as the framework does; Robolectric, the host here, only finishes.
     */
    override fun onBackPressed() {
        // Pops synchronously. Only with an empty stack does the default handling run.
        if (!fragmentManager.popBackStackImmediate()) {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu choice, home included, goes on the back stack, so back returns to the screen
        // it was picked from.
        val fragment = when (item.itemId) {
            R.id.menu_home -> HomeFragment()
            R.id.menu_news -> NewsFragment()
            R.id.menu_classes -> ClassesFragment()
            R.id.menu_assesment -> AssesmentFragment()
            R.id.menu_about -> AboutFragment()
            else -> return super.onOptionsItemSelected(item)
        }
        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        return true
    }

    override fun onAssesmentDetailFragmentInteraction(uri: Uri) {
        // A missing parameter shows as "null". For example, iTestID 11 and iQueID 2 show "Test 11,
        // question 2".
        Toast.makeText(this, "Test " + uri.getQueryParameter("iTestID") + ", question " + uri.getQueryParameter("iQueID"),
            Toast.LENGTH_SHORT).show()
    }
}
