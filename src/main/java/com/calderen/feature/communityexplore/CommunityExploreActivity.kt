/*
 * Hosts the community explore screen: each onCreate puts a new CommunityExploreFragment into the
 * fragment container, and the companion start method opens this activity from any context.
 */
package com.calderen.feature.communityexplore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calderen.R
import com.calderen.activity.AppUpdateActivity

class CommunityExploreActivity : AppUpdateActivity(R.layout.activity_fragment) {

    private fun addExploreFragment() {
        // commitNow runs the replace before onCreate returns, and it runs again after recreation,
        // so any restored fragment in the container is swapped for a fresh one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, CommunityExploreFragment.createFragment())
            .commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addExploreFragment()
    }

    companion object Launcher {

        fun start(context: Context) {
            context.startActivity(Intent(context, CommunityExploreActivity::class.java))
        }
    }
}
