/*
 * Shows the wallet settings screen: a toolbar plus a WalletSettingsFragment placed into the
 * layout's fragment container, with a slide-in entry and a fade-in, slide-out exit. Callers open
 * it through start, which adds the custom animation only when launching from an Activity. Back
 * presses and the toolbar's up arrow both end in the dispatcher callback registered in onCreate,
 * so every exit plays the same reverse animation.
 */
package com.calderen.feature.walletsettings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.activity.AppUpdateActivity

class WalletSettingsActivity : AppUpdateActivity(R.layout.activity_notifications_settings) {
    companion object {
        fun start(context: Context) {
            val starter = Intent(context, WalletSettingsActivity::class.java)
            startActivityWithTransition(context, starter)
        }

        /**
         * The custom animation is applied only when the context is an Activity; any other Context
         * falls back to a plain startActivity with the default transition.
         */
        private fun startActivityWithTransition(context: Context, starter: Intent) {
            if (context is Activity) {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.slide_in_from_right,
                    android.R.anim.fade_out,
                )
                ContextCompat.startActivity(context, starter, options.toBundle())
            } else {
                context.startActivity(starter)
            }
        }
    }

    private fun showSettingsFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = WalletSettingsFragment()
        transaction.replace(R.id.fc_notifications_settings, fragment)
        // commitNow runs the replace synchronously, so the fragment is attached before onCreate
        // returns, and replace drops any fragment already in the container.
        transaction.commitNow()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    supportFinishAfterTransition()
                    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right)
                }
            },
        )

        setupToolbar()

        showSettingsFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routing the up arrow through onBackPressed reaches the callback registered in
            // onCreate, so it finishes with the same exit animation as a back press.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
