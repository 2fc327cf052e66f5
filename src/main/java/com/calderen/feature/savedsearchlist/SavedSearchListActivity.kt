/*
 * Hosts the saved search list screen: start opens it, sliding in from the right when launched from
 * an activity, and onCreate sets up the toolbar with an up arrow, then places a single
 * SavedSearchListFragment in its container. Back presses and the toolbar up button both end in a
 * callback that finishes the screen with a fade-in and a slide-out to the right.
 */
package com.calderen.feature.savedsearchlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.calderen.R
import com.calderen.activity.AppUpdateActivity
import androidx.appcompat.widget.Toolbar

class SavedSearchListActivity
    : AppUpdateActivity(R.layout.activity_saved_search_list) {

    companion object {

        /**
         * Start saved search list, sliding in from the right when started from an activity
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SavedSearchListActivity::class.java)
            // Only an activity context gets the slide-in options; other contexts start the screen
            // plainly.
            when (context) {
                is Activity -> {
                    val options = ActivityOptionsCompat.makeCustomAnimation(context,
                            R.anim.slide_in_from_right,
                            android.R.anim.fade_out)
                    ContextCompat.startActivity(context, intent, options.toBundle())
                }
                else -> {
                    context.startActivity(
                            intent
                    )
                }
            }
        }

    }

    /*
        Initialize fragment

     */
    private fun initFragment() {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fc_saved_search_list, SavedSearchListFragment.newInstance())
            // commitNow runs the replace synchronously, so the fragment is attached before
            // onCreate returns.
            commitNow()
        }
    }

    /**
     * Setup toolbar
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        with(supportActionBar ?: return) {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This enabled callback takes over every back press, pairing finish with the reverse of
        // the slide-in used by start.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                supportFinishAfterTransition()
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right)
            }
        })

        setupToolbar()
        initFragment()
    }

    /*
        Options item select

     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // onBackPressed goes through the back dispatcher, so the up button reaches the
            // callback registered in onCreate.
            item.itemId == android.R.id.home ->
                onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
